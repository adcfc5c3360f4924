package com.belvetia.android.MoreQuicklyPanel;

import android.view.View;

/** The older screen's first button: shows the panel and closes the screen. */
final class MainActivityFirstClickListener implements View.OnClickListener {

	private final zzMoreQuicklyPanelActivity activity;

	MainActivityFirstClickListener(zzMoreQuicklyPanelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The static helper takes the activity to act on, as this listener holds nothing else.
		zzMoreQuicklyPanelActivity.showPanelAndClose(activity);
	}
}
