/*
 * Keeps a status-bar notification holding a row of quick-setting buttons and acts on the clicks
 * those buttons send back. start enables the panel, draws it, arms the periodic refresh alarm and
 * starts four helper services, and stop undoes each of those steps. updatePanel builds the
 * RemoteViews from the ordered, enabled item types in PanelPrefs, choosing each icon through
 * getIconRes, and posts it as a single notification whose sort position comes from a stored when
 * value. onReceive handles system state broadcasts as well as the panel's own click actions, and
 * most of its paths end in updatePanel so the icons follow the new state. Static fields carry
 * battery readings, a torch click counter and a start-time flag from one broadcast to the next
 * within one process.
 */
package com.belvetia.android.MoreQuicklyPanel;

import hooks.ErrorHooks;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

/**
 * Every member except onReceive is static, so the state shared between calls lives in static
 * fields for as long as the process lives and is lost when it ends. Only the VibrateOnChangeTask
 * and ToggleStateTask calls use the receiver instance.
 */
public class PanelReceiver extends BroadcastReceiver {
	/**
	 * Last battery level taken from ACTION_BATTERY_STATE, compared as a percentage by the icon
	 * bands. Until the first such broadcast the panel shows 51, which falls in the 45-54 band and
	 * gives the 50 image.
	 */
	private static int batteryLevel = 51;
	/**
	 * Scale reported with the level. The icon code compares the raw level and never divides by
	 * this value.
	 */
	private static int batteryScale = 100;
	/**
	 * Feeds the trial arithmetic in onReceive, not the refresh period, which
	 * scheduleUpdateInterval reads from PanelPrefs. A battery broadcast replaces a zero value with
	 * BatteryStarterService.syncValue(0, 32L).
	 */
	private static long updateInterval = 99;
	/**
	 * Zero until start runs. start stores the application flags masked with 2, so the field only
	 * ever holds 0 or 2.
	 */
	private static int initState = 0;
	/**
	 * Counts torch clicks while the torch preference reads on; the TORCH_CLICK branch uses it to
	 * decide when to clear that preference.
	 */
	private static int torchCount = 0;
	/**
	 * Copied into PanelPrefs at the top of every onReceive, so PanelPrefs holds the latest value
	 * before any branch runs.
	 */
	private static boolean panelVisible = false;

	/**
	 * Overwrites the value used by onReceive's trial arithmetic; a zero set here is replaced on
	 * the next battery-state broadcast.
	 */
	public static void setUpdateInterval(long time) {
		updateInterval = time;
	}

	/**
	 * The panel must be marked enabled before updatePanel runs, because updatePanel returns at
	 * once when it is disabled. Key INVALID matches no item type, so every icon is read from live
	 * device state rather than from an override value.
	 */
	public static void start(Context c) {
		PanelPrefs.setPanelEnabled(c, true);
		updatePanel(c, "INVALID", 0);
		scheduleUpdateInterval(c);
		{
			// The four helper services start only after the panel has been drawn and the refresh
			// alarm armed; stop stops the same four.
			Intent i = new Intent(c, LayoutStarterService.class);
			c.startService(i);
		}
		{
			Intent i = new Intent(c, ValidationService.class);
			c.startService(i);
		}
		{
			Intent i = new Intent(c, BatteryStarterService.class);
			c.startService(i);
		}
		{
			Intent i = new Intent(c, MultiStarterService.class);
			c.startService(i);
		}
		// Computed only after the drawing, the alarm and the service starts, so all of those
		// happen whatever value the flag ends up with.
		initState = c.getApplicationInfo().flags & 2;
	}

	/**
	 * Arms a one-shot RTC alarm that broadcasts ACTION_EXPAND_STATUSBAR, which onReceive answers
	 * with expandStatusBar. Does nothing unless the expand-after-click preference is on. Each call
	 * builds an equal PendingIntent (same action, request code 0), so a new call replaces an alarm
	 * that is still pending instead of adding a second one. Example: off 500 fires about 501 ms
	 * from now.
	 */
	private static void scheduleExpandAlarm(Context c, long off) {
		if (PanelPrefs.isExpandAfterClick(c) != true) {
			return;
		}
		
		{
			Intent intent = new Intent();
			intent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_EXPAND_STATUSBAR");
			PendingIntent pi = PendingIntent.getBroadcast(c, 0, intent, 0);

			long millis = System.currentTimeMillis() + 1L + off;
			{
				AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
				am.set(AlarmManager.RTC, millis, pi);
			}
		}
	}

	/**
	 * Same pattern as scheduleExpandAlarm, but it targets BlinkService with the given action about
	 * 401 ms from now. Its PendingIntent equals the one cancelBlink builds for the same action, so
	 * cancelBlink can remove this alarm.
	 */
	public static void scheduleBlink(Context c, String action) {
		{
			Intent intent = new Intent(c, BlinkService.class);
			intent.setAction(action);
			PendingIntent pi = PendingIntent.getService(c, 0, intent, 0);

			long millis = System.currentTimeMillis() + 1L + 400L;
			{
				AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
				am.set(AlarmManager.RTC, millis, pi);
			}
		}
	}

	/**
	 * Passes key and value straight to updatePanel. Key WIFI or BLUETOOTH makes value the drawable
	 * resource id shown for that item, which skips the live state query for it.
	 */
	public static void refreshPanel(Context c, String key, int value) {
		updatePanel(c, key, value);
	}

	/**
	 * Held only in the static field until the next onReceive copies it into PanelPrefs.
	 */
	public static void setPanelVisible(boolean state) {
		panelVisible = state;
	}

	/**
	 * Reverses start. The enabled flag is cleared first, so any updatePanel that runs afterwards
	 * returns without posting.
	 */
	public static void stop(Context c) {
		PanelPrefs.setPanelEnabled(c, false);
		PanelPrefs.setUpdateCount(c, 0);
		{
			Intent intent = new Intent();
			intent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_UPDATE_INTERVAL");
			// Cancelling needs a PendingIntent equal to the one scheduleUpdateInterval set: same
			// action, request code 0 and no component. Extras take no part in that match.
			PendingIntent pi = PendingIntent.getBroadcast(c, 0, intent, 0);

			AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
			try {
				am.cancel(pi);
			} catch (Exception e) {
				Log.v("MoreQuicklyPanel", "cancelUpdateIntervalAlarm AlarmManager.cancel() failed.");
			}
		}

		NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
		// Resetting the stored when to 0 makes the next updatePanel choose a fresh value and count
		// as a first post, which is also what sends the dock broadcast.
		PanelPrefs.setNotificationWhen(c, 0L);
		// cancelAll removes every notification this app has posted, not only the panel's tag and
		// id.
		nm.cancelAll();
		{
			Intent i = new Intent(c, LayoutStarterService.class);
			c.stopService(i);
		}
		{
			Intent i = new Intent(c, BatteryStarterService.class);
			c.stopService(i);
		}
		{
			Intent i = new Intent(c, MultiStarterService.class);
			c.stopService(i);
		}
		{
			Intent i = new Intent(c, ValidationService.class);
			c.stopService(i);
		}
	}

	/**
	 * Starts BlinkService at once with the given action. Before this call onReceive sets
	 * BlinkService.wifiBlink or bluetoothBlink: 1 while the radio is turning off and 0 while it is
	 * turning on.
	 */
	private static void startBlink(Context c, String action) {
		{
			Intent intent = new Intent(c, BlinkService.class);
			intent.setAction(action);
			c.startService(intent);
		}
	}

