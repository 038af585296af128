/*
 * Builds the home screen after replaying stored preferences and arming the reminder, then sends
 * each of four buttons to its screen. Only the location screen is started for a result, and its
 * "locationfound" extra fills the location text when it returns.
 */
package com.david.VehicleDocs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.david.VehicleDocs.Utils.FileUtils;
import com.david.VehicleDocs.extra.CurrentLocation;

/**
 * Launcher screen: replays the stored language, arms the daily reminder alarm and opens the
 * other screens.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Request code for the location screen; onActivityResult acts only on results that carry it.
	 */
	static final int PICK_LOCATION = 1;
	TextView location_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, so the preference is applied before the layout is inflated.
		new FileUtils().fetchpreference(this);
		FileUtils.StartReminder(this);
		setContentView(R.layout.home_screen);
		location_text = findViewById(R.id.location_text);
		findViewById(R.id.open_vehicle_details).setOnClickListener(this);
		findViewById(R.id.open_insurance_details).setOnClickListener(this);
		findViewById(R.id.open_set_schedule).setOnClickListener(this);
		findViewById(R.id.open_location).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.open_vehicle_details:
			startActivity(new Intent(this, VehicleDetails.class));
			break;
		case R.id.open_insurance_details:
			startActivity(new Intent(this, InsuranceDetails.class));
			break;
		case R.id.open_set_schedule:
			startActivity(new Intent(this, SetSchedule.class));
			break;
		case R.id.open_location:
			startActivityForResult(new Intent(this, CurrentLocation.class), PICK_LOCATION);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty return leaves the text unchanged, because this needs both RESULT_OK
		// and a non-null Intent.
		if (requestCode == PICK_LOCATION && resultCode == RESULT_OK && data != null) {
			location_text.setText(getString(R.string.location_found, data.getStringExtra("locationfound")));
		}
	}
}
