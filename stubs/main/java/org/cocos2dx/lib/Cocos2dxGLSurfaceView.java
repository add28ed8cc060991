/*
 * Stand-in for the cocos2d-x engine's GL view (the engine is not served here). It is a plain
 * GLSurfaceView whose renderer draws nothing, so queued events run in order on its GL thread, and
 * it takes key focus as the engine's view does.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
        // This renderer draws nothing, unlike the engine's renderer, which draws each frame
        // through native code.
        setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
            }

            @Override
            public void onDrawFrame(GL10 gl) {
            }
        });
        setFocusableInTouchMode(true);
        requestFocus();
    }
}
