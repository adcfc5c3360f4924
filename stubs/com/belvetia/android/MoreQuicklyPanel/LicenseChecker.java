/*
 * STAND-IN for the outside licensing library and its server, which can't be had here. Not the
 * real library: it never reaches a server and refuses every check.
 */
package com.belvetia.android.MoreQuicklyPanel;

import android.content.Context;

/** Checks the licence; this stand-in always answers that it could not be confirmed. */
public class LicenseChecker {

	public LicenseChecker(Context context, PreferenceLicensePolicy policy, String publicKey) {
	}

	public void checkAccess(LicenseCallback callback) {
		callback.dontAllow();
	}

	public void onDestroy() {
	}
}
