/*
 * STAND-IN for the outside licensing library, which can't be had here. Not the real library:
 * the constructor only, as this app's code calls it.
 */
package com.belvetia.android.MoreQuicklyPanel;

/** Would hide the stored licence answers; unused by the refusing stand-in checker. */
public class LicenseObfuscator {

	public LicenseObfuscator(byte[] salt, String packageName, String deviceId) {
	}
}
