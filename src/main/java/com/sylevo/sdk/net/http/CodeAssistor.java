package com.sylevo.sdk.net.http;

/**
 * Turns the HTTP status of a failed request into the text shown to the player. Codes it does not
 * know give "", so the caller falls back to the exception's message.
 */
public class CodeAssistor {

    public static CodeAssistor build() {
        return new CodeAssistor();
    }

    public String transfer(int code) {
        switch (code) {
            case 400:
                return "请求错误(400)";
            case 401:
                return "未授权的请求(401)";
            case 403:
                return "服务器拒绝请求(403)";
            case 404:
                return "请求地址不存在(404)";
            case 408:
                return "请求超时(408)";
            case 500:
                return "服务器内部错误(500)";
            case 502:
                return "网关错误(502)";
            case 503:
                return "服务暂时不可用(503)";
            case 504:
                return "网关超时(504)";
            default:
                return "";
        }
    }
}