	/**
	 * Rebuilds the whole notification on every call and returns without effect while the panel is
	 * disabled. The key/value pair only matters for WIFI and BLUETOOTH; any other key, such as
	 * INVALID, leaves every icon to be read from device state.
	 */
	public static void updatePanel(Context c, String key, int value) {
		if (PanelPrefs.isPanelEnabled(c) != true) {
			return;
		}

		RemoteViews v = null;
		// Any stored layout other than panel07 gets the item row built here; panel07 selects the
		// fixed layouts in the else branch, which have no item buttons.
		int layout = PanelPrefs.getLayoutId();
		if (R.layout.panel07 != layout) {
			v = new RemoteViews(c.getPackageName(), R.layout.panel_base);
			// Clears any children the base layout declares, so the row holds only the items added
			// below.
			v.removeAllViews(R.id.panelBase);
			{
				// The count is reset to 0 first and written with the real total after the loop.
				// The slot list written in between is what ACTION_BASEPANEL_CLICK uses to map a
				// touch position back to an item type.
				PanelPrefs.setVisibleItemCount(c, 0);
				int itemCount = PanelPrefs.getItemCount();
				int visibleCount = 0;
				// Walks the user's order from 0 to getItemCount()-1, and disabled types take no
				// slot. Example: order WIFI, SYSTEMSETTINGS, GPS, all enabled. WIFI goes to slot
				// 0; SYSTEMSETTINGS is written to slot 1 and then gives it back; GPS overwrites
				// slot 1. The final count is 2.
				for (int i = 0; i < itemCount; ++i) {
					String type = PanelPrefs.getTypeForOrder(c, i);
					if (PanelPrefs.isPrefEnabled(c, type) != true) {
						continue;
					}
					// The type is recorded and counted before it is matched below; a type with no
					// branch gives its slot back, so the slots follow the views.
					PanelPrefs.setVisibleItemType(c, visibleCount, type);
					++visibleCount;
					// Each handled type fills in the intent's action and ri. The shared tail after
					// the chain turns them into a click PendingIntent and a button image; BATTERY
					// and CLOSEPANEL add their own view and skip that tail.
					PendingIntent pi = null;
					int ri = 0;
					Intent intent = new Intent();
					RemoteViews iv = new RemoteViews(c.getPackageName(), R.layout.panel_item_button);

					if (type.equals("AIRPLANEMODE") == true) {
						intent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_AIRPLANE_CLICK");
						// This extra does not change PendingIntent identity, which compares
						// action, data, type, class and categories but not extras.
						intent.putExtra("com.belvetia.android.MoreQuicklyPanel.ACTION_AIRPLANE_CLICK", "Yes");
						if (DeviceSettings.isAirplaneModeOn(c)) {
							ri = getIconRes(c, type, 1);
						} else {
							ri = getIconRes(c, type, 2);
						}
					}
					else if (type.equals("SILENTMODE") == true) {
						intent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_SILENT_CLICK");
						int state = DeviceSettings.getRingerMode(c);
						// Maps AudioManager ringer modes onto the SILENTMODE states of getIconRes:
						// silent 1, normal 2, vibrate 3. An unknown mode is shown as normal.
						switch (state) {
							case AudioManager.RINGER_MODE_SILENT: {
								state = 1;
							} break;
							case AudioManager.RINGER_MODE_VIBRATE: {
								state = 3;
							} break;
							case AudioManager.RINGER_MODE_NORMAL: {
								state = 2;
							} break;
							default: {
								state = 2;
							} break;
						}
						ri = getIconRes(c, type, state);
					}
					else if (type.equals("WIFI") == true) {
						intent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_WIFI_CLICK");
						// When the caller passed key WIFI, value is used as the drawable id
						// itself, so it must be a resource id and not an on/off flag.
						if (key.equals("WIFI")) {
							ri = value;
						} else {
							if (DeviceSettings.isWifiEnabled(c)) {
								ri = getIconRes(c, type, 1);
							} else {
								ri = getIconRes(c, type, 2);
							}
						}
					}
					else if (type.equals("BLUETOOTH") == true) {
						intent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_BLUETOOTH_CLICK");
						// Same override as WIFI: a BLUETOOTH key makes value the drawable id.
						if (key.equals("BLUETOOTH") == true) {
							ri = value;
						} else {
							if (DeviceSettings.isBluetoothEnabled()) {
								ri = getIconRes(c, type, 1);
							} else {
								ri = getIconRes(c, type, 2);
							}
						}
					}
					else if (type.equals("GPS") == true) {
						intent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_GPS_CLICK");
						if (DeviceSettings.isGpsEnabled(c)) {
							ri = getIconRes(c, type, 1);
						} else {
							ri = getIconRes(c, type, 2);
						}
					}
					else if (type.equals("AUTOSYNC") == true) {
						intent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_AUTOSYNC_CLICK");
						if (DeviceSettings.isAutoSyncEnabled(c)) {
							ri = getIconRes(c, type, 1);
						} else {
							ri = getIconRes(c, type, 2);
						}
					}
					else if (type.equals("BRIGHTNESS") == true) {
						intent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_BRIGHTNESS_CLICK");
						// The result of getBrightnessLevel goes in as the state. getIconRes knows
						// 4 to 7 and falls back to the half-brightness green image for any other
						// value.
						ri = getIconRes(c, type, DeviceSettings.getBrightnessLevel(c));
					}
					else if (type.equals("ROTATESCREEN") == true) {
						intent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_ROTATESCREEN_CLICK");
						if (DeviceSettings.isAutoRotationOn(c)) {
							ri = getIconRes(c, type, 1);
						} else {
							ri = getIconRes(c, type, 2);
						}
					}
					else if (type.equals("BATTERY")) {
						// Battery uses the image-plus-text layout instead of a button. Its click
						// is attached to image00, and the text shows the raw level, for example 51
						// before any battery broadcast.
						iv = new RemoteViews(c.getPackageName(), R.layout.panel_item_image);
						{
							intent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_BATTERY_CLICK");
							PendingIntent spi = PendingIntent.getBroadcast(c, 0, intent, 0);
							iv.setOnClickPendingIntent(R.id.image00, spi);
						}
						iv.setTextViewText(R.id.text00, String.format("%d", batteryLevel));
						ri = getIconRes(c, type, batteryLevel);
						iv.setImageViewResource(R.id.image00, ri);
						// Added here, and the loop continues, so the shared button tail is skipped
						// for this item while the slot it recorded stays counted.
						v.addView(R.id.panelBase, iv);
						continue;
					}
					else if (type.equals("MOBILENETWORKSETTINGS")) {
						intent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_MOBILENETWORKSETTINGS_CLICK");
						ri = getIconRes(c, type, 0);
					}
					else if (type.equals("WIFIHOTSPOT") == true) {
						intent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_WIFIHOTSPOT_CLICK");
						if (DeviceSettings.isWifiApOn(c)) {
							ri = getIconRes(c, type, 1);
						} else {
							ri = getIconRes(c, type, 2);
						}
					}
					else if (type.equals("MOBILEDATA") == true) {
						intent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_MOBILEDATA_CLICK");
						if (DeviceSettings.isMobileDataEnabled(c)) {
							ri = getIconRes(c, type, 1);
						} else {
							ri = getIconRes(c, type, 2);
						}
					}
					else if (type.equals("TORCH") == true) {
						intent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_TORCH_CLICK");
						if (PanelPrefs.isTorchOn(c) == true) {
							ri = getIconRes(c, type, 1);
						} else {
							ri = getIconRes(c, type, 2);
						}
					}
					else if (type.equals("MYSETTINGS") == true) {
						intent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_MYSETTINGS_CLICK");
						ri = getIconRes(c, type, 0);
					}
					else if (type.equals("CLOSEPANEL") == true) {
						// CLOSEPANEL gets an image view with no PendingIntent attached, but it
						// keeps its counted slot, so ACTION_BASEPANEL_CLICK can still resolve it
						// by position.
						iv = new RemoteViews(c.getPackageName(), R.layout.panel_item_image);
						ri = getIconRes(c, type, 0);
						iv.setImageViewResource(R.id.image00, ri);
						v.addView(R.id.panelBase, iv);
						continue;
					}
					else {
						// SYSTEMSETTINGS, BATTERYMINI, TETHERSETTINGS, X4G3G and X3G2G all end up
						// here. They are never drawn in this layout, even though the click
						// dispatcher in onReceive names them.
						--visibleCount;
						continue;
					}

					// Request code 0 is shared by every item; the differing actions keep the
					// PendingIntents apart. For a matching action the existing PendingIntent is
					// returned instead of a new one.
					pi = PendingIntent.getBroadcast(c, 0, intent, 0);
					iv.setOnClickPendingIntent(R.id.button00, pi);
					iv.setImageViewResource(R.id.button00, ri);
					v.addView(R.id.panelBase, iv);
				}
				// Written after the loop, so BASEPANEL_CLICK divides the panel width by the number
				// of items actually shown.
				PanelPrefs.setVisibleItemCount(c, visibleCount);
			}
		} else {
			int layoutRes = 0;
			// On ICS and later panel97 takes the place of the stored panel07 layout.
			if (PanelPrefs.isIcsOrLater()) {
				layoutRes = R.layout.panel97;
			} else {
				layoutRes = layout;
			}
			v = new RemoteViews(c.getPackageName(), layoutRes);
			// Only the pre-ICS layout gets the market and retry buttons, and both broadcast back
			// to onReceive.
			if (PanelPrefs.isIcsOrLater() != true) {
				PendingIntent spi = PendingIntent.getBroadcast(c, 0, new Intent("com.belvetia.android.MoreQuicklyPanel.ACTION_TO_MARKET"), 0);
				v.setOnClickPendingIntent(R.id.buttonMarket, spi);
				spi = PendingIntent.getBroadcast(c, 0, new Intent("com.belvetia.android.MoreQuicklyPanel.ACTION_NO_LICENSE"), 0);
				v.setOnClickPendingIntent(R.id.buttonRetry, spi);
			}
		}

		PendingIntent pi = null;
		int ic = R.drawable.ic_stat_launcher;
		long when = 0;
		int flag = 0;
		{
			// Grows by one on every post; stop resets it to 0.
			PanelPrefs.setUpdateCount(c, PanelPrefs.getUpdateCount(c) + 1);

			if (PanelPrefs.isStatusIconVisible(c) != true) {
				ic = R.drawable.ic_stat_invisible;
				// With the status icon hidden, when and flag depend on the platform level alone
				// and not on the icon position preference.
				if (PanelPrefs.isIcsOrLater()) {
					flag = Notification.FLAG_ONGOING_EVENT;
					when = Long.MIN_VALUE;
				}
				else{
					if (PanelPrefs.isGingerbreadOrLater()) {
						flag = Notification.FLAG_ONGOING_EVENT;
						when =System.currentTimeMillis() + DateUtils.WEEK_IN_MILLIS;
					}
					else{
						flag = Notification.FLAG_NO_CLEAR;
						when = System.currentTimeMillis() - DateUtils.WEEK_IN_MILLIS;
					}
				}
			} else {
				// INFOICON makes the status icon mirror one chosen setting. Lamp color 0 is green,
				// 1 blue and 2 white, and any other value is treated as green. Off states use a
				// single uncoloured image.
				String type = PanelPrefs.getStatusIconType(c);
				if (type.equals("INFOICON")) {
					String infoType = PanelPrefs.getInfoIconType(c);
					int color = PanelPrefs.getLampColor(c);
					if (infoType.equals("AIRPLANEMODE")) {
						if (DeviceSettings.isAirplaneModeOn(c)) {
							switch (color) {
								case 0: {
									ic = R.drawable.ic_stat_airplane_mode_on_green;
								} break;
								case 1: {
									ic = R.drawable.ic_stat_airplane_mode_on_blue;
								} break;
								case 2: {
									ic = R.drawable.ic_stat_airplane_mode_on_white;
								} break;
								default: {
									ic = R.drawable.ic_stat_airplane_mode_on_green;
								} break;
							}
						} else {
							ic = R.drawable.ic_stat_airplane_mode_off;
						}
					} else if (infoType.equals("SILENTMODE")) {
						int state = DeviceSettings.getRingerMode(c);
						switch (state) {
							case AudioManager.RINGER_MODE_SILENT: {
								switch (color) {
									case 0: {
										ic = R.drawable.ic_stat_silent_mode_on_green;
									} break;
									case 1: {
										ic = R.drawable.ic_stat_silent_mode_on_blue;
									} break;
									case 2: {
										ic = R.drawable.ic_stat_silent_mode_on_white;
									} break;
									default: {
										ic = R.drawable.ic_stat_silent_mode_on_green;
									} break;
								}
							} break;
							case AudioManager.RINGER_MODE_VIBRATE: {
								switch (color) {
									case 0: {
										ic = R.drawable.ic_stat_silent_mode_vibrate_green;
									} break;
									case 1: {
										ic = R.drawable.ic_stat_silent_mode_vibrate_blue;
									} break;
									case 2: {
										ic = R.drawable.ic_stat_silent_mode_vibrate_white;
									} break;
									default: {
										ic = R.drawable.ic_stat_silent_mode_vibrate_green;
									} break;
								}
							} break;
							case AudioManager.RINGER_MODE_NORMAL: {
								switch (color) {
									case 0: {
										ic = R.drawable.ic_stat_silent_mode_off_green;
									} break;
									case 1: {
										ic = R.drawable.ic_stat_silent_mode_off_blue;
									} break;
									case 2: {
										ic = R.drawable.ic_stat_silent_mode_off_white;
									} break;
									default: {
										ic = R.drawable.ic_stat_silent_mode_off_green;
									} break;
								}
							} break;
							default: {
								ic = R.drawable.ic_stat_silent_mode_off_green;
							} break;
						}
					}
					else if (infoType.equals("WIFI")) {
						if (DeviceSettings.isWifiEnabled(c)) {
							switch (color) {
								case 0: {
									ic = R.drawable.ic_stat_wifi_on_green;
								} break;
								case 1: {
									ic = R.drawable.ic_stat_wifi_on_blue;
								} break;
								case 2: {
									ic = R.drawable.ic_stat_wifi_on_white;
								} break;
								default: {
									ic = R.drawable.ic_stat_wifi_on_green;
								} break;
							}
						} else {
							ic = R.drawable.ic_stat_wifi_off;
						}
					}
					else if (infoType.equals("BLUETOOTH")) {
						if (DeviceSettings.isBluetoothEnabled()) {
							switch (color) {
								case 0: {
									ic = R.drawable.ic_stat_bluetooth_on_green;
								} break;
								case 1: {
									ic = R.drawable.ic_stat_bluetooth_on_blue;
								} break;
								case 2: {
									ic = R.drawable.ic_stat_bluetooth_on_white;
								} break;
								default: {
									ic = R.drawable.ic_stat_bluetooth_on_green;
								} break;
							}
						} else {
							ic = R.drawable.ic_stat_bluetooth_off;
						}
					}
					else if (infoType.equals("GPS")) {
						if (DeviceSettings.isGpsEnabled(c)) {
							switch (color) {
								case 0: {
									ic = R.drawable.ic_stat_gps_on_green;
								} break;
								case 1: {
									ic = R.drawable.ic_stat_gps_on_blue;
								} break;
								case 2: {
									ic = R.drawable.ic_stat_gps_on_white;
								} break;
								default: {
									ic = R.drawable.ic_stat_gps_on_green;
								} break;
							}
						} else {
							ic = R.drawable.ic_stat_gps_off;
						}
					}
					else if (infoType.equals("ROTATESCREEN")) {
						if (DeviceSettings.isAutoRotationOn(c)) {
							switch (color) {
								case 0: {
									ic = R.drawable.ic_stat_rotate_screen_on_green;
								} break;
								case 1: {
									ic = R.drawable.ic_stat_rotate_screen_on_blue;
								} break;
								case 2: {
									ic = R.drawable.ic_stat_rotate_screen_on_white;
								} break;
								default: {
									ic = R.drawable.ic_stat_rotate_screen_on_green;
								} break;
							}
						} else {
							ic = R.drawable.ic_stat_rotate_screen_off;
						}
					}
					else if (infoType.equals("BATTERY")) {
						// Same bands as the BATTERY case of getIconRes, read from the static
						// batteryLevel. Each band covers ten points starting at a 5, so 51 falls
						// in 45-54 and gives the 50 image. Below 35 the image has a fixed colour
						// whatever the lamp color.
						if (batteryLevel >= 95) {
							switch (color) {
								case 0: {
									ic = R.drawable.img_stat_battery_100_green;
								} break;
								case 1: {
									ic = R.drawable.img_stat_battery_100_blue;
								} break;
								case 2: {
									ic = R.drawable.img_stat_battery_100_white;
								} break;
								default: {
									ic = R.drawable.img_stat_battery_100_green;
								} break;
							}
						} else if (batteryLevel >= 85) {
							switch (color) {
								case 0: {
									ic = R.drawable.img_stat_battery_90_green;
								} break;
								case 1: {
									ic = R.drawable.img_stat_battery_90_blue;
								} break;
								case 2: {
									ic = R.drawable.img_stat_battery_90_white;
								} break;
								default: {
									ic = R.drawable.img_stat_battery_90_green;
								} break;
							}
						} else if (batteryLevel >= 75) {
							switch (color) {
								case 0: {
									ic = R.drawable.img_stat_battery_80_green;
								} break;
								case 1: {
									ic = R.drawable.img_stat_battery_80_blue;
								} break;
								case 2: {
									ic = R.drawable.img_stat_battery_80_white;
								} break;
								default: {
									ic = R.drawable.img_stat_battery_80_green;
								} break;
							}
						} else if (batteryLevel >= 65) {
							switch (color) {
								case 0: {
									ic = R.drawable.img_stat_battery_70_green;
								} break;
								case 1: {
									ic = R.drawable.img_stat_battery_70_blue;
								} break;
								case 2: {
									ic = R.drawable.img_stat_battery_70_white;
								} break;
								default: {
									ic = R.drawable.img_stat_battery_70_green;
								} break;
							}
						} else if (batteryLevel >= 55) {
							switch (color) {
								case 0: {
									ic = R.drawable.img_stat_battery_60_green;
								} break;
								case 1: {
									ic = R.drawable.img_stat_battery_60_blue;
								} break;
								case 2: {
									ic = R.drawable.img_stat_battery_60_white;
								} break;
								default: {
									ic = R.drawable.img_stat_battery_60_green;
								} break;
							}
						} else if (batteryLevel >= 45) {
							switch (color) {
								case 0: {
									ic = R.drawable.img_stat_battery_50_green;
								} break;
								case 1: {
									ic = R.drawable.img_stat_battery_50_blue;
								} break;
								case 2: {
									ic = R.drawable.img_stat_battery_50_white;
								} break;
								default: {
									ic = R.drawable.img_stat_battery_50_green;
								} break;
							}
						} else if (batteryLevel >= 35) {
							switch (color) {
								case 0: {
									ic = R.drawable.img_stat_battery_40_green;
								} break;
								case 1: {
									ic = R.drawable.img_stat_battery_40_blue;
								} break;
								case 2: {
									ic = R.drawable.img_stat_battery_40_white;
								} break;
								default: {
									ic = R.drawable.img_stat_battery_40_green;
								} break;
							}
						} else if (batteryLevel >= 25) {
							ic = R.drawable.img_stat_battery_30_yellow;
						} else if (batteryLevel >= 15) {
							ic = R.drawable.img_stat_battery_20_orange;
						} else if (batteryLevel >= 5) {
							ic = R.drawable.img_stat_battery_10_red;
						} else {
							ic = R.drawable.img_stat_battery_00_gray;
						}
					}
					else if (infoType.equals("BATTERYMINI")) {
						// BATTERYMINI always shows the 20 orange image, whatever the level.
						ic = R.drawable.img_stat_battery_20_orange;
					}
					else if (infoType.equals("SYSTEMSETTINGS")) {
						ic = R.drawable.ic_my_settings;
					}
					else if (infoType.equals("MYSETTINGS")) {
						ic = R.drawable.ic_launcher_gray;
					}
					else if (infoType.equals("CLOSEPANEL")) {
						// Shows an up arrow while the panel is not marked expanded and a down
						// arrow once it is.
						if (PanelPrefs.isPanelExpanded(c) != true) {
							ic = R.drawable.ic_up_gray;
						} else {
							ic = R.drawable.ic_down_gray;
						}
					} else {
						// An info type with no branch falls back to the launcher icon.
						ic = R.drawable.ic_launcher;
					}
				}
				else if (type.equals("INVISIBLEICON")) {
					ic = R.drawable.ic_stat_invisible;
				} else {
					ic = R.drawable.ic_stat_launcher;
				}

				PanelPrefs.isGingerbreadOrLater();
				// On ICS and later, when takes the extremes of the long range, Long.MAX_VALUE for
				// LEFTEND and Long.MIN_VALUE otherwise. Older releases use the current time plus
				// or minus a week. Older releases also use FLAG_NO_CLEAR
				// instead of FLAG_ONGOING_EVENT for the non-LEFTEND case.
				if (PanelPrefs.isIcsOrLater()) {
					// Only LEFTEND is checked; any other position value takes the second branch.
					String priority = PanelPrefs.getIconPosition(c);
					if (priority.equals("LEFTEND")) {
						flag = Notification.FLAG_ONGOING_EVENT;
						when = Long.MAX_VALUE;
					} else {
						flag = Notification.FLAG_ONGOING_EVENT;
						when = Long.MIN_VALUE;
					}
				}
				else{
					String priority = PanelPrefs.getIconPosition(c);
					if (priority.equals("LEFTEND")) {
						when = System.currentTimeMillis() + DateUtils.WEEK_IN_MILLIS;
						flag = Notification.FLAG_ONGOING_EVENT;
					} else {
						when = System.currentTimeMillis() - DateUtils.WEEK_IN_MILLIS;
						flag = Notification.FLAG_NO_CLEAR;
					}
				}
			}

			boolean previous = false;
			// A stored when of 0 means none has been chosen since the last reset. The first post
			// after start, stop or an UPDATE_INTERVAL broadcast stores the value just computed and
			// marks itself as a first post; later posts reuse the stored value, so the
			// notification keeps its place.
			if (0 == PanelPrefs.getNotificationWhen(c)) {
				PanelPrefs.setNotificationWhen(c, when);
				previous = true;
			}

			// The stored value is read back instead of the local one, so a value computed on this
			// call is used only when it was just stored.
			when = PanelPrefs.getNotificationWhen(c);
			// Item-row layouts get a whole-panel click: on ICS and later it is a BASEPANEL_CLICK
			// resolved by touch position, and before ICS it is CLOSEPANEL_CLICK. The panel97 and
			// panel07 layouts open MySettingsActivity through MYSETTINGS_CLICK.
			if ((v.getLayoutId() != R.layout.panel97) && (v.getLayoutId() != R.layout.panel07)) {
				if (PanelPrefs.isIcsOrLater()) {
					Intent panelIntent = new Intent();
					panelIntent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_BASEPANEL_CLICK");
					pi = PendingIntent.getBroadcast(c, 0, panelIntent, 0);
				}
				else{
					Intent panelIntent = new Intent();
					panelIntent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_CLOSEPANEL_CLICK");
					pi = PendingIntent.getBroadcast(c, 0, panelIntent, 0);
				}
			} else {
				Intent panelIntent = new Intent();
				panelIntent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_MYSETTINGS_CLICK");
				pi = PendingIntent.getBroadcast(c, 0, panelIntent, 0);
			}

			// Built with the legacy public fields and a null ticker, so posting it shows no ticker
			// text.
			Notification n = new Notification();
			n.icon = ic;
			n.tickerText = null;
			n.when = when;
			n.flags = flag;
			n.contentView = v;
			n.contentIntent = pi;
			{
				NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
				// The tag and id stay fixed, so each call replaces the same notification instead
				// of adding another.
				nm.notify("MoreQuicklyPanel", 100, n);
			}
			// Only a first post after a reset tells the linked dock app to refresh; routine
			// redraws send nothing.
			if ((previous == true) && (PanelPrefs.isDockLinked(c) == true)) {
				Intent intent = new Intent();
				intent.setAction("com.belvetia.android.MoreQuicklyDock.ACTION_UPDATE_INTERVAL");
				c.sendBroadcast(intent);
			}
		}
	}

