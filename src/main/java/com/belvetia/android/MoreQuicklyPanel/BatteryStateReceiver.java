/*
 * Relays each battery-changed broadcast as an app-specific battery-state broadcast that carries
 * only the level and scale.
 */
package com.belvetia.android.MoreQuicklyPanel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

final class BatteryStateReceiver extends BroadcastReceiver {

	private BatteryStateReceiver() {}

	/**
	 * The byte argument is ignored; it only exposes the private no-argument constructor within the
	 * package.
	 */
	BatteryStateReceiver(byte unused) {
		this();
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			
			Intent i = new Intent();
			i.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_BATTERY_STATE");
			
			// A missing level or scale defaults to 100, so a broadcast lacking both reads as 100
			// of 100.
			i.putExtra(BatteryManager.EXTRA_LEVEL, intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100));
			i.putExtra(BatteryManager.EXTRA_SCALE, intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
			
			context.sendBroadcast(i);
		}
	}

}
