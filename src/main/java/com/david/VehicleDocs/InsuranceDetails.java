/*
 * Lists, adds, edits and deletes insurance records for a vehicle chosen in a spinner, keeping
 * records and reminders in DBModel and a policy picture as a file reached through FileOpt and
 * FileUtils. onCreate fills the spinner from the vehicle table. Picking a vehicle loads its
 * policies through checklistdata and showinglistview, and tapping a row stores its id and position
 * for the update and delete buttons. The save button's tag, R.string.save or R.string.update,
 * decides in filled_data whether a record and its reminder are inserted or updated. Form text, the
 * tag and showform survive recreation through the saved bundle, and the picture survives through
 * onRetainNonConfigurationInstance.
 */
package com.david.VehicleDocs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.david.VehicleDocs.Adapters.InsuranceAdpaterClass;
import com.david.VehicleDocs.Utils.FileOpt;
import com.david.VehicleDocs.Utils.FileUtils;
import com.david.VehicleDocs.db.DBModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Every button and the date field send their clicks to this one onClick, which switches on the
 * view id.
 */
public class InsuranceDetails extends Activity implements View.OnClickListener {
	FileOpt fileoperation;
	EditText In_name, In_number, In_agentname, In_company, In_email, In_cost,
			In_phone, In_towing_cname, In_towing_phnno;
	TextView In_validation_date, No_Insurance, In_license_image;
	Button addnew, saveData, optupdate, optdelete,chooseimage;
	Spinner vehicleSelect;
	ImageView licence_image;
	/**
	 * Picture for the open form: set by onActivityResult or datafilledUp, cleared to null by
	 * clearform, written to file by filled_data and retained across configuration changes.
	 */
	Bitmap bmp = null;
	LinearLayout opt_layout, list_layout;
	ScrollView formlayout;
	Animation anim_fade_in;
	/**
	 * Parallel to the spinner entries shifted by one, because spinner position 0 is the prompt;
	 * position p maps to vehicle_IDS[p - 1], so position 2 reads vehicle_IDS[1].
	 */
	String[] vehicle_IDS;
	ArrayList<String> vehiclesnames;
	ArrayList<ContentValues> vehiclesdatas, insurancelistdata;
	ArrayAdapter<String> vehicleadapter;
	/**
	 * unique_insurance_id is the insurance_id of the last tapped row, as a string; pickeddate
	 * becomes the reminder's last_date.
	 */
	String pickeddate, unique_insurance_id, Itype, emailPattern;
	DatePicker datePicker;
	InsuranceAdpaterClass insuranceApdterclass;
	Dialog lit_dialog;
	ListView mlistview;
	/**
	 * unique_insurance_position indexes insurancelistdata for the row last tapped and is read by
	 * the update and delete buttons.
	 */
	int buttonchange = 0,unique_insurance_position;
	DBModel dbModel;
	int rlength;
	/**
	 * showform is static, so its value outlives this activity instance and is shared by all of
	 * them; it is 1 while the list is shown and 2 while the form is open, starts at 1 in onCreate,
	 * and is saved under "showform" to reopen the form after recreation.
	 */
	static int showform = 1;
	 /**
	  * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
	  */
	 final int PERMISSION_ALL = 1;
	/**
	 * hasPermissions checks all three of these before the picture chooser opens.
	 */
	String[] PERMISSIONS = {android.Manifest.permission.CAMERA,android.Manifest.permission.READ_EXTERNAL_STORAGE,
				    android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_insurance);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setTitle(R.string.Insurance_Details);

