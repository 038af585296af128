/*
 * Lets the user pick one stored vehicle and change three reminder settings: the vehicle's own
 * renewal reminder, the renewal reminder of one of its insurance records, and a seasonal car care
 * reminder with a date. onCreate loads every vehicle from DBModel into a spinner. Choosing a
 * vehicle shows the form and calls showinsuranceData and showseasonaldata, which fill the
 * insurance spinner and seasonal controls from the database. Listeners on the three reminder
 * spinners copy their positions into fields that the save button reads to update vehicle,
 * insurance and reminder rows before resetting the form. Tapping the date field opens a date
 * picker dialog that writes back a day-month-year string.
 */
package com.david.VehicleDocs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.david.VehicleDocs.db.DBModel;

import java.util.ArrayList;

public class SetSchedule extends Activity implements OnClickListener {
	Spinner vehicle_spinner,insurance_spinner;
	Spinner reminder1,reminder2,reminder3;
	/**
	 * Holds only the insurance rows of the currently selected vehicle, in the same order as the
	 * insurance spinner entries after its placeholder.
	 */
	ArrayList<ContentValues> insurancelistdata;
	ArrayList<ContentValues> vehiclesdatas;
	int buttonchange=0;
	
	LinearLayout listlayout;
	DBModel dbModel;
	ArrayList<String> insurancenames,vehiclesnames;
	/**
	 * Parallel arrays, so vehicle_IDS[i] is the id of the vehicle shown at spinner position i+1,
	 * and likewise for insurance_IDS.
	 */
	String[] vehicle_IDS,insurance_IDS;
	ArrayAdapter<String> vehicleadapter,insuranceadapter;
	ScrollView formlayout;
	int rlength;
	Button save_reminder;
	/**
	 * Mirror the selected positions of reminder1, reminder2 and reminder3; the save handler
	 * compares these positions with the stored schedule strings.
	 */
	int schedule_one,schedule_two, schedule_three;
	
