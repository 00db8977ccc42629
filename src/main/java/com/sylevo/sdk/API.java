/*
 * Exposes the SDK's public entry points as one eagerly created singleton that a game host calls
 * for init, login, pay, role reporting and Activity lifecycle events. Most calls are forwarded to
 * ConnectSdk, TlSdk or ControlCenter, and most lifecycle callbacks notify ConnectSdk first and
 * then ModuleLifecycleConfig. The ICommonApi overloads take common bean types, convert them by a
 * JSON round trip into the SDK's own beans and delegate to the native overloads. Init callbacks
 * are wrapped so results come back to the caller as common types. A role report goes to the
 * third-party SDK, the report server, the log reporter and the stored role data, in that order.
 */
package com.sylevo.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.sylevo.PayParams;
import com.sylevo.SDKCallBack;
import com.sylevo.TlSdk;
import com.sylevo.UserExtraData;
import com.sylevo.connect.ConnectSdk;
import com.sylevo.logreport.LogReportUtils;
import com.sylevo.manager.ConfigManager;
import com.sylevo.module.ModuleLifecycleConfig;
import com.sylevo.sdk.agreement.AgreementUtil;
import com.sylevo.sdk.dialog.AuthenticationDialog;
import com.sylevo.sdk.dialog.BindingPhoneDialog;
import com.sylevo.sdk.dialog.UserCenterDialog;
import com.sylevo.sdk.floatView.FloatView;
import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.model.ActivityRoleData;
import com.sylevo.sdk.model.ExtensionBean;
import com.sylevo.sdk.model.ReportResult;
import com.sylevo.sdk.model.SDKUser;
import com.sylevo.sdk.net.http.Callback;
import com.sylevo.sdk.net.http.PostFormBuilder;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.net.utilss.MD5;
import com.sylevo.sdk.statistics.util.ToastUtils;
import com.sylevo.sdk.utils.CommonUtils;
import com.sylevo.sdk.utils.HttpUtils;
import com.sylevo.sdk.utils.JsonUtils;
import com.sylevo.third.ThirdSdkManager;
import com.solvovex.sdk.bean.CommonExtensionBean;
import com.solvovex.sdk.bean.CommonPayParams;
import com.solvovex.sdk.bean.CommonSdkUser;
import com.solvovex.sdk.bean.CommonUserExtraBean;
import com.solvovex.sdk.callback.ICommonAgreementCallback;
import com.solvovex.sdk.callback.ICommonApi;
import com.solvovex.sdk.callback.ICommonSDKCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供demo集成sdk调用的的对外接口类（SDK API）
 */
public class API implements ICommonApi {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static API mInstance = new API();
    /**
     * 竖屏
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    /**
     * 横屏
     */
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    /**
     * 不锁定
     */
    public static final int SCREEN_ORIENTATION_AUTO = 2;
    /**
     * Retry counter for reportMainSdk failures. It is one field shared by every pending report,
     * and it is reset to 0 on any server response or once the retry limit is reached.
     */
    private int cnt = 0;

    private API() {

    }

    /**
     * get instance
     */
    public static API getInstance() {
        return mInstance;
    }

    /**
     * 初始化sdk 在BaseTlApp初始化之后使用
     *
     * @param callBack 回调监听
     * @throws NullPointerException
     */
    public void initSDK(Activity act, Bundle gameParam, SDKCallBack callBack) throws NullPointerException {
        // Init runs only after TlSdk records that the application-level onAppCreate ran. Otherwise
        // the caller just sees a toast and the callback is never invoked.
        if (TlSdk.getInstance().isAppCreate()) {
            ConnectSdk.getInstance().initSDK(act, gameParam, callBack);
        } else {
            ToastUtils.toastShow(act, "BaseTlApp 没有初始化");
        }
    }

    /**
     * 登录
     */
    @Override
    public void login(Activity activity) {
        // Without a network the call returns silently and no callback fires.
        if (CommonUtils.isNetWorkAvailable(activity))
            ConnectSdk.getInstance().sdkLogin(activity);
    }

    @Override
    public void logout(Activity activity) {
        ConnectSdk.getInstance().sdkLogout(activity);
    }

    @Override
    public void exit(Activity activity) {
        ConnectSdk.getInstance().sdkExit(activity);
    }

    @Override
    public void pay(Activity activity, CommonPayParams commonPayParams) {
        // Converts to the SDK's PayParams, then takes the same path as the native pay overload.
        pay(activity, getPayParams(commonPayParams));
    }


