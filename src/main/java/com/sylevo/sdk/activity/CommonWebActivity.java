/*
 * Shows one web page in a full activity: onCreate picks the orientation from the intent, sets up a
 * WebView with JavaScript and DOM storage, attaches the h5And bridge and loads the "url" extra. A
 * chrome client copies each page title into the header. A web view client keeps http and https
 * inside the WebView and hands other schemes to the system. The "action" report goes out from the
 * first onPageFinished and is then cleared. Back walks the page history before closing, and the
 * close icon and the bridge's onClose both end the activity.
 */
package com.sylevo.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sylevo.logreport.LogReportUtils;
import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.statistics.util.ToastUtils;
import com.sylevo.sdk.utils.RUtils;
import com.sylevo.sdk.webview.js.WebJs;

/**
 * The SDK's in-app web page (online service, messages, H5 entries, the activity page).
 * Extras: "url" the page; "action" a report code, sent once the page has loaded;
 * "ScreenOrientation" "1" landscape, "2" portrait, anything else the game's orientation
 * (BaseInfo.screenOrientation, set through ApiCommon.setScreenOrientation).
 * The page reaches the SDK through the bridge h5And; h5And.close() closes it.
 */
public class CommonWebActivity extends Activity implements WebJs.IWebjsCallback {

    private WebView webView;
    private TextView tv_title;
    /**
     * Report code taken from the intent; set to null after its one report so later page loads send
     * nothing.
     */
    private String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is requested before setContentView so the layout is first inflated for
        // it; e.g. extra "1" gives sensor landscape, while a null extra or "3" falls back to
        // BaseInfo.screenOrientation.
        String orientation = getIntent().getStringExtra("ScreenOrientation");
        if ("1".equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if ("2".equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(BaseInfo.screenOrientation);
        }
        setContentView(RUtils.addRInfo("layout", "sylevo_activity_common_web"));
        action = getIntent().getStringExtra("action");

        tv_title = (TextView) findViewById(RUtils.addRInfo("id", "sylevo_tv_web_title"));
        findViewById(RUtils.addRInfo("id", "sylevo_iv_web_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(RUtils.addRInfo("id", "sylevo_web_content"));
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the h5And bridge and the page's scripts; compatibility mode
        // lets an https page load some http resources.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.addJavascriptInterface(new WebJs(this, this), "h5And");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tv_title.setText(title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load web links itself, so in-page navigation
                // stays in its history for the back key.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // tel:, QQ and other app links belong to the apps that handle them.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Logger.e("CommonWebActivity: " + e.getMessage());
                    ToastUtils.toastShow(CommonWebActivity.this, "未安装可打开该链接的应用");
                }
                // True in both outcomes, so the WebView never tries to load a scheme it cannot
                // show.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can fire for every navigation and redirect; clearing action here
                // keeps the report to one per activity.
                if (!TextUtils.isEmpty(action)) {
                    LogReportUtils.getDefault().onReportInterval(action);
                    action = null;
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // After following two links inside the page, the first two presses go back and the third
        // closes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClose() {
        // Called by WebJs; ends the activity just as the close icon does.
        finish();
    }
}
