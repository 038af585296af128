/*
 * Drives the VehicleDetails list-and-form screen through the Screens helpers: adding, updating and
 * deleting vehicles. After each action the tests check the vehicle rows, each vehicle's reminder
 * row and the list rows. Other tests cover form validation and an open form or edit surviving an
 * activity recreate. Each test starts from a reset database and a screen built by setup, whose
 * controller is kept for recreate and destroy.
 */
package com.david.VehicleDocs;

import static com.david.VehicleDocs.Screens.*;
import static org.junit.Assert.*;

import android.content.ContentValues;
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
public class VehicleDetailsTest {
	DBModel db;
	ActivityController<VehicleDetails> controller;
	VehicleDetails screen;

	@Before
	public void open() throws Exception {
		newDatabase();
		db = DBModel.getInstance(RuntimeEnvironment.getApplication());
		// setup() takes the activity through create, start and resume; the controller is kept so
		// tests can recreate or destroy it later.
		controller = Robolectric.buildActivity(VehicleDetails.class).setup();
		screen = controller.get();
	}

	@Test
	public void addListsAndStoresVehiclesWithTheirReminders() {
		addVehicle(screen, 1, "AB-123", 2);
		addVehicle(screen, 2, "CD-456", 1);
		ArrayList<ContentValues> vehicles = db.getAllVehiclesData();
		assertEquals(2, vehicles.size());
		ContentValues first = vehicles.get(0);
		assertEquals("Car", first.getAsString("vehicle_type"));
		// The manufacturing year is stored with the "Year: " prefix the form shows.
		assertEquals("Year: 2015", first.getAsString("vehicle_mfg_date"));
		// Dates are stored day-month-year without zero padding.
		assertEquals("7-3-2027", first.getAsString("vehicle_test_date"));
		assertEquals("5000", first.getAsString("vehicle_care_per_miles"));
		ListView list = (ListView) screen.findViewById(R.id.vehiclelist);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is the second vehicle. Rows are numbered from 1 in their text.
		TextView row = (TextView) list.getAdapter().getView(1, null, list);
		assertEquals("2. Vehicle No: CD-456", row.getText().toString());
		ArrayList<ContentValues> reminders = db.Getall_reminder();
		// Each vehicle gets one reminder keyed vehicle id + 1000, tagged "vehi", whose last_date
		// is the vehicle's test date.
		assertEquals(String.valueOf(Integer.parseInt(first.getAsString("vehicle_id")) + 1000), reminders.get(0).getAsString("unique_id"));
		assertEquals("vehi", reminders.get(0).getAsString("unique_identifier"));
		assertEquals("7-3-2027", reminders.get(0).getAsString("last_date"));
	}

	@Test
	public void updateRefillsTheFormAndSavesToTheSameRow() {
		addVehicle(screen, 1, "AB-123", 2);
		// Tapping a row selects it. Update then refills the form from that row and relabels the
		// save button "Update".
		tapRow(screen, R.id.vehiclelist, 0);
		click(screen, R.id.updatebutton);
		assertEquals("AB-123", ((TextView) screen.findViewById(R.id.vehicle_num)).getText().toString());
		assertEquals("Year: 2015", ((TextView) screen.findViewById(R.id.mfgyear_spinner)).getText().toString());
		assertEquals("Update", ((TextView) screen.findViewById(R.id.save_data1)).getText().toString());
		type(screen, R.id.vehicle_num, "XY-999");
		pickDate(screen, R.id.datechoose, 2028, 1, 2);
		click(screen, R.id.save_data1);
		ArrayList<ContentValues> vehicles = db.getAllVehiclesData();
		assertEquals(1, vehicles.size());
		assertEquals("XY-999", vehicles.get(0).getAsString("vehicle_no"));
		// The update rewrites the vehicle's existing reminder, so the count stays 1 and last_date
		// follows the new date.
		assertEquals(1, db.Getall_reminder().size());
		assertEquals("2-1-2028", db.Getall_reminder().get(0).getAsString("last_date"));
	}

