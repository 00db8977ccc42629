/*
 * Static state ties these methods together. initSDK stores the game callback, installs sdkListener
 * on TlSdk and loads the init config into BaseInfo's static switches. Later calls read those
 * switches and TlSdk's user. Login and logout results come back asynchronously through TlSdk's
 * listener, not as return values, while pay and exit report through their own request or dialog
 * callbacks. initSDK therefore has to run before the other calls, and most lifecycle hooks here do
 * nothing.
 */
package com.sylevo.connect;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.sylevo.PayParams;
import com.sylevo.SDKCallBack;
import com.sylevo.SDKListener;
import com.sylevo.TlSdk;
import com.sylevo.logreport.LogReportUtils;
import com.sylevo.sdk.Okhttp.HttpActionParams;
import com.sylevo.sdk.Okhttp.OkHttpManger;
import com.sylevo.sdk.Okhttp.StringCallBack;
import com.sylevo.sdk.API;
import com.sylevo.sdk.ControlCenter;
import com.sylevo.sdk.account.custommsg.CustomMsgHeart;
import com.sylevo.sdk.activity.ChooseLoginTypeDialog;
import com.sylevo.sdk.dialog.CommomDialog;
import com.sylevo.sdk.dialog.ExitDiglog;
import com.sylevo.sdk.floatView.FloatView;
import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.login.LoginControl;
import com.sylevo.sdk.model.BaseData;
import com.sylevo.sdk.model.Initialation;
import com.sylevo.sdk.model.LoginIntConfig;
import com.sylevo.sdk.model.PayOrderResult;
import com.sylevo.sdk.model.SDKUser;
import com.sylevo.sdk.net.http.CallBackAdapter;
import com.sylevo.sdk.net.http.Callback;
import com.sylevo.sdk.net.service.BaseService;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.sql.dao.Order;
import com.sylevo.sdk.sql.utils.OrderDbUtils;
import com.sylevo.sdk.statistics.util.ToastUtils;
import com.sylevo.sdk.utils.HttpUtils;
import com.sylevo.sdk.utils.JsonUtils;
import com.sylevo.sdk.utils.SPUtils;
import com.sylevo.sdk.utils.UserUtils;
import com.sylevo.sdk.utils.oauth.OauthCheckUtil;
import com.sylevo.sdk.versionupdates.VersionUpdateManager;
import com.sylevo.sdk.worker.QueryWorker;

import java.io.File;

/**
 * The SDK's core behind API: init, login, logout, exit and pay, the switch between the SDK's own
 * channel and a channel SDK, and the order worker. Results reach the game's SDKCallBack: int
 * results are 1 for success and 0 for failure.
 */
public class ConnectSdk {
    /**
     * TlSdk.onResult codes.
     */
    public static final int CODE_LOGOUT = 8;
    /**
     * 8 and 10 are the only codes sdkListener acts on; any other code is only logged.
     */
    public static final int CODE_PAY_SUCCESS = 10;

    /**
     * Fixed su locations plus one app file, checked by isRooted; if any one of them exists, the
     * device counts as rooted.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su", "/su/bin/su", "/system/app/Superuser.apk"};

    private static ConnectSdk instance;
    /**
     * Static, so getSDKCallBack can hand it out without an instance. Each initSDK call replaces
     * it.
     */
    private static SDKCallBack sdkCallBack;
    /**
     * Created and started by getQueryWorker, which initSDK calls.
     */
    private QueryWorker queryWorker;

    /**
     * Turns TlSdk's results into the game's callback: logout (after the SDK forgets the user),
     * pay success, login (after the message heartbeat starts) and login failure.
     */
    private final SDKListener sdkListener = new SDKListener() {
        @Override
        public void onResult(int code, String msg) {
            // Every result is logged before it is dispatched, including codes that are then
            // ignored.
            Logger.i("onResult " + code + " " + msg);
            if (code == CODE_LOGOUT) {
                // forgetUser runs before the game hears of the logout, so TlSdk's user is already
                // cleared when onLogoutResult(1) arrives.
                forgetUser();
                // With a null game callback the logout cleanup above still happens; only the
                // notice to the game is skipped.
                if (sdkCallBack != null) {
                    sdkCallBack.onLogoutResult(1);
                }
            } else if (code == CODE_PAY_SUCCESS) {
                if (sdkCallBack != null) {
                    sdkCallBack.onPayResult(1);
                }
            }
        }

        @Override
        public void onAuthResult(SDKUser user, boolean flag) {
            // The heartbeat starts before the callback check, so it runs after any successful
            // login even when no game callback is set.
            if (user != null) CustomMsgHeart.start();
            if (sdkCallBack == null) {
                return;
            }
            // flag is not consulted: a non-null user alone means success.
            if (user != null) {
                sdkCallBack.onLoginResult(user);
            } else {
                sdkCallBack.onLoginFail();
            }
        }
    };

