/*
 * Stand-in for the APK expansion downloader library's DownloaderService (the library is not served
 * here). Offline, it schedules its retry alarm for the subclass's alarm receiver and stops. Online,
 * it asks the licence server, whose stand-in below always refuses, so nothing is ever downloaded.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public abstract class DownloaderService extends IntentService {
    private static final String TAG = "LVLDL";
    private static final long RETRY_DELAY_MS = 60 * 1000;

    public DownloaderService() {
        super("LVLDownloadService");
    }

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    @Override
    protected void onHandleIntent(Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            scheduleAlarm(RETRY_DELAY_MS);
        } else if (!licenceServerAllows(getPublicKey(), getSALT())) {
            Log.w(TAG, "the licence server refused: nothing is downloaded");
        }
    }

    private void scheduleAlarm(long delayMs) {
        Intent alarm = new Intent().setClassName(this, getAlarmReceiverClassName());
        PendingIntent pending = PendingIntent.getBroadcast(this, 0, alarm,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMs, pending);
    }

    /**
     * Stand-in for Google Play's licence server: it always refuses.
     */
    private static boolean licenceServerAllows(String publicKey, byte[] salt) {
        return false;
    }
}
