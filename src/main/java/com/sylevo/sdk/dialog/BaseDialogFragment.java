/*
 * Base for the SDK's dialogs. Subclasses supply a layout name and initView; onCreateView inflates
 * that layout by name, clears the window background and hands the view to initView, and onStart
 * sizes the window from the screen. show and dismiss switch to state-loss-tolerant commits once
 * the fragment manager has saved state. onInflateFinishReport sends report actions after the
 * dialog's first visible layout, and EventBus registration is opt-in and undone in onDestroy.
 */
package com.sylevo.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import de.greenrobot.event.EventBus;
import com.sylevo.logreport.LogReportUtils;
import com.sylevo.sdk.utils.RUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 对话框基类，统一布局加载、窗口尺寸与展示上报
 */
public abstract class BaseDialogFragment extends DialogFragment {
    public abstract String getLayoutId();
    public abstract void initView(View view);

    protected static final float ALPHA = 1.0f;
    /**
     * Set in onAttach(Activity); onCreateView and onStart depend on it for resource lookup and
     * screen metrics.
     */
    public Activity mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (getDialog() != null && window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The custom window animation is applied only on Android 10 and above.
                window.setWindowAnimations(RUtils.addRInfo("style", "sylevo_sec_dialog_animations"));
            }
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//解决对话框2边有白边
        }
        View view = inflater.inflate(RUtils.addRInfo(mContext, "layout", getLayoutId()), container);
        // Removes the dialog's title bar.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(view);
        return view;
    }

    protected void registerEvent() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics metrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (getDialog()!=null && getDialog().getWindow() != null) {
            // Both sizes come from the shorter screen side. For example, a 2400x1080 landscape
            // screen gives 972x1026, and a 1080x2400 portrait screen gives 864x1026.
            if(metrics.widthPixels > metrics.heightPixels) {//横屏
                getDialog().getWindow().setLayout((int) (metrics.heightPixels * 0.9),
                        (int) (metrics.heightPixels * 0.95));
            }else {//竖屏
                getDialog().getWindow().setLayout((int) (metrics.widthPixels * 0.8),
                        (int) (metrics.widthPixels * 0.95));
            }
        }
    }

    /**
     * [获取虚拟键盘高度]
     * @return int  这里只计算了底部的
     */
    private int getNavigationBarHeight() {
        // Stays 0 when no navigation bar is detected or the platform dimension is missing. The
        // height counts only the bottom bar.
        int result = 0;
        if (hasNavBar()) {
            Resources res = mContext.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                //获取NavigationBar的高度
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * 检查是否存在虚拟按键栏
     */
    private boolean hasNavBar() {
        Resources res = mContext.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // 判断是否被系统属性覆盖
            String sNavBarOverride = getNavBarOverride();
            // qemu.hw.mainkeys "1" forces no navigation bar and "0" forces one; null or any other
            // value keeps the framework setting.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            // Without the framework flag, a navigation bar is assumed whenever the device has no
            // permanent menu key.
            return !ViewConfiguration.get(mContext).hasPermanentMenuKey();
        }
    }

    /**
     * 判断虚拟按键栏是否重写
     */
    private static String getNavBarOverride() {
        // Reads the hidden SystemProperties.get by reflection. Any failure is swallowed and yields
        // null, and below KitKat the result is always null.
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }

    protected void onInflateFinishReport(View view, String... actions) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new onInflateListener(view, actions));
    }

    protected void onInflateFinishReport(View view, JSONObject extension, String... actions) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new onInflateListener(view, extension, actions));
    }

    /**
     * Sends each action once, on the first global layout that happens while the dialog is visible.
     * Layouts before that point return early without marking anything as reported.
     */
    private class onInflateListener implements ViewTreeObserver.OnGlobalLayoutListener {
        View mView;
        String mActions[];
        boolean isReport;
        JSONObject mExtension;

        public onInflateListener(View view, String... actions) {
            mView = view;
            mActions = actions;
        }

        public onInflateListener(View view, JSONObject extension, String... actions) {
            mView = view;
            mActions = actions;
            mExtension = extension;
        }

        @Override
        public void onGlobalLayout() {
            if (!isVisible()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                for (String action: mActions) {
                    if (mExtension != null) {
                        LogReportUtils.getDefault().onReportInterval(action, mExtension);
                    } else {
                        LogReportUtils.getDefault().onReportInterval(action);
                    }
                }
                // From Jelly Bean on, the listener removes itself after reporting. Older versions
                // keep it attached, and isReport stops repeat reports.
                if (mView != null) {
                    mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            } else {
                if (!isReport) {
                    for (String action: mActions) {
                        if (mExtension != null) {
                            LogReportUtils.getDefault().onReportInterval(action, mExtension);
                        } else {
                            LogReportUtils.getDefault().onReportInterval(action);
                        }
                    }
                }
            }
            isReport = true;
        }
    }

    /**
     * 状态已保存时改用允许丢失状态的方式提交，避免抛出异常
    */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Exceptions are swallowed, so a failed show only prints a stack trace and never reaches
        // the caller.
        try {
            if (isStateSaved(manager)) {
                manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
            } else {
                super.show(manager, tag);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            if (isStateSaved(getFragmentManager())) {
                super.dismissAllowingStateLoss();
            } else {
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null manager counts as saved, which sends callers down the state-loss path. Before Android
     * O, the private mStateSaved field is read by reflection, and a lookup failure also returns
     * true.
     */
    private boolean isStateSaved(FragmentManager manager) {
        if (manager == null) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return manager.isStateSaved();
        }
        //通过反射得到mStateSaved属性,当调用了onSaveInstanceState() 方法时，该属性被设置为true
        try {
            Field mStateField = manager.getClass().getDeclaredField("mStateSaved");
            mStateField.setAccessible(true);
            return mStateField.getBoolean(manager);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only dialogs that called registerEvent are registered, so the check avoids unregistering
        // the rest.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
