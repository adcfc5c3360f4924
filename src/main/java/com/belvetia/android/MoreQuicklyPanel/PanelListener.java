package com.belvetia.android.MoreQuicklyPanel;

import android.content.Context;

/** Hears the licence check's answer: a refusal switches the panel to the unlicensed layout. */
final class PanelListener implements LicenseCallback {

	private final Context context;

	PanelListener(Context context) {
		this.context = context;
	}

	@Override
	public void dontAllow() {
		// layoutId is kept only in memory, so the unlicensed layout lasts until the process ends;
		// the redraw applies it.
		PanelPrefs.setLayoutId(R.layout.panel07);
		PanelReceiver.updatePanel(context, "INVALID", 0);
	}
}
