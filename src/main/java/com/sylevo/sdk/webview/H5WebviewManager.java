/*
 * Chooses how a WebView loads pages by API level. From Lollipop on it loads directly; below that
 * it routes loads through the WebViewCacheInterceptorInst cache library.
 */
package com.sylevo.sdk.webview;

import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.webview.callback.WebViewLoadProcess;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class H5WebviewManager {


    /**
     * 统一的加载
     */
    public static void loadUrl(WebView webView, String url) {
        Logger.i("the gameUrl is " + url);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.loadUrl(url);
        } else {
            WebViewCacheInterceptorInst.getInstance().loadUrl(webView, url);
        }
    }

    /**
     * Both branches wrap process in a WzWebViewClient; below Lollipop an anonymous subclass also
     * hands every navigation to the cache interceptor.
     */
    public static WebViewClient getWebViewClient(WebView webView, WebViewLoadProcess process) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new WzWebViewClient(process);
        } else {
            return new WzWebViewClient(process) {
                /**
                 * 带 WebResourceRequest 的回调，交给缓存拦截器加载
                 */
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Loads into the webView argument given to getWebViewClient rather than the
                    // view parameter. Returning true tells WebView the navigation was handled, so
                    // it does not load the URL itself.
                    WebViewCacheInterceptorInst.getInstance().loadUrl(webView, request.getUrl().toString());
                    return true;
                }


                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String gameUrl) {
                    WebViewCacheInterceptorInst.getInstance().loadUrl(webView, gameUrl);
                    return true;
                }
            };
        }
    }


}
