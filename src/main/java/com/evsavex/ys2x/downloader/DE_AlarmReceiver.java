/*
 * Starts DE_DownloaderService through the expansion downloader library whenever this receiver's
 * broadcast arrives and a download is still required.
 */
package com.evsavex.ys2x.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class DE_AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, DE_DownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup is only printed, and the download service then stays
            // unstarted.
            e.printStackTrace();
        }
    }
}
