package com.belvetia.android.MoreQuicklyPanel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The panel's settings over the default SharedPreferences, the SDK checks and the state that lives
 * only as long as the process.
 */
public final class PanelPrefs {

	/** The item types the panel draws, in their default order. */
	static final String[] TYPES = { "AIRPLANEMODE", "SILENTMODE", "WIFI", "BLUETOOTH", "BATTERY",
			"MYSETTINGS", "CLOSEPANEL", "GPS", "AUTOSYNC", "BRIGHTNESS", "ROTATESCREEN", "MOBILEDATA",
			"WIFIHOTSPOT", "MOBILENETWORKSETTINGS", "TORCH" };

	/** The types that start checked: those the settings screen's first item list names. */
	private static final int DEFAULT_CHECKED_COUNT = 10;

	// Keys of the settings that PrefTest shows; res/xml/preferences.xml uses the same keys and
	// defaults.
	static final String KEY_UPDATE_INTERVAL = "updateInterval";
	static final String KEY_EXPAND_AFTER_CLICK = "expandAfterClick";
	static final String KEY_EXPAND_DELAY = "expandDelay";
	static final String KEY_COLLAPSE_AFTER_LAUNCH = "collapseAfterLaunch";
	static final String KEY_STATUS_ICON_VISIBLE = "statusIconVisible";
	static final String KEY_STATUS_ICON_TYPE = "statusIconType";
	static final String KEY_INFO_ICON_TYPE = "infoIconType";
	static final String KEY_ICON_POSITION = "iconPosition";
	static final String KEY_HOLO_THEME = "holoTheme";
	static final String KEY_DOCK_LINKED = "dockLinked";
	static final String KEY_BRIGHTNESS_SHOW_SPLASH = "brightnessShowSplash";
	static final String KEY_BRIGHTNESS_CLOSE_PANEL = "brightnessClosePanel";
	static final String KEY_IGNORED_APP_PACKAGE = "ignoredAppPackage";
	static final String KEY_TORCH_APP = "torchApp";

	/** Packages whose notifications toggle settings themselves. */
	private static final String NOTIFICATION_TOGGLE_PACKAGE = "com.belvetia.android.MoreQuicklyDock";

	/** The panel layout; the licence check switches it to panel07 when it refuses. */
	private static int layoutId = R.layout.panel_base;
	private static boolean panelExpanded = false;
	/** The application context of the last call that gave one, for the calls that give none. */
	private static Context appContext;

	private PanelPrefs() {}

	/**
	 * Every read and write records the application context, which isCollapseAfterLaunch relies on;
	 * until one such call has run, appContext is null.
	 */
	private static SharedPreferences prefs(Context c) {
		appContext = c.getApplicationContext();
		return PreferenceManager.getDefaultSharedPreferences(c);
	}

	private static void putBoolean(Context c, String key, boolean value) {
		// commit writes synchronously, so a read right after the put sees the value; every put
		// helper here does the same.
		prefs(c).edit().putBoolean(key, value).commit();
	}

	private static void putInt(Context c, String key, int value) {
		prefs(c).edit().putInt(key, value).commit();
	}

	private static void putLong(Context c, String key, long value) {
		prefs(c).edit().putLong(key, value).commit();
	}

	private static void putString(Context c, String key, String value) {
		prefs(c).edit().putString(key, value).commit();
	}

	private static String getString(Context c, String key, String defaultValue) {
		return prefs(c).getString(key, defaultValue);
	}

	private static boolean getBoolean(Context c, String key, boolean defaultValue) {
		return prefs(c).getBoolean(key, defaultValue);
	}

	// --- item order and checks

	static int getItemCount() {
		// Always 15, the length of TYPES, whatever is stored.
		return TYPES.length;
	}

	static void setTypeOrder(Context c, String type, int order) {
		// Keys are "order_" plus the type, e.g. "order_WIFI".
		putInt(c, "order_" + type, order);
	}

