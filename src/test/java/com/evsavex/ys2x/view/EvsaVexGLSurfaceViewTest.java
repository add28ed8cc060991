/*
 * Sends key and joystick events through MainActivity to the GL view and checks what reaches the
 * native side, read from ShadowEvsaVexGLSurfaceView.received as strings. Before each test two
 * gamepads are registered, each with X and Y ranges of -1 to 1 and a flat zone of 0.1. The view
 * hands events to its GL thread, so received() first queues a latch on that thread and waits for
 * it; every earlier event has then been delivered.
 */
package com.evsavex.ys2x.view;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.evsavex.ys2x.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.InputDeviceBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EvsaVexGLSurfaceViewTest {
    private static final int PAD = 7;
    private static final int SAMSUNG_PAD = 8;

    private MainActivity         activity;
    private EvsaVexGLSurfaceView view;

    @Before
    public void startMainActivity() {
        // received is static in the shadow, so it is cleared before the activity starts.
        ShadowEvsaVexGLSurfaceView.received.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        view = (EvsaVexGLSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        InputManager input = activity.getSystemService(InputManager.class);
        shadowOf(input).addInputDevice(pad(PAD, 0x45e));
        shadowOf(input).addInputDevice(pad(SAMSUNG_PAD, 0x4e8));
    }

    private static InputDevice pad(int id, int vendorId) {
        return InputDeviceBuilder.newBuilder().setId(id).setVendorId(vendorId)
                .setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK)
                .addMotionRange(MotionEvent.AXIS_X, InputDevice.SOURCE_JOYSTICK, -1, 1, 0.1f, 0, 0)
                .addMotionRange(MotionEvent.AXIS_Y, InputDevice.SOURCE_JOYSTICK, -1, 1, 0.1f, 0, 0)
                .build();
    }

    /** What the native side has received once the GL thread has run every queued event. */
    private List<String> received() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        view.queueEvent(done::countDown);
        // Five seconds bounds the wait; a GL thread that never runs the latch fails the test
        // instead of hanging it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return new ArrayList<>(ShadowEvsaVexGLSurfaceView.received);
    }

    private boolean key(int action, int keyCode, int repeat, int source) {
        return activity.dispatchKeyEvent(new KeyEvent(0, 0, action, keyCode, repeat, 0, PAD, 0, 0, source));
    }

    private boolean move(int deviceId, int... axesAndValues) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        for (int i = 0; i < axesAndValues.length; i += 2)
            coords.setAxisValue(axesAndValues[i], axesAndValues[i + 1] / 100f);
        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1,
                new MotionEvent.PointerProperties[] { properties }, new MotionEvent.PointerCoords[] { coords },
                0, 0, 1, 1, deviceId, 0, InputDevice.SOURCE_JOYSTICK, 0);
        // Attaching the registered device gives the event the flat zone and ranges set up in
        // pad().
        shadowOf(event).setDevice(InputDevice.getDevice(deviceId));
        return activity.dispatchGenericMotionEvent(event);
    }

    @Test
    public void gamepadKeysReachNativeAndRepeatsAreOnlyConsumed() throws Exception {
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 0, InputDevice.SOURCE_GAMEPAD));
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 1, InputDevice.SOURCE_GAMEPAD));
        assertTrue(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A, 0, InputDevice.SOURCE_GAMEPAD));

        // The repeated down is consumed but not forwarded, so native sees one press and one
        // release of code 96, KEYCODE_BUTTON_A.
        assertEquals(asList("keyDown -1 96", "keyUp -1 96"), received());
    }

    @Test
    public void unlistedCodesAndOtherSourcesGoToTheSuperclass() throws Exception {
        assertFalse(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_Z, 0, InputDevice.SOURCE_GAMEPAD));
        assertFalse(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_Z, 0, InputDevice.SOURCE_GAMEPAD));
        assertFalse(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 0, InputDevice.SOURCE_KEYBOARD));

        // Z is not among the taken codes and a keyboard source is refused even for A, so all three
        // return false and nothing reaches native.
        assertEquals(Collections.emptyList(), received());
    }

    @Test
    public void hatAxesPressAndReleaseTheDPad() throws Exception {
        assertTrue(move(PAD, MotionEvent.AXIS_HAT_X, -100));
        assertTrue(move(PAD, MotionEvent.AXIS_HAT_X, 0));
        assertTrue(move(PAD, MotionEvent.AXIS_HAT_Y, 100));
        assertTrue(move(PAD, MotionEvent.AXIS_HAT_Y, 0));

        // Hat X at -1 presses D-pad left (21) and 0 releases it; hat Y at +1 presses D-pad down
        // (20) and 0 releases it.
        assertEquals(asList("keyDown -1 21", "keyUp -1 21", "keyDown -1 20", "keyUp -1 20"), received());
    }

    @Test
    public void leftStickMovesOutsideTheFlatZoneReachNativeWithYNegated() throws Exception {
        assertTrue(move(SAMSUNG_PAD, MotionEvent.AXIS_X, 5, MotionEvent.AXIS_Y, -5));
        assertTrue(move(SAMSUNG_PAD, MotionEvent.AXIS_X, 50, MotionEvent.AXIS_Y, -25));
        assertTrue(move(SAMSUNG_PAD, MotionEvent.AXIS_X, 50, MotionEvent.AXIS_Y, -25));

        // The first move, 0.05 and -0.05, lies inside the 0.1 flat zone and is dropped. The second
        // gives x 0.5 and y 0.25 after negating -0.25. The third repeats those values and is not
        // sent again, yet every move returns true.
        assertEquals(asList("motion 4 1 0.5 0.25"), received());
    }
}
