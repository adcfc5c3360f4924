package com.belvetia.android.MoreQuicklyPanel;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Blinks the Wi-Fi or Bluetooth item while its radio switches: each start draws the next frame and
 * arms the one after it. PanelReceiver cancels the alarm when the radio is done.
 */
public class BlinkService extends Service {

	/** The blink phases: 1 draws the on icon, 0 the off icon. */
	static int wifiBlink = 0;
	static int bluetoothBlink = 0;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		if ("com.belvetia.android.MoreQuicklyPanel.ACTION_WIFI_BLINK".equals(action)) {
			// XOR flips the phase between 1 and 0. The phase is static, so it carries over between
			// starts for the life of the process.
			wifiBlink ^= 1;
			blink("WIFI", wifiBlink, action);
		} else if ("com.belvetia.android.MoreQuicklyPanel.ACTION_BLUETOOTH_BLINK".equals(action)) {
			bluetoothBlink ^= 1;
			blink("BLUETOOTH", bluetoothBlink, action);
		}
		// Stops only if no later start arrived; the alarm armed by scheduleBlink brings the next
		// frame.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	private void blink(String type, int phase, String action) {
		// Phase 1 asks for icon state 1, phase 0 for state 2.
		PanelReceiver.refreshPanel(this, type, PanelReceiver.getIconRes(this, type, phase == 1 ? 1 : 2));
		PanelReceiver.scheduleBlink(this, action);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
