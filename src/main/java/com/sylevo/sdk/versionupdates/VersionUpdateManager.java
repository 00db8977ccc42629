/*
 * Asks the server whether an update is required, then opens an update dialog or starts a
 * background download from the Activity given to checkVersion. Types "2" and "3" show
 * VersionUpdateDialog directly. Type "1" starts DownLoadService, and if the APK is already in the
 * public Downloads directory it also shows the dialog, as type "2". checkVersion must run first,
 * because the other methods use the Activity it stores.
 */
package com.sylevo.sdk.versionupdates;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.sylevo.sdk.net.http.CallBackAdapter;
import com.sylevo.sdk.utils.HttpUtils;
import com.sylevo.sdk.versionupdates.bean.VersionUpdateBean;
import com.sylevo.sdk.versionupdates.service.DownLoadService;

import java.io.File;

public class VersionUpdateManager {
    private static VersionUpdateManager defaultInstance;
    private Activity context;

    public static VersionUpdateManager getDefault() {
        if (defaultInstance == null)
            synchronized (VersionUpdateManager.class) {
                if (null == defaultInstance) defaultInstance = new VersionUpdateManager();
            }
        return defaultInstance;
    }

    public void checkVersion(Activity context) {
        this.context = context;
        HttpUtils.getInstance().postBASE_URL().
                addDo("forcedUpdate").
                build().execute(new CallBackAdapter<VersionUpdateBean>(VersionUpdateBean.class) {
            @Override
            protected void onNext(VersionUpdateBean updateBean) {
                try {
                    // Only update == 1 leads to any action, and getType() is compared as text. Any
                    // exception, such as one from a null type, is swallowed, so a bad response
                    // shows nothing.
                    if (updateBean.getInfo() != null && updateBean.getInfo().getUpdate() == 1) {
                        if (updateBean.getInfo().getType().equals("2") || updateBean.getInfo().getType().equals("3")) {
                            showUpdateView(updateBean.getInfo());
                        } else if (updateBean.getInfo().getType().equals("1")) {
                            startDownLoad(updateBean.getInfo());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void startDownLoad(VersionUpdateBean.InfoBean updateBean) {
        //后台下载
        Intent service = new Intent(context, DownLoadService.class);
        // The URL travels under the DOWNLOADTASKTAG key and the type under DOWNLOADTASKTYPE. The
        // service is started before the checks below, so it starts even for an empty URL.
        service.putExtra(DownloadManagerUtils.DOWNLOADTASKTAG, updateBean.getUrl());
        service.putExtra(DownloadManagerUtils.DOWNLOADTASKTYPE, updateBean.getType());
        context.startService(service);
        if (TextUtils.isEmpty(updateBean.getUrl())) {
            return;
        }
        String apkName = null;
        //获取下载的apk名字
        try {
            // Uses the same naming rule as DownloadManagerUtils.startDown, the text after the last
            // slash, so the check below looks for the name a finished download ends up with.
            apkName = updateBean.getUrl().substring(updateBean.getUrl().lastIndexOf("/") + 1, updateBean.getUrl().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(apkName)) {
            return;
        }
        downloadDir = Environment.getExternalStoragePublicDirectory(DownloadManagerUtils.StoragePublicDirectory);
        if (downloadDir == null) {
            return;
        }
        //没有下载目录就创建一个
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        /*----------------检测APP是否下载过，下载过就弹出更新框-----------------*/
        File[] listFiles = downloadDir.listFiles();
        if (listFiles != null) {
            for (int i = 0; i < listFiles.length; i++) {
                String name = listFiles[i].getName();
                // A file that already has that name is offered through the dialog as type "2", and
                // the loop stops at the first match.
                if (apkName.equals(name)) {
                    updateBean.setType("2");
                    showUpdateView(updateBean);
                    break;
                }
            }
        }


    }

    /**
     * Passes the tip text, URL, type and download type to the dialog as arguments under fixed
     * keys, and shows it through the platform FragmentManager of the stored Activity.
     */
    private void showUpdateView(VersionUpdateBean.InfoBean update) {
        VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putString("UpdateTip", update.getText());
        bundle.putString("downloadPath", update.getUrl());
        bundle.putString("UpdateType", update.getType());
        bundle.putString(VersionUpdateDialog.DOWNLOADTYPE, update.getDown_type());
        versionUpdateDialog.setArguments(bundle);
        versionUpdateDialog.show(context.getFragmentManager(), "versionUpdateDialog");
    }

    /**
     * Used only within startDownLoad.
     */
    private File downloadDir;
}
