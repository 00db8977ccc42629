package com.sylevo.sdk.permission;

/**
 * 权限申请的回调：每个权限一次onNext，然后onGranted(全部授予)或onDenied，最后onComplete
 */
public interface PermissionsObserver {

    void onNext(Permission permission);

    void onGranted();

    void onDenied();

    /**
     * @param ungranted 未授予的权限，逗号分隔，全部授予时为空串
     */
    void onComplete(String ungranted);
}
