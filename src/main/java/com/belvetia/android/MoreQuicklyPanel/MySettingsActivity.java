/*
 * Builds the display-items list from the stored order and checks and hands it to the drag layout.
 * When the screen pauses, it writes the order and checks back and redraws the panel. Row i holds
 * the type stored at order i, so a row's position and its stored order always match.
 */
package com.belvetia.android.MoreQuicklyPanel;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The display-items screen: the panel items in their stored order with their checks. A row is
 * moved by long-pressing and dragging it; leaving the screen stores the order and the checks.
 */
public class MySettingsActivity extends Activity {

	private PanelItemAdapter adapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Writes the default order and checks when any type lacks a stored order, so each order
		// below the item count finds a type in the loop below.
		if (!PanelPrefs.isInitialized(this)) {
			PanelPrefs.resetPreferences(this);
		}
		setContentView(R.layout.my_settings);

		List<PanelItem> items = new ArrayList<PanelItem>();
		for (int i = 0; i < PanelPrefs.getItemCount(); ++i) {
			String type = PanelPrefs.getTypeForOrder(this, i);
			items.add(new PanelItem(this, type, PanelReceiver.getIconRes(this, type, 1),
					ItemNameResolver.getNameId(type), ItemNameResolver.getSummaryId(type),
					PanelPrefs.isPrefEnabled(this, type)));
		}
		adapter = new PanelItemAdapter(this, items);
		DragnListViewLayout layout = (DragnListViewLayout) findViewById(R.id.dragnListViewLayout);
		layout.setAdapter(adapter);
		listView = layout.getListView();
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		for (int i = 0; i < items.size(); ++i) {
			listView.setItemChecked(i, items.get(i).checked);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reads the rows from the adapter, which may have been dragged, so each type's current
		// position becomes its stored order; the check comes from the list view's state for that
		// row.
		for (int i = 0; i < adapter.getCount(); ++i) {
			String type = adapter.getItem(i).key;
			PanelPrefs.setTypeOrder(this, type, i);
			PanelPrefs.setPrefEnabled(this, type, listView.isItemChecked(i));
		}
		PanelReceiver.updatePanel(this, "INVALID", 0);
	}
}
