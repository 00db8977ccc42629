/*
 * Exposes a set of @JavascriptInterface methods to a page and turns each call into work on the
 * activity's main thread, answering through whichever callback the constructor got. Exactly one of
 * the two callback fields is set. On an SDK page only close reports back, and on a game page every
 * method but close does. The other calls still run their own UI, such as the dialogs and the
 * browser. Every method posts a Runnable with runOnUiThread and returns at once, so the page gets
 * no return value and learns results only through the callback name it passed.
 */
package com.sylevo.sdk.webview.js;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.sylevo.sdk.dialog.AuthenticationDialog;
import com.sylevo.sdk.dialog.BindingPhoneDialog;
import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.model.FcmData;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.statistics.util.ToastUtils;

/**
 * The bridge a page reaches as window.h5And. Pages shown by the SDK (WebViewDialog,
 * CommonWebActivity) pass an IWebjsCallback, an H5 game (H5Webview) an IH5GamejsCallback, which
 * gets the answers to hand back to the page's callback function. JS calls arrive on the WebView's
 * JavaBridge thread, so each one runs on the main thread.
 */
public class WebJs {

    /**
     * Used both to post to the main thread and as the context for intents and for the dialogs'
     * fragment manager.
     */
    private Activity activity;
    /**
     * Set only by the first constructor and null otherwise; only close uses it.
     */
    private IWebjsCallback webjsCallback;
    /**
     * Null on an SDK page; every method null-checks it, so a call meant for a game page does
     * nothing there beyond its own UI.
     */
    private IH5GamejsCallback gamejsCallback;

    public WebJs(Activity activity, IWebjsCallback webjsCallback) {
        this.activity = activity;
        this.webjsCallback = webjsCallback;
    }

    public WebJs(Activity activity, IH5GamejsCallback gamejsCallback) {
        this.activity = activity;
        this.gamejsCallback = gamejsCallback;
    }

    /**
     * h5And.close(): closes the dialog or page that shows the page.
     */
    @JavascriptInterface
    public void close() {
        // Does nothing when the bridge was built for a game page, since webjsCallback is then
        // null.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webjsCallback != null) {
                    webjsCallback.onClose();
                }
            }
        });
    }

    /**
     * h5And.openUrl(url): opens the url in the app that handles it (browser, QQ, ...).
     */
    @JavascriptInterface
    public void openUrl(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no installed app can handle the url, startActivity throws; the error is
                // logged and the player gets a toast instead of a crash.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Logger.e("openUrl: " + e.getMessage());
                    ToastUtils.toastShow(activity, "未安装可打开该链接的应用");
                }
                // The game callback is told of the url even when no app could open it, since this
                // runs after the try either way.
                if (gamejsCallback != null) {
                    gamejsCallback.openUrl(url);
                }
            }
        });
    }

    /**
     * h5And.authenticationVerify(state, callback): opens the real-name form. The game page's
     * function callback gets {state: 1, "age": age} once verified, {state: 0} when closed.
     */
    @JavascriptInterface
    public void authenticationVerify(final String state, final String callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new dialog on each call; state and callback are captured and handed back
                // unchanged, with the verified user's info on success and null on failure.
                AuthenticationDialog authenticationDialog = new AuthenticationDialog();
                authenticationDialog.setAuthenticationListener(new AuthenticationDialog.AuthenticationListener() {
                    @Override
                    public void onSuccess(FcmData.InfoBean infoBean) {
                        if (gamejsCallback != null) {
                            gamejsCallback.onAuthenticationVerify(state, callback, infoBean);
                        }
                    }

                    @Override
                    public void onFail() {
                        if (gamejsCallback != null) {
                            gamejsCallback.onAuthenticationVerify(state, callback, null);
                        }
                    }
                });
                authenticationDialog.show(activity.getFragmentManager(), "authenticationDialog");
            }
        });
    }

    /**
     * h5And.phoneVerify(state, callback): the game page's function callback gets {state: 1} when
     * the account has a bound phone; otherwise the bind form opens first, and closing it gives
     * {state: 0}.
     */
    @JavascriptInterface
    public void phoneVerify(final String state, final String callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The login answer held in BaseInfo decides: getBindPhone() == 1 answers true at
                // once with no dialog, while a missing login answer or info falls through to the
                // bind form.
                if (BaseInfo.loginReturn != null && BaseInfo.loginReturn.getInfo() != null
                        && BaseInfo.loginReturn.getInfo().getBindPhone() == 1) {
                    if (gamejsCallback != null) {
                        gamejsCallback.onPhoneVerify(state, callback, true);
                    }
                    return;
                }
                BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
                bindingPhoneDialog.setUpdateType(0);
                // Both outcomes answer through onPhoneVerify with the original state and callback:
                // true after a successful bind, false when the form reports failure.
                bindingPhoneDialog.setBindPhoneListener(new BindingPhoneDialog.BindPhoneListener() {
                    @Override
                    public void onSuccess() {
                        if (gamejsCallback != null) {
                            gamejsCallback.onPhoneVerify(state, callback, true);
                        }
                    }

                    @Override
                    public void onFail() {
                        if (gamejsCallback != null) {
                            gamejsCallback.onPhoneVerify(state, callback, false);
                        }
                    }
                });
                bindingPhoneDialog.show(activity.getFragmentManager(), "bindingPhoneDialog");
            }
        });
    }

    /**
     * h5And.showAdvert(admsgType, params, callback): handed to the game's web view.
     */
    @JavascriptInterface
    public void showAdvert(final String admsgType, final String params, final String callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the game callback handles adverts; on an SDK page the call is dropped.
                if (gamejsCallback != null) {
                    gamejsCallback.showAdvert(admsgType, params, callback);
                }
            }
        });
    }

    /**
     * h5And.getDeviceInfo(callback): the game page's function callback gets
     * {"systemversion", "devicebrand", "model"}.
     */
    @JavascriptInterface
    public void getDeviceInfo(final String callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (gamejsCallback != null) {
                    // Read from android.os.Build at call time: the OS release string such as "13"
                    // rather than the API level, then brand and model.
                    gamejsCallback.onGetDeviceInfo(Build.VERSION.RELEASE, Build.BRAND, Build.MODEL, callback);
                }
            }
        });
    }

    /**
     * For pages the SDK shows in a dialog or activity.
     */
    public interface IWebjsCallback {
        /**
         * Called on the main thread, from the close runnable.
         */
        void onClose();
    }

    /**
     * For an H5 game's web view, which hands each answer to the page's function callback.
     */
    public interface IH5GamejsCallback {
        /**
         * Each method runs on the main thread; the String callback is the name the page gave,
         * passed through untouched for the implementer to call back in the page.
         */
        void openUrl(String url);

        /**
         * userBean is null when the real-name form reports failure.
         */
        void onAuthenticationVerify(String state, String callback, FcmData.InfoBean userBean);

        /**
         * phoneState is true when the account already has a bound phone or binding succeeded.
         */
        void onPhoneVerify(String state, String callback, boolean phoneState);

        void showAdvert(String admsgType, String params, String callback);

        void onGetDeviceInfo(String systemversion, String devicebrand, String model, String callback);
    }
}
