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
        try (InputStream is = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            return EncryptUtil.bytes2HexString(md.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            LogUtil.w("ValretixAds_FileUtil", "md5 failed: " + e.getMessage());
            return "";
        }
    }

    /**
     * Same as the String form; a null folder gives an empty list.
     */
    public static List<File> listFilesInDir(File dir, boolean isRecursive) {
        return dir == null ? new ArrayList<File>() : listFilesInDir(dir.getAbsolutePath(), isRecursive);
    }

    public static boolean isFileExists(String filePath) {
        return filePath != null && new File(filePath).exists();
    }
}
