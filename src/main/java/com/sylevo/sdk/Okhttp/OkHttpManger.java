/*
 * Holds the HTTP clients and shared request headers used to send form-encoded requests. The
 * constructor builds two OkHttp clients, one with 10-second and one with 1.5-second timeouts, and
 * stores them under HttpActionParams.standardClient and HttpActionParams.shortConnectClient. Each
 * send method picks one by its clientKey argument. getInstance returns a lazily created shared
 * instance, and getHeaders builds the shared header set once and reuses it. postAsynBackString
 * queues a call and reports through a callback, while postSynBackString blocks and returns the
 * body text.
 */
package com.sylevo.sdk.Okhttp;

import android.os.Build;
import android.webkit.WebSettings;

import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.net.status.BaseInfo;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Okhttp网络请求管理
 */

public class OkHttpManger {
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile OkHttpManger instance;
    private final int readTimeout = 10 * 1000;
    private final int connectTimeout = 10 * 1000;
    private final int writeTimeout = 10 * 1000;

    private final int shortReadTimeout = 1500;
    private final int shortConnectTimeout = 1500;
    private final int shortWriteTimeout = 1500;
    /**
     * Filled only in the constructor, so only the two keys exist; any other clientKey gets null
     * from the map, and newCall then throws a NullPointerException.
     */
    private final Map<String, OkHttpClient> okHttpClientMap;
    private Headers.Builder headers;

    public OkHttpManger() {
        okHttpClientMap = new HashMap<>();
        OkHttpClient standardClient = getClientBuilder(readTimeout, connectTimeout, writeTimeout).build();
        okHttpClientMap.put(HttpActionParams.standardClient, standardClient);
        OkHttpClient shortConnectClient = getClientBuilder(shortReadTimeout, shortConnectTimeout, shortWriteTimeout).build();
        okHttpClientMap.put(HttpActionParams.shortConnectClient, shortConnectClient);
    }

    /**
     * All three values are in milliseconds. Each client gets its own pool keeping up to 10 idle
     * connections for 10 seconds, and redirects are followed.
     */
    private OkHttpClient.Builder getClientBuilder(int readTimeout, int connectTimeout, int writeTimeout) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // LogInterceptor is added only in debuggable builds, so other builds write no request or
        // response bodies to the log.
        if (Logger.isDebuggable()) {
            builder.addInterceptor(new LogInterceptor());

        }

        // 使用系统默认的证书校验和主机名校验
        builder
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)//设置读取超时时间
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)//设置写入超时时间
                .connectionPool(new ConnectionPool(10, 10, TimeUnit.SECONDS))
                .followRedirects(true);
        return builder;
    }

    /**
     * synchronized so that concurrent first calls create the builder once. The same Builder object
     * is returned every time, so anything a caller adds to it appears in all later requests built
     * from it.
     */
    public synchronized Headers.Builder getHeaders() {
        if (headers != null)
            return headers;
        headers = new Headers.Builder().add("Accept-Charset", HttpActionParams.encode)
                .add("Accept-Encoding", HttpActionParams.encode)
                .add("Accept", HttpActionParams.encode)
                .add("Content-Type", HttpActionParams.encode).add("Cache-Control",
                        "no-cache").add("Pragma", "no-cache");

        // WebSettings.getDefaultUserAgent(Context) needs API 17. Older releases use a fixed string
        // instead, and both variants end with "; JXTW".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            headers.add("User-Agent", WebSettings.getDefaultUserAgent(BaseInfo.gContext) + "; JXTW");
        else
            headers.add("User-Agent", "Mozilla/5.0 (Linux; U; Android 2.1-update1; de-de; HTC Desire 1.19.161.5 Build/ERE27) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17; JXTW");

        return headers;
    }

    public static OkHttpManger getInstance() {
        if (instance == null) {
            synchronized (OkHttpManger.class) {
                if (instance == null) {
                    instance = new OkHttpManger();
                }
            }
        }
        return instance;
    }

    public void postAsynBackString(final String url, final int HttpMethod, final String clientKey, final String
            postContent, Callback callback) {
        Request.Builder builder = new Request.Builder()
                .url(url);// 请求的url
        builder.headers(getHeaders().build());
        // Any HttpMethod value other than PostMethod is sent as GET.
        if (HttpActionParams.PostMethod == HttpMethod) {// post
            builder.method(HttpActionParams.methodPost, getRequestBody(postContent));
        } else {// get
            // For a url U and content "a=1&b=2" the request goes to "U?a=1&b=2".
            String path = String.format("%s?%s", url, postContent);
            builder.url(path);

        }
        Call call = okHttpClientMap.get(clientKey).newCall(builder.build());
        // enqueue returns at once; OkHttp runs the call and the callback on its own dispatcher
        // threads, not on the main thread.
        call.enqueue(callback);
    }

    /**
     * Sent with the given method, as postAsynBackString does, and the caller's token in the "token"
     * header instead of the shared headers. It blocks, so it must not run on the main thread.
     * An IOException yields "".
     */
    public String postSynBackString(final String url, final int HttpMethod, final String clientKey, final String postContent, final String headerToken) {

        Request.Builder builder = new Request.Builder()
                .url(url)// 请求的url
                .header("token", headerToken);
        if (HttpActionParams.PostMethod == HttpMethod) {
            builder.post(getRequestBody(postContent));
        } else {
            builder.url(String.format("%s?%s", url, postContent));
        }
        Request request = builder.build();
        Call call = okHttpClientMap.get(clientKey).newCall(request);
        String body = "";
        try {
            // string() reads the entire response body into memory.
            body = call.execute().body().string();
        } catch (IOException e) {

        }
        return body;
    }
    private RequestBody getRequestBody(String postContent) {
        // postContent is sent as is, so it must already be form-encoded. This content type also
        // makes LogInterceptor treat the body as text and mask pwd, newpwd and code.
        return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), postContent);
    }

}
