/*
 * WebView subclass that hosts an H5 game page and answers its JavaScript bridge calls.
 * Construction configures settings, exposes a WebJs bridge named h5And, and installs clients that
 * show a loading dialog during loads and report finished loads to a WebViewLoadProcess. Bridge
 * callbacks such as onAuthenticationVerify build a JSON object and pass it to load. load checks
 * the callback name and runs it as a javascript: URL through loadwebUrl. The Context given to the
 * constructors must be an Activity, because both the bridge and the loading dialog cast it.
 */
package com.sylevo.sdk.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.model.FcmData;
import com.sylevo.sdk.net.net.NetworkCheck;
import com.sylevo.sdk.webview.callback.WebViewLoadProcess;
import com.sylevo.sdk.webview.js.WebJs;
import com.sylevo.sdk.widget.LoadingDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:扩展 WebChromeClient WebViewClient
 */
public class H5Webview extends WebView implements WebJs.IH5GamejsCallback {

    /**
     * Accepts one or more JavaScript identifiers joined by dots, such as game.onVerify; any name
     * containing brackets, spaces or semicolons fails the match.
     */
    private static final Pattern JS_FUNCTION_NAME =
            Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");
    
    RelativeLayout.LayoutParams layoutParams;
    /**
     * Keeps the loading dialog from being shown again on every progress tick until the load
     * completes.
     */
    boolean isShowLoading = false; //展示load信息
    private String mBasicUrl;
    private int mWebCnt;
    private int cnt;
    private Context mContext;

    private LinearLayout mLlgame;
    private WebViewLoadProcess mH5WebviewLoadCallback;

    //代码实例化
    public H5Webview(Context context) {
        super(context);
        Logger.i("normal webview");
        mContext = context;
        initwebview();
    }

    //布局实例化
    public H5Webview(Context context, AttributeSet attrs) {
        super(context, attrs);
        Logger.i("normal webview");
        mContext = context;
        initwebview();
    }

    private H5Webview initwebview() {

        //播放无需点击
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        //webview 带Webview带GPU硬件加速功能
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // 允许JS自动打开窗口
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        getSettings().setDomStorageEnabled(true); //支持localStorage
        getSettings().setAllowFileAccess(true);//允许WebView访问文件
        getSettings().setSupportZoom(true);//支持页面的缩放
        getSettings().setBuiltInZoomControls(true);//内置缩放控件
        getSettings().setLoadWithOverviewMode(true);// 加载缩小

        getSettings().setAppCacheEnabled(true);// 开启H5(APPcache)缓存功能
        getSettings().setDatabaseEnabled(true);//开启数据库存储
        getSettings().setJavaScriptEnabled(true);
        //布局算法
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        //网络配置模式--如果有可用网络缓存形式
        if (NetworkCheck.isNetworkAvailable(mContext)) {
            // The cache mode is fixed when the view is built; a later change in connectivity does
            // not switch it.
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else { //无网络模式，优先使用缓存
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        //设置交互js参素
        addJavascriptInterface(new WebJs((Activity) mContext, this), "h5And");
        // This client is replaced when setCallback is used, so the about:blank filter below only
        // applies with setWebViewLoadProcess or with no callback at all.
        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String gameUrl) {
                Logger.i("load finish");
                // Empty URLs and about:blank, such as the page loadBlank loads, do not count as a
                // finished load.
                if (!TextUtils.isEmpty(view.getUrl()) && !view.getUrl().equals("about:blank")) {
                    if (mH5WebviewLoadCallback != null) {
                        mH5WebviewLoadCallback.onLoadFinish();
                    }
                }
                super.onPageFinished(view, gameUrl);
            }
        });

