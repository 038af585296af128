/*
 * Calls DBModel directly on a reset database. The tests cover the one-row user and quick-dial
 * tables and the cascade from a vehicle to its policies and their reminders. They also cover the
 * update methods, which update a row with a known key and insert one otherwise. values builds
 * ContentValues from alternating key and value strings.
 */
package com.david.VehicleDocs.db;

import static org.junit.Assert.*;

import android.content.ContentValues;

import com.david.VehicleDocs.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBModelTest {
	DBModel db;

	@Before
	public void open() throws Exception {
		Screens.newDatabase();
		db = DBModel.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * Reads pairs two at a time, key then value, so callers pass an even number of strings.
	 */
	static ContentValues values(String... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2)
			values.put(pairs[i], pairs[i + 1]);
		return values;
	}

	@Test
	public void userDataIsStoredAndTheUpdateKeepsOneRow() {
		// An empty table gives an empty ContentValues, size 0, rather than null.
		assertEquals(0, db.getUserData().size());
		db.addUserData(values("state", "Bavaria", "language", "de"));
		assertEquals("Bavaria", db.getUserData().getAsString("state"));
		db.updateUserData(values("state", "Ile-de-France", "language", "fr"));
		db.updateUserData(values("state", "Madrid", "language", "es"));
		// ContentValues.equals compares every key. After two updates, the one row holds exactly
		// these two columns with the last values.
		assertEquals(values("state", "Madrid", "language", "es"), db.getUserData());
	}

	@Test
	public void quickDialIsStoredAndTheUpdateKeepsOneRow() {
		db.addquickInsuranceData(values("insurance_id", "1", "insurance_number", "N-1", "insurance_name", "Basic", "insurance_phone_no", "0123456"));
		assertEquals("Basic", db.getquickInsuranceData().getAsString("insurance_name"));
		// A towing number absent from the add appears after the update, which replaces the row's
		// values.
		db.updatequickInsuranceData(values("insurance_id", "2", "insurance_number", "N-2", "insurance_name", "Full", "insurance_phone_no", "0765432", "insurance_towing_phno", "55555"));
		ContentValues quick = db.getquickInsuranceData();
		assertEquals("2", quick.getAsString("insurance_id"));
		assertEquals("N-2", quick.getAsString("insurance_number"));
		assertEquals("55555", quick.getAsString("insurance_towing_phno"));
	}

	@Test
	public void deletingAPolicyEmptiesQuickDialOnlyWhenItIsTheQuickDialOne() {
		// The add methods return the new row's id, used as a string key below.
		int vehicle = db.addVehicleInfo(values("vehicle_no", "AB-123", "schedule", "1"));
		int first = db.addInsuranceInfo(values("insurance_name", "Basic"), String.valueOf(vehicle));
		int second = db.addInsuranceInfo(values("insurance_name", "Full"), String.valueOf(vehicle));
		db.updatequickInsuranceData(values("insurance_id", String.valueOf(second)));
		// Deleting a policy other than the quick-dial one leaves quick dial alone. Deleting the
		// quick-dial one empties that table.
		db.deleteInsuranceData(String.valueOf(first));
		assertEquals(String.valueOf(second), db.getquickInsuranceData().getAsString("insurance_id"));
		db.deleteInsuranceData(String.valueOf(second));
		assertEquals(0, db.getquickInsuranceData().size());
		assertEquals(0, db.getInsuranceData_byVehicleID(String.valueOf(vehicle)).size());
	}

	@Test
	public void deletingAVehicleRemovesItsPoliciesAndTheirRemindersOnly() {
		int kept = db.addVehicleInfo(values("vehicle_no", "AB-123", "schedule", "1"));
		int gone = db.addVehicleInfo(values("vehicle_no", "CD-456", "schedule", "1"));
		int keptPolicy = db.addInsuranceInfo(values("insurance_name", "Basic"), String.valueOf(kept));
		int gonePolicy = db.addInsuranceInfo(values("insurance_name", "Full"), String.valueOf(gone));
		// Policy reminders are keyed policy id + 100. Only the deleted vehicle's policy reminder
		// should go.
		db.addreminder(values("unique_id", String.valueOf(keptPolicy + 100)));
		db.addreminder(values("unique_id", String.valueOf(gonePolicy + 100)));
		db.deleteVehicleData(String.valueOf(gone));
		assertEquals(1, db.getAllVehiclesData().size());
		assertEquals(0, db.getVehicleData_byID(String.valueOf(gone)).size());
		assertEquals(1, db.getAllInsData().size());
		assertEquals("Basic", db.getAllInsData().get(0).getAsString("insurance_name"));
		assertEquals(1, db.Getall_reminder().size());
		assertEquals(String.valueOf(keptPolicy + 100), db.Getall_reminder().get(0).getAsString("unique_id"));
	}

	@Test
	public void updateCallsUpdateAKnownIdAndInsertOtherwise() {
		// Without vehicle_id the call inserts; with a known id the next call updates that row.
		db.updateVehicleData(values("vehicle_no", "AB-123"));
		String id = db.getAllVehiclesData().get(0).getAsString("vehicle_id");
		db.updateVehicleData(values("vehicle_id", id, "vehicle_no", "XY-999"));
		assertEquals(1, db.getAllVehiclesData().size());
		assertEquals("XY-999", db.getVehicleData_byID(id).getAsString("vehicle_no"));

		// Reminders are matched on unique_id and seasonal rows on unique_vehicle_id, so a repeated
		// key updates instead of adding.
		db.Updatereminder(values("unique_id", "1001", "last_date", "1-1-2027"));
		db.Updatereminder(values("unique_id", "1001", "last_date", "2-2-2027"));
		assertEquals(1, db.Getall_reminder().size());
		assertEquals("2-2-2027", db.Getall_reminder().get(0).getAsString("last_date"));

		db.UpdateSeasonalreminder(values("unique_vehicle_id", "10001", "heading_tile", "Summer"));
		db.UpdateSeasonalreminder(values("unique_vehicle_id", "10001", "heading_tile", "Winter"));
		assertEquals(1, db.Getall_Seasonalreminder().size());
		assertEquals("Winter", db.getDataSeasonalreminder("10001").getAsString("heading_tile"));
	}
}
