/*
 * Stand-in for the host's zip utility, doing the work with java.util.zip: a folder is zipped with
 * its entries under the folder's own name.
 */
package com.ti.util.File;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipFile {

    public static void zip(String folder, File zipFile) throws FileNotFoundException, IOException {
        File dir = new File(folder);
        if (!dir.isDirectory())
            throw new FileNotFoundException(folder);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            zip(dir, dir.getName() + "/", out);
        }
    }

    private static void zip(File dir, String prefix, ZipOutputStream out) throws IOException {
        out.putNextEntry(new ZipEntry(prefix));
        out.closeEntry();
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                zip(file, prefix + file.getName() + "/", out);
            } else {
                out.putNextEntry(new ZipEntry(prefix + file.getName()));
                Files.copy(file.toPath(), out);
                out.closeEntry();
            }
        }
    }

    public static void unzip(String destination, File zipFile) throws IOException {
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(destination, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    try (InputStream in = zip.getInputStream(entry)) {
                        Files.copy(in, file.toPath());
                    }
                }
            }
        }
    }

    /**
     * The one top folder that all entries share, else null.
     */
    public static String getZipFolder(File zipFile) throws IOException {
        String folder = null;
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                int index = name.indexOf('/');
                if (index <= 0 || (folder != null && !folder.equals(name.substring(0, index))))
                    return null;
                folder = name.substring(0, index);
            }
        }
        return folder;
    }
}
