/*
 * Subclasses give a layout name and fill the inflated view; show and dismiss wrap DialogFragment's
 * own methods with guards against repeated calls and saved state.
 */
package com.sylevo.sdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sylevo.sdk.utils.RUtils;

/**
 * Base of the SDK's plain dialogs (CommomDialog): inflates the layout named by getLayoutId on a
 * window without title or frame and hands the view to initView. A dialog that is already showing
 * is not shown a second time, and after the activity's state is saved show and dismiss go ahead
 * allowing state loss.
 */
public abstract class BaseCustomDialogFragment extends DialogFragment {

    public abstract String getLayoutId();

    public abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // requestFeature must run before the dialog's content is set, which happens after
        // onCreateView returns; the transparent background lets the layout draw its own frame.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(RUtils.addRInfo(getActivity(), "layout", getLayoutId()), container, false);
        initView(view);
        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A second show of the same instance, as from a double tap, returns here instead of adding
        // the fragment twice.
        if (isAdded()) {
            return;
        }
        if (isStateSaved(manager)) {
            // Does the same add as super.show, but commitAllowingStateLoss avoids the exception a
            // commit after onSaveInstanceState would throw.
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        } else {
            super.show(manager, tag);
        }
    }

    @Override
    public void dismiss() {
        if (!isAdded()) {
            return;
        }
        if (isStateSaved(getFragmentManager())) {
            dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }

    private boolean isStateSaved(FragmentManager manager) {
        // FragmentManager.isStateSaved exists only from API 26; below that this is always false
        // and the plain show and dismiss run.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.isStateSaved();
    }
}
