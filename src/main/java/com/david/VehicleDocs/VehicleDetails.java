/*
 * Lists the stored vehicles and offers a form to add or edit one, with a year dialog, a test-date
 * dialog and a licence photo taken by camera or picked from the gallery. A valid save writes the
 * photo to a file named from the vehicle number, inserts or updates the vehicle row through
 * DBModel, adds or updates a reminder whose id is the vehicle id plus 1000, then reloads the list
 * from the database. The save button's tag, R.string.save or R.string.update, decides between
 * insert and update; the update button sets it before reusing the add-new path, and an update
 * resets it to save. Tapping a list row records the row's id and position, which the update and
 * delete buttons then use. On recreation the form text, showform, the mode tag and the edited id
 * come back from the bundle, while the bitmap comes back through the retained non-configuration
 * instance.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.david.VehicleDocs.Adapters.VehicleAdpterclass;
import com.david.VehicleDocs.Utils.FileOpt;
import com.david.VehicleDocs.Utils.FileUtils;
import com.david.VehicleDocs.db.DBModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * One onClick method handles every button and clickable text view registered in onCreate,
 * dispatching on the view id.
 */
public class VehicleDetails extends Activity implements View.OnClickListener {
    /**
     * Static, so the value outlives the activity instance and is shared by every instance. It is 1
     * while the list shows and 2 while the form shows; onCreate starts it at 1, onClick only moves
     * it between those two values, and it is saved to the bundle so a recreated activity reopens
     * the form.
     */
    static int showform = 1;
    /**
     * Spinner listeners copy the chosen label into vtype and cmiles; save and onSaveInstanceState
     * read the selection again straight from the spinners.
     */
    Spinner vehicleType, caremiles;
    EditText vehiclenumber, miles1, miles2;
    /**
     * datepickr holds the test date as day-month-year text, mfgyear holds the text "Year: N", and
     * licenceImage holds the image file name.
     */
    TextView datepickr, mfgyear, licenceImage;
    /**
     * Reassigned from the date dialog's layout each time the date field is clicked.
     */
    DatePicker datePicker;
    DatePicker datePicker1;
    /**
     * pickeddate is the test date text and is also the reminder's last_date; pickeddate1 is the
     * manufacture year text.
     */
    String pickeddate = "", pickeddate1 = "";
    /**
     * lit_dialog holds the date picker and lit_dialog1 the year picker; both are built once in
     * onCreate and shown again on each click.
     */
    Dialog lit_dialog, lit_dialog1;
    /**
     * savedata's tag holds R.string.save or R.string.update and selects insert or update when the
     * form is saved.
     */
    Button savedata, chooseImage, addnew, optdelete, optupdate;
    ImageView lic_image;
    /**
     * Current licence image: set by a camera or gallery result, by a restore, or by loading a row
     * for editing; clearform sets it back to null.
     */
    Bitmap bmp = null;
    DBModel dbModel;
    /**
     * Only one of the list, the empty-data text and the form is visible at a time; operationlayout
     * appears only after a row is tapped.
     */
    LinearLayout listlayout, operationlayout;
    ScrollView formlayout;
    TextView no_data_found;
    Animation anim_fade_in;
    String vtype, cmiles, myear;
    NumberPicker numberPicker;
    ListView mlistview;
    /**
     * Rows from DBModel, one ContentValues per vehicle, keyed by the column names used in the save
     * branch plus vehicle_id.
     */
    ArrayList<ContentValues> vehiclesdata;
    int rlenght;
    VehicleAdpterclass vehicleAdpterclass;
    /**
     * Both are set by a row tap; the position picks the row for update and delete, and the id is
     * used by an update save and is stored in the bundle.
     */
    String unique_vehicle_id;
    int unique_vehicle_position;
    /**
     * Built with the folder name DataFiles and asked for one File per image name, for both writing
     * and reading the licence image.
     */
    FileOpt fileoperation;
    /**
     * PERMISSION_ALL is the request code matched in onRequestPermissionsResult; PERMISSIONS must
     * all be held before the photo chooser opens.
     */
    final int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_details);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setTitle(R.string.Vehicle_details);

        operationlayout = findViewById(R.id.optionlayout);
        optdelete = findViewById(R.id.deletebutton);
        optupdate = findViewById(R.id.updatebutton);
        optdelete.setOnClickListener(VehicleDetails.this);
        optupdate.setOnClickListener(VehicleDetails.this);
        // The delete and update buttons stay hidden until a list row is tapped.
        operationlayout.setVisibility(View.GONE);

        vehiclesdata = new ArrayList<ContentValues>();

        dbModel = DBModel.getInstance(getApplicationContext());

        anim_fade_in = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in);

        listlayout = findViewById(R.id.recoredlistlayout);

        formlayout = findViewById(R.id.formlayout);
        formlayout.setVisibility(View.GONE);

        no_data_found = findViewById(R.id.no_data);
        mlistview = findViewById(R.id.vehiclelist);
        vehiclesdata = dbModel.getAllVehiclesData();


        // With no stored vehicles the empty-data text shows instead of the list.
        if (vehiclesdata.size() > 0) {
            showinglistview();
        } else {
            no_data_found.setVisibility(View.VISIBLE);
            listlayout.setVisibility(View.GONE);
        }

        fileoperation = new FileOpt(getApplicationContext(), "DataFiles");
        lic_image = findViewById(R.id.licence_image);

        lic_image.setVisibility(View.GONE);
        addnew = findViewById(R.id.addnew);
        addnew.setOnClickListener(VehicleDetails.this);
        savedata = findViewById(R.id.save_data1);
        savedata.setOnClickListener(VehicleDetails.this);
        // A fresh screen starts in insert mode; checkstatus reads this tag back.
        savedata.setTag(R.string.save);

        chooseImage = findViewById(R.id.choose_image);
        chooseImage.setOnClickListener(VehicleDetails.this);

        datepickr = findViewById(R.id.datechoose);
        datepickr.setOnClickListener(VehicleDetails.this);

        licenceImage = findViewById(R.id.licence_image_text);


        // Each dialog gets no title and a transparent window background; its save button listener
        // is attached each time the dialog is opened in onClick.
        lit_dialog = new Dialog(this);
        lit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lit_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        lit_dialog.setContentView(R.layout.dialogdatepickr);

        lit_dialog1 = new Dialog(this);
        lit_dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lit_dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        lit_dialog1.setContentView(R.layout.disalogyearpicker);

        vehicleType = findViewById(R.id.vehicletype_spinner);
        vehicleType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                vtype = adapterView.getItemAtPosition(pos).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The manufacture year is a TextView that opens the year dialog, not a real spinner.
        mfgyear = findViewById(R.id.mfgyear_spinner);
        mfgyear.setOnClickListener(VehicleDetails.this);

        caremiles = findViewById(R.id.vehicle_care_spinner);
        caremiles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                cmiles = adapterView.getItemAtPosition(pos).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        vehiclenumber = findViewById(R.id.vehicle_num);
        miles1 = findViewById(R.id.miles);
        miles2 = findViewById(R.id.miles_care);

        // A new screen starts on the list; the bundle below reopens the form if it was open.
        showform = 1;
        // Only a bundle saved while the form was showing (showform 2) restores the form; otherwise
        // the list state from above stands.
        if (savedInstanceState != null) {
            Log.d("savInstanceState", "Inside" + savedInstanceState.getInt("showform"));
            if (savedInstanceState.getInt("showform") == 2) {
                // The static counter was set to 1 above, so it is raised from 1 and never goes past
                // 2.
                if (showform == 1) {
                    showform += 1;
                }
                formlayout.setVisibility(View.VISIBLE);
                operationlayout.setVisibility(View.GONE);
                listlayout.setVisibility(View.GONE);
                no_data_found.setVisibility(View.GONE);
                Log.d("save value", "trues");
                mfgyear.setText(savedInstanceState.getString("vehicle_mfg_date"));
                datepickr.setText(savedInstanceState.getString("vehicle_test_date"));
                miles1.setText(savedInstanceState.getString("vehicle_milese"));
                miles2.setText(savedInstanceState.getString("vehicle_mailes_extra"));
                vehiclenumber.setText(savedInstanceState.getString("vehicle_no"));
                licenceImage.setText(savedInstanceState.getString("vehicle_image_name"));
                // getspinnerindex returns 0, the placeholder entry, when the saved label is not in
                // the array.
                vehicleType.setSelection(getspinnerindex(getResources().getStringArray(R.array.Vehicle_type), savedInstanceState.getString("vehicle_type")));
                caremiles.setSelection(getspinnerindex(getResources().getStringArray(R.array.Vehicle_care), savedInstanceState.getString("vehicle_care_per_miles")));
                // The save or update mode, the row being edited and the picked image carry over.
                savedata.setTag(savedInstanceState.getInt("savetag"));
                savedata.setText(savedInstanceState.getInt("savetag"));
                unique_vehicle_id = savedInstanceState.getString("vehicle_id");
                // Returns the bitmap handed out by onRetainNonConfigurationInstance; it is null
                // when there was no image.
                bmp = (Bitmap) getLastNonConfigurationInstance();
                if (bmp != null) {
                    lic_image.setVisibility(View.VISIBLE);
                    lic_image.setImageBitmap(bmp);
                }
            }
        }
    }


    /**
     * The action bar's home button closes the activity; other items go to the framework.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean param;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                param = true;
                break;
            default:
                param = super.onOptionsItemSelected(item);
                break;
        }
        return param;
    }

    /**
     * Dispatches every registered click by view id; the cases share the form, list and dialog
     * state held in the fields.
     */
    public void onClick(View view) {
        int buttonchange;
        switch (view.getId()) {
            case R.id.addnew:
                // showform moves to 2 only from 1, so repeated taps keep it at 2.
                if (showform == 1){
                    showform+=1;
                }
                Log.d("in addnew",""+showform);
                // The form is cleared first; the update path fills it in only after this click has
                // run.
                clearform();
                operationlayout.setVisibility(View.GONE);
                no_data_found.setVisibility(View.GONE);
                listlayout.setVisibility(View.GONE);
                formlayout.setVisibility(View.VISIBLE);
                formlayout.setAnimation(anim_fade_in);

                // The label follows the tag, so a click made through the update button reads
                // update and a plain add-new click reads save.
                buttonchange = checkstatus();
                if (buttonchange == R.string.save) {
                    savedata.setText(getResources().getString(R.string.save));
                } else {
                    savedata.setText(getResources().getString(R.string.update));
                }

                break;
            case R.id.updatebutton:
                operationlayout.setVisibility(View.GONE);
                // Order matters: the tag must be update before performClick sets the label, and
                // datafilledUp must run after performClick, whose clearform would otherwise wipe
                // the filled fields.
                savedata.setTag(R.string.update);
                addnew.performClick();
                datafilledUp(vehiclesdata.get(unique_vehicle_position));
                break;
            case R.id.deletebutton:
                // reminder ids are derived from the vehicle id (+1000, seasonal a further +9000)
                int vehicle_id_reminder = Integer.parseInt(vehiclesdata.get(unique_vehicle_position).getAsString("vehicle_id")) + 1000;
                deletevehicledata(vehiclesdata.get(unique_vehicle_position).getAsString("vehicle_id"));
                dbModel.deleteReminder(String.valueOf(vehicle_id_reminder));
                dbModel.deleteSeasonalReminder(String.valueOf(vehicle_id_reminder + 9000));
                // The row is removed from the list after deletevehicledata notified the adapter,
                // so the list view is notified again here.
                vehiclesdata.remove(unique_vehicle_position);
                vehicleAdpterclass.notifyDataSetChanged();
                // Deleting the last row switches to the empty-data text.
                if (vehiclesdata.size() == 0) {
                    no_data_found.setVisibility(View.VISIBLE);
                    listlayout.setVisibility(View.GONE);
                }
                operationlayout.setVisibility(View.GONE);
                break;
            case R.id.mfgyear_spinner:
                // Each opening resets the picker to the range 1950 to 2080, sets it to the current
                // year and attaches a new save listener.
                lit_dialog1.show();
                Button savedate1 = lit_dialog1.findViewById(R.id.saveyear);
                this.numberPicker = lit_dialog1.findViewById(R.id.yearPicker1);
                this.numberPicker.setMaxValue(2080);
                this.numberPicker.setMinValue(1950);
                Calendar today = Calendar.getInstance();
                int year = today.get(Calendar.YEAR);
                this.numberPicker.setValue(year);
                savedate1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The stored text keeps the "Year: " prefix, and that text is what gets
                        // saved in vehicle_mfg_date.
                        pickeddate1 = "Year: "+String.valueOf(numberPicker.getValue());
                        mfgyear.setText(pickeddate1);
                        lit_dialog1.cancel();
                    }
                });

                break;
            case R.id.datechoose:
                lit_dialog.show();

                Button savedate = lit_dialog.findViewById(R.id.savedate);
                this.datePicker = lit_dialog.findViewById(R.id.datePicker1);
                // Text such as "5-3-Y" splits into day 5 and month 3, and updateDate receives
                // month 2 because DatePicker counts months from 0; an empty field leaves the
                // picker on its current date.
                if (!datepickr.getText().toString().equals("")) {
                    String[] fixeddate = datepickr.getText().toString().split("-");
                    int day = Integer.valueOf(fixeddate[0]);
                    int month = Integer.valueOf(fixeddate[1]);
                    int year1 = Integer.valueOf(fixeddate[2]);
                    datePicker.updateDate(year1, month - 1, day);
                }
                savedate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int day = datePicker.getDayOfMonth();
                        // Adds 1 to turn the picker's 0-based month into the calendar month shown
                        // in the text.
                        int month = datePicker.getMonth() + 1;
                        int year = datePicker.getYear();
                        // Day and month carry no zero padding, so day 5 of month 3 becomes "5-3-"
                        // followed by the year.
                        pickeddate = day + "-" + month + "-" + year;
                        datepickr.setText(day + "-" + month + "-" + year);
                        lit_dialog.cancel();
                    }
                });
                break;

            case R.id.choose_image:
                selectimagestore();
                break;

            case R.id.save_data1:
                // checkinputs decides from the current widget values; if any field is missing,
                // nothing is written and the form stays open.
                boolean isFormFilled = checkinputs();
                if (!isFormFilled) {
                    Toast.makeText(getApplicationContext(), R.string.fill_form_completely, Toast.LENGTH_LONG).show();
                } else {

                    // The saved values are read from the widgets at save time, not from the
                    // listener copies.
                    vtype = vehicleType.getSelectedItem().toString();
                    cmiles = caremiles.getSelectedItem().toString();
                    pickeddate = datepickr.getText().toString();
                    pickeddate1 = mfgyear.getText().toString();

                    // The file name is built from the vehicle number typed now, so editing the
                    // number stores the image under a new name.
                    String image_name = "vehicle_"+vehiclenumber.getText();
                    File file = fileoperation.getFile(image_name);
                    FileUtils.writeFile(this,bmp,file,R.drawable.loading_image);

                    ContentValues values = new ContentValues();
                    values.put("vehicle_type", vtype);
                    values.put("vehicle_mfg_date", pickeddate1);
                    values.put("vehicle_no", vehiclenumber.getText().toString());
                    values.put("vehicle_test_date", pickeddate);
                    values.put("vehicle_milese", miles1.getText().toString());
                    values.put("vehicle_mailes_extra", miles2.getText().toString());
                    values.put("vehicle_care_per_miles", cmiles);
                    values.put("vehicle_image_name", image_name);
                    values.put("schedule", "1");

                    buttonchange = checkstatus();
                    String messagepass = "Vehicle: " + vtype + "( " + vehiclenumber.getText().toString() + " )" + "'s paper validity is going to over. Please reschedule it!";
                    Log.d("message for reminder", messagepass);
                    // Insert: addVehicleInfo returns the new vehicle id, and the reminder gets
                    // that id plus 1000, so vehicle 7 gets reminder 1007.
                    if (buttonchange == R.string.save) {
                        int reminder_vehicle_id = dbModel.addVehicleInfo(values);
                        ContentValues reminder_vals = get_reminder_values(String.valueOf(reminder_vehicle_id + 1000), messagepass);
                        Log.d("reminder Dat", reminder_vals+"");
                        dbModel.addreminder(reminder_vals);
                        Toast.makeText(getApplicationContext(), R.string.data_submit_successfully, Toast.LENGTH_LONG).show();
                    } else {
                        int reminder_vehicle_id = Integer.parseInt(unique_vehicle_id) + 1000;
                        savedata.setTag(R.string.save);
                        values.put("vehicle_id", unique_vehicle_id);
                        updatevehicledata(values);
                        ContentValues reminder_vals = get_reminder_values(String.valueOf(reminder_vehicle_id), messagepass);
                        Log.d("reminder Dat", reminder_vals+"");
                        dbModel.Updatereminder(reminder_vals);
                        Toast.makeText(getApplicationContext(), R.string.data_update_successfully, Toast.LENGTH_LONG).show();
                    }
                    // After either branch the form is cleared, the list is reloaded from the
                    // database, showform goes back to 1 and the list is shown again.
                    clearform();
                    if (vehiclesdata.size() > 0) {
                        vehiclesdata.clear();
                    }
                    vehiclesdata = dbModel.getAllVehiclesData();
                    if (showform == 2) {
                        showform-=1;
                    }
                    Log.d("in savadatalast",""+showform);
                    showinglistview();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Builds a reminder row; the heading repeats vtype and the current vehicle number, and
     * last_date is pickeddate, so the save branch sets pickeddate before calling this.
     */
    public ContentValues get_reminder_values(String id, String message) {
        String heading_title = vtype + "( " + vehiclenumber.getText().toString() + " )";
        ContentValues val = new ContentValues();
        val.put("unique_id", id);
        val.put("unique_identifier", "vehi");
        val.put("heading_tile", heading_title);
        val.put("schedulebefore", "1");
        val.put("last_date", pickeddate);
        val.put("message", message);
        return val;
    }

    /**
     * Returns true below API 23 or when the context or the array is null; otherwise it returns
     * false at the first permission that is not granted.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        boolean param = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                Log.e("TAG", permission + " Permission is : " + ContextCompat.checkSelfPermission(this, permission));
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    Log.e("TAG", "Permission is taked. : " + permission);
                    param = false;
                    break;
                }
            }
        }

        return param;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("TAG", "onRequest Permission Result called");
        switch (requestCode) {
            case PERMISSION_ALL:
                Map<String, Integer> perms = new HashMap<>();
                perms.put(android.Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.GET_ACCOUNTS, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }

                if (perms.get(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || perms.get(android.Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(VehicleDetails.this, "Some Permission is Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Opens the photo source chooser only when all PERMISSIONS are held; otherwise it asks for
     * them with request code PERMISSION_ALL, and the user has to tap again after granting.
     */
    public void selectimagestore() {
        if (hasPermissions(this, PERMISSIONS)) {
            Resources resources = VehicleDetails.this.getResources();
            // The tapped option is matched by its label text, so the three strings must be
            // distinct.
            final CharSequence[] options = {resources.getString(R.string.Take_Photo), resources.getString(R.string.Choose_from_Gallery), resources.getString(R.string.Cancel)};
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(resources.getString(R.string.Add_Photo));
            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (options[item].equals(resources.getString(R.string.Take_Photo))) {
                        // Request code 2 is the camera and 1 is the gallery; onActivityResult
                        // branches on these numbers.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, 2);
                    } else if (options[item].equals(resources.getString(R.string.Choose_from_Gallery))) {
                        Intent intent2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent2, 1);
                    } else if (options[item].equals(resources.getString(R.string.Cancel))) {
                        dialog.dismiss();
                    }
                }
            });
            Dialog chooser = builder.show();
            // The divider and title views are looked up by the framework's internal resource
            // names; a dialog theme without a title divider leaves the divider uncoloured.
            int dividerId = chooser.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = chooser.findViewById(dividerId);
            if (divider != null)
                divider.setBackgroundColor(Color.parseColor("#191970"));
            int textViewId = chooser.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
            TextView tv = chooser.findViewById(textViewId);
            tv.setTextColor(Color.parseColor("#191970"));


        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
    }

    /**
     * Loads the chosen image into bmp, shows it and sets the image label; the gallery result is
     * decoded from a file path and the camera result comes from the intent's data extra.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, or a missing intent, leaves the current bitmap
        // unchanged.
        if (resultCode != RESULT_OK || data == null) {
        } else {
            if (requestCode == 1) {
                Uri selectedImage = data.getData();
                // The DATA column holds the file path of the picked image.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                // The picked image's path is read from the first row of the content query.
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // An empty cursor or a missing column gives a null path.
                String picturePath = cursor.getCount() > 0 && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                cursor.close();

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Asks the decoder to subsample the image, which cuts its pixel count and memory
                // use.
                options.inSampleSize = 3;
                bmp = BitmapFactory.decodeFile(picturePath, options);
            }
            if (requestCode == 2) {
                Bundle bundle = data.getExtras();
                // Without an output location, the camera app returns a small bitmap in the data
                // extra.
                bmp = (Bitmap) bundle.get("data");
            }
            Log.d("bitmap", "" + bmp);
            lic_image.setVisibility(View.VISIBLE);
            lic_image.setImageBitmap(bmp);
            lic_image.setAnimation(anim_fade_in);
            // The label uses the vehicle number as it stands now; the save branch builds the name
            // again from the number at save time.
            String image_name = "vehicle_"+vehiclenumber.getText();
            licenceImage.setText(image_name);
        }
    }

    /**
     * Returns true only when neither spinner shows its placeholder and all five text fields are
     * non-empty; text made only of spaces counts as filled.
     */
    public boolean checkinputs() {
        boolean report;
        // The placeholder texts must match the first entries of the spinner arrays exactly.
        if (TextUtils.equals(vtype, "Choose vehicle type") || TextUtils.equals(mfgyear.getText().toString(), "") || TextUtils.equals(cmiles, "Choose vehicle care for few miles") || TextUtils.equals(vehiclenumber.getText().toString(), "") || TextUtils.equals(datepickr.getText().toString(), "") || TextUtils.equals(miles1.getText().toString(), "") || TextUtils.equals(miles2.getText().toString(), "")) {
            report = false;
        } else {
            report = true;
        }
        return report;
    }

    /**
     * Resets every field; the spinners go back to index 0, their placeholder entries.
     */
    public void clearform() {
        bmp = null;
        lic_image.setVisibility(View.GONE);
        vehiclenumber.setText("");
        miles1.setText("");
        miles2.setText("");
        vehicleType.setSelection(0);
        mfgyear.setText("");
        caremiles.setSelection(0);
        datepickr.setText("");
        licenceImage.setText("");
    }


    /**
     * Shows the list with a new adapter over vehiclesdata and sets a row tap to record the row's
     * id and position and show the update and delete buttons.
     */
    public void showinglistview() {
        Log.d("TAG",""+vehiclesdata);
        Log.d("in showinglistview",""+showform);
        rlenght = vehiclesdata.size();
        no_data_found.setVisibility(View.GONE);
        listlayout.setVisibility(View.VISIBLE);
        operationlayout.setVisibility(View.GONE);
        formlayout.setVisibility(View.GONE);
        vehicleAdpterclass = new VehicleAdpterclass(getApplicationContext(), vehiclesdata);
        mlistview.setAdapter(vehicleAdpterclass);
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                unique_vehicle_id = vehiclesdata.get(pos).getAsString("vehicle_id");
                unique_vehicle_position = pos;
                mlistview.setItemChecked(pos, true);
                mlistview.setSelection(pos);
                operationlayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Deletes the row in the database only; the caller removes it from vehiclesdata afterwards.
     */
    public void deletevehicledata(String id) {
        dbModel.deleteVehicleData(id);

        if (vehiclesdata.size() > 0) {
            Log.d("TAG",""+vehiclesdata);
            mlistview.invalidate();
            vehicleAdpterclass.notifyDataSetChanged();
        }
    }

    /**
     * Returns the save button's tag as a resource id, or 0 when there is no tag.
     */
    public int checkstatus() {
        Integer integer = (Integer) savedata.getTag();
        return integer == null ? 0 : integer;
    }

    public void updatevehicledata(ContentValues vals) {
        this.dbModel.updateVehicleData(vals);
        Log.d("TAG", "" + vals);
    }


    /**
     * Fills the form from one stored row and loads its image from the file named in
     * vehicle_image_name.
     */
    public void datafilledUp(ContentValues vals) {
        vehiclenumber.setText(vals.getAsString("vehicle_no"));
        miles1.setText(vals.getAsString("vehicle_milese"));
        miles2.setText(vals.getAsString("vehicle_mailes_extra"));
        vehicleType.setSelection(getspinnerindex(getResources().getStringArray(R.array.Vehicle_type), vals.getAsString("vehicle_type")));
        mfgyear.setText(vals.getAsString("vehicle_mfg_date"));
        caremiles.setSelection(getspinnerindex(getResources().getStringArray(R.array.Vehicle_care), vals.getAsString("vehicle_care_per_miles")));
        datepickr.setText(vals.getAsString("vehicle_test_date"));
        licenceImage.setText(vals.getAsString("vehicle_image_name"));

        File file = fileoperation.getFile(licenceImage.getText().toString());
        bmp = FileUtils.readFromFile(this,file,R.drawable.loading_image);
        lic_image.setVisibility(View.VISIBLE);
        lic_image.setImageBitmap(bmp);
    }

    /**
     * Returns the index of the first entry equal to compare, so a match at entries[2] gives 2; no
     * match gives 0, the placeholder.
     */
    public int getspinnerindex(String[] entries, String compare) {
        for (int i = 0; i < entries.length; i++) {
            if (compare.equals(entries[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Saves the form even while the list is showing; onCreate reads the values back only when
     * showform is 2. The image name is rebuilt from the vehicle number rather than taken from the
     * label.
     */
    protected void onSaveInstanceState(Bundle outState) {
        vtype = vehicleType.getSelectedItem().toString();
        cmiles = caremiles.getSelectedItem().toString();
        pickeddate = datepickr.getText().toString();
        pickeddate1 = mfgyear.getText().toString();
        String image_name = "vehicle_"+vehiclenumber.getText();
        outState.putString("vehicle_type", vtype);
        outState.putString("vehicle_mfg_date", pickeddate1);
        outState.putString("vehicle_no", vehiclenumber.getText().toString());
        outState.putString("vehicle_test_date", pickeddate);
        outState.putString("vehicle_milese", miles1.getText().toString());
        outState.putString("vehicle_mailes_extra", miles2.getText().toString());
        outState.putString("vehicle_care_per_miles", cmiles);
        outState.putString("vehicle_image_name", image_name);

        outState.putInt("showform", showform);
        outState.putInt("savetag", checkstatus());
        outState.putString("vehicle_id", unique_vehicle_id);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return bmp;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
