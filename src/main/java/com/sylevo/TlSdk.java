/*
 * Holds the single SDK object that an Android game app drives through its lifecycle, keeping the
 * shared state that the other calls read and write. onAppAttachBaseContext loads the manifest
 * meta-data and the SDK parameters, and onAppCreate starts the modules and log reporting.
 * setContext stores the current Activity, which is later used for user storage, the order
 * database, toasts and dialogs. onLoginResult posts the login extension JSON to the server; on
 * success it caches and writes the returned user, then notifies the optional third-party auth
 * listener and then each registered SDKListener. loginResult builds the user from a LoginReturn
 * and also starts order re-checks, the anti-addiction notice and log reports. getMetaData and
 * getSDKParams return null until onAppAttachBaseContext has run.
 */
package com.sylevo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.sylevo.connect.ConnectSdk;
import com.sylevo.logreport.LogReportUtils;
import com.sylevo.module.ModuleLifecycleConfig;
import com.sylevo.sdk.callbackadapter.ExtraChangedCallBackAdapter;
import com.sylevo.sdk.dialog.AuthenticationNoticeDialogn;
import com.sylevo.sdk.dialog.CommomDialog;
import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.login.RegisterConstant;
import com.sylevo.sdk.model.ActivityRoleData;
import com.sylevo.sdk.model.ExtLoginResult;
import com.sylevo.sdk.model.LoginReturn;
import com.sylevo.sdk.model.SDKUser;
import com.sylevo.sdk.net.http.Callback;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.sql.dao.Order;
import com.sylevo.sdk.sql.utils.OrderDbUtils;
import com.sylevo.sdk.statistics.util.ToastUtils;
import com.sylevo.sdk.utils.ClassInvokeUtils;
import com.sylevo.sdk.utils.FileIODriver;
import com.sylevo.sdk.utils.FileIOUtils;
import com.sylevo.sdk.utils.FileManagerUtils;
import com.sylevo.sdk.utils.HttpUtils;
import com.sylevo.sdk.utils.RUtils;
import com.sylevo.sdk.utils.UserUtils;
import com.sylevo.sdk.widget.LoadingDialog;
import com.sylevo.sdk.worker.QueryWorker;
import com.sylevo.third.ThirdSdkManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class TlSdk {
    /**
     * Set only by the first onAppCreate call. isAppCreate and the error toast in onLoginResult
     * both test whether it is still null.
     */
    public Application application;
    /**
     * Stays null until onAppAttachBaseContext loads it from the properties file named in the
     * meta-data.
     */
    public SDKParams developInfo;
    private Context mBaseContext;
    /**
     * In-memory copy of the logged-in user. getUser() fills it lazily from storage, both login
     * paths overwrite it, and setUserNull clears it.
     */
    private SDKUser user = null;
    private ActivityRoleData activityRoleData = new ActivityRoleData();
    /**
     * The Activity given to setContext. It is passed as the Context for user storage, the order
     * database, toasts and the error dialog, so those calls see null until setContext runs.
     */
    private Activity context;
    private static TlSdk instance;
    /**
     * Created on the main looper in the constructor and never reassigned in this class, so
     * runOnMainThread posts through it.
     */
    private Handler mainThreadHandler;
    private List<SDKListener> listeners;
    private List<MainActivityCallback> activityCallbacks;
    private List<LauncherActivityCallback> launcherActivityCallbacks;
    private ExtraChangedCallBackAdapter extraChangedCallBackAdapter;
    /**
     * A single optional listener. onLoginResult tells it the outcome before any SDKListener, and
     * on a request error it replaces the toast and the error dialog.
     */
    private onThirdSDKAuthResultListener onAuthResult;
    /**
     * Counts onNext responses from onLoginResult. It is used only to decide whether to write a log
     * line.
     */
    private int authTime = 0;
    private Bundle metaData;


    /**
     * The constructor is private so that instances come only from getInstance. The callback lists
     * start empty.
     */
    private TlSdk() {
        mainThreadHandler =new Handler(Looper.getMainLooper());
        listeners = new ArrayList<>();
        activityCallbacks = new ArrayList<>(1);
        launcherActivityCallbacks =new ArrayList<>(1);
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static TlSdk getInstance() {
        if (instance == null) {
            instance = new TlSdk();
        }
        return instance;
    }

    public Handler getMainThreadHandler() {
        return mainThreadHandler;
    }



    /**
     * 获取切片包中的SDK基本属性
     */
    public SDKParams getSDKParams() {
        return developInfo;
    }

    /**
     * 获取清单文件中的数据
     */
    public Bundle getMetaData() {
        return metaData;
    }


    /**
     * 添加sdk回调
     */
    public void setSDKListener(SDKListener sdkListener) {
        // contains compares with equals, so a listener already in the list is not added twice. A
        // null listener is ignored.
        if (!listeners.contains(sdkListener) && sdkListener != null) {
            listeners.add(sdkListener);
        }
    }

    public void setLauncherActivityCallbacks(LauncherActivityCallback launcherActivityCallback){
        if (!launcherActivityCallbacks.contains(launcherActivityCallback) && launcherActivityCallback != null) {
            launcherActivityCallbacks.add(launcherActivityCallback);
        }
    }


    public Application getApplication() {
        return application;
    }

    public Context getBaseContext() {
        return mBaseContext;
    }

    /**
     * Always goes to UserUtils under the "user" key with the given Context and hands over the
     * cached user, without updating the cache.
     */
    public SDKUser getUser(Context context) {
        return UserUtils.getUserData("user", context, user);
    }

    /**
     * Returns the cache when present. Otherwise, if an Activity is set, it loads from storage
     * under "user" and caches the result. A null load leaves the cache empty, so the next call
     * reads storage again.
     */
    public SDKUser getUser() {
        if (user != null) {
            return user;
        } else if (context != null) {
            return user = UserUtils.getUserData("user", context, null);
        }
        return null;
    }

    /**
     * Clears only the cache. The next getUser() call, with an Activity set, reads storage again.
     */
    public void setUserNull() {
        user = null;
        Logger.e("user=null");
    }

    /**
     * Application OnCreate调用
     */
    public void onAppCreate(Application application) {
        Logger.i("application onAppCreate1, ");
        // A second call returns here, so module setup and log-report setup run once for each
        // Application.
        if (this.application != null){
            return;
        }
        this.application = application;
        //模块集成
        ModuleLifecycleConfig.getInstance().onAppCreate(application);

        //初始化日志上报
        LogReportUtils.getDefault().initLogReport(application);
    }


    /**
     * 请务必在Application attachBaseContext（Context base）中进行如下调用
     */
    public void onAppAttachBaseContext(Application application, Context baseContext) {
        Logger.i("application attachBaseContext1");

        //关闭反馈问题弹窗
        ClassInvokeUtils.closeAndroidPDialog();

        Logger.init(application);
        // Stored before the meta-data read, because that read takes this Context.
        this.mBaseContext = baseContext;

        //获取AndroidManifest.xml 中的信息
        metaData = PluginFactory.getInstance().getMetaData(this.mBaseContext);
        ModuleLifecycleConfig.getInstance().onAppAttachBaseContext(application, baseContext);

        // Uses sylevo_params.properties when the manifest has no SDK_PARAMS_FILE_NAME entry.
        String paramFileName = metaData.getString("SDK_PARAMS_FILE_NAME", "sylevo_params.properties");
        // SDK parameters are read through the base context, with the file name taken from the
        // meta-data lookup just above.
        developInfo = PluginFactory.getInstance().getSDKParams(baseContext, paramFileName);
    }

    /**
     * Activity创建时调用
     */
    public void setContext(Activity mainActivity) {
        this.context = mainActivity;
    }

    /**
     * 判断是否为主进程
     *
     * @param application
     * @return true or false
     */
    private boolean isMainProgress(Application application) {
        //如果不是主进程名或者主进程名为空的时候直接return
        try {
            // Compares the current process name with the package name. For example, process
            // "com.example.game:push" with package "com.example.game" gives false. On API 28 and
            // above the name comes from Application.getProcessName; below that it comes through
            // reflection.
            String mainProcessName = application.getPackageName();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mainProcessName = Application.getProcessName();
                Logger.i("above api 28, isMainProgress processName " + mainProcessName);
            } else {
                mainProcessName = getCurrentProcessNameByActivityThread();
                Logger.i("below api 28, isMainProgress processName " + mainProcessName);
                // An empty name from reflection counts as the main process, and so does any
                // exception thrown below.
                if (TextUtils.isEmpty(mainProcessName)) {
                    return true;
                }
            }
            if (application.getPackageName().equals(mainProcessName)) {
                return true;
            } else {

                return false;
            }
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Calls the static ActivityThread.currentProcessName by reflection. It returns "" when the
     * class or method can't be reached, when the call fails, or when the result is not a String.
     */
    public static String getCurrentProcessNameByActivityThread() {
        String processName = "";
        String ACTIVITY_THREAD="android.app.ActivityThread";
        String CURRENT_PROCESS_NAME ="currentProcessName";
        try {
            // Passing false loads the class without running its static initializers.
            @SuppressLint("PrivateApi") @SuppressWarnings("rawtypes") final Class activityThread = Class.forName(ACTIVITY_THREAD, false, Application.class.getClassLoader());
            final Method methodOfActivityThread = activityThread.getDeclaredMethod(CURRENT_PROCESS_NAME);
            methodOfActivityThread.setAccessible(true);
            // The method is static, so it is invoked with a null receiver.
            final Object obj = methodOfActivityThread.invoke(null);
            if (obj instanceof String) {
                processName=(String)obj;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processName;
    }

    public void initThird() {
        ThirdSdkManager.getThirdSdk().initSdk();
    }


    /**
     * 在主线程执行
     *
     * @param runnable 任务
     */
    public void runOnMainThread(Runnable runnable) {
        // Passes the stored Activity on as the last fallback target.
        runOnMainThread(getActivity(), runnable);
    }

    /**
     * Tries the main-thread handler first, then the stored Activity, then the Activity passed in.
     * If none is available the runnable is dropped.
     */
    public void runOnMainThread(Activity mainActivity, Runnable runnable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (context != null) {
            context.runOnUiThread(runnable);
        } else if (mainActivity != null) {
            mainActivity.runOnUiThread(runnable);
        }
    }


    public Activity getActivity() {
        return context;
    }

    /**
     * sdk接口回调
     */
    public void onResult(int code, final String msg) {
        // Calls each registered listener in the order it was added, on the caller's thread.
        for (SDKListener sdkListener : listeners) {
            sdkListener.onResult(code, msg);
        }
    }


    /**
     * Builds an SDKUser from the login info. Both the token and the session id take the session
     * id. The user is cached and saved under the same "user" key that getUser reads.
     */
    public void loginResult(Activity mainActivity, LoginReturn loginReturn) {
        SDKUser sdkUser = new SDKUser();
        sdkUser.setUserID(loginReturn.getInfo().getUid());
        sdkUser.setUsername(loginReturn.getInfo().getUname());
        sdkUser.setFcm(loginReturn.getInfo().getFcm());
        sdkUser.setBindPhone(loginReturn.getInfo().getBindPhone());
        sdkUser.setToken(loginReturn.getSessionid());
        sdkUser.setSessionid(loginReturn.getSessionid());
        user = sdkUser;
        UserUtils.saveUserData("user", sdkUser, context);
        setWzAwardUserId(loginReturn.getInfo().getUid(), loginReturn.getInfo().getUname());

        // Only the first order with a failed payment is re-queried, keyed by the hash of its order
        // id and using the report interval.
        Order order = OrderDbUtils.getDefault().queryFirstOrderInfoByPayFail(context);
        if (order != null) {
            Logger.e("有支付订单,发起查询");
            ConnectSdk.getInstance().getQueryWorker().checkOrderResult(order.getOrderId().hashCode(), order.getPayParams(), QueryWorker.REPORT_INTERVAL);
        }

        //查询是否有延迟上报
        ConnectSdk.getInstance().getQueryWorker().queryFailReportOrderInfo();
        //防沉迷
        AuthenticationNoticeDialogn.openFCM(mainActivity, loginReturn, loginReturn.getInfo());

        //添加日志上报
        LogReportUtils.getDefault().onLoginReport(loginReturn);
        //留存上报
        LogReportUtils.getDefault().onRetainReport(context);
        //注册上报
        LogReportUtils.getDefault().onRegisterSuccReport(context,loginReturn.getInfo().getUname(),RegisterConstant.register_way);
        //回调给开发者
        for (SDKListener listener : listeners)
            listener.onAuthResult(sdkUser, true);
    }

    /**
     * Each listener receives a null user, with the second flag still true.
     */
    public void loginFailResult() {
        for (SDKListener listener : listeners)
            listener.onAuthResult(null, true);
    }


    /**
     * 登录接口
     */
    public void onLoginResult(final String json, final boolean matrix) {
        // The loading text is looked up by resource name at runtime.
        String loadStr= BaseInfo.gContext.getString(RUtils.addRInfo("string","sylevo_serverentering"));
        // Posts the "extLogin" request with the JSON under "extension". matrix decides whether a
        // progress dialog is shown and is also passed through to each SDKListener.
        HttpUtils.getInstance().postBASE_URL().addDo("extLogin").addParams("extension", json)
                .isShowprogressDia(getActivity(),matrix,loadStr)
                .build().
                execute(new Callback<ExtLoginResult>(ExtLoginResult.class) {
            @Override
            protected void onNext(ExtLoginResult extLoginBean) {
                LoadingDialog.cancelDialogForLoading();
                if (authTime >= 1) {
                    Logger.i("test auth");
                }
                authTime++;
                if (extLoginBean.getInfo() != null) {
                    user = extLoginBean.getInfo();
                    FileIODriver fileIODriver = new FileIODriver.Builder().setObject(user)
                            .setFileName("user.ini").build();
                    FileIOUtils.getInstance().write(context, fileIODriver);
                    if (onAuthResult != null) {
                        onAuthResult.onAuthResult(true, extLoginBean.getRet(), extLoginBean.getMsg(), extLoginBean);
                    } else {
                        Logger.i("onAuthResult listener is null");
                    }
                    for (SDKListener listener : listeners) {
                        Logger.i("onAuthResult now");
                        listener.onAuthResult(extLoginBean.getInfo(), matrix);
                    }
                } else {
                    Logger.e("extLoginBean.getInfo is null");
                    if (onAuthResult != null) {
                        onAuthResult.onAuthResult(false, extLoginBean.getRet(), "接口请求错误,extLoginBean.getInfo() is null", null);
                    } else {
                        Logger.e("接口请求错误,onAuthResult listener is null");
                    }
                }
            }


                    @Override
                    protected void onError(int ret, String exception, String requestId) {
                        LoadingDialog.cancelDialogForLoading();
                        Logger.e("接口请求错误onError：" + exception+ "\nrequestId : "+requestId);
                        if (onAuthResult != null) {
                            onAuthResult.onAuthResult(false, ret, exception, null);
                        } else {
                            if (TlSdk.getInstance().application != null) {
                                ToastUtils.toastLongShow(TlSdk.getInstance().getActivity(), exception);
                            }
                            showMsg(ret,exception);
                    }
            }

            @Override
            public void onErrorData(int ret, String msg,String apiName, String params) {
            }
        });
    }


    public void showMsg(int ret, String msg) {
        // Builds a dialog with one button that the user cannot cancel. Clicking its title quickly
        // deletes the two local config files. For example, clicks 300 ms apart count 1, 2, 3, show
        // a warning at 4, then 5, and at 6 the files are deleted and the dialog is dismissed.
        CommomDialog.getDefault().setTitle("数据错误").setContent(msg + "\n" + "ret : " + ret)
                .setShowOneBtn(true).setDiaCancelable(false)
                .setClickTitleListern(new View.OnClickListener() {
            // The click state lives in this listener instance, so each time the dialog is shown
            // the count starts again from zero.
            public long startClickTime = 0;
            int clickCount = 0;

            @Override
            public void onClick(View view) {
                long newClickTime = System.currentTimeMillis();
                if (startClickTime <= 0) {//首次点击
                    startClickTime = System.currentTimeMillis();
                    clickCount++;
                } else {
                    if (newClickTime - startClickTime < 600) {//两次点击的时间小于600毫秒
                        startClickTime = System.currentTimeMillis();
                        clickCount++;
                        if (clickCount == 6) {
                            FileManagerUtils.delLocalGameId(context, "sylevoGameConfig.ini");
                            FileManagerUtils.delLocalGameId(context, "sylevoGamePlace.ini");
                            ToastUtils.toastShow(context, "您已删除本地广告位和渠道位");
                            CommomDialog.getDefault().dismiss();
                        } else if (clickCount == 4) {
                            ToastUtils.toastShow(context, "您即将删除本地广告位和渠道位");
                        }
                    } else {
                        // A gap of 600 ms or more resets everything, and that click is not
                        // counted. The next quick click counts as the first.
                        startClickTime = 0;
                        clickCount = 0;
                    }
                }
            }
        }).show(context.getFragmentManager(), "onAuthResult");
    }



    public void onLauncherCreate(Activity launcherActivity) {
        try {
            // Creates TLauncherActivity by reflection through its Activity constructor. The new
            // object is not kept, so any effect must come from that constructor. A failure is only
            // logged.
            Class launcherClass = Class.forName("com.sylevo.third.TLauncherActivity");
            Constructor constructor = launcherClass.getDeclaredConstructor(Activity.class);//获取以Activity为参数的构造方法
            constructor.newInstance(launcherActivity);//初始化对象
        } catch (Exception e) {
            Logger.i(e.getMessage() + "\n此为反射腾讯需要的控件,反射失败属于逻辑业务,无需关注");
        }
    }


    public void onLauncherResume(Activity launcherActivity) {
        // Each launcher callback receives the resume call in the order it was registered.
        if (launcherActivityCallbacks == null) return;
        for (LauncherActivityCallback launcherActivityCallback : launcherActivityCallbacks) {
            launcherActivityCallback.onResume(launcherActivity);
        }
    }

    public void onLauncherNewIntent(Intent newIntent) {
        if (launcherActivityCallbacks == null) return;
        for (LauncherActivityCallback launcherActivityCallback : launcherActivityCallbacks) {
            launcherActivityCallback.onNewIntent(newIntent);
        }
    }


    public void setExtraChangedCallBack(ExtraChangedCallBackAdapter adapter) {
        extraChangedCallBackAdapter = adapter;
    }

    public void extraChanged(int role,String methodKey,Bundle data){

        // With no adapter set, the change is dropped.
        if (extraChangedCallBackAdapter != null) {
            extraChangedCallBackAdapter.onExtraChanged(role,methodKey,data);
        }
    }

    /**
     * Holds one listener only: each call replaces the previous one, and passing null turns it off.
     */
    public void setOnAuthResultListener(onThirdSDKAuthResultListener onAuthResultListener) {
        this.onAuthResult = onAuthResultListener;
    }


    public interface onThirdSDKAuthResultListener {
        void onAuthResult(boolean authSuccess, int errCode, String errMsg, ExtLoginResult extLoginBean);
    }

    public boolean isAppCreate(){
        return this.application != null;
    }

    /**
     * 获取用户的ID
     *
     * @return 用户id
     */
    public String getUserId() {
        // Returns "" instead of null when there is no user or the id is empty. It may load the
        // user from storage as a side effect of getUser().
        if (getUser() != null) {
            String userId = getUser().getUserID();
            if (!TextUtils.isEmpty(userId)) {
                return userId;
            }
        }
        return "";
    }

    /**
     * 获取用户名
     *
     * @return 用户名
     */
    public String getUserName() {
        // Follows the same rules as getUserId, applied to the username.
        if (getUser() != null) {
            String userName = getUser().getUsername();
            if (!TextUtils.isEmpty(userName)) {
                return userName;
            }
        }
        return "";
    }

    /**
     * 删除sdk回调
     */
    public void removeSDKListener(SDKListener sdkListener) {
        // Removes one matching entry, compared with equals. A null listener is ignored.
        if (listeners != null && sdkListener != null) {
            listeners.remove(sdkListener);
        }
    }

    /**
     * Recreated after clearActivityRoleData or setActivityRoleData(null), so this never returns
     * null.
     */
    public ActivityRoleData getActivityRoleData() {
        if (activityRoleData == null) {
            activityRoleData = new ActivityRoleData();
        }
        return activityRoleData;
    }

    public void setActivityRoleData(ActivityRoleData roleData) {
        activityRoleData = roleData;
    }

    public void clearActivityRoleData() {
        activityRoleData = null;
    }


    private void setWzAwardUserId(String userId, String userName) {
    }
}
