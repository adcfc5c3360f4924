package com.belvetia.android.MoreQuicklyPanel;

import android.content.Context;
import android.os.Handler;

/** Tells the panel that the brightness mode setting changed. */
final class BrightnessModeObserver extends SettingObserver {

	BrightnessModeObserver(Context context, Handler handler) {
		// Sends the same action as BrightnessObserver, so level and mode changes look alike.
		super(context, handler, "com.belvetia.android.MoreQuicklyPanel.ACTION_BRIGHTNESS_STATE");
	}
}
