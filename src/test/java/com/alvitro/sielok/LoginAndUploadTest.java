/*
 * Checks logging in from Settings and uploading a camera photo from SendPicturesActivity. The
 * login is kept in the FavoritesDatabase settings: stored() reads it back and storeLogin plants
 * one, each opening and closing its own database. takePhoto fakes both GPS and camera before a
 * test presses the upload button. Each upload adds one line to target/uploads/uploads.tsv ending
 * in email, message, latitude and longitude, so tests compare the line count before and after.
 */
package com.alvitro.sielok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import unnamed.FavoritesDatabase;
import unnamed.UserSettings;

/** Logging in to the server in Settings, and sending it a photo. */
@RunWith(RobolectricTestRunner.class)
public class LoginAndUploadTest {

	@Before
	public void setUp() throws Exception {
		Screens.prepare();
		Screens.afterIntro();
		// Permissions are granted up front, so the camera and location calls in these tests are
		// not turned away.
		Screens.grantAllPermissions();
	}

	private static UserSettings stored() {
		FavoritesDatabase db = new FavoritesDatabase(Screens.app());
		UserSettings settings = db.getSettings();
		db.close();
		return settings;
	}

	/**
	 * Writes a login straight into the saved settings, so a test can see how the upload screen
	 * acts on a login it did not type.
	 */
	private static void storeLogin(String email, String password) {
		FavoritesDatabase db = new FavoritesDatabase(Screens.app());
		UserSettings settings = db.getSettings();
		settings.setEmail(email);
		settings.setPassword(password);
		db.saveSettings(settings);
		db.close();
	}

	@Test
	public void settingsLogInAndStoreTheLoginOrClearAWrongPassword() {
		SettingsActivity settings = Screens.start(SettingsActivity.class);
		EditText email = (EditText) settings.findViewById(R.id.settings_email);
		EditText password = (EditText) settings.findViewById(R.id.settings_password);
		email.setText("teszt@example.com");
		password.setText("rossz");
		settings.findViewById(R.id.btn_takelogin).performClick();
		Screens.idle();
		assertEquals("A megadott E-mail cím vagy jelszó helytelen!", ShadowToast.getTextOfLatestToast());
		// A wrong password empties the password field and saves no email.
		assertEquals("", password.getText().toString());
		assertEquals("", stored().getEmail());

		// the typed login outlasts a sort button, and no answer clears nothing
		password.setText("titok");
		// Clicking a sort button in between must not wipe the typed password.
		settings.findViewById(R.id.btn_rendezes_abc_szerint).performClick();
		NetworkInfo online = Screens.offline();
		// Offline the login gets no answer: the toast says the server can't be reached and the
		// password is kept.
		settings.findViewById(R.id.btn_takelogin).performClick();
		Screens.idle();
		assertEquals("A szerver nem érhető el!", ShadowToast.getTextOfLatestToast());
		assertEquals("titok", password.getText().toString());
		Screens.online(online);
		// Online again the same login succeeds, and both email and password are saved.
		settings.findViewById(R.id.btn_takelogin).performClick();
		Screens.idle();
		assertEquals("Belépés sikeres!", ShadowToast.getTextOfLatestToast());
		assertEquals("teszt@example.com", stored().getEmail());
		assertEquals("titok", stored().getPassword());
	}

	private static LocationManager locations() {
		return (LocationManager) Screens.app().getSystemService(Context.LOCATION_SERVICE);
	}

	/** Opens the screen with the GPS on and a known location, or none, takes a 1600x1200 photo and returns the screen. */
	private static SendPicturesActivity takePhoto(boolean located) throws Exception {
		// Every provider's last location is set to here() or to null, so the screen either finds a
		// location at once or has none.
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		for (String provider : locations().getAllProviders()) {
			shadowOf(locations()).setLastKnownLocation(provider, located ? here() : null);
		}
		SendPicturesActivity send = Screens.start(SendPicturesActivity.class);
		send.findViewById(R.id.fenykep_button).performClick();
		// The capture intent is the one the screen started for a result; its EXTRA_OUTPUT URI
		// names the file the screen will read.
		Intent camera = shadowOf(send).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A real 1600x1200 JPEG is written to that path, so the screen has a file to decode and
		// scale.
		ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
		// RESULT_OK with no data makes the screen load the photo from the file it named itself.
		shadowOf(send).receiveResult(camera, Activity.RESULT_OK, null);
		return send;
	}

