/*
 * Provides one shared confirm dialog with a title, content text and up to two buttons, configured
 * through chained setters before it is shown. getDefault lazily creates a single instance. The
 * fields are never reset, so any setting made by one caller stays for the next caller unless it is
 * overwritten. initView copies the stored texts and listeners into the views, and onStart sizes
 * the window from the screen.
 */
package com.sylevo.sdk.dialog;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.sylevo.sdk.utils.RUtils;

/**
 * 公用标准弹窗
 */

public class CommomDialog extends BaseCustomDialogFragment {

    private static CommomDialog defaultInstance;

    private boolean isShowOneBtn = false;

    private String title ;
    private String content ;
    private String liftBtnStr = "取消";
    private String rightBtnStr = "确定";

    private TextView tv_dialog_title;
    private TextView tv_dialog_content;
    private TextView tv_dialog_lift;
    private TextView tv_dialog_right;

    private View.OnClickListener liftClickListener;
    private View.OnClickListener rightClickListener;
    private View.OnClickListener Click_titleListern;//标题点击回掉

    @Override
    public String getLayoutId() {
        return "sylevo_dialog_commom";
    }
    @Override
    public void onStart() {
        // The window is sized from the shorter screen side, 80% wide and 70% high. A 1080×1920
        // portrait screen gives 864×756, and a 1920×1080 landscape screen gives the same size.
        // Sizing is skipped when no dialog or window exists yet.
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        if (dm.widthPixels>dm.heightPixels){
            getDialog().getWindow().setLayout((int) (dm.heightPixels*0.8), (int) (dm.heightPixels*0.7));
        }else{
            getDialog().getWindow().setLayout((int) (dm.widthPixels*0.8), (int) (dm.widthPixels*0.7));
        }
    }

    /**
     * Creates the instance under a class lock with a second null check inside it, so concurrent
     * first calls create only one; every later call returns that same fragment.
     */
    public static CommomDialog getDefault() {
        if (defaultInstance == null) {
            synchronized (CommomDialog.class) {
                if (defaultInstance == null) {
                    defaultInstance = new CommomDialog();
                }
            }
        }
        return defaultInstance;
    }


    /**
     * Each setter stores a value and returns this for chaining. The values are read only when the
     * view is built, so they must be set before show.
     */
    public CommomDialog setDiaCancelable(boolean flag) {
        setCancelable(flag);
        return this;
    }

    public CommomDialog setShowOneBtn(boolean flag){
        isShowOneBtn = flag;
        return this;
    }

    public CommomDialog setTitle(String text) {
        title = text;
        return this;
    }

    public CommomDialog setContent(String text) {
        content = text;
        return this;
    }

    public CommomDialog setLiftClickListener(View.OnClickListener listener) {
        liftClickListener = listener;
        return this;
    }

    public CommomDialog setLiftText(String text) {
        liftBtnStr = text;
        return this;
    }

    public CommomDialog setRightText(String text) {
        rightBtnStr = text;
        return this;
    }

    public CommomDialog setRightClickListener(View.OnClickListener listener) {
        rightClickListener = listener;
        return this;
    }

    public CommomDialog setClickTitleListern(View.OnClickListener listener) {
        Click_titleListern = listener;
        return this;
    }

    @Override
    public void initView(View view) {
        tv_dialog_title = (TextView)view.findViewById(RUtils.addRInfo(getActivity(), "id", "sylevo_tv_dialog_title"));
        // An empty or null title leaves the layout's own title text in place, while the content is
        // always overwritten.
        if (!TextUtils.isEmpty(title)) {
            tv_dialog_title.setText(title);
        }
        if (Click_titleListern!=null){
            tv_dialog_title.setOnClickListener(Click_titleListern);
        }

        tv_dialog_content = (TextView)view.findViewById(RUtils.addRInfo(getActivity(), "id", "sylevo_tv_dialog_content"));
        tv_dialog_content.setText(content);

        tv_dialog_lift = (TextView)view.findViewById(RUtils.addRInfo(getActivity(), "id", "sylevo_tv_dialog_lift"));
        tv_dialog_lift.setText(liftBtnStr);
        // A button without a listener just dismisses the dialog. A supplied listener replaces that
        // behaviour, so it must dismiss the dialog itself if the dialog should close.
        if (liftClickListener != null) {
            tv_dialog_lift.setOnClickListener(liftClickListener);
        } else {
            tv_dialog_lift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        tv_dialog_right = (TextView)view.findViewById(RUtils.addRInfo(getActivity(), "id", "sylevo_tv_dialog_right"));
        tv_dialog_right.setText(rightBtnStr);
        if (rightClickListener != null) {
            tv_dialog_right.setOnClickListener(rightClickListener);
        } else {
            tv_dialog_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        // One-button mode hides only the right button; the left one keeps its text and listener.
        if (isShowOneBtn){
            tv_dialog_right.setVisibility(View.GONE);
        }
    }

}
