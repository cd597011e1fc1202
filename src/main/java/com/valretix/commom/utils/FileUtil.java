package com.valretix.commom.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 文件操作工具类
 */
public class FileUtil {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Lists the files and folders in a folder, and with isRecursive also those in every
     * subfolder. Never null: a missing path or a plain file gives an empty list.
     */
    public static List<File> listFilesInDir(String dirPath, boolean isRecursive) {
        List<File> list = new ArrayList<>();
        File[] files = new File(dirPath).listFiles();
        if (files != null) {
            for (File file : files) {
                list.add(file);
                if (isRecursive && file.isDirectory()) {
                    list.addAll(listFilesInDir(file.getAbsolutePath(), true));
                }
            }
        }
        return list;
    }

    /**
     * Creates the folder with any missing parents. Returns true when it exists as a folder
     * afterwards; a plain file at the path gives false.
     */
    public static boolean createOrExistsDir(String dirPath) {
        File file = new File(dirPath);
        return file.exists() ? file.isDirectory() : file.mkdirs();
    }

    /**
     * Uppercase hex MD5 of the file's bytes, or "" (never null) when it can't be read.
     */
    public static String getFileMD5ToString(File file) {
        InputStream is = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            is = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            byte[] digest = md.digest();
            char[] hex = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                hex[i * 2] = HEX_DIGITS[(digest[i] >> 4) & 0x0F];
                hex[i * 2 + 1] = HEX_DIGITS[digest[i] & 0x0F];
            }
            return new String(hex);
        } catch (IOException | NoSuchAlgorithmException e) {
            LogUtil.w("ValretixAds_FileUtil", "md5 failed: " + e.getMessage());
            return "";
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
