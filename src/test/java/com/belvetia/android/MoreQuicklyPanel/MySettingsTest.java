/*
 * Drives the item-ordering screen that the panel's settings click opens, under Robolectric. Each
 * test resets the preferences, sends the click broadcast and builds the activity from the intent
 * that broadcast started. It then keeps the drag layout and its list for the helpers. The helpers
 * turn visible rows into text and feed hand-made touch sequences to the layout. A drag holds the
 * press for a second of main-looper time before it moves, and the first test of dragging also
 * checks what pausing the screen leaves in the preferences.
 */
package com.belvetia.android.MoreQuicklyPanel;

import static com.belvetia.android.MoreQuicklyPanel.PanelTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class MySettingsTest {

	/**
	 * Rebuilt before each test; touch events go to the layout, while rows, items and checks are
	 * read from the list it holds.
	 */
	private ActivityController<MySettingsActivity> controller;
	private DragnListViewLayout layout;
	private ListView list;

	@Before
	public void openFromThePanel() {
		PanelPrefs.resetPreferences(app());
		broadcast(PREFIX + "ACTION_MYSETTINGS_CLICK");
		// The broadcast only records a start request; getNextStartedActivity takes that intent, so
		// the activity gets the receiver's extras, and setup runs it to resumed.
		controller = Robolectric.buildActivity(MySettingsActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
		layout = (DragnListViewLayout) controller.get().findViewById(R.id.dragnListViewLayout);
		list = layout.getListView();
	}

	/**
	 * Renders a row as "[x] title | summary | icon", the icon by its drawable's resource name.
	 * Position is an adapter position, and subtracting the first visible position turns it into a
	 * child index, so the row must be on screen.
	 */
	private String row(int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		ImageView icon = (ImageView) row.findViewById(android.R.id.icon);
		return (((CheckBox) row.findViewById(android.R.id.checkbox)).isChecked() ? "[x] " : "[ ] ")
				+ ((TextView) row.findViewById(android.R.id.title)).getText() + " | "
				+ ((TextView) row.findViewById(android.R.id.summary)).getText() + " | "
				+ resName(shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	private void drag(int from, float toY) {
		// Flushes pending work so the rows' tops and bottoms are current when middleOf reads them.
		idle();
		long now = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, middleOf(from), 0));
		// A second of looper time passes with the finger down, so anything the layout posts with a
		// delay on a long press runs before the move.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10f, toY, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10f, toY, 0));
		idle();
	}

	/**
	 * Sends one event at x 10, unlike drag, so a test can stop partway or end with a cancel.
	 */
	private void touch(int action, float y) {
		long now = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10f, y, 0));
	}

	private List<View> windows() {
		// Views added to the activity's window manager; the drag image appears here as one more
		// view.
		return ((ShadowWindowManagerImpl) Shadow.extract(controller.get().getWindowManager())).getViews();
	}

	private float middleOf(int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// Midpoint of the row, e.g. a row from 96 to 192 gives 144.
		return (row.getTop() + row.getBottom()) / 2f;
	}

	@Test
	public void listsTheItemsInStoredOrderWithIconNameSummaryAndCheck() {
		assertEquals(15, list.getCount());
		// Rows come in the default stored order, with Wi-Fi at position 2 after Silent mode.
		assertEquals("[x] Airplane mode | Turns airplane mode on or off | ic_airplane_mode_on_green", row(0));
		assertEquals("[x] Wi-Fi | Turns Wi-Fi on or off | ic_wifi_on_green", row(2));
	}

	@Test
	public void dragMovesARowWithItsCheckAndLeavingStoresTheOrder() {
		// Unchecking the first row and checking the last one shows that checks move with their
		// items rather than staying at positions.
		list.setItemChecked(0, false);
		list.setItemChecked(14, true);
		// Dropping Airplane mode on row 3 puts it at 3 and moves rows 1 to 3 up by one, so Silent
		// mode, still checked, becomes row 0.
		drag(0, middleOf(3));
		// getCount() is one past the last index; the check of row 14 must not have been pushed
		// there.
		assertFalse("no check past the last row", list.isItemChecked(list.getCount()));
		assertEquals("Silent mode", ((PanelItem) list.getItemAtPosition(0)).title);
		assertEquals("Airplane mode", ((PanelItem) list.getItemAtPosition(3)).title);
		assertTrue(list.isItemChecked(0));
		assertFalse(list.isItemChecked(3));

		// A y below the list's height lies under no row.
		drag(1, list.getHeight() + 500f);
		assertEquals("a drop outside the rows changes nothing", "Wi-Fi", ((PanelItem) list.getItemAtPosition(1)).title);

		// Once paused, Airplane mode has order 3 and is disabled, and a new settings screen shows
		// it the same way.
		controller.pause();
		assertEquals("AIRPLANEMODE", PanelPrefs.getTypeForOrder(app(), 3));
		assertFalse(PanelPrefs.isPrefEnabled(app(), "AIRPLANEMODE"));
		MoreQuicklyPanelActivity settings = Robolectric.buildActivity(MoreQuicklyPanelActivity.class).setup().get();
		assertEquals("Airplane mode", settings.getListView().getItemAtPosition(3));
		assertFalse(settings.getListView().isItemChecked(3));
	}

	@Test
	public void theDragImageOutlivesTheRowCacheAndACancelledDragEnds() {
		// Counted first, so the drag image is the view added at this index.
		int before = windows().size();
		idle();
		touch(MotionEvent.ACTION_DOWN, middleOf(0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ImageView image = (ImageView) windows().get(before);
		// The row's cache is destroyed while the image still shows it; the image's bitmap must not
		// be recycled with it.
		list.getChildAt(0).destroyDrawingCache();
		assertFalse(((BitmapDrawable) image.getDrawable()).getBitmap().isRecycled());

		// A cancel ends the drag and removes the image's view.
		touch(MotionEvent.ACTION_CANCEL, middleOf(1));
		assertEquals("the image window is gone", before, windows().size());
		// A quick press and release with no long-press wait must not resume the ended drag.
		touch(MotionEvent.ACTION_DOWN, middleOf(3));
		touch(MotionEvent.ACTION_UP, middleOf(3));
		idle();
		assertEquals("a later tap moves no row", "Airplane mode", ((PanelItem) list.getItemAtPosition(0)).title);
	}
}
