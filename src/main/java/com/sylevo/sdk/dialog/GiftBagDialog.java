/*
 * Shows a gift-centre dialog with two tabs that share one container. On first creation, onCreate
 * adds a GiftBagFragment and a NumberCaseFrgment to the child manager under fixed tags. After
 * recreation it looks them up by those tags instead of adding them again. The radio group switches
 * tabs by hiding one fragment and showing the other, never by replacing them. Channels other than
 * 1 and 68 swap blue and white colours on the tabs.
 */
package com.sylevo.sdk.dialog;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylevo.logreport.LogReportUtils;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.utils.RUtils;

/**
 * 礼包中心
 */
public class GiftBagDialog extends BaseDialogFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * 控件
     */
    private RadioGroup rg_select_gift;
    private RadioButton rb_select_gift;
    private RadioButton rb_select_case_number;
    private ImageView iv_close_dia;
    private FrameLayout fl_gift_content;
    private TextView tv_top_title;

    /**
     * These are set in onCreate, either newly created or recovered by tag, and onCheckedChanged
     * reuses them.
     */
    private GiftBagFragment giftBagFragment;
    private NumberCaseFrgment numberCaseFrgment;

    @Override
    public void initView(View view) {
        rg_select_gift = (RadioGroup) view.findViewById(RUtils.addRInfo("id", "sylevo_rg_select_gift"));
        rg_select_gift.setOnCheckedChangeListener(this);
        rb_select_gift = (RadioButton) view.findViewById(RUtils.addRInfo("id", "sylevo_rb_select_gift"));
        rb_select_case_number = (RadioButton) view.findViewById(RUtils.addRInfo("id", "sylevo_rb_select_case_number"));
        // The listener is already attached, so this check fires onCheckedChanged, which hides the
        // activation-code fragment and shows the gift list.
        rb_select_gift.setChecked(true);
        iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "sylevo_iv_close_dia"));
        iv_close_dia.setOnClickListener(this);
        fl_gift_content = (FrameLayout) view.findViewById(RUtils.addRInfo("id", "sylevo_fl_gift_content"));

        tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "sylevo_tv_top_title"));
        // Recolours the title for channels other than 1 and 68, the same rule used for the tab
        // colours.
        if (!(BaseInfo.isChannelId_1() || BaseInfo.isChannelId_68())) {
            tv_top_title.setBackground(null);
            tv_top_title.setBackgroundColor(0xFF3389EC);
        }
        //页面join加载完成日志上报
        onInflateFinishReport(view, "410");


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, so both fragments are registered before the tab listener can call hide
        // or show on them.
        initFragment(savedInstanceState);


    }

    /**
     * 设置默认显示fragment
     */
    private void initFragment(Bundle savedInstanceState) {
        // getChildFragmentManager needs API 17, so the transaction is created only at that level.
        FragmentTransaction ft = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            ft = getChildFragmentManager().beginTransaction();


        // After recreation the child manager restores both fragments itself, and adding them again
        // would duplicate them in the container.
        if (savedInstanceState != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Fragment fragment = getChildFragmentManager().findFragmentByTag("giftBagFragment");
                if (fragment != null) {
                    giftBagFragment = (GiftBagFragment) fragment;
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Fragment fragment = getChildFragmentManager().findFragmentByTag("numberCaseFrgment");
                if (fragment != null) {
                    numberCaseFrgment = (NumberCaseFrgment) fragment;
                }
            }
        } else {
            // Both fragments go into the same container; each stays visible until onCheckedChanged
            // hides one.
            giftBagFragment = new GiftBagFragment();
            numberCaseFrgment = new NumberCaseFrgment();
            ft.add(RUtils.addRInfo("id", "sylevo_fl_gift_content"), giftBagFragment, "giftBagFragment");
            ft.add(RUtils.addRInfo("id", "sylevo_fl_gift_content"), numberCaseFrgment, "numberCaseFrgment");
        }

        // This commit also runs when fragments were only recovered, committing an empty
        // transaction.
        ft.commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction ft = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            ft = getChildFragmentManager().beginTransaction();

        // The gift tab is compared by view id; the activation-code tab additionally reports 440.
        if (checkedId == rb_select_gift.getId()) {
            //切换礼包界面
            if (!(BaseInfo.isChannelId_1() || BaseInfo.isChannelId_68())) {
                rb_select_gift.setBackgroundColor(0xFF3389EC);
                rb_select_gift.setTextColor(0xffffffff);
                rb_select_case_number.setBackgroundColor(0xffffffff);
                rb_select_case_number.setTextColor(0xFF3389EC);
            }

            // commitAllowingStateLoss lets a tab switch after state is saved go through without
            // throwing.
            ft.hide(numberCaseFrgment);
            ft.show(giftBagFragment);
            ft.commitAllowingStateLoss();

        } else if (checkedId == rb_select_case_number.getId()) {
            //上报点击了激活码按钮
            LogReportUtils.getDefault().onReportInterval("440");
            if (!(BaseInfo.isChannelId_1() || BaseInfo.isChannelId_68())) {
                rb_select_case_number.setBackgroundColor(0xFF3389EC);
                rb_select_case_number.setTextColor(0xffffffff);
                rb_select_gift.setBackgroundColor(0xffffffff);
                rb_select_gift.setTextColor(0xFF3389EC);
            }
            // This is the reverse of the gift branch: activation codes are shown and gifts are
            // hidden.
            ft.show(numberCaseFrgment);
            ft.hide(giftBagFragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == iv_close_dia) {
            dismiss();
        }
    }

    private void simulatedReport() {
    }

    /**
     * Returns a layout name that the base class resolves.
     */
    @Override
    public String getLayoutId() {
        return "sylevo_dialog_gift_bag";
    }
}