		// Resolves picture file names to File objects for both writing in filled_data and reading
		// in datafilledUp.
		fileoperation = new FileOpt(this.getApplicationContext(), "DataFiles");
		dbModel = DBModel.getInstance(getApplicationContext());
		anim_fade_in = AnimationUtils.loadAnimation(
				getApplicationContext(), android.R.anim.fade_in);
		insurancelistdata = new ArrayList<ContentValues>();
		vehicleSelect = findViewById(R.id.choose_vehicle1);
		opt_layout = findViewById(R.id.optionlayout1);
		list_layout = findViewById(R.id.recoredlistlayout1);
		formlayout = findViewById(R.id.formlayout1);
		addnew = findViewById(R.id.addnew1);
		saveData = findViewById(R.id.save_data2);
		optupdate = findViewById(R.id.updatebutton1);
		optdelete = findViewById(R.id.deletebutton1);
		chooseimage =findViewById(R.id.choose_image1);
		addnew.setOnClickListener(this);
		saveData.setOnClickListener(this);
		optdelete.setOnClickListener(this);
		optupdate.setOnClickListener(this);
		chooseimage.setOnClickListener(this);
		// Set Tag Value Using int for Current button Status.
		saveData.setTag(R.string.save);
		// Forms

		In_name = findViewById(R.id.insurance_name);
		In_towing_cname = findViewById(R.id.insurance_towing_cname);
		In_towing_phnno = findViewById(R.id.insurance_towing_phno);
		In_number = findViewById(R.id.insurance_number);
		In_agentname = findViewById(R.id.insurance_agent);
		In_email = findViewById(R.id.emailadd);
		In_cost = findViewById(R.id.insurance_cost);
		In_phone = findViewById(R.id.phonenum);
		In_company = findViewById(R.id.insurance_company_name);
		In_validation_date = findViewById(R.id.insurance_validation);
		In_validation_date.setOnClickListener(this);
		In_license_image =findViewById(R.id.licence_image_text1);
		No_Insurance = findViewById(R.id.no_data1);
		mlistview = findViewById(R.id.insurance_list);
		licence_image =findViewById(R.id.captured_image);
		
		licence_image.setVisibility(View.GONE);
	    // Dialog Initialized
		lit_dialog = new Dialog(InsuranceDetails.this);
		lit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lit_dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		lit_dialog.setContentView(R.layout.dialogdatepickr);

		// Only the no-data message shows until a vehicle with policies is chosen.
		opt_layout.setVisibility(View.GONE);
		formlayout.setVisibility(View.GONE);
		list_layout.setVisibility(View.GONE);
		No_Insurance.setVisibility(View.VISIBLE);
		vehicleSelect.setClickable(true);
		// spinner Selected
		vehiclesdatas = new ArrayList<ContentValues>();
		vehiclesnames = new ArrayList<String>();
		vehiclesdatas = dbModel.getAllVehiclesData();
		// vehiclesnames gets the prompt first, so it is one entry longer than vehicle_IDS.
		vehicle_IDS = new String[vehiclesdatas.size()];
		vehiclesnames.add(getResources().getString(R.string.choose_vehicle_one));
		if (vehiclesdatas.size() > 0) {
			// Database
			for (int i = 0; i < vehiclesdatas.size(); i++) {
				ContentValues val = vehiclesdatas.get(i);
				vehicle_IDS[i] = val.getAsString("vehicle_id");
				// Labels are numbered from 1, so a label's number equals its spinner position.
				vehiclesnames.add((i + 1) + ". Vehicle No: "
						+ val.getAsString("vehicle_no"));
			}
			vehicleadapter = new ArrayAdapter<String>(InsuranceDetails.this,
					android.R.layout.simple_spinner_item, vehiclesnames);
			// Specify the layout to use when the list of choices appears
			vehicleadapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Apply the adapter to the spinner
			vehicleSelect.setAdapter(vehicleadapter);
		} else {
			// finish only schedules the close, so the rest of onCreate still runs; the toast uses
			// the application context and the spinner gets no adapter in this branch.
			finish();
			Toast.makeText(getApplicationContext(),R.string.enter_vehicle_details_first, Toast.LENGTH_LONG)
			.show();
		}

