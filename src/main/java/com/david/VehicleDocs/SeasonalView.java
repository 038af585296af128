/*
 * Shows a summer or winter reminder and lets the user move its date. The heading extra picks the
 * background, the message prefix and the preset season. Tapping the date opens a reusable
 * date-picker dialog that writes the picked date back into the view. Saving needs a changed date
 * and a chosen season, then updates only the seasonal reminder row and shows a thank-you message.
 */
package com.david.VehicleDocs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.david.VehicleDocs.db.DBModel;

public class SeasonalView extends Activity implements View.OnClickListener{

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
	RelativeLayout mainseasonalview;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seasonal_view_reminder);
		
		// Positions 1 and 2 map to the season names written on save, and position 0 is the
		// placeholder that save rejects.
		spinnerarray = new String[] {"Select","Summer","Winter"};
		spinnerArrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				spinnerarray);	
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
		mainseasonalview = findViewById(R.id.seasonalviewbg);
		
		updateview.setVisibility(View.GONE);
		reminder_spinner.setAdapter(null);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		reminder_spinner.setAdapter(spinnerArrayAdapter);

		remindetextcatch = getIntent().getExtras().getString("message");
		remind_catch_date = getIntent().getExtras().getString("last_date");
		remind_schedule_number = getIntent().getExtras().getString("schedulebefore");
		// The row id comes from the unique_vehicle_id extra, and unique_identifier is only logged
		// in this class.
		unique_id = getIntent().getExtras().getString("unique_vehicle_id");
		unique_identifier = getIntent().getExtras().getString("unique_identifier");
		heading_title = getIntent().getExtras().getString("heading_tile");
		
		// Any heading other than exactly "Summer" gets the winter background, and a null heading
		// throws here.
		if(heading_title.equals("Summer"))
		{
			mainseasonalview.setBackgroundResource(R.drawable.summer);
		}else{
			mainseasonalview.setBackgroundResource(R.drawable.winter);
		}
		
		lit_dialog = new Dialog(this);
		lit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lit_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		lit_dialog.setContentView(R.layout.dialogdatepickr);

		Log.d("catched data", "remindetext catch:" + remindetextcatch + ", remind catch_date:" + remind_catch_date + ", remider schedule_nm:" + remind_schedule_number + ", uniqueid: " + unique_id + ", uni_ide: " + unique_identifier + ", headingtile: " + heading_title); 
		
		// A heading of "Winter" and a message of "X" give "Winter Starts.X", with no space after
		// the period.
		remindertext.setText(heading_title+" "+"Starts."+remindetextcatch);
		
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
		// The season is preset from the heading rather than from schedulebefore, and anything but
		// "Summer" selects Winter.
		if(heading_title.equals("Summer"))
		{
			reminder_spinner.setSelection(1);
		}else{
			reminder_spinner.setSelection(2);
		}
		heading.setText(heading_title+" "+"Reminder");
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
		// DatePicker months are zero-based, so the stored month is lowered by one.
		datePicker.updateDate(year, month-1, day);

		savedate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final int day = datePicker.getDayOfMonth();
				// The month goes back to one-based, giving day-month-year text without padding,
				// the same form parsed above.
				final int month = datePicker.getMonth() + 1;
				int year =  datePicker.getYear();
				pickeddate = day + "-" + month + "-" + year;
				reminder_date.setText(day + "-" +month+"-"+year);
				lit_dialog.cancel();
			}
		});
		break;
		
		
		case R.id.save_data4:
		String seasonal_identifier;
		// The same rule as the other reminder screen applies: the date must change and a season
		// must be chosen.
		if(reminder_date.getText().equals(remind_catch_date) || reminder_spinner.getSelectedItemPosition() == 0 )
		{
			Toast.makeText(getApplicationContext(), "Please reschedule seasonal Date!", Toast.LENGTH_SHORT).show();
			break;

		}else{
			pickeddate = reminder_date.getText().toString();		
			// Only position 2 can reach the else branch after the check above, so it saves
			// "Winter".
			if(reminder_spinner.getSelectedItemPosition() == 1)
			{
				seasonal_identifier = "Summer";
			}else{
				seasonal_identifier = "Winter";
			}			
			// Only the seasonal reminder row is updated, keyed by the vehicle id and season name,
			// and no insurance or vehicle table is touched.
			dbModel.update_seasonal_schedule_in_reminder(unique_id, seasonal_identifier, pickeddate);

			
			// The form and the reschedule button are hidden and the thank-you view is shown, which
			// ends rescheduling on this screen.
			updateview.setVisibility(View.GONE);
			reminder_topview.setVisibility(View.GONE);
			reminderbutton.setVisibility(View.GONE);
			thankyou.setVisibility(View.VISIBLE);
		}

		
		break;

		}
		
	}

}
