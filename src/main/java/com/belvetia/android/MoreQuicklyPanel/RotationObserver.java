package com.belvetia.android.MoreQuicklyPanel;

import android.content.Context;
import android.os.Handler;

/** Tells the panel that the auto-rotation setting changed. */
final class RotationObserver extends SettingObserver {

	RotationObserver(Context context, Handler handler) {
		// The broadcast carries no value; receivers read the rotation setting again.
		super(context, handler, "com.belvetia.android.MoreQuicklyPanel.ACTION_ROTATESCREEN_STATE");
	}
}
