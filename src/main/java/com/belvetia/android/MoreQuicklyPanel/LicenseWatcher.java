/*
 * Accessibility service that reacts to notification-state events. It skips events from this app
 * and from one other fixed package. For any other package, it sends the ACTION_UPDATE_INTERVAL
 * broadcast unless that package appears in the comma-separated ignored list kept in PanelPrefs.
 * The static isConnected flag records whether the service is currently connected.
 */
package com.belvetia.android.MoreQuicklyPanel;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

public class LicenseWatcher extends AccessibilityService {
	public static boolean isConnected = false;
	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		// The switch is on a constant, so this case is always taken; the actual filtering happens
		// on the event type just below.
		switch(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
			case AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED:
				if(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED == event.getEventType()) {
					String packageName = (String) event.getPackageName();
					if (packageName.equals(this.getPackageName()) || packageName.equals("com.belvetia.android.MoreQuicklyDock")) {
						break;
					}
					String toggledPkg = PanelPrefs.getIgnoredAppPackage(this);
					CommaSeparatedList cList = new CommaSeparatedList(toggledPkg);
					// Walks the ignored list until next() returns an empty string, which ends the
					// list. Example: with list "a,b", an event from b stops on the match with no
					// broadcast, while an event from c reads a, b, then the empty string and
					// broadcasts.
					for(;;) {
						String pkgFromList;
						if((pkgFromList=cList.next()).equals("")) {
							Intent i = new Intent();
							i.setAction("com.belvetia.android.MoreQuicklyPanel.ACTION_UPDATE_INTERVAL");
							sendBroadcast(i);
							break;
						}
						
						if(pkgFromList.equals(packageName)) {
							break;
						}
					}
				}
				break;
		}
	}

	@Override
	public void onInterrupt() {

	}

	@Override
	public void onServiceConnected() {
		super.onServiceConnected();
		isConnected = true;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		super.onUnbind(intent);
		isConnected = false;
		return false;
	}

}