	@Test
	public void deleteRemovesTheRowFromListAndDatabase() {
		addVehicle(screen, 1, "AB-123", 2);
		addVehicle(screen, 2, "CD-456", 1);
		// A seasonal row keyed first vehicle id + 10000 is added directly, to show that deleting
		// the vehicle removes it too.
		ContentValues seasonal = new ContentValues();
		seasonal.put("unique_vehicle_id", String.valueOf(Integer.parseInt(db.getAllVehiclesData().get(0).getAsString("vehicle_id")) + 10000));
		db.addSeasonalreminder(seasonal);
		tapRow(screen, R.id.vehiclelist, 0);
		ListView list = (ListView) screen.findViewById(R.id.vehiclelist);
		// Clicked directly, with the count checked before idle(), to show the adapter shrinks at
		// once. The row text is read after idle() lets the list lay out again, renumbered from 1.
		screen.findViewById(R.id.deletebutton).performClick();
		assertEquals(1, list.getCount());
		idle();
		assertEquals("1. Vehicle No: CD-456", ((TextView) list.getChildAt(0)).getText().toString());
		assertEquals(1, db.getAllVehiclesData().size());
		assertEquals("CD-456", db.getAllVehiclesData().get(0).getAsString("vehicle_no"));
		// The other vehicle's reminder remains, while the deleted vehicle's seasonal row is gone.
		assertEquals(1, db.Getall_reminder().size());
		assertEquals(0, db.Getall_Seasonalreminder().size());
		tapRow(screen, R.id.vehiclelist, 0);
		// Deleting the last vehicle swaps the list layout for the no-data view.
		click(screen, R.id.deletebutton);
		assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.no_data).getVisibility());
		assertEquals(android.view.View.GONE, screen.findViewById(R.id.recoredlistlayout).getVisibility());
	}

	@Test
	public void incompleteFormShowsTheToastAndStoresNothing() {
		// Every field but the manufacturing year is filled, which is enough to refuse the save.
		click(screen, R.id.addnew);
		select(screen, R.id.vehicletype_spinner, 1);
		type(screen, R.id.vehicle_num, "AB-123");
		pickDate(screen, R.id.datechoose, 2027, 3, 7);
		type(screen, R.id.miles, "42000");
		type(screen, R.id.miles_care, "5000");
		select(screen, R.id.vehicle_care_spinner, 1);
		click(screen, R.id.save_data1);
		assertEquals("Please fill the form completely", ShadowToast.getTextOfLatestToast());
		assertEquals(0, db.getAllVehiclesData().size());
	}

	@Test
	public void rotationKeepsTheOpenForm() {
		click(screen, R.id.addnew);
		type(screen, R.id.vehicle_num, "AB-123");
		select(screen, R.id.vehicletype_spinner, 2);
		// recreate() destroys and rebuilds the activity as a configuration change does. The form's
		// visibility, text and spinner position must come back from saved state.
		screen = controller.recreate().get();
		idle();
		assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.formlayout).getVisibility());
		assertEquals("AB-123", ((TextView) screen.findViewById(R.id.vehicle_num)).getText().toString());
		assertEquals(2, ((android.widget.Spinner) screen.findViewById(R.id.vehicletype_spinner)).getSelectedItemPosition());
		// Left without saving: a screen opened later keeps its list when rotated.
		controller.pause().stop().destroy();
		// A new controller, so what recreate restores can only be this screen's own state.
		controller = Robolectric.buildActivity(VehicleDetails.class).setup();
		screen = controller.recreate().get();
		assertEquals(android.view.View.GONE, screen.findViewById(R.id.formlayout).getVisibility());
	}

	@Test
	public void rotatingWhileEditingStillUpdatesTheSameRow() {
		addVehicle(screen, 1, "AB-123", 2);
		tapRow(screen, R.id.vehiclelist, 0);
		click(screen, R.id.updatebutton);
		type(screen, R.id.vehicle_num, "XY-999");
		// The edit mode and the row being edited survive the recreate, so saving updates that row
		// instead of inserting another.
		screen = controller.recreate().get();
		idle();
		assertEquals("Update", ((TextView) screen.findViewById(R.id.save_data1)).getText().toString());
		click(screen, R.id.save_data1);
		assertEquals(1, db.getAllVehiclesData().size());
		assertEquals("XY-999", db.getAllVehiclesData().get(0).getAsString("vehicle_no"));
		assertEquals(1, db.Getall_reminder().size());
	}
}
