/*
 * Takes a photo with the camera app and uploads it with a message, the current location and the
 * user's credentials. The photo button starts the capture into a timestamped file.
 * onActivityResult then reduces the image, shows a small preview and stores a Base64 JPEG in
 * encodedImage. onResume registers this activity for location updates, which keep lastLocation
 * current, and onPause removes them. The upload button acts only while imageReady is true and
 * uploaded is false. It reads the stored credentials and asks for them in a dialog when the email
 * or password is empty. UploadPictureTask posts the photo and reports the result flags from the
 * server response.
 */
package com.alvitro.sielok;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.UserSettings;
import unnamed.FavoritesDatabase;

public class SendPicturesActivity extends Activity implements LocationListener, View.OnClickListener {

	private LocationManager locationManager;
	/**
	 * Null until a cached fix or an update arrives; onClick refuses to upload while it is null.
	 */
	private Location lastLocation;
	private Uri photoUri;
	private String photoPath;
	/**
	 * Base64 text of the reduced JPEG from onActivityResult; uploadPicture sends it as the image
	 * field.
	 */
	private String encodedImage;
	File photoDir;
	Context context;
	/**
	 * Sent with the capture intent and checked in onActivityResult, so that only the camera's
	 * result is handled.
	 */
	final int CAPTURE_REQUEST_CODE = 1;
	/**
	 * imageReady and uploaded gate the upload button: a new photo sets ready and not uploaded, and
	 * a successful upload reverses both.
	 */
	private boolean imageReady = false;
	private boolean uploaded = false;
	UserSettings credentials;
	/**
	 * Makes the GPS prompt appear at most once per activity instance, even though onResume runs
	 * again after returning from settings.
	 */
	private boolean gpsPromptShown = false;
	/**
	 * Shared by all uploads; each UploadPictureTask constructor replaces it with a new dialog.
	 */
	private ProgressDialog progressDialog;

