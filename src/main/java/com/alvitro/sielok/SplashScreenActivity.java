/*
 * Shows the splash layout, saves the country report list to FavoritesDatabase, then routes the
 * user onward. A first launch goes straight to BemutatoActivity; otherwise DelayTask waits one
 * second and opens MainActivity. First launch is read from the stored sort order, which counts as
 * first launch while it is 0.
 */
package com.alvitro.sielok;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;

import unnamed.FavoritesDatabase;
import unnamed.Report;
import unnamed.UserSettings;

public class SplashScreenActivity extends Activity{
	
	/**
	 * Decided in onCreate from the stored sort order; the initial true is always overwritten
	 * there.
	 */
	private boolean firstLaunch = true;
	private FavoritesDatabase db;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash_screen);
				
		db = new FavoritesDatabase(this);
		UserSettings settings = db.getSettings();
		
		if (settings.getSortOrder() == 0) {
			firstLaunch = true;
		}
		else {
			firstLaunch = false;
		}
		
				// The same ten entries, each a code string and a country name, are saved on every
				// launch, whether first or not.
				Report[] reports = {
					new Report("200","Ausztria"),
					new Report("800","Franciaország"),
					new Report("1500","Lengyelország"),
					new Report("1700","Magyarország"),
					new Report("2100","Németország"),
					new Report("2300","Olaszország"),
					new Report("2600","Románia"),
					new Report("2800","Svájc"),
					new Report("3100","Szlovákia"),
					new Report("3200","Szlovénia")
				};
				
				db.saveReports(reports);
				
		db.close();
		
		// finish only takes effect after onCreate returns, so starting the next activity after it
		// still works. The intent carries this activity's name under parent_activity.
		if (firstLaunch) {
			finish();
			Intent intent = new Intent (this, BemutatoActivity.class);
			intent.putExtra("parent_activity","SplashScreenActivity");
			startActivity(intent);

		}
		else {
			new DelayTask(this).execute();
		}
	}

	class DelayTask extends AsyncTask<Void, Void, Void> {

		Context context;

		public DelayTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// An interrupted sleep only shortens the wait; onPostExecute still moves on to
				// MainActivity.
				Thread.sleep(1000);
				
			} catch (InterruptedException e) {
				
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			SplashScreenActivity.this.finish();
			Intent intent = new Intent(context, MainActivity.class);
			startActivity(intent);
			
			super.onPostExecute(result);
		}
	}
	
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