		// Position 0 is the prompt, so selecting it leaves whatever list is already shown.
		vehicleSelect
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Retrieve Data. The spinner is locked while the form is open, so a
						// selection then only comes from its restore after recreation, and the
						// reopened form stays.
						if (position > 0 && showform == 1) {
							checklistdata();
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		// A new screen starts on the list; the bundle below reopens the form if it was open.
		showform = 1;
		// A bundle saved while the list was shown holds showform 1, so only a screen recreated
		// with the form open is rebuilt here.
		if(savedInstanceState!=null){
			Log.d("savInstanceState","Inside");
			if(savedInstanceState.getInt("showform")==2){
				// showform was set to 1 above; only stepping from 1 to 2 keeps it within those two
				// values.
				if(showform ==1){
					showform++;
				}
				Log.d("showform",""+showform);
		    	vehicleSelect.setClickable(false);
				opt_layout.setVisibility(View.GONE);
				No_Insurance.setVisibility(View.GONE);
				list_layout.setVisibility(View.GONE);
				formlayout.setVisibility(View.VISIBLE);
		    	In_name.setText(savedInstanceState.getString("insurance_name"));
				In_number.setText(savedInstanceState.getString("insurance_number"));
				In_validation_date.setText(savedInstanceState.getString("insurance_validity_date"));
				In_agentname.setText(savedInstanceState.getString("insurance_agentname"));
				In_email.setText(savedInstanceState.getString("insurance_email"));
				In_phone.setText(savedInstanceState.getString("insurance_phone_no"));
				In_company.setText(savedInstanceState.getString("insurance_company_name"));
				In_cost.setText(savedInstanceState.getString("insurance_cost"));
				In_license_image.setText(savedInstanceState.getString("insurance_image_name"));
				In_towing_cname.setText(savedInstanceState.getString("insurance_towing_cname"));
				In_towing_phnno.setText(savedInstanceState.getString("insurance_towing_phno"));
				// The save or update mode, the policy being edited and the picked image carry over.
				saveData.setTag(savedInstanceState.getInt("savetag"));
				// The tag is a string resource id, so setText(int) shows the matching Save or
				// Update label.
				saveData.setText(savedInstanceState.getInt("savetag"));
				unique_insurance_id = savedInstanceState.getString("insurance_id");
				// Returns the bmp handed back by onRetainNonConfigurationInstance; it is null when
				// no picture was chosen.
				bmp = (Bitmap) getLastNonConfigurationInstance();
				if (bmp != null) {
					licence_image.setVisibility(View.VISIBLE);
					licence_image.setImageBitmap(bmp);
				}
			}
		}
	}

