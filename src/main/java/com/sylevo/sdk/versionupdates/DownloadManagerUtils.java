/*
 * Runs update APK downloads through the system DownloadManager from one shared instance. startDown
 * works out the file name and installs a file already flagged as fully downloaded. Otherwise it
 * opens the link in a browser when the download provider is disabled, refuses to enqueue while the
 * saved task is still active, or enqueues a new task and saves its id. A completion broadcast
 * leads to checkStatus, which renames the finished file, flags it as complete, installs it and
 * unregisters the receiver. All methods share the fields that startDown sets, so startDown must
 * run before checkStatus, installApk or getDownloadPercentPojo.
 */
package com.sylevo.sdk.versionupdates;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import de.greenrobot.event.EventBus;
import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.utils.CommonUtils;
import com.sylevo.sdk.utils.SPUtils;
import com.sylevo.sdk.versionupdates.bean.DownLoadBean;

import java.io.File;

public class DownloadManagerUtils {
    /**
     * True between registerDownloadStatus and unregisterReceiver, so unregisterReceiver only
     * unregisters a receiver that is registered.
     */
    private boolean downloadReceiverStatus = false;
    /**
     * Id of the current DownloadManager task. startDown loads it from SPUtils and replaces it with
     * the enqueue result, so it outlives the process.
     */
    private long downloadTaskId;
    private DownloadManager downloader;
    private Context appContext;
    private File downloadDir;
    private DownloadListener downloadListener;
    /**
     * The value "1" makes installApk return without installing.
     */
    private String downloadType;
    private String apkName;
    //SD卡项目路径
    public static final String StoragePublicDirectory = Environment.DIRECTORY_DOWNLOADS;

    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a partly
     * built instance.
     */
    private static volatile DownloadManagerUtils sInstance;

    public static DownloadManagerUtils getInstance() {
        if (sInstance == null) {
            synchronized (DownloadManagerUtils.class) {
                if (sInstance == null) {
                    sInstance = new DownloadManagerUtils();
                }
            }
        }
        return sInstance;
    }

    public static final String DOWNLOADTASKTAG = "downloadTaskId";
    public static final String DOWNLOADTASKTYPE = "downloadTaskType";
    /**
     * Set only in startDown. installApk treats an empty value as meaning no download was started.
     */
    private String downloadApkPath;


