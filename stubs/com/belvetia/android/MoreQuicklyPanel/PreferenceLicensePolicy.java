/*
 * STAND-IN for the outside licensing library, which can't be had here. Not the real library:
 * the constructor only, as this app's code calls it.
 */
package com.belvetia.android.MoreQuicklyPanel;

import android.content.Context;

/** The policy that would keep the licence answers; unused by the refusing stand-in checker. */
public class PreferenceLicensePolicy {

	public PreferenceLicensePolicy(Context context, LicenseObfuscator obfuscator) {
	}
}
