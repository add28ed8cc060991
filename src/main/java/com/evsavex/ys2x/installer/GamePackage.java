/*
 * Holds one installable package: its name, source URL, target file, size, MD5 and unpack flag,
 * plus a marker string computed from the file and size. When the URL is "APK", the size is read
 * from the file itself instead of taken from the caller, and a missing file gives 0. Unpacking
 * defaults to on, and fullPath stays null until setFullPath is called.
 */
package com.evsavex.ys2x.installer;

import java.io.File;
import java.util.zip.CRC32;

/**
 * Internal class to manage packages/assets.
 */
public class GamePackage {
    private String  name;
    private String  md5;
    private String  marker;
    private String  fullPath;
    private String  url;
    private String  file;
    private int     size;
    private boolean bUnpack;

    public GamePackage(String _name, String _url, String _file, int _size, String _md5) {
        name = _name;
        url = _url;
        file = _file;
        size = _size;
        md5 = _md5;
        if (url.equals("APK")) {
            File f = new File(file);
            size = (int) f.length();
        }

        CRC32 crc = new CRC32();
        crc.update(file.getBytes());
        // CRC32.update(int) adds only the low eight bits of size, so sizes that differ by a
        // multiple of 256 give the same marker for the same file name.
        crc.update(size);
        marker = "." + Long.toHexString(crc.getValue());
        bUnpack = true;
    }

    public void setFullPath(String _path) {
        fullPath = _path;
    }

    public void setURL(String _url) {
        url = _url;
    }

    public void setUnpack(boolean bValue) {
        bUnpack = bValue;
    }

    public String getFullPath() {
        return fullPath;
    }

    public boolean getUnpack() {
        return bUnpack;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public int getSize() {
        return size;
    }

    public String getMD5() {
        return md5;
    }

    public String getMarker() {
        return marker;
    }
}
