/*
 * Sends a broadcast carrying only the action given at construction each time the observed content
 * changes, whether or not the change came from this observer; subclasses only choose the action.
 */
package com.belvetia.android.MoreQuicklyPanel;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

/** Broadcasts its action whenever the observed setting changes. */
class SettingObserver extends ContentObserver {

	private final Context context;
	private final String action;

	SettingObserver(Context context, Handler handler, String action) {
		super(handler);
		this.context = context;
		this.action = action;
	}

	@Override
	public void onChange(boolean selfChange) {
		context.sendBroadcast(new Intent(action));
	}
}
