package com.belvetia.android.MoreQuicklyPanel;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/** view holder cached in the item's tag */
final class ItemHolder {
	
	/** Item holder get by tag */
	TextView title;
	TextView summary;
	/**
	 * Fields are package-private so the owning adapter sets and reads them directly.
	 */
	CheckBox checkbox;
	ImageView icon;

}
