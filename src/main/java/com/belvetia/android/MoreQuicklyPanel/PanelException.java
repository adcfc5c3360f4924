package com.belvetia.android.MoreQuicklyPanel;

import hooks.ErrorHooks;

/** Generic exception to check errors for this application */
@SuppressWarnings("serial")
public final class PanelException extends Exception {
	
	/**
	 * Only this constructor reports to ErrorHooks; the message constructor does not.
	 */
	public PanelException () {
		super();
		ErrorHooks.onCreated(this);
	}
	
	public PanelException (String message) {
		super(message);
	}

}
