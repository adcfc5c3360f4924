package com.belvetia.android.MoreQuicklyPanel;

import android.content.Context;
import android.os.Handler;

/** Tells the panel that the mobile data setting changed. */
final class MobileDataObserver extends SettingObserver {

	MobileDataObserver(Context context, Handler handler) {
		// The broadcast carries no value; receivers must read the setting again.
		super(context, handler, "com.belvetia.android.MoreQuicklyPanel.ACTION_MOBILEDATA_STATE");
	}
}
