package com.sylevo.sdk.permission;

/**
 * 一个权限的申请结果
 */
public class Permission {

    public final String name;
    public final boolean granted;
    /**
     * 被拒绝但还能再次询问(系统会建议先说明理由)
     */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
