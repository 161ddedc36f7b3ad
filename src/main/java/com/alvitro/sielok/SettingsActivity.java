/*
 * Lets the user pick a list sort order, type an email and password and check them against the
 * server, and open the legal, help and bug-report screens. onResume loads the stored settings into
 * the activity-wide settings object, wires every control, and fills the radio buttons and fields
 * from that object. Text watchers copy each edit into the object, and the sort buttons save
 * straight to FavoritesDatabase. The login button hands off to LoginTask, which runs
 * isLoginSuccessful and its request off the main thread, and only a confirmed login writes the
 * typed email and password to the database.
 */
package com.alvitro.sielok;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import unnamed.FavoritesDatabase;
import unnamed.UserSettings;

public class SettingsActivity extends Activity {

	/**
	 * The text watchers, sort buttons, LoginTask and onResume all read or replace this one object,
	 * so replacing it drops any edits not yet saved.
	 */
	private UserSettings settings;
	/**
	 * Set in onCreate to the activity itself; sendLoginRequest's online check and LoginTask's
	 * dialog and toasts use it as their Context.
	 */
	private Context context;
	private EditText emailField;
	private EditText passwordField;
	/**
	 * Used only by the final load in onResume; the first load there uses a local variable of the
	 * same name.
	 */
	private FavoritesDatabase db;
	/**
	 * Joins the pairs as key=value separated by '&', URL-encoding each value as UTF-8 but never
	 * the keys. Order follows HashMap iteration, which is unspecified, so {method=10, uid=u1} may
	 * come out as method=10&uid=u1 or as uid=u1&method=10.
	 */
	private static String buildQuery(Map<String, String> params) {
    	
    	StringBuilder sbPost = new StringBuilder();
    	for (String key : params.keySet())
    	{
    		String value = null;
    		try {
				value = URLEncoder.encode(params.get(key), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The separator goes in only before the second and later pairs, so the query never
			// starts with '&'.
			if (sbPost.length() > 0)
			{
				sbPost.append("&");
			}
			sbPost.append(key + "=" + value);
    	}
    	
    	return sbPost.toString();
    	
    }

	/**
	 * Posts the login form to FavoritesDatabase.SERVER_URL and returns the whole response body
	 * wrapped in a JSON envelope, or null when connecting, writing or reading fails. Being offline
	 * is reported differently: it throws not_connected before any request is made, and
	 * isLoginSuccessful passes that on unchanged.
	 */
	public String sendLoginRequest(UserSettings settings) throws Exception {

		String result = null;
		String inputLine;

		String uid = settings.getUid();
		String email = settings.getEmail();
		String sPassword = settings.getPassword();

		// Email and password are Base64-encoded from their default-charset bytes without line
		// breaks, then buildQuery URL-encodes them, so Base64's '+', '/' and '=' are sent
		// percent-encoded.
		String eEmail = new String(Base64.encode(email.getBytes(), Base64.NO_WRAP));
		String ePassword = new String(Base64.encode(sPassword.getBytes(), Base64.NO_WRAP));

		BufferedReader reader = null;

		if (!FavoritesDatabase.isOnline(context)) {
			throw new Exception("not_connected");
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "10");
		params.put("uid", uid);
		params.put("email", eEmail);
		params.put("password", ePassword);
		
		String query = buildQuery(params);

		try {

			// Defined URL  where to send data
			URL url = new URL(FavoritesDatabase.SERVER_URL);

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// setDoOutput(true) must be set before getOutputStream can carry the form body.
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);

			// Send POST data request

			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
			wr.write(query);
			// flush makes sure the buffered query reaches the connection before the response is
			// requested from it.
			wr.flush();

			// Get the server response

			StringBuilder sb = new StringBuilder();
			// readLine drops line breaks, so a multi-line reply is joined into one string. The
			// reply is decoded with the platform default charset.
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

			// Read Server Response
			while ((inputLine = reader.readLine()) != null) {
				// Append server response in string
				sb.append(inputLine);
			}
			// Example: a body of {"auth":"ok"} becomes {"JSONObject":{"auth":"ok"}}. The wrapper
			// leaves the substring that isLoginSuccessful looks for intact.
			result = "{\"JSONObject\":" + sb.toString() + "}";

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in the exchange, including an HTTP error status that makes
			// getInputStream throw, becomes a null result.
			result = null;
		} finally {
			// The reader is closed whether or not the exchange succeeded. It is still null when
			// the failure came before the response was opened.
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}
	
	/**
	 * Returns true only when the reply text contains "auth":"ok" exactly, with no spaces around
	 * the colon; any other reply counts as a refused login. A null result and the not_connected
	 * exception both leave this method as exceptions, which LoginTask reports as no answer.
	 */
	public boolean isLoginSuccessful(UserSettings settings) throws Exception {
		boolean loginSuccessful = false;
		String result;
		try {
			result = sendLoginRequest(settings);
			// No answer is not a refused login: the caller tells the two apart.
			if (result == null) {
				throw new Exception("no_answer");
			}
			if (result.contains("\"auth\":\"ok\"")) {
				loginSuccessful = true;
			}
		} catch (JSONException e) {
			throw new Exception("uploadPicture - " + e.getMessage());
		}

		return loginSuccessful;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		
		context = this;
	}
	
	@Override
	public void onResume() {
		
		// Loaded before the listeners are wired; the load near the end of onResume replaces this
		// object again.
		FavoritesDatabase db = new FavoritesDatabase(this);
		settings = db.getSettings();
		db.close();
		
		LinearLayout btnImpresszum = (LinearLayout) findViewById(R.id.btn_impresszum);
		btnImpresszum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Context context = view.getContext();
				Intent intent = new Intent(context, ImpresszumActivity.class);
				startActivity(intent);

			}
		});
		
