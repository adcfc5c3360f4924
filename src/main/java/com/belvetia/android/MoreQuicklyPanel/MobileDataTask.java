package com.belvetia.android.MoreQuicklyPanel;

import hooks.ErrorHooks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

/**
 * Switches mobile data on or off in the background.
 */
final class MobileDataTask extends AsyncTask<Object, Object, Object> {

	private final Context context;

	private final boolean enable;

	MobileDataTask(final Context aContext, final boolean aEnable) {
		super();
		this.context = aContext;
		this.enable = aEnable;
	}

	private Void toggleMobileData() {
		// Mobile data
		try {
			ConnectivityManager conman = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// setMobileDataEnabled is looked up by name at run time, with enable boxed as its
			// single argument. If the lookup or call throws, ErrorHooks gets the exception
			// and the task still returns null.
			conman.getClass()
					.getMethod("setMobileDataEnabled", boolean.class).invoke(conman,
					new Object[] { enable });
		} catch (Exception e) {
			ErrorHooks.onCaught(e);
		}
		return null;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		return toggleMobileData();
	}
}
