package com.belvetia.android.MoreQuicklyPanel;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** The bean utility for elements */
final class PanelItem {
	
	/* Configuration of element */
	Drawable icon;
	String title;
	String summary;
	Boolean checked;
	String key;
	
	/**
	 * Constructor method
	 * 
	 * @param context
	 * @param key is the key identifier of element to access when is used in real time
	 * @param iconResId is the resource icon id
	 * @param titleResId is the resource title id
	 * @param summaryResId is the resource summary id
	 * @param checked is the check state of checkbox
	 */
	public PanelItem(Context context, String key, int iconResId, int titleResId, int summaryResId, boolean checked) {
		this.key = key;
		// Every resource id is resolved once here and must exist, or the Resources lookup throws.
		this.icon = context.getResources().getDrawable(iconResId);
		this.title = context.getResources().getString(titleResId);
		this.summary = context.getResources().getString(summaryResId);
		// Boxed, but never null from this constructor, since the parameter is a primitive boolean.
		this.checked = checked;
	}

}
