package com.belvetia.android.MoreQuicklyPanel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/** The adapter to obtain the correct dataset in the panel */
public final class PanelItemAdapter extends ArrayAdapter<PanelItem> {
	
	/**
	 * Set the info of this adapter 
	 * 
	 * @param context is the context where the adapter is created
	 * @param items is an array list of element to assign to adapter
	 */
	public PanelItemAdapter(final Context context, final List<PanelItem> items) {
		// Resource id 0 is passed because getView builds every row itself instead of inflating
		// from it.
		super(context, 0, items);
	}


	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		// A row is built only when no recycled view is given; its holder travels in the view tag.
		if (null == convertView) {
			// Use the checkable view
			convertView = new CheckableItemView(this.getContext());
			holder = new ItemHolder();
			// Complete holder
					holder.icon = (ImageView) convertView.findViewById(android.R.id.icon);
					holder.title = (TextView) convertView.findViewById(android.R.id.title);
					holder.summary = (TextView) convertView.findViewById(android.R.id.summary);
					holder.checkbox = (CheckBox) convertView.findViewById(android.R.id.checkbox);
					convertView.setTag(holder);
		} else {
			// Get the holder
			holder = (ItemHolder) convertView.getTag();
		}
		// Extract the view from a new item
		final PanelItem item = this.getItem(position);
		// Each bound field is set on every call, since a recycled row still shows the previous
		// item's values.
		holder.icon.setImageDrawable(item.icon);
		holder.title.setText(item.title);
		holder.summary.setText(item.summary);
		return (convertView);
	}
}
