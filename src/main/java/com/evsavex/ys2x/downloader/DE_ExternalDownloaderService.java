/*
 * Background IntentService that downloads a list of files into the app's cache directory and
 * reports each step through the ResultReceiver passed in the intent. onHandleIntent walks three
 * parallel lists of file names, URLs and expected sizes. Before each file it sends STATUS_STARTED
 * with the size, and after the last file it sends STATUS_FINISHED. downloadData reports throughput
 * as STATUS_RUNNING bundles of bytes and milliseconds since the previous report, or sends
 * STATUS_ERROR with the exception message. Both methods use the receiver field, which is set
 * before any download starts.
 */
package com.evsavex.ys2x.downloader;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class DE_ExternalDownloaderService extends IntentService {

    public static final int STATUS_ERROR = 0;
    public static final int STATUS_STARTED = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_FINISHED = 3;

    /**
     * Minimum number of milliseconds between STATUS_RUNNING reports while one file downloads.
     */
    public final static int UPDATE_TIME_INTERVAL = 500;

    private ResultReceiver receiver;

    public DE_ExternalDownloaderService() {
        super(DE_ExternalDownloaderService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        receiver = intent.getParcelableExtra("receiver");
        ArrayList<String> files = (ArrayList<String>) intent.getSerializableExtra("files");
        ArrayList<String> urls = (ArrayList<String>) intent.getSerializableExtra("urls");
        ArrayList<Long> sizes = (ArrayList<Long>) intent.getSerializableExtra("sizes");

        // urls and sizes are read at the same index as files, so each must hold at least as many
        // entries as files.
        for (int i = 0; i < files.size(); i++) {
            String f = files.get(i);
            long s = sizes.get(i);

            Bundle bundleStart = new Bundle();
            bundleStart.putLong("size", s);
            String url = urls.get(i);
            File file = new File(getCacheDir(), f);
            receiver.send(STATUS_STARTED, bundleStart);
            // A failed file only sends STATUS_ERROR and returns here, so the loop still moves on
            // to the next file and STATUS_FINISHED is sent at the end.
            downloadData(url, file);
        }

        receiver.send(STATUS_FINISHED, Bundle.EMPTY);
        stopSelf();
    }

    private void downloadData(String srcUrl, File dstFile) {
        InputStream inStream = null;
        FileOutputStream outStream = null;
        long downloaded = 0;
        long startTime = 0;
        byte data[] = new byte[256 * 1024];
        int count;

        Bundle resultData = new Bundle();

        try {
            URL url = new URL(srcUrl);
            inStream = url.openStream();
            outStream = new FileOutputStream(dstFile);
            startTime = SystemClock.uptimeMillis();

            while ((count = inStream.read(data)) > 0) {
                outStream.write(data, 0, count);
                downloaded += count;

                long time = SystemClock.uptimeMillis();
                long elapsedTime = time - startTime;

                // Report progress at most once per interval
                if (elapsedTime >= UPDATE_TIME_INTERVAL) {
                    // "length" is the byte count since the last report, not a running total,
                    // because downloaded is reset below; for example, 600 KB read over 520 ms
                    // gives length 614400 and time 520.
                    resultData.putInt("length", (int) downloaded);
                    resultData.putLong("time", elapsedTime);
                    receiver.send(STATUS_RUNNING, resultData);
                    startTime = time;
                    downloaded = 0;
                }
            }

            // Sends what was read after the last interval report, so the receiver gets at least
            // one STATUS_RUNNING for each file, even one that finishes within 500 ms.
            long elapsedTime = SystemClock.uptimeMillis() - startTime;

            resultData.putInt("length", (int) downloaded);
            resultData.putLong("time", elapsedTime);
            receiver.send(STATUS_RUNNING, resultData);
        } catch (Exception e) {
            resultData.putString("error", e.getMessage());
            receiver.send(STATUS_ERROR, resultData);
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                }
            }

            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
