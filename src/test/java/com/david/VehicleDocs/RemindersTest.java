/*
 * Tests the reminder chain. A daily alarm, set on boot, starts CustomService, which posts a
 * notification for each reminder that is due, and the notification opens ReminderActivity or
 * SeasonalView to reschedule it. Reminders are written straight through DBModel, runDailyCheck
 * starts the service as the alarm would and collects the intents behind the posted notifications,
 * and the screens are then built from those intents. Saving a new date must update both the
 * reminder and the vehicle or policy it belongs to.
 */
package com.david.VehicleDocs;

import static com.david.VehicleDocs.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.david.VehicleDocs.Utils.AlarmReciever;
import com.david.VehicleDocs.Utils.CustomService;
import com.david.VehicleDocs.db.DBModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
	Application app = RuntimeEnvironment.getApplication();
	DBModel db;

	@Before
	public void reset() throws Exception {
		newDatabase();
		db = DBModel.getInstance(app);
	}

	/** A date this many days from today, as the app writes it. */
	static String inDays(int days) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, days);
		// Day and month are not zero-padded, so 3 February 2028 becomes "3-2-2028".
		return cal.get(Calendar.DAY_OF_MONTH) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.YEAR);
	}

	/**
	 * idKey is "unique_id" for regular reminders and "unique_vehicle_id" for seasonal ones; the
	 * message is "Renew " plus the id.
	 */
	static ContentValues reminder(String idKey, String id, String identifier, String heading, String lead, String date) {
		ContentValues values = new ContentValues();
		values.put(idKey, id);
		values.put("unique_identifier", identifier);
		values.put("heading_tile", heading);
		values.put("schedulebefore", lead);
		values.put("last_date", date);
		values.put("message", "Renew " + id);
		return values;
	}

	/** Runs the daily check as the alarm starts it, and returns the content intents posted. */
	List<Intent> runDailyCheck() {
		// The action must match the one the alarm's intent carries.
		Robolectric.buildService(CustomService.class, new Intent(app, CustomService.class).setAction("android.david.action.customservice"))
				.create().startCommand(0, 1);
		List<Intent> opened = new ArrayList<Intent>();
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
			opened.add(shadowOf(n.contentIntent).getSavedIntent());
		return opened;
	}

	/**
	 * Per the lead test, leads 1, 2, 3 and 10 make a reminder due 30, 7, 1 and 0 days before its
	 * date. So 1001 (29 days, lead 1) and 1002 (6 days, lead 2) are due, while 101 (2 days, lead
	 * 3) and 102 (8 days, lead 2) are not. Seasonal 10001 (yesterday, lead 10) is due and 10002
	 * (tomorrow) is not, which gives three notifications, regular ones before seasonal.
	 */
	@Test
	public void dailyCheckNotifiesEachDueReminderWithItsOwnExtras() {
		db.addreminder(reminder("unique_id", "1001", "vehi", "Car( AB-123 )", "1", inDays(29)));
		db.addreminder(reminder("unique_id", "1002", "vehi", "Car( CD-456 )", "2", inDays(6)));
		db.addreminder(reminder("unique_id", "101", "ins", "Basic( N-1 )", "3", inDays(2)));
		db.addreminder(reminder("unique_id", "102", "ins", "Full( N-2 )", "2", inDays(8)));
		db.addSeasonalreminder(reminder("unique_vehicle_id", "10001", "seasonal", "Summer", "10", inDays(-1)));
		db.addSeasonalreminder(reminder("unique_vehicle_id", "10002", "seasonal", "Winter", "10", inDays(1)));
		List<Intent> opened = runDailyCheck();
		assertEquals(3, opened.size());
		assertEquals(ReminderActivity.class.getName(), opened.get(0).getComponent().getClassName());
		assertEquals("1001", opened.get(0).getStringExtra("unique_id"));
		assertEquals("Renew 1001", opened.get(0).getStringExtra("message"));
		assertEquals("1002", opened.get(1).getStringExtra("unique_id"));
		assertEquals(inDays(6), opened.get(1).getStringExtra("last_date"));
		assertEquals(SeasonalView.class.getName(), opened.get(2).getComponent().getClassName());
		assertEquals("10001", opened.get(2).getStringExtra("unique_vehicle_id"));
	}

	@Test
	public void leadMovesTheDueTimeBackFromEightOClock() {
		CustomService service = new CustomService();
		// Each pair is a lead and the number of days it moves the 8:00 due time back; lead 4 gives
		// 30 days, like lead 1.
		int[][] leads = {{1, 30}, {2, 7}, {3, 1}, {10, 0}, {4, 30}};
		for (int[] lead : leads) {
			Calendar expected = Calendar.getInstance();
			expected.set(2024, Calendar.JUNE, 15, 8, 0, 0);
			expected.add(Calendar.DATE, -lead[1]);
			long due = service.getmillisfromdate("15-06-2024", String.valueOf(lead[0]));
			// Seconds are compared because expected keeps the current milliseconds from
			// Calendar.getInstance.
			assertEquals(expected.getTimeInMillis() / 1000, due / 1000);
		}
	}

	@Test
	public void bootSetsTheDailyAlarmForTheCheck() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// A time-change broadcast handed straight to the receiver sets no alarm; only the boot
		// broadcast does.
		new AlarmReciever().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
		assertNull(alarms.getNextScheduledAlarm());
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
		idle();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		Intent started = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(CustomService.class.getName(), started.getComponent().getClassName());
		assertEquals("android.david.action.customservice", started.getAction());
		// getNextScheduledAlarm removed the alarm it returned, so null here shows that exactly one
		// was set.
		assertNull(alarms.getNextScheduledAlarm());
	}

	@Test
	public void reminderScreenReschedulesTheReminderAndItsVehicle() {
		addVehicle(Robolectric.buildActivity(VehicleDetails.class).setup().get(), 1, "AB-123", 1);
		String vehicle = db.getAllVehiclesData().get(0).getAsString("vehicle_id");
		// A vehicle reminder's unique_id is the vehicle_id plus 1000; with lead 1 and a date 3
		// days away it is due, so the check's first intent opens it.
		db.Updatereminder(reminder("unique_id", String.valueOf(Integer.parseInt(vehicle) + 1000), "vehi", "Car( AB-123 )", "1", inDays(3)));
		ReminderActivity screen = Robolectric.buildActivity(ReminderActivity.class, runDailyCheck().get(0)).setup().get();
		assertEquals("Renew " + (Integer.parseInt(vehicle) + 1000), ((TextView) screen.findViewById(R.id.remindertext)).getText().toString());
		click(screen, R.id.reschedulebutton);
		assertEquals(inDays(3), ((TextView) screen.findViewById(R.id.dataover)).getText().toString());
		// The lead spinner opens at position 1 for the stored lead "1", and position 3 later saves
		// as "3".
		assertEquals(1, ((Spinner) screen.findViewById(R.id.reminder_renewal_reminder)).getSelectedItemPosition());
		click(screen, R.id.save_data4);
		assertEquals("Please reschedule Date!", ShadowToast.getTextOfLatestToast());
		pickDate(screen, R.id.dataover, 2028, 2, 3);
		// Position 0 is not a lead, so saving with it leaves the thank-you view hidden.
		select(screen, R.id.reminder_renewal_reminder, 0);
		click(screen, R.id.save_data4);
		assertEquals(View.GONE, screen.findViewById(R.id.thankYou).getVisibility());
		select(screen, R.id.reminder_renewal_reminder, 3);
		click(screen, R.id.save_data4);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.thankYou).getVisibility());
		ContentValues stored = db.Getall_reminder().get(0);
		assertEquals("3-2-2028", stored.getAsString("last_date"));
		assertEquals("3", stored.getAsString("schedulebefore"));
		// The new date and lead are also written to the vehicle's test date and schedule.
		assertEquals("3-2-2028", db.getVehicleData_byID(vehicle).getAsString("vehicle_test_date"));
		assertEquals("3", db.getVehicleData_byID(vehicle).getAsString("schedule"));
	}

	@Test
	public void reminderScreenReschedulesAPolicy() {
		InsuranceDetails insurance = InsuranceDetailsTest.openWithVehicle();
		InsuranceDetailsTest.addPolicy(insurance, "Basic");
		String policy = db.getAllInsData().get(0).getAsString("insurance_id");
		// A policy reminder's unique_id is its insurance_id plus 100, with identifier "ins"; the
		// intent is built by hand with the extras a notification carries.
		Intent notified = new Intent(app, ReminderActivity.class).putExtra("unique_id", String.valueOf(Integer.parseInt(policy) + 100))
				.putExtra("unique_identifier", "ins").putExtra("last_date", "20-5-2027").putExtra("schedulebefore", "1").putExtra("message", "Renew");
		ReminderActivity screen = Robolectric.buildActivity(ReminderActivity.class, notified).setup().get();
		click(screen, R.id.reschedulebutton);
		pickDate(screen, R.id.dataover, 2028, 5, 20);
		select(screen, R.id.reminder_renewal_reminder, 2);
		click(screen, R.id.save_data4);
		assertEquals("20-5-2028", db.getInsuranceData_byID(policy).getAsString("insurance_validity_date"));
		assertEquals("2", db.getInsuranceData_byID(policy).getAsString("schedule"));
		// Reminder row 1 is the policy's, after the vehicle's at row 0.
		assertEquals("20-5-2028", db.Getall_reminder().get(1).getAsString("last_date"));
	}

	@Test
	public void seasonalScreenFollowsTheSeasonAndSavesANewDate() {
		db.addSeasonalreminder(reminder("unique_vehicle_id", "10001", "seasonal", "Winter", "10", inDays(-1)));
		db.addSeasonalreminder(reminder("unique_vehicle_id", "10002", "seasonal", "Summer", "10", inDays(-1)));
		List<Intent> opened = runDailyCheck();
		// Both seasonal reminders are due, so opened holds Winter and then Summer; each screen's
		// background follows its heading.
		SeasonalView summer = Robolectric.buildActivity(SeasonalView.class, opened.get(1)).setup().get();
		assertEquals(R.drawable.summer, shadowOf(summer.findViewById(R.id.seasonalviewbg).getBackground()).getCreatedFromResId());
		SeasonalView screen = Robolectric.buildActivity(SeasonalView.class, opened.get(0)).setup().get();
		assertEquals(R.drawable.winter, shadowOf(screen.findViewById(R.id.seasonalviewbg).getBackground()).getCreatedFromResId());
		click(screen, R.id.reschedulebutton);
		// For the stored seasonal lead of "10" the spinner opens at position 2, and saving keeps
		// the heading while storing only the new date.
		assertEquals(2, ((Spinner) screen.findViewById(R.id.reminder_renewal_reminder)).getSelectedItemPosition());
		click(screen, R.id.save_data4);
		assertEquals("Please reschedule seasonal Date!", ShadowToast.getTextOfLatestToast());
		pickDate(screen, R.id.dataover, 2027, 12, 1);
		click(screen, R.id.save_data4);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.thankYou).getVisibility());
		ContentValues stored = db.getDataSeasonalreminder("10001");
		assertEquals("1-12-2027", stored.getAsString("last_date"));
		assertEquals("Winter", stored.getAsString("heading_tile"));
	}
}
