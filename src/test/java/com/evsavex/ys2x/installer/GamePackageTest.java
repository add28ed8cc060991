/*
 * Checks GamePackage's size and marker rules on a 1234-byte file: with "APK" as its source the
 * size is read from that file, and with a URL it is the declared 99.
 */
package com.evsavex.ys2x.installer;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.CRC32;

public class GamePackageTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void apkSizeIsTheLocalFilesAndTheMarkerIsTheCrcOfPathAndSize() throws Exception {
        File file = folder.newFile("main.obb");
        Files.write(file.toPath(), new byte[1234]);

        GamePackage apk = new GamePackage("main", "APK", file.getPath(), 99, "md5");
        GamePackage remote = new GamePackage("main", "http://host/main.obb", file.getPath(), 99, "md5");

        assertEquals(1234, apk.getSize());
        assertEquals(99, remote.getSize());
        CRC32 crc = new CRC32();
        crc.update(file.getPath().getBytes());
        // CRC32.update(int) feeds only the low eight bits of 1234 after the path bytes; the marker
        // is a dot plus the hex value.
        crc.update(1234);
        assertEquals("." + Long.toHexString(crc.getValue()), apk.getMarker());
    }
}
