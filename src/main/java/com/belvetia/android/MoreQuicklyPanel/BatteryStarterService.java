package com.belvetia.android.MoreQuicklyPanel;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/** Listens to the battery while it runs; BatteryStateReceiver passes the level on to the panel. */
public class BatteryStarterService extends Service {

	private BroadcastReceiver batteryReceiver;

	/** @return the value it is given */
	static long syncValue(int index, long value) {
		return value;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Registering for the sticky battery broadcast also delivers its last value at once, so
		// the panel gets a level right away.
		batteryReceiver = new BatteryStateReceiver((byte) 0);
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(batteryReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
