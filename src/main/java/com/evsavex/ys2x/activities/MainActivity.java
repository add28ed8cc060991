/*
 * Puts the engine's GL view on screen as the whole content and keeps a SocialManager for the
 * activity's life. onCreate stores the activity in the static field first. It then builds the
 * view, takes the SocialManager singleton for this activity and asks the expansion downloader
 * whether DE_DownloaderService must be started. Each later callback calls the superclass first and
 * then passes the event on: start and stop go only to SocialManager, resume and pause go to the
 * view and to SocialManager, and results go to SocialManager.
 */
package com.evsavex.ys2x.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.evsavex.ys2x.downloader.DE_DownloaderService;
import com.evsavex.ys2x.social.SocialManager;
import com.evsavex.ys2x.view.EvsaVexGLSurfaceView;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/**
 * Launcher activity: shows the engine's GL view, sets up the social bridge and checks the
 * expansion download. It forwards its lifecycle to SocialManager and the GL view.
 */
public class MainActivity extends Activity {
    /**
     * The running activity; SocialManager builds its toast from it.
     */
    public static MainActivity instance = null;

    private EvsaVexGLSurfaceView glSurfaceView;
    private SocialManager        socialManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        glSurfaceView = new EvsaVexGLSurfaceView(this);
        setContentView(glSurfaceView);

        socialManager = SocialManager.getInstance(this);

        try {
            DownloaderClientMarshaller.startDownloadServiceIfRequired(this, getIntent(), DE_DownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager cannot find this package, the trace is printed and startup
            // goes on without a download check.
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        socialManager.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        socialManager.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        glSurfaceView.onResume();
        socialManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        glSurfaceView.onPause();
        socialManager.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        socialManager.onActivityResult(requestCode, resultCode, data);
    }
}