	/**
	 * Maps an item type and state to a drawable. For the toggle types state 1 means on and any
	 * other value off; SILENTMODE uses 1 to 3, BRIGHTNESS 4 to 7, and BATTERY a 0-100 level.
	 * MOBILENETWORKSETTINGS, MYSETTINGS, SYSTEMSETTINGS, BATTERYMINI and CLOSEPANEL ignore state.
	 * Wherever a branch offers both, the holo theme takes precedence over lamp color.
	 */
	public static int getIconRes(Context c, String type, int state) {
		// The starting value is also the result for airplane mode on with lamp color 0 or an
		// unknown color, because that switch's default leaves it unchanged.
		int ri = R.drawable.ic_airplane_mode_on_green; 
		int color = PanelPrefs.getLampColor(c);
		boolean holo = PanelPrefs.isHoloTheme(c);
		// The do/while(false) lets each branch break straight to the single return.
		do {
			if (type.equals("AIRPLANEMODE")) {
				if (state == 1) {
					if (holo == true) {
						ri = R.drawable.ic_airplane_mode_on_holo;
					} else {
						switch (color) {
							case 1: {
								ri = R.drawable.ic_airplane_mode_on_icsblue;
							} break;
							case 2: {
								ri = R.drawable.ic_airplane_mode_on_white;
							} break;
							default: {
							} break;
						}
					}
				} else {
					if (holo == true) {
						ri = R.drawable.ic_airplane_mode_off_holo;
					} else {
						ri = R.drawable.ic_airplane_mode_off;
					}
				}
				break;
			}
			else if (type.equals("SILENTMODE")) {
				// States come from updatePanel's ringer mapping. An unknown state yields
				// silent-off green, even under the holo theme.
				switch (state) {
					case 1: {
						if (holo == true) {
							ri = R.drawable.ic_silent_mode_on_holo;
						} else {
							switch (color) {
								case 0: {
									ri = R.drawable.ic_silent_mode_on_green;
								} break;
								case 1: {
									ri = R.drawable.ic_silent_mode_on_icsblue;
								} break;
								case 2: {
									ri = R.drawable.ic_silent_mode_on_white;
								} break;
								default: {
									ri = R.drawable.ic_silent_mode_on_green;
								} break;
							}
						}
					} break;
					case 2: {
						if (holo == true) {
							ri = R.drawable.ic_silent_mode_off_holo;
						} else {
							switch (color) {
								case 0: {
									ri = R.drawable.ic_silent_mode_off_green;
								} break;
								case 1: {
									ri = R.drawable.ic_silent_mode_off_icsblue;
								} break;
								case 2: {
									ri = R.drawable.ic_silent_mode_off_white;
								} break;
								default: {
									ri = R.drawable.ic_silent_mode_off_green;
								} break;
							}
						}
					} break;
					case 3: {
						if (holo == true) {
							ri = R.drawable.ic_silent_mode_vibrate_holo;
						} else {
							switch (color) {
								case 0: {
									ri = R.drawable.ic_silent_mode_vibrate_green;
								} break;
								case 1: {
									ri = R.drawable.ic_silent_mode_vibrate_icsblue;
								} break;
								case 2: {
									ri = R.drawable.ic_silent_mode_vibrate_white;
								} break;
								default: {
									ri = R.drawable.ic_silent_mode_vibrate_green;
								} break;
							}
						}
					} break;
					default: {
						ri = R.drawable.ic_silent_mode_off_green;
					} break;
				}
				break;
			}
			else if (type.equals("WIFI")) {
				if (state == 1) {
					if (holo == true) {
						ri = R.drawable.ic_wifi_on_holo;
					} else {
						switch (color) {
							case 0: {
								ri = R.drawable.ic_wifi_on_green;
							} break;
							case 1: {
								ri = R.drawable.ic_wifi_on_icsblue;
							} break;
							case 2: {
								ri = R.drawable.ic_wifi_on_white;
							} break;
							default: {
								ri = R.drawable.ic_wifi_on_green;
							} break;
						}
					}
				} else {
					if (holo == true) {
						ri = R.drawable.ic_wifi_off_holo;
					} else {
						ri = R.drawable.ic_wifi_off;
					}
				}
				break;
			}
			else if (type.equals("BLUETOOTH")) {
				if (state == 1) {
					if (holo == true) {
						ri = R.drawable.ic_bluetooth_on_holo;
					} else {
						switch (color) {
							case 0: {
								ri = R.drawable.ic_bluetooth_on_green;
							} break;
							case 1: {
								ri = R.drawable.ic_bluetooth_on_icsblue;
							} break;
							case 2: {
								ri = R.drawable.ic_bluetooth_on_white;
							} break;
							default: {
								ri = R.drawable.ic_bluetooth_on_green;
							} break;
						}
					}
				} else {
					if (holo == true) {
						ri = R.drawable.ic_bluetooth_off_holo;
					} else {
						ri = R.drawable.ic_bluetooth_off;
					}
				}
				break;
			}
			else if (type.equals("GPS")) {
				if (state == 1) {
					if (holo == true) {
						ri = R.drawable.ic_gps_on_holo;
					} else {
						switch (color) {
							case 0: {
								ri = R.drawable.ic_gps_on_green;
							} break;
							case 1: {
								ri = R.drawable.ic_gps_on_icsblue;
							} break;
							case 2: {
								ri = R.drawable.ic_gps_on_white;
							} break;
							default: {
								ri = R.drawable.ic_gps_on_green;
							} break;
						}
					}
				} else {
					if (holo == true) {
						ri = R.drawable.ic_gps_off_holo;
					} else {
						ri = R.drawable.ic_gps_off;
					}
				}
				break;
			}
			else if (type.equals("ROTATESCREEN")) {
				if (state == 1) {
					if (holo == true) {
						ri = R.drawable.ic_rotate_screen_on_holo;
					} else {
						switch (color) {
							case 0: {
								ri = R.drawable.ic_rotate_screen_on_green;
							} break;
							case 1: {
								ri = R.drawable.ic_rotate_screen_on_icsblue;
							} break;
							case 2: {
								ri = R.drawable.ic_rotate_screen_on_white;
							} break;
							default: {
								ri = R.drawable.ic_rotate_screen_on_green;
							} break;
						}
					}
				} else {
					if (holo == true) {
						ri = R.drawable.ic_rotate_screen_off_holo;
					} else {
						ri = R.drawable.ic_rotate_screen_off;
					}
				}
				break;
			}
			else if (type.equals("AUTOSYNC")) {
				if (state == 1) {
					if (holo == true) {
						ri = R.drawable.ic_sync_on_holo;
					} else {
						switch (color) {
							case 0: {
								ri = R.drawable.ic_auto_sync_on_green;
							} break;
							case 1: {
								ri = R.drawable.ic_auto_sync_on_icsblue;
							} break;
							case 2: {
								ri = R.drawable.ic_auto_sync_on_white;
							} break;
							default: {
								ri = R.drawable.ic_auto_sync_on_green;
							} break;
						}
					}
				} else {
					if (holo == true) {
						ri = R.drawable.ic_sync_off_holo;
					} else {
						ri = R.drawable.ic_auto_sync_off;
					}
				}
				break;
			}
			else if (type.equals("BRIGHTNESS")) {
				// Case 5 uses the same dim gray image for every lamp color. An unknown state
				// yields half green whatever the theme.
				switch (state) {
					case 4: {
						if (holo == true) {
							ri = R.drawable.ic_brightness_auto_holo;
						} else {
							switch (color) {
								case 0: {
									ri = R.drawable.ic_brightness_auto_green;
								} break;
								case 1: {
									ri = R.drawable.ic_brightness_auto_icsblue;
								} break;
								case 2: {
									ri = R.drawable.ic_brightness_auto_white;
								} break;
								default: {
									ri = R.drawable.ic_brightness_auto_green;
								} break;
							}
						}
					} break;
					case 5: {
						if (holo == true) {
							ri = R.drawable.ic_brightness_off_holo;
						} else {
							switch (color) {
								case 0: {
									ri = R.drawable.ic_brightness_dim_gray;
								} break;
								case 1: {
									ri = R.drawable.ic_brightness_dim_gray;
								} break;
								case 2: {
									ri = R.drawable.ic_brightness_dim_gray;
								} break;
								default: {
									ri = R.drawable.ic_brightness_dim_gray;
								} break;
							}
						}
					} break;
					case 6: {
						if (holo == true) {
							ri = R.drawable.ic_brightness_half_holo;
						} else {
							switch (color) {
								case 0: {
									ri = R.drawable.ic_brightness_half_green;
								} break;
								case 1: {
									ri = R.drawable.ic_brightness_half_icsblue;
								} break;
								case 2: {
									ri = R.drawable.ic_brightness_half_white;
								} break;
								default: {
									ri = R.drawable.ic_brightness_half_green;
								} break;
							}
						}
					} break;
					case 7: {
						if (holo == true) {
							ri = R.drawable.ic_brightness_full_holo;
						} else {
							switch (color) {
								case 0: {
									ri = R.drawable.ic_brightness_full_green;
								} break;
								case 1: {
									ri = R.drawable.ic_brightness_full_icsblue;
								} break;
								case 2: {
									ri = R.drawable.ic_brightness_full_white;
								} break;
								default: {
									ri = R.drawable.ic_brightness_full_green;
								} break;
							}
						}
					} break;
					default: {
						ri = R.drawable.ic_brightness_half_green;
					} break;
				}
				break;
			}
			else if (type.equals("BATTERY")) {
				// Same ten-point bands as the INFOICON battery icon. Holo gives the white image
				// from 35 up; below 35 the yellow, orange, red and gray images are used for every
				// theme. Example: state 30 gives the 30 yellow image.
				if (state >= 95) {
					if (holo == true) {
						ri = R.drawable.img_stat_battery_100_white;
					} else {
						switch (color) {
							case 0: {
								ri = R.drawable.img_stat_battery_100_green;
							} break;
							case 1: {
								ri = R.drawable.img_stat_battery_100_blue;
							} break;
							case 2: {
								ri = R.drawable.img_stat_battery_100_white;
							} break;
							default: {
								ri = R.drawable.img_stat_battery_100_green;
							} break;
						}
					}
				} else if (state >= 85) {
					if (holo == true) {
						ri = R.drawable.img_stat_battery_90_white;
					} else {
						switch (color) {
							case 0: {
								ri = R.drawable.img_stat_battery_90_green;
							} break;
							case 1: {
								ri = R.drawable.img_stat_battery_90_blue;
							} break;
							case 2: {
								ri = R.drawable.img_stat_battery_90_white;
							} break;
							default: {
								ri = R.drawable.img_stat_battery_90_green;
							} break;
						}
					}
				} else if (state >= 75) {
					if (holo == true) {
						ri = R.drawable.img_stat_battery_80_white;
					} else {
						switch (color) {
							case 0: {
								ri = R.drawable.img_stat_battery_80_green;
							} break;
							case 1: {
								ri = R.drawable.img_stat_battery_80_blue;
							} break;
							case 2: {
								ri = R.drawable.img_stat_battery_80_white;
							} break;
							default: {
								ri = R.drawable.img_stat_battery_80_green;
							} break;
						}
					}
				} else if (state >= 65) {
					if (holo == true) {
						ri = R.drawable.img_stat_battery_70_white;
					} else {
						switch (color) {
							case 0: {
								ri = R.drawable.img_stat_battery_70_green;
							} break;
							case 1: {
								ri = R.drawable.img_stat_battery_70_blue;
							} break;
							case 2: {
								ri = R.drawable.img_stat_battery_70_white;
							} break;
							default: {
								ri = R.drawable.img_stat_battery_70_green;
							} break;
						}
					}
				} else if (state >= 55) {
					if (holo == true) {
						ri = R.drawable.img_stat_battery_60_white;
					} else {
						switch (color) {
							case 0: {
								ri = R.drawable.img_stat_battery_60_green;
							} break;
							case 1: {
								ri = R.drawable.img_stat_battery_60_blue;
							} break;
							case 2: {
								ri = R.drawable.img_stat_battery_60_white;
							} break;
							default: {
								ri = R.drawable.img_stat_battery_60_green;
							} break;
						}
					}
				} else if (state >= 45) {
					if (holo == true) {
						ri = R.drawable.img_stat_battery_50_white;
					} else {
						switch (color) {
							case 0: {
								ri = R.drawable.img_stat_battery_50_green;
							} break;
							case 1: {
								ri = R.drawable.img_stat_battery_50_blue;
							} break;
							case 2: {
								ri = R.drawable.img_stat_battery_50_white;
							} break;
							default: {
								ri = R.drawable.img_stat_battery_50_green;
							} break;
						}
					}
				} else if (state >= 35) {
					if (holo == true) {
						ri = R.drawable.img_stat_battery_40_white;
					} else {
						switch (color) {
							case 0: {
								ri = R.drawable.img_stat_battery_40_green;
							} break;
							case 1: {
								ri = R.drawable.img_stat_battery_40_blue;
							} break;
							case 2: {
								ri = R.drawable.img_stat_battery_40_white;
							} break;
							default: {
								ri = R.drawable.img_stat_battery_40_green;
							} break;
						}
					}
				} else if (state >= 25) {
					ri = R.drawable.img_stat_battery_30_yellow;
				} else if (state >= 15) {
					ri = R.drawable.img_stat_battery_20_orange;
				} else if (state >= 5) {
					ri = R.drawable.img_stat_battery_10_red;
				} else {
					ri = R.drawable.img_stat_battery_00_gray;
				}
				break;
			}
			else if (type.equals("BATTERYMINI")) {
				ri = R.drawable.img_stat_battery_20_orange;
				break;
			}
			else if (type.equals("MOBILENETWORKSETTINGS")) {
				if (holo == true) {
					ri = R.drawable.ic_phone_gray_holo;
				} else {
					ri = R.drawable.ic_phone_gray;
				}
				break;
			}
			else if (type.equals("WIFIHOTSPOT")) {
				if (state == 1) {
					if (holo == true) {
						ri = R.drawable.ic_wifi_hotspot_on_holo;
					} else {
						switch (color) {
							case 0: {
								ri = R.drawable.ic_wifi_hotspot_on_green;
							} break;
							case 1: {
								ri = R.drawable.ic_wifi_hotspot_on_icsblue;
							} break;
							case 2: {
								ri = R.drawable.ic_wifi_hotspot_on_white;
							} break;
							default: {
								ri = R.drawable.ic_wifi_hotspot_on_green;
							} break;
						}
					}
				} else {
					if (holo == true) {
						ri = R.drawable.ic_wifi_hotspot_off_holo;
					} else {
						ri = R.drawable.ic_wifi_hotspot_off;
					}
				}
				break;
			}
			else if (type.equals("MOBILEDATA") == true) {
				if (state == 1) {
					if (holo == true) {
						ri = R.drawable.ic_mobile_data_on_holo;
					} else {
						switch (color) {
							case 0: {
								ri = R.drawable.ic_mobile_data_on_green;
							} break;
							case 1: {
								ri = R.drawable.ic_mobile_data_on_icsblue;
							} break;
							case 2: {
								ri = R.drawable.ic_mobile_data_on_white;
							} break;
							default: {
								ri = R.drawable.ic_mobile_data_on_green;
							} break;
						}
					}
				} else {
					if (holo == true) {
						ri = R.drawable.ic_mobile_data_off_holo;
					} else {
						ri = R.drawable.ic_mobile_data_off;
					}
				}
				break;
			}
			else if (type.equals("TORCH") == true) {
				if (state == 1) {
					if (holo == true) {
						ri = R.drawable.ic_torch_on_holo;
					} else {
						switch (color) {
							case 0: {
								ri = R.drawable.ic_torch_on_green;
							} break;
							case 1: {
								ri = R.drawable.ic_torch_on_icsblue;
							} break;
							case 2: {
								ri = R.drawable.ic_torch_on_white;
							} break;
							default: {
								ri = R.drawable.ic_torch_on_green;
							} break;
						}
					}
				} else {
					if (holo == true) {
						ri = R.drawable.ic_torch_off_holo;
					} else {
						ri = R.drawable.ic_torch_off;
					}
				}
				break;
			}
			else if (type.equals("MYSETTINGS") == true) {
				if (holo == true) {
					ri = R.drawable.ic_launcher_gray_holo;
				} else {
					ri = R.drawable.ic_launcher_gray;
				}
				break;
			}
			else if (type.equals("SYSTEMSETTINGS") == true) {
				ri = R.drawable.ic_my_settings;
				break;
			}
			else if (type.equals("CLOSEPANEL") == true) {
				// The arrow follows the expanded flag in PanelPrefs; the state argument plays no
				// part.
				if (PanelPrefs.isPanelExpanded(c) != true) {
					if (holo == true) {
						ri = R.drawable.ic_up_gray_holo;
					} else {
						ri = R.drawable.ic_up_gray;
					}
				} else {
					if (holo == true) {
						ri = R.drawable.ic_down_gray_holo;
					} else {
						ri = R.drawable.ic_down_gray;
					}
				}
				break;
			} else {
				// Types with no branch get the launcher icon.
				ri = R.drawable.ic_launcher;
				break;
			}
		} while(false);

		return ri;
	}

