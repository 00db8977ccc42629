/*
 * Adapts OkHttp's Callback to two abstract methods that always run on the main thread through one
 * shared Handler. onResponse reads the whole body and closes the response, then posts either the
 * body or a failure carrying the HTTP status. onFailure and body-read errors post IO_FAILURE.
 */
package com.sylevo.sdk.Okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Hands a request's reply body to onResponse, or its failure to onFail, on the main thread (the
 * callers touch views and toasts). A reply with a non-2xx status is a failure with that status as
 * its code; a failure with no reply (no connection, timeout) has the code IO_FAILURE.
 */
public abstract class StringCallBack implements Callback {

    /**
     * Lies above every HTTP status code, so onFail can tell a failure with no reply from a
     * server's reply.
     */
    public static final int IO_FAILURE = 10012;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract void onResponse(String responseData);

    public abstract void onFail(int code, Exception e);

    @Override
    public void onFailure(Call call, final IOException e) {
        postFail(IO_FAILURE, e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        final int code = response.code();
        final String body;
        try {
            ResponseBody responseBody = response.body();
            // A missing body is treated as empty text, so a 2xx reply with no body reaches
            // onResponse as an empty string.
            body = responseBody == null ? "" : responseBody.string();
        } catch (IOException e) {
            postFail(IO_FAILURE, e);
            return;
        } finally {
            response.close();
        }
        // For a non-2xx reply the body read above is dropped, and only the status and message
        // reach onFail.
        if (!response.isSuccessful()) {
            postFail(code, new IOException("HTTP " + code + " " + response.message()));
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onResponse(body);
            }
        });
    }

    private void postFail(final int code, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFail(code, e);
            }
        });
    }
}