    private PayParams getPayParams(CommonPayParams commonPayParams) {
        // The JSON round trip copies only fields whose serialized names match between the two
        // classes. Fields with no match in PayParams keep their defaults.
        return JsonUtils.fromJson(JsonUtils.toJson(commonPayParams), PayParams.class);
    }


    /**
     * 上传扩展数据
     */
    @Override
    public void reportUserInfo(Activity activity, CommonUserExtraBean commonUserExtraBean) {
        reportUserInfo(activity, getUserExtraBean(commonUserExtraBean));
    }

    private UserExtraData getUserExtraBean(CommonUserExtraBean commonUserExtraBean) {
        return JsonUtils.fromJson(JsonUtils.toJson(commonUserExtraBean), UserExtraData.class);
    }


    /**
     * Order matters here. Non-official channels pass the data to the third-party SDK before the
     * dataType check, so that SDK also sees out-of-range types, while the report server, log
     * reporter and role data only see types 1 through 6.
     */
    public void reportUserInfo(Activity activity, UserExtraData userExtraData) {
        if (!ConnectSdk.getInstance().isOffical()) {
            ThirdSdkManager.getThirdSdk().submitExtraData(userExtraData);
        }
        // The accepted range is 1 to 6 inclusive. For example, 0 or 7 shows a toast and stops
        // here.
        if (userExtraData.getDataType() < 1 || userExtraData.getDataType() > 6) {
            ToastUtils.toastShow(activity, "error datatype:" + userExtraData.getDataType() + "!上报数据datatype不能大于6也不能小于1");
            return;
        }
        Logger.i("reportUserInfo type is " + userExtraData.getDataType());
        reportMainSdk(userExtraData);
        LogReportUtils.getDefault().submitExtendData(activity, userExtraData);
        // Runs right after the report is queued, so it does not wait for the server's answer.
        setRoleInfo(userExtraData);
    }


