package com.sylevo.sdk.utils.permissions;

import android.app.DialogFragment;

/**
 * 权限说明弹窗的兼容版本。support-fragment 库不在本工程的依赖里，所以它基于系统的 DialogFragment；
 * RationaleDialogClickListener 只用到它的 getParentFragment() 与 getActivity()。
 */
public class RationaleDialogFragmentCompat extends DialogFragment {
}