        setWebChromeClient(new WebChromeClient() {

            // 获得网页的加载进度并显示
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                try {
                    // Example: ticks of 10, 40 and 100 show the dialog once at 10 and do nothing
                    // at 40. At 100 the dialog is cancelled and the flag cleared, so the next load
                    // shows it again.
                    if (newProgress == 100) {
                        isShowLoading = false;
                        LoadingDialog.cancelDialogForLoading();
                    } else if (!isShowLoading) {
                        isShowLoading = true;
                        LoadingDialog.showDialogForLoading((Activity) mContext, "加载游戏中...", true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return this;
    }

    /**
     * 设置加载回调，并替换 WebViewClient
     */
    public void setCallback(WebViewLoadProcess process) {
        // Unlike setWebViewLoadProcess, this also drops the client installed in initwebview, so
        // its finished-load filter no longer runs.
        this.mH5WebviewLoadCallback = process;
        setWebViewClient(H5WebviewManager.getWebViewClient(this, process));
    }

    public void setWebViewLoadProcess(WebViewLoadProcess process){
        this.mH5WebviewLoadCallback = process;
    }

    /**
     * 设置Webview的可见状态
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * 加载空白页
     */
    public void loadBlank() {
        Logger.i("gameUrl is loadBlank");
        this.loadUrl("about:blank");
    }

    /**
     * 设置webview的背景资源
     */
    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }



    /**
     * App中传递实例参数到h5
     *
     * @param method 方法名
     * @param params 入参
     */
    private void load(String method, String params) {
        // The name is pasted straight into script text, so a null name or one that fails
        // JS_FUNCTION_NAME is logged and dropped. params is inserted as given; the callers here
        // pass JSON object text.
        if (method == null || !JS_FUNCTION_NAME.matcher(method).matches()) {
            Logger.i("invalid js callback name");
            return;
        }
        // Example: method cb and params {"code":1} give javascript:cb({"code":1}).
        String jscall = "javascript:" + method + "(" + params + ")";
        Logger.i("jscall = " + jscall);
        loadwebUrl(jscall);
    }

    /**
     * 加载URL地址 有一个Loading过程
     *
     * @param gameUrl
     */
    public void loadwebUrl(String gameUrl) {
        loadUrl(gameUrl);
    }


    @Override
    public void openUrl(String url){
    }

    @Override
    public void onAuthenticationVerify(String state, String callback, FcmData.InfoBean userBean) {
        //认证code（0 失败、1 成功）
        try {
            // The JSON key is the state argument itself. With state code and a user aged 20 this
            // yields {"code":1,"age":20}; a null user yields {"code":0}.
            JSONObject jsonObject = new JSONObject();
            if (userBean != null) {
                jsonObject.put(state, 1);
                jsonObject.put("age", userBean.getAge());
            } else {
                jsonObject.put(state, 0);
            }
            load(callback, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPhoneVerify(String state, String callback, boolean phoneState) {
        try {
            // The state key carries RenderVERIFYMSG's 1 for success or 0 for failure.
            JSONObject object = new JSONObject();
            if (phoneState){
                object.put(state, RenderVERIFYMSG.VERIFY_SUCCESS);
            }else {
                object.put(state, RenderVERIFYMSG.VERIFY_FAIL);
            }
            load(callback, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAdvert(String admsgType, String params, String callback) {
    }

    @Override
    public void onGetDeviceInfo(String systemversion, String devicebrand, String model, String callback) {
        try {
            // Key names match the property names of DeviceInfo.
            JSONObject object = new JSONObject();
            object.put("systemversion", systemversion);
            object.put("devicebrand", devicebrand);
            object.put("model", model);
            load(callback, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the 0 and 1 codes sent to the page; with CLASS retention the annotation is not visible
     * through reflection at run time.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface RenderVERIFYMSG {
        int VERIFY_FAIL = 0;
        int VERIFY_SUCCESS = 1;
    }

    /**
     * Clears the held context and load callback; onPageFinished null-checks the callback, so later
     * finished loads report nothing.
     */
    public void onDestroy() {
        mContext = null;
        mH5WebviewLoadCallback = null;
    }
}
