package com.belvetia.android.MoreQuicklyPanel;

final class BrightnessFinisher implements Runnable {

	/** The activity listener */
	final BrightnessActivity activity;
	
	/**
	 * Constructor method
	 * 
	 * @param activity is the listener activity
	 */
	BrightnessFinisher(BrightnessActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The status bar is expanded only when both the splash and close-panel prefs are on;
		// finish runs in every case.
		if ((PanelPrefs.isBrightnessShowSplash(activity)) && (PanelPrefs.isBrightnessClosePanel(activity))) {
			BrightnessActivity.expandStatusBar(activity);
		}
		activity.finish();
	}
}
