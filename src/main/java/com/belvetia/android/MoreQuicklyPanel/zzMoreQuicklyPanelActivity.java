/*
 * Lets the user order, check and configure the panel's items and settings, storing them through
 * PanelPrefs. onResume rebuilds the list from the stored order map and restores the spinner and
 * checkbox. onPause and showPanelAndClose write these values back, storing each row's index as its
 * order. The static hideMode flag, set when the panel is shown, picks the button labels on later
 * resumes, and the button clicks go through separate listener classes that receive this activity.
 */
package com.belvetia.android.MoreQuicklyPanel;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Map;

/**
 * Main Activity listing the panel items with their checked state together
 * with the further panel settings.
 */
public class zzMoreQuicklyPanelActivity extends ListActivity {

	private static final String menuItems[] = { "Airplane mode", "Silent mode",
			"Wi-Fi", "Bluetooth", "Battery", "MoreQuicklyPanel Settings",
			"--------", "GPS", "AutoSync", "Brightness" };

	/**
	 * Static, so it outlives this activity instance; once true, every later onResume shows the
	 * update and hide labels instead of show and exit.
	 */
	public static boolean hideMode = false;

	private ArrayAdapter adapter;

	ListView listView;

	/**
	 * Writes the current position and status of the listed items and the
	 * other settings
	 */
	final void saveSettings() {

		// Each row's display name is mapped back to its type key, and the row index becomes that
		// key's order, so a list reading A, B stores A at order 0 and B at order 1.
		for (int i = 0; i < listView.getCount(); i++) {

			String key = ItemNameResolver.getTypeKey(this,
					(String) adapter.getItem(i));

			PanelPrefs.setTypeOrder(this, key,
					i);

			// The enabled flag comes from the list view's multiple-choice state, not from the
			// adapter.
			PanelPrefs.setPrefEnabled(this, key,
					listView.isItemChecked(i));
		}

		Spinner spinnerOnStateColor = (Spinner) findViewById(R.id.spinnerOnStateColor);
		int position = spinnerOnStateColor.getSelectedItemPosition();
		PanelPrefs.setLampColor(this,
				position);

		CheckBox checkBoxStartAtBootTime = (CheckBox) findViewById(R.id.checkBoxStartAtBootTime);
		boolean checked = checkBoxStartAtBootTime.isChecked();

		PanelPrefs.setStartAtBoot(this,
				checked);
	}

	/**
	 * Saves the settings, shows the panel and closes the activity
	 */
	static void showPanelAndClose(zzMoreQuicklyPanelActivity activity) {
		activity.saveSettings();
		SparseBooleanArray checkedItemPositions = activity.listView.getCheckedItemPositions();
		for (int i = 0; i < checkedItemPositions.size(); i++) {
			checkedItemPositions.keyAt(i);
		}
		// Setting hideMode before finish makes the next onResume of this activity show the update
		// and hide labels.
		hideMode = true;
		PanelReceiver.updatePanel(activity, "INVALID", 0);
		activity.startService(new Intent(activity, BatteryStarterService.class));
		activity.finish();
	}

	/**
	 * Opens the preference screen
	 */
	static void openPreferences(zzMoreQuicklyPanelActivity activity) {
		Intent intent = new Intent();
		// The preference screen is addressed by explicit package and class name rather than by a
		// class literal.
		intent.setClassName("com.belvetia.android.MoreQuicklyPanel",
				"com.belvetia.android.MoreQuicklyPanel.PrefTest");
		activity.startActivity(intent);
	}

	/**
	 * Sets up the list and registers the listeners for the activity buttons
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Defaults are written only when the preferences were never initialized, so onResume has
		// an order map to read on first run.
		if (!PanelPrefs.isInitialized(this)) {
			PanelPrefs.resetPreferences(this);
		}

		setContentView(R.layout.main_activity);

		adapter = new ArrayAdapter(this, R.layout.check_compo_list_item);

		setListAdapter(adapter);

		listView = getListView();
		listView.setItemsCanFocus(false);
		// Multiple-choice mode lets each row keep its own checked state, which saveSettings reads
		// with isItemChecked and onResume sets with setItemChecked.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		// On a legacy SDK the list is shown but cannot be used, and only in that case does
		// onResume leave the additional note visible.
		if (PanelPrefs.isLegacySdk()) {
			listView.setEnabled(false);
		}

		Button buttonShowAndClose = (Button) findViewById(R.id.buttonShowAndClose);
		buttonShowAndClose
				.setOnClickListener(new MainActivityFirstClickListener(this));

		Button buttonHideAndExit = (Button) findViewById(R.id.buttonHideAndExit);
		buttonHideAndExit
				.setOnClickListener(new MainActivitySecondClickListener(this));

	}

	@Override
	public void onPause() {

		super.onPause();

		saveSettings();

	}

	/**
	 * Rereads the current position and status of the listed items and the
	 * other settings
	 * 
	 */
	@Override
	public void onResume() {

		super.onResume();

		if (!PanelPrefs.isLegacySdk()) {
			TextView textAdditionalNote = (TextView) findViewById(R.id.textAdditionalNote);
			textAdditionalNote.setVisibility(View.GONE);
		}

		// Clearing first keeps rows from being duplicated, since onResume runs every time the
		// activity comes back to the foreground.
		adapter.clear();

		Map<?, ?> map = PanelPrefs.getTypeOrderMap(this);

		// The loop expects orders 0 to size minus one to each belong to one type; with three
		// entries it asks for orders 0, 1 and 2 and inserts each row at that index.
		for (int i = 0; i < map.size(); i++) {

			String key = PanelPrefs.getTypeForOrder(this, i);
			String item = ItemNameResolver.getDisplayName(this, key);

			adapter.insert(item, i);

			listView.setItemChecked(i,
					PanelPrefs.isPrefEnabled(this, key));
		}

		Spinner spinnerOnStateColor = (Spinner) findViewById(R.id.spinnerOnStateColor);
		// The stored color is normalized before it is used as a spinner position.
		int index = PanelPrefs.normalizeLampColor(PanelPrefs.getLampColor(this));
		spinnerOnStateColor.setSelection(index);

		CheckBox checkBoxStartAtBootTime = (CheckBox) findViewById(R.id.checkBoxStartAtBootTime);
		checkBoxStartAtBootTime.setChecked(PanelPrefs.isStartAtBoot(this));

		// Adapt Button text
		if (hideMode) {
			Button buttonShowAndClose = (Button) findViewById(R.id.buttonShowAndClose);
			buttonShowAndClose.setText(R.string.buttonUpdateAndClose);

			Button buttonHideAndExit = (Button) findViewById(R.id.buttonHideAndExit);
			buttonHideAndExit.setText(R.string.buttonHideAndExit);

		} else {
			Button buttonShowAndClose = (Button) findViewById(R.id.buttonShowAndClose);
			buttonShowAndClose.setText(R.string.buttonShowAndClose);

			Button buttonHideAndExit = (Button) findViewById(R.id.buttonHideAndExit);
			buttonHideAndExit.setText(R.string.buttonExit);
		}
	}
}
