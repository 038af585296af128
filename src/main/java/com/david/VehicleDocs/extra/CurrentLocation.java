/*
 * Lets the user pick a location, either the device's current position or a typed address, shows it
 * on a map and returns it to the calling activity as the "locationfound" extra. When Play Services
 * are available, onCreate loads the map asynchronously. onMapReady then registers this activity
 * for location updates, and each onLocationChanged stores latLng and recenters the map while
 * current is 1. A typed address goes through getLotLongFromAddress, which geocodes it on a
 * background task, fills latLng1 and the text box, and places a marker. The done button either
 * geocodes the stored coordinates and finishes with the resolved address, or finishes at once with
 * the typed text.
 */
package com.david.VehicleDocs.extra;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.david.VehicleDocs.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the LocationListener passed to requestLocationUpdates and removeUpdates,
 * and the click listener for both buttons, so onClick dispatches by view id.
 */
public class CurrentLocation extends FragmentActivity implements LocationListener,View.OnClickListener {

    LocationManager locationManager;

    String provider;
    GoogleMap googleMap;
    /**
     * latLng holds the latest device fix from onLocationChanged; latLng1 holds the latest geocoded
     * point, read in onPostExecute.
     */
    LatLng latLng,latLng1;
    HashMap<String, String> hm;
    int status;
    SimpleAdapter adapter,adapter1;
    final int PLACES = 0;
    final int PLACES_DETAILS = 1;
    RadioGroup radiochoiceGroup;
    RadioButton radiochoiceButton;
    /**
     * Starts at 1 to match the manual-entry layout being hidden in onCreate, so the map follows
     * the device until another option is checked.
     */
    int current = 1;
    LinearLayout enterlocation_layout;
    Button btnDisplay,gobutton;
    EditText locationenter;
    /**
     * Set in onPreExecute and cleared in onPostExecute; while it is true, calls to
     * getLotLongFromAddress are dropped without notice.
     */
    boolean mRunning = false;
    MarkerOptions markerOptions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locationlayout);

        radiochoiceGroup = findViewById(R.id.location_option);
        btnDisplay = findViewById(R.id.done);
        gobutton = findViewById(R.id.showlocation);

        enterlocation_layout = findViewById(R.id.enterlocationlayout);
        // Hidden at start because current starts at 1; the radio listener shows it when a manual
        // option is checked.
        enterlocation_layout.setVisibility(View.GONE);
        locationenter = findViewById(R.id.enterlocationtext);

        btnDisplay.setOnClickListener(this);
        gobutton.setOnClickListener(this);

        radiochoiceGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    public void onCheckedChanged(RadioGroup group,
                                                 int checkedId) {
                        // The mode is chosen by comparing the checked button's label with the
                        // current_location string, so any button with another label counts as
                        // manual entry.
                        radiochoiceButton = findViewById(checkedId);

                        if (!TextUtils
                                .equals(radiochoiceButton.getText().toString(),
                                        getResources().getString(
                                                R.string.current_location))) {
                            // Location is entered manually

                            enterlocation_layout.setVisibility(View.VISIBLE);
                            current = 2;

                        } else {

                            enterlocation_layout.setVisibility(View.GONE);
                            // current is 1 when "current location" is picked and 2 for manual
                            // entry, and onLocationChanged moves the camera only when it is 1. So
                            // the map follows the device only while current location is chosen.
                            current =1;

                        }

                    }
                });

        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
        // When Play Services are missing or unusable, only the error dialog is shown; no map
        // callback and no location updates are set up.
        if (status != ConnectionResult.SUCCESS) { // Google Play Services are not available

            int requestCode = 10;
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
            dialog.show();

        } else { // Google Play Services are available
            // Getting reference to the MapFragment of the layout
            MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
            // Location updates are registered only inside this callback, so onLocationChanged is
            // not called before googleMap is assigned.
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap Map) {
                    googleMap = Map;
                    // Turns on the map's own my-location layer, which is separate from the
                    // listener updates set up below.
                    googleMap.setMyLocationEnabled(true);

                    LocationManager locationManager = (LocationManager) getSystemService(
                            LOCATION_SERVICE);

                    // An empty Criteria sets no requirements, and passing true limits
                    // getBestProvider to providers that are currently enabled.
                    Criteria criteria = new Criteria();
                    String provider = locationManager.getBestProvider(criteria, true);
                    // With every provider switched off there is nothing to ask for a location.
                    if (provider == null)
                        return;

                    // The cached last fix goes through onLocationChanged so the map centers right
                    // away instead of waiting for the first update.
                    Location location = locationManager.getLastKnownLocation(provider);

                    if (location != null) {
                        onLocationChanged(location);
                    }

                    // Asks for updates at most about every 20000 ms with a minimum distance of 0
                    // m, so fixes keep arriving even when the device does not move.
                    locationManager.requestLocationUpdates(provider, 20000, 0, CurrentLocation.this);

                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The updates asked for in onMapReady stop with the screen.
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Getting latitude of the current location
        double latitude = location.getLatitude();

        // Getting longitude of the current location
        double longitude = location.getLongitude();
        Log.d("LAtitude", latitude + " " + longitude);
        // Creating a LatLng object for the current location
        latLng = new LatLng(latitude, longitude);
        // Showing the current location in Google Map
        if (current == 1) {
            // moveCamera jumps to the point, then animateCamera zooms to level 15 around it.
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));

            // Zoom in the Google Map
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
        }

    }

    /**
     * Required by LocationListener; provider status changes are not acted on here.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * s is either a typed address or "lat,lng" text. When isFinish is true, a successful lookup
     * also returns the address to the caller and closes the activity.
     */
    public void getLotLongFromAddress(final String s, final boolean isFinish) {
        if(!mRunning){
            // A new AsyncTask is built for each call because a task runs only once. onPreExecute
            // and onPostExecute run on the UI thread, so mRunning is only changed there.
            new AsyncTask<String, Void, String>() {

                @Override
                protected void onPreExecute() {
                    mRunning = true;
                }

                @Override
                protected String doInBackground(String... params) {

                    return fetchLocUsingGoogleMap(params[0]);

                }

                // Returns a readable address built from the first result and sets latLng1. It
                // returns null on a failed HTTP response, on a status other than "OK", or on an IO
                // or JSON error.
                private String fetchLocUsingGoogleMap(String address) {
                    try {
                        // The address is URL-encoded as UTF-8 so that spaces, commas and non-ASCII
                        // text survive inside the query string.
                        // The setting vehicledocs.geocode.host points the lookups at another server.
                        String mapUrl = System.getProperty("vehicledocs.geocode.host", "https://maps.google.com") + "/maps/api/geocode/json?address=" + URLEncoder.encode(address, "UTF-8") + "&ka&sensor=false";
                        OkHttpClient mClient= new OkHttpClient();
                        com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
                                .url(mapUrl)
                                .build();
                        // execute blocks until the reply arrives, which is acceptable here because
                        // this runs on the background thread.
                        com.squareup.okhttp.Response response = mClient.newCall(request).execute();
                        String data = readStream(response.body().byteStream());
                        if (response != null && response.isSuccessful()) {
                            JSONObject mapResponse = new JSONObject(data);
                            Log.d("mapResponse", mapResponse.toString());
                            // Only the first entry of results is used; any further matches are
                            // ignored.
                            if (TextUtils.equals(mapResponse.getString("status"), "OK")) {
                                double lng = ((JSONArray) mapResponse.get("results")).
                                        getJSONObject(0).getJSONObject("geometry").
                                        getJSONObject("location").getDouble("lng");
                                double lat = ((JSONArray) mapResponse.get("results")).
                                        getJSONObject(0).getJSONObject("geometry").
                                        getJSONObject("location").getDouble("lat");

                                JSONArray addCompo = ((JSONArray) mapResponse.get("results")).getJSONObject(0).getJSONArray("address_components");

                                String country = "";
                                String state = "";
                                String city = "";
                                String road = "";
                                String establishment = "";

                                // Each component is checked type by type. A later component with
                                // the same type overwrites an earlier one, so the last match wins.
                                for (int i = 0; i < addCompo.length(); i++) {

                                    JSONArray types = addCompo.getJSONObject(i).getJSONArray("types");

                                    for (int j = 0; j < types.length(); j++) {

                                        // There is no break here, so a component tagged
                                        // "establishment" still has its other types checked
                                        // against the cases below.
                                        if (TextUtils.equals(types.getString(j), "establishment")) {
                                            establishment = addCompo.getJSONObject(i).getString("long_name")+", ";

                                        }
                                        // The match is exact, so a type such as
                                        // "sublocality_level_1" does not fill road.
                                        if (TextUtils.equals(types.getString(j), "sublocality")) {
                                            road = addCompo.getJSONObject(i).getString("long_name")+", ";

                                            break;
                                        }
                                        if (TextUtils.equals(types.getString(j), "country")) {
                                            // Country gets no trailing ", " because it always
                                            // comes last in the returned string.
                                            country = addCompo.getJSONObject(i).getString("long_name");
                                            break;
                                        } else if (TextUtils.equals(types.getString(j), "administrative_area_level_1")) {
                                            // State uses short_name, while every other part uses
                                            // long_name.
                                            state = addCompo.getJSONObject(i).getString("short_name")+", ";
                                            break;
                                        } else if (TextUtils.equals(types.getString(j), "locality")) {
                                            city = addCompo.getJSONObject(i).getString("long_name")+", ";
                                            break;
                                        }
                                    }
                                }
                                // latLng1 is written on the background thread, and AsyncTask makes
                                // it visible to onPostExecute on the UI thread.
                                latLng1 = new LatLng(lat,lng);
                                // Example: components locality "Springfield",
                                // administrative_area_level_1 with short_name "IL" and country
                                // "United States", with no establishment or sublocality, give
                                // "Springfield, IL, United States".
                                return establishment.isEmpty()?road + city + state + country:establishment + road + city + state + country;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(String loc) {
                    // Cleared first, so a new lookup can start whether this one succeeded or not.
                    mRunning = false;
                    if (loc != null) {

                        locationenter.setText(loc);
                        markerOptions = new MarkerOptions();

                        markerOptions.position(latLng1);

                        markerOptions.title(loc);

                        // Removes earlier markers so only the newest result is shown.
                        googleMap.clear();
                        googleMap.addMarker(markerOptions);

                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng1));
                        googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
                        // Only the done button's path through sendreplyback passes true; the show
                        // button just previews the result.
                        if (isFinish) {
                            Intent resultIntent;
                            resultIntent = new Intent();
                            resultIntent.putExtra("locationfound", loc);
                            setResult(RESULT_OK, resultIntent);
                            finish();
                        }
                    } else {
                        Toast.makeText(CurrentLocation.this, R.string.txt_inavlid_location, Toast.LENGTH_SHORT).show();
                    }
                }

            }.execute(s);
        }
    }

    /**
     * Joins lines without separators, which is harmless for JSON. Bytes are decoded with the
     * platform default charset, and on an IOException the text read so far is returned.
     * try-with-resources needs API 19, hence the KITKAT annotation.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String readStream(InputStream in) {
        StringBuilder buf = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
            String line = null;
            while ((line = reader.readLine()) != null) {
                buf.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buf.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Geocodes the typed text and shows it on the map without closing the activity.
            case R.id.showlocation:
                String location = locationenter.getText().toString();

                // Only a fully empty box is rejected; text made only of spaces is still sent to
                // the geocoder.
                if (location == null || location.equals("")) {

                    Toast.makeText(getApplicationContext(), "Enter Location",
                            Toast.LENGTH_LONG).show();
                }
                else
                {
                    // The keyboard is hidden so the map with the new marker is not covered.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(locationenter.getWindowToken(), 0);
                    getLotLongFromAddress(location,false);
                }
                break;



            case R.id.done:
                int selectedId = radiochoiceGroup.getCheckedRadioButtonId();
                // If no option is checked, the id is -1 and findViewById returns null, which asks
                // for a choice like an empty label does.
                radiochoiceButton = findViewById(selectedId);

                if (radiochoiceButton == null || radiochoiceButton.getText().toString().equals("")
                        || TextUtils.equals(radiochoiceButton.getText()
                        .toString(), null)) {

                    Toast.makeText(getApplicationContext(),
                            "Choose any one option", Toast.LENGTH_LONG)
                            .show();
                } else {
                    // The choice is made by the checked button's label, not by current, so the two
                    // must agree for sendreplyback to geocode.
                    if (TextUtils.equals(radiochoiceButton.getText()
                                    .toString(), getResources().getString(
                            R.string.current_location))) {
                        // "Current" is used as a marker value that sendreplyback checks for. Typed
                        // text equal to "Current" is returned as typed, since current is 2 then.
                        sendreplyback("Current");
                    } else {

                        if (!locationenter.getText().toString().equals("")
                                && locationenter.getText().toString() == null) {
                            sendreplyback("IO Exception trying to get address");

                        } else {
                            // Typed text is returned as entered, not geocoded, even if the show
                            // button was never pressed.
                            sendreplyback(locationenter.getText().toString());

                        }
                    }
                }

                break;

            default:
                break;
        }

    }

    /**
     * With "Current" in current mode, the result is the geocoded address and finishing waits for
     * the lookup, so a failed lookup leaves the activity open with a toast. Any other value is
     * returned at once with RESULT_OK.
     */
    public void sendreplyback(String val) {

        Intent resultIntent;
        // Both checks are needed: typed text "Current" while current is 2 falls to the else branch
        // and is returned unchanged.
        if (val.equals("Current") && current == 1) {
            // The current position is sent as "lat,lng" text to the geocoder, so the caller gets a
            // readable address rather than raw coordinates. This needs latLng to be set by at
            // least one onLocationChanged call first; until then the location is invalid.
            if (latLng == null)
                Toast.makeText(CurrentLocation.this, R.string.txt_inavlid_location, Toast.LENGTH_SHORT).show();
            else
                getLotLongFromAddress(latLng.latitude+","+ latLng.longitude,true);
        }
        else {
            resultIntent = new Intent();
            resultIntent.putExtra("locationfound", val);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }
}
