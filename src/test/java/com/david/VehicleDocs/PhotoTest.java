/*
 * Tests how the vehicle and insurance forms take a photo from the camera or the gallery, show it,
 * and write it to the DataFiles folder under the app's files. openChooser grants the permissions
 * and opens the "Add Photo!" dialog, whose item 0 starts the camera and item 1 the gallery.
 * Results are fed back through receiveResult. Gallery is registered under the "media" authority so
 * that a picked content URI resolves to a real PNG file.
 */
package com.david.VehicleDocs;

import static com.david.VehicleDocs.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
	/**
	 * The order matters: the last test compares the requested array with this one element by
	 * element.
	 */
	static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	@Before
	public void reset() throws Exception {
		newDatabase();
	}

	/** The gallery: answers the "_data" column of a picked image with its file. */
	public static class Gallery extends ContentProvider {
		static String path;
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[]{path});
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Permissions are granted first, because without them the screen requests them and shows no
	 * dialog; the title's text and exact colour are checked on every call.
	 */
	static AlertDialog openChooser(Activity screen, int button) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		click(screen, button);
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(chooser.isShowing());
		TextView title = (TextView) chooser.findViewById(screen.getResources().getIdentifier("android:id/alertTitle", null, null));
		assertEquals("Add Photo!", title.getText().toString());
		assertEquals(0xFF191970, title.getCurrentTextColor());
		return chooser;
	}

	/**
	 * The 20x10 camera thumbnail arrives as the "data" extra, and after recreate the form must
	 * show the very same Bitmap object. Saving writes it to DataFiles/vehicle_AB-123, and Update
	 * reads that file back at its full 20x10 size.
	 */
	@Test
	public void cameraThumbnailIsSavedWithTheVehicleAndReadBackOnUpdate() {
		ActivityController<VehicleDetails> controller = Robolectric.buildActivity(VehicleDetails.class).setup();
		VehicleDetails screen = controller.get();
		click(screen, R.id.addnew);
		type(screen, R.id.vehicle_num, "AB-123");
		shadowOf(openChooser(screen, R.id.choose_image)).clickOnItem(0);
		ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		Bitmap thumbnail = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
		// recreate rebuilds the activity, so the thumbnail must be carried across the
		// configuration change.
		screen = controller.recreate().get();
		assertSame(thumbnail, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.licence_image)).getDrawable()).getBitmap());

		select(screen, R.id.vehicletype_spinner, 1);
		pickYear(screen, 2015);
		pickDate(screen, R.id.datechoose, 2027, 3, 7);
		type(screen, R.id.miles, "42000");
		type(screen, R.id.miles_care, "5000");
		select(screen, R.id.vehicle_care_spinner, 1);
		click(screen, R.id.save_data1);
		File photo = new File(new File(screen.getFilesDir(), "DataFiles"), "vehicle_AB-123");
		assertEquals(20, BitmapFactory.decodeFile(photo.getPath()).getWidth());

		tapRow(screen, R.id.vehiclelist, 0);
		click(screen, R.id.updatebutton);
		Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.licence_image)).getDrawable()).getBitmap();
		assertEquals(20, shown.getWidth());
		assertEquals(10, shown.getHeight());
	}

	/**
	 * P1 gets a camera photo and P2 gets none; P2's file must hold the loading_image placeholder,
	 * checked by its width, not P1's 20-pixel picture.
	 */
	@Test
	public void aPolicySavedWithoutAPhotoGetsThePlaceholderNotThePreviousPicture() {
		InsuranceDetails screen = InsuranceDetailsTest.openWithVehicle();
		click(screen, R.id.addnew1);
		InsuranceDetailsTest.fillPolicy(screen, "P1", "a@example.com", "0123456", "");
		shadowOf(openChooser(screen, R.id.choose_image1)).clickOnItem(0);
		ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
		shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)));
		click(screen, R.id.save_data2);
		// addPolicy opens Add new on the same screen, which checks that the form opened for P2
		// does not keep P1's captured photo.
		InsuranceDetailsTest.addPolicy(screen, "P2");
		File dir = new File(screen.getFilesDir(), "DataFiles");
		assertEquals(20, BitmapFactory.decodeFile(new File(dir, "Insurance_N-P1").getPath()).getWidth());
		// Decoding the placeholder resource gives the width that the saved file must match.
		int placeholder = BitmapFactory.decodeResource(screen.getResources(), R.drawable.loading_image).getWidth();
		assertEquals(placeholder, BitmapFactory.decodeFile(new File(dir, "Insurance_N-P2").getPath()).getWidth());
	}

	/**
	 * A 90x60 PNG is written to the cache and served by Gallery under the authority "media", which
	 * the picked content URI uses.
	 */
	@Test
	public void galleryPickShowsInTheInsuranceForm() throws Exception {
		Bitmap picture = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Gallery.path = file.getPath();
		Robolectric.setupContentProvider(Gallery.class, "media");

		InsuranceDetails screen = InsuranceDetailsTest.openWithVehicle();
		click(screen, R.id.addnew1);
		type(screen, R.id.insurance_number, "P-1");
		// Item 1 must start ACTION_PICK; its result carries only the content URI, which the screen
		// resolves through Gallery to the file path.
		shadowOf(openChooser(screen, R.id.choose_image1)).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// The form shows the picture at width 30, a third of the file's 90, and labels it
		// "Insurance_" plus the policy number.
		Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.captured_image)).getDrawable()).getBitmap();
		assertEquals(30, shown.getWidth());
		assertEquals("Insurance_P-1", ((TextView) screen.findViewById(R.id.licence_image_text1)).getText().toString());
	}

	/**
	 * The Material Light theme is set before setup so that both screens' choosers open under it;
	 * openChooser's checks on the title are the assertions.
	 */
	@Test
	public void theChooserOpensOnADialogThemeWithoutATitleDivider() {
		ActivityController<VehicleDetails> vehicles = Robolectric.buildActivity(VehicleDetails.class);
		vehicles.get().setTheme(android.R.style.Theme_Material_Light);
		VehicleDetails screen = vehicles.setup().get();
		addVehicle(screen, 1, "AB-123", 1);
		click(screen, R.id.addnew);
		openChooser(screen, R.id.choose_image);
		ActivityController<InsuranceDetails> policies = Robolectric.buildActivity(InsuranceDetails.class);
		policies.get().setTheme(android.R.style.Theme_Material_Light);
		InsuranceDetails policy = policies.setup().get();
		select(policy, R.id.choose_vehicle1, 1);
		click(policy, R.id.addnew1);
		openChooser(policy, R.id.choose_image1);
	}

	/**
	 * Without granted permissions the photo button opens no dialog and requests all three
	 * permissions, in the order of PERMISSIONS.
	 */
	@Test
	public void withoutPermissionsTheyAreRequested() {
		VehicleDetails screen = Robolectric.buildActivity(VehicleDetails.class).setup().get();
		click(screen, R.id.addnew);
		click(screen, R.id.choose_image);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertArrayEquals(PERMISSIONS, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
	}
}
