package com.belvetia.android.MoreQuicklyPanel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Applies the brightness level given in "max255" to its window, so the change shows at once,
 * shows the level while the splash preference is on, and closes itself shortly after.
 */
public class BrightnessActivity extends Activity {

	private static final long FINISH_DELAY = 1000L;

	static void expandStatusBar(Context context) {
		PanelReceiver.expandStatusBar(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int level = getIntent().getIntExtra("max255", 102);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// screenBrightness takes 0 to 1, so the default 102 gives 0.4.
		params.screenBrightness = level / 255f;
		getWindow().setAttributes(params);
		if (PanelPrefs.isBrightnessShowSplash(this)) {
			TextView text = new TextView(this);
			// Integer division truncates: 102 shows 40%, 128 shows 50%.
			text.setText((level * 100 / 255) + "%");
			text.setTextSize(32f);
			setContentView(text);
		}
		// The Handler is created on the main thread, so the finisher runs there one second later.
		new Handler().postDelayed(new BrightnessFinisher(this), FINISH_DELAY);
	}
}
