/*
 * Runs a login dialog that shows one of three child views (account login, quick registration or
 * phone login) in a container, and relabels its title and two side buttons to match. Static flags
 * in BaseInfo decide which views can be reached and which buttons show. The no-argument initView
 * picks the first view, and the button handlers choose their action from the button's current
 * label, so the labels set by the show methods also serve as state. The dialog subscribes to
 * EventBus for LoginEvent while shown and unsubscribes in both dismiss and onDestroy.
 */
package com.sylevo.sdk.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylevo.bean.event.LoginEvent;
import de.greenrobot.event.EventBus;
import com.sylevo.logreport.LogReportUtils;
import com.sylevo.manager.ConfigManager;
import com.sylevo.sdk.adapter.CommonAdapter;
import com.sylevo.sdk.adapter.ViewHolder;
import com.sylevo.sdk.dialog.BaseDialogFragment;
import com.sylevo.sdk.dialog.ContactCustomerServicesDialog;
import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.model.LoginInfo;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.statistics.util.ToastUtils;
import com.sylevo.sdk.utils.CommonUtils;
import com.sylevo.sdk.utils.Constants;
import com.sylevo.sdk.utils.LoginInfoUtils;
import com.sylevo.sdk.utils.RUtils;

import java.util.List;

/**
 * Gets mContext, getDialog and the layout setup from BaseDialogFragment; initView(View) must run
 * before any show method, because every show method uses mBaseChildView.
 */
