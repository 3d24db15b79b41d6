/*
 * Checks that Patcher.isDexFile tells a DEX header from a ZIP one by writing each header to a
 * temporary file.
 */
package app.patch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

public class PatcherTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void dexHeaderIsRecognised() throws Exception {
        assertTrue(isDex("dex\n035\0"));
        assertFalse(isDex("PK\3\4"));
    }

    private boolean isDex(String header) throws Exception {
        File file = folder.newFile();
        FileOutputStream out = new FileOutputStream(file);
        // ISO-8859-1 turns each char below 256 into one byte, so "\0" and "\3" reach the file
        // unchanged.
        out.write(header.getBytes("ISO-8859-1"));
        out.close();
        RandomAccessFile archive = new RandomAccessFile(file, "r");
        try {
            return Patcher.isDexFile(archive);
        } finally {
            // Closed in finally even when isDexFile throws.
            archive.close();
        }
    }
}