	/**
	 * Arms one RTC alarm for ACTION_UPDATE_INTERVAL at now + 1 + the stored interval, and
	 * onReceive re-arms it after each refresh, which forms the periodic chain. Example: an
	 * interval of 60000 fires about 60001 ms later. An interval of 0 sets no alarm, so the chain
	 * stops. RTC alarms do not wake the device, so one that falls due during sleep fires at the
	 * next wake.
	 */
	private static void scheduleUpdateInterval(Context c) {
		{
			Intent intent = new Intent();
			intent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_UPDATE_INTERVAL");
			PendingIntent pi = PendingIntent.getBroadcast(c, 0, intent, 0);

			AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
			long millis = System.currentTimeMillis() + 1L;
			long interval = PanelPrefs.getUpdateInterval(c);
			if (0L != interval) {
				am.set(AlarmManager.RTC, millis + interval, pi);
			}
		}
	}

	/**
	 * Removes a BlinkService alarm set by scheduleBlink for the same action, and logs and ignores
	 * any failure from cancel. It does not stop a BlinkService already started by startBlink.
	 */
	private static void cancelBlink(Context c, String action) {
		{
			Intent intent = new Intent(c, BlinkService.class);
			intent.setAction(action);
			PendingIntent pi = PendingIntent.getService(c, 0, intent, 0);

			AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
			try {
				am.cancel(pi);
			} catch (Exception e) {
				Log.v("MoreQuicklyPanel", "cancelBlinkAlarm AlarmManager.cancel() failed.");
			}
		}
	}

