/*
 * Writes the accelerometer-rotation system setting on a background thread, turning automatic
 * screen rotation on or off through the context's content resolver.
 */
package com.belvetia.android.MoreQuicklyPanel;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

/**
 * Switches the automatic screen rotation on or off in the background.
 */
final class AutoRotateTask extends AsyncTask<Object, Object, Object> {

	private final boolean enable;

	private final Context context;

	AutoRotateTask(final boolean aEnable, final Context aContext) {
		this.enable = aEnable;
		this.context = aContext;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		// The system setting stores a number, so true becomes 1 and false becomes 0.
		final int newValue = enable ? 1 : 0;

		Settings.System.putInt(context.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, newValue);
		return null;
	}

}
