/*
 * STAND-IN for the outside licensing library, which can't be had here. Not the real library:
 * only the member this app's code needs.
 */
package com.belvetia.android.MoreQuicklyPanel;

/** Receives the answer of a licence check. */
public interface LicenseCallback {

	/** The licence could not be confirmed. */
	void dontAllow();
}
