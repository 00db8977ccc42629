/*
 * Shows three login choices in a dialog that cannot be cancelled. The WeChat and QQ buttons start
 * a sign-in with app ids from the meta-data, and the account button replaces the dialog with the
 * account login. Sign-in results come back through LoginCallback, which closes the chooser on the
 * UI thread and passes the open id to LoginControl.ThirdLogin.
 */
package com.sylevo.sdk.activity;

import android.app.Activity;
import android.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.sylevo.manager.ConfigManager;
import com.sylevo.sdk.dialog.BaseDialogFragment;
import com.sylevo.sdk.login.LoginControl;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.statistics.util.ToastUtils;
import com.sylevo.sdk.utils.RUtils;
import com.sylevo.sdk.utils.oauth.OauthAPICallback;
import com.sylevo.sdk.utils.oauth.OauthCheckUtil;

/**
 * 选择登录方式：微信、QQ 或账号登录。由 OauthCheckUtil.login 以 tag "logindialog" 加入。
 * 微信/QQ 授权得到的 open id 交给 LoginControl.ThirdLogin 完成登录。
 */
public class ChooseLoginTypeDialog extends BaseDialogFragment implements View.OnClickListener {

    private View btnWx;
    private View btnQq;
    private View btnAccount;

    public ChooseLoginTypeDialog() {
    }

    @Override
    public String getLayoutId() {
        return "sylevo_dialog_choose_login_type";
    }

    @Override
    public void initView(View view) {
        btnWx = view.findViewById(RUtils.addRInfo("id", "sylevo_choose_login_wx"));
        btnQq = view.findViewById(RUtils.addRInfo("id", "sylevo_choose_login_qq"));
        btnAccount = view.findViewById(RUtils.addRInfo("id", "sylevo_choose_login_account"));
        btnWx.setOnClickListener(this);
        btnQq.setOnClickListener(this);
        btnAccount.setOnClickListener(this);
        //必须选择一种登录方式
        setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // setLayout needs the dialog's window, which exists only once the dialog has been created;
        // without one the default size is kept.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Using the shorter side keeps the width the same in both orientations: on a 1080×1920
        // screen it is 864 px either way.
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        getDialog().getWindow().setLayout((int) (shortSide * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        final Activity activity = mContext;
        if (v == btnWx) {
            // The chooser stays open while WeChat signs in; LoginCallback closes it once an open
            // id arrives.
            OauthCheckUtil.getInstance().loginWithWXByRespCode(ConfigManager.getInstance().getMetaDataBean().getgWXAppId());
        } else if (v == btnQq) {
            OauthCheckUtil.getInstance().loginWithQQ(ConfigManager.getInstance().getMetaDataBean().getgQQAppId());
        } else if (v == btnAccount) {
            //先移除本弹窗(与账号登录框同用 tag "logindialog")，再走账号登录
            dismissAllowingStateLoss();
            // dismissAllowingStateLoss only queues the removal; running pending transactions now
            // removes the chooser before loginDelegate adds its own dialog under the same tag.
            activity.getFragmentManager().executePendingTransactions();
            LoginControl.getInstance().loginDelegate(activity, BaseInfo.gChannelId);
        }
    }

    /**
     * Hands the open id of a WeChat/QQ sign-in on to the login, closing the chooser if it shows;
     * ConnectSdk.sdkLogin gives it to the module before each login.
     */
    public static class LoginCallback implements OauthAPICallback {
        private final Activity activity;

        public LoginCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(final String openId, final String loginType) {
            // The sign-in result may arrive off the main thread, while the fragment change and the
            // login must run on it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Fragment chooser = activity.getFragmentManager().findFragmentByTag("logindialog");
                    // The tag is shared with the account login dialog, so only a chooser is
                    // dismissed here; any other dialog under that tag stays.
                    if (chooser instanceof ChooseLoginTypeDialog) {
                        ((ChooseLoginTypeDialog) chooser).dismissAllowingStateLoss();
                    }
                    LoginControl.getInstance().ThirdLogin(activity, openId, loginType);
                }
            });
        }

        @Override
        public void onFail(String loginType, final String msg) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty or null message falls back to a generic retry prompt.
                    ToastUtils.toastShow(activity, TextUtils.isEmpty(msg) ? "授权失败,请重试" : msg);
                }
            });
        }
    }
}
