package com.belvetia.android.MoreQuicklyPanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Hosts a list whose rows can be reordered by long-pressing one and dragging it. The picked-up row
 * is drawn as an image in a separate window that follows the finger.
 */
public class DragnListViewLayout extends LinearLayout
		implements AdapterView.OnItemLongClickListener {
	private PanelItemAdapter adapter;
	private ImageView dragImageView;
	private ListView listView;
	private WindowManager.LayoutParams dragLayoutParams;
	private WindowManager windowManager;
	private static final String TAG = DragnListViewLayout.class
			.getSimpleName();
	
	/** Whether the user is currently dragging an item in the list */
	private boolean isDragging = false;
	/**
	 * Adapter position of the row that was picked up. It is set on long click and read when the
	 * finger lifts.
	 */
	private int dragPosition = AdapterView.INVALID_POSITION;

	/** The current coordinates of the user's finger while dragging */
	private PointF touchPoint = new PointF();
	/** Auto scrolling indicator */
	boolean autoScrolling = false;
	/**
	 * Auto scrolling tasks
	 */
	private Runnable scrollUpTask = new ScrollUpRunnable(this);
	private Runnable scrollDownTask = new ScrollDownRunnable(this);

	private ImageView getDragImageView() {
		if (dragImageView == null) {
			dragImageView = new ImageView(getContext());
		}
		return dragImageView;
	}

	private WindowManager getWindowManager() {
		if (windowManager == null) {
			windowManager = (WindowManager) getContext().getSystemService(
					Context.WINDOW_SERVICE);
		}
		return windowManager;
	}

	private WindowManager.LayoutParams getDragLayoutParams() {
		if (dragLayoutParams == null) {
			dragLayoutParams = new WindowManager.LayoutParams();
			// Top-left gravity makes x and y offsets from the top-left corner. FLAG_NOT_TOUCHABLE
			// lets touches fall through the floating image, so move and up events keep reaching
			// this layout.
			dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			dragLayoutParams.format = PixelFormat.TRANSLUCENT;
			dragLayoutParams.windowAnimations = 0;

			dragLayoutParams.x = 0;
			dragLayoutParams.y = 0;
		}
		return dragLayoutParams;
	}

	private void updateDragView() {
		// Keep the drag image at the left edge, following the finger vertically
		getDragLayoutParams().x = 0;
		// touchPoint is relative to this layout, so the layout's top on the screen is added.
		// Example: a finger at y=300 in a layout at the screen's top and an image 80 tall give
		// y=280, a quarter of the image height above the finger.
		final int[] location = new int[2];
		getLocationOnScreen(location);
		getDragLayoutParams().y = location[1] + (int) touchPoint.y
				- getDragImageView().getHeight() / 4;

		// The image window must be added exactly once. onItemLongClick calls this before setting
		// isDragging, so the first call adds it and later calls only move it.
		if (!isDragging)
			getWindowManager().addView(getDragImageView(),
					getDragLayoutParams());
		else
			getWindowManager().updateViewLayout(getDragImageView(),
					getDragLayoutParams());
	}

	/**
	 * Post delayed task to perform scroll
	 */
	final void scrollUp() {
		getHandler().postDelayed(scrollUpTask, 200);
	}

	/**
	 * Post delayed task to perform scroll
	 */
	final void scrollDown() {
		getHandler().postDelayed(scrollDownTask, 200);
	}

	public DragnListViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final ListView getListView() {
		// lazy loading
		if (listView == null)
			listView = (ListView) findViewById(R.id.listviewDisplayItems);
		return listView;
	}

	public final void setAdapter(PanelItemAdapter adapter) {
		getListView().setAdapter(adapter);
		this.adapter = adapter;
		this.getListView().setOnItemLongClickListener(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchPoint.x = event.getX();
			touchPoint.y = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			touchPoint.x = event.getX();
			touchPoint.y = event.getY();
			if (isDragging) {
				updateDragView();
				// The edge band is half the image height. With an 80-tall image in an 800-tall
				// layout, y<40 scrolls up and y>760 scrolls down. A scroll task is posted on every
				// move inside the band.
				if ((touchPoint.y - getDragImageView().getHeight() / 2) < 0) {
					autoScrolling = true;
					scrollUp();
				} else if ((touchPoint.y + getDragImageView().getHeight() / 2) > getHeight()) {
					autoScrolling = true;
					scrollDown();
				} else {
					autoScrolling = false;
				}
			}
			
			break;
		case MotionEvent.ACTION_UP:
			touchPoint.x = event.getX();
			touchPoint.y = event.getY();
			if (isDragging) {				
				autoScrolling = false;
				// The floating image is removed before the drop row is looked up. A drop outside
				// any row ends the drag without reordering.
				getWindowManager().removeView(getDragImageView());
				final ListView lView = this.getListView();
				int targetPosition = lView.pointToPosition((int)touchPoint.x, (int)touchPoint.y);
				// pointToPosition gives INVALID_POSITION (-1) when no row is under the point.
				if (targetPosition < adapter.getCount() && targetPosition >= 0) {
					// Now, we have to shuffle the "list" and "checked ones".
					PanelItem item = adapter.getItem(dragPosition);
					boolean checked = lView.isItemChecked(dragPosition);
					// Checked state is held by the ListView per position, not per item, so it is
					// shifted by hand. This first closes the gap left by the removed row.
					for (int i = dragPosition + 1; i < lView.getCount(); ++ i) {
						lView.setItemChecked(i - 1, lView.isItemChecked(i));
					}
					adapter.remove(item);
					adapter.insert(item, targetPosition);
					// This opens a gap at the target by shifting states down from the end. The
					// moved row's own state is then put back.
					for (int i = lView.getCount() - 1; i >= targetPosition; -- i) {
						lView.setItemChecked(i, lView.isItemChecked(i - 1));
					}
					lView.setItemChecked(targetPosition, checked);
				}
				isDragging = false;
				adapter.notifyDataSetChanged();	
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture drops the row where it was and takes the image away.
			if (isDragging) {
				autoScrolling = false;
				getWindowManager().removeView(getDragImageView());
				isDragging = false;
			}
			break;
		}
		// Events are always passed to super, so the list keeps scrolling and receiving clicks
		// during a drag.
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		view.setDrawingCacheEnabled(true);
		// The cache is destroyed before rebuilding so the image shows the row as it looks now.
		view.destroyDrawingCache();
		view.buildDrawingCache();

		// A copy is shown, since the list may rebuild or recycle the row's cache during the drag.
		getDragImageView().setImageBitmap(view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false));

		getDragImageView().setColorFilter(Color.parseColor("#0099cc"), PorterDuff.Mode.LIGHTEN);
		updateDragView();
		dragPosition = position;
		isDragging = true;
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