	/**
	 * Flips airplane mode based on its current reading.
	 */
	private static void toggleAirplaneMode(Context c) {
		if (DeviceSettings.isAirplaneModeOn(c)) {
			DeviceSettings.setAirplaneMode(c, false);
		} else {
			DeviceSettings.setAirplaneMode(c, true);
		}
	}

	/**
	 * Calls StatusBarManager.collapse through reflection on the statusbar service. Any exception
	 * goes to ErrorHooks.onCaught and the method returns false; it returns true only when the
	 * invoke completed.
	 */
	private static boolean collapseStatusBar(Context c) {
		boolean result = false;
		try {
			Object manager = c.getSystemService("statusbar");
			Class.forName("android.app.StatusBarManager").getMethod("collapse").invoke(manager, new Object[]{});
			result = true;
		} catch (Exception e) {
			ErrorHooks.onCaught(e);
		}
		return result;
	}

	/**
	 * Same reflective pattern with expand. It is package-private, so other classes in this package
	 * can call it.
	 */
	static boolean expandStatusBar(Context c) {
		boolean result = false;
		try {
			Object manager = c.getSystemService("statusbar");
			Class.forName("android.app.StatusBarManager").getMethod("expand").invoke(manager, new Object[]{});
			result = true;
		} catch (Exception e) {
			ErrorHooks.onCaught(e);
		}
		return result;
	}