	/** @return the type stored at the given order, or "INVALID" when none is */
	static String getTypeForOrder(Context c, int order) {
		// Checks TYPES in order, so when two types share an order the earlier one is returned.
		for (String type : TYPES) {
			if (prefs(c).getInt("order_" + type, -1) == order) {
				return type;
			}
		}
		return "INVALID";
	}

	/** @return each type that has a stored order, with that order */
	static Map<String, Integer> getTypeOrderMap(Context c) {
		Map<String, Integer> map = new HashMap<String, Integer>();
		SharedPreferences p = prefs(c);
		for (String type : TYPES) {
			if (p.contains("order_" + type)) {
				// The -1 default is never used, as contains was checked first.
				map.put(type, p.getInt("order_" + type, -1));
			}
		}
		return map;
	}

	static void setPrefEnabled(Context c, String type, boolean enabled) {
		putBoolean(c, "enabled_" + type, enabled);
	}

	static boolean isPrefEnabled(Context c, String type) {
		return getBoolean(c, "enabled_" + type, false);
	}

	/** @return true when the stored order holds every type */
	static boolean isInitialized(Context c) {
		// Counts only the types that have an order; duplicate or out-of-range orders still pass.
		return getTypeOrderMap(c).size() == TYPES.length;
	}

	/** Writes the default order and checks. */
	static void resetPreferences(Context c) {
		for (int i = 0; i < TYPES.length; ++i) {
			setTypeOrder(c, TYPES[i], i);
			// The first ten types, AIRPLANEMODE to BRIGHTNESS, start checked; the other five start
			// unchecked.
			setPrefEnabled(c, TYPES[i], i < DEFAULT_CHECKED_COUNT);
		}
	}

	// --- main screen settings

	static void setLampColor(Context c, int color) {
		putInt(c, "lampColor", color);
	}

	/** @return the lamp colour, which is also the icons' on-state colour: 0 green, 1 blue, 2 white */
	static int getLampColor(Context c) {
		return prefs(c).getInt("lampColor", 0);
	}

	/** @return the spinner position for a stored colour; one outside the spinner becomes 0 */
	static int normalizeLampColor(int color) {
		// E.g. 3 or -1 becomes 0, green.
		return (color < 0 || color > 2) ? 0 : color;
	}

	static void setStartAtBoot(Context c, boolean start) {
		putBoolean(c, "startAtBoot", start);
	}

	static boolean isStartAtBoot(Context c) {
		return getBoolean(c, "startAtBoot", false);
	}

	// --- panel state

	static void setPanelEnabled(Context c, boolean enabled) {
		putBoolean(c, "panelEnabled", enabled);
	}

	static boolean isPanelEnabled(Context c) {
		return getBoolean(c, "panelEnabled", false);
	}

	static int getLayoutId() {
		// Not stored, so a new process starts again with panel_base.
		return layoutId;
	}

	static void setLayoutId(int id) {
		layoutId = id;
	}

	static void setPanelVisible(boolean visible) {
		// Held in memory only, so a new process starts with false; the context of the getter is
		// not read.
		panelExpanded = visible;
	}

	static boolean isPanelExpanded(Context c) {
		return panelExpanded;
	}

	static void setVisibleItemCount(Context c, int count) {
		putInt(c, "visibleItemCount", count);
	}

	static int getVisibleItemCount(Context c) {
		// 0 until a count is stored.
		return prefs(c).getInt("visibleItemCount", 0);
	}

	static void setVisibleItemType(Context c, int slot, String type) {
		putString(c, "visibleItemType_" + slot, type);
	}

	static String getVisibleItemType(Context c, int slot) {
		// A slot never written reads as "INVALID".
		return getString(c, "visibleItemType_" + slot, "INVALID");
	}

	static void setUpdateCount(Context c, int count) {
		putInt(c, "updateCount", count);
	}

	static int getUpdateCount(Context c) {
		return prefs(c).getInt("updateCount", 0);
	}

