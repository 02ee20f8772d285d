/*
 * Tests a's zip helpers in a temporary folder: zipping a folder or a single file to a zip file,
 * writing into a caller's ZipOutputStream with a prefix and filter, an unreadable folder, a target
 * whose parent is missing, and quiet closing of a stream. Results are checked by reading each zip
 * back into a sorted map of entry names to contents.
 */
package com.xiaomi.channel.commonutils.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.*;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class aTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A folder holding a.txt, b.txt and p.png, each holding its own name. */
    private File folder() throws IOException {
        File dir = tmp.newFolder("src");
        for (String name : new String[] { "a.txt", "b.txt", "p.png" }) {
            Files.write(new File(dir, name).toPath(), name.getBytes());
        }
        return dir;
    }

    /** Each entry's name mapped to its contents. */
    private static Map<String, String> read(File zip) throws IOException {
        // TreeMap sorts by entry name, so the toString comparisons don't depend on the order in
        // which a writes entries.
        Map<String, String> entries = new TreeMap<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // readAllBytes reads only to the end of the current entry.
                entries.put(e.getName(), new String(in.readAllBytes()));
            }
        }
        return entries;
    }

    @Test
    public void zipsFoldersAndFiles() throws IOException {
        File dir = folder();
        Files.write(new File(tmp.newFolder("src", "sub"), "c").toPath(), "c".getBytes());
        File zip = tmp.newFile("out.zip");
        a.a(zip, dir);
        // p.png shows twice, once with the other files and once as "/p.png" from a second pass,
        // and the folder itself yields a "/" entry; sub and its file keep relative names.
        assertEquals("{/=, /p.png=p.png, a.txt=a.txt, b.txt=b.txt, p.png=p.png, sub/=, sub/c=c}",
                read(zip).toString());

        // Zipping into the same target again replaces its contents rather than appending.
        a.a(zip, new File(dir, "a.txt"));
        Map<String, String> one = read(zip);
        assertEquals("[a.txt]", one.values().toString());
        // A single file is stored under a digits-only name that keeps its extension, not under its
        // own name.
        assertTrue(one.keySet().iterator().next().matches("\\d+\\.txt"));
    }

    @Test
    public void filterAppliesToTheFirstPassOnly() throws IOException {
        File zip = tmp.newFile("pre.zip");
        try (ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(zip))) {
            // The filter admits only a.txt, yet p.png still comes in through the second pass.
            a.a(zout, folder(), "pre", f -> f.getName().equals("a.txt"));
        }
        // b.txt is dropped by the filter, and the second pass joins "pre/" and "/" into a double
        // slash.
        assertEquals("[pre/, pre//p.png, pre/a.txt]", read(zip).keySet().toString());
    }

    @Test
    public void unreadableFolderIsZippedEmpty() throws IOException {
        // listFiles answers null, as it does for a folder that can't be read.
        File dir = new File(tmp.newFolder("locked").getPath()) {
            @Override
            public File[] listFiles() {
                return null;
            }
        };
        File zip = tmp.newFile("locked.zip");
        a.a(zip, dir);
        // The folder still gets its own "/" entry, just with no children.
        assertEquals("{/=}", read(zip).toString());
    }

    @Test
    public void zipIntoAMissingFolderWritesNothing() {
        // The parent folder "missing" is never created, so opening this output must fail.
        File zip = new File(tmp.getRoot(), "missing/out.zip");
        a.a(zip, tmp.getRoot());
        // a.a must not throw here; the absent file is the only trace of the failure.
        assertFalse(zip.exists());
    }

    @Test
    public void closesQuietly() throws IOException {
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        // Its close throws without flushing, so the byte reaches the sink only through a's flush.
        OutputStream out = new FilterOutputStream(new BufferedOutputStream(sink)) {
            @Override
            public void close() throws IOException {
                throw new IOException("close");
            }
        };
        out.write(7);
        // The byte lands only if a flushes before closing, and the test goes on only if a swallows
        // the close's IOException.
        a.a(out);
        assertEquals(1, sink.size());
        // A null stream must be accepted without an exception.
        a.a((OutputStream) null);
    }
}
