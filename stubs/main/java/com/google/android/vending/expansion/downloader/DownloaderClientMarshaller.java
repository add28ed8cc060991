/*
 * Stand-in for the APK expansion downloader library's DownloaderClientMarshaller (the library is
 * not served here): only the download check that the project calls.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;

import java.io.File;

public class DownloaderClientMarshaller {
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int DOWNLOAD_REQUIRED = 2;

    /**
     * Starts serviceClass when the main expansion file of this version is missing from the app's
     * OBB folder, and tells whether a download is required.
     */
    public static int startDownloadServiceIfRequired(Context context, Intent notificationClient, Class<?> serviceClass)
            throws NameNotFoundException {
        String packageName = context.getPackageName();
        int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        File main = new File(context.getObbDir(), "main." + versionCode + "." + packageName + ".obb");
        if (main.exists())
            return NO_DOWNLOAD_REQUIRED;
        // notificationClient is ignored here, whereas the library hands it to the service for its
        // download notification.
        context.startService(new Intent(context, serviceClass));
        return DOWNLOAD_REQUIRED;
    }
}
