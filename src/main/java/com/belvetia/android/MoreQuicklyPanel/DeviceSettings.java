package com.belvetia.android.MoreQuicklyPanel;

import hooks.ErrorHooks;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

/** The class is used to access the settings of the device */
@SuppressWarnings("deprecation")
public final class DeviceSettings {
    
    /** state of brightness */
    private static boolean brightnessAvailable = false;
    
    /** The availability hotspot state */
    private static boolean	hotspotAvailable =  false;
	    
    /**
     * Check airplane mode state in settings on device
     * 
     * @param context is the activity that check the state
     * @return true if Airplane Mode is on in settings
     * @return false if Airplane Mode is off in settings
     */
    public static boolean isAirplaneModeOn(final Context context) {
    	// Any nonzero value counts as on; a missing setting defaults to 0, off.
    	return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }
    
    /**
     * Test whether Bluetooth is available
     * 
     * @return true if Bluetooth is available and enabled on device
     */
    public static boolean isBluetoothEnabled() {
    	// getDefaultAdapter returns null on devices without Bluetooth, which is reported as
    	// disabled.
    	final BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();
    	if (null == bta) {
    		return false;
    	}
    	return bta.isEnabled();
    }
    
    /**
     * Test or get the current bluetooth state
     * 
     * @return the Bluetooth state as BluetoothAdapter.STATE_XXX
     */
    public static int getBluetoothState() {
    	final BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();
    	// With no adapter, STATE_OFF is returned, the same as a switched-off radio.
    	if (null == bta) {
    		return BluetoothAdapter.STATE_OFF;
    	}
    	return bta.getState(); 
    }
    
    /**
     * Enable or disable the mobile data connection
     * 
     * @param context is the application provider self
     * @param enable is the desired state of mobile data
     */
    public static void setMobileDataEnabled(final Context context, final boolean enable) {
    	// need this to avoid disruption for GUI
    	new MobileDataTask(context, enable).execute(new Void[0]);
    }
    
    /** Change the ringer mode */
    public static void setRingerMode(final Context context, final int ringerMode) {
    	// need this to avoid disruption for GUI
    	new RingerModeTask(context, ringerMode).execute(new Void[0]);
    }
    
    /**
     * Get the ringer mode setting
     * 
     * @param context is the used context to access to system
     * @return the RINGER_MODE_XXX constants defined in {@link AudioManager}
     * @return -1 in case of error of service
     */
    public static int getRingerMode(Context context) {
    	final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    	// Callers must expect -1 here, which is not a RINGER_MODE value.
    	if (null == audioManager) {
    		return -1;
    	}
    	return audioManager.getRingerMode();
    }
    
    /** shortcut to change the airplane mode of the device in an asynchronous access */
    public static void setAirplaneMode(final Context context, boolean enabled) {
    	// need this to avoid disruption for GUI
    	new AirplaneModeTask(enabled, context).execute(new Void[0]);
    }
    
    /**
     * Enable or disable Wi-Fi
     * 
     * @param context is the context to access in system service and resources
     * @param enable is the boolean value to indicate the desired state
     */
    public static void setWifiEnabled(final Context context, boolean enable) {
    	// need this to avoid disruption for GUI
    	new WifiToggleTask(context, enable).execute(new Void[0]);
    }
    
    /**
     * Enable or disable auto sync features
     * 
     * @param context is the application provider self
     * @param enable is the desired state of auto sync
     */
    public static void setAutoSync(final Context context, final boolean enable) {
    	// Both current values are read on the caller's thread and handed to the task as they are
    	// at this call.
    	boolean backgroundData = getBackgroundData(context);
    	boolean masterSyncAuto = ContentResolver.getMasterSyncAutomatically();
    	new MasterSyncTask(enable, backgroundData, masterSyncAuto).execute(new Void[0]);
    }
    