	DatePicker datePicker;
	Dialog lit_dialog;
	TextView seasonal_date;
	String pickeddate;
	String unique_vehicle_id;
	/**
	 * True once a seasonal reminder was loaded or a season was picked; only then does the save
	 * handler touch the seasonal reminder row.
	 */
	boolean seasonal_set= false;
	int unique_vehicle_position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insurance_schedule);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setTitle(R.string.Set_Schedule);
		dbModel=DBModel.getInstance(getApplicationContext());
		vehicle_spinner=findViewById(R.id.choose_vehicle_schedule);
		insurance_spinner=findViewById(R.id.choose_insurance_for_schedule);
		// Stays hidden until a vehicle with at least one insurance record is chosen.
		insurance_spinner.setVisibility(View.GONE);
		
		reminder1=findViewById(R.id.vehicle_renewal_reminder);
		reminder2=findViewById(R.id.insurance_renewal_reminder);
		reminder3=findViewById(R.id.car_care_reminder);
		
		insurance_spinner.setClickable(false);
		reminder1.setClickable(false);
		reminder2.setClickable(false);
		
		seasonal_date = findViewById(R.id.seasonal_date);
		seasonal_date.setOnClickListener(this);
		seasonal_date.setVisibility(View.GONE);
		
		// The dialog is built once here and reused every time the date field is tapped.
		lit_dialog = new Dialog(SetSchedule.this);
		lit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lit_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		lit_dialog.setContentView(R.layout.dialogdatepickr);
		
		save_reminder=findViewById(R.id.save_data2);
		save_reminder.setOnClickListener(this);
		formlayout=findViewById(R.id.formlayout2);
		formlayout.setVisibility(View.GONE);
		vehiclesdatas = new ArrayList<>();
		insurancelistdata = new ArrayList<>();
		vehiclesnames=new ArrayList<String>();
		insurancenames= new ArrayList<String>();
		vehiclesdatas = dbModel.getAllVehiclesData();
		vehicle_IDS=new String[vehiclesdatas.size()];
		// The placeholder at index 0 shifts every vehicle by one, so spinner position 3 maps to
		// vehiclesdatas.get(2) and vehicle_IDS[2].
		vehiclesnames.add(getResources().getString(R.string.choose_vehicle_one));
		if (vehiclesdatas.size() > 0) {
			reminder1.setClickable(true);
			for(int i=0;i<vehiclesdatas.size();i++){
				ContentValues val=vehiclesdatas.get(i);
				vehicle_IDS[i] =val.getAsString("vehicle_id");
				vehiclesnames.add(i+1+". Vehicle No: "+val.getAsString("vehicle_no"));
			}
			vehicleadapter=new ArrayAdapter<String>(SetSchedule.this, android.R.layout.simple_spinner_item,vehiclesnames);
			vehicleadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			vehicle_spinner.setAdapter(vehicleadapter);
		}
		else {
			// With no vehicles the activity closes and shows a toast, but the rest of onCreate
			// still runs and registers the listeners.
			finish();
			Toast.makeText(getApplicationContext(), R.string.enter_vehicle_details_first, Toast.LENGTH_LONG).show();
		}
		
		vehicle_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
			
				if(position>0)
				{
					formlayout.setVisibility(View.VISIBLE);
					formlayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in));
					// The stored schedule is a spinner position kept as a string, so "2" selects
					// the third entry; a non-numeric value makes parseInt throw.
					reminder1.setSelection(Integer.parseInt(vehiclesdatas.get(position-1).getAsString("schedule")));
					showinsuranceData();
					showseasonaldata();
				}
				else
				{
					// Going back to the placeholder hides the form and resets all three reminder
					// spinners to their first entry.
					insurance_spinner.setVisibility(View.GONE);
					insurance_spinner.setAdapter(null);
					formlayout.setVisibility(View.GONE);
					formlayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out));
					reminder1.setSelection(0);
					reminder2.setSelection(0);
					reminder3.setSelection(0);
				}
			
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		reminder1.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) 
			{
				schedule_one=position;			
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		reminder2.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				schedule_two = position;
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		reminder3.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				schedule_three=position;
				// Any entry after the first shows the date field; seasonal_set is not cleared when
				// the position returns to 0, so a later save takes the delete path.
				if(position>0){
					seasonal_set =true;
					seasonal_date.setVisibility(View.VISIBLE);
				}
				else
					seasonal_date.setVisibility(View.GONE);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
	}
	public void showseasonaldata(){
		// seasonal reminders are keyed by the vehicle id offset by 10000
		int seasonal_id=Integer.parseInt(vehicle_IDS[vehicle_spinner.getSelectedItemPosition()-1]) + 10000;
		ContentValues vals=dbModel.getDataSeasonalreminder(String.valueOf(seasonal_id));
		Log.d("data",vals+" "+vals.getAsString("last_date"));
		// A null last_date means no seasonal row exists for this vehicle; otherwise the stored
		// title picks the spinner entry: "Summer" is position 1 and "Winter" is position 2.
		if(vals.getAsString("last_date")!=null){
			seasonal_set =true;
			seasonal_date.setVisibility(View.VISIBLE);
			seasonal_date.setText(vals.getAsString("last_date"));
			Log.d("data"," "+vals.getAsString("heading_tile"));
			if (vals.getAsString("heading_tile").equals("Summer")) {
				reminder3.setSelection(1);

			}
			else if (vals.getAsString("heading_tile").equals("Winter")) {
				reminder3.setSelection(2);
			}
			else{ reminder3.setSelection(0);
				seasonal_date.setVisibility(View.GONE);
			}
		}
		else {
			seasonal_set = false;
			reminder3.setSelection(0);
			seasonal_date.setText("");
			seasonal_date.setVisibility(View.GONE);
		}
	}
	
	public void showinsuranceData() {
		// Clears the previous vehicle's rows and names so entries do not pile up; names are only
		// ever added when rows exist, so checking the row list is enough.
		if(insurancelistdata.size()>0){
			insurancelistdata.clear();
			insurancenames.clear();
			insurance_spinner.setAdapter(null);
			insurance_spinner.invalidate();
			Log.d("clearrrrrrrrr", "Clear");
		}
			insurancelistdata = dbModel.getInsuranceData_byVehicleID(vehicle_IDS[vehicle_spinner.getSelectedItemPosition()-1]);
			if (insurancelistdata.size() == 0) {
				insurance_spinner.setVisibility(View.GONE);
				reminder2.setClickable(false);
				insurance_spinner.setClickable(false);
				Toast.makeText(getApplicationContext(), R.string.No_insurance_data_for_vehi_num, Toast.LENGTH_LONG).show();
			}
			else {
				insurance_spinner.setVisibility(View.VISIBLE);
				insurance_spinner.setClickable(true);
				reminder2.setClickable(true);
				// Placeholder at index 0, so insurance spinner position n maps to
				// insurancelistdata.get(n-1).
				insurancenames.add(getResources().getString(R.string.select_car));
				insurance_IDS=new String[insurancelistdata.size()];
				
				for(int i=0;i<insurancelistdata.size();i++){
					ContentValues val=insurancelistdata.get(i);
					insurance_IDS[i] =val.getAsString("insurance_id");
					insurancenames.add(i+1+". Insurance: "+val.getAsString("insurance_name"));
				}
				
				insuranceadapter=new ArrayAdapter<String>(SetSchedule.this, android.R.layout.simple_spinner_item,insurancenames);
				insuranceadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				insurance_spinner.setAdapter(insuranceadapter);
				// A new listener is attached on each vehicle change; picking an insurance entry
				// loads its stored schedule into reminder2 the same way reminder1 is loaded.
				insurance_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						if(position>0)
						{
							reminder2.setClickable(true);
							reminder2.setSelection(Integer.parseInt(insurancelistdata.get(position-1).getAsString("schedule")));	
						}
						else
						{
							reminder2.setSelection(0);
							reminder2.setClickable(false);
						}
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
			}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handler=false;
		switch (item.getItemId()) 
		{
			case android.R.id.home:
				// The home arrow closes this screen and reports the item as handled.
				finish();
				handler=true;
				break;
			default:
				handler=super.onOptionsItemSelected(item);
		}
		return handler;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.save_data2:
								// The insurance part runs only when the selected vehicle has
								// insurance rows and a non-placeholder reminder is chosen.
								if (insurancelistdata.size()>0) {
									if(reminder2.getSelectedItemPosition() > 0)
									{
										ContentValues val1=insurancelistdata.get(insurance_spinner.getSelectedItemPosition()-1);
										String schedule1 = val1.getAsString("schedule");
										Log.d("check", ""+String.valueOf(schedule_two)+" "+schedule1);
										// Writes only on change: a stored "1" against schedule_two
										// 2 compares "1" with "2" and updates.
										if (!schedule1.equals(String.valueOf(schedule_two))) {
											val1.remove("schedule");
							   				val1.put("schedule", String.valueOf(schedule_two));
							   				
							   				// insurance reminders are keyed by the insurance id offset by 100
							   				int unique_id = Integer.parseInt(val1.getAsString("insurance_id")) + 100;
											dbModel.updateInsuranceInfo(val1);
											// Both the insurance row and the reminder row with
											// that key receive the new schedule, keeping them in
											// step.
											dbModel.update_schedule_in_reminder1(String.valueOf(unique_id), String.valueOf(schedule_two));
										}
									}
									else
										Toast.makeText(getApplicationContext(), R.string.Choose_any_one_reminder_from_insurance_data, Toast.LENGTH_SHORT).show();
								}
								// The vehicle part runs whatever the outcome of the insurance part
								// above.
								if(reminder1.getSelectedItemPosition() > 0)
								{
									ContentValues val2=vehiclesdatas.get(vehicle_spinner.getSelectedItemPosition()-1);
									String schedule2=val2.getAsString("schedule");
									Log.d("check", ""+String.valueOf(schedule_one)+" "+schedule2);
									if (!schedule2.equals(String.valueOf(schedule_one))) {
										val2.remove("schedule");
										val2.put("schedule",schedule_one);
										int vehicle_id= Integer.parseInt(val2.getAsString("vehicle_id"));
										// vehicle reminders are keyed by the vehicle id offset by 1000
										int unique_id = vehicle_id + 1000;
										dbModel.updateVehicleData(val2);
										dbModel.update_schedule_in_reminder1(String.valueOf(unique_id), String.valueOf(schedule_one));
									}
									// The seasonal reminder is handled only inside the vehicle
									// branch, so it is saved only when reminder1 is past its
									// placeholder.
									if(seasonal_set){
										ContentValues val3=vehiclesdatas.get(vehicle_spinner.getSelectedItemPosition()-1);
										int vehicle_id= Integer.parseInt(val3.getAsString("vehicle_id"));
										int unique_vehicle_id = vehicle_id + 10000;
										if(reminder3.getSelectedItemPosition()==0){
											// Choosing the first season entry deletes the row with
											// the 10000-offset key used by showseasonaldata.
											dbModel.deleteSeasonalReminder(String.valueOf(unique_vehicle_id));
											Toast.makeText(getApplicationContext(), "Car Care Reminder deleted", Toast.LENGTH_SHORT).show();
										}else {
											// With an empty date nothing is written for the
											// seasonal reminder.
											if(!seasonal_date.getText().toString().equals("")){
												Log.d("update ", "" + seasonal_set);
												String seasonal_reminder_title;
												// Same mapping that showseasonaldata reads back:
												// position 1 is "Summer", any other non-zero
												// position is "Winter".
												if(reminder3.getSelectedItemPosition() == 1){
													seasonal_reminder_title = "Summer";
												}else{
													seasonal_reminder_title = "Winter";
												}
												String seasonal_reminder_message = "Please! Take care of car: " + val3.getAsString("vehicle_type") + "( " + val3.getAsString("vehicle_no") + " ).";
												ContentValues seasonal_reminder_val = new ContentValues();
												seasonal_reminder_val.put("unique_vehicle_id", String.valueOf(unique_vehicle_id));
												seasonal_reminder_val.put("unique_identifier", "seasonal");
												seasonal_reminder_val.put("heading_tile", seasonal_reminder_title);
												seasonal_reminder_val.put("schedulebefore", "10");
												seasonal_reminder_val.put("last_date", seasonal_date.getText().toString());
												seasonal_reminder_val.put("message", seasonal_reminder_message);
												// The row is written under the same 10000-offset key
												// that showseasonaldata reads, so the next visit to
												// this vehicle shows these values.
												dbModel.UpdateSeasonalreminder(seasonal_reminder_val);
											}
										}
									}
								}
								else
									Toast.makeText(getApplicationContext(), R.string.Choose_any_one_reminder_from_vehicle_data, Toast.LENGTH_SHORT).show();
							// The form is reset after every save, whichever parts ran; when the
							// vehicle selection actually changes, the vehicle spinner's listener
							// also resets reminder3.
							seasonal_set = false;
							reminder1.setSelection(0);
							reminder2.setSelection(0);
							vehicle_spinner.setSelection(0);
							insurance_spinner.setAdapter(null);
							insurance_spinner.setVisibility(View.GONE);
							formlayout.setVisibility(View.GONE);
			break;
			case R.id.seasonal_date:
				lit_dialog.show();
				Button savedate = lit_dialog.findViewById(R.id.savedate);
				datePicker = lit_dialog.findViewById(R.id.datePicker1);
				// The text is parsed as day-month-year, the format written by the dialog's save
				// button and expected of last_date from the database; non-numeric parts make
				// valueOf throw.
				if(!seasonal_date.getText().toString().equals(""))
				{
					String[] fixeddate = seasonal_date.getText().toString().split("-");
					int day = Integer.valueOf(fixeddate[0]);
					int month = Integer.valueOf(fixeddate[1]);
					int year = Integer.valueOf(fixeddate[2]);
					// The text holds a 1-based month while DatePicker uses 0-based months, so
					// month 4 in the text becomes 3 here.
					datePicker.updateDate(year,month-1,day);
				}
				// The listener is replaced each time the dialog opens, so only one handler is ever
				// active.
				savedate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int day = datePicker.getDayOfMonth();
						int month = datePicker.getMonth()+1;
						int year = datePicker.getYear();
						// No zero padding is added: day 9 and month 4 give "9-4-" followed by the
						// year, which the parser above accepts.
						pickeddate=day+"-"+month+"-"+year;
						seasonal_date.setText(day+"-"+month+"-"+year);
						lit_dialog.cancel();
					}
				});
			break;
		}
	}
}
