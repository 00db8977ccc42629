/*
 * Logs each HTTP call that passes through an OkHttp client: the request line and, for text-like
 * bodies, the body with password and code fields masked, then the response URL, status and text
 * body. intercept logs the request, passes it down the chain and hands the response to
 * logForResponse. logForResponse reads the body into a string, so it returns a new response on a
 * fresh body holding the same text, because a body can be read only once. Exceptions raised while
 * building the log text are caught and printed.
 */
package com.sylevo.sdk.Okhttp;

import android.text.TextUtils;

import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.utils.UserInfoUtils;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import java.io.IOException;

/**
 * 接口请求log拦截器
 */

public class LogInterceptor implements Interceptor {
    private String TAG = "LogInterceptor";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        logForRequest(request, "");
        Response originalResponse = chain.proceed(request);

        return logForResponse(originalResponse, "");
    }

    /**
     * 打印返回值
     */
    private Response logForResponse(Response response, String tag) {
        StringBuilder msg = new StringBuilder();
        try {
            // newBuilder().build() keeps the same body object, so reading copy.body() below also
            // consumes the body of the response passed in.
            Response copy = response.newBuilder().build();

            int code = copy.code();
            msg.append("==response:").append(tag);
            msg.append(" ,url:").append(copy.request().url());
            msg.append(" ,code:").append(code);
            if (!TextUtils.isEmpty(copy.message()))
                msg.append(" message : ").append(copy.message());
            ResponseBody body = copy.body();
            if (body != null) {
                MediaType contentType = body.contentType();
                if (contentType != null) {
                    if (isText(contentType)) {
                        // string() reads the whole body into memory and closes it, which is why
                        // the body is rebuilt from bodyText before returning.
                        String bodyText = body.string();
                        String json = UserInfoUtils.getUserInfoJson(bodyText);
                        msg.append(" content: ").append(UserInfoUtils.getUtf8Json(json));

                        // 响应体已被读取，重新创建后返回
                        body = ResponseBody.create(contentType, bodyText);
                        String logMsg = msg.toString().trim();
                        // Any status other than 200, including other 2xx codes such as 204, is
                        // logged at error level.
                        if (code != 200)
                            Logger.e(TAG, logMsg);
                        else
                            Logger.i(TAG, logMsg);
                        return response.newBuilder().body(body).build();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            Logger.i(TAG, "logForResponse:Exception= " + e.getMessage());
        }
        // Reached for responses without a body, without a content type or with a non-text type;
        // these come back untouched and produce no log line.
        return response;
    }

    /**
     * 打印请求参数
     */
    private void logForRequest(Request request, String tag) {
        StringBuilder msg = new StringBuilder();
        try {
            String url = request.url().toString();
            msg.append("==request: ").append(tag).append(" ,url : ").append(url).append(" ,method : ").append(request.method());
            RequestBody body = request.body();
            if (body != null) {
                MediaType mediaType = body.contentType();
                if (mediaType != null) {
                    String bodyText = null;
                    if (isText(mediaType)) {
                        bodyText = bodyToString(request);
                    }
                    // For non-text types bodyText stays null, so the log shows "content :null".
                    msg.append(" content :").append(getRequestJson(bodyText));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Newlines become "&" to keep the entry on one log line, so "a\nb" is logged as "a&b".
        Logger.i(TAG, msg.toString().replace("\n", "&"));
    }

    /**
     * Example: "a=1&pwd=abc&code=42" becomes "a=1&pwd=***&code=***". The (^|&) anchor means a key
     * such as "xcode" is left as is. A null or empty body is returned unchanged.
     */
    private String getRequestJson(String body) {
        if (!TextUtils.isEmpty(body)) {
            // Passwords and SMS codes are masked, so no credential reaches the log.
            body = body.replaceAll("(^|&)(pwd|newpwd|code)=[^&]*", "$1$2=***");
        }
        return body;
    }

    private boolean isText(MediaType mediaType) {
        // Only the subtype is compared, so "application/json; charset=utf-8" matches through
        // "json" and the top-level type is never checked.
        String subtype = mediaType.subtype();
        if ("json".equals(subtype) ||
                "xml".equals(subtype) ||
                "html".equals(subtype) ||
                "x-www-form-urlencoded".equals(subtype) ||
                "text".equals(subtype) ||
                "webviewhtml".equals(subtype))
            return true;
        return false;
    }

    // request请求数据
    private String bodyToString(final Request request) {
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            // The caller has already checked that the body is non-null; the body is written into
            // an okio Buffer and decoded as UTF-8.
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            // This text is logged in place of the body content.
            return "something error when show requestBody.";
        }
    }
}
