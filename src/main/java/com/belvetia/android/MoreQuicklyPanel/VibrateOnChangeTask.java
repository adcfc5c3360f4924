package com.belvetia.android.MoreQuicklyPanel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Vibrator;

/** Gives one short vibration when the ringer enters vibrate mode. */
final class VibrateOnChangeTask extends AsyncTask<Object, Object, Object> {

	private static final long VIBRATION_MILLIS = 200L;

	private final Context context;

	VibrateOnChangeTask(BroadcastReceiver receiver, Context context) {
		// The receiver that asked for the task needs nothing back.
		this.context = context;
	}

	@Override
	protected Object doInBackground(Object... params) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// getSystemService may return null where there is no vibrator service; then nothing
		// happens.
		if (vibrator != null) {
			// One pulse of 200 ms.
			vibrator.vibrate(VIBRATION_MILLIS);
		}
		return null;
	}
}
