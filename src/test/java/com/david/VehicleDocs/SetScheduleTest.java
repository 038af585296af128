/*
 * Exercises the SetSchedule screen under Robolectric, on a database reset before each test.
 * addRecords builds two vehicles through the vehicle and insurance screens, with two policies on
 * the first. It then keeps the first vehicle's id and the second policy's id. Each test picks
 * spinner entries, presses save and reads the stored leads and reminder rows back through DBModel.
 */
package com.david.VehicleDocs;

import static com.david.VehicleDocs.Screens.*;
import static org.junit.Assert.*;

import android.content.ContentValues;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.david.VehicleDocs.db.DBModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetScheduleTest {
	DBModel db;
	String vehicle, policy;

	@Before
	public void reset() throws Exception {
		// Runs before getInstance, so the DBModel each test reads is the one obtained after the
		// reset.
		newDatabase();
		db = DBModel.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Two vehicles; the first with two policies, added through their screens. */
	void addRecords() {
		InsuranceDetails insurance = InsuranceDetailsTest.openWithVehicle();
		InsuranceDetailsTest.addPolicy(insurance, "Basic");
		InsuranceDetailsTest.addPolicy(insurance, "Full");
		addVehicle(Robolectric.buildActivity(VehicleDetails.class).setup().get(), 2, "CD-456", 1);
		vehicle = db.getAllVehiclesData().get(0).getAsString("vehicle_id");
		// Index 1 is the second policy added, Full. The save test reaches Basic as this id minus
		// one, so it relies on the two ids being consecutive.
		policy = db.getAllInsData().get(1).getAsString("insurance_id");
	}

	static int selected(SetSchedule screen, int id) {
		return ((Spinner) screen.findViewById(id)).getSelectedItemPosition();
	}

	/**
	 * Scans every reminder row and returns the schedulebefore of the first whose unique_id text
	 * equals id, or null when none does. The match is on the string form, so 1001 matches "1001"
	 * only.
	 */
	static String reminderLead(DBModel db, int id) {
		for (ContentValues reminder : db.Getall_reminder())
			if (reminder.getAsString("unique_id").equals(String.valueOf(id)))
				return reminder.getAsString("schedulebefore");
		return null;
	}

	@Test
	public void saveWritesTheLeadsAndTheSeasonalReminder() {
		addRecords();
		SetSchedule screen = Robolectric.buildActivity(SetSchedule.class).setup().get();
		// Position 1 is the first vehicle. The policy chooser then holds one leading entry plus
		// the two policies, hence a count of 3 and Full at position 2.
		select(screen, R.id.choose_vehicle_schedule, 1);
		assertEquals(1, selected(screen, R.id.vehicle_renewal_reminder));
		Spinner policies = (Spinner) screen.findViewById(R.id.choose_insurance_for_schedule);
		assertEquals(3, policies.getCount());
		assertEquals("2. Insurance: Full", policies.getItemAtPosition(2));
		select(screen, R.id.choose_insurance_for_schedule, 2);
		assertEquals(1, selected(screen, R.id.insurance_renewal_reminder));

		// New leads for the vehicle (2) and the policy (3), car-care option 1 and a seasonal date,
		// then save.
		select(screen, R.id.vehicle_renewal_reminder, 2);
		select(screen, R.id.insurance_renewal_reminder, 3);
		select(screen, R.id.car_care_reminder, 1);
		pickDate(screen, R.id.seasonal_date, 2027, 6, 21);
		click(screen, R.id.save_data2);

		int vehicleId = Integer.parseInt(vehicle);
		// The vehicle's lead goes both to its row and to its reminder keyed vehicle id + 1000. The
		// policy's lead goes to its row and to its reminder keyed policy id + 100.
		assertEquals("2", db.getVehicleData_byID(vehicle).getAsString("schedule"));
		assertEquals("2", reminderLead(db, vehicleId + 1000));
		assertEquals("3", db.getInsuranceData_byID(policy).getAsString("schedule"));
		assertEquals("3", reminderLead(db, Integer.parseInt(policy) + 100));
		// Basic was not chosen, so it keeps its lead of "1".
		assertEquals("1", db.getInsuranceData_byID(String.valueOf(Integer.parseInt(policy) - 1)).getAsString("schedule"));
		// The seasonal row is keyed vehicle id + 10000. Option 1 stores "Summer", the date is
		// written day first with no zero padding, and the lead is the fixed "10".
		ContentValues seasonal = db.getDataSeasonalreminder(String.valueOf(vehicleId + 10000));
		assertEquals("Summer", seasonal.getAsString("heading_tile"));
		assertEquals("21-6-2027", seasonal.getAsString("last_date"));
		assertEquals("10", seasonal.getAsString("schedulebefore"));

		// A reopened screen loads the saved lead, car-care option and date back into the form.
		screen = Robolectric.buildActivity(SetSchedule.class).setup().get();
		select(screen, R.id.choose_vehicle_schedule, 1);
		assertEquals(2, selected(screen, R.id.vehicle_renewal_reminder));
		assertEquals(1, selected(screen, R.id.car_care_reminder));
		assertEquals("21-6-2027", ((TextView) screen.findViewById(R.id.seasonal_date)).getText().toString());
		// Option 2 rewrites the same seasonal row as Winter instead of adding a second one.
		select(screen, R.id.car_care_reminder, 2);
		click(screen, R.id.save_data2);
		assertEquals("Winter", db.getDataSeasonalreminder(String.valueOf(vehicleId + 10000)).getAsString("heading_tile"));

		screen = Robolectric.buildActivity(SetSchedule.class).setup().get();
		select(screen, R.id.choose_vehicle_schedule, 1);
		// Option 0 deletes the seasonal reminder, leaving that table empty.
		select(screen, R.id.car_care_reminder, 0);
		click(screen, R.id.save_data2);
		assertEquals(0, db.Getall_Seasonalreminder().size());
	}

	@Test
	public void aVehicleWithoutPoliciesOrLeadShowsItsToasts() {
		addRecords();
		SetSchedule screen = Robolectric.buildActivity(SetSchedule.class).setup().get();
		// The second vehicle has no policies, so choosing it shows a toast and hides the policy
		// chooser.
		select(screen, R.id.choose_vehicle_schedule, 2);
		assertEquals("No insurance data for this vehicle", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, screen.findViewById(R.id.choose_insurance_for_schedule).getVisibility());
		// Position 0 is no reminder: the save is refused with a toast, and the stored schedule
		// stays "1".
		select(screen, R.id.vehicle_renewal_reminder, 0);
		click(screen, R.id.save_data2);
		assertEquals("Choose a reminder for the vehicle", ShadowToast.getTextOfLatestToast());
		assertEquals("1", db.getAllVehiclesData().get(1).getAsString("schedule"));
	}

	@Test
	public void withoutVehiclesTheScreenClosesWithItsToast() {
		SetSchedule screen = Robolectric.buildActivity(SetSchedule.class).setup().get();
		// With no vehicles, the screen finishes straight from setup.
		assertTrue(screen.isFinishing());
		assertEquals("Please enter vehicle details first", ShadowToast.getTextOfLatestToast());
	}
}
