/*
 * Stores whether the licence agreement was accepted as one boolean in the default shared
 * preferences, and shows a dialog that can't be dismissed until the user picks a button. Accepting
 * stores the flag, so later calls to show return at once. Declining finishes the calling activity
 * and stores nothing, so the dialog comes back on the next call.
 */
package com.belvetia.android.MoreQuicklyPanel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

/** The licence agreement: shown once, until the user accepts it. */
final class EulaPreferences {

	private static final String KEY_EULA_ACCEPTED = "eulaAccepted";

	private EulaPreferences() {}

	static boolean isEulaAccepted(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_EULA_ACCEPTED, false);
	}

	/** Shows the agreement unless it was accepted; declining closes the activity. */
	static void show(final Activity activity) {
		if (isEulaAccepted(activity)) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle(R.string.eulaTitle)
				.setMessage(R.string.eulaText)
				.setCancelable(false)
				.setPositiveButton(R.string.eulaAccept, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// commit writes the flag synchronously, so it is stored before the dialog
						// closes.
						PreferenceManager.getDefaultSharedPreferences(activity).edit()
								.putBoolean(KEY_EULA_ACCEPTED, true).commit();
					}
				})
				.setNegativeButton(R.string.eulaDecline, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				})
				.show();
	}
}
