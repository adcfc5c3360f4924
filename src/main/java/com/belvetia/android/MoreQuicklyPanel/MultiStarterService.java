/*
 * Registers content observers for accelerometer rotation, screen brightness mode and screen
 * brightness, and on newer platforms for the mobile_data secure setting. A static flag makes
 * registration happen once per process until onDestroy unregisters and clears it. Every start,
 * whether or not it registers, arms an alarm that starts this service again, so each run schedules
 * the next one.
 */
package com.belvetia.android.MoreQuicklyPanel;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;

/*
 * Watches the rotation, brightness and mobile data settings and
 * reschedules itself every five minutes.
 */
public class MultiStarterService extends Service {

	private ContentObserver rotationObserver;
	private ContentObserver brightnessObserver;
	private ContentObserver brightnessModeObserver;
	private ContentObserver mobileDataObserver;
	/**
	 * Static, so the flag is shared by every instance in the process and a new instance skips
	 * registration while it is still set.
	 */
	private static boolean observersRegistered = false;
	
	public MultiStarterService() {
		// Each Handler is created with no arguments, so it binds to the looper of the thread
		// constructing the service and observer callbacks are delivered there.
		rotationObserver = new RotationObserver(this, new Handler());
		brightnessObserver = new BrightnessObserver(this, new Handler());
		brightnessModeObserver = new BrightnessModeObserver(this, new Handler());
		mobileDataObserver = new MobileDataObserver(this, new Handler());
	}
	
	private void registerObservers() {
		if(false == observersRegistered)
		{
			// --- receive rotation and brightness changes
			this.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, rotationObserver);
			// Passing true also delivers changes to URIs below the observed setting.
			this.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), true, brightnessModeObserver);
				
			this.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true, brightnessObserver);		
			// ---/
			
			// -- register an observer for mobile data setting.
			if (PanelPrefs.isHoneycombOrLater() || PanelPrefs.isIcsOrLater()) {
				// The mobile data key is given as a literal name under Settings.Secure.
				this.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("mobile_data"), true, mobileDataObserver);
			}
			// ---/
			observersRegistered = true;
		}
		// --- restart this service in five minutes
	    Intent intent  = new Intent(this, MultiStarterService.class);
	    // The same intent and request code 0 give back the same PendingIntent on each call, so the
	    // alarm set below replaces the earlier one instead of adding another.
	    PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);
	    AlarmManager am = (AlarmManager)getSystemService( ALARM_SERVICE );
	    // RTC does not wake a sleeping device. Example: the target is now plus 1 + 300000 ms,
	    // about five minutes ahead.
	    am.set(AlarmManager.RTC, System.currentTimeMillis() + 1 + 5 * 60 * 1000, pendingIntent);
	     // ---/
	}
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onDestroy() {
		// Checking the flag avoids unregistering observers that this process never registered.
		if (observersRegistered) {
			this.getContentResolver().unregisterContentObserver(rotationObserver);
			this.getContentResolver().unregisterContentObserver(brightnessModeObserver);
			this.getContentResolver().unregisterContentObserver(brightnessObserver);
			// The same version test as in registration ensures the mobile data observer is
			// unregistered only when it was registered.
			if(PanelPrefs.isHoneycombOrLater() || PanelPrefs.isIcsOrLater()) {
				this.getContentResolver().unregisterContentObserver(mobileDataObserver);
			}
			observersRegistered = false;
		}
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
			registerObservers();
	}
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
			registerObservers();
		// START_STICKY asks the system to recreate the service after it is killed, and the start
		// runs registerObservers again.
		return START_STICKY;
    }
}
