package com.belvetia.android.MoreQuicklyPanel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.AsyncTask;

/** Switches the Wi-Fi hotspot to the other state in the background. */
final class ToggleStateTask extends AsyncTask<Object, Object, Object> {

	private final Context context;

	ToggleStateTask(BroadcastReceiver receiver, Context context) {
		// The receiver that asked for the task needs nothing back.
		this.context = context;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Reads the current state and sets the opposite off the main thread; no onPostExecute
		// reads the result.
		return DeviceSettings.setWifiApEnabled(context, !DeviceSettings.isWifiApOn(context));
	}
}
