/*
 * Checks the main settings screen: its item list with checks, the lamp colour spinner, the boot
 * checkbox, and two buttons whose labels follow whether the panel is shown. Each test builds a new
 * activity through open. State passes between screens only through preferences written when a
 * screen is left or a button is pressed. Show and close posts the checked items in stored order
 * and closes the screen; Hide and exit removes the panel and stops a service. The agreement dialog
 * decides whether boot may start the panel, and bad stored values fall back to defaults.
 */
package com.belvetia.android.MoreQuicklyPanel;

import static com.belvetia.android.MoreQuicklyPanel.PanelTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.Menu;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	private static ActivityController<MoreQuicklyPanelActivity> open() {
		return Robolectric.buildActivity(MoreQuicklyPanelActivity.class).setup();
	}

	/**
	 * Joins the two labels as "show/hide", e.g. "Show and close/Exit" while no panel is shown.
	 */
	private static String buttons(MoreQuicklyPanelActivity a) {
		return ((Button) a.findViewById(R.id.buttonShowAndClose)).getText() + "/"
				+ ((Button) a.findViewById(R.id.buttonHideAndExit)).getText();
	}

	/**
	 * Clicks a button of the latest dialog, the agreement, and lets its handler run.
	 */
	private static void answerEula(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	@Test
	public void screenListsItemsStoresThemOnLeavingAndShowsThemAgain() {
		ActivityController<MoreQuicklyPanelActivity> controller = open();
		MoreQuicklyPanelActivity a = controller.get();
		// Default order: the first ten items checked, the last five not.
		assertEquals("[x] Airplane mode\n[x] Silent mode\n[x] Wi-Fi\n[x] Bluetooth\n[x] Battery\n"
				+ "[x] MoreQuicklyPanel Settings\n[x] --------\n[x] GPS\n[x] AutoSync\n[x] Brightness\n"
				+ "[ ] Auto-rotate screen\n[ ] Mobile data\n[ ] Wi-Fi hotspot\n[ ] Mobile network settings\n"
				+ "[ ] Torch\n", rows(a.getListView()));
		assertEquals("Show and close/Exit", buttons(a));

		a.getListView().setItemChecked(0, false);
		a.getListView().setItemChecked(14, true);
		((Spinner) a.findViewById(R.id.spinnerOnStateColor)).setSelection(2);
		((CheckBox) a.findViewById(R.id.checkBoxStartAtBootTime)).setChecked(true);
		// Edits are kept only once the screen is left; the screen opened next shows them.
		controller.pause().stop().destroy();

		MoreQuicklyPanelActivity again = open().get();
		assertTrue(rows(again.getListView()).startsWith("[ ] Airplane mode\n"));
		assertTrue(rows(again.getListView()).endsWith("[x] Torch\n"));
		assertEquals(2, ((Spinner) again.findViewById(R.id.spinnerOnStateColor)).getSelectedItemPosition());
		assertTrue(((CheckBox) again.findViewById(R.id.checkBoxStartAtBootTime)).isChecked());
	}

	@Test
	public void showAndClosePostsCheckedItemsInStoredOrderInTheLampColour() {
		PanelPrefs.resetPreferences(app());
		// Wi-Fi at 0 and Airplane mode at 2 swap the two against the default order.
		PanelPrefs.setTypeOrder(app(), "WIFI", 0);
		PanelPrefs.setTypeOrder(app(), "AIRPLANEMODE", 2);
		MoreQuicklyPanelActivity a = open().get();
		((Spinner) a.findViewById(R.id.spinnerOnStateColor)).setSelection(1);
		a.findViewById(R.id.buttonShowAndClose).performClick();

		// Ten checked items in stored order; the battery at level 51 is drawn with the 50 image
		// and its text.
		assertEquals(Arrays.asList("ic_wifi_on_icsblue", "ic_silent_mode_off_icsblue", "ic_airplane_mode_off",
				"ic_bluetooth_off", "img_stat_battery_50_blue 51", "ic_launcher_gray", "ic_up_gray",
				"ic_gps_on_icsblue", "ic_auto_sync_off", "ic_brightness_half_icsblue"), panelItems());
		assertEquals(BatteryStarterService.class.getName(),
				shadowOf(app()).getNextStartedService().getComponent().getClassName());
		assertTrue(a.isFinishing());

		MoreQuicklyPanelActivity again = open().get();
		// With the panel shown, both buttons take their other labels.
		assertEquals("Update and close/Hide and exit", buttons(again));
	}

	@Test
	public void hideAndExitRemovesPanelStopsServicesAndCloses() {
		open().get().findViewById(R.id.buttonShowAndClose).performClick();
		assertNotNull(panel());

		MoreQuicklyPanelActivity a = open().get();
		a.findViewById(R.id.buttonHideAndExit).performClick();
		assertNull(panel());
		// Hiding also clears the stored enabled flag and stops the layout starter service.
		assertFalse(PanelPrefs.isPanelEnabled(app()));
		assertEquals(LayoutStarterService.class.getName(),
				shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertEquals("Show and close/Exit", buttons(open().get()));
	}

	@Test
	public void preferencesFromTheMenuChangeTheNextPanel() {
		MoreQuicklyPanelActivity a = open().get();
		// The first menu item opens the preference screen.
		shadowOf(a).clickMenuItem(Menu.FIRST);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(PrefTest.class.getName(), started.getComponent().getClassName());

		PrefTest prefs = Robolectric.buildActivity(PrefTest.class, started).setup().get();
		((CheckBoxPreference) prefs.findPreference("holoTheme")).setChecked(true);
		((ListPreference) prefs.findPreference("statusIconType")).setValue("INVISIBLEICON");
		a.findViewById(R.id.buttonShowAndClose).performClick();

		// The holo theme gives _holo icons, and INVISIBLEICON sets the status bar icon.
		assertEquals("ic_airplane_mode_off_holo", panelItems().get(0));
		assertEquals(R.drawable.ic_stat_invisible, panel().icon);
	}

	@Test
	public void acceptedEulaLetsBootStartThePanelAndShutdownStopsIt() {
		ActivityController<MoreQuicklyPanelActivity> controller = open();
		AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
		answerEula(DialogInterface.BUTTON_POSITIVE);
		((CheckBox) controller.get().findViewById(R.id.checkBoxStartAtBootTime)).setChecked(true);
		// Pausing stores the accepted agreement and the boot checkbox.
		controller.pause();
		assertTrue(EulaPreferences.isEulaAccepted(app()));

		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertNotNull(panel());
		assertEquals(LayoutStarterService.class.getName(),
				shadowOf(app()).getNextStartedService().getComponent().getClassName());

		// Shutdown removes the panel and clears the enabled flag.
		broadcast(Intent.ACTION_SHUTDOWN);
		assertNull(panel());
		assertFalse(PanelPrefs.isPanelEnabled(app()));

		open();
		// No new dialog is built, so the latest one is still the first.
		assertSame("the agreement is shown once", eula, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void declinedEulaClosesTheScreenAndBootStartsNothing() {
		ActivityController<MoreQuicklyPanelActivity> controller = open();
		answerEula(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(controller.get().isFinishing());
		// Start-at-boot is set, yet boot must still start nothing after a declined agreement.
		PanelPrefs.setStartAtBoot(app(), true);

		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertNull(panel());
		assertNull(shadowOf(app()).getNextStartedService());
	}

	@Test
	public void incompleteStoredOrderAndUnknownLampColourFallBackToDefaults() {
		// Only TORCH has an order, so the whole stored order, checks included, is dropped for the
		// default, which leaves Torch unchecked; colour 7 is outside the spinner and becomes 0.
		PanelPrefs.setTypeOrder(app(), "TORCH", 0);
		PanelPrefs.setPrefEnabled(app(), "TORCH", true);
		PanelPrefs.setLampColor(app(), 7);
		MoreQuicklyPanelActivity a = open().get();
		assertTrue(rows(a.getListView()).startsWith("[x] Airplane mode\n"));
		assertTrue(rows(a.getListView()).endsWith("[ ] Torch\n"));
		assertEquals(0, ((Spinner) a.findViewById(R.id.spinnerOnStateColor)).getSelectedItemPosition());
	}
}
