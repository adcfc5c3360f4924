/*
 * Settings screen listing the panel items in their saved order, each with a checkbox, plus a lamp
 * color spinner and a start-at-boot checkbox. onResume rebuilds the list and controls from
 * PanelPrefs every time the screen returns. saveSettings writes order, checked state, color and
 * boot flag back. Saving happens on every pause and again in showAndClose, which also enables the
 * panel, refreshes it and starts BatteryStarterService.
 */
package com.belvetia.android.MoreQuicklyPanel;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Map;

public class MoreQuicklyPanelActivity extends ListActivity {
	
  /**
   * The list position becomes each type's stored order. Example: a display name at position 2 is
   * mapped back to its type key, gets order 2, and is enabled only if row 2 is checked. The list
   * must therefore hold the display names that onResume inserts.
   */
  final void saveSettings() {
	int size = listView.getCount();
	for(int i = 0; i < size; ++ i) {
		// save order
		String item = ItemNameResolver.getTypeKey(this, (String) listAdapter.getItem(i));
		PanelPrefs.setTypeOrder(this, item, i);
		// save the check status
		PanelPrefs.setPrefEnabled(this, item, listView.isItemChecked(i));
	}
	
	Spinner spinnerLampColor = (Spinner)findViewById(R.id.spinnerOnStateColor);
	// The spinner position itself is stored as the lamp color; onResume passes it through
	// normalizeLampColor before selecting it again.
	int lampColor = spinnerLampColor.getSelectedItemPosition();
	PanelPrefs.setLampColor(this, lampColor);
	
	CheckBox checkBoxStartUp = (CheckBox)findViewById(R.id.checkBoxStartAtBootTime);
	PanelPrefs.setStartAtBoot(this, checkBoxStartUp.isChecked());

  }

  /** Saves the settings, shows the panel and closes this screen. */
  final void showAndClose() {
	saveSettings();
	SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
	for(int i = 0; i < checkedItemPositions.size(); ++ i) {
		checkedItemPositions.keyAt(i);
	}
	// This flag is what onResume reads to relabel the buttons for updating and hiding instead of
	// showing and exiting.
	PanelPrefs.setPanelEnabled(this, true);
	PanelReceiver.updatePanel(this, "INVALID", 0);
	startService(new Intent(this, BatteryStarterService.class));
	finish();
  }

  /** Opens the preference screen. */
  final void openPreferences() {
	Intent intent = new Intent();
	// The preference screen is started by explicit package and class name strings.
	intent.setClassName("com.belvetia.android.MoreQuicklyPanel", "com.belvetia.android.MoreQuicklyPanel.PrefTest");
	startActivity(intent);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
	// Only one menu item is added, and onOptionsItemSelected ignores which item was chosen, so any
	// selection opens the preferences.
	menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.menuPreferences);
	return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
	openPreferences();
	return true;
  }
	  
  @Override
  public void onPause() {
	  super.onPause();
	  // Saving on every pause keeps the edits however the user leaves the screen, not only through
	  // the show button.
	  saveSettings();
  }
		  
  private static final String menuItems[] = {
			"Airplane mode",
			"Silent mode",
			"Wi-Fi",
			"Bluetooth",
			"Battery",
			"MoreQuicklyPanel Settings",
			"--------",
			"GPS",
			"AutoSync",
			"Brightness",
		};
	  
  private ArrayAdapter listAdapter;
  ListView listView;
	  
  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Defaults are written only when the preferences were never initialized, so later creates keep
    // the user's settings.
    if(!PanelPrefs.isInitialized(this)) {
        PanelPrefs.resetPreferences(this);
    }
    
    setContentView(R.layout.main_activity);
    EulaPreferences.show(this);

    // The adapter starts empty; onResume fills it so that the order is reread on each return.
    listAdapter = new ArrayAdapter<String>(this, R.layout.check_compo_list_item);
    setListAdapter(listAdapter);
    listView = getListView();
    listView.setItemsCanFocus(false);
    // Multiple choice mode makes the list keep a checked state per row, which saveSettings reads
    // with isItemChecked.
    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

    // On a legacy SDK the rows cannot be toggled, and onResume leaves the additional note visible
    // only in that case.
    if(PanelPrefs.isLegacySdk()) {
    	listView.setEnabled(false);
    }
    
 
    Button buttonShowAndClose = (Button)findViewById(R.id.buttonShowAndClose);
    
    buttonShowAndClose.setOnClickListener(new ShowAndCloseListener(this));
    
    Button buttonToDesktop = (Button)findViewById(R.id.buttonHideAndExit);
    buttonToDesktop.setOnClickListener(new HideAndExitListener(this));  
    
  }
  
  @Override
  public void onResume() {
	super.onResume();
	
	  if(!PanelPrefs.isLegacySdk()) {
	      TextView textAdd = (TextView)findViewById(R.id.textAdditionalNote);
	      textAdd.setVisibility(View.GONE);
 	  }
	  
	  // Clearing first keeps repeated resumes from adding duplicate rows. The loop then asks for
	  // the type at each order from 0 to the map size minus one, so a map of three entries fills
	  // positions 0, 1 and 2 with their checked states.
	  listAdapter.clear();
  	  Map<?, ?> typeOrderMap = PanelPrefs.getTypeOrderMap(this);
			  
  	  for(int i = 0; i < typeOrderMap.size(); ++ i) {
  	      String type = PanelPrefs.getTypeForOrder(this, i);
  	      String displayName = ItemNameResolver.getDisplayName(this, type);
  	      listAdapter.insert(displayName, i);
  	      listView.setItemChecked(i, PanelPrefs.isPrefEnabled(this, type));
  	  }
  	
  	  Spinner spinnerLampColor = (Spinner)findViewById(R.id.spinnerOnStateColor);
  	  int savedLampColor = PanelPrefs.getLampColor(this);
  	  
  	  spinnerLampColor.setSelection(PanelPrefs.normalizeLampColor(savedLampColor));
  	  
  	  CheckBox checkBoxStartUp = (CheckBox)findViewById(R.id.checkBoxStartAtBootTime);
  	  checkBoxStartUp.setChecked(PanelPrefs.isStartAtBoot(this));
  	  // --- change all button labels.
  	  if (PanelPrefs.isPanelEnabled(this)) {
  		Button buttonShowAndClose = (Button)findViewById(R.id.buttonShowAndClose);
  		buttonShowAndClose.setText(R.string.buttonUpdateAndClose);
  		Button buttonToDesktop = (Button)findViewById(R.id.buttonHideAndExit);
  		buttonToDesktop.setText(R.string.buttonHideAndExit);
  	  } else {
  	    Button buttonShowAndClose = (Button)findViewById(R.id.buttonShowAndClose);
  	    buttonShowAndClose.setText(R.string.buttonShowAndClose);
  	    Button buttonToDesktop = (Button)findViewById(R.id.buttonHideAndExit);
  	    buttonToDesktop.setText(R.string.buttonExit);   
  	  }
  	  // ---/
	}
}
