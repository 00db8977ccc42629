/*
 * Callback interface with a single method, called by WzWebViewClient after a real page load.
 */
package com.sylevo.sdk.webview.callback;

/**
 * Told when an H5 page (not about:blank) has finished loading.
 */
public interface WebViewLoadProcess {

    void onLoadFinish();
}
