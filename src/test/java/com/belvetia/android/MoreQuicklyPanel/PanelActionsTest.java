/*
 * Exercises the panel's items by sending the click broadcasts the posted notification would send.
 * It then checks device settings, started activities and services, alarms, toasts and the reposted
 * notification. Before each test brightness is set to 30 and background data on, the preferences
 * are reset, the panel is enabled and posted once. Toggles finished on another thread are polled
 * with waitFor, while launchers and the brightness popup are checked straight after the broadcast.
 * Later tests cover redraws on system broadcasts, the periodic refresh, the notification watcher,
 * the ignored-package list and the trial expiry.
 */
package com.belvetia.android.MoreQuicklyPanel;

import static com.belvetia.android.MoreQuicklyPanel.PanelTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class PanelActionsTest {

	/** This host has no tethering; the real hidden call would block. */
	@Implements(ConnectivityManager.class)
	public static class ShadowNoTethering extends ShadowConnectivityManager {
		/**
		 * With this returning no patterns, the hotspot test expects the unavailable message
		 * instead of a toggle.
		 */
		@Implementation
		protected String[] getTetherableWifiRegexs() {
			return new String[0];
		}
	}

	/**
	 * Resolver for the system and secure settings the actions write and the tests read.
	 */
	private ContentResolver resolver;

	@Before
	public void showPanel() {
		resolver = app().getContentResolver();
		// 30 is the brightness the brightness test cycles from: one click gives 102, the next 255.
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 30);
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
		PanelPrefs.resetPreferences(app());
		PanelPrefs.setPanelEnabled(app(), true);
		// Posts the panel before any click, so panelItems has a notification to read.
		PanelReceiver.updatePanel(app(), "INVALID", 0);
	}

	private static void click(String item) {
		// Builds the action the panel sends, e.g. "WIFI" gives PREFIX + "ACTION_WIFI_CLICK_".
		broadcast(PREFIX + "ACTION_" + item + "_CLICK");
	}

	private int systemInt(String name) {
		// -1 stands for a setting that was never written.
		return Settings.System.getInt(resolver, name, -1);
	}

	private static int ringer() {
		return ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
	}

	private static Intent nextActivity() {
		// Each call returns the next recorded start, or null once none is left.
		return shadowOf(app()).getNextStartedActivity();
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void togglesFlipTheirDeviceSetting() throws Exception {
		final WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
		click("WIFI");
		// Wi-Fi is on at the start, so one click must turn it off.
		assertTrue(waitFor(() -> !wifi.isWifiEnabled()));

		click("BLUETOOTH");
		assertTrue(waitFor(() -> BluetoothAdapter.getDefaultAdapter().isEnabled()));

		click("AIRPLANE");
		assertTrue(waitFor(() -> systemInt(Settings.System.AIRPLANE_MODE_ON) == 1));

		click("ROTATESCREEN");
		assertTrue(waitFor(() -> systemInt(Settings.System.ACCELEROMETER_ROTATION) == 1));

		// Two clicks show that sync flips both ways.
		click("AUTOSYNC");
		assertTrue(waitFor(() -> DeviceSettings.isAutoSyncEnabled(app())));
		click("AUTOSYNC");
		assertTrue(waitFor(() -> !DeviceSettings.isAutoSyncEnabled(app())));
	}

	@Test
	public void silentCyclesNormalVibrateSilentWithOneShortVibration() throws Exception {
		Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
		click("SILENT");
		assertTrue(waitFor(() -> ringer() == AudioManager.RINGER_MODE_VIBRATE));
		assertTrue(waitFor(() -> shadowOf(vibrator).getMilliseconds() > 0));
		assertTrue(shadowOf(vibrator).getMilliseconds() <= 500);
		click("SILENT");
		assertTrue(waitFor(() -> ringer() == AudioManager.RINGER_MODE_SILENT));
		click("SILENT");
		assertTrue(waitFor(() -> ringer() == AudioManager.RINGER_MODE_NORMAL));
	}

	@Test
	public void brightnessCyclesAndItsPopupAppliesTheLevelThenCloses() {
		click("BRIGHTNESS");
		// From 30 the first press picks 102 and hands it to the popup as max255; the second press
		// goes to full, 255, with the full icon.
		assertEquals(102, systemInt(Settings.System.SCREEN_BRIGHTNESS));
		Intent popup = nextActivity();
		assertEquals(102, popup.getIntExtra("max255", 0));
		click("BRIGHTNESS");
		assertEquals(255, systemInt(Settings.System.SCREEN_BRIGHTNESS));
		assertTrue(panelItems().contains("ic_brightness_full_green"));

		Activity shown = Robolectric.buildActivity(BrightnessActivity.class, popup).setup().get();
		// The popup sets its own window to the level over 255, 102 / 255 = 0.4, and finishes
		// within two seconds of looper time.
		assertEquals(102 / 255f, shown.getWindow().getAttributes().screenBrightness, 0.001f);
		assertFalse(shown.isFinishing());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertTrue(shown.isFinishing());
	}

	@Test
	@Config(shadows = ShadowNoTethering.class)
	public void mobileDataAndHotspotRunTheirCallsToTheErrorPath() throws Exception {
		// The mobile data call fails in the host with NoSuchMethodException, logged under the
		// app's tag; a dummy-update alarm is still armed after it.
		click("MOBILEDATA");
		assertTrue(waitFor(() -> ShadowLog.getLogsForTag("MoreQuicklyPanel").stream()
				.anyMatch(l -> l.throwable instanceof NoSuchMethodException)));
		assertEquals(PREFIX + "ACTION_DUMMY_UPDATE", shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent().getAction());

		click("WIFIHOTSPOT");
		// With no tethering patterns the hotspot press only shows the unavailable message.
		assertEquals(app().getString(R.string.msgWifiApUnavailable), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void launchersOpenTheirScreens() {
		// Each launcher starts its screen during the broadcast, so nextActivity needs no wait.
		click("GPS");
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextActivity().getAction());
		click("BATTERY");
		assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, nextActivity().getAction());
		click("MOBILENETWORKSETTINGS");
		assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, nextActivity().getAction());
		click("SYSTEMSETTINGS");
		assertEquals(Settings.ACTION_SETTINGS, nextActivity().getAction());
		click("MYSETTINGS");
		assertEquals(MySettingsActivity.class.getName(), nextActivity().getComponent().getClassName());
	}

	@Test
	public void torchLightsTheFlashAndASecondPressTurnsItOff() {
		click("TORCH");
		Intent start = nextActivity();
		assertEquals(Torch.class.getName(), start.getComponent().getClassName());
		// Setting up the Torch activity stores the torch as on and puts the camera's flash in
		// torch mode.
		Torch torch = Robolectric.buildActivity(Torch.class, start).setup().get();
		assertTrue(PanelPrefs.isTorchOn(app()));
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Camera.open().getParameters().getFlashMode());

		// A second press while the torch is on finishes the Torch activity and clears the stored
		// flag.
		click("TORCH");
		assertTrue(torch.isFinishing());
		assertFalse(PanelPrefs.isTorchOn(app()));
	}

	@Test
	public void wholePanelClickGoesToTheItemUnderTheLastTouch() throws Exception {
		// Creating the validation service adds the overlay view that gets outside touches.
		Robolectric.buildService(ValidationService.class).create();
		WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
		View overlay = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().get(0);
		// An outside touch at x 250 is taken as the last touch position.
		overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 250f, 10f, 0));

		Intent click = new Intent(PREFIX + "ACTION_BASEPANEL_CLICK");
		// With bounds 1000 wide and 10 items, x 250 falls in slot 250 / 100 = 2, counted from 0,
		// which is Wi-Fi in the default order.
		click.setSourceBounds(new Rect(0, 0, 1000, 100));
		broadcast(click);
		final WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
		assertTrue("slot 2 of 10 is Wi-Fi", waitFor(() -> !wifi.isWifiEnabled()));
	}

	@Test
	public void stateChangesRedrawThePanel() {
		// Any airplane-mode broadcast redraws from the current settings; the second one shows a
		// null location providers setting as GPS off.
		Settings.System.putInt(resolver, Settings.System.AIRPLANE_MODE_ON, 1);
		broadcast(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		assertEquals("ic_airplane_mode_on_green", panelItems().get(0));
		Settings.Secure.putString(resolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED, null);
		broadcast(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		assertEquals("no location providers setting reads as GPS off", "ic_gps_off", panelItems().get(7));

		// Bluetooth turning on starts a blink service rather than drawing straight away; running
		// it draws the on icon and leaves an alarm that STATE_ON then cancels.
		Intent turningOn = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_ON);
		broadcast(turningOn);
		Intent blink = shadowOf(app()).getNextStartedService();
		assertEquals(PREFIX + "ACTION_BLUETOOTH_BLINK", blink.getAction());
		Robolectric.buildService(BlinkService.class, blink).create().startCommand(0, 1);
		assertEquals("ic_bluetooth_on_green", panelItems().get(3));
		assertNotNull(alarms().getNextScheduledAlarm());
		broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		assertNull("the blink is cancelled", alarms().getNextScheduledAlarm());

		// Wi-Fi switching off blinks too, from the off icon.
		shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setWifiState(WifiManager.WIFI_STATE_DISABLING);
		broadcast(WifiManager.WIFI_STATE_CHANGED_ACTION);
		Robolectric.buildService(BlinkService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
		assertEquals("switching off blinks from the off icon", "ic_wifi_off", panelItems().get(2));

		// Once the multi starter service has started, an enabled rotation item redraws on a
		// settings change after the looper idles.
		Robolectric.buildService(MultiStarterService.class).create().startCommand(0, 1);
		PanelPrefs.setPrefEnabled(app(), "ROTATESCREEN", true);
		Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
		idle();
		assertTrue(panelItems().contains("ic_rotate_screen_on_green"));

		Robolectric.buildService(BatteryStarterService.class).create();
		// Level 80 of scale 100 shows the 80 image with the text 80.
		broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
		assertTrue(panelItems().contains("img_stat_battery_80_green 80"));
	}

	@Test
	public void refreshRepostsArmsTheNextAlarmAndFollowsOtherAppsNotifications() {
		int before = PanelPrefs.getUpdateCount(app());
		broadcast(PREFIX + "ACTION_UPDATE_INTERVAL");
		assertEquals(before + 1, PanelPrefs.getUpdateCount(app()));
		// Each refresh counts one update and arms the next alarm with the same action.
		assertEquals(PREFIX + "ACTION_UPDATE_INTERVAL", shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent().getAction());

		LicenseWatcher watcher = Robolectric.buildService(LicenseWatcher.class).create().get();
		AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
		event.setPackageName("com.example.mail");
		// A notification event from another app counts as one more refresh.
		watcher.onAccessibilityEvent(event);
		idle();
		assertEquals(before + 2, PanelPrefs.getUpdateCount(app()));

		// Ignored packages are one comma-separated string; an event from a listed package changes
		// nothing.
		PanelPrefs.setIgnoredAppPackage(app(), "com.example.news,com.example.mail");
		watcher.onAccessibilityEvent(event);
		idle();
		assertEquals("an ignored app refreshes nothing", before + 2, PanelPrefs.getUpdateCount(app()));

		// Installing the package named here adds it to the list, while another package leaves the
		// list unchanged.
		packageAdded("com.belvetia.android.MoreQuicklyDock");
		assertEquals("com.example.news,com.example.mail,com.belvetia.android.MoreQuicklyDock", PanelPrefs.getIgnoredAppPackage(app()));
		packageAdded("com.example.game");
		assertEquals("com.example.news,com.example.mail,com.belvetia.android.MoreQuicklyDock", PanelPrefs.getIgnoredAppPackage(app()));
	}

	/** The host's broadcasts match manifest filters by action only, so the package's data reaches the receiver here. */
	private static void packageAdded(String pkg) {
		// Calls each matching receiver directly with the full intent, data included.
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
		for (BroadcastReceiver receiver : shadowOf(app()).getReceiversForIntent(added)) {
			receiver.onReceive(app(), added);
		}
	}

	@Test
	public void buttonsAreIgnoredOnceTheTrialHasExpired() throws Exception {
		// An expiry one millisecond past blocks the press; one a minute ahead lets it through.
		PanelPrefs.setTrialExpiry(app(), System.currentTimeMillis() - 1);
		click("GPS");
		assertNull(nextActivity());

		PanelPrefs.setTrialExpiry(app(), System.currentTimeMillis() + 60000);
		click("GPS");
		assertNotNull(nextActivity());
	}
}
