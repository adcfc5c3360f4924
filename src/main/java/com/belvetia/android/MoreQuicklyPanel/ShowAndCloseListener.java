/*
 * Forwards a click on the settings screen's button to the activity's showAndClose, keeping that
 * activity for the listener's lifetime.
 */
package com.belvetia.android.MoreQuicklyPanel;

import android.view.View;

/** The settings screen's "Show and close" button. */
final class ShowAndCloseListener implements View.OnClickListener {

	private final MoreQuicklyPanelActivity activity;

	ShowAndCloseListener(MoreQuicklyPanelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showAndClose();
	}
}
