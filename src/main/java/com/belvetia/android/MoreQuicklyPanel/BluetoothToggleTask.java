/*
 * Turns the device's default Bluetooth adapter on or off on a background thread, following the
 * flag fixed at construction.
 */
package com.belvetia.android.MoreQuicklyPanel;

import android.bluetooth.BluetoothAdapter;
import android.os.AsyncTask;

/**
 * Switches Bluetooth on or off in the background.
 */
final class BluetoothToggleTask extends AsyncTask<Object, Object, Object> {

	private final boolean enable;

	BluetoothToggleTask(final boolean aEnable) {
		this.enable = aEnable;
	}

	@Override
	protected final Object doInBackground(final Object... params) {

		final BluetoothAdapter bluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		// getDefaultAdapter returns null on devices without Bluetooth, and in that case the task
		// does nothing.
		if (bluetoothAdapter != null) {
			if (enable)
				bluetoothAdapter.enable();
			else
				bluetoothAdapter.disable();
		}
		return null;
	}
}
