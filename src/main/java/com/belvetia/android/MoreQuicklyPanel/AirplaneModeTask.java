/*
 * Writes the airplane-mode system setting on a background thread, then broadcasts the
 * airplane-mode-changed intent so listeners reload. DeviceSettings.setAirplaneMode creates and
 * runs it.
 */
package com.belvetia.android.MoreQuicklyPanel;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;

final class AirplaneModeTask extends AsyncTask {

	private final boolean enabled;
	private final Context context;
	
	AirplaneModeTask(final boolean enabled, final Context context) {
		this.enabled = enabled;
		this.context = context;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Change the system setting
        Settings.System.putInt(this.context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, this.enabled ? 1 : 0);
        // Post an intent to reload
        final Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        // The "state" extra carries the requested value rather than re-reading the setting, so it
        // always matches what was just written.
        intent.putExtra("state", this.enabled);
        this.context.sendBroadcast(intent);
        return null;
	}

}