public class LoginDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView mLeftButton;// 左边的按钮
    private TextView mRightButton;// 右边的按钮
    /**
     * Holds one child view at a time: each show method calls removeAllViews before it adds its own
     * view.
     */
    private LinearLayout mBaseChildView; //虚拟View,放置其他UI

    private TextView tv_top_title;//标题
    private TextView tv_customer_service;

    @Override
    public void onClick(View v) {
        // In initView(View) only the customer service label is given this listener, so the else
        // branch runs only if another view is routed here; it empties the container.
        if (v == tv_customer_service) {
            //客服中心
            LogReportUtils.getDefault().onReportInterval("530");
            ContactCustomerServicesDialog contactCustomerServicesDialog = new ContactCustomerServicesDialog();
            contactCustomerServicesDialog.show(mContext.getFragmentManager(), "contactCustomerServicesDialog");
        } else {
            mBaseChildView.removeAllViews();
        }
    }

    /**
     * 显示登录界面
     */
    private void showAccountLoginView() {
        if (tv_top_title != null) {
            tv_top_title.setText("账号登录");
        }
        if (null != mLeftButton) {
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the title row
            // keeps its shape whichever flags are off.
            if (BaseInfo.can_mobile_login == 1) {
                mLeftButton.setVisibility(View.VISIBLE);
                mLeftButton.setText("手机登录");
            } else {
                mLeftButton.setVisibility(View.INVISIBLE);
            }
        }
        if (null != mRightButton) {
            if (BaseInfo.can_normal_reg == 1) {
                mRightButton.setVisibility(View.VISIBLE);
                mRightButton.setText("账号注册");
            } else {
                mRightButton.setVisibility(View.INVISIBLE);
            }
        }
        // Clearing first stops a second login view from stacking under the current one when the
        // user switches back and forth.
        mBaseChildView.removeAllViews();
        LoginByAccountView loginByAccountView = new LoginByAccountView(mContext);
        onInflateFinishReport(loginByAccountView, "30");
        mBaseChildView.addView(loginByAccountView, getChildViewParams());
    }

    /**
     * Chooses the account view, then quick registration, then phone login. Example: no cached
     * login, no guide flag and registration disabled leads to setPhoneLoginType.
     */
    private void showLoginView() {
        if (isAccountLogin()) {
            showAccountLoginView();//显示账号登录界面
        } else if (ConfigManager.getInstance().canNormalReg()) {
            showRegisterQuickView();//显示快速注册界面
        } else {
            setPhoneLoginType();//手机快速登录界面
        }
    }

    /**
     * 是否需要默认显示账号登录
     */
    private boolean isAccountLogin() {
        // Any cached login, the SYLEVO_IS_YYB_GUIDE meta-data flag, or
        // Constants.SyleVo_ISUPDATA_ACCOUNT makes the account view the default. If none applies,
        // registration comes next, then phone login.
        List<LoginInfo> loginInfoFormCache = LoginInfoUtils.getLoginInfoFormCache();
        boolean isYybGuide = CommonUtils.getBooleanFromMateData(mContext, "SYLEVO_IS_YYB_GUIDE");
        if ((null != loginInfoFormCache && loginInfoFormCache.size() > 0) || isYybGuide || Constants.SyleVo_ISUPDATA_ACCOUNT) {
            return true;
        }
        return false;
    }


    /**
     * The phone view's left button leads to registration, and its right label "已有账号" sends the
     * right-button handler back to showAccountLoginView.
     */
    private void setPhoneLoginType() {
        if (tv_top_title != null)
            tv_top_title.setText("手机登录");
        if (null != mLeftButton) {
            if (BaseInfo.can_normal_reg == 1) {
                mLeftButton.setText("账号注册");
                mLeftButton.setVisibility(View.VISIBLE);
            } else {
                mLeftButton.setVisibility(View.INVISIBLE);
            }
        }
        if (null != mRightButton) {
            if (BaseInfo.can_normal_login == 1) {
                mRightButton.setText("已有账号");
                mRightButton.setVisibility(View.VISIBLE);
            } else {
                mRightButton.setVisibility(View.INVISIBLE);
            }
        }

        mBaseChildView.removeAllViews();
        LoginByPhoneNunView loginByPhoneNunView = new LoginByPhoneNunView(mContext);
        // Unlike the other two show methods, this one reports directly rather than through
        // onInflateFinishReport.
        LogReportUtils.getDefault().onReportInterval("70");
        mBaseChildView.addView(loginByPhoneNunView, getChildViewParams());
    }

    /**
     * 显示注册快速界面
     */

    private void showRegisterQuickView() {
        if (tv_top_title != null)
            tv_top_title.setText("账号注册");
        if (null != mRightButton) {
            if (BaseInfo.can_normal_login == 1) {
                mRightButton.setVisibility(View.VISIBLE);
                mRightButton.setText("账号登录");
            } else {
                mRightButton.setVisibility(View.INVISIBLE);
            }
        }
        if (null != mLeftButton) {
            if (BaseInfo.can_mobile_login == 1) {
                mLeftButton.setVisibility(View.VISIBLE);
                mLeftButton.setText("手机登录");
            } else {
                mLeftButton.setVisibility(View.INVISIBLE);
            }
        }
        mBaseChildView.removeAllViews();
        RegisterQuickView registerQuickView = new RegisterQuickView(mContext);
        onInflateFinishReport(registerQuickView, "20");
        mBaseChildView.addView(registerQuickView, getChildViewParams());
    }

    /**
     * Each child view fills the container's width and sizes its height to its content.
     */
    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unsubscribing here stops LoginEvents from reaching a dismissed dialog. onDestroy also
        // unsubscribes, to cover teardown that skips dismiss.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogReportUtils.getDefault().onReportInterval("40");
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus 2 calls methods named onEventMainThread on the main thread, so the views can be
     * changed here directly. Codes other than 1 and 2 are ignored.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.getCode() == 1) {
            dismiss();
        } else if (event.getCode() == 2) {
            ToastUtils.toastShow(mContext, "请确认SIM卡能正常使用并且短信权限已经打开");
            // Only the child view is swapped back to phone login; the title and button labels keep
            // whatever the current screen set.
            mBaseChildView.removeAllViews();
            mBaseChildView.addView(new LoginByPhoneNunView(mContext), getChildViewParams());
        }
    }

    /**
     * Caches its inflated view across onCreateView calls and reuses it when the fragment's view is
     * created again.
     */
    public static class HistoryAnnouncementFragment extends Fragment {
        private ListView lv_history_announcement;
        private Context mContext;
        private View mConvertView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (mConvertView == null) mConvertView = inflater.inflate(
                    RUtils.addRInfo("layout","sylevo_fragment_history_announce"), null);
            ViewGroup parent = (ViewGroup) mConvertView.getParent();
            // A View may have only one parent, so the cached view is detached from its old
            // container before it is returned again.
            if (parent != null) parent.removeView(mConvertView);
            initView();
            return mConvertView;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // Kept for the adapter built in initView. onAttach runs before onCreateView in the
            // fragment lifecycle, so mContext is set by then.
            mContext = activity;
        }

        private void initView() {
            lv_history_announcement = (ListView) mConvertView.findViewById(RUtils.addRInfo("id","sylevo_lv_history_announcement"));
            CommonAdapter adapter = new CommonAdapter<String>(mContext, RUtils.addRInfo("layout","sylevo_item_history_announcement")) {
                @Override
                public void convert(ViewHolder holder, String item, int position, View convertView) {
                }
            };
            lv_history_announcement.setAdapter(adapter);
        }
    }

    @Override
    public void initView(View view) {
        // getDialog is null when the fragment is not shown as a dialog; in that case the touch and
        // back-key settings are skipped.
        if (getDialog() != null) {
            try {
                getDialog().setCanceledOnTouchOutside(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When this manifest meta-data flag is true, the back key is consumed. Together with
            // disabling touch-outside cancel, this leaves the dialog to be closed by code, such as
            // a LoginEvent with code 1.
            boolean sylevo_login_ban_close = CommonUtils.getBooleanFromMateData(getActivity(), "SYLEVO_LOGIN_BAN_CLOSE");
            if (sylevo_login_ban_close) {
                getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {//设置监听
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
            }
        }
        // EventBus throws if a subscriber registers twice, so the check allows initView to run
        // again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.mBaseChildView = (LinearLayout) view.findViewById(RUtils.addRInfo("id","sylevo_linearlayout_logincontrol"));
        this.mLeftButton = (TextView) view.findViewById(RUtils.addRInfo("id","sylevo_tv_phonelogin"));
        tv_customer_service = (TextView) view.findViewById(RUtils.addRInfo("id","sylevo_tv_customer_service"));
        tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id","sylevo_tv_top_title"));
        this.mRightButton = (TextView) view.findViewById(RUtils.addRInfo("id","sylevo_tv_registeraccount"));
        // The action depends on the label text, not on which screen is showing. A label matching
        // neither string does nothing.
        mLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mLeftButton.getText().equals("手机登录")) {
                    // The flag is checked again at click time. When it is 0 a toast is shown and
                    // the current view stays.
                    if (BaseInfo.can_mobile_login == 0) {
                        ToastUtils.toastShow(mContext, "手机登录已关闭请联系客服!");
                        return;
                    } else {
                        setPhoneLoginType();
                    }
                } else if (mLeftButton.getText().equals("账号注册")) {
                    if (BaseInfo.can_normal_reg == 0) {
                        ToastUtils.toastShow(mContext, "帐号注册已关闭请联系客服!");
                        return;
                    }
                    showRegisterQuickView();
                }
            }
        });
        //账号登录
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "账号登录" and "已有账号" labels come from different screens but lead to the same
                // report, check and account view.
                if (mRightButton.getText().equals("账号登录")) {//普通登陆
                    LogReportUtils.getDefault().onReportInterval("100");
                    if (BaseInfo.can_normal_login == 0) {
                        ToastUtils.toastShow(mContext, "帐号登录已关闭,请联系客服!");
                        return;
                    }
                    showAccountLoginView();
                } else if (mRightButton.getText().equals("已有账号")) {//普通登陆
                    LogReportUtils.getDefault().onReportInterval("100");
                    if (BaseInfo.can_normal_login == 0) {
                        ToastUtils.toastShow(mContext, "帐号登录已关闭,请联系客服!");
                        return;
                    }
                    showAccountLoginView();
                } else if (mRightButton.getText().equals("账号注册")) {
                    if (BaseInfo.can_normal_reg == 0) {
                        ToastUtils.toastShow(mContext, "帐号注册已关闭,请联系客服!");
                        return;
                    }
                    showRegisterQuickView();
                }
            }
        });
        tv_customer_service.setOnClickListener(this);
        // Must come after the findViewById calls above, because the show methods it reaches use
        // those fields.
        initView();
    }

    /**
     * Chooses the first view from the flags. Example: can_normal_login 0, can_mobile_login 0 and
     * can_normal_reg 0 matches no branch, so the container stays empty. Any value other than 0 or
     * 1 also adds nothing.
     */
    private void initView() {
        if (BaseInfo.can_normal_login == 0) { //快速登录
            if (BaseInfo.can_mobile_login == 1) { //手机登录
                setPhoneLoginType();
            } else if (BaseInfo.can_mobile_login == 0 && BaseInfo.can_normal_reg == 1) { //账号注册
                showRegisterQuickView();
            }
        } else if (BaseInfo.can_normal_login == 1) { //账号登录界面
            showLoginView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Removes the child views when the dialog's view is torn down. Errors are logged
            // rather than thrown, so teardown continues.
            if (mBaseChildView != null) mBaseChildView.removeAllViews();

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("LoginDialog onDestroyView:" + e.getMessage());
        }
    }

    @Override
    public String getLayoutId() {
        // Returns the layout by its resource name, not by a numeric id.
        return "sylevo_login_child";
    }
}
