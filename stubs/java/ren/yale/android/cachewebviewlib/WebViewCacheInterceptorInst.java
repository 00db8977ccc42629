package ren.yale.android.cachewebviewlib;

import android.webkit.WebView;

/**
 * Stands in for the CacheWebView library's WebViewCacheInterceptorInst (ren.yale.android:
 * cachewebviewlib), which is not served. Only loadUrl is called (H5WebviewManager, below API 21):
 * here it loads the url into the WebView without the library's resource cache.
 */
public class WebViewCacheInterceptorInst {

    private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();

    public static WebViewCacheInterceptorInst getInstance() {
        return INSTANCE;
    }

    public void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }
}
