/*
 * Runs DE_DownloaderService's handleIntent once under Robolectric for each network state and
 * inspects what it leaves behind. Offline, the test fires the scheduled alarm's PendingIntent and
 * idles the main looper, then expects the service to be started again. Online, with external
 * storage added and the default network, it expects no alarm and an OBB folder that is empty or
 * absent.
 */
package com.evsavex.ys2x.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DE_DownloaderServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    @Test
    public void offlineRunLeavesARetryAlarmThatRestartsTheService() throws Exception {
        // A null active network is what the service reads as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        Robolectric.buildIntentService(DE_DownloaderService.class, new Intent()).create().handleIntent();
        alarms().getNextScheduledAlarm().operation.send();
        // Idling the main looper delivers the alarm broadcast; only after that does the test look
        // for a start request for the service.
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DE_DownloaderService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void onlineTheLicenceIsRefusedAndNothingIsDownloadedOrScheduled() {
        ShadowEnvironment.addExternalDir("storage");
        Robolectric.buildIntentService(DE_DownloaderService.class, new Intent()).create().handleIntent();

        assertNull(alarms().getNextScheduledAlarm());
        File[] downloaded = app.getObbDir().listFiles();
        assertTrue(downloaded == null || downloaded.length == 0);
    }
}
