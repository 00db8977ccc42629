/*
 * Forwards every ICommonApi call from the game to one implementation chosen at run time. The
 * implementation's class name is read from the application's meta-data under CommonApiClassKey,
 * loaded by reflection and cached on first use. A Context must first be stored by onAppCreate or
 * onAppAttachBaseContext; until then each forwarding method finds no implementation and does
 * nothing. Every public method has the same shape: look up the cached instance and pass its
 * arguments through unchanged, dropping the call when the lookup gives null.
 */
package com.solvovex.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.solvovex.sdk.bean.CommonPayParams;
import com.solvovex.sdk.bean.CommonUserExtraBean;
import com.solvovex.sdk.callback.ICommonAgreementCallback;
import com.solvovex.sdk.callback.ICommonApi;
import com.solvovex.sdk.callback.ICommonSDKCallBack;

import java.lang.reflect.Method;

public class ApiCommon implements ICommonApi {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and all callers
     * share the one mContext and mApi.
     */
    private static ApiCommon mApiCommon = new ApiCommon();

    /**
     * Values for setScreenOrientation; they are handed to the implementation as they are, with no
     * range check in this class.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;//竖屏

    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;//横屏

    public static final int SCREEN_ORIENTATION_AUTO = 2;//自动


    /**
     * Meta-data name under which the application manifest gives the fully qualified name of the
     * implementation class.
     */
    private static String ApiClassKey = "CommonApiClassKey";
    /**
     * Cached implementation, set only by a successful getApiClass and never cleared, so the
     * meta-data is read at most until one load succeeds.
     */
    private ICommonApi mApi;
    /**
     * Used only for the package-manager lookup in getApiClass; null until one of the two
     * application callbacks has run.
     */
    private Context mContext;


    public static ApiCommon getInstance() {
        return mApiCommon;
    }

    /**
     * 设置横竖屏
     * 0：竖屏，1：横屏，2：自动
     */
    @Override
    public void setScreenOrientation(int screenOrientation) {
        ICommonApi apiClass = getApiClass();
        if (apiClass != null) {
            apiClass.setScreenOrientation(screenOrientation);
        }
    }

    /**
     * 传入Application
     */
    @Override
    public void onAppCreate(Application application) {
        // Storing the context before getApiClass lets the lookup succeed on this very call, so the
        // implementation receives onAppCreate.
        mContext = application;
        ICommonApi apiClass = getApiClass();
        if (apiClass != null) {
            apiClass.onAppCreate(application);
        }
    }

    @Override
    public void onAppAttachBaseContext(Application application, Context base) {
        if (application != null) {
            mContext = application;
        }
        // When both arguments are non-null the base context wins, because it is assigned last.
        if (base != null) {
            mContext = base;
        }
        ICommonApi apiClass = getApiClass();
        if (apiClass != null) {
            apiClass.onAppAttachBaseContext(application, base);
        }
    }

    /**
     * Activity的onCreate生命周期
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Here and in showAgreement a null activity stops the call; the other forwarders pass null
        // arguments on to the implementation.
        if (activity == null) {
            return;
        }
        ICommonApi apiClass = getApiClass();
        if (apiClass != null) {
            apiClass.onCreate(activity, savedInstanceState);
        }
    }

    /**
     * 显示协议
     */
    @Override
    public void showAgreement(Activity activity, ICommonAgreementCallback agreementCallback) {
        if (activity == null) {
            return;
        }
        ICommonApi apiClass = getApiClass();
        if (apiClass != null) {
            apiClass.showAgreement(activity, agreementCallback);
        }
    }

    /**
     * 初始化SDK
     */
    @Override
    public void initSDK(Activity activity, Bundle savedInstanceState, ICommonSDKCallBack sdkCallBack) {
        // Arguments are forwarded without any checks; the callback is only reached if the
        // implementation calls it.
        ICommonApi apiClass = getApiClass();
        if (apiClass != null) {
            apiClass.initSDK(activity, savedInstanceState, sdkCallBack);
        }
    }

    /**
     * 退出游戏
     */
    @Override
    public void exit(Activity activity) {
        ICommonApi apiClass = getApiClass();
        if (apiClass != null) {
            apiClass.exit(activity);
        }
    }