	private static Location here() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(47.45);
		here.setLongitude(12.39);
		return here;
	}

	private static long uploads() throws Exception {
		// A missing file counts as zero uploads, so a first run doesn't fail before anything is
		// written.
		return Files.exists(Paths.get("target/uploads/uploads.tsv")) ? Files.readAllLines(Paths.get("target/uploads/uploads.tsv")).size() : 0;
	}

	@Test
	public void aTakenPhotoIsScaledAndUploadedAfterAskingForTheLogin() throws Exception {
		SendPicturesActivity send = takePhoto(true);
		// The preview is set as a bitmap drawable once the photo is taken.
		assertTrue(((ImageView) send.findViewById(R.id.picture_from_camera)).getDrawable() instanceof BitmapDrawable);

		((EditText) send.findViewById(R.id.edit_message)).setText("Friss hó a csúcson");
		long before = uploads();
		send.findViewById(R.id.feltolt_button).performClick();
		// With no login stored, the upload first asks for one in a dialog that reuses the Settings
		// email and password fields.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ask.findViewById(R.id.settings_email)).setText("teszt@example.com");
		((EditText) ask.findViewById(R.id.settings_password)).setText("titok");
		// The dialog's login button saves the password before the positive button goes on with the
		// upload.
		ask.findViewById(R.id.btn_takelogin).performClick();
		assertEquals("titok", stored().getPassword());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();

		assertEquals("Sikeres azonosítás és képfeltöltés!", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, uploads());
		// The new line is read at index before, the old count, which is where an appended line
		// lands.
		String line = Files.readAllLines(Paths.get("target/uploads/uploads.tsv")).get((int) before);
		assertTrue(line, line.endsWith("\tteszt@example.com\tFriss hó a csúcson\t47.45\t12.39"));

		// uploaded: the button does nothing until a new photo is taken
		ShadowAlertDialog.reset();
		// After a successful upload the button adds nothing until another photo is taken.
		send.findViewById(R.id.feltolt_button).performClick();
		Screens.idle();
		assertEquals(before + 1, uploads());
	}

	@Test
	public void photosAreScaledDownIntoTheirBoxButNeverUp() {
		SendPicturesActivity send = Screens.start(SendPicturesActivity.class);
		// scaleBitmap keeps the aspect ratio: 1600x1200 into 800x800 scales by 0.5 to 800x600, and
		// 1200x1600 into 300x300 scales by 0.1875 to 225x300.
		Bitmap upload = send.scaleBitmap(Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888), 800, 800);
		assertEquals(800, upload.getWidth());
		assertEquals(600, upload.getHeight());
		Bitmap preview = send.scaleBitmap(Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888), 300, 300);
		assertEquals(225, preview.getWidth());
		assertEquals(300, preview.getHeight());
		Bitmap small = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		// A 200x100 bitmap already fits in 300x300, so the same object comes back rather than a
		// new one.
		assertTrue(small == send.scaleBitmap(small, 300, 300));
	}

	@Test
	public void aWrongStoredLoginUploadsAnonymouslyAndIsCleared() throws Exception {
		storeLogin("teszt@example.com", "rossz");
		SendPicturesActivity send = takePhoto(true);
		send.findViewById(R.id.feltolt_button).performClick();
		Screens.idle();
		// A wrong stored password still uploads, behind a progress dialog, anonymously, and the
		// stored password is emptied.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		assertEquals("A kép sikeresen feltöltve az oldalra anonymous-ként!", ShadowToast.getTextOfLatestToast());
		assertEquals("", stored().getPassword());
	}

	@Test
	public void withoutAPhotoTheUploadButtonDoesNothing() throws Exception {
		storeLogin("teszt@example.com", "titok");
		long before = uploads();
		SendPicturesActivity send = Screens.start(SendPicturesActivity.class);
		send.findViewById(R.id.feltolt_button).performClick();
		Screens.idle();
		// With a login stored but no photo, a click shows no toast and writes no line.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(before, uploads());
	}

	@Test
	public void anUploadWaitsForALocationAndTakesTheLatest() throws Exception {
		storeLogin("teszt@example.com", "titok");
		long before = uploads();
		SendPicturesActivity send = takePhoto(false);
		send.findViewById(R.id.feltolt_button).performClick();
		Screens.idle();
		// With no location known the upload is refused with a toast and nothing is written.
		assertEquals("A helymeghatározás még nem sikerült, próbáld újra később!", ShadowToast.getTextOfLatestToast());
		assertEquals(before, uploads());

		// A simulated GPS fix arrives; the retry uploads with those coordinates, 47.45 and 12.39.
		shadowOf(locations()).simulateLocation(here());
		Screens.idle();
		send.findViewById(R.id.feltolt_button).performClick();
		Screens.idle();
		assertEquals("Sikeres azonosítás és képfeltöltés!", ShadowToast.getTextOfLatestToast());
		assertTrue(Files.readAllLines(Paths.get("target/uploads/uploads.tsv")).get((int) before).endsWith("\t47.45\t12.39"));
	}
}
