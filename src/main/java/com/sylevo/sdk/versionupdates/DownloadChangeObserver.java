/*
 * Turns download database changes into MSG_PROGRESS messages on the given Handler. A finished flag
 * gates them: startDownloadProgress clears it and onDownloadFinish sets it.
 */
package com.sylevo.sdk.versionupdates;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 监听系统下载库的变化，每次变化都让DownLoadService的handler(what==1)去查询并发出下载进度
 */
public class DownloadChangeObserver extends ContentObserver {

    public static final int MSG_PROGRESS = 1;

    private final Handler handler;
    private boolean finished;

    public DownloadChangeObserver(Handler handler) {
        // Passing the handler to super makes onChange run on that handler's thread.
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (!finished) {
            handler.sendEmptyMessage(MSG_PROGRESS);
        }
    }

    /**
     * 任务已在下载中：立即刷新一次进度，之后的进度由onChange送出
     */
    public void startDownloadProgress() {
        finished = false;
        handler.sendEmptyMessage(MSG_PROGRESS);
    }

    /**
     * 下载结束：不再送出进度
     */
    public void onDownloadFinish() {
        finished = true;
        // Also drops progress messages that are already queued, so none arrive after the finish.
        handler.removeMessages(MSG_PROGRESS);
    }
}