	static void setNotificationWhen(Context c, long when) {
		putLong(c, "notificationWhen", when);
	}

	static long getNotificationWhen(Context c) {
		// 0 when never stored; the trial expiry below reads the same way.
		return prefs(c).getLong("notificationWhen", 0L);
	}

	static void setTrialExpiry(Context c, long time) {
		putLong(c, "trialExpiry", time);
	}

	static long getTrialExpiry(Context c) {
		return prefs(c).getLong("trialExpiry", 0L);
	}

	static void setTorchOn(Context c, boolean on) {
		putBoolean(c, "torchOn", on);
	}

	static boolean isTorchOn(Context c) {
		return getBoolean(c, "torchOn", false);
	}

	// --- settings of PrefTest

	/** @return the torch app as "package/activity"; an empty entry means the built-in torch */
	static AppEntry getTorchApp(Context c) {
		String app = getString(c, KEY_TORCH_APP, "");
		// Splits at the first slash: "a/b/c" gives package a and activity b/c; no slash leaves the
		// activity empty.
		int slash = app.indexOf('/');
		return slash < 0 ? new AppEntry(app, "") : new AppEntry(app.substring(0, slash), app.substring(slash + 1));
	}

	static long getUpdateInterval(Context c) {
		// Stored as a string; 300000 ms is five minutes. A non-numeric value makes parseLong throw
		// NumberFormatException.
		return Long.parseLong(getString(c, KEY_UPDATE_INTERVAL, "300000"));
	}

	static boolean isExpandAfterClick(Context c) {
		return getBoolean(c, KEY_EXPAND_AFTER_CLICK, false);
	}

	static long getExpandDelay(Context c) {
		// 500 ms by default, parsed the same way as the update interval.
		return Long.parseLong(getString(c, KEY_EXPAND_DELAY, "500"));
	}

	static boolean isCollapseAfterLaunch() {
		// Takes no context, so it reads through the one recorded by the last prefs call.
		return getBoolean(appContext, KEY_COLLAPSE_AFTER_LAUNCH, true);
	}

	static boolean isStatusIconVisible(Context c) {
		return getBoolean(c, KEY_STATUS_ICON_VISIBLE, true);
	}

	static String getStatusIconType(Context c) {
		return getString(c, KEY_STATUS_ICON_TYPE, "LAUNCHERICON");
	}

	static String getInfoIconType(Context c) {
		return getString(c, KEY_INFO_ICON_TYPE, "BATTERY");
	}

	static String getIconPosition(Context c) {
		return getString(c, KEY_ICON_POSITION, "RIGHTEND");
	}

	static boolean isHoloTheme(Context c) {
		return getBoolean(c, KEY_HOLO_THEME, false);
	}

	static boolean isDockLinked(Context c) {
		return getBoolean(c, KEY_DOCK_LINKED, false);
	}

	static boolean isBrightnessShowSplash(Context c) {
		return getBoolean(c, KEY_BRIGHTNESS_SHOW_SPLASH, true);
	}

	static boolean isBrightnessClosePanel(Context c) {
		return getBoolean(c, KEY_BRIGHTNESS_CLOSE_PANEL, false);
	}

	static String getIgnoredAppPackage(Context c) {
		return getString(c, KEY_IGNORED_APP_PACKAGE, "");
	}

	static void setIgnoredAppPackage(Context c, String packages) {
		putString(c, KEY_IGNORED_APP_PACKAGE, packages);
	}

	static String getNotificationTogglePackage() {
		return NOTIFICATION_TOGGLE_PACKAGE;
	}

	// --- SDK checks

	/** @return true before Honeycomb, where the item list is shown but locked */
	static boolean isLegacySdk() {
		// True below API level 11.
		return !isHoneycombOrLater();
	}

	static boolean isGingerbreadOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	static boolean isHoneycombOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	static boolean isIcsOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
}
