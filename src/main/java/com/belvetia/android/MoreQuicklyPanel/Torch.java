/*
 * When started with the "start" extra, opens the camera, sets its flash to torch mode and starts
 * the preview, then records the torch as on and redraws the panel. A receiver registered for the
 * activity's whole life waits for the off action. It then turns the flash off, releases the
 * camera, records the torch as off, redraws the panel and finishes.
 */
package com.belvetia.android.MoreQuicklyPanel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;

/**
 * The built-in torch: lights the camera flash while it runs and turns it off when the panel's
 * torch button sends ACTION_TORCH_MESSAGE.
 */
@SuppressWarnings("deprecation")
public class Torch extends Activity {

	static final String ACTION_TORCH_MESSAGE = "com.belvetia.android.MoreQuicklyPanel.ACTION_TORCH_MESSAGE";

	private Camera camera;

	private final BroadcastReceiver offReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			turnOff();
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(offReceiver, new IntentFilter(ACTION_TORCH_MESSAGE));
		// Without the extra the activity only listens, so an off broadcast still clears the stored
		// torch state.
		if (getIntent().getBooleanExtra("start", false)) {
			camera = Camera.open();
			Camera.Parameters params = camera.getParameters();
			params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(params);
			camera.startPreview();
			PanelPrefs.setTorchOn(this, true);
			PanelReceiver.updatePanel(this, "INVALID", 0);
		}
	}

	private void turnOff() {
		if (camera != null) {
			Camera.Parameters params = camera.getParameters();
			params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(params);
			camera.stopPreview();
			camera.release();
			// Clearing the field makes a second turnOff skip the camera calls.
			camera = null;
		}
		PanelPrefs.setTorchOn(this, false);
		PanelReceiver.updatePanel(this, "INVALID", 0);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(offReceiver);
		super.onDestroy();
	}
}
