package com.belvetia.android.MoreQuicklyPanel;

import android.content.Context;

/** Maps the panel item types to the names and summaries the screens show. */
final class ItemNameResolver {

	/** Names in the order of PanelPrefs.TYPES */
	private static final int[] NAMES = { R.string.itemAirplaneMode, R.string.itemSilentMode,
			R.string.itemWifi, R.string.itemBluetooth, R.string.itemBattery, R.string.itemMySettings,
			R.string.itemClosePanel, R.string.itemGps, R.string.itemAutoSync, R.string.itemBrightness,
			R.string.itemRotateScreen, R.string.itemMobileData, R.string.itemWifiHotspot,
			R.string.itemMobileNetworkSettings, R.string.itemTorch };

	/** Summaries in the order of PanelPrefs.TYPES */
	private static final int[] SUMMARIES = { R.string.summaryAirplaneMode, R.string.summarySilentMode,
			R.string.summaryWifi, R.string.summaryBluetooth, R.string.summaryBattery,
			R.string.summaryMySettings, R.string.summaryClosePanel, R.string.summaryGps,
			R.string.summaryAutoSync, R.string.summaryBrightness, R.string.summaryRotateScreen,
			R.string.summaryMobileData, R.string.summaryWifiHotspot,
			R.string.summaryMobileNetworkSettings, R.string.summaryTorch };

	private ItemNameResolver() {}

	/**
	 * Throws for any type outside TYPES, including "INVALID", so callers must pass a stored type.
	 */
	private static int indexOf(String type) {
		for (int i = 0; i < PanelPrefs.TYPES.length; ++i) {
			if (PanelPrefs.TYPES[i].equals(type)) {
				return i;
			}
		}
		throw new IllegalArgumentException("unknown item type " + type);
	}

	/**
	 * NAMES and SUMMARIES must keep the length and order of TYPES; a shorter array gives an index
	 * error here.
	 */
	static int getNameId(String type) {
		return NAMES[indexOf(type)];
	}

	static int getSummaryId(String type) {
		return SUMMARIES[indexOf(type)];
	}

	static String getDisplayName(Context context, String type) {
		return context.getString(getNameId(type));
	}

	/** @return the type shown under the name, or "INVALID" when no type is */
	static String getTypeKey(Context context, String name) {
		// Compares names in the current locale; the first match in TYPES order wins if two types
		// share a name.
		for (String type : PanelPrefs.TYPES) {
			if (getDisplayName(context, type).equals(name)) {
				return type;
			}
		}
		return "INVALID";
	}
}
