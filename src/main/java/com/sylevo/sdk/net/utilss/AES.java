package com.sylevo.sdk.net.utilss;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the SDK's fixed 16-byte key and iv; the cipher text is written as
 * lower-case hex. The server encrypts its replies to an encrypted request the same way.
 */
public class AES {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String KEY = "sylevo.sdk.key16";
    private static final String IV = "sylevo.sdk.iv.16";
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * The outcome of encrypting a request: when it succeeded, the reply is decrypted too.
     */
    public static class EncryptBus {
        private final boolean success;

        public EncryptBus(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    public static String encrypt(String plain) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        char[] chars = new char[out.length * 2];
        for (int i = 0; i < out.length; i++) {
            chars[i * 2] = HEX[(out[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = HEX[out[i] & 0x0f];
        }
        return new String(chars);
    }

    public static String decrypt(String hex) throws Exception {
        byte[] in = new byte[hex.length() / 2];
        for (int i = 0; i < in.length; i++) {
            in[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), StandardCharsets.UTF_8);
    }

    /**
     * Whether the text can be an AES cipher text of ours: hex, whole 16-byte blocks.
     */
    public static boolean isCipherText(String text) {
        if (text.length() == 0 || text.length() % 32 != 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = Character.toLowerCase(text.charAt(i));
            if (!((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f'))) {
                return false;
            }
        }
        return true;
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