    private ConnectSdk() {
    }

    public static ConnectSdk getInstance() {
        if (instance == null) {
            instance = new ConnectSdk();
        }
        return instance;
    }

    /**
     * The game's callback given to initSDK; null before.
     */
    public static SDKCallBack getSDKCallBack() {
        return sdkCallBack;
    }

    /**
     * Sets the SDK going on the game's activity, then asks the server for its init config, which
     * sets the BaseInfo switches, and reports onInitResult (0 when the config could not be had).
     */
    public void initSDK(final Activity activity, Bundle gameParam, SDKCallBack callBack) {
        // Stored first, so the config callbacks below and any TlSdk result can reach the game.
        sdkCallBack = callBack;
        TlSdk.getInstance().setContext(activity);
        ControlCenter.getInstance().initPlatform(activity);
        // Runs before any request below is built, which keeps the domain setup ahead of every URL
        // use.
        BaseService.initDomain();
        // Both address lookups are fire-and-forget. initConfig below does not wait for them, so
        // early requests can go out before BaseInfo.ipv4 and ipv6 are filled.
        askAddress(BaseService.COMMON_DOMAIN_IPV4, false);
        askAddress(BaseService.COMMON_DOMAIN_IPV6, true);
        // sdkListener is installed only here; until initSDK runs, TlSdk results do not reach the
        // game.
        TlSdk.getInstance().setSDKListener(sdkListener);
        // Starts the order worker at init instead of at the first pay.
        getQueryWorker();
        // The SDK's own channels skip the channel SDK init; every other channel id starts it
        // before the config request.
        if (!isOffical()) {
            TlSdk.getInstance().initThird();
        }
        HttpUtils.getInstance().postBASE_URL().addDo("initConfig").build()
                .execute(new Callback<Initialation>(Initialation.class) {
                    @Override
                    protected void onNext(Initialation initialation) {
                        // A reply without info counts as failure, because setInitConfig reads
                        // every switch from info.
                        if (initialation.getInfo() == null) {
                            Logger.e("initConfig: no info");
                            sdkCallBack.onInitResult(0);
                            return;
                        }
                        // The switches are set before onInitResult(1), so a game that logs in from
                        // that callback already sees them.
                        setInitConfig(initialation);
                        sdkCallBack.onInitResult(1);
                        // The version check runs only on success, and after the game has been
                        // told.
                        VersionUpdateManager.getDefault().checkVersion(activity);
                    }

                    @Override
                    protected void onError(int code, String msg, String requestId) {
                        Logger.e("initConfig error " + code + ": " + msg + " requestId: " + requestId);
                        // A request error also reports 0, the same as a reply without info.
                        sdkCallBack.onInitResult(0);
                    }
                });
    }

    /**
     * The device's address as the address server sees it, kept in BaseInfo.ipv4 or ipv6; every
     * request carries both.
     */
    private void askAddress(final String url, final boolean ipv6) {
        // A GET with an empty body; the reply body is the address itself.
        OkHttpManger.getInstance().postAsynBackString(url, HttpActionParams.GetMethod, HttpActionParams.standardClient, "",
                new StringCallBack() {
                    @Override
                    public void onResponse(String responseData) {
                        if (ipv6) {
                            // Trimmed, so a trailing newline or space in the reply is not stored.
                            BaseInfo.ipv6 = responseData.trim();
                        } else {
                            BaseInfo.ipv4 = responseData.trim();
                        }
                    }

                    @Override
                    public void onFail(int code, Exception e) {
                        // On failure the earlier BaseInfo value stays in place.
                        Logger.e("address " + url + " error " + code + ": " + e.getMessage());
                    }
                });
    }

    /**
     * The server's switches, read by the login dialog, the login checks and the user center.
     */
    private void setInitConfig(Initialation initialation) {
        Initialation.InfoBean info = initialation.getInfo();
        // The whole reply is kept as well, so readers can reach fields that are not copied into
        // separate switches.
        BaseInfo.initialation = initialation;
        BaseInfo.can_normal_login = info.getCan_normal_login();
        BaseInfo.can_normal_reg = info.getCan_normal_reg();
        BaseInfo.can_mobile_login = info.getCan_mobile_login();
        BaseInfo.can_one_click_login = info.getCan_one_click_login();
        BaseInfo.check_login_virtual = info.getCheck_login_virtual();
        BaseInfo.virtual_check_type = info.getVirtual_check_type();
        BaseInfo.check_login_virtual_url = info.getCheck_login_virtual_url();
        // Only these two flags become booleans here: 1 means show, and any other value hides.
        BaseInfo.isMsgShow = info.getIs_msg_show() == 1;
        BaseInfo.isCustomShow = info.getIs_custom_show() == 1;
        BaseInfo.is_show_account_cancel = info.getIs_show_account_cancel();
        BaseInfo.account_cancel_url = info.getAccount_cancel_url();
        BaseInfo.isHaveAccountUpgrade = info.getIs_have_account_upgrade();
        BaseInfo.agreement_url = info.getAgreement_url();
        BaseInfo.emulator = info.getEmulator();
    }

