/*
 * Runs the SDK login flow. It decides whether to log in automatically with cached credentials,
 * open the account login dialog, or open a one-key dialog loaded by reflection. It then posts the
 * "login" request and, on success, does the shared post-login work. loginDelegate is the entry
 * point. The channel overload of loginInternal picks auto-login or the dialog, and
 * loginThroughVerify shows a pop whose timeout callback may run web or code verification before
 * the credential overloads send the request. Every successful account login ends in
 * startFloatAndSaveAccount, which writes the "login_way" preference that the next loginDelegate
 * reads. Shared state lives in static BaseInfo fields and SPUtils preferences.
 */
package com.sylevo.sdk.login;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sylevo.TicketData;
import com.sylevo.TlSdk;
import com.sylevo.bean.MetaDataBean;
import com.sylevo.connect.ConnectSdk;
import com.sylevo.manager.ConfigManager;
import com.sylevo.sdk.dialog.AuthenticationNoticeDialogn;
import com.sylevo.sdk.dialog.RegisterQuickDialog;
import com.sylevo.sdk.dialog.VerifyWebDialog;
import com.sylevo.sdk.dialog.callback.SwiAccountCallBack;
import com.sylevo.sdk.floatView.FloatView;
import com.sylevo.sdk.hongbao.HBManager;
import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.model.LoginIntConfig;
import com.sylevo.sdk.model.LoginReturn;
import com.sylevo.sdk.model.ThirdLogin;
import com.sylevo.sdk.net.http.CallBackAdapter;
import com.sylevo.sdk.net.http.PostFormBuilder;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.net.utilss.MD5;
import com.sylevo.sdk.popwindows.SwiAccountLoadingPop;
import com.sylevo.sdk.statistics.util.ToastUtils;
import com.sylevo.sdk.utils.ClassExistUitls;
import com.sylevo.sdk.utils.CommonUtils;
import com.sylevo.sdk.utils.HttpUtils;
import com.sylevo.sdk.utils.LoginInfoUtils;
import com.sylevo.sdk.utils.RUtils;
import com.sylevo.sdk.utils.SPUtils;
import com.sylevo.sdk.utils.oauth.OauthAPICallback;
import com.sylevo.sdk.verify.VerificationCodeManager;
import com.sylevo.sdk.verify.VerifyAfterListern;
import com.sylevo.sdk.widget.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no instance state of its own; everything passes through parameters, BaseInfo statics and
 * SPUtils preferences.
 */
public class LoginControl {

    private static LoginControl mLoginControl;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static LoginControl getInstance() {
        if (mLoginControl == null) {
            mLoginControl = new LoginControl();
        }
        return mLoginControl;
    }


    /**
     * 登录成功之后： 开启悬浮球，缓存账号和密码，并且弹出欢迎提示
     *
     * @param activity           Activity
     * @param loginReturn        登录成功之后的返回值现面有大量的数据（玩家，游戏数据）
     * @param psw                登录用户的密码
     * @param isSavePsw          本地是否要缓存密码
     * @param channelId          渠道参数
     * @param isOpenFloatView    未使用
     * @param loginWay           登录方式
     */
    public void startFloatAndSaveAccount(Activity activity, LoginReturn loginReturn, String psw, boolean isSavePsw, String channelId, boolean isOpenFloatView, String loginWay) {
        // Stored first so that the next loginDelegate sees a non-empty "login_way":
        // isFirstLoginWay then returns false, and isAlreadyLoginByOneKey compares this value with
        // "LOGIN_BY_ONEKEY".
        SPUtils.put(TlSdk.getInstance().application, "login_way", loginWay);

        TlSdk.getInstance().loginResult(activity, loginReturn);
        LoadingDialog.cancelDialogForLoading();

        // openLoginDialog adds the account dialog under the tag "logindialog", and only that tag
        // is dismissed here. The allowing-state-loss variant avoids the exception thrown when this
        // runs from a network callback after the activity has saved its state.
        Fragment loginDialog = activity.getFragmentManager().findFragmentByTag("logindialog");
        if (loginDialog != null) {
            DialogFragment df = (DialogFragment) loginDialog;
            df.dismissAllowingStateLoss();
        }

        // 缓存账号密码
        if (!TextUtils.isEmpty(loginReturn.getInfo().getUname()) && !TextUtils.isEmpty(psw)) {
            Logger.e("no write ac");
            if (channelId.equals("1") || channelId.equals("68")) {
                LoginInfoUtils.saveLoginInfoToCache(activity, loginReturn.getInfo().getUname(), psw, isSavePsw);
            }

        }

            // The float view and the loginInitConfig request run on every successful login;
            // isOpenFloatView is not consulted.
            FloatView.getInstance().startFloatView(activity);
            getInitConfig(loginReturn.getInfo().getUname());

            // The welcome layout is resolved by resource name through RUtils and shown as a custom
            // top-gravity toast. For example, uname "abc" gives "亲爱的abc,欢迎回来".
            LayoutInflater layoutInflater = LayoutInflater.from(activity);//装在布局使用Lay
            View welcomeView = layoutInflater.inflate(RUtils.addRInfo("layout", "sylevo_dialog_swiaccountloading"), null);
            TextView tvLoading = welcomeView.findViewById(RUtils.addRInfo("id", "sylevo_tv_loading_text"));
            tvLoading.setText(String.format("亲爱的%1$s,欢迎回来",loginReturn.getInfo().getUname()));
            // 创建Toast
            Toast mToast = new Toast(activity);
            mToast.setGravity(Gravity.TOP, 0, 0);
            mToast.setView(welcomeView);
            mToast.show();

    }

