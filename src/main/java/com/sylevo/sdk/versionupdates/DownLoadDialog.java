/*
 * Shows a download progress dialog that the user cannot cancel. Its views are driven by EventBus
 * events: initView registers the fragment and binds the views, and each posted DownLoadBean
 * updates the bar, the percent text and the size text on the main thread. A completion event hides
 * the progress area and shows a confirm button, which asks DownloadManagerUtils to install.
 * setTextHint must be called before the view is built, because initView copies the hint only once.
 * Registration with EventBus lasts until onDestroy.
 */
package com.sylevo.sdk.versionupdates;

import android.app.DownloadManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.sylevo.sdk.dialog.BaseDialogFragment;
import com.sylevo.sdk.utils.RUtils;
import com.sylevo.sdk.versionupdates.bean.DownLoadBean;
import com.sylevo.sdk.widget.LoadingProgress;

public class DownLoadDialog extends BaseDialogFragment implements View.OnClickListener {

    private LoadingProgress progress;
    private String textHint;
    private TextView tv_confirm;
    private TextView tv_hint;
    private TextView tv_percent;
    private TextView tv_size;
    private LinearLayout ll_progress;

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);

        ll_progress = view.findViewById(RUtils.addRInfo("id", "sylevo_ll_progress"));
        progress = view.findViewById(RUtils.addRInfo("id", "sylevo_progress"));
        tv_confirm = view.findViewById(RUtils.addRInfo("id", "sylevo_tv_confirm"));
        tv_hint = view.findViewById(RUtils.addRInfo("id", "sylevo_tv_hint"));
        tv_percent = view.findViewById(RUtils.addRInfo("id", "sylevo_tv_percent"));
        tv_size = view.findViewById(RUtils.addRInfo("id", "sylevo_zise"));
        tv_hint.setText(textHint);
        tv_confirm.setOnClickListener(this);
        //禁止取消弹框
        setCancelable(false);
    }

    @Override
    public String getLayoutId() {
        return "sylevo_dialog_download";
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread for every posted
     * DownLoadBean. The null check skips events that arrive before initView has bound the views.
     */
    public void onEventMainThread(DownLoadBean downLoadBean) {
        if (progress != null) {
            progress.setProgress(downLoadBean.getUpdateProgress());
            tv_percent.setText(downLoadBean.getUpdateProgress() + "%");
            //已下载大小(M，保留两位小数)，不超过总大小
            float num = downLoadBean.getDownloadBytes() * 100 / 1024 / 1024 / 100f;
            // If the getters return whole numbers, the multiply and the two divisions truncate
            // before the float division. For example, 5,500,000 bytes becomes 550,000,000 / 1024 /
            // 1024 = 524, and then 5.24.
            float total = downLoadBean.getTotalBytes() * 100 / 1024 / 1024 / 100f;
            num = num > total ? total : num;
            tv_size.setText(num + "M/" + total + "M");
            // Either test is enough. installApk posts a bean with progress 100 and
            // STATUS_SUCCESSFUL, which hides the bar and shows the confirm button.
            if (downLoadBean.getStatus() == DownloadManager.STATUS_SUCCESSFUL ||
                    downLoadBean.getUpdateProgress() == 100) {
                progress.setVisibility(View.GONE);
                ll_progress.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setTextHint(String textHint) {
        this.textHint = textHint;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button uses this listener, and it becomes visible only after
        // completion, so a click reruns installApk on the finished file.
        if (v == tv_confirm) {
            DownloadManagerUtils.getInstance().installApk();
        }
    }
}
