package com.belvetia.android.MoreQuicklyPanel;

/** An app chosen in the settings: its package and the activity to start. */
final class AppEntry {

	/** The package of the app */
	final String className;
	/** The activity of the app */
	final String label;

	AppEntry(String className, String label) {
		this.className = className;
		this.label = label;
	}
}
