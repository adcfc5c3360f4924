/*
 * Switches Wi-Fi on or off through WifiManager on a background thread, started by
 * DeviceSettings.setWifiEnabled.
 */
package com.belvetia.android.MoreQuicklyPanel;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

final class WifiToggleTask extends AsyncTask {

	private final Context context;
	private final boolean enabled;

	WifiToggleTask(final Context context, final boolean enabled) {
		this.context = context;
		this.enabled = enabled;
	}

	@Override
	protected final Object doInBackground(Object... params) {
    	final WifiManager wifiMgr = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    	// A missing Wi-Fi service makes the task a silent no-op, and the result of setWifiEnabled
    	// is discarded.
    	if (null != wifiMgr) {
    		wifiMgr.setWifiEnabled(this.enabled);
		}
        return null;
	}

}
