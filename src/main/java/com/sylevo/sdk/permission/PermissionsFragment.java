package com.sylevo.sdk.permission;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * 无界面的Fragment，代替Activity申请权限并接收结果
 */
public class PermissionsFragment extends Fragment {

    private static final int PERMISSIONS_REQUEST_CODE = 42;
    private static final String TAG = "Permissions";

    /**
     * 已发出申请、还没有结果的权限
     */
    private final Set<String> mPendingPermissions = new HashSet<>();
    private PermissionsObserver mObserver;
    private boolean mLogging;

    public PermissionsFragment() {
    }

    void requestPermissions(String[] permissions) {
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE) return;

        StringBuilder ungranted = new StringBuilder();
        boolean allGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            log("onRequestPermissionsResult " + permission);
            mPendingPermissions.remove(permission);
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                allGranted = false;
                if (ungranted.length() > 0) {
                    ungranted.append(",");
                }
                ungranted.append(permission);
            }
            if (mObserver != null) {
                mObserver.onNext(new Permission(permission, granted, !granted && shouldShowRequestPermissionRationale(permission)));
            }
        }
        if (mObserver == null) {
            log("onRequestPermissionsResult invoked but no observer set");
            return;
        }
        if (allGranted) {
            mObserver.onGranted();
        } else {
            mObserver.onDenied();
        }
        mObserver.onComplete(ungranted.toString());
    }

    boolean isGranted(String permission) {
        return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 被系统策略撤销(不能再询问)的权限
     */
    boolean isRevoked(String permission) {
        return getActivity().getPackageManager().isPermissionRevokedByPolicy(permission, getActivity().getPackageName());
    }

    public void setLogging(boolean logging) {
        mLogging = logging;
    }

    public void setOnPermissionCallback(PermissionsObserver observer) {
        mObserver = observer;
    }

    public boolean containsPermission(String permission) {
        return mPendingPermissions.contains(permission);
    }

    public void addPermission(String permission) {
        mPendingPermissions.add(permission);
    }

    void log(String message) {
        if (mLogging) {
            Log.d(TAG, message);
        }
    }
}
