/*
 * Shows the splash layout in landscape, and on a background thread waits up to three seconds
 * before finishing itself and starting MainActivity. A touch ends the wait early by calling
 * notifyAll on the thread object, which is the monitor the thread waits on. Destroying the
 * activity interrupts the wait, so MainActivity is not started. The thread clears mSplashThread
 * when it is done, so later touches and onDestroy do nothing.
 */
package com.lanrevan.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;

public class SplashScreen extends Activity {
    // The thread that waits on the splash screen
    private Thread mSplashThread;
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		setContentView(R.layout.splash);
	
		final SplashScreen screen= this;

		// ************************************************************************
	    // The thread to wait for splash screen events & start the application
		// ************************************************************************

        mSplashThread =  new Thread() {
        	@Override
	        public void run() {
	    		try {
		    		// Inside the anonymous Thread, this is the thread itself, the same object
		    		// onTouchEvent locks and notifies.
		    		synchronized(this) {
		    			// Wait given period of time or exit on touch
		    		    wait(3000);
		    		}
		    	} catch(InterruptedException ex){
		    		// The splash was closed: go on to nothing
		    		return;
		    	}
		    	
		    	finish();
		    	
			    // Finish splash screen and go on to the main menu
		    	Intent intent= new Intent();
				// Uses screen because this here refers to the thread, not the activity.
				intent.setClass(screen,MainActivity.class);
				startActivity(intent);
				
				myStop();
	        }
	        	        
	        public void myStop() {
				mSplashThread=null;
			}			
        };
    	
        // Start the thread
        mSplashThread.start();
    }
  
  
    // Stops the wait when the splash is closed before it is over
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Copies the field into a local first, since the splash thread may set it to null at any
        // moment.
        Thread splashThread= mSplashThread;
        if (splashThread != null) {
            splashThread.interrupt();
        }
    }

    // *************************************************************
    // Processes user clicking on the splash screen to move on ...
    // *************************************************************
    @Override
	public boolean onTouchEvent(MotionEvent evt) {
		if(evt.getAction()== MotionEvent.ACTION_DOWN) {
			// The thread clears the field once it has finished
			Thread splashThread= mSplashThread;
			if (splashThread != null) {
				synchronized (splashThread) {
					splashThread.notifyAll();
				}
			}
		}
		// Returns true for every event, so the splash consumes all touches.
		return true;
	} 

}