    public void startDown(Context context, String downloadPath, String downloadType,
                          DownloadListener downloadListener) {
        /**---------------------初始化数据------------------**/
        this.appContext = context;
        // Each failed check below calls onDownloadFinish, so the caller is not left waiting when
        // nothing gets enqueued.
        this.downloadListener = downloadListener;
        this.downloadType = downloadType;
        if (TextUtils.isEmpty(downloadPath)) {
            downloadListener.onDownloadFinish();
            return;
        }
        // The name is the text after the last slash, so a path like ".../files/app.apk" gives
        // "app.apk". A URL that ends in a slash gives an empty name, which the next check rejects.
        try {
            //获取下载的apk名字
            apkName = downloadPath.substring(downloadPath.lastIndexOf("/") + 1, downloadPath.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(apkName)) {
            downloadListener.onDownloadFinish();
            return;
        }

        downloadDir = Environment.getExternalStoragePublicDirectory(StoragePublicDirectory);
        if (downloadDir == null) {
            downloadListener.onDownloadFinish();
            return;
        }
        //没有下载目录就创建一个
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        // Id of the task enqueued by an earlier call, or 0 when none was saved.
        downloadTaskId = (long) SPUtils.get(appContext, DOWNLOADTASKTAG, new Long(0));
        downloadApkPath = downloadDir.getPath() + apkName;

        /***------------------检测APP是否下载过，下载过就安装---------------------------***/
        boolean downloadStatus = (boolean) SPUtils.get(context, apkName + downloadTaskId, false);

        // The flag key joins the name and the id: "app.apk" with id 42 gives "app.apk42", which
        // checkStatus sets on success. A file with the same name is installed only when this flag
        // is true, so a partial file of that name is not installed.
        File[] listFiles = downloadDir.listFiles();
        if (listFiles != null) {
            for (int i = 0; i < listFiles.length; i++) {
                String name = listFiles[i].getName();
                if (apkName.equals(name) && downloadStatus) {
                    installApk();
                    downloadListener.onDownloadFinish();
                    return;
                }
            }
        }
        // The receiver is registered before any of the checks below, including the path that falls
        // back to the browser.
        try {
            /**----------------------开启动态接收广播接口------------------**/
            registerDownloadStatus();
            boolean downloadManagerIsEnable = false;
            PackageManager pm = appContext.getPackageManager();
            // If the download provider is disabled, disabled until used, or disabled by the user,
            // enqueue cannot work. In that case the link goes to a browser and no task id is
            // saved.
            int state = pm.getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                downloadManagerIsEnable = false;
            } else {
                downloadManagerIsEnable = true;
            }
            if (!downloadManagerIsEnable) {
                //下载管理器不可用，用浏览器打开链接下载
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(downloadPath));
                appContext.startActivity(intent);
                return;
            }

            /**----------------------------获取downloader-------------**/
            if (downloader == null) {
                downloader = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
            }
            /**------------------判断是否已经下载过且还在下载---------------*/
            DownloadManager.Query query = new DownloadManager.Query();
            // Querying the saved id shows whether DownloadManager still knows the earlier task.
            // With id 0 or a removed task the cursor has no row, and a new download is enqueued.
            query.setFilterById(downloadTaskId);
            Logger.i("downloadTask:" + downloadTaskId);
            Cursor cursor = downloader.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (DownloadManager.STATUS_RUNNING == status ||
                        DownloadManager.STATUS_PENDING == status ||
                        DownloadManager.STATUS_PAUSED == status) {
                    //正在下载中...
                    cursor.close();
                    //刷新dialog的下载百分比
                    downloadListener.onDownloadProgress();
                    // A pending, running or paused task is left alone. The listener refreshes its
                    // progress view instead of a second download being queued.
                    Toast.makeText(appContext, "后台正在下载中，无需重复下载", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            cursor.close();
            // Any other status, such as successful or failed, falls through to a fresh download of
            // the same URL.
            DownloadManager.Request downloaderRequest = new DownloadManager.Request(Uri.parse(downloadPath));
            //在下载管理界面中显示
            downloaderRequest.setVisibleInDownloadsUi(true);
            downloaderRequest.setMimeType("application/vnd.android.package-archive");

            //在API 11后才有这个方法
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                // Keeps the system notification visible while downloading and after completion.
                downloaderRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            //设置下载后保存的位置
            if (apkName.contains(".apk")) {
                //保存时去掉.apk后缀，下载完成后再改回原名
                String apkDownloadPath = apkName.substring(0, apkName.length() - ".apk".length());
                // For example, "app.apk" is saved as "app" in the public Downloads directory, and
                // checkStatus renames it back to "app.apk" when it completes.
                downloaderRequest.setDestinationInExternalPublicDir(StoragePublicDirectory, apkDownloadPath);
            } else {
                //不带后缀的apk
                downloaderRequest.setDestinationInExternalPublicDir(StoragePublicDirectory, apkName);
            }
            //将下载请求放入队列
            downloadTaskId = downloader.enqueue(downloaderRequest);
            // Saving the new id lets a later startDown find the running task, and makes the
            // success flag key match.
            SPUtils.put(appContext, DOWNLOADTASKTAG, downloadTaskId);
        } catch (Exception e) {
            // Any failure while registering, checking or enqueuing ends the attempt with
            // onDownloadFinish.
            Logger.e(e.getMessage());
            e.printStackTrace();
            downloadListener.onDownloadFinish();
        }
    }


    /**
     * Listens for DownloadManager completion broadcasts through the context passed to startDown,
     * and does nothing until startDown has set that context.
     */
    private void registerDownloadStatus() {
        if (null == appContext) {
            return;
        }
        downloadReceiverStatus = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);//下载
        appContext.registerReceiver(mReceiver, filter);
    }


