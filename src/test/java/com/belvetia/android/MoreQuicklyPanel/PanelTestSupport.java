package com.belvetia.android.MoreQuicklyPanel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** Helpers the tests share: broadcasts as the panel sends them, and a reading of the posted panel. */
final class PanelTestSupport {

	static final String PREFIX = "com.belvetia.android.MoreQuicklyPanel.";

	private PanelTestSupport() {}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void idle() {
		// Runs only the main-looper tasks due now; work on other threads is not waited for.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sends a broadcast to the manifest's receivers and lets them run. */
	static void broadcast(Intent intent) {
		app().sendBroadcast(intent);
		idle();
	}

	static void broadcast(String action) {
		broadcast(new Intent(action));
	}

	/** Waits for work an AsyncTask does on its own thread. */
	static boolean waitFor(Callable<Boolean> condition) throws Exception {
		// At most 100 tries 50 ms apart, about five seconds, then false; each try idles first so
		// results posted back to the main thread arrive.
		for (int i = 0; i < 100; ++i) {
			idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/** @return the screen's rows, one a line: "[x] " or "[ ] " and the item's name */
	static String rows(ListView list) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getCount(); ++i) {
			rows.append(list.isItemChecked(i) ? "[x] " : "[ ] ").append(list.getItemAtPosition(i)).append('\n');
		}
		return rows.toString();
	}

	/** @return the panel notification, or null when none is posted */
	static Notification panel() {
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Tag and id must match those the app posts the panel under, or every test reads null.
		return shadowOf(nm).getNotification("MoreQuicklyPanel", 100);
	}

	static String resName(int id) {
		return app().getResources().getResourceEntryName(id);
	}

	/** @return the panel's items left to right: each icon's name, and the text of an image item */
	static List<String> panelItems() {
		// Inflates the notification's remote views into real views; throws when no panel is
		// posted.
		View root = panel().contentView.apply(app(), new FrameLayout(app()));
		ViewGroup base = (ViewGroup) root.findViewById(R.id.panelBase);
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < base.getChildCount(); ++i) {
			View child = base.getChildAt(i);
			// An item is either a bare image or a group holding image00.
			ImageView image = (ImageView) (child instanceof ImageView ? child : child.findViewById(R.id.image00));
			String item = resName(shadowOf(image.getDrawable()).getCreatedFromResId());
			TextView text = (TextView) child.findViewById(R.id.text00);
			// An item with text gets it after a space, as in "img_stat_battery_80_green 80".
			items.add(text == null || text.getText().length() == 0 ? item : item + " " + text.getText());
		}
		return items;
	}
}
