package com.belvetia.android.MoreQuicklyPanel;

/** An app chosen in the settings: its package and the activity to start. */
final class AppEntry {

	/** The package of the app */
	final String packageName;
	/** The activity of the app */
	final String activityName;

	/**
	 * Either part may be empty; getTorchApp gives "" for a missing activity.
	 */
	AppEntry(String packageName, String activityName) {
		this.packageName = packageName;
		this.activityName = activityName;
	}
}
