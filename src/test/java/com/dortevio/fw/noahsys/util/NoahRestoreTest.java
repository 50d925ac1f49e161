/*
 * Tests NoahRestore.ca, which should turn an NPK2-encrypted package into a readable zip in a
 * temporary file and return any other file unchanged. A real zip of text entries is built in
 * memory, and encrypt rewrites it into NPK2 form with the same key later passed to doPencr. The
 * decrypted entries are then read back and compared byte for byte.
 */
package com.dortevio.fw.noahsys.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class NoahRestoreTest {
    /**
     * Its 26 bytes match the 26 header bytes after each signature, one key byte per header byte.
     */
    private static final byte[] KEY = "key-of-twenty-six-bytes!!!".getBytes();

    private static byte[] content(String name) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            // Content depends on the entry name, so a mixed-up entry would fail the comparison.
            text.append(name).append(" line ").append(i).append('\n');
        }
        return text.toString().getBytes();
    }

    private static byte[] zip(String... names) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(content(name));
            }
        }
        return bytes.toByteArray();
    }

    /** NPK2: each local header's signature becomes "NPK2" and its other 26 bytes are xored. */
    private static byte[] encrypt(byte[] data) {
        // Every offset is scanned for the local-header signature. Header bytes 4 to 29 are xored
        // with the byte 64 positions later and with the key byte, and the signature is then
        // overwritten.
        for (int h = 0; h + 4 <= data.length; h++) {
            if (data[h] == 'P' && data[h + 1] == 'K' && data[h + 2] == 3 && data[h + 3] == 4) {
                for (int k = 4; k < 30; k++) {
                    data[h + k] ^= data[h + 64 + k] ^ KEY[k - 4];
                }
                System.arraycopy("NPK2".getBytes(), 0, data, h, 4);
            }
        }
        return data;
    }

    @Test
    public void npk2FileIsDecryptedIntoAReadableZip() throws Exception {
        File file = File.createTempFile("restore", ".npk");
        Files.write(file.toPath(), encrypt(zip("a.txt", "b.txt")));
        NoahRestore restore = new NoahRestore();
        // The key must be set before ca, and it must be the key encrypt used.
        restore.doPencr(KEY);
        File out = restore.ca(file, "apk");
        // The output is named from the input's absolute path, so /tmp/r.npk maps to
        // /data/tmpa/tmp/r.npk_dtmp.
        assertEquals(new File("/data/tmpa/" + file.getAbsolutePath() + "_dtmp"), out);
        try (ZipFile zip = new ZipFile(out)) {
            assertEquals(2, zip.size());
            for (String name : new String[] {"a.txt", "b.txt"}) {
                assertArrayEquals(content(name), zip.getInputStream(zip.getEntry(name)).readAllBytes());
            }
        } finally {
            // Both files are removed even when an assertion fails.
            out.delete();
            file.delete();
        }
    }

    @Test
    public void otherFilesComeBackAsTheyAre() throws Exception {
        File file = File.createTempFile("restore", ".zip");
        Files.write(file.toPath(), zip("a.txt"));
        // A plain zip without an NPK2 signature comes back as the very same File object.
        assertSame(file, new NoahRestore().ca(file, "apk"));
        file.delete();
    }
}
