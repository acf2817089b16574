/*
 * Extracts a zip file into a folder in one streaming pass over its entries.
 */
package com.belnevio.sakurashinobi.wallpaper.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    /**
     * Writes every entry of the zip under targetDir, folders included, replacing files that are
     * already there.
     */
    public static void unzip(String zipPath, String targetDir) throws IOException {
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath));
        try {
            byte[] buffer = new byte[1024];
            ZipEntry entry;
            // getNextEntry moves to the next entry, and read then returns -1 at the end of that
            // entry only, so the inner loop copies exactly one file through the 1 KB buffer.
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(targetDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made here too, since an archive may list a file before its
                // folder entry or without one.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    int len;
                    while ((len = zis.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            zis.close();
        }
    }
}