    /**
     * WeChat/QQ login first, when the manifest sets it up: the chooser, or by itself with the
     * platform of the last such login. Otherwise the SDK's own login.
     */
    public void sdkLogin(Activity activity) {
        // A new LoginCallback is bound to the given activity on every login call.
        OauthCheckUtil.getInstance().init(activity, new ChooseLoginTypeDialog.LoginCallback(activity));
        // login returns false when it does not take over; only then does the SDK's own login run
        // with the manifest channel id.
        if (!OauthCheckUtil.getInstance().login(activity)) {
            LoginControl.getInstance().loginDelegate(activity, BaseInfo.gChannelId);
        }
    }

    /**
     * Logs the player out on the server; on success TlSdk's result 8 makes the SDK forget the
     * user and reports onLogoutResult(1).
     */
    public void sdkLogout(final Activity activity) {
        // Only a successful reply leads to onLogoutResult(1); nothing here reports a failed logout
        // to the game.
        HttpUtils.getInstance().postBASE_URL().addDo("unlogin")
                .isShowprogressDia(activity, true, "正在注销").build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData bean) {
                        // Auto-login is switched off before the result is raised, so the flag is
                        // already false when forgetUser and the game's onLogoutResult run.
                        SPUtils.put(activity, "isautologin", false);
                        // Raised through TlSdk, so the cleanup and the game callback follow
                        // sdkListener's code-8 path, the same as any other logout.
                        TlSdk.getInstance().onResult(CODE_LOGOUT, "logout success");
                    }
                });
    }

    /**
     * The user, kept in memory and saved, the float button, the message heartbeat and the
     * WeChat/QQ auto-login go with the logout (a switch of account too).
     */
    private void forgetUser() {
        // The heartbeat stops first, before the user is cleared.
        CustomMsgHeart.stop();
        OauthCheckUtil.getInstance().clearAutoLogin(TlSdk.getInstance().getApplication());
        TlSdk.getInstance().setUserNull();
        // The copy saved under the key "user" is overwritten with null, matching the in-memory
        // clear above.
        UserUtils.saveUserData("user", null, TlSdk.getInstance().getApplication());
        // The stored login reply is cleared too, so none of it outlives the logout.
        BaseInfo.loginReturn = null;
        FloatView.getInstance().onDestroyFloatView();
    }

    /**
     * Asks the player to confirm; the answer goes to onExitResult.
     */
    public void sdkExit(Activity activity) {
        final ExitDiglog exitDiglog = new ExitDiglog();
        exitDiglog.setOnCallback(new ExitDiglog.OnExitListener() {
            @Override
            public void exitSuccess(int flag) {
                // Flag 1 means the player confirmed: the float view goes and the dialog closes.
                // Any other flag only reports false.
                if (flag == 1) {
                    FloatView.getInstance().onDestroyFloatView();
                    exitDiglog.dismiss();
                }
                if (sdkCallBack != null) {
                    sdkCallBack.onExitResult(flag == 1);
                }
            }
        });
        // Shown through the given activity's FragmentManager, so it appears over that activity.
        exitDiglog.show(activity.getFragmentManager(), "exitDiglog");
    }

    /**
     * Creates the order on the pay server; once it is there the order is kept in the order store
     * as not yet paid, and ControlCenter asks which pay to open (the cashier or the channel SDK's).
     */
    public void sdkPay(final Activity activity, final PayParams payParams) {
        // Without a logged-in user the order is never created and the game gets no pay result,
        // only the toast.
        if (TlSdk.getInstance().getUser() == null) {
            ToastUtils.toastShow(activity, "请先登录");
            return;
        }
        // Each PayParams field becomes one request parameter, with numbers sent as decimal strings
        // (price 6 as "6"); gmi and uname come from BaseInfo and the current user.
        HttpUtils.getInstance().postPay_URL()
                .addParams("op", "Paycreate")
                .addParams("oi", payParams.getOrderID())
                .addParams("gmi", BaseInfo.gAppId)
                .addParams("uname", TlSdk.getInstance().getUser().getUsername())
                .addParams("product_id", payParams.getProductId())
                .addParams("product_name", payParams.getProductName())
                .addParams("product_desc", payParams.getProductDesc())
                .addParams("price", String.valueOf(payParams.getPrice()))
                .addParams("buy_num", String.valueOf(payParams.getBuyNum()))
                .addParams("coin_num", String.valueOf(payParams.getCoinNum()))
                .addParams("server_id", payParams.getServerId())
                .addParams("server_name", payParams.getServerName())
                .addParams("role_id", payParams.getRoleId())
                .addParams("role_name", payParams.getRoleName())
                .addParams("role_level", payParams.getRoleLevel())
                .addParams("vip", payParams.getVip())
                .addParams("extension", payParams.getExtension())
                .isShowprogressDia(activity, true, "正在下单...")
                .build()
                .execute(new CallBackAdapter<PayOrderResult>(PayOrderResult.class) {
                    @Override
                    protected void onNext(PayOrderResult result) {
                        // Saved only after the server accepted the order. It is marked unconfirmed
                        // with its report done, and the full PayParams is stored as JSON.
                        OrderDbUtils.getDefault().saveOrderInfo(activity, new Order(payParams.getOrderID(),
                                JsonUtils.toJson(payParams), Order.PAY_UNCONFIRMED, Order.REPORT_OK));
                        // The server's reply, not the local params alone, goes into the pay step
                        // that follows.
                        ControlCenter.getInstance().pay(activity, payParams, result);
                    }

                    @Override
                    public void onErrorData(int status, String error, String apiName, String params) {
                        // Data errors go to the log report; the game gets no onPayResult(0) from
                        // here.
                        LogReportUtils.getDefault().doPayErrorReport(error, apiName, params);
                    }
                });
    }

    /**
     * The SDK's own channels are 1 and 68; any other channel id in the manifest
     * (SYLEVO_CHANNELID) belongs to a channel SDK (ThirdSdkManager).
     */
    public boolean isOffical() {
        // initSDK uses this to decide whether the channel SDK is initialised.
        return BaseInfo.isChannelId_1() || BaseInfo.isChannelId_68();
    }

    /**
     * The order worker, created and started on first use.
     */
    public QueryWorker getQueryWorker() {
        // Created and started once; later calls return the same running worker.
        if (queryWorker == null) {
            queryWorker = new QueryWorker("QueryWorker");
            queryWorker.start();
        }
        return queryWorker;
    }

    /**
     * 检查root: when the server's login config asks for it (check_root 1), a rooted device is
     * told so and the player is logged out.
     */
    public void checkRoot(LoginIntConfig.DataBean dataBean) {
        // Short-circuits: the su paths are checked only when the server sent check_root 1.
        if (dataBean.getCheck_root() != 1 || !isRooted()) {
            return;
        }
        // The dialog goes on TlSdk's current activity, not on one given by the caller.
        final Activity activity = TlSdk.getInstance().getActivity();
        final CommomDialog dialog = new CommomDialog();
        // It cannot be cancelled and has one button, so the player can only confirm, which logs
        // out.
        dialog.setTitle("安全提示").setContent("检测到当前设备已root，为保障账号安全，请更换设备登录")
                .setShowOneBtn(true).setDiaCancelable(false).setLiftText("确定")
                .setLiftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The logout goes through the server, so the forgetUser cleanup follows
                        // only when that request succeeds.
                        sdkLogout(activity);
                    }
                }).show(activity.getFragmentManager(), "checkRootDialog");
    }

    /**
     * Only checks whether the files exist; it never runs su.
     */
    private boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public void extraChanged(int role, String methodKey, Bundle data) {
        // Passed to TlSdk unchanged.
        TlSdk.getInstance().extraChanged(role, methodKey, data);
    }

    /**
     * 游戏中心: the user center (login first when nobody is logged in).
     */
    public void startGameCenter() {
        // Opens on TlSdk's current activity.
        API.getInstance().accountCenter(TlSdk.getInstance().getActivity());
    }

    /**
     * These empty hooks accept the forwarded calls and do nothing.
     */
    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStop(Activity activity) {
    }

    /**
     * The float button's window goes with the SDK's activity.
     */
    public void onDestroy(Activity activity) {
        // Only the activity TlSdk holds tears down the float view; destroying any other activity
        // leaves it in place.
        if (activity == TlSdk.getInstance().getActivity()) {
            FloatView.getInstance().onDestroyFloatView();
        }
    }

    public void onRestart(Activity activity) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The only result forwarded onward; it goes to OauthCheckUtil, which handles that login
        // flow.
        OauthCheckUtil.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
