/*
 * A shared confirm dialog with a title, a message and two buttons labelled "确定" and "取消". Callers
 * configure it through chained setters before calling show, and initView applies the stored values
 * when the view is built. onStart then sizes the window from the screen metrics. Because
 * getDefault hands out one shared instance, a title, listener or one-button flag set by one caller
 * stays in place for the next caller unless it is overwritten.
 */
package com.sylevo.sdk.dialog;

import android.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.sylevo.sdk.utils.RUtils;

/**
 * 显示默认的交互界面
 */

public class ShowDefaultDialog extends BaseDialogFragment {

    private TextView tv_dialog_title, tv_dialog_content, tv_dialog_lift, tv_dialog_right;
    private String title, content;
    private boolean isShowOneBtn = false;
    private View.OnClickListener liftClickListener;
    private View.OnClickListener rightClickListener;
    private View.OnClickListener Click_titleListern;
    /**
     * The single shared instance; every field below lives on it, so its values carry over between
     * shows.
     */
    private static ShowDefaultDialog defaultInstance;

    /**
     * Creates the instance lazily on the first call, taking the class lock only while it is still
     * null; every later call returns that same object.
     */
    public static ShowDefaultDialog getDefault() {
        if (defaultInstance == null) {
            synchronized (ShowDefaultDialog.class) {
                if (defaultInstance == null) {
                    defaultInstance = new ShowDefaultDialog();
                }
            }
        }
        return defaultInstance;
    }


    /**
     * Delegates to the DialogFragment cancelable flag and returns this so the call can sit in a
     * setter chain.
     */
    public ShowDefaultDialog setDiaCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }


    /**
     * When true, initView hides the right button and leaves only "确定". The code never sets the
     * flag back to false, so it stays true on the shared instance until a caller resets it.
     */
    public ShowDefaultDialog setShowOneBtn(boolean isShowOneBtn) {
        this.isShowOneBtn = isShowOneBtn;
        return this;
    }


    public ShowDefaultDialog setTitle(String title) {
        this.title = title;
        return this;
    }


    public ShowDefaultDialog setContent(String content) {
        this.content = content;
        return this;
    }


    public ShowDefaultDialog setLiftClickListener(View.OnClickListener liftClickListener) {
        this.liftClickListener = liftClickListener;
        return this;
    }


    public ShowDefaultDialog setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }


    public ShowDefaultDialog setClickTitleListern(View.OnClickListener click_titleListern) {
        this.Click_titleListern = click_titleListern;
        return this;
    }


    @Override
    public void initView(View view) {
        /*标题*/
        tv_dialog_title = (TextView) view.findViewById(RUtils.addRInfo("id", "sylevo_tv_dialog_title"));
        // A null or empty title leaves whatever text the layout already gives the title view.
        if (!TextUtils.isEmpty(title)) {
            tv_dialog_title.setText(title);
        }

        if (Click_titleListern != null)
            tv_dialog_title.setOnClickListener(Click_titleListern);

        /*内容*/
        tv_dialog_content = (TextView) view.findViewById(RUtils.addRInfo("id", "sylevo_tv_dialog_content"));
        tv_dialog_content.setText(content);


        /*确定*/
        tv_dialog_lift = (TextView) view.findViewById(RUtils.addRInfo("id", "sylevo_tv_dialog_lift"));
        tv_dialog_lift.setText("确定");
        // Without a supplied listener the button only dismisses. A supplied listener replaces that
        // behaviour, so it must call dismiss itself if the dialog should close.
        if (liftClickListener != null) {
            tv_dialog_lift.setOnClickListener(liftClickListener);
        } else {
            tv_dialog_lift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }


        /*取消*/
        tv_dialog_right = (TextView) view.findViewById(RUtils.addRInfo("id", "sylevo_tv_dialog_right"));
        tv_dialog_right.setText("取消");
        if (rightClickListener != null) {
            tv_dialog_right.setOnClickListener(rightClickListener);
        } else {
            tv_dialog_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        // The right button is only hidden; its click listener is still attached.
        if (isShowOneBtn) {
            tv_dialog_right.setVisibility(View.GONE);
        }

    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips showing while the shared instance is added or its add is still pending, so it is
        // not added to a manager a second time.
        if (getFragmentManager() == null) {
            super.show(manager, tag);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // If no dialog or window exists yet, sizing is skipped and the layout's own size is kept.
        if (getDialog() == null || getDialog().getWindow() == null)
            return;


        // In landscape the window is 70% of the width by 80% of the height, so 1920x1080 gives
        // 1344x864. In portrait both sizes come from the width, so 1080x1920 gives 972x864.
        if (dm.widthPixels > dm.heightPixels) {
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.7), (int) (dm.heightPixels * 0.8));
        } else {
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.9), (int) (dm.widthPixels * 0.8));
        }
    }


    @Override
    public String getLayoutId() {
        // The layout is given by its resource name rather than by its numeric id.
        return "sylevo_dialog_showdefault";
    }
}
