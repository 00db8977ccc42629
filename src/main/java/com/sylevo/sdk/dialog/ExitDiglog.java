/*
 * Asks the player to confirm leaving the game. Confirming reports 660 and then hands flag 1 to a
 * registered OnExitListener. With no listener, it tears down the float view, dismisses the dialog,
 * finishes the SDK activity and kills the process. Cancelling hands flag 0 to the listener if one
 * is set, then reports 650 and dismisses. show and dismiss switch to their state-loss variants
 * whenever isStateSaved says the manager has saved its state, which avoids a crash on a late call.
 */
package com.sylevo.sdk.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.sylevo.TlSdk;
import com.sylevo.logreport.LogReportUtils;
import com.sylevo.sdk.floatView.FloatView;
import com.sylevo.sdk.utils.RUtils;

import java.lang.reflect.Field;

public class ExitDiglog extends DialogFragment {
    private Button mBtnExitCancel;
    private Button mBtnExitSure;
    /**
     * Optional; when null, confirming exits the process directly instead of delegating.
     */
    private OnExitListener mOnExitListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title must be removed before the content is inflated for the change to take effect.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View exitView = inflater.inflate(RUtils.addRInfo("layout", "sylevo_exit_fragment"), container);
        mBtnExitSure = (Button) exitView.findViewById(RUtils.addRInfo("id", "sylevo_exit_sure"));
        mBtnExitSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出游戏
                LogReportUtils.getDefault().onReportInterval("660");
                if (null != mOnExitListener) {
                    // Flag 1 means exit was confirmed; the listener owns the shutdown from here.
                    mOnExitListener.exitSuccess(1);
                } else {//没mOnExitListener的监听的话直接销毁悬浮窗
                    FloatView.getInstance().onDestroyFloatView();
                    ExitDiglog.this.dismiss();
                    TlSdk.getInstance().getActivity().finish();
                    // This runs after finish(), so the process ends even if other activities
                    // remain.
                    System.exit(0);
                }
            }
        });
        mBtnExitCancel = (Button) exitView.findViewById(RUtils.addRInfo("id", "sylevo_exit_cencal"));
        mBtnExitCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消退出
                if (null != mOnExitListener) {
                    // Flag 0 means the player cancelled the exit.
                    mOnExitListener.exitSuccess(0);
                }
                //上报点击取消退出
                LogReportUtils.getDefault().onReportInterval("650");
                ExitDiglog.this.dismiss();

            }
        });

        return exitView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.findViewById(android.R.id.content);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置window背景
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);//获取屏幕宽高
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            // In landscape the width is 80% of RUtils.getScreenHeight; in portrait it is 80% of
            // getScreenWidth. For example, with 2340×1080 metrics and getScreenHeight returning
            // 1080, the width is 864 px.
            if (screenWidth > screenHeight) {//横竖屏
                getDialog().getWindow().setLayout((int) (RUtils.getScreenHeight(getActivity()) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (RUtils.getScreenWidth(getActivity()) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    public void setOnCallback(OnExitListener onExitListener) {
        this.mOnExitListener = onExitListener;
    }

    /**
     * exitSuccess receives 1 on confirm and 0 on cancel.
     */
    public interface OnExitListener {
        void exitSuccess(int flag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // After state is saved, a normal show would throw, so the fragment is added with
        // commitAllowingStateLoss instead.
        if (isStateSaved(manager)) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } else {
            super.show(manager, tag);
        }
    }

    @Override
    public void dismiss() {
        // Mirrors show: once state is saved, dismissAllowingStateLoss avoids an
        // IllegalStateException.
        if (isStateSaved(getFragmentManager())) {
            super.dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }

    /**
     * A null manager counts as saved. API 26 and above uses the public query. Older versions read
     * the private mStateSaved field by reflection and assume true if that fails, which favours the
     * state-loss path.
     */
    private boolean isStateSaved(FragmentManager fm) {
        if (fm == null) {
            return true;
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return fm.isStateSaved();
        }

        boolean savedRet = true;
        try {
            Field stateSavedField = fm.getClass().getDeclaredField("mStateSaved");
            stateSavedField.setAccessible(true);
            savedRet = stateSavedField.getBoolean(fm);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return savedRet;
    }
}
