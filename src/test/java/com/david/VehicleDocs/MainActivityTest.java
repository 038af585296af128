/*
 * Finds the launcher activity through the package manager rather than by class, starts it, and
 * checks that each home button starts its screen. It also checks that a daily alarm aimed at
 * CustomService was set. The home screen's texts are printed for reading only; nothing asserts on
 * them.
 */
package com.david.VehicleDocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.david.VehicleDocs.Utils.CustomService;
import com.david.VehicleDocs.extra.CurrentLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherOpensHomeScreenThatReachesEveryScreenAndArmsTheAlarm() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Limiting the intent to this package keeps resolution to the app's own MAIN/LAUNCHER
		// entry.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
		assertNotNull("no MAIN/LAUNCHER entry", info);
		launch.setClassName(context, info.activityInfo.name);
		// asSubclass throws if the resolved launcher is not MainActivity or a subclass of it.
		MainActivity home = (MainActivity) Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(MainActivity.class), launch).setup().get();

		StringBuilder opened = new StringBuilder("Opened " + home.getLocalClassName() + ":");
		ViewGroup root = (ViewGroup) home.findViewById(android.R.id.content);
		describe(root, opened);
		System.out.println(opened);

		assertEquals(VehicleDetails.class.getName(), click(home, R.id.open_vehicle_details));
		assertEquals(InsuranceDetails.class.getName(), click(home, R.id.open_insurance_details));
		assertEquals(SetSchedule.class.getName(), click(home, R.id.open_set_schedule));
		assertEquals(CurrentLocation.class.getName(), click(home, R.id.open_location));

		// No other step in this test sets an alarm, so this one comes from the home screen's
		// setup.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertNotNull(alarm);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		Intent service = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(CustomService.class.getName(), service.getComponent().getClassName());
		assertEquals("android.david.action.customservice", service.getAction());
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each click is checked against its
	 * own start; the location screen's startActivityForResult is recorded the same way.
	 */
	static String click(MainActivity home, int id) {
		home.findViewById(id).performClick();
		return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Walks the view tree depth-first; Buttons count as TextViews, so their labels appear too.
	 */
	static void describe(View view, StringBuilder out) {
		if (view instanceof TextView)
			out.append(" [").append(((TextView) view).getText()).append(']');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				describe(((ViewGroup) view).getChildAt(i), out);
	}
}
