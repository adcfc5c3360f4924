/*
 * Sets the global master auto-sync flag on a background thread, calling ContentResolver only when
 * the requested state differs from the state the caller captured at construction.
 */
package com.belvetia.android.MoreQuicklyPanel;

import android.content.ContentResolver;
import android.os.AsyncTask;

/**
 * Changes the master auto-sync setting in the background if it differs from
 * the current state.
 */
final class MasterSyncTask extends AsyncTask<Object, Object, Object> {

	private final boolean enable;

	private final boolean backgroundData;

	/**
	 * This is a snapshot passed in by the caller and is not reread in doInBackground, so a change
	 * made elsewhere after construction is not noticed.
	 */
	private final boolean currentState;

	MasterSyncTask(final boolean aEnable,
			final boolean aBackgroundData, final boolean aCurrentState) {
		super();
		this.enable = aEnable;
		this.backgroundData = aBackgroundData;
		this.currentState = aCurrentState;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		if (enable) {
			if (currentState == false)
				ContentResolver.setMasterSyncAutomatically(true);
		} else {
			if (currentState == true)
				ContentResolver.setMasterSyncAutomatically(false);
		}
		return null;
	}
}
