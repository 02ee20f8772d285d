/*
 * Zips a file or a directory tree into a zip file, and provides quiet close helpers that ignore
 * null and swallow IOException. The public entry point opens the output and passes it to the
 * recursive writer. That writer names each entry from a prefix built up level by level. Errors
 * while zipping are logged rather than thrown.
 */
package com.xiaomi.channel.commonutils.file;

import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class a {

    /**
     * Five lowercase image file extensions, without the dot.
     */
    public static final String[] a = { "jpg", "png", "bmp", "gif", "webp" };

    /**
     * The zip file is created or truncated, since append is false. Closing in finally also
     * finishes the archive, and a null stream from a failed open is ignored.
     */
    public static void a(File zipFile, File sourceFile) {
        ZipOutputStream zout = null;
        try {
            zout = new ZipOutputStream(new FileOutputStream(zipFile, false));
            a(zout, sourceFile, null, null);
        } catch (IOException e) {
            com.xiaomi.channel.commonutils.logger.b.a("zip file failure + " + e.getMessage());
        } finally {
            a(zout);
        }

    }

    /**
     * Closes quietly: null is a no-op and an IOException is dropped.
     */
    public static void a(InputStream input) {
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Flush and close are tried separately, so a failed flush still lets close run.
     */
    public static void a(OutputStream output) {
        if (output != null) {
            try {
                output.flush();
            } catch (IOException e) {
               
            }
            try {
                output.close();
            } catch (IOException e) {
            }
        }
    }

    public static void a(Reader input) {
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
            }
        }
    }

    public static void a(Writer output) {
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
            }
        }
    }
   

    /**
     * A regular file becomes one entry holding its bytes; a directory becomes an entry named
     * prefix plus separator, followed by its children. Example with "/" as separator: directory
     * logs holding x.txt, called with prefix "", gives entries "/" and "x.txt"; with prefix "logs"
     * it gives "logs/" and "logs/x.txt".
     */
    public static void a(ZipOutputStream zout, File path, String prefix, FileFilter filter) {
        if (prefix == null) {
            prefix = "";
        }
        InputStream in = null;
        try {
            if (!path.isDirectory()) {
                String filename = "";
                if (!TextUtils.isEmpty(prefix)) {
                    filename = prefix;
                } else {
                    // With no prefix, the entry name is the current epoch milliseconds followed by
                    // ".txt".
                    filename = new Date().getTime() + ".txt";
                }
                zout.putNextEntry(new ZipEntry(filename));
                // Read the file to zip.
                in = new FileInputStream(path);
                // Copies in 1024-byte chunks, writing only len bytes because the last read may
                // fill part of the buffer.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    zout.write(buffer, 0, len);
                }
                // Returning still runs finally, closing the input; the open entry is closed by the
                // next putNextEntry or by closing the stream.
                return;
            }
            File[] files;
            if (filter != null) {
                files = path.listFiles(filter);
            } else {
                files = path.listFiles();
            }

            zout.putNextEntry(new ZipEntry(prefix + File.separator));

            String subPrefix = "";
            if (!TextUtils.isEmpty(prefix)) {
                subPrefix = prefix + File.separator;
            }
            // Children recurse without the filter, so it applies only to this directory's listing;
            // listFiles returns null on an I/O error, and then no child is added.
            for (int i = 0; files != null && i < files.length; i++) {
                a(zout, files[i], subPrefix + files[i].getName(), null);
            }
            files = path.listFiles(new b());
            if (files != null && files.length > 0) {
                for (File f : files) {
                    // Files from this second listing keep the caller's filter for their own
                    // subtrees.
                    a(zout, f, subPrefix + File.separator + f.getName(), filter);
                }
            }
        } catch (IOException e) {
            // Entries written before the failure stay in the archive.
            com.xiaomi.channel.commonutils.logger.b.c("zipFiction failed with exception:" + e.toString());
        } finally {
            a(in);
        }
    }

}
