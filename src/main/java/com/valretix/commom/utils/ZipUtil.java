package com.valretix.commom.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * @Description 压缩包解压工具类
 */
public class ZipUtil {

    /**
     * Unpacks every entry of the zip under folderPath, keeping the entry paths and creating the
     * folders they need. Existing files are overwritten. Returns true once all entries are written.
     *
     * @throws IOException when the zip can't be read or a file can't be written
     */
    public static boolean unZipFile(File zipFile, String folderPath) throws IOException {
        File destDir = new File(folderPath);
        ZipFile zf = new ZipFile(zipFile);
        try {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in = new BufferedInputStream(zf.getInputStream(entry));
                OutputStream out = new FileOutputStream(target);
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
        } finally {
            zf.close();
        }
        return true;
    }
}