	/**
     * This method checked the insurance list was empty or not, using vehicleId as parameter.
     */
	public void checklistdata() {
		// Called only for spinner positions above 0; the list reference is then replaced, so any
		// adapter built on the old list must be rebuilt, which showinglistview does.
		if (insurancelistdata.size() > 0) {
			insurancelistdata.clear();
		}
		insurancelistdata = dbModel
				.getInsuranceData_byVehicleID(vehicle_IDS[(vehicleSelect
						.getSelectedItemPosition()) - 1]);
		Log.d("IsuranceData", "" + insurancelistdata);
		// An empty result hides the list and options and shows the no-data message instead.
		if (insurancelistdata.size() > 0) {
			showinglistview();
		} else {
			No_Insurance.setVisibility(View.VISIBLE);
			list_layout.setVisibility(View.GONE);
			opt_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addnew1:
			// clearform also drops bmp and unlocks the spinner, which is locked again below once a
			// vehicle is known.
			clearform();
			// Position 0 is the prompt, so without a chosen vehicle only a toast appears.
			if (vehicleSelect.getSelectedItemPosition() != 0) {
				if(showform ==1){
					showform =showform+1;
				}
		    	vehicleSelect.setClickable(false);
				opt_layout.setVisibility(View.GONE);
				No_Insurance.setVisibility(View.GONE);
				list_layout.setVisibility(View.GONE);
				formlayout.setVisibility(View.VISIBLE);
				formlayout.setAnimation(anim_fade_in);
				// The label follows the tag: the update button sets it to R.string.update before
				// calling performClick, so the form opens as Update; otherwise the tag is still
				// R.string.save.
				buttonchange = checkstatus();
				if (buttonchange == R.string.save) {
					saveData.setText(getResources().getString(R.string.save));
				} else {
					saveData.setText(getResources().getString(R.string.update));
				}
			} else {
				Toast.makeText(getApplicationContext(),R.string.select_vehicle_first_for_insering_insdata, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.save_data2:
	    	// Checks run in order: required fields, email pattern, phone length, then the towing
	    	// phone only when one was typed. A towing phone of "1234" fails on length, so nothing
	    	// is saved.
	    	boolean success = checkinputs();
			if (!success) {
				Toast.makeText(getApplicationContext(),R.string.fill_form_completely, Toast.LENGTH_LONG).show();
			} 
			else {
				if (emailaddressvalidation(In_email.getText().toString())) {
					if (phonenumbervalidation(In_phone.getText().toString())) {
						// The towing phone is optional; empty skips its length check.
						if(In_towing_phnno.getText().toString().length() ==0){
							filled_data(success);
						}else{
							if(phonenumbervalidation(In_towing_phnno.getText().toString())){
								filled_data(success);
							}else{
								// setFocusable(true) lets the field take focus but does not move
								// focus to it.
								In_towing_phnno.setFocusable(true);
								Toast.makeText(getApplicationContext(),R.string.phn_of_towing_is_not_valid, Toast.LENGTH_LONG)
								.show();
							}
						}
					} 
					else {
						In_phone.setFocusable(true);
						Toast.makeText(getApplicationContext(),R.string.phone_is_not_valid, Toast.LENGTH_LONG)
								.show();
					}
				} 
				else {
					In_email.setFocusable(true);
					Toast.makeText(getApplicationContext(),R.string.email_is_not_valid, Toast.LENGTH_LONG).show();
				}

			}
			break;
		case R.id.updatebutton1:
			// Order matters: the tag must be R.string.update before performClick so addnew labels
			// the button Update, and datafilledUp must run after it because addnew's clearform
			// empties the form.
			opt_layout.setVisibility(View.GONE);
			saveData.setTag(R.string.update);
			addnew.performClick();
			datafilledUp(insurancelistdata.get(unique_insurance_position));
			break;
		case R.id.deletebutton1:
			// The reminder id is derived from the same row before it is removed, because remove
			// shifts the list; an insurance_id of "7" gives reminder id "107", the id filled_data
			// gave it on save.
			deleteinsurancedata(insurancelistdata.get(unique_insurance_position).getAsString("insurance_id"));
			int ins_id = Integer.parseInt(insurancelistdata.get(unique_insurance_position).getAsString("insurance_id"))+100;
			// Removing through the list the adapter was built on lets notifyDataSetChanged show
			// the change without a reload.
			insurancelistdata.remove(unique_insurance_position);
			insuranceApdterclass.notifyDataSetChanged();
			if (insurancelistdata.size() == 0) {
				No_Insurance.setVisibility(View.VISIBLE);
				list_layout.setVisibility(View.GONE);
			}
			//Deleting the reminder.
			dbModel.deleteReminder(String.valueOf(ins_id));
			// Hiding the options means another row must be tapped before update or delete run
			// again.
			opt_layout.setVisibility(View.GONE);
			break;
		case R.id.insurance_validation:
			// The dialog is built once in onCreate and reused; each tap sets a new listener on
			// savedate, replacing the previous one.
			lit_dialog.show();
			Button savedate = lit_dialog.findViewById(R.id.savedate);
			datePicker = lit_dialog.findViewById(R.id.datePicker1);
			// The field holds day-month-year joined by dashes, as written below; DatePicker months
			// count from 0, so month 3 becomes picker month 2.
			if (!In_validation_date.getText().toString().equals("")) {
				String[] fixeddate = In_validation_date.getText().toString()
						.split("-");
				int day = Integer.valueOf(fixeddate[0]);
				int month = Integer.valueOf(fixeddate[1]);
				int year = Integer.valueOf(fixeddate[2]);
				datePicker.updateDate(year, month - 1, day);
			}
			savedate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int day = datePicker.getDayOfMonth();
					// getMonth counts from 0, hence the +1; parts are not zero padded, so day 5 of
					// month 3 writes "5-3-" followed by the year.
					int month = datePicker.getMonth() + 1;
					int year = datePicker.getYear();
					// get_reminder_values stores pickeddate as the reminder's last date.
					pickeddate = day + "-" + month + "-" + year;
					In_validation_date.setText(day + "-" + month + "-" + year);
					lit_dialog.cancel();
				}
			});
			break;
		case R.id.choose_image1:
			selectimagestore();
			break;
		default:
			break;
		}// switch
	}// On click

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes the screen; other items fall through to the framework and return its result.
		boolean backbutton = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			backbutton = super.onOptionsItemSelected(item);
			break;
		}
		return backbutton;
	}

	// This method checked the input was null or not in the mandatory field.
	public boolean checkinputs() {
		// Seven fields are required; the policy name and both towing fields are not, and text made
		// only of spaces still counts as filled since only equality with "" is tested.
		boolean report;
		if (!TextUtils.equals(In_agentname.getText().toString(),
				"")
				&& !TextUtils.equals(In_number.getText().toString(),
						"")
				&& !TextUtils.equals(In_cost.getText().toString(),
						"")
				&& !TextUtils.equals(In_company.getText().toString(),
						"")
				&& !TextUtils.equals(In_email.getText().toString(), "")
				&& !TextUtils.equals(In_phone.getText().toString(), "")
				&& !TextUtils.equals(In_validation_date.getText().toString(),
						"")) {
			report = true;
		} else {
			report = false;
		}
		return report;
	}

	/**
	 * Builds the reminder values for the insurance with the given reminder id and message.
	 */
	public ContentValues get_reminder_values(String id, String message) {
		// The reminder heading is the name then the number in brackets, so name "Car" and number
		// "A1" give "Car( A1 )".
		String heading_title = In_name.getText().toString() + "( "
				+ In_number.getText().toString() + " )";
		ContentValues val = new ContentValues();
		val.put("unique_id", id);
		val.put("unique_identifier", "ins");
		val.put("heading_tile", heading_title);
		val.put("schedulebefore", "1");
		val.put("last_date", pickeddate);
		val.put("message", message);
		return val;
	}

	// Check the Button Status
	public int checkstatus() {
		// The tag holds a boxed resource id; null yields 0, which equals neither R.string.save nor
		// R.string.update.
		Integer integer = (Integer) saveData.getTag();
		return integer == null ? 0 : integer;
	}

	/**
     * This method saved the filled details to the database.
     */
	public void filled_data(boolean success) {
		int remind_insurance_id = 0;
		String image_name;
		Itype = vehicleSelect.getSelectedItem().toString();
		// Read back from the form, so an update that keeps the date still gives its reminder one.
		pickeddate = In_validation_date.getText().toString();
		// The picture file is named from the policy number, so changing the number on update
		// writes a new file under the new name. bmp is the image picked or loaded for this form,
		// or null, which writes the placeholder image.
		image_name = "Insurance_" + In_number.getText().toString();
		File file = fileoperation.getFile(image_name);
		// The picture is written before the record, using bmp or, when it is null, the
		// loading_image resource.
		FileUtils.writeFile(this, bmp, file, R.drawable.loading_image);
		ContentValues values = new ContentValues();
		values.put("insurance_name", In_name.getText()
				.toString());
		values.put("insurance_number", In_number.getText()
				.toString());
		values.put("insurance_validity_date",
				In_validation_date.getText().toString());
		values.put("insurance_agentname", In_agentname.getText()
				.toString());
		values.put("insurance_email", In_email.getText()
				.toString());
		values.put("insurance_phone_no", In_phone.getText()
				.toString());
		values.put("insurance_company_name", In_company
				.getText().toString());
		values.put("insurance_cost", In_cost.getText()
				.toString());
		values.put("insurance_image_name", image_name);
		values.put("insurance_towing_cname",
				In_towing_cname.getText().toString());
		values.put("insurance_towing_phno",
				In_towing_phnno.getText().toString());
		values.put("schedule", "1");
		buttonchange = checkstatus();
		// The same message text is used for both a new and an updated reminder.
		String messagepass = "Insurance: " + In_name.getText().toString()
				+ "( " + In_number.getText().toString()
				+ " )'s validity is going to over. Please reschedule it!";
		if (buttonchange == R.string.save) {
			// addInsuranceInfo's returned int is taken as the new record id; the reminder gets
			// that id plus 100, so a returned 12 makes reminder "112".
			remind_insurance_id = dbModel.addInsuranceInfo(values,
					vehicle_IDS[(vehicleSelect.getSelectedItemPosition()) - 1]);
			ContentValues reminder_vals = get_reminder_values(
					String.valueOf(remind_insurance_id + 100), messagepass);
			dbModel.addreminder(reminder_vals);
			Log.d("TAG", "" + reminder_vals);
			Toast.makeText(getApplicationContext(),R.string.data_submit_successfully, Toast.LENGTH_LONG).show();
		} else {
			// Resetting the tag here makes the next add open in save mode.
			saveData.setTag(R.string.save);
			values.put("insurance_id", unique_insurance_id);
			// Update reuses the id of the list item last tapped (unique_insurance_id), plus the same
			// 100 offset, so Updatereminder targets the reminder created on save.
			remind_insurance_id = Integer.parseInt(unique_insurance_id) + 100;
			updateinsurancedata(values);
			ContentValues reminder_vals = get_reminder_values(
					String.valueOf(remind_insurance_id), messagepass);
			Log.d("TAG", "" + reminder_vals);
			dbModel.Updatereminder(reminder_vals);
			Toast.makeText(getApplicationContext(),R.string.data_update_successfully, Toast.LENGTH_LONG).show();
		}
		// clear Insurance Forms of Details.
		clearform();
		// showform back to 1 lets spinner selections load the list again.
		if(showform ==2){
			showform =showform -1;
		}
		if (insurancelistdata.size() > 0) {
			insurancelistdata.clear();
		}
		// Reloading from the database shows the inserted or updated row, with its stored id, for
		// later taps.
		insurancelistdata = dbModel
				.getInsuranceData_byVehicleID(vehicle_IDS[(vehicleSelect
						.getSelectedItemPosition()) - 1]);
		showinglistview();
	}
	/**This method checked the Already Permission Given to the App Manually by the user.
     *
     */
    public boolean hasPermissions(Context context, String... permissions) {
        // Below API 23 permissions are granted at install, so the method returns true; a null
        // context or array also returns true, and the first permission not granted returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
            	Log.e("TAG",permission+" Permission is : "+ContextCompat.checkSelfPermission(this,permission));
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                	Log.e("TAG","Permission is taked. : "+permission);
                    return false;
                }
            }
        }
        return true;
    }
    /**This method handled the result of the permission request
     * and informed the user when some permission was denied.
     */
    @Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		Log.e("TAG", "onRequest Permission Result called");
		switch (requestCode) {
			case PERMISSION_ALL: {
				// Every entry starts as granted and is overwritten only by the returned results;
				// GET_ACCOUNTS is not in PERMISSIONS, so it normally stays granted, and an empty
				// result array, as from a cancelled request, leaves all granted and shows no
				// toast.
				Map<String, Integer> perms = new HashMap<>();
				// Initial
				perms.put(android.Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
				perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
				perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
				perms.put(android.Manifest.permission.GET_ACCOUNTS, PackageManager.PERMISSION_GRANTED);
				// Fill with results
				for (int i = 0; i < permissions.length; i++)
					perms.put(permissions[i], grantResults[i]);
				// Check that all permissions were granted
				if (perms.get(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
						&& perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
						&& perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
						&& perms.get(android.Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
				} else {
					Toast.makeText(this, "Some Permission is Denied", Toast.LENGTH_SHORT).show();
				}
			}
			break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
    /**
     * Used for Selecting Image from the Gallery and Also Taking Image from the camera.
     * Opens the image source choice in an AlertDialog.
     */
	public void selectimagestore() {
		if (hasPermissions(this, PERMISSIONS)) {
			Resources resources = getResources();
			// The listener compares the tapped label text with these strings, so the labels decide
			// the action, not their order.
			final CharSequence[] options = {resources.getString(R.string.Take_Photo), resources.getString(R.string.Choose_from_Gallery), resources.getString(R.string.Cancel) };
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(resources.getString(R.string.Add_Photo));
			builder.setItems(options, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					if (options[item].equals(resources.getString(R.string.Take_Photo))) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// Request code 2 marks the camera and 1 the gallery; onActivityResult
						// branches on these values.
						startActivityForResult(intent, 2);
					} else if (options[item].equals(resources.getString(R.string.Choose_from_Gallery))) {
						Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intent, 1);
					} else if (options[item].equals(resources.getString(R.string.Cancel))) {
						dialog.dismiss();
					}
				}
			});
			Dialog d = builder.show();
			// The divider and title views are looked up by framework resource names; a dialog theme
			// without a title divider leaves the divider uncoloured.
			int dividerId = d.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
			// findViewById returns null when the divider is absent, hence the check before
			// colouring.
			View divider = d.findViewById(dividerId);
			if (divider != null)
				divider.setBackgroundColor(Color.parseColor("#191970"));

			int textViewId = d.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
			TextView tv = d.findViewById(textViewId);
			tv.setTextColor(Color.parseColor("#191970"));
		}else{
			// PERMISSION_ALL is the case handled in onRequestPermissionsResult. The image chooser
			// is not opened after a grant; the user must tap the button again.
			ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
		}




	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture keeps the previous bmp and image.
		if (resultCode == RESULT_OK) {
			if (data != null) {
				if (requestCode == 1) { //Gallery
					Uri selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					// The gallery result is resolved to a file path through the DATA column;
					// picturePath is null when the cursor has no row or lacks that column.
					Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picturePath = cursor.getCount() > 0 && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
					cursor.close();
					BitmapFactory.Options options = new BitmapFactory.Options();
					// BitmapFactory rounds inSampleSize down to a power of two, so 3 acts as 2 and
					// halves each side: 4000 by 3000 decodes to 2000 by 1500.
					options.inSampleSize = 3;
					bmp = BitmapFactory.decodeFile(picturePath, options);
				}
				if (requestCode == 2) { // Taking Picture from the camera option.
					// Without EXTRA_OUTPUT the camera returns a small thumbnail bitmap in the
					// "data" extra.
					bmp = (Bitmap) data.getExtras().get("data");
				}
				Log.d("bitmap", "" + bmp);
				licence_image.setVisibility(View.VISIBLE);
				licence_image.setImageBitmap(bmp);
				licence_image.setAnimation(anim_fade_in);
				// The label shows the name built from the current policy number; filled_data
				// rebuilds the name itself when saving.
				In_license_image.setText("Insurance_"+ In_number.getText().toString());
			}
		}
	}

	/**
     * This method updated the insurance data in to the database table
     */
	public void updateinsurancedata(ContentValues vals) {
		// vals carries the insurance_id filled_data put in, alongside the edited fields.
		dbModel.updateInsuranceInfo(vals);
		Log.d("TAG", "" + vals);
	}

	/**
     * This method deleted the insurance data from the database table
     */
	public void deleteinsurancedata(String id) {
		// The database row goes first; the reminder is deleted afterwards by the caller.
		dbModel.deleteInsuranceData(id);
		// The adapter is notified only while the list still holds items; the caller removes the
		// row from insurancelistdata after this call and notifies it again.
		if (insurancelistdata.size() > 0) {
			Log.d("TAG", "" + insurancelistdata);
			mlistview.invalidate();
			insuranceApdterclass.notifyDataSetChanged();	
		}
	}

	/**
     * This method validated the email address.
     */
	public boolean emailaddressvalidation(String matchemail) {
		emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
		return matchemail.matches(emailPattern);
	}
	/**
     * This method validated the Phone Number Input.
     */
	public boolean phonenumbervalidation(String number) {
		// Only the length is checked, 5 to 13 characters inclusive, and any characters count:
		// "12345" passes, "1234" fails.
		if (number.length() < 5 || number.length() > 13) {
			return false;
		} else {
			return true;
		}
	}

	/**
     * This method Cleared the Contents of the form.
     */
	public void clearform() {
		// Dropping bmp means the next save writes the placeholder unless a new picture is picked.
		bmp = null;
		In_cost.setText("");
		In_number.setText("");
		In_company.setText("");
		In_agentname.setText("");
		In_email.setText("");
		In_phone.setText("");
		In_validation_date.setText("");
		licence_image.setImageBitmap(null);
		licence_image.setVisibility(View.GONE);
		In_towing_cname.setText("");
		In_name.setText("");
		In_towing_phnno.setText("");
		In_license_image.setText("");
		vehicleSelect.setClickable(true);
	}

	/**
     * This method displayed the details in the List view with the help of
     * custom Adapter class
     */
	public void showinglistview() {
		Log.d("IsuranceData", "" + insurancelistdata);
		No_Insurance.setVisibility(View.GONE);
		list_layout.setVisibility(View.VISIBLE);
		opt_layout.setVisibility(View.GONE);
		formlayout.setVisibility(View.GONE);
		// A fresh adapter is built each time because checklistdata and filled_data replace the
		// list reference, and an old adapter would keep the old list.
		insuranceApdterclass = new InsuranceAdpaterClass(
				this.getApplicationContext(), insurancelistdata);
		mlistview.setAdapter(insuranceApdterclass);
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The id and position stored here are the only link from the option buttons to a
				// row.
				unique_insurance_id = insurancelistdata.get(position)
						.getAsString("insurance_id");
				unique_insurance_position = position;
				mlistview.setItemChecked(position, true);
				mlistview.setSelection(position);
				opt_layout.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
     * This method sets and the data in the form.
     * @param vals
     */
	public void datafilledUp(ContentValues vals) {
		In_name.setText(
				vals.getAsString("insurance_name"));
		In_number.setText(vals.getAsString("insurance_number"));
		In_agentname.setText(vals.getAsString(
				"insurance_agentname"));
		In_company.setText(vals.getAsString(
				"insurance_company_name"));
		In_cost.setText(vals.getAsString("insurance_cost"));
		In_validation_date.setText(vals.getAsString(
				"insurance_validity_date"));
		In_email.setText(vals.getAsString("insurance_email"));
		In_phone.setText(vals.getAsString(
				"insurance_phone_no"));
		In_towing_cname.setText(vals.getAsString(
				"insurance_towing_cname"));
		In_towing_phnno.setText(vals.getAsString(
				"insurance_towing_phno"));
		In_license_image.setText(vals.getAsString(
				"insurance_image_name"));
		// Loads the stored picture by its saved name, with loading_image as the fallback; keeping
		// it in bmp means an update rewrites the same picture unless another is picked.
		File file = fileoperation.getFile(In_license_image.getText().toString());
		bmp = FileUtils.readFromFile(this, file, R.drawable.loading_image);
		licence_image.setVisibility(View.VISIBLE);
		licence_image.setImageBitmap(bmp);
	}
	@Override
	public Object onRetainNonConfigurationInstance() {
		// The framework hands this object to getLastNonConfigurationInstance in the next
		// instance's onCreate.
		return bmp;
	}

    @Override
	protected void onSaveInstanceState(Bundle outState) {
		String image_name;
		// The image name is rebuilt from the current number rather than read from the label, so
		// the restored label follows any edit to the number.
		image_name = "Insurance_"+ In_number.getText().toString();
		outState.putString("insurance_name", In_name.getText()
				.toString());
		outState.putString("insurance_number", In_number.getText()
				.toString());
		outState.putString("insurance_validity_date",
				In_validation_date.getText().toString());
		outState.putString("insurance_agentname", In_agentname.getText()
				.toString());
		outState.putString("insurance_email", In_email.getText()
				.toString());
		outState.putString("insurance_phone_no", In_phone.getText()
				.toString());
		outState.putString("insurance_company_name", In_company
				.getText().toString());
		outState.putString("insurance_cost", In_cost.getText()
				.toString());
		outState.putString("insurance_image_name",image_name);
		outState.putString("insurance_towing_cname",
				In_towing_cname.getText().toString());
		outState.putString("insurance_towing_phno",
				In_towing_phnno.getText().toString());
		// The static showform is saved with the save tag and the tapped id, so a form recreated in
		// update mode still updates that row.
		outState.putInt("showform", showform);
		outState.putInt("savetag", checkstatus());
		outState.putString("insurance_id", unique_insurance_id);
		super.onSaveInstanceState(outState);
	}
	
	
	
}
