package com.valretix.commom.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @Description 摘要算法工具类
 */
public class EncryptUtil {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Uppercase hex SHA-1 of the UTF-8 bytes of data. Example: "abc" gives
     * "A9993E364706816ABA3E25717850C26C9CD0D89D".
     */
    public static String encryptSHA1ToString(String data) {
        try {
            return bytes2HexString(MessageDigest.getInstance("SHA-1")
                    .digest(data.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Android runtime provides SHA-1.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Uppercase hex of the bytes, two digits a byte.
     */
    public static String bytes2HexString(byte[] bytes) {
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            hex[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0F];
            hex[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0F];
        }
        return new String(hex);
    }
}
