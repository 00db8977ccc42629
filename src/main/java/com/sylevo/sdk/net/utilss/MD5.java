package com.sylevo.sdk.net.utilss;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5 {

    /**
     * 32-character lower-case hex md5 of the text's UTF-8 bytes ("" for null).
     */
    public static String getMD5String(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
