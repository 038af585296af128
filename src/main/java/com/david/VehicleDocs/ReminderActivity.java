/*
 * Shows a reminder message passed in the launching Intent and lets the user reschedule it.
 * onCreate reads the extras, fills the interval spinner, builds a reusable date-picker dialog and
 * hides the reschedule panel. Tapping reschedule reveals the panel preset to the stored date and
 * interval. Tapping the date opens the dialog, whose save button writes the picked date back into
 * the date view. Saving needs a changed date and a real interval, then updates the reminder row
 * and the insurance or vehicle schedule, and swaps the form for a thank-you message.
 */
package com.david.VehicleDocs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.david.VehicleDocs.db.DBModel;

public class ReminderActivity extends Activity implements View.OnClickListener{

	String[] spinnerarray;
	Spinner reminder_spinner;
	ArrayAdapter<String> spinnerArrayAdapter;
	TextView reminder_date;
	TextView remindertext, heading, thankyou;
	Button reminderbutton,remind_me;
	Dialog lit_dialog;
	DatePicker datePicker;
	DBModel dbModel;
	String remindetextcatch;
	String heading_title;
	String remind_schedule_number;
	String remind_catch_date;
	String pickeddate;
	String unique_id;
	String unique_identifier;
	LinearLayout reminder_topview;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reminderview);
		
		// The spinner position, not its text, is stored as the schedule index, so position 0
		// "Select" means no interval and save rejects it.
		spinnerarray = new String[] {"Select","Month","Week","Day"};
		dbModel = DBModel.getInstance(getApplicationContext());
		
		thankyou = findViewById(R.id.thankYou);
		heading = findViewById(R.id.heading);
		remindertext = findViewById(R.id.remindertext);
		reminderbutton = findViewById(R.id.reschedulebutton);
		remind_me = findViewById(R.id.save_data4);
		reminder_spinner = findViewById(R.id.reminder_renewal_reminder);
		reminder_date = findViewById(R.id.dataover);
		reminder_date.setOnClickListener(this);
		updateview = findViewById(R.id.reminderView);
		reminder_topview = findViewById(R.id.reminder_topview);


		// The panel stays hidden until the reschedule button is pressed.
		updateview.setVisibility(View.GONE);
		
		spinnerArrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				spinnerarray);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		reminder_spinner.setAdapter(spinnerArrayAdapter);

		// The launching Intent must carry extras; each key is read with getString, so a missing
		// key gives null here.
		remindetextcatch = getIntent().getExtras().getString("message");
		remind_catch_date = getIntent().getExtras().getString("last_date");
		remind_schedule_number = getIntent().getExtras().getString("schedulebefore");
		unique_id = getIntent().getExtras().getString("unique_id");
		unique_identifier = getIntent().getExtras().getString("unique_identifier");
		heading_title = getIntent().getExtras().getString("heading_tile");

		// The dialog is built once and reused on every date tap; it has no title and a transparent
		// background, so only the dialogdatepickr layout shows.
		lit_dialog = new Dialog(this);
		lit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lit_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		lit_dialog.setContentView(R.layout.dialogdatepickr);

		Log.d("catched data", "remindetext catch:" + remindetextcatch + ", remind catch_date:" + remind_catch_date + ", remider schedule_nm:" + remind_schedule_number + ", uniqueid: " + unique_id + ", uni_ide: " + unique_identifier + ", headingtile: " + heading_title); 


		remindertext.setText(remindetextcatch);
		
		remind_me.setOnClickListener(this);
		reminderbutton.setOnClickListener(this);

	}
	ScrollView updateview;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.reschedulebutton:
		updateview.setVisibility(View.VISIBLE);
		reminder_date.setText(remind_catch_date);
		// schedulebefore holds a spinner position as text, so "2" selects "Week"; a non-numeric
		// value throws NumberFormatException.
		reminder_spinner.setSelection(Integer.parseInt(remind_schedule_number));
		heading.setText(heading_title);
		break;
		
		case R.id.dataover:
		lit_dialog.show();
		Button savedate = lit_dialog.findViewById(R.id.savedate);
		datePicker = lit_dialog.findViewById(R.id.datePicker1);
		
		// stored dates are in day-month-year form
		String[] fixeddate = remind_catch_date.split("-");
		int day = Integer.valueOf(fixeddate[0]);
		int month = Integer.valueOf(fixeddate[1]);
		int year = Integer.valueOf(fixeddate[2]);
		// DatePicker months are zero-based, so day 5 and month 3 open the picker on month index 2.
		datePicker.updateDate(year, month-1, day);

		// Each tap on the date sets a new listener that replaces the old one, so only the latest
		// is active.
		savedate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final int day = datePicker.getDayOfMonth();
				// The month is converted back to one-based, and the text has no zero padding, so
				// index 2 on day 5 becomes "5-3-" plus the year.
				final int month = datePicker.getMonth() + 1;
				int year =  datePicker.getYear();
				pickeddate = day + "-" + month + "-" + year;
				reminder_date.setText(day + "-" +month+"-"+year);
				lit_dialog.cancel();
			}
		});
		break;
		
		
		case R.id.save_data4:
		String spinnerindex;
		// Save is refused unless the shown date differs from the original and an interval other
		// than Select is chosen.
		if(reminder_date.getText().equals(remind_catch_date) || reminder_spinner.getSelectedItemPosition() == 0 )
		{
			Toast.makeText(getApplicationContext(), "Please reschedule Date!", Toast.LENGTH_SHORT).show();
			break;

		}else{
			pickeddate = reminder_date.getText().toString();
			ContentValues vals;
			vals = new ContentValues();
			// The position is stored as text, the same form that the reschedule case parses back.
			spinnerindex = String.valueOf(reminder_spinner.getSelectedItemPosition());
			dbModel.update_schedule_in_reminder(unique_id, spinnerindex, pickeddate);
			// reminder ids are offset from the insurance (100) and vehicle (1000) row ids
			if(unique_identifier.equals("ins"))
			{
				// With identifier "ins", id "105" updates insurance row 5. Any other identifier
				// takes the vehicle branch, so "1003" updates vehicle row 3.
				int ins_id = Integer.parseInt(unique_id) - 100;
				vals = dbModel.insurancescheduleupdate(String.valueOf(ins_id), pickeddate, spinnerindex);
				Log.d("values", "" + vals);
			}else{
				int veh_id = Integer.parseInt(unique_id) - 1000;
				vals = dbModel.vehiclescheduleupdate(String.valueOf(veh_id), pickeddate, spinnerindex);
				Log.d("values", "" + vals);
			}
			
			// The form and the reschedule button are hidden, so this screen can't be rescheduled
			// again.
			updateview.setVisibility(View.GONE);
			reminder_topview.setVisibility(View.GONE);
			reminderbutton.setVisibility(View.GONE);
			thankyou.setVisibility(View.VISIBLE);
		}

		
		break;

		}
		
	}

}
