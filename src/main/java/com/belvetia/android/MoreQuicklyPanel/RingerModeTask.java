/*
 * Applies a ringer mode through AudioManager on a background thread. DeviceSettings.setRingerMode
 * starts it so the UI is not held up.
 */
package com.belvetia.android.MoreQuicklyPanel;

import android.content.Context;
import android.media.AudioManager;
import android.os.AsyncTask;

final class RingerModeTask extends AsyncTask {

	private final Context context;
	private final int ringerMode;

	RingerModeTask(final Context context, final int ringerMode) {
		this.context = context;
		this.ringerMode = ringerMode;
	}

	@Override
	protected final Object doInBackground(Object... params) {
    	final AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    	// If the audio service is unavailable, the task does nothing and reports no error.
    	if (null != audioManager) {
    		audioManager.setRingerMode(this.ringerMode);
		}
        return null;
	}

}
