package com.belvetia.android.MoreQuicklyPanel;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** The preference screen over res/xml/preferences.xml; the panel reads each value when it is drawn. */
public class PrefTest extends PreferenceActivity {

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This deprecated call also runs before Honeycomb, which isLegacySdk covers.
		addPreferencesFromResource(R.xml.preferences);
	}
}
