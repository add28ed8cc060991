/*
 * Subclass of the expansion library's DownloaderService that supplies, through three overrides,
 * the licensing public key, the salt bytes and the receiver class the library should use for its
 * alarms.
 */
package com.evsavex.ys2x.downloader;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class DE_DownloaderService extends DownloaderService {
    private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    private static final byte[] SALT = new byte[]
            { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0 };

    @Override
    public String getPublicKey() {
        return BASE64_PUBLIC_KEY;
    }

    @Override
    public byte[] getSALT() {
        return SALT;
    }

    @Override
    public String getAlarmReceiverClassName() {
        // Returns the fully qualified name, so renaming or moving DE_AlarmReceiver updates this
        // value without further edits.
        return DE_AlarmReceiver.class.getName();
    }
}