    /**
     * This fires for every completed download on the device, so checkStatus looks up the stored
     * task id rather than trusting the broadcast.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkStatus();
        }
    };

    /**
     * Reads the status of the stored task id and acts only on success or failure. Paused, pending
     * and running are only logged.
     */
    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        //通过下载的id查找
        query.setFilterById(downloadTaskId);
        // Relies on startDown having set downloader before the task was enqueued.
        Cursor c = downloader.query(query);
        if (c != null && c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                //下载暂停
                case DownloadManager.STATUS_PAUSED:
                    Logger.i("STATUS_PAUSED");
                    break;
                //下载延迟
                case DownloadManager.STATUS_PENDING:
                    Logger.i("STATUS_PENDING");
                    break;
                //正在下载
                case DownloadManager.STATUS_RUNNING:
                    Logger.i("STATUS_RUNNING");
                    break;
                //下载完成
                case DownloadManager.STATUS_SUCCESSFUL:
                    // Marks this name and id as complete, so a later startDown installs the
                    // existing file instead of downloading it again.
                    SPUtils.put(appContext, apkName + downloadTaskId, true);
                    Logger.i("STATUS_SUCCESSFUL");
                    if (apkName.contains(".apk")) {
                        //下载时去掉了.apk后缀，这里改回原名
                        String apkDownloadPath = apkName.substring(0, apkName.length() - ".apk".length());
                        // Restores the .apk name that startDown stripped, so installApk finds the
                        // file under apkName.
                        File file = new File(Environment.getExternalStoragePublicDirectory(StoragePublicDirectory), apkDownloadPath);
                        if (file.exists()) {
                            file.renameTo(new File(Environment.getExternalStoragePublicDirectory(StoragePublicDirectory), apkName));
                        }
                    }
                    // Installs first, then unregisters, since no further completion broadcast is
                    // needed for this task.
                    installApk();
                    unregisterReceiver();
                    if (downloadListener != null) {
                        downloadListener.onDownloadFinish();
                    }
                    break;
                //下载失败
                case DownloadManager.STATUS_FAILED:
                    // On failure the receiver stays registered, and the listener is told that the
                    // attempt ended.
                    Toast.makeText(appContext, "下载失败", Toast.LENGTH_SHORT).show();
                    if (downloadListener != null) {
                        downloadListener.onDownloadFinish();
                    }
                    break;
            }
        }
        if (c != null) {
            c.close();
        }
    }

    /**
     * 注销广播接收器
     */
    public void unregisterReceiver() {
        // Calling this twice, or before registration, does nothing, because the flag is cleared
        // after the first unregister.
        if (appContext != null && downloadReceiverStatus) {
            appContext.unregisterReceiver(mReceiver);
            downloadReceiverStatus = false;
        }
    }

    //下载到本地后执行安装
    public void installApk() {
        // Installs the renamed file from the public Downloads directory, then posts a finished
        // DownLoadBean that switches DownLoadDialog to its confirm button. Any exception is only
        // logged.
        try {
            //downloadType为1时不执行安装
            if (!TextUtils.isEmpty(downloadType) && downloadType.equals("1")) {
                return;
            }
            // This stays empty until startDown reaches its path setup, so the check rejects calls
            // made before any download began.
            if (TextUtils.isEmpty(downloadApkPath)) {
                Toast.makeText(appContext, "APP安装文件不存在或已损坏", Toast.LENGTH_LONG).show();
                return;
            }
            // The file checked is Downloads/apkName, the name after the rename in checkStatus, not
            // downloadApkPath.
            File apkFile = new File(Environment.getExternalStoragePublicDirectory(StoragePublicDirectory), apkName);
            if (!apkFile.exists()) {
                Toast.makeText(appContext, "APP安装文件不存在或已损坏", Toast.LENGTH_LONG).show();
                return;
            }

            // From API 24 through the SDK's FileProvider
            CommonUtils.install(apkFile, appContext);
            // Progress 100 with STATUS_SUCCESSFUL is the completion event that DownLoadDialog
            // waits for.
            EventBus.getDefault().post(new DownLoadBean("", 100, DownloadManager.STATUS_SUCCESSFUL));
        } catch (Exception e) {
            Logger.e(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds a snapshot of the stored task's progress. Returns null when no row matches the id or
     * a column is missing.
     */
    public DownLoadBean getDownloadPercentPojo() {
        DownLoadBean downLoadBean = null;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadTaskId);
        Cursor cursor = null;
        try {
            if (downloader == null) {
                downloader = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
            }
            cursor = downloader.query(query);
            if (cursor == null) {
                Logger.i("getDownloadPercentPojo Cursor = null ");
            } else {
                Logger.i("getDownloadPercentPojo Cursor ");
            }
            if (cursor != null && cursor.moveToFirst()) {
                int currentBytesIx = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                long totalSize = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                long size = cursor.getLong(currentBytesIx);
                // The total is -1 until the server has told it; the percent stays 0 until then.
                int percent = totalSize > 0 ? (int) (size * 100 / totalSize) : 0;
                // For example, 3,000,000 of 12,000,000 bytes gives 3,000,000 * 100 / 12,000,000 =
                // 25 percent. The status is always reported as STATUS_RUNNING, whatever the row
                // says.
                downLoadBean = new DownLoadBean("", percent, DownloadManager.STATUS_RUNNING, size, totalSize);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Logger.e("getDownloadPercentPojo:" + e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
        return downLoadBean;
    }


    /**
     * onDownloadFinish ends an attempt that completed, failed or was skipped. onDownloadProgress
     * signals that an earlier task is still running and its progress should be shown.
     */
    public interface DownloadListener {
        void onDownloadFinish();

        void onDownloadProgress();
    }
}
