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
				CommaSeparatedList cList1 = new CommaSeparatedList(togPkg);
				
				String ignPkg = PanelPrefs.getIgnoredAppPackage(context);
				CommaSeparatedList cList2 = new CommaSeparatedList(ignPkg);
				
				/*
			       * Loop over each element of list1 and add the changed package
			       * to list2 when list1 contains it and list2 does not yet.
			       */
				String pkgFromList1;
			      while (!(pkgFromList1 = cList1.next()).equals("")) {
			    	  // indexOf of -1 means the package is not yet present, so no duplicates are
			    	  // added. The preference is rewritten even when nothing changed.
			    	  if(pkgFromList1.equals(packageName) && -1 == cList2.indexOf(pkgFromList1)) {
			    		  cList2.append(packageName);
			    	  }
			      } // comparing loop.

			      
			      // now update preference.
			      PanelPrefs.setIgnoredAppPackage(context, cList2.getText());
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
