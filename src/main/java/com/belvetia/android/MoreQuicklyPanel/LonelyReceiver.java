package com.belvetia.android.MoreQuicklyPanel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Adds a newly added or first-launched package to the ignored list when it appears in the toggle
 * list.
 */
public class LonelyReceiver extends BroadcastReceiver {
	
	private static void handlePackageChange(Context context, Intent intent) {
			String action = intent.getAction();
			Uri data = intent.getData();
			// For a package: URI the scheme-specific part is the package name.
			String packageName = data.getEncodedSchemeSpecificPart();
			boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
			// A package added as a replacement of an installed app is skipped. First-launch
			// broadcasts are always handled.
			if(!action.equals(Intent.ACTION_PACKAGE_ADDED) || !replacing) {
				String togPkg = PanelPrefs.getNotificationTogglePackage();
				CommaSeparatedList toggleList = new CommaSeparatedList(togPkg);
				
				String ignPkg = PanelPrefs.getIgnoredAppPackage(context);
				CommaSeparatedList ignoredList = new CommaSeparatedList(ignPkg);
				
				/*
			       * Loop over each element of the toggle list and add the changed package
			       * to the ignored list when the toggle list contains it and the ignored
			       * list does not yet.
			       */
				String togglePackage;
			      while (!(togglePackage = toggleList.next()).equals("")) {
			    	  // indexOf of -1 means the package is not yet present, so no duplicates are
			    	  // added. The preference is rewritten even when nothing changed.
			    	  if(togglePackage.equals(packageName) && -1 == ignoredList.indexOf(togglePackage)) {
			    		  ignoredList.append(packageName);
			    	  }
			      } // comparing loop.

			      
			      // now update preference.
			      PanelPrefs.setIgnoredAppPackage(context, ignoredList.getText());
			}
		
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();	
			if(action.equals(Intent.ACTION_PACKAGE_FIRST_LAUNCH)) {
				handlePackageChange(context, intent);
			} else if(action.equals(Intent.ACTION_PACKAGE_ADDED)) {
				handlePackageChange(context, intent);
			}  
	}
}
