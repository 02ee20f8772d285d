package com.xiaomi.channel.commonutils.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class aTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File file(File dir, String name) throws IOException {
        File f = new File(dir, name);
        Files.write(f.toPath(), name.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** Each entry's name mapped to its contents. */
    private static Map<String, String> read(File zip) throws IOException {
        Map<String, String> entries = new TreeMap<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                for (int n; (n = in.read(buf)) != -1; ) {
                    bytes.write(buf, 0, n);
                }
                entries.put(e.getName(), bytes.toString("UTF-8"));
            }
        }
        return entries;
    }

    @Test
    public void zipsAFolderAndAddsItsImagesAgain() throws IOException {
        File dir = tmp.newFolder("src");
        file(dir, "a.txt");
        file(dir, "b.txt");
        file(dir, "p.png");
        file(tmp.newFolder("src", "sub"), "c.txt");
        File zip = new File(tmp.getRoot(), "out.zip");
        a.a(zip, dir);
        Map<String, String> entries = read(zip);
        assertEquals("[/, /p.png, a.txt, b.txt, p.png, sub/, sub/c.txt]", entries.keySet().toString());
        assertEquals("a.txt", entries.get("a.txt"));
        assertEquals("c.txt", entries.get("sub/c.txt"));
        assertEquals("p.png", entries.get("/p.png"));
    }

    @Test
    public void zipsASingleFileUnderATimeName() throws IOException {
        File zip = new File(tmp.getRoot(), "one.zip");
        a.a(zip, file(tmp.getRoot(), "log"));
        Map<String, String> entries = read(zip);
        assertEquals(1, entries.size());
        assertTrue(entries.keySet().iterator().next().matches("\\d+\\.txt"));
        assertEquals("log", entries.values().iterator().next());
    }

    @Test
    public void filterAppliesToTheFirstPassOnly() throws IOException {
        File dir = tmp.newFolder("src");
        file(dir, "a.txt");
        file(dir, "b.txt");
        file(dir, "p.png");
        File zip = new File(tmp.getRoot(), "pre.zip");
        try (ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(zip))) {
            a.a(zout, dir, "pre", f -> f.getName().equals("a.txt"));
        }
        assertEquals("[pre/, pre//p.png, pre/a.txt]", read(zip).keySet().toString());
    }

    @Test
    public void zipIntoAMissingFolderWritesNothing() {
        File zip = new File(tmp.getRoot(), "missing/out.zip");
        a.a(zip, tmp.getRoot());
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
        a.a(out);
        assertEquals(1, sink.size());
        a.a((OutputStream) null);
    }
}
