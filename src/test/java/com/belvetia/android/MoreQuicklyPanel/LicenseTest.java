/*
 * Robolectric tests of the licence handling and the store link, driven through broadcasts and the
 * shadowed application. The first test runs the layout service the panel asked for and checks that
 * the unlicensed layout holds across redraws. It then checks that a no-licence broadcast starts
 * the service again and schedules a redraw alarm.
 */
package com.belvetia.android.MoreQuicklyPanel;

import static com.belvetia.android.MoreQuicklyPanel.PanelTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LicenseTest {

	/**
	 * Drains the started-service queue until the given class turns up, so intents for other
	 * services ahead of it are consumed; returns null when none is left.
	 */
	private static Intent startedService(Class<?> service) {
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			if (intent.getComponent().getClassName().equals(service.getName())) {
				return intent;
			}
		}
		return null;
	}

	@Test
	public void refusedLicenceSwitchesToTheUnlicensedPanelAndRetryChecksAgain() {
		PanelPrefs.resetPreferences(app());
		PanelReceiver.start(app());
		assertEquals(R.layout.panel_base, panel().contentView.getLayoutId());

		Robolectric.buildService(LayoutStarterService.class, startedService(LayoutStarterService.class)).create().startCommand(0, 1);
		assertEquals(R.layout.panel97, panel().contentView.getLayoutId());
		PanelReceiver.updatePanel(app(), "INVALID", 0);
		assertEquals("the next panel stays unlicensed", R.layout.panel97, panel().contentView.getLayoutId());

		broadcast(PREFIX + "ACTION_NO_LICENSE");
		assertNotNull(startedService(LayoutStarterService.class));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm redraw = alarms.getNextScheduledAlarm();
		assertEquals(PREFIX + "ACTION_DUMMY_UPDATE", shadowOf(redraw.operation).getSavedIntent().getAction());
		// The bounds allow for time passing between scheduling and this read: an alarm two seconds
		// out gives a delay at or just under 2000.
		long delay = redraw.triggerAtTime - System.currentTimeMillis();
		assertTrue("about two seconds later", delay > 1000 && delay <= 2001);
	}

	@Test
	public void marketOpensTheStorePage() {
		broadcast(PREFIX + "ACTION_TO_MARKET");
		Intent store = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.belvetia.android.MoreQuicklyPanel", store.getDataString());
	}
}
