/*
 * Hashes the first signing certificate of the app's own package with a named digest algorithm and
 * formats the bytes as colon-separated hex. The three public methods differ only in the algorithm
 * name they pass to digest.
 */
package com.sylevo.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Digests of the application's signing certificate (upper-case hex pairs joined by ":"), sent
 * with every request so the server can tell a re-signed package. "" when there is none.
 */
public class GetSingInfoUtils {

    public static String signatureMD5(Context context) {
        return digest(context, "MD5");
    }

    public static String signatureSHA1(Context context) {
        return digest(context, "SHA1");
    }

    public static String signatureSHA256(Context context) {
        return digest(context, "SHA256");
    }

    private static String digest(Context context, String algorithm) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first certificate is hashed; any further signers are ignored.
            byte[] hash = MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < hash.length; i++) {
                if (i > 0) {
                    sb.append(':');
                }
                // Masking with 0xff turns a negative byte into 0..255, so byte -1 prints "FF" and
                // not a sign-extended value; a 16-byte MD5 hash gives 47 characters.
                sb.append(String.format("%02X", hash[i] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
