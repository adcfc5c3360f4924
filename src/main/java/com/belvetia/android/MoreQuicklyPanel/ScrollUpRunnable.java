package com.belvetia.android.MoreQuicklyPanel;

import android.widget.ListView;

/** Scrolls the dragged list one row up while the finger is held at its top edge. */
final class ScrollUpRunnable implements Runnable {

	private final DragnListViewLayout layout;

	ScrollUpRunnable(DragnListViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		if (layout.autoScrolling) {
			ListView listView = layout.getListView();
			// Clamped at 0 so holding at the top never asks for a negative position.
			listView.setSelection(Math.max(0, listView.getFirstVisiblePosition() - 1));
		}
	}
}
