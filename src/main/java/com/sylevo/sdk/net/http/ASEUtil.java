package com.sylevo.sdk.net.http;

import android.text.TextUtils;

import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.net.utilss.AES;

/**
 * Encrypts a request body and decrypts its reply with AES (see AES for the transform). A reply
 * that is not AES text (a plain JSON reply) passes through unchanged.
 */
public class ASEUtil {

    /**
     * Encrypts the JSON of the request parameters and leaves the result of the encryption on the
     * bus. The returned text is hex, so it can stand in a form body as it is.
     */
    public static String ASEencrypt(String json, ParamsBus paramsBus) {
        try {
            String encrypted = AES.encrypt(json);
            paramsBus.setEncryptBus(new AES.EncryptBus(true));
            return encrypted;
        } catch (Exception e) {
            Logger.e("ASEencrypt: " + e.getMessage());
            paramsBus.setEncryptBus(new AES.EncryptBus(false));
            return "";
        }
    }

    /**
     * 解密返回数据. Returns the decrypted reply, or the body itself when it is not AES text.
     */
    public static String deEncrypt(String responseData) {
        if (TextUtils.isEmpty(responseData)) {
            return "";
        }
        String body = responseData.trim();
        if (!AES.isCipherText(body)) {
            return responseData;
        }
        try {
            return AES.decrypt(body);
        } catch (Exception e) {
            Logger.e("deEncrypt: " + e.getMessage());
            return responseData;
        }
    }
}
