/*
 * Stand-in for the game's native library behind EvsaVexGLSurfaceView's native input methods (not
 * here): a Robolectric shadow, registered in robolectric.properties, that records each call.
 */
package com.evsavex.ys2x.view;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Implements(EvsaVexGLSurfaceView.class)
public class ShadowEvsaVexGLSurfaceView extends ShadowGLSurfaceView {
    /** Calls received, in order: "keyDown device code", "keyUp device code", "motion device id x y". */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    @Implementation
    protected static boolean nativeOnKeyDown(int deviceID, int keyCode) {
        // Records the call instead of running native code, and always returns true, since adding
        // to this list always succeeds.
        return received.add("keyDown " + deviceID + " " + keyCode);
    }

    @Implementation
    protected static boolean nativeOnKeyUp(int deviceID, int keyCode) {
        return received.add("keyUp " + deviceID + " " + keyCode);
    }

    @Implementation
    protected static boolean nativeProcessMotion(int deviceID, int motionID, float x, float y) {
        return received.add("motion " + deviceID + " " + motionID + " " + x + " " + y);
    }
}
