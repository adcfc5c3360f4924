/*
 * Runs the launcher activity once and prints each step, asserting nothing. The activity class
 * comes from the package manager, not from a name in the test.
 */
package com.belvetia.android.MoreQuicklyPanel;

import static com.belvetia.android.MoreQuicklyPanel.PanelTestSupport.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app in its host as a user would: opens the launcher activity, accepts the agreement,
 * presses "Show and close" and prints the screen's rows and the posted panel's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Limited to the app's package, so only its own launcher entry resolves; with none,
		// resolveActivity yields null and the test fails here.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
		ActivityInfo info = app().getPackageManager().resolveActivity(launch, 0).activityInfo;
		Activity screen = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch).setup().get();
		System.out.println("Launched " + info.name);
		// The label is read before the click, while the dialog still shows.
		System.out.println("Agreement: " + ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		// The rows are printed after the agreement is accepted.
		System.out.print(rows((ListView) screen.findViewById(android.R.id.list)));
		Button show = (Button) screen.findViewById(R.id.buttonShowAndClose);
		System.out.println("Pressing \"" + show.getText() + "\"");
		show.performClick();
		System.out.println("Screen closed: " + screen.isFinishing());
		System.out.println("Panel buttons:");
		for (String item : panelItems()) {
			System.out.println("  " + item);
		}
	}
}
