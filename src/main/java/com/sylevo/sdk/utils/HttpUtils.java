/*
 * Acts as a factory for form POST builders. Each method creates a new PostFormBuilder with the
 * address it reads from BaseService at call time, so no builder is ever shared between two
 * requests.
 */
package com.sylevo.sdk.utils;

import com.sylevo.sdk.net.http.PostFormBuilder;
import com.sylevo.sdk.net.service.BaseService;

/**
 * Hands out a request builder for each of the SDK server's addresses (BaseService). Every builder
 * already carries the address with its trace_id and a fresh request_id.
 */
public class HttpUtils {

    /**
     * Created eagerly when the class loads, so getInstance needs no null check.
     */
    private static final HttpUtils instance = new HttpUtils();

    private HttpUtils() {
    }

    public static HttpUtils getInstance() {
        return instance;
    }

    /**
     * A builder with no address: the caller sets it with url(...).
     */
    public PostFormBuilder post() {
        // Use this when the target is none of the fixed BaseService addresses below.
        return new PostFormBuilder();
    }

    /**
     * 通用接口 (/mpsw/index.php), dispatched on the "do" parameter.
     */
    public PostFormBuilder postBASE_URL() {
        // Every call builds a new builder, so the parameters added for one request never leak into
        // the next.
        return new PostFormBuilder(BaseService.getURL_ADDRESSES());
    }

    /**
     * 登录支付接口 (/mpsw/lyZt.php).
     */
    public PostFormBuilder postLOGIN_URL() {
        return new PostFormBuilder(BaseService.getURL_LOGIN());
    }

    /**
     * 支付查询接口 (/mpsw/pm.php), dispatched on the "op" parameter.
     */
    public PostFormBuilder postPay_URL() {
        return new PostFormBuilder(BaseService.getURL_PAY());
    }

    /**
     * 用户信息上报接口 (/face/andUserInfo.php).
     */
    public PostFormBuilder postREPORT_URL() {
        return new PostFormBuilder(BaseService.getURL_REPORT());
    }

    /**
     * 第三方登录接口.
     */
    public PostFormBuilder postTHIRD_LOGIN_URL() {
        return new PostFormBuilder(BaseService.getTHIRD_LOGIN());
    }
}
