/*
 * Carries one snapshot of a download's state: a message, a progress value, a status code and the
 * downloaded and total byte counts. Each constructor fills only a leading subset of these fields.
 * Anything it skips keeps Java's default of zero or null, so a zero total must not be read as a
 * real size.
 */
package com.sylevo.sdk.versionupdates.bean;

/**
 * @Description: 下载信息类
 */
public class DownLoadBean {

    private String msg;
    private int updateProgress;
    private int status;
    private long downloadBytes;
    private long totalBytes;

    /**
     * Leaves status, downloadBytes and totalBytes at 0.
     */
    public DownLoadBean(String msg, int updateProgress){
        this.msg = msg;
        this.updateProgress = updateProgress;
    }

    public DownLoadBean(String msg,int updateProgress, int status){
        this.msg = msg;
        this.status = status;
        this.updateProgress = updateProgress;
    }

    /**
     * Only constructor that records byte counts; the progress value is stored as passed and is not
     * recomputed from them.
     */
    public DownLoadBean(String msg,int updateProgress, int status,long downloadBytes,long totalBytes){
        this.msg = msg;
        this.status = status;
        this.updateProgress = updateProgress;
        this.downloadBytes = downloadBytes;
        this.totalBytes = totalBytes;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getUpdateProgress() {
        return updateProgress;
    }

    public void setUpdateProgress(int updateProgress) {
        this.updateProgress = updateProgress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDownloadBytes() {
        return downloadBytes;
    }

    public void setDownloadBytes(long downloadBytes) {
        this.downloadBytes = downloadBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }
}