    /**
     * 注册之后会应用，自动登录，并且开启悬浮球弹出提示框
     *
     * @param uname    账号名称
     * @param pwd      密码
     * @param isInput  是否是注册之后自动登录
     * @param channelId 渠道
     */
    public void autoLoginByRegister(final Context context, final String uname, final String pwd, final boolean isInput, final String channelId, String phpSessionId) {
        // A value of 0 blocks this path with a toast before any request is sent.
        if (BaseInfo.can_normal_login == 0) {
            ToastUtils.toastShow(context, "登录功能已关闭,请联系客服!");
            return;
        }
        try {
            // Exactly 32 characters selects type 2; anything else is type 1. For example, "abc123"
            // is sent as type 1. A null pwd throws here and is swallowed by the catch below.
            int type = 1;
            if (pwd.length() == 32) {
                type = 2;
            }
            // Unlike the cached-credential login, this request also carries the phpsessid.
            HttpUtils.getInstance().postBASE_URL()
                    .addDo("login").addParams("uname", uname)
                    .addParams("pwd", pwd).addParams("phpsessid", phpSessionId)
                    .addParams("type", type + "").build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                        @Override
                        protected void onNext(LoginReturn loginReturn) {
                            // A response counts as success only when getInfo() is non-null. When
                            // isInput is false, the only effect is storing BaseInfo.loginReturn:
                            // no dialog, float view or caching.
                            if (loginReturn.getInfo() != null) {
                                BaseInfo.loginReturn = loginReturn;
                                if (isInput) {
                                    // Uses BaseInfo.gContext rather than the context parameter, so
                                    // gContext must be an Activity. The "savepsd" preference
                                    // defaults to true when it is absent.
                                    RegisterQuickDialog.startDialog((Activity) BaseInfo.gContext, loginReturn.getInfo().getUname(), pwd);
                                    startFloatAndSaveAccount((Activity) BaseInfo.gContext, loginReturn, pwd, (Boolean) SPUtils.get(BaseInfo.gContext, "savepsd", true), channelId, false, "LOGIN_BY_ACCOUNT");
                                }
                            } else {
                                ToastUtils.toastShow(context, "登录失败");
                            }
                        }

                        @Override
                        protected void onErrorAfterToast(int statusCode, String err_msg, String type) {
                            LoadingDialog.cancelDialogForLoading();
                        }
                        @Override
                        protected void onErrorJavaBean(LoginReturn javaBean) {
                             // Casts the context parameter to Activity, so callers must pass an
                             // Activity for this error branch to work.
                             AuthenticationNoticeDialogn.openFCM((Activity) context, javaBean,javaBean.getInfo());
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while building or starting the request are printed and dropped,
            // and no login result is reported.
            e.printStackTrace();
        }
    }

    /**
     * 登陆
     *
     * @param activity
     * @param channelId
     */
    public void loginDelegate(final Activity activity, final String channelId) {

        // The float view is destroyed before the early-return checks, so it is gone even when
        // nothing else happens.
        FloatView.getInstance().onDestroyFloatView();

        if (activity == null || activity.isFinishing()) {
            Logger.i("activity is null or isFinishing");
            return;
        }
        // 开启快速登录时直接返回
        if (CommonUtils.getBooleanFromMateData(activity, "SYLEVO_USE_FAST_LOGIN", false)) {
            return;
        }

        // Decision order: one-key not configured leads to the account path; a first login (empty
        // "login_way") offers one-key if it is available; otherwise the previously stored way
        // decides. For example, an app id of "0" always takes the account path.
        if (isNotOneKeyLogin()) {
            loginInternal(activity, channelId, "LOGIN_BY_ACCOUNT");

        } else if (isFirstLoginWay()) {

            // On a first login, one-key also requires the server switch can_one_click_login to
            // equal 1. The dialog receives "isOpenLoginDialog"="true" as a string argument.
            if (canOneKeyLogin() && BaseInfo.can_one_click_login == 1) {
                Map<String, String> args = new HashMap<>();
                args.put("isOpenLoginDialog", "true");
                openLoginDialog(activity, "com.sylevo.sdk.login.OneKeyLoginDialog", "onekeylogindialog", args);
            } else {
                openLoginDialog(activity, "com.sylevo.sdk.login.LoginDialog", "logindialog", null);
            }
        } else {
            if (isAlreadyLoginByOneKey()) {
                // After an earlier one-key login, the one-key dialog reopens only if it is
                // available and auto-login is off. Otherwise the cached account credentials are
                // used under the "LOGIN_BY_ONEKEY" way, with the plain LoginDialog as the
                // fallback.
                if (canOneKeyLogin() && !ConfigManager.getInstance().isAutoLogin(false)) {
                    Map<String, String> args = new HashMap<>();
                    args.put("isOpenLoginDialog", "true");
                    openLoginDialog(activity, "com.sylevo.sdk.login.OneKeyLoginDialog", "onekeylogindialog", args);
                } else {
                    loginInternal(activity, channelId, "LOGIN_BY_ONEKEY");
                }
            } else {
                loginInternal(activity, channelId, "LOGIN_BY_ACCOUNT");
            }
        }
    }

    private boolean isAlreadyLoginByOneKey() {
        return "LOGIN_BY_ONEKEY".equals(SPUtils.get(TlSdk.getInstance().application, "login_way", ""));
    }

    private boolean canOneKeyLogin() {
        // 一键登录控件需要以下两个条件的限制：
        // 1、模拟器目前为关
        // 2、一键登录aar需要是引入进来的
        return BaseInfo.emulator != null && BaseInfo.emulator.getVirtual() == 1 && ClassExistUitls.isClassExist("com.sylevo.sdk.login.OneKeyLoginDialog");
    }

    private boolean isFirstLoginWay() {
        return TextUtils.isEmpty((String) SPUtils.get(TlSdk.getInstance().application, "login_way", ""));
    }

    private boolean isNotOneKeyLogin() {

        MetaDataBean metaDataBean = ConfigManager.getInstance().getMetaDataBean();
        String mAppId = metaDataBean.getOneKeyLoginAppId();
        String mAppKey = metaDataBean.getOneKeyLoginAppKey();

        // One-key counts as unconfigured if either the id or the key is empty or the literal "0".
        // getMetaDataBean() must return non-null here.
        return TextUtils.isEmpty(mAppId) || mAppId.equals("0") || TextUtils.isEmpty(mAppKey) || mAppKey.equals("0");

    }

    private void loginInternal(Activity activity, String channelId, String loginWay) {
        // Either auto-login through the verification pop, or the account dialog when any
        // auto-login condition fails.
        if (canAutoLogin(activity)) {
            loginThroughVerify(activity, channelId, loginWay);
        } else {
            openLoginDialog(activity, "com.sylevo.sdk.login.LoginDialog", "logindialog", null);
        }
    }

    /**
     * 判断是否可以自动登录
     */
    private boolean canAutoLogin(Activity activity) {
        // 从缓存中获取账号密码
        String account = LoginInfoUtils.getAccountFromSp(activity);
        String password = LoginInfoUtils.getPasswordFromSp(activity);

        // All four conditions are required: auto-login enabled, a non-empty cached account and
        // password, normal login switched on (exactly 1), and the account present in the cached
        // account list. An empty saved password alone sends the user to the dialog.
        return ConfigManager.getInstance().isAutoLogin(false) &&
                !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password) &&
                BaseInfo.can_normal_login == 1 && LoginInfoUtils.hasAccountFormCache(account);
    }

