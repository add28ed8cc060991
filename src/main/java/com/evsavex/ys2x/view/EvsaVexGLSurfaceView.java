/*
 * Turns Android game-controller key and motion events into calls on native input handlers, which
 * run on the GL thread. onKeyDown, onKeyUp and onGenericMotionEvent filter events by input source,
 * tag each with a device id from guessDevice, and pass them on to processKeyDown, processKeyUp or
 * processMotion. Those three accept only the listed buttons and stick ids, and queue the native
 * call with queueEvent. Hat-axis motion becomes d-pad key presses and releases, using four flags
 * that remember which directions are held. Left-stick motion is dead-zoned and sent only when it
 * changes, and unhandled events fall through to Cocos2dxGLSurfaceView.
 */
package com.evsavex.ys2x.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class EvsaVexGLSurfaceView extends Cocos2dxGLSurfaceView{
    /**
     * Read once per view; it gates the axis and vendor-id calls that need a newer API level.
     */
    final int ANDROID_API_VERSION = Build.VERSION.SDK_INT;
    
    /**
     * Last left-stick position sent to native code; processJoystickInput compares against it so an
     * unchanged position is not sent again.
     */
    private float lTS_prevX = 0.0f;
    private float lTS_prevY = 0.0f;
    /**
     * Held state of each d-pad direction, derived from hat axes; it lets processDPadMotion send
     * exactly one key-down and one key-up per transition.
     */
    private boolean dPAD_LEFT = false;
    private boolean dPAD_RIGHT = false;
    private boolean dPAD_UP = false;
    private boolean dPAD_DOWN = false;
    
    /**
     * Values passed as deviceID to the native handlers; guessDevice in this class returns only
     * DEVICE_ID_SAMSUNG or DEVICE_ID_UNKNOWN.
     */
    public final static int DEVICE_ID_STANDARD   = 0;
    public final static int DEVICE_ID_XPERIA     = 1;
    public final static int DEVICE_ID_MOGA	     = 2;
    public final static int DEVICE_ID_GOOGLE 	 = 3;
    public final static int DEVICE_ID_SAMSUNG 	 = 4;
    public final static int DEVICE_ID_MOJO 	 = 5;
    public final static int DEVICE_ID_IOS 		 = 6;
    public final static int DEVICE_ID_GAMESTICK  = 7;
    public final static int DEVICE_ID_OUYA  	 = 8;
    public final static int DEVICE_ID_SHIELD  	 = 9;
    public final static int DEVICE_ID_AMAZON_SBOX  = 10;
    public final static int DEVICE_ID_UNKNOWN 	 = -1;
    
    /**
     * Stick ids accepted by processMotion; any other motionID is rejected there with false.
     */
    public final static int MOTION_LEFT_THUMBSTICK = 1;
    public final static int MOTION_RIGHT_THUMBSTICK = 2;
    public final static int MOTION_TRIGGERS = 3;
    
    public EvsaVexGLSurfaceView(Context context) {
		super(context);
	}

    /*
     * Native input handlers
     */
    private static native boolean nativeProcessMotion(final int deviceID, final int motionID, final float x, final float y);  
    private static native boolean nativeOnKeyDown(final int deviceID, final int keyCode);
    private static native boolean nativeOnKeyUp(final int deviceID, final int keyCode);
    
    /**
     * These wrappers are called only from runnables posted with queueEvent, so the native handlers
     * run on the GL render thread, not the UI thread.
     */
    private final void EvsaVexHandleKeyDown(final int deviceID, final int keyCode)
    {
    	nativeOnKeyDown(deviceID, keyCode);
    }
    
    private final void EvsaVexHandleKeyUp(final int deviceID, final int keyCode)
    {
    	nativeOnKeyUp(deviceID, keyCode);
    }
    
    private final void EvsaVexHandleMotion(final int deviceID, final int motionID, final float X, final float Y)
    {
    	nativeProcessMotion(deviceID, motionID, X, Y);
    }
    
	
    /*
     * VALID KEY CODES
     * 
     * 19, 20, 21, 22 (dpad)
     * 96, 97, 98, 99, 100 (A, B, C, X, Y)
     * 102, 103 (L1, R1)
     * 104, 105 (L2, R2)
     * 108 (START)
     * 109 (SELECT)
     */

    private boolean validKeyCode(int keyCode)
    {
    	// Must list the same key codes as processKeyDown and processKeyUp; onKeyDown and onKeyUp
    	// use it to consume auto-repeat events for keys that those methods would accept.
    	boolean returnValue = false;
    	
    	switch (keyCode)
    	{
    		case KeyEvent.KEYCODE_DPAD_UP:
    		case KeyEvent.KEYCODE_DPAD_DOWN:
    		case KeyEvent.KEYCODE_DPAD_LEFT:
    		case KeyEvent.KEYCODE_DPAD_RIGHT:
    		case KeyEvent.KEYCODE_BUTTON_A:
    		case KeyEvent.KEYCODE_BUTTON_B:
    		case KeyEvent.KEYCODE_BUTTON_C:
    		case KeyEvent.KEYCODE_BUTTON_X:
    		case KeyEvent.KEYCODE_BUTTON_Y: 
    		case KeyEvent.KEYCODE_BUTTON_L1:
    		case KeyEvent.KEYCODE_BUTTON_R1: 
    		case KeyEvent.KEYCODE_BUTTON_L2: 
    		case KeyEvent.KEYCODE_BUTTON_R2: 
    		case KeyEvent.KEYCODE_BUTTON_START: 
    		case KeyEvent.KEYCODE_BUTTON_SELECT:
				returnValue = true;
				break;
			default:
    	}
    	return returnValue;
    }
    
    public boolean processKeyDown(final int deviceID, final int keyCode)
    {
    	boolean returnValue = false;
    	switch (keyCode)
    	{
    		case KeyEvent.KEYCODE_DPAD_UP:
    		case KeyEvent.KEYCODE_DPAD_DOWN:
    		case KeyEvent.KEYCODE_DPAD_LEFT:
    		case KeyEvent.KEYCODE_DPAD_RIGHT:
    		case KeyEvent.KEYCODE_BUTTON_A:
    		case KeyEvent.KEYCODE_BUTTON_B:
    		case KeyEvent.KEYCODE_BUTTON_C:
    		case KeyEvent.KEYCODE_BUTTON_X:
    		case KeyEvent.KEYCODE_BUTTON_Y: 
    		case KeyEvent.KEYCODE_BUTTON_L1:
    		case KeyEvent.KEYCODE_BUTTON_R1: 
    		case KeyEvent.KEYCODE_BUTTON_L2: 
    		case KeyEvent.KEYCODE_BUTTON_R2: 
    		case KeyEvent.KEYCODE_BUTTON_START: 
    		case KeyEvent.KEYCODE_BUTTON_SELECT: 
    		{
    			// The native call is deferred to the GL thread, so true means the key was accepted
    			// and queued, not that native code has handled it.
    			this.queueEvent(new Runnable() {
    				@Override
    				public void run() {
    					EvsaVexHandleKeyDown(deviceID , keyCode);
    				}
    			 });
    			returnValue = true;
    			break;
    		}
    		default:
    	}
    	return returnValue;
    }
    
    public boolean processKeyUp(final int deviceID, final int keyCode)
    {	
    	boolean returnValue = false;
        switch (keyCode)
    	{
    		case KeyEvent.KEYCODE_DPAD_UP:
    		case KeyEvent.KEYCODE_DPAD_DOWN:
    		case KeyEvent.KEYCODE_DPAD_LEFT:
    		case KeyEvent.KEYCODE_DPAD_RIGHT:
    		case KeyEvent.KEYCODE_BUTTON_A:
    		case KeyEvent.KEYCODE_BUTTON_B:
    		case KeyEvent.KEYCODE_BUTTON_C:
    		case KeyEvent.KEYCODE_BUTTON_X:
    		case KeyEvent.KEYCODE_BUTTON_Y: 
    		case KeyEvent.KEYCODE_BUTTON_L1:
    		case KeyEvent.KEYCODE_BUTTON_R1: 
    		case KeyEvent.KEYCODE_BUTTON_L2: 
    		case KeyEvent.KEYCODE_BUTTON_R2: 
    		case KeyEvent.KEYCODE_BUTTON_START: 
    		case KeyEvent.KEYCODE_BUTTON_SELECT: 
    		{
        		this.queueEvent(new Runnable() {
    				@Override
    				public void run() {
    					EvsaVexHandleKeyUp( deviceID, keyCode);
    				}
    			 });
    			returnValue = true;
    			break;
    		}
    		default:
    	}
    	return returnValue;	
    }
    
    /**
     * Returns true for the three stick ids and queues the values; the Y value is negated before it
     * reaches native code, so a raw Y of 0.5 arrives as -0.5.
     */
    public boolean processMotion(final int deviceID, final int motionID, final float X, final float Y)
    {
    	boolean returnValue = false;
    	
    	switch (motionID)
    	{
			case MOTION_LEFT_THUMBSTICK :
			case MOTION_RIGHT_THUMBSTICK:
			case MOTION_TRIGGERS:
			{
	    		this.queueEvent(new Runnable() {
	    			@Override
	    			public void run() {
	    				EvsaVexHandleMotion( deviceID, motionID, X, -Y);
	    			}
        		});
        		returnValue = true;
        		break;
    		}
    		default:
        }
 
    	return returnValue;
    }
    
    // Used for the left thumbstick
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private static float getCenteredAxis(MotionEvent event, InputDevice device, int axis, int historyPos) {
        // A null range means the device does not report this axis for the event's source, and the
        // result is 0.
        final InputDevice.MotionRange range = device.getMotionRange(axis, event.getSource());            
        if (range != null) {
        	// Dead zone: with a flat of 0.1, a value of 0.05 returns 0 and a value of -0.3 returns
        	// -0.3. A historyPos below 0 reads the current sample instead of a batched one.
        	final float flat = range.getFlat();
            final float value =
                    historyPos < 0 ? event.getAxisValue(axis) : event.getHistoricalAxisValue(axis, historyPos);

            // Ignore axis values that are within the 'flat' region of the joystick axis center.
            // A joystick at rest does not always report an absolute position of (0,0).
            if (Math.abs(value) > flat) {
                return value;
            }
        }
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void processDPadMotion(MotionEvent event) {
    	// Hat axes report -1 for left or up and 1 for right or down; only exact matches count as
    	// pressed. A value strictly between them releases both directions of that axis.
    	if (ANDROID_API_VERSION >= Build.VERSION_CODES.HONEYCOMB_MR1) {
    		final float xaxis = event.getAxisValue(MotionEvent.AXIS_HAT_X);
    		final float yaxis = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
    		
    		// X AXIS
    		if (Float.compare( xaxis, -1.0f) == 0)
    		{
    			if (dPAD_RIGHT == true)
    			{
    				dPAD_RIGHT = false;
        		    processKeyUp(guessDevice(event.getDeviceId()), KeyEvent.KEYCODE_DPAD_RIGHT);
    			}
    			
    			if (dPAD_LEFT == false)
    			{
    				dPAD_LEFT = true;
    				processKeyDown(guessDevice(event.getDeviceId()), KeyEvent.KEYCODE_DPAD_LEFT);
    			}
    		}
    		else if (Float.compare( xaxis, 1.0f) == 0)
    		{
    			if ( dPAD_LEFT == true)
    			{
    				dPAD_LEFT = false;
        		    processKeyUp(guessDevice(event.getDeviceId()), KeyEvent.KEYCODE_DPAD_LEFT);
    			}
    			
    			if (dPAD_RIGHT == false)
    			{
    				dPAD_RIGHT = true;
    				processKeyDown(guessDevice(event.getDeviceId()), KeyEvent.KEYCODE_DPAD_RIGHT);
    			}
    		}
    		else if ((Float.compare( xaxis, 1.0f) < 0) && (Float.compare( xaxis, -1.0f) > 0))
    		{
    			if ( dPAD_RIGHT == true)
    			{
    				dPAD_RIGHT = false;
        		    processKeyUp(guessDevice(event.getDeviceId()), KeyEvent.KEYCODE_DPAD_RIGHT);
    			}
    			
    			if ( dPAD_LEFT == true)
    			{
    				dPAD_LEFT = false;
        		    processKeyUp(guessDevice(event.getDeviceId()), KeyEvent.KEYCODE_DPAD_LEFT);
    			}
    		}
    		
    		// Y AXIS
    		if (Float.compare( yaxis, -1.0f) == 0)
    		{
    			if (dPAD_DOWN == true)
    			{
    				dPAD_DOWN = false;
        		    processKeyUp(guessDevice(event.getDeviceId()), KeyEvent.KEYCODE_DPAD_DOWN);
    			}
    			
    			if (dPAD_UP == false)
    			{
    				dPAD_UP = true;
    				processKeyDown(guessDevice(event.getDeviceId()), KeyEvent.KEYCODE_DPAD_UP);
    			}
    		}
    		else if (Float.compare( yaxis, 1.0f) == 0)
    		{
    			if ( dPAD_UP == true)
    			{
    				dPAD_UP = false;
        		    processKeyUp(guessDevice(event.getDeviceId()), KeyEvent.KEYCODE_DPAD_UP);
    			}
    			
    			if (dPAD_DOWN == false)
    			{
    				dPAD_DOWN = true;
    				processKeyDown(guessDevice(event.getDeviceId()), KeyEvent.KEYCODE_DPAD_DOWN);
    			}
    		}
    		else if ((Float.compare( yaxis, 1.0f) < 0) && (Float.compare( yaxis, -1.0f) > 0))
    		{
    			if ( dPAD_DOWN == true)
    			{
    				dPAD_DOWN = false;
        		    processKeyUp(guessDevice(event.getDeviceId()), KeyEvent.KEYCODE_DPAD_DOWN);
    			}
    			
    			if ( dPAD_UP == true)
    			{
    				dPAD_UP = false;
        		    processKeyUp(guessDevice(event.getDeviceId()), KeyEvent.KEYCODE_DPAD_UP);
    			}
    		}
    	}
    }

    // USED IN MOTION EVENT
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void processJoystickInput(MotionEvent event, int historyPos) {	    	
    	// historyPos is -1 from onGenericMotionEvent, so only the latest sample of a batched move
    	// is used; only the left stick (AXIS_X, AXIS_Y) is read.
    	final InputDevice inputDevice = event.getDevice();
            
        final float lTSX = getCenteredAxis(event, inputDevice, MotionEvent.AXIS_X, historyPos);
        final float lTSY = getCenteredAxis(event, inputDevice, MotionEvent.AXIS_Y, historyPos);

        // if the left thumb stick position changed, post the new position to the native side
        if((this.lTS_prevX!=lTSX) || (this.lTS_prevY!= lTSY))
        {
        	processMotion(guessDevice(event.getDeviceId()), MOTION_LEFT_THUMBSTICK, lTSX, lTSY);
        	this.lTS_prevX = lTSX;
        	this.lTS_prevY = lTSY;
        }
    }
	
    /**
     * Below KitKat, or for an unknown device id, the result is always DEVICE_ID_UNKNOWN.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public int guessDevice(int deviceId) {
    	InputDevice device = InputDevice.getDevice(deviceId);
    	int returnValue = DEVICE_ID_UNKNOWN;
    	if (device != null && ANDROID_API_VERSION >= Build.VERSION_CODES.KITKAT) {
        	int vendorId = device.getVendorId();
        	int productId = device.getProductId();

            // Either id matching is enough, because the two tests are joined with OR.
            if ((vendorId == 0x4e8 || productId == 0xa000)) { // samsung detection
            	returnValue = DEVICE_ID_SAMSUNG;
            }
    	}
       return returnValue;
    }
    
    @Override
	public boolean onGenericMotionEvent(MotionEvent event) {
    	
    	// D-pad source
        if ((event.getSource() & InputDevice.SOURCE_DPAD) ==  InputDevice.SOURCE_DPAD) {
        		processDPadMotion(event);
        }
        // Joystick source: only move actions are handled
        else if ((event.getSource() & InputDevice.SOURCE_JOYSTICK) ==  InputDevice.SOURCE_JOYSTICK)
		{
        	// Only ACTION_MOVE is consumed; any other joystick action goes to the superclass.
        	if (event.getAction() != MotionEvent.ACTION_MOVE) {
        		return super.onGenericMotionEvent(event);  
        	}
        	else
			{
        		// Hat axes on a joystick-sourced move also become d-pad keys, and then the left
        		// stick is processed from the same event.
        		processDPadMotion(event);
        		processJoystickInput(event, -1);
        		
        		return true;
    		}
        }
        
        return super.onGenericMotionEvent(event);       
    }
    
    
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
     
	   boolean returnValue;
	   
      // With a null event the source and repeat checks are skipped and the key is sent with
      // DEVICE_ID_UNKNOWN.
      if(event!=null)
      { 
          // Check that the event came from a game controller
          if ((event.getSource() & InputDevice.SOURCE_GAMEPAD) !=  InputDevice.SOURCE_GAMEPAD) {
              return super.onKeyDown(keyCode, event);
          } 

          // Only the first down event reaches native code; repeats of accepted keys return true so
          // the superclass does not act on them either.
          if(event.getRepeatCount()==0)
          {	
        	  returnValue = processKeyDown(guessDevice(event.getDeviceId()), keyCode);
          }
          else
          {
        	  returnValue = validKeyCode(keyCode);
          }
      }
      else
      {
    	  returnValue = processKeyDown(DEVICE_ID_UNKNOWN, keyCode);
      }
      
      // Keys not in the accepted list fall through to the superclass.
      if (!returnValue) {
    	   return super.onKeyDown(keyCode, event);
      }
      
      return returnValue;
    }
    
   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
       
	   boolean returnValue;
	   
      if(event!=null)
      {
          // Check that the event came from a game controller
          if ((event.getSource() & InputDevice.SOURCE_GAMEPAD) !=  InputDevice.SOURCE_GAMEPAD) 
          {
        	  return super.onKeyUp(keyCode, event);
          }
    	  
          // Mirrors onKeyDown: non-gamepad events go to the superclass, and a repeated up event
          // for an accepted key is consumed without a native call.
          if(event.getRepeatCount()==0)
          {
        	  returnValue = processKeyUp(guessDevice(event.getDeviceId()), keyCode);
          }
          else
          {
        	  returnValue = validKeyCode(keyCode);
          }
      }
      else
      {
    	  returnValue = processKeyUp(DEVICE_ID_UNKNOWN, keyCode);
      }
      
      if (!returnValue) {
    	   return super.onKeyUp(keyCode, event);
      }
      
      return returnValue;
    }

    /**
     * Both lifecycle overrides only delegate to Cocos2dxGLSurfaceView.
     */
    @Override
    public void onPause() {
    	super.onPause();
    }
    @Override
    public void onResume() {
    	super.onResume();
    }
}