    /**
     * 游戏支付
     */
    @Override
    public void pay(Activity activity, CommonPayParams payParams) {
        ICommonApi apiClass = getApiClass();
        if (apiClass != null) {
            apiClass.pay(activity, payParams);
        }
    }


    /**
     * 上报用户信息
     */
    @Override
    public void reportUserInfo(Activity activity, CommonUserExtraBean userExtraBean) {
        ICommonApi apiClass = getApiClass();
        if (apiClass != null) {
            apiClass.reportUserInfo(activity, userExtraBean);
        }
    }

    /**
     * Activity的onStart生命周期
     */
    @Override
    public void onStart(Activity activity) {
        ICommonApi apiClass = getApiClass();
        if (apiClass != null) {
            apiClass.onStart(activity);
        }
    }

    /**
     * 登录
     */
    @Override
    public void login(Activity activity) {
        ICommonApi apiClass = getApiClass();
        if (apiClass != null) {
            apiClass.login(activity);
        }
    }

    /**
     * 显示悬浮窗
     */
    @Override
    public void showFloatView() {
        ICommonApi apiClass = getApiClass();
        if (apiClass != null) {
            apiClass.showFloatView();
        }
    }

    /**
     * 隐藏悬浮窗
     */
    @Override
    public void hideFloatView() {
        ICommonApi apiClass = getApiClass();
        if (apiClass != null) {
            apiClass.hideFloatView();
        }
    }

    @Override
    public void logout(Activity activity) {
        ICommonApi apiClass = getApiClass();
        if (apiClass != null) {
            apiClass.logout(activity);
        }
    }


    @Override
    public void onPause(Activity activity) {
        ICommonApi apiClass = getApiClass();
        if (apiClass != null) {
            apiClass.onPause(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        ICommonApi apiClass = getApiClass();
        if (apiClass != null) {
            apiClass.onResume(activity);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        ICommonApi apiClass = getApiClass();
        if (apiClass != null) {
            apiClass.onNewIntent(intent);
        }
    }

    @Override
    public void onStop(Activity activity) {
        ICommonApi apiClass = getApiClass();
        if (apiClass != null) {
            apiClass.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        ICommonApi apiClass = getApiClass();
        if (apiClass != null) {
            apiClass.onDestroy(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        ICommonApi apiClass = getApiClass();
        if (apiClass != null) {
            apiClass.onRestart(activity);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ICommonApi apiClass = getApiClass();
        if (apiClass != null) {
            apiClass.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        ICommonApi apiClass = getApiClass();
        if (apiClass != null) {
            apiClass.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ICommonApi apiClass = getApiClass();
        if (apiClass != null) {
            apiClass.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ICommonApi apiClass = getApiClass();
        if (apiClass != null) {
            apiClass.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ICommonApi apiClass = getApiClass();
        if (apiClass != null) {
            apiClass.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Returns the cached implementation, or loads it: reads the class name from meta-data, finds
     * that class's own static no-argument getInstance (getDeclaredMethod does not see inherited
     * methods) and invokes it with a null receiver. Any failure is printed and gives null without
     * caching, so the next call tries the whole lookup again.
     */
    private ICommonApi getApiClass() {
        if (mApi != null) return mApi;
        // Without a context there is no package manager to ask, and the caller then skips its
        // forwarding.
        if (mContext == null) return null;
        try {
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            // Throws when the application has no meta-data; the catch below turns that into a null
            // result. A non-empty CommonApiClassKey entry names the class that is loaded.
            String apiClassName = appInfo.metaData.getString(ApiClassKey);
            // An absent or empty name gives null and leaves mApi unset.
            if (!TextUtils.isEmpty(apiClassName)) {
                //通过反射获取API实例
                Class<?> clazz = Class.forName(apiClassName);
                Method method = clazz.getDeclaredMethod("getInstance");
                // A class that does not implement ICommonApi makes this cast throw
                // ClassCastException, which the catch below turns into null.
                mApi = (ICommonApi) method.invoke(null);
                return mApi;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