    /**
     * 联网向服务器上传游戏角色数据
     *
     * @param userExtraData
     */
    private void reportMainSdk(final UserExtraData userExtraData) {
        if (userExtraData != null) {
            Logger.i("reportMainSdk: " + userExtraData.toString());
        }
        // Builds a form POST to the report endpoint. Every value below is added as a string.
        PostFormBuilder builder = HttpUtils.getInstance().postREPORT_URL();

        // additional_parameters is sent only when it is non-empty. A value that parses as a JSON
        // object is re-serialized, and one that fails to parse is sent as an empty string rather
        // than left out.
        if (!TextUtils.isEmpty(userExtraData.getAdditionalParameters())) {
            try {
                JSONObject jsonObject = new JSONObject(userExtraData.getAdditionalParameters());
                builder.addParams("additional_parameters", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                builder.addParams("additional_parameters", "");
            }

        }
        // Seconds since the epoch. The same value goes into both time and the sign input, so the
        // two must stay in step.
        long time = System.currentTimeMillis() / 1000;
        builder.addParams("time", time + "");
        // The sign is the MD5 of app id, time and a fixed suffix joined as one string. For
        // example, app id 100 and time 5 give an input that starts with 1005, followed by the
        // suffix.
        builder.addParams("sign",
                MD5.getMD5String(BaseInfo.gAppId + time + "YOUR_SIGN_SALT"));
        // With no logged-in user, userid and uname are both sent as nologin.
        builder.addParams("appid", BaseInfo.gAppId)
                .addParams("userid",
                        TlSdk.getInstance().getUser() == null ? "nologin" : TlSdk.getInstance().getUser().getUserID())
                .addParams("dataType", userExtraData.getDataType() + "")
                .addParams("event_type", userExtraData.getEvent_type())
                .addParams("extData", getExtData(userExtraData))
                .addParams("serverID", userExtraData.getServerID())
                .addParams("serverName", userExtraData.getServerName())
                .addParams("roleID", userExtraData.getRoleID())
                .addParams("roleName", userExtraData.getRoleName())
                .addParams("roleLevel", userExtraData.getRoleLevel())
                .addParams("moneyNum", userExtraData.getMoneyNum())
                .addParams("role_create_time", userExtraData.getRoleCreateTime() + "")
                .addParams("fight", userExtraData.getPower() + "")
                .addParams("role_career", userExtraData.getOccupationName())
                .addParams("role_sex", userExtraData.getSex())
                .addParams("vip_level", userExtraData.getVip() + "")
                .addParams("uname",
                        TlSdk.getInstance().getUser() != null ? TlSdk.getInstance().getUser().getUsername() + "" : "nologin")
                .build().execute(new Callback<ReportResult>(ReportResult.class) {

            @Override
            protected void onNext(ReportResult result) {
                // Any response clears the shared retry count, even one whose info does not report
                // success.
                cnt = 0;
                // Only success == 1 is logged. Other results are dropped without a retry, because
                // onNext never retries.
                if (result.getInfo() != null && result.getInfo().getSuccess() == 1) {
                    Logger.i("report suc : " + userExtraData.getDataType());
                }
            }

            @Override
            protected void onError(int errno, String error, String log) {
                // 失败时最多重试5次
                if (cnt < 5) {
                    // Each failure sends the same data again with a new time and sign. With cnt
                    // going 0 to 5, that is at most 5 retries after the first attempt, 6 sends in
                    // all, and then the counter resets.
                    cnt++;
                    reportMainSdk(userExtraData);
                } else {
                    cnt = 0;
                }
            }
        });

    }


    /**
     * 向服务器上传数据
     */
    private String getExtData(UserExtraData userExtraData) {
        // Packs the secondary role fields into one JSON string for the extData form field. If a
        // put throws, the fields added so far are still returned.
        JSONObject jo = new JSONObject();
        try {
            jo.put("role_create_time", userExtraData.getRoleCreateTime());
            jo.put("balance", userExtraData.getBalance());
            jo.put("reincarnation", userExtraData.getReincarnation());
            //帮派
            jo.put("guildId", userExtraData.getGuildId());
            jo.put("guildName", userExtraData.getGuildName());
            jo.put("guildLevel", userExtraData.getGuildLevel());
            //会长
            jo.put("guildLeader", userExtraData.getGuildLeader());

            jo.put("occupationId", userExtraData.getOccupationId());
            jo.put("roleGradeDesc", userExtraData.getRoleGradeDesc());
            jo.put("roleGradeUTime", userExtraData.getRoleGradeUTime());
            jo.put("totalPayAmount", userExtraData.getTotalPayAmount());
            jo.put("totalOnlineTime", userExtraData.getTotalOnlineTime());

        } catch (Exception e) {

        }
        return jo.toString();
    }

    /**
     * 支付
     */
    public void pay(Activity activity, PayParams payParams) {
        ConnectSdk.getInstance().sdkPay(activity, payParams);
    }

    /**
     * 打开游戏中心
     */
    public void startGameCenter() {
        ConnectSdk.getInstance().startGameCenter();
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        // Maps the API constants to Android orientation values through ControlCenter. This only
        // stores the value and does not rotate any activity.
        ControlCenter.getInstance().setScreenOrientation(screenOrientation);
    }

    @Override
    public void onAppCreate(Application app) {
        TlSdk.getInstance().onAppCreate(app);
    }

    @Override
    public void onAppAttachBaseContext(Application app, Context context) {
        TlSdk.getInstance().onAppAttachBaseContext(app, context);
    }

    /**
     * 用户中心
     */
    public void accountCenter(Activity activity) {
        Logger.i("unity accountCenter");
        // A missing user, user id or session id sends the player to login instead of opening the
        // user center.
        if (TlSdk.getInstance().getUser() == null) {
            API.getInstance().login(activity);
            return;
        }
        if (TextUtils.isEmpty(TlSdk.getInstance().getUserId()) || TextUtils.isEmpty(TlSdk.getInstance().getUser().getSessionid())) {
            API.getInstance().login(activity);
            return;
        }
        // Shown through the platform FragmentManager of the given activity.
        new UserCenterDialog().show(activity.getFragmentManager(), "userCenterDialog");

    }

    /**
     * 获取用户uid
     */
    public String getUid() {
        return ControlCenter.getInstance().getUserID();
    }

    /**
     * onCreate
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Logger.e("onCreate");
        // Unlike most other lifecycle callbacks, this one notifies only ModuleLifecycleConfig and
        // not ConnectSdk.
        ModuleLifecycleConfig.getInstance().onCreate(activity, savedInstanceState);
    }

    /**
     * 显示隐私协议
     *
     * @param activity
     * @param iAgreementCallback
     */
    public void showAgreement(Activity activity, AgreementUtil.IAgreementCallback iAgreementCallback) {
        // A null activity returns silently, because there is nothing to show a toast on. A null
        // callback is reported with a toast.
        if (activity == null) {
            return;
        }
        if (iAgreementCallback == null) {
            ToastUtils.toastShow(activity, "隐私政策弹窗回调对象null");
            return;
        }

        AgreementUtil.showAgreement(activity, iAgreementCallback);
    }


    @Override
    public void showAgreement(Activity act, ICommonAgreementCallback iAgreementCallback) {
        if (act == null) {
            return;
        }
        if (iAgreementCallback == null) {
            ToastUtils.toastShow(act, "隐私政策弹窗回调对象null");
            return;
        }

        // Adapts the common callback to AgreementUtil's own interface and passes onFinish straight
        // through.
        AgreementUtil.showAgreement(act, new AgreementUtil.IAgreementCallback() {
            @Override
            public void onFinish() {
                iAgreementCallback.onFinish();
            }
        });
    }

    @Override
    public void initSDK(Activity act, Bundle gameParam, ICommonSDKCallBack iCommonSDKCallBack) {
        // A null activity stops silently. A null callback shows a toast and stops, so init never
        // starts without a receiver for its results.
        if (act == null) {
            return;
        }
        if (iCommonSDKCallBack == null) {
            ToastUtils.toastShow(act, "initSDK 回调对象为空");
            return;
        }
        // Relays each SDKCallBack event one to one. User and extension beans are converted by JSON
        // round trip first.
        API.getInstance().initSDK(act, gameParam, new SDKCallBack() {

            @Override
            public void onInitResult(int code) {
                iCommonSDKCallBack.onInitResult(code);
            }

            @Override
            public void onLogoutResult(int code) {
                iCommonSDKCallBack.onLogoutResult(code);
            }

            @Override
            public void onExitResult(boolean exit) {
                iCommonSDKCallBack.onExitResult(exit);
            }

            @Override
            public void onLoginResult(SDKUser user) {
                iCommonSDKCallBack.onLoginResult(getSdkUser(user));
            }

            @Override
            public void onLoginFail() {
                iCommonSDKCallBack.onLoginFail();
            }

            @Override
            public void onPayResult(int code) {
                iCommonSDKCallBack.onPayResult(code);
            }

            @Override
            public void onExtension(ExtensionBean extensionBean) {
                iCommonSDKCallBack.onExtension(getExtensionBean(extensionBean));
            }

            @Override
            public void onAuthentication(SDKUser user) {
                iCommonSDKCallBack.onAuthentication(getSdkUser(user));
            }
        });
    }

    /**
     * Null stays null instead of being serialized.
     */
    private CommonExtensionBean getExtensionBean(ExtensionBean bean) {
        if (bean == null) {
            return null;
        }
        return JsonUtils.fromJson(JsonUtils.toJson(bean), CommonExtensionBean.class);
    }

    private CommonSdkUser getSdkUser(SDKUser user) {
        if (user == null) {
            return null;
        }
        return JsonUtils.fromJson(JsonUtils.toJson(user), CommonSdkUser.class);
    }

    /**
     * onLauncherCreate
     */
    public void onLauncherCreate(Activity activity) {
        Logger.e("onLauncherCreate");
        // Here and in the other launcher callbacks, TlSdk is notified before
        // ModuleLifecycleConfig.
        TlSdk.getInstance().onLauncherCreate(activity);
        ModuleLifecycleConfig.getInstance().onLauncherCreate(activity);
    }


    /**
     * onLauncherNewIntent
     */
    public void onLauncherNewIntent(Intent intent) {
        Logger.e("onLauncherCreate");
        TlSdk.getInstance().onLauncherNewIntent(intent);
        ModuleLifecycleConfig.getInstance().onLauncherNewIntent(intent);
    }

    /**
     * onLauncherResume
     */
    public void onLauncherResume(Activity activity) {
        Logger.e("onLauncherResume");
        TlSdk.getInstance().onLauncherResume(activity);
        ModuleLifecycleConfig.getInstance().onLauncherResume(activity);
    }

    @Override
    public void onStart(Activity activity) {
        Logger.e("onStart");
        ModuleLifecycleConfig.getInstance().onStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Logger.e("onPause");
        // The float view is dismissed on every pause. onResume brings it back only if a user is
        // found.
        FloatView.getInstance().ondismiss();
        ConnectSdk.getInstance().onPause(activity);
        ModuleLifecycleConfig.getInstance().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Logger.e("onResume");
        // The float ball is restored only when getUser(activity) finds a user. ConnectSdk and the
        // modules are notified either way.
        if (TlSdk.getInstance().getUser(activity) != null) {
            FloatView.getInstance().resumePop();
        }
        ConnectSdk.getInstance().onResume(activity);

        ModuleLifecycleConfig.getInstance().onResume(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger.e("onNewIntent");
        ConnectSdk.getInstance().onNewIntent(intent);
        ModuleLifecycleConfig.getInstance().onNewIntent(intent);
    }

    @Override
    public void onStop(Activity activity) {
        Logger.e("onStop");
        ConnectSdk.getInstance().onStop(activity);
        ModuleLifecycleConfig.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Logger.e("onDestroy");
        ConnectSdk.getInstance().onDestroy(activity);
        ModuleLifecycleConfig.getInstance().onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Logger.e("onRestart");
        ConnectSdk.getInstance().onRestart(activity);
        ModuleLifecycleConfig.getInstance().onRestart(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        Logger.e("onConfigurationChanged");
        ConnectSdk.getInstance().onConfigurationChanged(config);
        ModuleLifecycleConfig.getInstance().onConfigurationChanged(config);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Logger.e("onSaveInstanceState");
        ConnectSdk.getInstance().onSaveInstanceState(savedInstanceState);
        ModuleLifecycleConfig.getInstance().onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.e("onActivityResult");
        ConnectSdk.getInstance().onActivityResult(requestCode, resultCode, intent);
        ModuleLifecycleConfig.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.e("onRequestPermissionsResult");
        ConnectSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        ModuleLifecycleConfig.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.e("onWindowFocusChanged");
        ModuleLifecycleConfig.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * 透传游戏数据到SDK
     *
     * @param role      当前页面
     * @param methodKey 方法类型
     * @param data      数据
     */
    public void extraChanged(int role, String methodKey, Bundle data) {
        // Passes the game's data to ConnectSdk without any checks.
        ConnectSdk.getInstance().extraChanged(role, methodKey, data);
    }

    /**
     * 绑定手机接口
     *
     * @param activity
     * @param listener
     */
    public void bindPhone(Activity activity, BindingPhoneDialog.BindPhoneListener listener) {
        ControlCenter.getInstance().bindPhone(activity, listener);
    }

    /**
     * 实名认证
     *
     * @param activity
     * @param listener
     */
    public void authentication(Activity activity, AuthenticationDialog.AuthenticationListener listener) {
        ControlCenter.getInstance().authentication(activity, listener);
    }

    public String getChannel() {
        // The channel id comes from the metadata bean held by ConfigManager.
        return ConfigManager.getInstance().getMetaDataBean().getgChannelId();
    }

    /**
     * 空实现
     *
     * @param fitSystemWindows
     */
    public void isFitNotch(boolean fitSystemWindows) {
    }

    /**
     * 设置悬浮窗是否显示
     *
     * @param isShowFloatView true:显示； false:隐藏
     */
    public void setFloatViewVisible(boolean isShowFloatView) {
        // Only stores the flag. showFloatView and hideFloatView also act on FloatView at once.
        BaseInfo.isShowFloatView = isShowFloatView;
    }

    /**
     * 显示悬浮球
     */
    @Override
    public void showFloatView() {
        BaseInfo.isShowFloatView = true;
        FloatView.getInstance().showFloatView();
    }

    /**
     * 隐藏悬浮球
     */
    @Override
    public void hideFloatView() {
        BaseInfo.isShowFloatView = false;
        FloatView.getInstance().hideFloatView();
    }

    public void setRoleInfo(UserExtraData userExtraData) {
        // Role data is stored only for a user with a non-empty token, because that token is copied
        // into the record.
        if (TlSdk.getInstance().getUser() == null || TextUtils.isEmpty(TlSdk.getInstance().getUser().getToken())) {
            return;
        }
        // Builds a new record on each accepted report, so the stored role data is replaced by the
        // latest one.
        ActivityRoleData activityRoleData = new ActivityRoleData();
        activityRoleData.setGameId(ConfigManager.getInstance().getMetaDataBean().getgAppId());
        activityRoleData.setRoleName(userExtraData.getRoleName());
        activityRoleData.setRoleId(userExtraData.getRoleID());
        activityRoleData.setServerId(userExtraData.getServerID());
        activityRoleData.setServerName(userExtraData.getServerName());
        activityRoleData.setToken(TlSdk.getInstance().getUser().getToken());
        // The create time is stored as its decimal string.
        activityRoleData.setRoleTime(String.valueOf(userExtraData.getRoleCreateTime()));
        activityRoleData.setDataType(userExtraData.getDataType());
        TlSdk.getInstance().setActivityRoleData(activityRoleData);
    }

}
