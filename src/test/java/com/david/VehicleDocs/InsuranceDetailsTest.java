/*
 * Drives the insurance screen through the Screens helpers and checks both what it shows and what
 * DBModel stores. Each test first clears the DBModel singleton and usually adds a vehicle through
 * the vehicle screen, since the insurance screen closes when no vehicle exists. It then reads
 * policies, reminders and quick-dial entries back from the database. Several tests build a fresh
 * InsuranceDetails after adding a vehicle so that its vehicle spinner lists the new one.
 */
package com.david.VehicleDocs;

import static com.david.VehicleDocs.Screens.*;
import static org.junit.Assert.*;

import android.content.ContentValues;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.david.VehicleDocs.db.DBModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class InsuranceDetailsTest {
	DBModel db;

	/**
	 * Clearing the singleton first makes getInstance bind to this test's application rather than
	 * to one kept from an earlier test.
	 */
	@Before
	public void reset() throws Exception {
		newDatabase();
		db = DBModel.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Adds a vehicle through its screen, then opens the insurance screen with it picked. */
	static InsuranceDetails openWithVehicle() {
		addVehicle(Robolectric.buildActivity(VehicleDetails.class).setup().get(), 1, "AB-123", 1);
		InsuranceDetails screen = Robolectric.buildActivity(InsuranceDetails.class).setup().get();
		select(screen, R.id.choose_vehicle1, 1);
		return screen;
	}

	/**
	 * pickDate takes a 1-based month, so the date here is 20 May 2027, which the app stores as
	 * "20-5-2027"; the policy number is the name with "N-" in front, so "Basic" gets "N-Basic".
	 */
	static void fillPolicy(InsuranceDetails screen, String name, String email, String phone, String towingPhone) {
		type(screen, R.id.insurance_name, name);
		type(screen, R.id.insurance_number, "N-" + name);
		pickDate(screen, R.id.insurance_validation, 2027, 5, 20);
		type(screen, R.id.insurance_agent, "Agent");
		type(screen, R.id.emailadd, email);
		type(screen, R.id.phonenum, phone);
		type(screen, R.id.insurance_company_name, "Company");
		type(screen, R.id.insurance_cost, "300");
		type(screen, R.id.insurance_towing_phno, towingPhone);
	}

	/** Add new, a good policy of this name, Save. */
	static void addPolicy(InsuranceDetails screen, String name) {
		click(screen, R.id.addnew1);
		fillPolicy(screen, name, "a@example.com", "0123456", "");
		click(screen, R.id.save_data2);
	}

	/**
	 * Reminder row 1 is the policy's, after the one made with the vehicle; its unique_id is the
	 * insurance_id plus 100, so policy 1 gets "101".
	 */
	@Test
	public void addListsAndStoresThePolicyLinkedToTheVehicle() {
		InsuranceDetails screen = openWithVehicle();
		click(screen, R.id.addnew1);
		fillPolicy(screen, "Basic", "a.b@example.com", "0123456", "");
		click(screen, R.id.save_data2);
		String vehicleId = db.getAllVehiclesData().get(0).getAsString("vehicle_id");
		ArrayList<ContentValues> policies = db.getInsuranceData_byVehicleID(vehicleId);
		assertEquals(1, policies.size());
		assertEquals("20-5-2027", policies.get(0).getAsString("insurance_validity_date"));
		ListView list = (ListView) screen.findViewById(R.id.insurance_list);
		assertEquals("1. Insurance: Basic", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		ContentValues reminder = db.Getall_reminder().get(1);
		assertEquals(String.valueOf(Integer.parseInt(policies.get(0).getAsString("insurance_id")) + 100), reminder.getAsString("unique_id"));
		assertEquals("ins", reminder.getAsString("unique_identifier"));
		assertEquals("20-5-2027", reminder.getAsString("last_date"));
	}

	@Test
	public void withoutVehiclesTheScreenClosesWithItsToast() {
		InsuranceDetails screen = Robolectric.buildActivity(InsuranceDetails.class).setup().get();
		assertTrue(screen.isFinishing());
		assertEquals("Please enter vehicle details first", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * One open form is refilled for every case, and the checks run email, then phone, then towing
	 * phone, so each case fails on exactly one field. Phones of 4 and 14 digits fail while 5 and
	 * 13 pass, and a 2-digit towing phone fails while 5 digits or an empty one pass. Nothing is
	 * stored until the last fill.
	 */
	@Test
	public void saveRefusesEachBadFieldWithItsOwnToast() {
		InsuranceDetails screen = openWithVehicle();
		click(screen, R.id.addnew1);
		String[][] cases = {
				{"", "0123456", "", "Please fill the form completely"},
				{"not-an-email", "0123456", "", "Email is not valid"},
				{"a@example.com", "1234", "", "Phone number is not valid"},
				{"a@example.com", "12345678901234", "", "Phone number is not valid"},
				{"a@example.com", "12345", "99", "Towing phone number is not valid"}};
		for (String[] c : cases) {
			fillPolicy(screen, "Basic", c[0], c[1], c[2]);
			click(screen, R.id.save_data2);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		assertEquals(0, db.getAllInsData().size());
		fillPolicy(screen, "Basic", "a@example.com", "1234567890123", "55555");
		click(screen, R.id.save_data2);
		assertEquals(1, db.getAllInsData().size());
	}

	/**
	 * Vehicle 2 is added after the first screen was set up, so a new screen is built to list it at
	 * spinner position 2.
	 */
	@Test
	public void pickingAVehicleListsOnlyItsPolicies() {
		InsuranceDetails screen = openWithVehicle();
		addPolicy(screen, "Basic");
		addVehicle(Robolectric.buildActivity(VehicleDetails.class).setup().get(), 2, "CD-456", 1);
		screen = Robolectric.buildActivity(InsuranceDetails.class).setup().get();
		select(screen, R.id.choose_vehicle1, 2);
		addPolicy(screen, "Full");
		select(screen, R.id.choose_vehicle1, 1);
		ListView list = (ListView) screen.findViewById(R.id.insurance_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("1. Insurance: Basic", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
	}

	/**
	 * Tapping a row shows the update and delete options; switching to a vehicle without policies
	 * must hide them again and show the empty message.
	 */
	@Test
	public void pickingAVehicleWithNoPoliciesHidesUpdateAndDelete() {
		InsuranceDetails screen = openWithVehicle();
		addPolicy(screen, "Basic");
		addVehicle(Robolectric.buildActivity(VehicleDetails.class).setup().get(), 2, "CD-456", 1);
		screen = Robolectric.buildActivity(InsuranceDetails.class).setup().get();
		select(screen, R.id.choose_vehicle1, 1);
		tapRow(screen, R.id.insurance_list, 0);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.optionlayout1).getVisibility());
		select(screen, R.id.choose_vehicle1, 2);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.no_data1).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.optionlayout1).getVisibility());
	}

	/**
	 * The reminder heading is "name( number )", so renaming to Premium while the number stays
	 * N-Basic gives "Premium( N-Basic )", and the validity date is left as it was.
	 */
	@Test
	public void updateKeepsTheRowAndItsReminderDate() {
		openWithVehicle();
		InsuranceDetails screen = Robolectric.buildActivity(InsuranceDetails.class).setup().get();
		select(screen, R.id.choose_vehicle1, 1);
		addPolicy(screen, "Basic");
		screen = Robolectric.buildActivity(InsuranceDetails.class).setup().get();
		select(screen, R.id.choose_vehicle1, 1);
		tapRow(screen, R.id.insurance_list, 0);
		click(screen, R.id.updatebutton1);
		assertEquals("Basic", ((TextView) screen.findViewById(R.id.insurance_name)).getText().toString());
		type(screen, R.id.insurance_name, "Premium");
		click(screen, R.id.save_data2);
		assertEquals(1, db.getAllInsData().size());
		assertEquals("Premium", db.getAllInsData().get(0).getAsString("insurance_name"));
		ContentValues reminder = db.Getall_reminder().get(1);
		assertEquals("Premium( N-Basic )", reminder.getAsString("heading_tile"));
		assertEquals("20-5-2027", reminder.getAsString("last_date"));
	}

	/**
	 * Pointing the quick-dial entry at the first policy checks that deleting that policy also
	 * empties the quick-dial table. The adapter count drops at once, but the list's child views
	 * change only after the looper idles, so idle() comes before child 0 is read. Two reminders
	 * remain: the vehicle's and the surviving policy's.
	 */
	@Test
	public void deleteRemovesThePolicyItsReminderAndQuickDial() {
		InsuranceDetails screen = openWithVehicle();
		addPolicy(screen, "Basic");
		addPolicy(screen, "Full");
		ContentValues quick = new ContentValues();
		quick.put("insurance_id", db.getAllInsData().get(0).getAsString("insurance_id"));
		db.updatequickInsuranceData(quick);
		tapRow(screen, R.id.insurance_list, 0);
		ListView list = (ListView) screen.findViewById(R.id.insurance_list);
		screen.findViewById(R.id.deletebutton1).performClick();
		assertEquals(1, list.getCount());
		idle();
		assertEquals("1. Insurance: Full", ((TextView) list.getChildAt(0)).getText().toString());
		assertEquals(1, db.getAllInsData().size());
		assertEquals(2, db.Getall_reminder().size());
		assertEquals(0, db.getquickInsuranceData().size());
		tapRow(screen, R.id.insurance_list, 0);
		click(screen, R.id.deletebutton1);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.no_data1).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.recoredlistlayout1).getVisibility());
	}

	/**
	 * The number "N-A/1" contains a slash; the row must still be stored with it and shown in the
	 * list.
	 */
	@Test
	public void aPolicyNumberWithASlashIsStillSaved() {
		InsuranceDetails screen = openWithVehicle();
		addPolicy(screen, "A/1");
		assertEquals("N-A/1", db.getAllInsData().get(0).getAsString("insurance_number"));
		assertEquals(1, ((ListView) screen.findViewById(R.id.insurance_list)).getAdapter().getCount());
	}

	/**
	 * Add new with no vehicle picked only shows a toast, so the form stays hidden after recreate.
	 * A form opened by Update survives recreate with its typed name and its "Update" label, and
	 * saving then changes the one row instead of adding another.
	 */
	@Test
	public void rotationKeepsOnlyAnOpenFormAndItsUpdateMode() {
		addVehicle(Robolectric.buildActivity(VehicleDetails.class).setup().get(), 1, "AB-123", 1);
		ActivityController<InsuranceDetails> controller = Robolectric.buildActivity(InsuranceDetails.class).setup();
		click(controller.get(), R.id.addnew1);
		assertEquals("Please choose a vehicle first", ShadowToast.getTextOfLatestToast());
		InsuranceDetails screen = controller.recreate().get();
		idle();
		assertEquals(View.GONE, screen.findViewById(R.id.formlayout1).getVisibility());
		select(screen, R.id.choose_vehicle1, 1);
		addPolicy(screen, "Basic");
		tapRow(screen, R.id.insurance_list, 0);
		click(screen, R.id.updatebutton1);
		type(screen, R.id.insurance_name, "Premium");
		screen = controller.recreate().get();
		idle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.formlayout1).getVisibility());
		assertEquals("Update", ((TextView) screen.findViewById(R.id.save_data2)).getText().toString());
		click(screen, R.id.save_data2);
		assertEquals(1, db.getAllInsData().size());
		assertEquals("Premium", db.getAllInsData().get(0).getAsString("insurance_name"));
	}
}
