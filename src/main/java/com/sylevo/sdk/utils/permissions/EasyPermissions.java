/*
 * Dispatches a permission request according to the host's type, and declares the callback
 * interface for denied permissions.
 */
package com.sylevo.sdk.utils.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.support.v4.app.ActivityCompat;

import java.util.List;

/**
 * 运行时权限申请
 */
public class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * 由宿主(Activity 或 Fragment)发起权限申请，结果回到宿主的 onRequestPermissionsResult
     */
    static void executePermissionsRequest(Object host, String[] perms, int requestCode) {
        if (host instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        }
    }
}
