package com.belvetia.android.MoreQuicklyPanel;

import android.view.View;

/** The settings screen's "Hide and exit" button: removes the panel and closes the screen. */
final class HideAndExitListener implements View.OnClickListener {

	private final MoreQuicklyPanelActivity activity;

	HideAndExitListener(MoreQuicklyPanelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The panel stays removed after the screen closes; finish only ends this activity.
		PanelReceiver.stop(activity);
		activity.finish();
	}
}
