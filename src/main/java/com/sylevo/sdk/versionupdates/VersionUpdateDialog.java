/*
 * Shows the update prompt built from the fragment's arguments and, on confirm, either hands the
 * download url to the browser or starts the in-app download with a progress dialog. initView reads
 * the arguments, fills the fields that onClick later uses, and decides from UpdateType whether the
 * prompt can be closed. UpdateType "3" removes the cancel button and makes the dialog
 * non-cancelable. In the browser path it also keeps the prompt on screen after the browser opens.
 */
package com.sylevo.sdk.versionupdates;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylevo.sdk.dialog.BaseDialogFragment;
import com.sylevo.sdk.utils.RUtils;
import com.sylevo.sdk.versionupdates.service.DownLoadService;

/**
 * 版本更新提示框
 * 参数: UpdateTip 更新说明, downloadPath 下载地址, UpdateType "2" 可稍后更新 / "3" 强制更新,
 * DOWNLOADTYPE "2" 用浏览器下载, 其它在应用内下载(DownLoadService + DownLoadDialog)
 */
public class VersionUpdateDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Argument key for the download type, public so that callers can build the Bundle with it; the
     * other keys are literals in initView.
     */
    public static final String DOWNLOADTYPE = "downloadType";

    private TextView tv_cancel;
    private TextView tv_confirm;
    private String updateTip;
    private String downloadPath;
    private String updateType;
    private String downloadType;

    @Override
    public String getLayoutId() {
        return "sylevo_dialog_version_update";
    }

    @Override
    public void initView(View view) {
        // Without arguments every field stays null: the content keeps the layout's text, the
        // cancel button shows because null is not "3", and confirm takes the in-app path with a
        // null url.
        Bundle args = getArguments();
        if (args != null) {
            updateTip = args.getString("UpdateTip");
            downloadPath = args.getString("downloadPath");
            updateType = args.getString("UpdateType");
            downloadType = args.getString(DOWNLOADTYPE);
        }
        TextView tv_content = view.findViewById(RUtils.addRInfo("id", "sylevo_tv_update_content"));
        tv_cancel = view.findViewById(RUtils.addRInfo("id", "sylevo_tv_update_cancel"));
        tv_confirm = view.findViewById(RUtils.addRInfo("id", "sylevo_tv_update_confirm"));
        if (!TextUtils.isEmpty(updateTip)) {
            tv_content.setText(updateTip);
        }
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        //强制更新：不能关闭，也没有"以后再说"
        boolean forced = "3".equals(updateType);
        tv_cancel.setVisibility(forced ? View.GONE : View.VISIBLE);
        // setCancelable(false) also blocks the back key and outside taps, so with "3" the only way
        // out of the prompt is confirm.
        setCancelable(!forced);
    }

    @Override
    public void onClick(View v) {
        if (v == tv_cancel) {
            dismiss();
        } else if (v == tv_confirm) {
            Activity activity = mContext;
            if ("2".equals(downloadType)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(downloadPath));
                activity.startActivity(intent);
                //强制更新时保留提示框
                if (!"3".equals(updateType)) {
                    dismiss();
                }
                return;
            }
            // Unlike the browser path, the prompt closes here whatever UpdateType is.
            dismiss();
            //先显示进度框(注册EventBus)，再启动下载服务
            DownLoadDialog downLoadDialog = new DownLoadDialog();
            downLoadDialog.setTextHint("正在下载新版本，请稍候...");
            downLoadDialog.show(activity.getFragmentManager(), "downLoadDialog");
            // Runs the pending show at once instead of on a later main-loop pass, so the progress
            // dialog exists before startService below.
            activity.getFragmentManager().executePendingTransactions();

            Intent service = new Intent(activity, DownLoadService.class);
            service.putExtra(DownloadManagerUtils.DOWNLOADTASKTAG, downloadPath);
            // The service gets UpdateType as its type extra, not the download type.
            service.putExtra(DownloadManagerUtils.DOWNLOADTASKTYPE, updateType);
            activity.startService(service);
        }
    }
}