    /**
     * Check for automatic brightness availability
     * Look up the flag config_automatic_brightness_available in the system resources
     * 
     * @return true if the function is supported by device ROM
     * @return false if it is not supported
     */
    private static boolean hasAutomaticBrightness() {
    	boolean available;
    	try {
	    	// The flag is looked up by name at run time; getIdentifier yields 0 when it is absent,
	    	// and getBoolean then throws.
	    	final int resId = Resources.getSystem().getIdentifier("config_automatic_brightness_available", "bool", "android");
	    	available = Resources.getSystem().getBoolean(resId);
    	} catch (Exception e) {
    		ErrorHooks.onCaught(e);
    		// Any failure means auto brightness is treated as unsupported.
    		available = false;
    	}
    	return available;
    }
    
    /**
     * Test or get the current Wi-Fi state
     * 
     * @param context is used to get the service
     * @return result is true if Wi-Fi is enabled
     * @return result is false if Wi-Fi is disabled
     */
    public static boolean isWifiEnabled(final Context context) {
    	final WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    	// A missing Wi-Fi service is reported as Wi-Fi off.
    	if (null == wifiMgr) {
    		return false;
    	}
    	return wifiMgr.isWifiEnabled();
    }
    
    /**
     * Get Wi-Fi state
     * 
     * @param context to take the service
     * @return the state of Wi-Fi same values of {@link WifiManager}
     */
    public static int getWifiState(final Context context) {
    	final WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    	if (null == wifiMgr) {
    		return WifiManager.WIFI_STATE_UNKNOWN;
    	}
    	return wifiMgr.getWifiState();
    }
    /**
     * Enable or disable a portable Access Point
     * 
     * @param context is the application provider self
     * @param enable is the desired state of Wi-Fi hotspot
     * @return true if the hotspot call succeeded
     */
    public static boolean setWifiApEnabled(final Context context, boolean enable) {
    	boolean result = false;
    	try {
	    	final WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	    	WifiConfiguration config = null;
	    	// The AP configuration is fetched only when enabling; disabling passes a null config.
	    	if (enable) {
				Method method = wifiMgr.getClass().getMethod("getWifiApConfiguration");
				config = (WifiConfiguration) method.invoke(wifiMgr, new Object[0]);
			}
	    	// setWifiApEnabled is not part of the public WifiManager API, so it is looked up by
	    	// name; any lookup or call failure lands in the catch and returns false.
	    	Method method = wifiMgr.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
	    	method.invoke(wifiMgr, new Object[]{config, enable});
	    	// True only means the call returned without an exception, not that the hotspot is up.
	    	result = true;
    	} catch (Exception e) {
    		ErrorHooks.onCaught(e);
    		result = false;
		}
    	return result;
    }
    
    /**
     * Function to enable Wi-Fi, used as shortcut
     * 
     * @param context is the application provider
     */
    public static void enableWifi(final Context context) {
    	setWifiEnabled(context, true);
    }
    
    /**
     * Function to disable Wi-Fi, used as shortcut
     * 
     * @param context is the application provider
     */
    public static void disableWifi(final Context context) {
		setWifiEnabled(context, false);
	}
    
    private static void setAutoRotation(final Context context, boolean enabled) {
    	// need this to avoid disruption for GUI
    	new AutoRotateTask(enabled, context).execute(new Void[0]);
    }
    
    /**
     * @param context to check auto rotation state
     * @return true if Auto Rotation is on
     * @return false if Auto Rotation is off
     */
    public static boolean isAutoRotationOn(final Context context) {
    	return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 0;
    }
    
    /**
     * Enable Auto Rotation
     * 
     * @param context used for auto rotation enabling
     */
    public static void enableAutoRotation(final Context context) {
    	setAutoRotation(context, true);
    }
    
    public static void disableAutoRotation(final Context context) {
    	setAutoRotation(context, false);
    }
    
