package com.david.VehicleDocs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;

import com.david.VehicleDocs.db.DBModel;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Drives the app's screens as a user would, for the tests. */
public class Screens {

	/** DBModel keeps the first Context it is given; each test runs in a new application. */
	public static void newDatabase() throws Exception {
		// DBModel keeps its instance in the static _model; clearing it makes the next getInstance
		// bind to the current application.
		Field model = DBModel.class.getDeclaredField("_model");
		model.setAccessible(true);
		model.set(null, null);
	}

	public static void idle() {
		// Runs the tasks posted to the main looper, so work a click posts has finished before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/**
	 * Does not idle; the next click or select runs any pending work.
	 */
	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void select(Activity a, int id, int position) {
		((Spinner) a.findViewById(id)).setSelection(position);
		idle();
	}

	/** Taps the date field, picks the date in the dialog and saves it. */
	public static void pickDate(Activity a, int field, int year, int month, int day) {
		click(a, field);
		// Callers pass a 1-based month and the DatePicker takes it 0-based, so 3 picks March.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.datePicker1)).updateDate(year, month - 1, day);
		dialog.findViewById(R.id.savedate).performClick();
		idle();
	}

	public static void pickYear(Activity a, int year) {
		click(a, R.id.mfgyear_spinner);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((NumberPicker) dialog.findViewById(R.id.yearPicker1)).setValue(year);
		dialog.findViewById(R.id.saveyear).performClick();
		idle();
	}

	public static void tapRow(Activity a, int list, int position) {
		ListView view = (ListView) a.findViewById(list);
		// The row view comes from the adapter, and position doubles as the row id.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		idle();
	}

	/** Fills the vehicle form that Add new opened and saves it. */
	public static void addVehicle(Activity a, int type, String number, int care) {
		click(a, R.id.addnew);
		select(a, R.id.vehicletype_spinner, type);
		pickYear(a, 2015);
		type(a, R.id.vehicle_num, number);
		pickDate(a, R.id.datechoose, 2027, 3, 7);
		type(a, R.id.miles, "42000");
		type(a, R.id.miles_care, "5000");
		select(a, R.id.vehicle_care_spinner, care);
		click(a, R.id.save_data1);
	}
}