    private void openLoginDialog(Activity activity, String className, String tag, Map<String, String> args) {
        Logger.i("openLoginDialog , className = " + className + ", tag = " + tag);
        FragmentManager manager = activity.getFragmentManager();
        Fragment dialog = manager.findFragmentByTag(tag);
        DialogFragment loginDialog = null;
        // A fragment already added under the same tag is reused, so repeated calls never stack two
        // dialogs with one tag.
        if (dialog != null) {
            //dialog has open
            loginDialog = (DialogFragment) dialog;
        } else {
            try {
                // Reflection needs a public no-argument constructor. If the class is missing or
                // fails to build, loginDialog stays null and nothing is shown.
                Class dialogClz = Class.forName(className);
                loginDialog = (DialogFragment) dialogClz.newInstance();
                if (args!= null) {
                    Set<Map.Entry<String, String>> entrySet = args.entrySet();
                    // An empty or null map leaves the fragment without an arguments Bundle.
                    if (!entrySet.isEmpty()) {
                        Bundle bundle = new Bundle();
                        for (Map.Entry<String, String> entry : entrySet) {
                            bundle.putString(entry.getKey(), entry.getValue());
                        }
                        loginDialog.setArguments(bundle);
                    }
                }
            } catch (Exception e) {
                Logger.i(e.getMessage()+"\n此为反射一键登录控件,反射失败属于逻辑业务,无需关注");
            }
        }

        // Skips a dialog that is already added, visible or being removed, so a reused fragment is
        // not added a second time.
        if (loginDialog != null && !loginDialog.isAdded() && !loginDialog.isVisible()
                && !loginDialog.isRemoving()) {
            // Both branches add the dialog synchronously: commitNowAllowingStateLoss on API 24 and
            // above; below that, a commit followed by executePendingTransactions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                manager.beginTransaction().add(loginDialog, tag).commitNowAllowingStateLoss();
            } else {
                manager.beginTransaction().add(loginDialog, tag).commitAllowingStateLoss();
                manager.executePendingTransactions();
            }

        }
    }

    /**
     * 登录的时候增加虚拟验证
     */
    private void loginThroughVerify(final Activity activity, final String channelId, final String loginWay) {

        SwiAccountLoadingPop swiAccountLoadingPop = new SwiAccountLoadingPop(activity);
        // The pop reports through two callbacks: timeOutLogin continues with the cached
        // credentials, and swiAccount drops auto-login and restarts the flow.
        swiAccountLoadingPop.setswiAccountCallBack(new SwiAccountCallBack() {
            @Override
            public void timeOutLogin() {

                // 从缓存中获取账号密码
                final String uname = LoginInfoUtils.getAccountFromSp(activity);
                final String psd = LoginInfoUtils.getPasswordFromSp(activity);

                // 密码长度为32时类型为2
                int type = 1;
                if (psd.length() == 32) {
                    type = 2;
                }

                // 以下是地址验证
                if (BaseInfo.check_login_virtual == 1 && BaseInfo.virtual_check_type == 1 && !TextUtils.isEmpty(BaseInfo.check_login_virtual_url)) {
                    final int typeLogin = type;
                    VerifyWebDialog verifyWebDialog = new VerifyWebDialog(BaseInfo.check_login_virtual_url, new VerifyWebDialog.ITicketDataResult() {
                        @Override
                        public void onTicketData(TicketData data) {
                            // The web ticket fields become auth parameters. This path and the code
                            // path always send "LOGIN_BY_ACCOUNT"; only the unverified path
                            // forwards loginWay.
                            loginInternal(activity, uname, psd, typeLogin, data.getCsession_id(), data.getSig(), data.getToken(), "LOGIN_BY_ACCOUNT");
                        }
                    });
                    verifyWebDialog.show(activity.getFragmentManager(), "verifyDialog");
                    // Set after show so that back or an outside touch cannot close the web check.
                    verifyWebDialog.setCancelable(false);
                } else if (BaseInfo.check_login_virtual == 1 && BaseInfo.virtual_check_type == 2) {
                    final int typeLogin = type;
                    new VerificationCodeManager(activity, new VerifyAfterListern() {
                        @Override
                        public void verificationFailed() {

                        }

                        @Override
                        public void verifySuccessfully() {
                            loginInternal(activity, uname, psd, typeLogin, "LOGIN_BY_ACCOUNT");
                        }
                    }).initLoad();
                } else if (BaseInfo.check_login_virtual == 0) {
                    // 不进行任何验证
                    loginInternal(activity, uname, psd, type, loginWay);
                }

            }

            @Override
            public void swiAccount() {
                // The float view is removed before the flow restarts. "isautologin" is written as
                // false before loginDelegate is re-entered.
                FloatView.getInstance().onDestroyFloatView();
                //在登录之前先设置不自动登录
                SPUtils.put(activity, "isautologin", false);
                //不是腾讯平台则进行切换账号
                if (!CommonUtils.getBooleanFromMateData(activity, "LH_ISTENCENT")) {
                    loginDelegate(activity, channelId);
                }
            }
        });
        swiAccountLoadingPop.setOutsideTouchable(false);
        swiAccountLoadingPop.showPop();
    }

    /**
     * 实际登陆
     *
     * @param uname 用户名
     * @param psd   密码
     * @param type  类型 1:普通密码 2:长度为32的密码
     */
    private void loginInternal(Activity activity, String uname, String psd, int type, String loginWay) {
        // Passes null verification fields, so no auth parameters are added to the request.
        loginInternal(activity, uname, psd, type, null, null, null, loginWay);
    }

    /**
     * 实际登陆
     *
     * @param uname     用户名
     * @param psd       密码
     * @param type      类型 1:普通密码 2:长度为32的密码
     * @param csessionId    人机验证的会话id
     * @param sig       人机验证签名
     * @param token     人机验证token
     */
    private void loginInternal(Activity activity, String uname, String psd, int type, String csessionId, String sig, String token, String loginWay) {

        PostFormBuilder postFormBuilder = HttpUtils.getInstance().postBASE_URL();
        // All three auth fields must be non-empty; if any one is missing, none of them is sent.
        if (!TextUtils.isEmpty(csessionId) && !TextUtils.isEmpty(sig) && !TextUtils.isEmpty(token)) {
            postFormBuilder.addParams("auth_csession_id", csessionId);
            postFormBuilder.addParams("auth_sig", sig);
            postFormBuilder.addParams("auth_token", token);
        }

        // 以下是登录操作
        postFormBuilder.addDo("login").addParams("uname", uname)
                .addParams("pwd", psd)
                .addParams("type", type + "").build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                    @Override
                    protected void onNext(LoginReturn loginReturn) {
                        if (loginReturn.getInfo() != null) {
                            BaseInfo.loginReturn = loginReturn;
                            // Passing true for isSavePsw and BaseInfo.gChannelId as the channel
                            // means caching here depends on the global channel being "1" or "68".
                            LoginControl.getInstance().startFloatAndSaveAccount(activity, loginReturn, psd, true, BaseInfo.gChannelId, true, loginWay);
                        } else {
                            ToastUtils.toastShow(activity, "登录失败");
                        }
                    }

                    @Override
                    protected void onErrorAfterToast(int statusCode, String err_msg, String type) {
                        LoadingDialog.cancelDialogForLoading();
                    }

                    @Override
                    protected void onErrorJavaBean(LoginReturn loginReturn) {
                       // The server's error bean, including its info, is handed to the
                       // authentication notice dialog.
                       AuthenticationNoticeDialogn.openFCM(activity, loginReturn, loginReturn.getInfo());
                    }
                });

    }

    /**
     * 登录成功之后，要获取附加配置
     *
     * @param uname
     */
    private void getInitConfig(String uname) {
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("loginInitConfig")
                .addParams("uname", uname)
                .build().execute(new CallBackAdapter<LoginIntConfig>(LoginIntConfig.class) {
            @Override
            protected void onNext(LoginIntConfig javaBean) {
                // downloadImg runs whenever the response object is non-null, even when its data is
                // null.
                if (javaBean != null) {
                    LoginIntConfig.DataBean dataBean = javaBean.getData();
                    if (dataBean != null) {
                        // Order: activity fields, then the internal list and root check, and only
                        // then is the whole config stored in ConfigManager.
                        BaseInfo.activity_status = dataBean.getActivity_status();
                        LoginIntConfig.DataBean.ActivityDataBean activity_data = dataBean.getActivity_data();
                        initActivityData(activity_data);
                        addInternalImei(dataBean);
                        ConfigManager.getInstance().setLoginIntConfig(javaBean);
                    }
                    new HBManager().downloadImg();
                }
            }
        });
    }

    private void initActivityData(LoginIntConfig.DataBean.ActivityDataBean activity_data) {
        if (activity_data != null) {
            try {
                // Fields are assigned in order inside one try. A non-numeric value stops the rest:
                // for example, status "1" with sdk_show_type "" updates status, throws
                // NumberFormatException, and leaves every later field at its previous value.
                BaseInfo.status = Integer.parseInt(activity_data.getStatus());
                BaseInfo.sdk_show_type = Integer.parseInt(activity_data.getSdk_show_type());
                BaseInfo.activity_url = activity_data.getUrl();
                BaseInfo.logo_url_big = activity_data.getLogo_url_big();
                BaseInfo.logo_url_big_red = activity_data.getLogo_url_big_red();
                BaseInfo.logo_url_small = activity_data.getLogo_url_small();
                BaseInfo.logo_url_small_red = activity_data.getLogo_url_small_red();
                BaseInfo.logo_name = activity_data.getLogo_name();
                BaseInfo.activity_type = activity_data.getType();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加到内测白名单
     *
     * @param dataBean
     */
    private void addInternalImei(LoginIntConfig.DataBean dataBean) {
        List<String> internal_imei = BaseInfo.internal_imei;
        // The shared BaseInfo list is emptied and refilled in place, so other holders of the same
        // list see the new contents. getInternal_imeis() must be non-null for addAll.
        if (internal_imei.size() > 0) {
            internal_imei.clear();
        }
        BaseInfo.internal_imei.addAll(dataBean.getInternal_imeis());

        //检查root绑定
        ConnectSdk.getInstance().checkRoot(dataBean);
    }

    /**
     * 第三方登录
     */
    public void ThirdLogin(final Context activity, String openId, final String loginType) {
        // The sign is MD5(MD5(openId + loginType) + a fixed suffix). For example, openId "u1" with
        // loginType "wx" first hashes "u1wx".
        String sign = MD5.getMD5String(MD5.getMD5String(openId + loginType) + "YOUR_LOGIN_SIGN_SALT");
        HttpUtils.getInstance()
                .postTHIRD_LOGIN_URL()
                .addParams("openId", openId)
                .addParams("loginType", loginType)
                .addParams("loginSign", sign)
                .build().execute(new CallBackAdapter<ThirdLogin>(ThirdLogin.class) {
            @Override
            protected void onNext(ThirdLogin loginReturn) {
                // Unlike the account login, there is no null check on the info. The float view,
                // credential cache and loginInitConfig request are not run on this path.
                BaseInfo.loginReturn = loginReturn;
                // 下次登录自动使用同一平台
                SPUtils.put(activity, "TENCENT_AUTO_LOGIN", true);
                // The WX login type sets "TENCENT_AUTO_WX"; every other loginType sets
                // "TENCENT_AUTO_QQ".
                SPUtils.put(activity, OauthAPICallback.LOGIN_TYPE_WX.equals(loginType) ? "TENCENT_AUTO_WX" : "TENCENT_AUTO_QQ", true);
                // The context is cast to Activity, so callers must pass an Activity.
                TlSdk.getInstance().loginResult((Activity) activity, loginReturn);
            }
        });

    }


}
