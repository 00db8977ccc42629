/*
 * Helpers that turn server replies into readable text: getUserInfoJson delegates to
 * ASEUtil.deEncrypt, and getUtf8Json rewrites backslash-u escapes one character at a time.
 */
package com.sylevo.sdk.utils;

import com.sylevo.sdk.net.http.ASEUtil;

/**
 * Reading replies: the decrypted reply of an encrypted request, and readable text for the log.
 */
public class UserInfoUtils {

    /**
     * The reply as JSON text: an AES reply is decrypted (the same transform as
     * ASEUtil.deEncrypt), any other body is returned as it is.
     */
    public static String getUserInfoJson(String response) {
        return ASEUtil.deEncrypt(response);
    }

    /**
     * Turns \\uXXXX escapes into their characters, so Chinese text reads in the log.
     */
    public static String getUtf8Json(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\\' && i + 6 <= text.length() && text.charAt(i + 1) == 'u' && isHex(text, i + 2)) {
                sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static boolean isHex(String text, int start) {
        for (int i = start; i < start + 4; i++) {
            if (Character.digit(text.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
