/*
 * Background service that starts a download through DownloadManagerUtils and relays its progress.
 * A content observer on the system downloads provider notifies downLoadHandler. The handler
 * fetches the current DownLoadBean from DownloadManagerUtils and posts it on the default EventBus
 * for the UI. The observer is registered per start command and unregistered when the download
 * finishes or the service is destroyed; on finishing, the service also stops itself.
 */
package com.sylevo.sdk.versionupdates.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import de.greenrobot.event.EventBus;
import com.sylevo.sdk.versionupdates.DownloadChangeObserver;
import com.sylevo.sdk.versionupdates.DownloadManagerUtils;
import com.sylevo.sdk.versionupdates.bean.DownLoadBean;

/**
 * @Description:后台服务控制下载,并向外层进度条状态
 */
public class DownLoadService extends Service {

    private DownloadChangeObserver downloadObserver;
    private String downloadUrl;
    private String downloadType;

    public DownLoadService() {

    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread creating the
     * service, which is the main thread. Only MSG_PROGRESS is acted on, and a null progress bean
     * is skipped rather than posted.
     */
    public Handler downLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DownloadChangeObserver.MSG_PROGRESS) {
                DownLoadBean mProgressBean = DownloadManagerUtils.getInstance().getDownloadPercentPojo();
                if (mProgressBean != null) {
                    EventBus.getDefault().post(mProgressBean);
                }
            }
        }
    };

    /**
     * 系统创建
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * @return 不支持绑定，返回 null
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * 根据传入的下载地址和类型开始下载
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //验空，获取下载连接
        if(intent!=null){
            // A sticky restart can deliver a null intent, in which case nothing starts; otherwise
            // any earlier observer is unregistered and replaced before the extras are read.
            initDownloadChangeObserver();
            downloadUrl = intent.getStringExtra(DownloadManagerUtils.DOWNLOADTASKTAG);
            downloadType = intent.getStringExtra(DownloadManagerUtils.DOWNLOADTASKTYPE);
            DownloadManagerUtils.getInstance().startDown(this, downloadUrl, downloadType, new DownloadManagerUtils.DownloadListener() {
                @Override
                public void onDownloadFinish() {
                    // Order matters here: the observer gets its last notification before it is
                    // unregistered and nulled, and only then does the service stop.
                    if (downloadObserver != null) {
                        downloadObserver.onDownloadFinish();
                    }
                    unregisterContentObserver();
                    stopSelf();
                }

                @Override
                public void onDownloadProgress() {
                    if (downloadObserver != null) {
                        downloadObserver.startDownloadProgress();
                    }
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 取消注册进度监听
     */
    private void unregisterContentObserver() {
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
            downloadObserver = null;
        }
    }

    /**
     * 注册进度监听，先注销之前的监听
     */
    private void initDownloadChangeObserver() {
        unregisterContentObserver();
        downloadObserver = new DownloadChangeObserver(downLoadHandler);
        // Passing true makes changes to any child URI under the downloads URI trigger the observer
        // as well.
        if (downloadObserver != null) getContentResolver().
                registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downloadObserver);
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterContentObserver();
        DownloadManagerUtils.getInstance().unregisterReceiver();
    }
}
