package com.belvetia.android.MoreQuicklyPanel;

import android.widget.ListView;

/** Scrolls the dragged list one row down while the finger is held at its bottom edge. */
final class ScrollDownRunnable implements Runnable {

	private final DragnListViewLayout layout;

	ScrollDownRunnable(DragnListViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		// A run posted before the drag ended does nothing once autoScrolling is cleared.
		if (layout.autoScrolling) {
			ListView listView = layout.getListView();
			listView.setSelection(listView.getFirstVisiblePosition() + 1);
		}
	}
}
