/*
 * Asks Android for runtime permissions through a headless PermissionsFragment tagged "tanwan" on
 * an activity's or fragment's FragmentManager. Each constructor stores only a Lazy holder, so the
 * fragment is found or added on the first get() call. ensureEach sorts each requested permission
 * into granted, revoked or still askable, and reports each granted or revoked one to the observer
 * with onNext. It then either finishes at once with onGranted or onDenied followed by onComplete,
 * or passes the askable ones to the fragment, on which it has already registered the observer.
 */
package com.sylevo.sdk.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.text.TextUtils;

import com.sylevo.sdk.utils.EnvironmentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description  6.0 权限申请的简单实现
 */
public class Permissions {

    public Permissions(Activity activity) {
        mPermissionsFragment = getLazySingleton(activity.getFragmentManager());
    }

    public Permissions(Fragment fragment) {
        // getChildFragmentManager exists only from API 17, so below that level no lazy holder is
        // created here.
        if (isJellyBeanMR1()) {
            mPermissionsFragment = getLazySingleton(fragment.getChildFragmentManager());
        }
    }


    private static final String TAG = "tanwan";

    /**
     * Every method here shares this holder, and each get() returns the same fragment instance once
     * it exists.
     */
    Lazy<PermissionsFragment> mPermissionsFragment;

    /**
     * 逐一三种状态
     */
    public void ensureEach(PermissionsObserver observer, String... permissions) {
        requestImplementation(observer, permissions);
    }

    private void requestImplementation(PermissionsObserver observer, String... permissions) {
        // Below the Marshmallow check the method returns without calling any observer method.
        if (!isMarshMallow()) return;

        if (permissions == null || permissions.length == 0) return;

        List<String> unrequestedPermissions = new ArrayList<>();
        StringBuilder ungranted = new StringBuilder();
        boolean hasAllPermissions = true;

        // The observer is registered before the loop, so the fragment already holds it for any
        // request made at the end.
        mPermissionsFragment.get().setOnPermissionCallback(observer);

        /*先判断哪些权限没有授予,如果权限组的全部权限都授予了,就返回true*/
        for (String permission : permissions) {
            mPermissionsFragment.get().log("Requesting permission " + permission);
            if (isGranted(permission)) {
                // 权限已经授予
                observer.onNext(new Permission(permission, true, false));
                continue;
            }

            // Builds a comma-separated list of every permission not yet granted, revoked ones
            // included; it becomes the onComplete argument.
            if (ungranted.length() == 0) {
                ungranted.append(permission);
            } else {
                ungranted.append(",");
                ungranted.append(permission);
            }

            if (isRevoked(permission)) {
                // 权限已经拒绝且不再询问
                mPermissionsFragment.get().log("Requesting permission isRevoked" + permission);
                observer.onNext(new Permission(permission, false, false));
            } else {
                //权限没有授予,且可以询问,需要申请权限
                if (!mPermissionsFragment.get().containsPermission(permission)) {
                    unrequestedPermissions.add(permission);
                    mPermissionsFragment.get().addPermission(permission);
                }
            }
            hasAllPermissions = false;
        }

        // Example: CAMERA granted and LOCATION revoked gives onNext(CAMERA, true), then
        // onNext(LOCATION, false), an empty request list and hasAllPermissions false, so onDenied
        // and then onComplete with the location name. A permission still held by the fragment from
        // an earlier call also ends up here as denied.
        if (unrequestedPermissions.isEmpty()) {
            //已经申请过,就直接回调给观察者
            //全部权限都授予,onGranted
            if (hasAllPermissions) {
                observer.onGranted();
            } else {
                // 存在未授予的权限
                observer.onDenied();
            }
            observer.onComplete(ungranted.toString());
        } else {
            //跳转到透明的fragment去申请权限
            requestPermissionsFromFragment(unrequestedPermissions.toArray(new String[0]));
        }
    }

    /**
     * 使用PermissionsFragment中的requestPermissions申请权限
     *
     * @param permissions 要申请的权限组
     */
    private void requestPermissionsFromFragment(String[] permissions) {
        if (isMarshMallow() && mPermissionsFragment != null) {
            mPermissionsFragment.get().log("requestPermissionsFromFragment " + TextUtils.join(", ", permissions));
            mPermissionsFragment.get().requestPermissions(permissions);
        }
    }


    @FunctionalInterface
    public interface Lazy<V> {
        V get();
    }

    private Lazy<PermissionsFragment> getLazySingleton(final FragmentManager fragmentManager) {
        return new Lazy<PermissionsFragment>() {

            private PermissionsFragment permissionsFragment;

            @Override
            public synchronized PermissionsFragment get() {
                if (permissionsFragment == null) {
                    permissionsFragment = getPermissionsFragment(fragmentManager);
                    permissionsFragment.setLogging(true);
                }
                return permissionsFragment;
            }
        };
    }

    /**
     * create  PermissionsFragment 申请权限时会透明显示
     */
    private PermissionsFragment getPermissionsFragment(final FragmentManager fragmentManager) {
        // Reusing the tagged fragment keeps one PermissionsFragment per FragmentManager across
        // Permissions instances.
        PermissionsFragment permissionsFragment = (PermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        boolean isNewInstance = permissionsFragment == null;
        if (isNewInstance) {
            permissionsFragment = new PermissionsFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction().add(permissionsFragment, TAG);
            // The add must take effect before the fragment is returned: commitNowAllowingStateLoss
            // does that on API 24 and up, while older levels commit and then force pending
            // transactions to run. The state-loss variants let the add go ahead even after the
            // host has saved its state.
            if (isNougat()) {
                transaction.commitNowAllowingStateLoss();
            } else {
                transaction.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();

            }
        }
        return permissionsFragment;
    }


    public boolean isGranted(String permission) {
        // Below Marshmallow every permission counts as granted, and isRevoked returns false there.
        return !isMarshMallow() || mPermissionsFragment.get().isGranted(permission);
    }


    public boolean isRevoked(String permission) {
        return isMarshMallow() && mPermissionsFragment.get().isRevoked(permission);
    }

    boolean isMarshMallow() {
        return EnvironmentUtils.isSdkVersion(Build.VERSION_CODES.M);
    }

    private boolean isNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    private boolean isJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

}
