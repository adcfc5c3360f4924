/*
 * Runs a license check each time the service is started with a non-null intent, building the
 * checker and its PanelListener callback once and reusing them on later starts. Both start entry
 * points read the device's Android ID first and then hand off to handleStart. That ID and the
 * package name feed the policy the checker is built with. onDestroy releases the checker, so the
 * next start after a destroy builds a fresh one.
 */
package com.belvetia.android.MoreQuicklyPanel;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;

public class LayoutStarterService extends Service {
	private int startId;
	private LicenseCallback serviceCallback = null;
	private LicenseChecker licenseChecker = null;
	private String androidId;
	private static final byte[] keyBytes = new byte[]{
		(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
		(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
		(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
	};

	public int serviceId;
	private void handleStart(Intent intent, int startId) {
		this.startId = startId;
		if (intent != null) {
			if (licenseChecker == null) {
				serviceCallback = new PanelListener(this);
				// Built only when no checker exists, so the androidId captured is the one read
				// just before the first start; IDs read on later starts never reach an existing
				// checker.
				licenseChecker = new LicenseChecker(
						this,
						new PreferenceLicensePolicy(this,
								new LicenseObfuscator(keyBytes, this.getPackageName(), this.androidId)),
						"YOUR_BASE64_PUBLIC_KEY");
			}
			if (licenseChecker != null) {
				licenseChecker.checkAccess(serviceCallback);
			}	
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (licenseChecker != null) {
			// The checker gets its own cleanup call before the reference is dropped, and nulling
			// both fields makes the next handleStart create a new checker and callback.
			licenseChecker.onDestroy();
			licenseChecker = null;
			serviceCallback = null;
		}
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		// --- Get android id
		androidId = Settings.Secure.getString(this.getContentResolver(),
        		Settings.Secure.ANDROID_ID);
		// ---/
		
		handleStart(intent, startId);
	}

	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		// --- Get android id
				androidId = Settings.Secure.getString(this.getContentResolver(),
		        		Settings.Secure.ANDROID_ID);
		// ---/
		
		handleStart(intent, startId);
		// START_STICKY lets the system recreate the service after it is killed, possibly with a
		// null intent, which handleStart skips without checking.
		return START_STICKY;
    }
	
	
}
