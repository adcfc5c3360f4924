/*
 * Adds a one-pixel system alert window at the top left while the service runs and removes it when
 * the service is destroyed. Its touch listener writes the raw screen coordinates of each event
 * into one static point, which getTouchPoint returns. Every event overwrites that point.
 */
package com.belvetia.android.MoreQuicklyPanel;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Keeps an invisible overlay that records where the screen was last touched, so a click on the
 * whole panel can be given to the item under the finger.
 */
public class ValidationService extends Service {

	private static final PointF touchPoint = new PointF();
	private View overlay;

	static PointF getTouchPoint() {
		return touchPoint;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onCreate() {
		super.onCreate();
		overlay = new View(this);
		overlay.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchPoint.set(event.getRawX(), event.getRawY());
				// Returning false leaves the event unconsumed.
				return false;
			}
		});
		// Being neither focusable nor touch modal lets touches outside this tiny window reach the
		// windows below, while watch-outside-touch still reports them to the listener.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(1, 1,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		((WindowManager) getSystemService(WINDOW_SERVICE)).addView(overlay, params);
	}

	@Override
	public void onDestroy() {
		((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(overlay);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
