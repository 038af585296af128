/*
 * Runs CurrentLocation as the home screen starts it. Geocode lookups go to a local HTTP server
 * whose address is passed through the vehicledocs.geocode.host system property. Tests type a place
 * or feed GPS fixes through Robolectric's LocationManager shadow. awaitLookup waits for the
 * background lookup; the tests then read markers and the camera target from screen.googleMap, or
 * the result handed back to MainActivity.
 */
package com.david.VehicleDocs.extra;

import static com.david.VehicleDocs.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.david.VehicleDocs.MainActivity;
import com.david.VehicleDocs.R;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sun.net.httpserver.HttpServer;

import geocode.GeocodeServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CurrentLocationTest {
	HttpServer server;
	MainActivity home;
	ActivityController<CurrentLocation> controller;
	CurrentLocation screen;

	@Before
	public void open() throws Exception {
		// Port 0 lets the system choose a free port, which is read back from getAddress().
		server = new GeocodeServer("stubs/geocode/places.txt").start(0);
		System.setProperty("vehicledocs.geocode.host", "http://127.0.0.1:" + server.getAddress().getPort());
		// Granted before either screen starts, so CurrentLocation can register for location
		// updates during setup.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(home, R.id.open_location);
		// Built from the intent the home screen's button sent, so the screen gets the same extras
		// and result path as in use.
		controller = Robolectric.buildActivity(CurrentLocation.class, shadowOf(home).getNextStartedActivityForResult().intent).setup();
		screen = controller.get();
		// Runs what setup posted to the main looper before the tests act.
		idle();
	}

	@After
	public void close() {
		server.stop(0);
		// Cleared so no later test points at the stopped server.
		System.clearProperty("vehicledocs.geocode.host");
	}

	/** Lets the lookup's background thread answer, then runs its result on the main thread. */
	void awaitLookup() throws InterruptedException {
		// Polls up to 250 times at 20 ms, about 5 seconds. Each idle() lets the result posted to
		// the main thread run and clear mRunning.
		for (int i = 0; i < 250 && screen.mRunning; i++) {
			Thread.sleep(20);
			idle();
		}
		assertFalse("lookup did not finish", screen.mRunning);
	}

	void showLocation(String text) throws InterruptedException {
		click(screen, R.id.enter_location_option);
		type(screen, R.id.enterlocationtext, text);
		click(screen, R.id.showlocation);
		awaitLookup();
	}

	@Test
	public void typedPlaceIsMarkedOnTheMap() throws Exception {
		showLocation("Paris");
		// The typed text is replaced by the address the lookup matched.
		assertEquals("Paris, IDF, France", ((TextView) screen.findViewById(R.id.enterlocationtext)).getText().toString());
		assertEquals(1, screen.googleMap.getMarkers().size());
		MarkerOptions marker = screen.googleMap.getMarkers().get(0);
		assertEquals("Paris, IDF, France", marker.getTitle());
		assertEquals(48.8566, marker.getPosition().latitude, 1e-6);
		assertEquals(2.3522, screen.googleMap.getCameraTarget().longitude, 1e-6);
		assertFalse(screen.isFinishing());
	}

	@Test
	public void emptyOrUnknownPlaceShowsItsToast() throws Exception {
		click(screen, R.id.enter_location_option);
		// Empty text is refused with a toast before any lookup. An unknown place gets "Invalid
		// location" and no marker.
		click(screen, R.id.showlocation);
		assertEquals("Enter Location", ShadowToast.getTextOfLatestToast());
		showLocation("Atlantis");
		assertEquals("Invalid location", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.googleMap.getMarkers().isEmpty());
	}

	/** Updates come at most every 20 seconds: the clock moves on before each. */
	void moveDevice(double latitude, double longitude) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// The fix is stamped with both clocks as they stand after the advance.
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		idle();
	}

	@Test
	public void theMapFollowsTheDeviceOnlyUnderCurrentLocation() throws Exception {
		showLocation("Madrid");
		double madrid = screen.googleMap.getCameraTarget().latitude;
		// Under the typed option a device fix leaves the camera on Madrid. Once the
		// current-location option is chosen, the camera follows the next fix.
		moveDevice(52.51, 13.39);
		assertEquals(madrid, screen.googleMap.getCameraTarget().latitude, 1e-6);
		click(screen, R.id.current_location_option);
		moveDevice(51.5, -0.12);
		assertEquals(51.5, screen.googleMap.getCameraTarget().latitude, 1e-6);
	}

	@Test
	public void doneWithCurrentLocationReturnsTheDeviceAddressToTheHomeScreen() throws Exception {
		// No option was clicked, so current location is the mode the screen opens in.
		moveDevice(52.51, 13.39);
		assertEquals(52.51, screen.googleMap.getCameraTarget().latitude, 1e-6);
		click(screen, R.id.done);
		// Done looks up the fix's address on the background thread, so the result is only set
		// after the wait.
		awaitLookup();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		Intent result = shadowOf(screen).getResultIntent();
		assertEquals("Berlin, BE, Germany", result.getStringExtra("locationfound"));
		// The result is handed to the home screen by hand, which prefixes it with "Location: ".
		shadowOf(home).receiveResult(new Intent(home, CurrentLocation.class), Activity.RESULT_OK, result);
		assertEquals("Location: Berlin, BE, Germany", ((TextView) home.findViewById(R.id.location_text)).getText().toString());
	}

	@Test
	public void doneBeforeAnyFixSaysTheLocationIsInvalid() {
		// Without any fix, Done shows the toast and the screen stays open.
		click(screen, R.id.done);
		assertEquals("Invalid location", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void locationUpdatesStopWithTheScreenAndNeedAProvider() {
		LocationManager locations = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
		assertTrue(shadowOf(locations).getLocationUpdateListeners().contains(screen));
		// Destroying the screen removes its listener. With location turned off, a new screen
		// registers none.
		controller.pause().stop().destroy();
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
		shadowOf(locations).setLocationEnabled(false);
		screen = Robolectric.buildActivity(CurrentLocation.class).setup().get();
		idle();
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void doneWithTypedOptionReturnsTheText() {
		// The typed option returns the text as entered, with no lookup to wait for.
		click(screen, R.id.enter_location_option);
		type(screen, R.id.enterlocationtext, "Garage on Main Street");
		click(screen, R.id.done);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("Garage on Main Street", shadowOf(screen).getResultIntent().getStringExtra("locationfound"));
	}
}
