/*
 * Loads a verification page in a WebView and waits for the page to call back through the
 * sylevoVerify bridge. The JSON the page passes is parsed into TicketData on the bridge's thread.
 * The dialog is then dismissed and the result delivered on the main thread. The url and the
 * callback are set only by the two-argument constructor, so a dialog made through the empty one
 * holds neither.
 */
package com.sylevo.sdk.dialog;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sylevo.TicketData;
import com.sylevo.sdk.utils.RUtils;

/**
 * 网页人机验证：打开服务器给的验证页，页面验证通过后调用
 * window.sylevoVerify.onTicket('{"csession_id":"…","sig":"…","token":"…"}')，票据交给 ITicketDataResult。
 * 没有关闭按钮：登录要等到票据才继续
 */
public class VerifyWebDialog extends BaseDialogFragment {
    private String url;
    private ITicketDataResult ticketDataResult;
    private WebView webView;

    public VerifyWebDialog() {
    }

    public VerifyWebDialog(String url, ITicketDataResult ticketDataResult) {
        this.url = url;
        this.ticketDataResult = ticketDataResult;
    }

    @Override
    public String getLayoutId() {
        return "sylevo_dialog_verify_web";
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void initView(View view) {
        webView = view.findViewById(RUtils.addRInfo("id", "sylevo_verify_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Registered before loadUrl, so the object exists in the page's window. The name must
        // match what the page calls.
        webView.addJavascriptInterface(new TicketBridge(), "sylevoVerify");
        webView.loadUrl(url);
    }

    @Override
    public void onDestroyView() {
        // Destroying the WebView together with the view ends the page and its bridge. The null
        // check covers a view that was never built.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    /**
     * 页面里的 window.sylevoVerify
     */
    public class TicketBridge {
        @JavascriptInterface
        public void onTicket(String json) {
            final TicketData data;
            try {
                // Malformed JSON is dropped here: the dialog stays open and no callback runs. JSON
                // null gives null data, which still dismisses below but delivers nothing.
                data = new Gson().fromJson(json, TicketData.class);
            } catch (JsonSyntaxException e) {
                return;
            }
            // @JavascriptInterface methods run on a WebView background thread, not the UI thread.
            // That is why the dismiss and the callback are posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dismissAllowingStateLoss();
                    if (ticketDataResult != null && data != null) {
                        ticketDataResult.onTicketData(data);
                    }
                }
            });
        }
    }

    public interface ITicketDataResult {
        void onTicketData(TicketData data);
    }
}
