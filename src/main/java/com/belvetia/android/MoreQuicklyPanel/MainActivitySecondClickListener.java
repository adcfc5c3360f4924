package com.belvetia.android.MoreQuicklyPanel;

import android.view.View;

/** The older screen's second button: removes the panel and closes the screen. */
final class MainActivitySecondClickListener implements View.OnClickListener {

	private final zzMoreQuicklyPanelActivity activity;

	MainActivitySecondClickListener(zzMoreQuicklyPanelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PanelReceiver.stop(activity);
		// The flag is static, so without this it would outlive the closed screen.
		zzMoreQuicklyPanelActivity.hideMode = false;
		activity.finish();
	}
}
