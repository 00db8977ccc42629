/*
 * Base for the SDK's popups: keeps the activity it was built with, and initData inflates the named
 * layout, sets it as content and then hands it to initView.
 */
package com.sylevo.sdk.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.sylevo.sdk.utils.RUtils;

/**
 * 弹出窗基类：initData 按 getLayoutId 的布局名加载内容并交给 initView。
 * 构造时不加载，子类在自身字段就绪后调用 initData。
 */
public abstract class BasePopupWindow extends PopupWindow {
    protected Activity activity;

    public BasePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public abstract String getLayoutId();

    public abstract void initView(View view);

    protected void initData() {
        // Inflated with no parent, so the layout root's own layout params are dropped and the
        // popup's size comes from the PopupWindow.
        View view = LayoutInflater.from(activity).inflate(RUtils.addRInfo("layout", getLayoutId()), null);
        setContentView(view);
        initView(view);
    }
}
