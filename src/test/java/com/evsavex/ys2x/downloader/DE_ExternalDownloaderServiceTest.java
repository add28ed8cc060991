/*
 * Runs DE_ExternalDownloaderService against a local HTTP server and checks both the cached files
 * and the sequence of ResultReceiver reports. The intent carries three parallel lists of names,
 * URLs and expected sizes. Its middle entry has an unusable scheme, so one failure shows up
 * between two successes. The receiver turns each report into a string and merges consecutive
 * progress reports into one running byte count, so the assertion does not depend on how the
 * service splits its reads.
 */
package com.evsavex.ys2x.downloader;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DE_ExternalDownloaderServiceTest {

    @Test
    public void downloadsEachFileIntoTheCacheAndReportsProgress() throws Exception {
        byte[] big = new byte[700_000];
        byte[] small = "small file".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, read back from getAddress when the URLs are
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Any path but /big gets the small body; the bad URL never reaches the server.
            byte[] body = exchange.getRequestURI().getPath().equals("/big") ? big : small;
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        List<String> reports = new ArrayList<>();
        // With a null Handler, send calls onReceiveResult on the sending thread, so the list is
        // complete when handleIntent returns.
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle data) {
                // Codes other than started, error and finished count as progress carrying a
                // length; for example, reads of 65536 and 634464 bytes collapse into "read
                // 700000".
                String last = reports.isEmpty() ? "" : reports.get(reports.size() - 1);
                if (resultCode == DE_ExternalDownloaderService.STATUS_STARTED)
                    reports.add("started " + data.getLong("size"));
                else if (resultCode == DE_ExternalDownloaderService.STATUS_ERROR)
                    reports.add("error");
                else if (resultCode == DE_ExternalDownloaderService.STATUS_FINISHED)
                    reports.add("finished");
                else if (last.startsWith("read "))
                    reports.set(reports.size() - 1, "read " + (Long.parseLong(last.substring(5)) + data.getInt("length")));
                else
                    reports.add("read " + data.getInt("length"));
            }
        };
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Intent intent = new Intent()
                    .putExtra("receiver", receiver)
                    .putExtra("files", new ArrayList<>(asList("big.bin", "bad.bin", "small.bin")))
                    .putExtra("urls", new ArrayList<>(asList(base + "/big", "nothing://here", base + "/small")))
                    .putExtra("sizes", new ArrayList<>(asList((long) big.length, 1L, (long) small.length)));

            Robolectric.buildIntentService(DE_ExternalDownloaderService.class, intent).create().handleIntent();
        } finally {
            server.stop(0);
        }

        // "started 1" shows the announced size comes from the sizes extra, not the server, even
        // for the entry that then fails.
        assertEquals(asList("started 700000", "read 700000", "started 1", "error", "started 10", "read 10", "finished"), reports);
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        assertArrayEquals(big, Files.readAllBytes(new File(cache, "big.bin").toPath()));
        assertArrayEquals(small, Files.readAllBytes(new File(cache, "small.bin").toPath()));
        assertFalse(new File(cache, "bad.bin").exists());
    }
}