		LinearLayout btnFelhazn = (LinearLayout) findViewById(R.id.btn_felhazn_felt);
		btnFelhazn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Context context = view.getContext();
				Intent intent = new Intent(context, FelhasznaloiFeltetelekActivity.class);
				startActivity(intent);
				
				
			}
		});
		
		LinearLayout btnHibabejelentes = (LinearLayout) findViewById(R.id.btn_hibabejelentes);
		btnHibabejelentes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				
				// The bug report is a plain-text ACTION_SEND email with two recipients, a subject,
				// and a body ending in device build details.
				Intent i = new Intent (android.content.Intent.ACTION_SEND);  
				i.setType("text/plain");  

				// prefer the Gmail app when it is installed
				final PackageManager pm = getPackageManager();
				// Every activity that can handle the send is scanned. The last one whose package
				// ends in .gm or whose class name contains gmail is targeted directly; with no
				// match, the intent stays implicit and the system resolves it.
				final List<ResolveInfo> matches = pm.queryIntentActivities(i, 0);
				ResolveInfo gmailResolveInfoEntry = null;
				for (final ResolveInfo info : matches) {
				    if (info.activityInfo.packageName.endsWith(".gm") ||
				        info.activityInfo.name.toLowerCase().contains("gmail")) {
				    	gmailResolveInfoEntry = info;
				    }
				}
				if (gmailResolveInfoEntry != null) {
					i.setClassName(gmailResolveInfoEntry.activityInfo.packageName, gmailResolveInfoEntry.activityInfo.name);
				}
				
				// The body leaves blank lines for the user's own description, then lists Build
				// fields as NAME {value} to identify the device.
				String szoveg = "Kedves Skiportal! \n" +
				"Az alábbi hibát szeretném bejelenteni:\n" +
				"\n" +
				"\n" +
				"\n" +
				"Készülékinformáció segítségül:" +
				"VERSION.RELEASE {" + Build.VERSION.RELEASE + "}" +       
				"\nVERSION.INCREMENTAL {" + Build.VERSION.INCREMENTAL + "}" +       
				"\nVERSION.SDK {" + Build.VERSION.SDK + "}" +       
				"\nBOARD {" + Build.BOARD + "}" +       
				"\nBRAND {" + Build.BRAND + "}" +       
				"\nDEVICE {" + Build.DEVICE + "}" +       
				"\nFINGERPRINT {" + Build.FINGERPRINT + "}" +       
				"\nHOST {" + Build.HOST + "}" +       
				"\nID {" + Build.ID + "}";       
				
				i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "info@skiportal.example", "support@appstudio.example"});
				i.putExtra(android.content.Intent.EXTRA_SUBJECT, "mobil app - Hibabejelentés");
				i.putExtra(android.content.Intent.EXTRA_TEXT, szoveg);
				startActivity(i);
				
			}
		});
		
		

		LinearLayout btnHelp = (LinearLayout) findViewById(R.id.btn_help);
		btnHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Context context = view.getContext();
				Intent intent = new Intent(context, BemutatoUjraActivity.class);
				startActivity(intent);

			}
		});
		
		// Each sort button reloads settings from the database, stores one sort code and reloads
		// again, so the settings field mirrors what was saved. The codes used are 1, 2, 3, 4 and
		// 6, and the switch near the end of onResume maps them back to buttons.
		RadioButton rendezesHoretegSzerint = (RadioButton) findViewById(R.id.btn_rendezes_horeteg_szerint);
		rendezesHoretegSzerint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				FavoritesDatabase db = new FavoritesDatabase(view.getContext());
				settings = db.getSettings();
				settings.setSortOrder(1);
				db.saveSettings(settings);
				settings = db.getSettings();
				db.close();
			}
		});

		RadioButton rendezesUtolsoHoeseseSzerint = (RadioButton) findViewById(R.id.btn_rendezes_utolso_hoeses_szerint);
		rendezesUtolsoHoeseseSzerint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				FavoritesDatabase db = new FavoritesDatabase(view.getContext());
				settings = db.getSettings();
				settings.setSortOrder(2);
				db.saveSettings(settings);
				settings = db.getSettings();
				db.close();
			}
		});

		RadioButton rendezesPalyakHosszaSzerint = (RadioButton) findViewById(R.id.btn_rendezes_palyak_hossza_szerint);
		rendezesPalyakHosszaSzerint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				FavoritesDatabase db = new FavoritesDatabase(view.getContext());
				settings = db.getSettings();
				settings.setSortOrder(3);
				db.saveSettings(settings);
				settings = db.getSettings();
				db.close();
			}
		});

		RadioButton rendezesFelvonokSzaSzerint = (RadioButton) findViewById(R.id.btn_rendezes_felvonok_szama_szerint);
		rendezesFelvonokSzaSzerint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				FavoritesDatabase db = new FavoritesDatabase(view.getContext());
				settings = db.getSettings();
				settings.setSortOrder(4);
				db.saveSettings(settings);
				settings = db.getSettings();
				db.close();
			}
		});

		// This button writes code 6. No button here writes 5, and the switch below sends any code
		// without a button to the first button.
		RadioButton rendezesAbcSzerint = (RadioButton) findViewById(R.id.btn_rendezes_abc_szerint);
		rendezesAbcSzerint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				FavoritesDatabase db = new FavoritesDatabase(view.getContext());
				settings = db.getSettings();
				settings.setSortOrder(6);
				db.saveSettings(settings);
				settings = db.getSettings();
				db.close();
			}
		});
		
		// Edits go only into the in-memory settings; they reach the database only after a
		// successful login.
		emailField = (EditText) findViewById(R.id.settings_email);
		emailField.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				settings.setEmail(emailField.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		passwordField = (EditText) findViewById(R.id.settings_password);
		passwordField.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				settings.setPassword(passwordField.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		Button loginButton = (Button) findViewById(R.id.btn_takelogin);
		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				try {
					// A sort button reloads settings from the database, so the login takes what
					// the fields show.
					settings.setEmail(emailField.getText().toString());
					settings.setPassword(passwordField.getText().toString());
					// A new task is made for every click because an AsyncTask instance can be
					// executed only once.
					new LoginTask(settings).execute();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});

		db = new FavoritesDatabase(this);
		
		try {
			// This reload is what fills the screen. Setting the fields' text below also fires the
			// watchers, which write the same values back into this object; a null email or
			// password shows as an empty field, and the watcher then stores an empty string.
			settings = db.getSettings();

			// Sort order 0, which SplashScreenActivity treats as first launch, and any other code
			// without a button fall to the default case. The default checks the first button
			// without saving anything.
			switch (settings.getSortOrder()) {
			case 1:
				rendezesHoretegSzerint.setChecked(true);
				break;
			case 2:
				rendezesUtolsoHoeseseSzerint.setChecked(true);
				break;
			case 3:
				rendezesPalyakHosszaSzerint.setChecked(true);
				break;
			case 4:
				rendezesFelvonokSzaSzerint.setChecked(true);
				break;
			case 6:
				rendezesAbcSzerint.setChecked(true);
				break;
			default:
				rendezesHoretegSzerint.setChecked(true);
				break;
			}

			emailField.setText(settings.getEmail());
			passwordField.setText(settings.getPassword());
		} catch (Exception e) {

		}
		
		db.close();
		
		super.onResume();
	}
	
    /**
     * Runs isLoginSuccessful off the main thread behind a progress dialog. onPostExecute then
     * reports one of three outcomes: accepted, no answer (offline, failed exchange or null
     * result), or refused.
     */
    class LoginTask extends AsyncTask<Void, Void, Void> {
    	
    	boolean loggedIn = false;
    	boolean noAnswer = false;
    	
    	ProgressDialog progressDialog;

    	/**
    	 * The settings argument is not stored; doInBackground reads the activity's settings field
    	 * as it is when the task runs.
    	 */
    	public LoginTask(UserSettings settings) {
    		
    		progressDialog = new ProgressDialog(context);
        	progressDialog.setMessage("Bejelentkezés...");
    		
    	}

    	@Override
    	protected void onPreExecute() {
    		
    		progressDialog.onStart();
        	progressDialog.show();
    		
    		super.onPreExecute();
    	}
    	
		@Override
		protected Void doInBackground(Void... params) {

			try {
				loggedIn = isLoginSuccessful(settings);
			} catch (Exception e) {
				e.printStackTrace();
				// Every exception ends here, so noAnswer covers being offline, a failed exchange
				// and any other error alike, and loggedIn stays false.
				noAnswer = true;

			}

			return null;
			

		}
		
		
		@Override
		protected void onPostExecute(Void result) {
			
			progressDialog.dismiss();
			
			// loggedIn and noAnswer are never both true, because an exception skips the assignment
			// to loggedIn.
			if (loggedIn) {
				Toast.makeText(context,"Belépés sikeres!",Toast.LENGTH_SHORT).show();
				// Only a confirmed login saves the typed email and password; the settings field is
				// then replaced with the stored copy.
				FavoritesDatabase db = new FavoritesDatabase(getBaseContext());
				db.saveSettings(settings);
				settings = db.getSettings();
				db.close();
			}
			else if (noAnswer) {
				Toast.makeText(context,"A szerver nem érhető el!",Toast.LENGTH_SHORT).show();
			}
			else {
				Toast.makeText(context,"A megadott E-mail cím vagy jelszó helytelen!",Toast.LENGTH_SHORT).show();
				// Clearing the field fires its watcher, which also blanks the password held in
				// settings.
				passwordField.setText("");
			}
        	
        	super.onPostExecute(result);
    	}
    }

	/**
	 * A Flurry session opens when the activity becomes visible and closes in onStop; the two calls
	 * must stay paired.
	 */
	@Override
    protected void onStart() {
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        super.onStart();
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

}
