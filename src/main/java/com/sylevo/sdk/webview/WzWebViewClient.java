/*
 * A WebViewClient that reports finished page loads to an optional WebViewLoadProcess.
 */
package com.sylevo.sdk.webview;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylevo.sdk.webview.callback.WebViewLoadProcess;

/**
 * Keeps links inside the WebView and tells the WebViewLoadProcess when a page other than
 * about:blank has loaded.
 */
public class WzWebViewClient extends WebViewClient {

    private WebViewLoadProcess process;

    public WzWebViewClient(WebViewLoadProcess process) {
        this.process = process;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Empty urls and about:blank are skipped, so a blank load never counts as a finished page;
        // a null process is allowed and simply gets nothing.
        if (process != null && !TextUtils.isEmpty(url) && !url.equals("about:blank")) {
            process.onLoadFinish();
        }
    }
}
