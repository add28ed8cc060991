/*
 * Runs MainActivity through its whole startup under Robolectric and checks what onCreate leaves
 * behind. That is the static activity field, the GL view as the content's first child,
 * SocialManager set up for Play Games, and whether the downloader service was started. The @Before
 * step clears the SocialManager singleton through reflection and sets its type back to __NONE__,
 * so each test sees a first start. The two tests differ only in whether the main expansion file
 * already exists in the OBB folder.
 */
package com.evsavex.ys2x.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.evsavex.ys2x.downloader.DE_DownloaderService;
import com.evsavex.ys2x.social.SocialManager;
import com.evsavex.ys2x.view.EvsaVexGLSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void forgetSocialManager() throws Exception {
        // SocialManager lives as long as the process, which the tests share: each starts a fresh one.
        Field instance = SocialManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The GPGS assertion below can only pass if this start sets the type, not an earlier test.
        SocialManager.type = SocialManager.SocialType.__NONE__;
    }

    @Test
    public void startShowsTheGlViewSetsUpGpgsAndStartsTheExpansionDownload() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertSame(activity, MainActivity.instance);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof EvsaVexGLSurfaceView);
        assertEquals(SocialManager.SocialType.GPGS, SocialManager.type);
        assertTrue(SocialManager.getInstance(activity).bGPGS);
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(DE_DownloaderService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void noDownloadStartsWhenTheExpansionFileIsThere() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("storage");
        // The name follows the main.versionCode.package.obb pattern that the download check looks
        // for; the test expects the app's version code to be 1.
        File obb = new File(app.getObbDir(), "main.1.com.evsavex.ys2x.obb");
        assertTrue(obb.getParentFile().mkdirs() || obb.getParentFile().isDirectory());
        assertTrue(obb.createNewFile());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNull(shadowOf(activity).getNextStartedService());
    }
}