    /**
     * Check GPS provider state in secure setting
     * 
     *  @return true if GPS provider is enabled in configuration settings
     *  @return false if GPS provider is disabled in configuration settings
     */
    public static boolean isGpsEnabled(final Context context) {
    	boolean enabled = false;
    	// LOCATION_PROVIDERS_ALLOWED is a comma-separated provider list; "gps" anywhere in it
    	// counts as enabled, and a missing setting as disabled.
    	final String location = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
    	//do we have a recognized location provider?
    	enabled = null != location && 0 <= location.indexOf("gps", 0);
    	return enabled;
    }
    
    /**
     * Open location and GPS settings based on SDK version
     * @param context is the application that needs to change GPS state
     */
    public static void openLocationSettings(final Context context) {
		// use the settings screen on API level 9 and above
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			// From API level 9 only the settings screen is opened, so the user changes the state
			// there.
			final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			// on older devices toggle GPS through the settings widget provider
			final Intent intent = new Intent();
			// Older devices get a broadcast to the settings widget provider instead of a screen.
			intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
			intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
			intent.setData(Uri.parse("3"));
			context.sendBroadcast(intent);
		}
	}
    
    private static boolean getBackgroundData(final Context context) {
    	// getBackgroundDataSetting is deprecated; the class-level suppression covers it.
    	return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getBackgroundDataSetting();
    }
    
    /** @return true if auto sync is enabled or false if it disabled */
    public static boolean isAutoSyncEnabled(final Context context) {
    	boolean backgroundData = getBackgroundData(context);
    	boolean masterSyncEnabled = ContentResolver.getMasterSyncAutomatically();
    	// Auto sync is reported on only when background data and master sync are both on.
    	return backgroundData && masterSyncEnabled;
    }
    
    /** @return true if mobile data is enabled */
    public static boolean isMobileDataEnabled(final Context context) {
    	try {
            final ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getMobileDataEnabled is looked up by name; any failure is reported as disabled.
            Method method = conman.getClass().getMethod("getMobileDataEnabled");
            return (Boolean) method.invoke(conman, new Object[0]);
        } catch (Exception e) {
        	ErrorHooks.onCaught(e);
        }
    	return false;
    }
    
    /** Change Bluetooth state */
    public static void setBluetoothEnabled(boolean enable) {
    	// need this to avoid disruption for GUI
    	new BluetoothToggleTask(enable).execute(new Void[0]);
    }
    
    private static void startBrightnessActivity(final Context context, final int brightness) {
		Intent intent = new Intent(context, BrightnessActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The target level travels to BrightnessActivity under the key "max255".
        intent.putExtra("max255", brightness);
        context.startActivity(intent);
    }
    
    /** @return 0 for auto, 1 for low, 2 for full, 3 otherwise */
    private static int getBrightnessCategory(final Context context) {
    	// Thresholds match cycleBrightness: below 102 is low and 255 or more is full. Anything in
    	// between, or an unreadable level, stays 3.
    	int category = 3;
    	if (isAutoBrightnessMode(context)) {
			category = 0;
		}
    	else {
    		try {
    			// Without a default this throws when the setting is missing, which leaves category
    			// 3.
    			int level = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
    			if (level < 102) {
					category = 1;
				}
    			else if (level >= 255) {
    				category = 2;
				}
			}
    		catch (Exception ex) {}
    	}
    	return category;
    }
    
    /**
     * See if automatic brightness is active
     * 
     * @param context is the application that needs to check the state
     * @return true if auto brightness mode is enabled
     * @return false if it is disabled
     */
    private static boolean isAutoBrightnessMode(final Context context) {
    	try {
    		// get current auto brightness mode setting
    		final int brightMode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
    		// Automatic mode is 1
    		if (Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC == brightMode) {
    			return true;
			}
    		// Manual mode is 0
    		return false;
    	}
    	catch (Exception ex) {}
    	return false;
    }
    
    /** seek the next brightness level based on current settings */
    public static void cycleBrightness(final Context context) {
    	try {
    		// first get state
    		final ContentResolver contentResolver = context.getContentResolver();
    		// If SCREEN_BRIGHTNESS is missing this throws, and the catch below skips the whole
    		// cycle after reporting the exception.
    		final int level = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
            final boolean hasAuto = hasAutomaticBrightness();
            // Without auto support the mode setting is never read and the device is treated as
            // manual (0).
            final int autoMode = hasAuto? Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
            // next mode will be determined by previous mode
            int nextMode = autoMode;
            int nextLevel = level;
            // Cycle order is auto, 30, 102, 255, then auto again, or back to 30 without auto
            // support. For example, manual level 80 goes to 102, and 200 goes to 255.
            if (Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC == autoMode) {
				nextMode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
				// jump to low brightness from auto
				nextLevel = 30;
			}
            else if (level < 102) {
				// skip to medium brightness
				nextLevel = 102;
			}
            else if (level < 255) {
				// skip to high brightness
				nextLevel = 255;
			}
            else if (hasAuto) {
				// set mode for auto brightness for next cycle
				nextMode = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
				// In auto mode this level only reaches the popup, since SCREEN_BRIGHTNESS is
				// written only in manual mode.
				nextLevel = 102;
			}
    		else {
    			// full cycle through, skip to low brightness
    			nextLevel = 30;
    			nextMode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
    		}
            // change modes if mode is different
            if (hasAuto) {
                    // The mode is written on every cycle when supported, even if it is unchanged.
                    Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, nextMode);
            }
            else {
            	// Forcing manual guarantees the level write below on devices without auto support.
            	nextMode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
            }
            // change level only if new mode is manual
            if (Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL == nextMode) {
            	Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, nextLevel);
            }
            // replace with popup activity in order to help user to see brightness selected 
            if (hasAuto) {
            	// The popup is started in every case with the level chosen above.
            	startBrightnessActivity(context, nextLevel);
            }
            else {
            	startBrightnessActivity(context, nextLevel);
            }
    	}
    	catch (Exception ex) {
    		ErrorHooks.onCaught(ex);
    	}
    }
    
    /** @return the brightness level index according to the category */
    public static int getBrightnessLevel(final Context context) {
    	// test the level
    	int level = 6;
    	// Categories 0, 1 and 2 map to 4, 5 and 7; category 3 and any other value keep 6.
    	switch (getBrightnessCategory(context)) {
				case 0:
					// auto
					level = 4;
					break;
				case 1:
					// low
					level = 5;
					break;
				case 2:
					// full
					level = 7;
					break;
				default:
					break;
    	}
    	return level;
    }
    
    /**
     * Check whether Wi-Fi tethering is supported
     * 
     * @param context is used to get connectivity
     * @return true if the device reports tetherable Wi-Fi interfaces
     */
    public static boolean isWifiTetheringSupported(final Context context) {
    	boolean enabled = false;
    	
    	try {
    		final ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    		// getTetherableWifiRegexs is looked up by name; an empty array means no Wi-Fi
    		// interface can tether.
    		final Method method = conman.getClass().getMethod("getTetherableWifiRegexs");
    		final String [] regex = (String []) method.invoke(conman, new Object[0]);
    		if (0 != regex.length) {
    			enabled = true;
			}
    	}
    	catch (Exception ex) {
    		ErrorHooks.onCaught(ex);
    		// Any lookup or call failure reports tethering as unsupported.
    		enabled = false;
		}
    	
    	return enabled;
    }
    
    /** @return true if the hotspot is enabled or enabling */
    public static boolean isWifiApOn(final Context context) {
    	final int wifiApState = getWifiApState(context);
    	// Only 12 and 13 count as on; any other value, including the fallback 14, reads as off.
    	return 13 == wifiApState || 12 == wifiApState;
    }
    
    /** @return the hotspot state, or 14 if it can not be read */
    private static int getWifiApState(final Context context) {
    	try {
    		final WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    		// getWifiApState is looked up by name; any failure yields 14 instead of throwing.
    		final Method method = wifiMgr.getClass().getMethod("getWifiApState");
    		return ((Integer) method.invoke(wifiMgr, new Object[0])).intValue();
    	}
    	catch (Exception ex) {
			ErrorHooks.onCaught(ex);
		} 
    	return 14;
    }
    
}
