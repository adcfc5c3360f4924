package hooks;

import android.util.Log;

/** Reports the throwables the app catches or creates. */
public final class ErrorHooks {

	private static final String TAG = "MoreQuicklyPanel";

	private ErrorHooks() {}

	/** Logs a throwable that was caught and handled. */
	public static void onCaught(Throwable t) {
		// Passing the throwable also logs its stack trace; both hooks log at warning level.
		Log.w(TAG, "caught: " + t, t);
	}

	/** Logs a throwable when it is created. */
	public static void onCreated(Throwable t) {
		Log.w(TAG, "created: " + t, t);
	}
}