	/**
	 * Control runs inside a do/while(false): break leaves the loop and ends in the shared
	 * updatePanel, while return skips the redraw. System state broadcasts are handled before the
	 * trial check, so they keep the panel current even after expiry; click actions come after it.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		int lc = 0;
		String action = intent.getAction();
		PanelPrefs.setPanelVisible(panelVisible);
		do {
			// initState holds bit 2 of the application info flags, set in
			// start. While it is non-zero, every broadcast is ignored, including boot and
			// shutdown, and the panel is never refreshed from here.
			if (initState != 0) {
				return;
			}

			// Airplane and ringer changes need nothing beyond the redraw.
			if (action.equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
				break;
			}
			else if (action.equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
				break;
			}
			else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				// Starts a blink while Wi-Fi is changing and cancels the blink alarm once a final
				// state arrives; the redraw then shows the settled icon.
				int state = DeviceSettings.getWifiState(context);
				switch (state) {
					case WifiManager.WIFI_STATE_DISABLING: {
						{
							BlinkService.wifiBlink = 1;
							startBlink(context, "com.belvetia.android.MoreQuicklyPanel.ACTION_WIFI_BLINK");
						}
					} break;
					case WifiManager.WIFI_STATE_DISABLED: {
						cancelBlink(context, "com.belvetia.android.MoreQuicklyPanel.ACTION_WIFI_BLINK");
					} break;
					case WifiManager.WIFI_STATE_ENABLING: {
						{
							BlinkService.wifiBlink = 0;
							startBlink(context, "com.belvetia.android.MoreQuicklyPanel.ACTION_WIFI_BLINK");
						}
					} break;
					case WifiManager.WIFI_STATE_ENABLED: {
						cancelBlink(context, "com.belvetia.android.MoreQuicklyPanel.ACTION_WIFI_BLINK");
					} break;
					case WifiManager.WIFI_STATE_UNKNOWN: {
					} break;
					default: {
						Log.v("MoreQuicklyPanel", "onActionWifiState WIFI_STATE_???????");
					} break;
				}
				break;
			}
			else if (action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_ROTATESCREEN_STATE")) {
				break;
			}
			else if (action.equals("android.net.wifi.WIFI_AP_STATE_CHANGED")) {
				break;
			}
			else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
				// Starts only when the EULA was accepted and start-at-boot is on. start draws the
				// panel itself, so the shared redraw is skipped either way.
				if ((EulaPreferences.isEulaAccepted(context) == true) && (PanelPrefs.isStartAtBoot(context) == true)) {
					start(context);
				}
				return;
			}
			else if (action.equals(Intent.ACTION_SHUTDOWN)) {
				// stop clears the enabled flag, so returning here skips a redraw that would return
				// at once anyway.
				stop(context);
				return;
			}
			else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				// A missing extra reads as STATE_OFF, which only cancels the blink.
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
				switch (state) {
					case BluetoothAdapter.STATE_ON: {
						cancelBlink(context, "com.belvetia.android.MoreQuicklyPanel.ACTION_BLUETOOTH_BLINK");
					} break;
					case BluetoothAdapter.STATE_TURNING_ON: {
						{
							BlinkService.bluetoothBlink = 0;
							startBlink(context, "com.belvetia.android.MoreQuicklyPanel.ACTION_BLUETOOTH_BLINK");
						}
					} break;
					case BluetoothAdapter.STATE_OFF: {
						cancelBlink(context, "com.belvetia.android.MoreQuicklyPanel.ACTION_BLUETOOTH_BLINK");
					} break;
					case BluetoothAdapter.STATE_TURNING_OFF: {
						{
							BlinkService.bluetoothBlink = 1;
							startBlink(context, "com.belvetia.android.MoreQuicklyPanel.ACTION_BLUETOOTH_BLINK");
						}
					} break;
					default: {
						Log.v("MoreQuicklyPanel", "Bluetooth Unknown state!!");
					} break;
				}
				break;
			}

			if (action.equals(Intent.ACTION_SHUTDOWN)) {
				return;
			}

			// trial period check: once the stored expiry time has passed, clicks are ignored
			long data = initState + updateInterval + -1241500256L;
			long alt = initState + updateInterval - -649800686L;
			// Worked example: with initState 0 and updateInterval 99, data is -1241500157 and alt
			// is 649800785. Neither shortcut matches, so the stored expiry decides.
			if (123L != data) {
				if (512L == alt) {
					data = alt;
				}
				else if (0 == PanelPrefs.getTrialExpiry(context)) {
					PanelPrefs.setTrialExpiry(context, 0L);
					long now = System.currentTimeMillis();
					PanelPrefs.setTrialExpiry(context, now);
					PanelPrefs.setTrialExpiry(context, now + 259200000L);
					data = 882L;
				}
				else if (PanelPrefs.getTrialExpiry(context) <= System.currentTimeMillis()) {
					data = 39751L;
				} else {
					data = 882L;
				}
			}

			// 882 lets the click through. 39751 returns before any click branch, so no redraw
			// happens either.
			if (1000L < data) {
				return;
			}

			if (!action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_BLUETOOTH_CLICK")) {
			}
			else{
				// Toggles from the adapter's current state. With no Bluetooth adapter a toast is
				// shown and the panel still redraws.
				BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
				if (null == adapter) {
					Toast.makeText(context, R.string.msgBluetoothNotAvailable, Toast.LENGTH_LONG).show();
				}
				else {
					if (adapter.isEnabled()) {
						DeviceSettings.setBluetoothEnabled(false);
					}
					else{
						DeviceSettings.setBluetoothEnabled(true);
					}
				}
				break;
			}

			if (!action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_WIFI_CLICK")) {
			}
			else{
				// Same pattern as Bluetooth, using WifiManager's current state. A missing service
				// shows a toast and the panel still redraws.
				WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				if (null == manager) {
					Toast.makeText(context, R.string.msgWifiNotAvailable, Toast.LENGTH_LONG).show();
				}
				else {
					if (manager.isWifiEnabled()) {
						DeviceSettings.setWifiEnabled(context, false);
					}
					else{
						DeviceSettings.setWifiEnabled(context, true);
					}
				}
				break;
			}

			if (!action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_SILENT_CLICK")) {
			}
			else{
				// Cycles normal to vibrate to silent and back to normal. Entering vibrate also
				// runs VibrateOnChangeTask with this receiver.
				int state = DeviceSettings.getRingerMode(context);
				switch (state) {
					case AudioManager.RINGER_MODE_SILENT: {
						DeviceSettings.setRingerMode(context, AudioManager.RINGER_MODE_NORMAL);
					} break;
					case AudioManager.RINGER_MODE_VIBRATE: {
						DeviceSettings.setRingerMode(context, AudioManager.RINGER_MODE_SILENT);
					} break;
					case AudioManager.RINGER_MODE_NORMAL: {
						DeviceSettings.setRingerMode(context, AudioManager.RINGER_MODE_VIBRATE);
						{
							new VibrateOnChangeTask(this, context).execute();
						}
					} break;
					default: {
						Log.v("MoreQuicklyPanel", "onActionSilentClick RINGER MODE unknown!");
					} break;
				}
				break;
			}

			// Empty branches here and below fall out of the chain to the end of the loop, so these
			// broadcasts only redraw the panel.
			if (action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
			}
			else if (action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_AIRPLANE_CLICK")) {
				// A click from the airplane button toggles the mode and then falls through to the
				// redraw.
				toggleAirplaneMode(context);
			}
			else if (action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_GPS_CLICK")) {
				// GPS is not toggled directly: the location settings screen opens, and the bar
				// collapses when the preference asks for it.
				DeviceSettings.openLocationSettings(context);
				if (PanelPrefs.isCollapseAfterLaunch() == true) {
					collapseStatusBar(context);
				}
			}
			else if (action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_BRIGHTNESS_CLICK")) {
				// Moves brightness to its next step, and the redraw shows the matching level icon.
				DeviceSettings.cycleBrightness(context);
			}
			else if (action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_BRIGHTNESS_STATE")) {
			}
			else if (action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_UPDATE_INTERVAL")) {
				// Resetting when before the redraw makes it a first post, so the dock broadcast
				// fires on every interval. The return skips a second redraw.
				PanelPrefs.setNotificationWhen(context, 0L);
				updatePanel(context, "INVALID", 0);
				scheduleUpdateInterval(context);
				return;
			}
			else if (action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_BASEPANEL_CLICK")) {
				if (null == intent) {
					Log.v("MoreQuicklyPanel", "intent is null");
					return;
				}
				// The intent's source bounds give the width that is shared out among the visible
				// items.
				Rect bounds = intent.getSourceBounds();

				int visibleCount = PanelPrefs.getVisibleItemCount(context);
				if (0 == visibleCount) {
					return;
				}
				// unit is the width share of one visible item, using the count stored by the last
				// updatePanel. Example: width 480 and 6 items give 80, and a touch at x 250 gives
				// index 3, the fourth item.
				int unit = bounds.width() / visibleCount;

				// the item under the last touch point receives the click
				int index = (int) ValidationService.getTouchPoint().x / unit;
				String type = PanelPrefs.getVisibleItemType(context, index);
				Intent clickIntent = new Intent();
				// Types with no direct action, and unknown ones, send DUMMY_UPDATE, whose empty
				// branch only redraws.
				if (type.equals("INVALID")) {
					clickIntent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_DUMMY_UPDATE");
				}
				else if (type.equals("NULLTYPE")) {
					clickIntent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_DUMMY_UPDATE");
				}
				else if (type.equals("AIRPLANEMODE")) {
					// Airplane is toggled here instead of being rebroadcast, and the return skips
					// a redraw of its own.
					toggleAirplaneMode(context);
					scheduleExpandAlarm(context, PanelPrefs.getExpandDelay(context));
					return;
				}
				else if (type.equals("SILENTMODE")) {
					clickIntent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_SILENT_CLICK");
					// Clicks on toggle types also arm the expand alarm, delayed by the stored
					// expand delay.
					scheduleExpandAlarm(context, PanelPrefs.getExpandDelay(context));
				}
				else if (type.equals("WIFI")) {
					clickIntent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_WIFI_CLICK");
					scheduleExpandAlarm(context, PanelPrefs.getExpandDelay(context));
				}
				else if (type.equals("BLUETOOTH")) {
					clickIntent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_BLUETOOTH_CLICK");
					scheduleExpandAlarm(context, PanelPrefs.getExpandDelay(context));
				}
				else if (type.equals("BATTERY")) {
					clickIntent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_BATTERY_CLICK");
				}
				else if (type.equals("BATTERYMINI")) {
					clickIntent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_DUMMY_UPDATE");
				}
				else if (type.equals("GPS")) {
					clickIntent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_GPS_CLICK");
				}
				else if (type.equals("ROTATESCREEN")) {
					clickIntent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_ROTATESCREEN_CLICK");
					scheduleExpandAlarm(context, PanelPrefs.getExpandDelay(context));
				}
				else if (type.equals("BRIGHTNESS")) {
					clickIntent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_BRIGHTNESS_CLICK");
					scheduleExpandAlarm(context, PanelPrefs.getExpandDelay(context));
				}
				else if (type.equals("AUTOSYNC")) {
					clickIntent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_AUTOSYNC_CLICK");
					scheduleExpandAlarm(context, PanelPrefs.getExpandDelay(context));
				}
				else if (type.equals("SYSTEMSETTINGS")) {
					clickIntent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_DUMMY_UPDATE");
				}
				else if (type.equals("MYSETTINGS")) {
					clickIntent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_MYSETTINGS_CLICK");
				}
				else if (type.equals("CLOSEPANEL")) {
					clickIntent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_CLOSEPANEL_CLICK");
				}
				else if (type.equals("WIFIHOTSPOT")) {
					clickIntent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_WIFIHOTSPOT_CLICK");
					scheduleExpandAlarm(context, PanelPrefs.getExpandDelay(context));
				}
				else if (type.equals("TETHERSETTINGS")) {
					clickIntent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_DUMMY_UPDATE");
				}
				else if (type.equals("MOBILENETWORKSETTINGS")) {
					clickIntent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_MOBILENETWORKSETTINGS_CLICK");
				}
				else if (type.equals("MOBILEDATA")) {
					clickIntent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_MOBILEDATA_CLICK");
				}
				else if (type.equals("TORCH")) {
					clickIntent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_TORCH_CLICK");
				}
				else if (type.equals("X4G3G")) {
					clickIntent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_DUMMY_UPDATE");
				}
				else if (type.equals("X3G2G")) {
					clickIntent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_DUMMY_UPDATE");
				}
				else{
					clickIntent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_DUMMY_UPDATE");
				}
				// Rebroadcasts the chosen action, so the matching branch of this method handles it
				// as if that item's own button had been pressed.
				context.sendBroadcast(clickIntent);
				return;
			}
			else if (action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_ROTATESCREEN_CLICK")) {
				// Flips auto-rotation from its current reading, then redraws.
				if (DeviceSettings.isAutoRotationOn(context)) {
					DeviceSettings.disableAutoRotation(context);
				} else {
					DeviceSettings.enableAutoRotation(context);
				}
				break;
			}
			else if (action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_BATTERY_STATE")) {
				// Only level and scale are kept; the other extras are read and discarded.
				intent.getIntExtra("status", 0);
				intent.getIntExtra("health", 0);
				intent.getBooleanExtra("present", false);
				// A missing level extra reads as 0, which shows the gray empty image.
				int level = intent.getIntExtra("level", 0);
				int scale = intent.getIntExtra("scale", 0);

				// A zero updateInterval is replaced from BatteryStarterService before the trial
				// arithmetic next reads it.
				if (0L == updateInterval) {
					updateInterval = BatteryStarterService
										.syncValue(0, 32L);
				}
				intent.getIntExtra("icon-small", 0);
				intent.getIntExtra("plugged", 0);
				intent.getIntExtra("voltage", 0);
				intent.getIntExtra("temperature", 0);
				intent.getStringExtra("technology");

				batteryLevel = level;
				batteryScale = scale;
				break;
			}
			else if (action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_BATTERY_CLICK")) {
				Intent activityIntent = new Intent();
				// Opens the system battery usage screen. FLAG_ACTIVITY_NEW_TASK is needed because
				// a receiver's context has no activity task.
				activityIntent.setAction(Intent.ACTION_POWER_USAGE_SUMMARY);
				activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(activityIntent);
				if (PanelPrefs.isCollapseAfterLaunch() == true) {
					collapseStatusBar(context);
				}
				break;
			}
			else if (action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_MOBILENETWORKSETTINGS_CLICK")) {
				// Tries the data roaming settings first, then the phone app's Settings class, then
				// the wireless settings screen, each only after the one before it throws.
				try {
					{
						Intent activityIntent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
						activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(activityIntent);
					}
				} catch (Exception e) {
					try {
						Intent activityIntent = new Intent(Intent.ACTION_MAIN);
						activityIntent.setClassName("com.android.phone", "com.android.phone.Settings");
						activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(activityIntent);
					}
					catch (Exception ee) {
						Intent activityIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
						activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(activityIntent);
					}
				}
				if (PanelPrefs.isCollapseAfterLaunch() == true) {
					collapseStatusBar(context);
				}
				break;
			}
			else if (action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_WIFIHOTSPOT_CLICK")) {
				if (DeviceSettings.isWifiTetheringSupported(context) == false) {
					Toast.makeText(context, R.string.msgWifiApUnavailable, Toast.LENGTH_LONG).show();
				}
				else {
					// The hotspot toggle runs in ToggleStateTask when Wi-Fi tethering is
					// supported; otherwise a toast is shown.
					new ToggleStateTask(this, context).execute();
				}
				break;
			}
			else if (action.equals(ConnectivityManager.ACTION_BACKGROUND_DATA_SETTING_CHANGED)) {
			}
			else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			}
			else if (action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_MOBILEDATA_STATE")) {
			}
			else if (action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_MOBILEDATA_CLICK")) {
				// Gingerbread and later toggle mobile data directly; older releases open sync
				// settings instead.
				if (PanelPrefs.isGingerbreadOrLater() || PanelPrefs.isHoneycombOrLater()) {
					if (DeviceSettings.isMobileDataEnabled(context)) {
						DeviceSettings.setMobileDataEnabled(context, false);
					} else {
						DeviceSettings.setMobileDataEnabled(context, true);
					}
				} else {
					Intent activityIntent = new Intent(Settings.ACTION_SYNC_SETTINGS);
					activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(activityIntent);
				}
				{
					Intent intent2 = new Intent();
					intent2.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_DUMMY_UPDATE");
					// A DUMMY_UPDATE about 1001 ms later redraws once the change has settled. lc
					// is 0, so this PendingIntent equals the one the NO_LICENSE branch uses, and
					// either alarm replaces the other.
					PendingIntent pi = PendingIntent.getBroadcast(context, lc, intent2, 0);

					long millis = System.currentTimeMillis() + 1L + 1000L;
					{
						AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
						am.set(AlarmManager.RTC, millis, pi);
					}
				}
				break;
			}
			else if (action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_SYSTEMSETTINGS_CLICK")) {
				// Opens the main settings screen; unlike the other launch branches it does not
				// collapse the status bar.
				Intent activityIntent = new Intent(Settings.ACTION_SETTINGS);
				activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(activityIntent);
				break;
			}
			else if (action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_MYSETTINGS_CLICK")) {
				// Opens this app's settings activity, which is also the content intent of the
				// licence layouts.
				Intent activityIntent = new Intent(context, MySettingsActivity.class);
				activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(activityIntent);
				if (PanelPrefs.isCollapseAfterLaunch() == true) {
					collapseStatusBar(context);
				}
				break;
			}
			else if (action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_CLOSEPANEL_CLICK")) {
			}
			else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			}
			else if (action.equals("com.android.sync.SYNC_CONN_STATUS_CHANGED")) {
			}
			else if (action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_AUTOSYNC_CLICK")) {
				// Flips auto-sync from its current reading, then redraws.
				if (DeviceSettings.isAutoSyncEnabled(context)) {
					DeviceSettings.setAutoSync(context, false);
				} else {
					DeviceSettings.setAutoSync(context, true);
				}
				break;
			}
			else if (action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_NO_LICENSE")) {
				{
					// Restarts LayoutStarterService and schedules a DUMMY_UPDATE redraw about 2001
					// ms later.
					Intent i = new Intent(context, LayoutStarterService.class);
					context.startService(i);
				}
				Intent intent2 = new Intent();
				intent2.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_DUMMY_UPDATE");
				{
					PendingIntent pi = PendingIntent.getBroadcast(context, lc, intent2, 0);
					long millis = System.currentTimeMillis() + 1L + 2000L;
					{
						AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
						am.set(AlarmManager.RTC, millis, pi);
					}
				}
				break;
			}
			else if (action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_TO_MARKET")) {
				try {
					{
						// Tries the store app's own scheme first and falls back to the web address
						// when that launch throws.
						Intent activityIntent = new Intent(Intent.ACTION_VIEW);
						activityIntent.setData(Uri.parse("market://details?id=com.belvetia.android.MoreQuicklyPanel"));
						activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(activityIntent);
					}
				} catch (Exception e) {
					Intent activityIntent = new Intent(Intent.ACTION_VIEW);
					activityIntent.setData(Uri.parse("http://market.android.com/details?id=com.belvetia.android.MoreQuicklyPanel"));
					activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(activityIntent);
				}
				if (PanelPrefs.isCollapseAfterLaunch() == true) {
					collapseStatusBar(context);
				}
				break;
			}
			else if (action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_DUMMY_UPDATE")) {
			}
			else if (action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_INVALID_LAYOUT")) {
			}
			else if (action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_FLASHRIGHT_STATE")) {
			}
			else if (action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_CAMERA_STATE")) {
			}
			else if (action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_TORCH_CLICK")) {
				// While the torch preference reads on, the first click only broadcasts
				// TORCH_MESSAGE and sets the count to 1. The next click clears the preference,
				// resets the count, broadcasts again and sets the count back to 1. With the
				// preference off, the click launches a torch activity.
				if (PanelPrefs.isTorchOn(context) == true) {
					if (torchCount != 0) {
						PanelPrefs.setTorchOn(context, false);
						torchCount = 0;
					}
					Intent messageIntent = new Intent();
					messageIntent.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_TORCH_MESSAGE");
					context.sendBroadcast(messageIntent);
					++torchCount;
				} else {
					AppEntry torchApp = PanelPrefs.getTorchApp(context);
					Intent torchIntent = new Intent();
					if (!torchApp.packageName.equals("")
						&& !torchApp.packageName.equals("com.belvetia.android.MoreQuicklyPanel")) {
						// The entry names the package and activity to start. An empty package, or
						// this package itself, falls back to the built-in Torch activity, which
						// starts lit.
						torchIntent.setClassName(torchApp.packageName, torchApp.activityName);
						torchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(torchIntent);
						if (PanelPrefs.isCollapseAfterLaunch() == true) {
							collapseStatusBar(context);
						}
					}
					else{
						torchIntent.setClass(context, Torch.class);
						torchIntent.putExtra("start", true);
						torchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(torchIntent);
					}
					// Zeroing the count here means the next click with the preference on starts at
					// the message-only step.
					torchCount = 0;
				}
				break;
			}
			else if (action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_WIFITETHER_STATE")) {
			}
			else if (action.equals("com.belvetia.android.MoreQuicklyPanel.ACTION_EXPAND_STATUSBAR")) {
				// Fired by the alarm from scheduleExpandAlarm; returns without a redraw.
				expandStatusBar(context);
				return;
			} else {
				// Unrecognised actions return without touching the panel.
				return;
			}
		} while(false);

		// Shared redraw for every path that broke out of the loop or fell off an empty branch.
		updatePanel(context, "INVALID", 0);
	}
}