	// Resizing the Uri image
	public Bitmap scaleBitmap(Bitmap bitmap, int wantedHeight, int wantedWidth) {

		// Fits the image inside a wantedWidth × wantedHeight box while keeping its proportions, by
		// taking the smaller ratio. For example, 3264×2448 into 800×800 gives ratios of about
		// 0.245 and 0.327, so scale ≈ 0.245 and the result is 800 by about 600. An image already
		// inside the box has scale ≥ 1 and comes back as the same object.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		float scaleWidth = ((float) wantedWidth) / width;
		float scaleHeight = ((float) wantedHeight) / height;
		Matrix matrix = new Matrix();
		float scale;
		if (scaleWidth > scaleHeight)
			scale = scaleHeight;
		else
			scale = scaleWidth;
		matrix.postScale(scale, scale);

		int x = (int) Math.floor(width * scale);
		int y = (int) Math.floor(height * scale);

		if (scale < 1) // Only scale down
			return Bitmap.createScaledBitmap(bitmap, x, y, true);
		return bitmap;

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.fenykep_button) {
			try {
				photoDir = new File(Environment.getExternalStorageDirectory() + "/Sielok/DCIM/");
				if (!photoDir.exists()) {
					photoDir.mkdirs();
				}
				String timeStamp = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
				photoPath = Environment.getExternalStorageDirectory() + "/Sielok/DCIM/" + timeStamp + ".jpg";
				// EXTRA_OUTPUT makes the camera app write the full image to this file;
				// onActivityResult reads it back through photoUri.
				photoUri = Uri.fromFile(new File(photoPath));
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(intent, CAPTURE_REQUEST_CODE);
			} catch (ActivityNotFoundException anf) {

				// Reached when no installed app handles the image capture intent.
				Toast.makeText(this, "Az ön készüléke nem támogatja ezt a funkciót!", Toast.LENGTH_SHORT).show();

			}

		} else if (v.getId() == R.id.feltolt_button && imageReady && !uploaded) {
			// The upload carries the place of the picture, so it waits for a location.
			if (lastLocation == null) {
				Toast.makeText(this, "A helymeghatározás még nem sikerült, próbáld újra később!", Toast.LENGTH_SHORT).show();
				return;
			}
			// Get credentials
			FavoritesDatabase db = new FavoritesDatabase(this);
			// Read again on each click, so credentials saved by an earlier login dialog are picked
			// up.
			credentials = db.getSettings();
			db.close();
			final EditText messageField = ((EditText) findViewById(R.id.edit_message));

			// An empty email or password opens the login dialog; otherwise the upload starts at
			// once with the stored credentials.
			if (credentials.getEmail().length() < 1 || credentials.getPassword().length() < 1) {
				// Ask credentials
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				alertDialogBuilder.setTitle("Bejelentkezési adatok megadása");
				LayoutInflater inflater = LayoutInflater.from(v.getContext());
				View authenticationView = inflater.inflate(R.layout.activity_authentication, (ViewGroup) findViewById(R.id.layout_root));

				final EditText emailField = (EditText) authenticationView.findViewById(R.id.settings_email);
				emailField.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// The watchers copy every edit straight into credentials, so the login
						// button and the upload button both use whatever is typed, whether or not
						// it was verified.
						credentials.setEmail(emailField.getText().toString());
					}
				});

				final EditText passwordField = (EditText) authenticationView.findViewById(R.id.settings_password);
				passwordField.addTextChangedListener(new TextWatcher() {

					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						credentials.setPassword(passwordField.getText().toString());
					}
				});

				Button takeLogin = ((Button) authenticationView.findViewById(R.id.btn_takelogin));
				takeLogin.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean loggedIn = false;
						try {
							// An exception here means no usable answer from the server, as
							// distinct from a false result, which is a refused login.
							loggedIn = authenticate(credentials);
						} catch (Exception e1) {
							e1.printStackTrace();
							// No answer is not a refused login: the fields stay as typed.
							Toast.makeText(v.getContext(), "A szerver nem érhető el!", Toast.LENGTH_SHORT).show();
							return;
						}
						if (loggedIn) {

							Toast.makeText(v.getContext(), "Belöltés sikeres!", Toast.LENGTH_SHORT).show();
							FavoritesDatabase db = new FavoritesDatabase(getBaseContext());
							db.saveSettings(credentials);
							// Read back after saving, so credentials holds what the database
							// actually stored.
							credentials = db.getSettings();
							db.close();
						} else {
							Toast.makeText(v.getContext(), "A megadott E-mail cím vagy jelszó helytelen!", Toast.LENGTH_SHORT).show();
							// A refused login clears only the password field; the email stays as
							// typed.
							passwordField.setText("");
						}

					}
				});

				// Not cancelable, so the only way out is the positive button, which always starts
				// the upload with the current credentials.
				alertDialogBuilder
						.setView(authenticationView)
						.setCancelable(false)
						.setPositiveButton("Tovább a feltöltéshez!", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								try {
									// onClick has checked that lastLocation is known.
									new UploadPictureTask(SendPicturesActivity.this.context, messageField.getText().toString(), String
											.valueOf(lastLocation.getLatitude()), String.valueOf(lastLocation.getLongitude()), credentials)
											.execute();

								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			} else {
				// Same call as in the dialog path, used when both stored fields are non-empty.
				new UploadPictureTask(SendPicturesActivity.this.context, messageField.getText().toString(), String.valueOf(lastLocation
						.getLatitude()), String.valueOf(lastLocation.getLongitude()), credentials).execute();
			}

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendpictures);

		ImageButton fenykepBtn = (ImageButton) findViewById(R.id.fenykep_button);
		fenykepBtn.setOnClickListener(this);
		ImageButton feltoltBtn = (ImageButton) findViewById(R.id.feltolt_button);
		feltoltBtn.setOnClickListener(this);
		// Starts with the inactive image; onActivityResult switches it once a photo is ready.
		feltoltBtn.setImageResource(R.drawable.foto_feltolt_inact_btn);
		// Kept as the context for UploadPictureTask, which gives it to the progress dialog and the
		// database.
		context = this;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Each update becomes the location that the upload uses.
		lastLocation = location;
		Date date = new Date(location.getTime());
		System.out.println(date);

	}

	@Override
	protected void onPause() {
		// Stops location updates while the activity is paused; onResume registers again.
		locationManager.removeUpdates(this);
		super.onPause();
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onResume() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Asks once, and only when the GPS provider is off; "Ok" opens the system location
		// settings.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !gpsPromptShown) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle("GPS beállítás");
			alertDialogBuilder.setMessage("A kép készítési helyének meghatározásához szükség van a GPS bekapcsolására!\nBekapcsolod?")
					.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivity(settingsIntent);
						}
					}).setNegativeButton("Mégse", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// cancels the dialog
							dialog.cancel();
						}
					});

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
			gpsPromptShown = true;
		}

		Criteria criteria = new Criteria();
		// With enabledOnly false, the chosen provider may be disabled; empty Criteria puts no
		// requirement on it.
		String provider = locationManager.getBestProvider(criteria, false);

		// Seeds lastLocation from the cached fix, which may be null; the upload then waits for an
		// update.
		lastLocation = locationManager.getLastKnownLocation(provider);
		// Initialize the location fields
		if (lastLocation != null) {
			System.out.println("Provider " + provider + " has been selected.");
			onLocationChanged(lastLocation);
		}
		// Requests updates at most every 400 ms and after at least 1 m of movement; they arrive in
		// onLocationChanged.
		locationManager.requestLocationUpdates(provider, 400, 1, this);
		super.onResume();
	}

	@Override
	protected void onStart() {
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	protected void onStop() {
		FlurryAgent.onEndSession(this);
		super.onStop();
	}

	// ========================================================================
	// Uploading picture ------------------------------------------------------
	// ========================================================================

	public String login(UserSettings c) throws Exception
	{
		// Email and password are Base64-encoded; uid is sent as it is. Exceptions from the post
		// reach the caller.
		return FavoritesDatabase.post("method", "10", "uid", c.getUid(), "email", encode(c.getEmail()), "password",
				encode(c.getPassword()));
	}

	private static String encode(String s) {
		// Encodes the platform default charset bytes; NO_WRAP keeps the result on one line.
		return new String(Base64.encode(s.getBytes(), Base64.NO_WRAP));
	}

	public boolean authenticate(UserSettings c) throws Exception {
		// A plain substring test, so the response must contain "auth":"ok" exactly, with no spaces
		// around the colon.
		if (login(c).contains("\"auth\":\"ok\"")) {
			return true;
		} else {
			return false;
		}
	}

	public String postPicture(String image, String message, String latitude, String longitude, UserSettings c) throws Exception
	{
		return FavoritesDatabase.post("method", "11", "uid", c.getUid(), "email", encode(c.getEmail()), "password",
				encode(c.getPassword()), "image", image, "message", message, "latitude", latitude, "longitude", longitude);
	}

	/**
	 * Returns two flags: index 0 is set from "upl":"ok" in the response and index 1 from
	 * "auth":"ok". Exceptions from the post reach the caller.
	 */
	public boolean[] uploadPicture(String message, String latitude, String longitude, UserSettings c) throws Exception {
		String response = postPicture(encodedImage, message, latitude, longitude, c);

		boolean[] result = new boolean[2];
		if (response.contains("\"upl\":\"ok\"")) {
			result[0] = true;
		} else {
			result[0] = false;
		}

		if (response.contains("\"auth\":\"ok\"")) {
			result[1] = true;
		} else {
			result[1] = false;
		}
		return result;
	}

	class UploadPictureTask extends AsyncTask<Void, Void, Void> {

		private Context context;
		private String message;
		private String latitude;
		private String longitude;
		/**
		 * Both flags start false, so a failed upload() leaves them false and the failure toast is
		 * shown.
		 */
		private boolean[] uploadResults = new boolean[2];
		private UserSettings credentials;

		public UploadPictureTask(Context context, String message, String latitude, String longitude, UserSettings credentials) {
			this.context = context;
			this.message = message;
			this.latitude = latitude;
			this.longitude = longitude;
			this.credentials = credentials;
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("Feltöltés folyamatban");
		}

		protected Void upload(Void... params) {
			try {
				// Post picture to the page
				uploadResults = uploadPicture(message, latitude, longitude, credentials);
			} catch (Exception e) {

				e.printStackTrace();
			}
			return null;
		}

		protected void showUploadResult(Void result) {
			progressDialog.dismiss();
			// Upload ok with auth ok gives the success toast. Upload ok without auth means an
			// anonymous upload, and any stored password is erased, so the next upload opens the
			// login dialog. A failed upload changes no state.
			if (uploadResults[0]) {
				if (uploadResults[1]) {
					Toast.makeText(SendPicturesActivity.this, "Sikeres azonosítás és képfeltöltés!", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(SendPicturesActivity.this, "A kép sikeresen feltöltve az oldalra anonymous-ként!", Toast.LENGTH_LONG)
							.show();
					if (credentials.getPassword().length() > 0) {
						FavoritesDatabase db = new FavoritesDatabase(this.context);
						credentials.setPassword("");
						db.saveSettings(credentials);
						db.close();
					}
				}

				// Disables further uploads of this photo until a new capture sets imageReady
				// again.
				uploaded = true;
				imageReady = false;
				((ImageButton) findViewById(R.id.feltolt_button)).setImageResource(R.drawable.foto_feltolt_inact_btn);
				((ImageView) findViewById(R.id.picture_from_camera)).setImageResource(R.drawable.nophoto);
				((EditText) findViewById(R.id.edit_message)).setText("");
			} else {

				Toast.makeText(SendPicturesActivity.this, "A képet nem sikerült feltölteni az oldalra!", Toast.LENGTH_LONG).show();

			}
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {
			return upload(params);
		}

		@Override
		protected void onPostExecute(final Void result) {
			showUploadResult(result);
		}

		@Override
		protected void onPreExecute() {
			progressDialog.onStart();
			progressDialog.show();
			super.onPreExecute();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only a successful result from this activity's own capture request.
		if (resultCode == Activity.RESULT_OK && requestCode == CAPTURE_REQUEST_CODE) {
			// Get taken picture to byte array
			Bitmap origbitmap = null;
			Bitmap bitmap = null;

			try {
				// The file is reduced to fit 800×800 and copied to a mutable ARGB_8888 bitmap, and
				// a 300×300 preview is derived from it. If reading fails, origbitmap stays null,
				// so compress below throws and that catch marks the photo as not ready.
				origbitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
				origbitmap = scaleBitmap(origbitmap, 800, 800);
				origbitmap = origbitmap.copy(Bitmap.Config.ARGB_8888, true);
				bitmap = scaleBitmap(origbitmap, 300, 300);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			((ImageView) findViewById(R.id.picture_from_camera)).setImageBitmap(bitmap);

			try {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// JPEG at quality 100 of the 800-box bitmap; this, not the preview, is what gets
				// uploaded.
				origbitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				origbitmap.recycle();
				System.gc();
				byte[] byte_arr = stream.toByteArray();
				stream.close();

				// NO_PADDING drops the trailing '=', but without NO_WRAP the output is still
				// broken into lines, unlike encode().
				encodedImage = Base64.encodeToString(byte_arr, Base64.NO_PADDING);
			} catch (Exception e) {
				// An unreadable photo is not uploaded, nor is the one before it.
				e.printStackTrace();
				imageReady = false;
				((ImageButton) findViewById(R.id.feltolt_button)).setImageResource(R.drawable.foto_feltolt_inact_btn);
				Toast.makeText(this, "A képet nem sikerült betölteni!", Toast.LENGTH_SHORT).show();
				return;
			}

			try {
				// Reached only after encodedImage is set; it re-enables the upload button for the
				// new photo.
				imageReady = true;
				uploaded = false;

				ImageButton feltoltBtn = (ImageButton) findViewById(R.id.feltolt_button);
				feltoltBtn.setImageResource(R.drawable.foto_feltolt_btn);

			} catch (Exception e) {

			}

		}
	}
}
