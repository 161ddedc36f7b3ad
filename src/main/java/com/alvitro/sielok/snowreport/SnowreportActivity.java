/*
 * Lists the ski places of a country picked in a spinner and opens a three-tab detail screen for a
 * tapped place. Country names and codes come from the database into two parallel arrays. A new
 * country selection rebuilds the spinner and starts SnowreportLoadTask. That task refreshes and
 * reads the country's places in the background, then attaches the list adapter and the click
 * handler on the UI thread. The sort buttons save a sort code in the stored settings and call
 * onResume, which reloads when the code differs from lastSortOrder and sets the three button
 * icons.
 */
package com.alvitro.sielok.snowreport;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.alvitro.sielok.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.FavoritesDatabase;
import unnamed.ItemRecord;
import unnamed.Report;
import unnamed.SkiPlaceAdapter;
import unnamed.UserSettings;

public class SnowreportActivity extends Activity implements
		AdapterView.OnItemSelectedListener {
	int lastIndex = 0;
	ListView listView;
	SkiPlaceAdapter listAdapter;
	private List<ItemRecord> loadedPlaces;
	/**
	 * What the list adapter and the click handler read; loadPlaces makes it the same list object
	 * as loadedPlaces.
	 */
	ArrayList<ItemRecord> displayedPlaces;
	private SnowreportLoadTask loadTask;
	private String selectedCountryId;
	private Spinner countrySpinner;
	Context context;
	/**
	 * Index-aligned with countryCodes: entry i of both arrays comes from country i.
	 */
	private String[] countryNames;
	private String[] countryCodes;
	/**
	 * Negative until the first selection, so the first onItemSelected call passes its check even
	 * though selectedIndex and the spinner position both start at 0.
	 */
	private int previousIndex = -999999;
	private int selectedIndex = 0;
	private ImageView sortByNameButton;
	private ImageView sortBySnowButton;
	private ImageView sortByTrailLengthButton;
	private UserSettings sortSettings;
	/**
	 * The sort code last acted on; onResume compares it with the stored code to notice a change.
	 */
	private int lastSortOrder = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_snowreport);

		selectedCountryId = "200";

		countrySpinner = (Spinner) findViewById(R.id.countries_spinner);
		countrySpinner.setOnItemSelectedListener(this);

		FavoritesDatabase db = new FavoritesDatabase(this);
		// Read here so that the first onResume sees no change and starts no load; the first load
		// comes from onItemSelected.
		lastSortOrder = db.getSettings().getSortOrder();
		List<Report> countries = db.getCountries();
		db.close();

		countryNames = new String[countries.size()];
		countryCodes = new String[countries.size()];

		for (int i = 0; i < countries.size(); i++) {
			countryNames[i] = countries.get(i).getText();
			countryCodes[i] = countries.get(i).getNickName();
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, countryNames);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		countrySpinner.setAdapter(dataAdapter);
		context = this;

		sortByNameButton = (ImageView) findViewById(R.id.iv_AZRendezes);
		sortBySnowButton = (ImageView) findViewById(R.id.iv_HoRendezes);
		sortByTrailLengthButton = (ImageView) findViewById(R.id.iv_KmRendezes);
		
		// Each sort button saves its code (name 6, snow 1, trail length 3) and then calls onResume,
		// which sees the change and reloads. These codes must match the icon checks in onResume.
		sortByNameButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FavoritesDatabase db = new FavoritesDatabase(v.getContext());
				sortSettings = db.getSettings();
				sortSettings.setSortOrder(6);
				db.saveSettings(sortSettings);
				// Read back after saving; onResume then reads the stored code again itself.
				sortSettings = db.getSettings();
				db.close();
				// Called directly so the new order applies at once rather than at the next resume.
				onResume();
			}
		});
		
		sortBySnowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FavoritesDatabase db = new FavoritesDatabase(v.getContext());
				sortSettings = db.getSettings();
				sortSettings.setSortOrder(1);
				db.saveSettings(sortSettings);
				sortSettings = db.getSettings();
				db.close();
				onResume();
			}
		});
		
		sortByTrailLengthButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FavoritesDatabase db = new FavoritesDatabase(v.getContext());
				sortSettings = db.getSettings();
				sortSettings.setSortOrder(3);
				db.saveSettings(sortSettings);
				sortSettings = db.getSettings();
				db.close();
				onResume();
			}
		});
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Runs when the position changes, or once on the very first call. After that, a callback
		// for the position already selected is ignored, so the setSelection calls here and in
		// onResume start no second load.
		if (selectedIndex != countrySpinner.getSelectedItemPosition()
				|| previousIndex < 0) {
			previousIndex = selectedIndex;
			selectedIndex = countrySpinner.getSelectedItemPosition();
			// Indexes the arrays as they were before the rebuild below.
			selectedCountryId = countryCodes[position];

			FavoritesDatabase db = new FavoritesDatabase(this);

			List<Report> countries = db.getCountries();

			db.close();

			countryNames = new String[countries.size()];
			countryCodes = new String[countries.size()];

			for (int i = 0; i < countries.size(); i++) {
				countryNames[i] = countries.get(i).getText();
				countryCodes[i] = countries.get(i).getNickName();
			}

			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, countryNames);
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// A new adapter resets the spinner, so the stored index is reselected right after.
			countrySpinner.setAdapter(dataAdapter);
			countrySpinner.setSelection(selectedIndex);

			context = this;

			// Emptied first so that, if the load fails, the list shows no places rather than the
			// previous country's.
			displayedPlaces = new ArrayList<ItemRecord>();

			// The load starts either way; offline only adds a notice first.
			if (FavoritesDatabase.isOnline(this)) {
		    	loadTask = new SnowreportLoadTask(this);
		    	loadTask.execute();
			} else {
				Toast toast = Toast.makeText(this, "Nincs internetkapcsolat", Toast.LENGTH_LONG);
				toast.show();

		    	loadTask = new SnowreportLoadTask(this);
		    	loadTask.execute();
			}
		}
		
		loadedPlaces = new ArrayList<ItemRecord>();
	}

	class SnowreportLoadTask extends AsyncTask<Void, Void, Void> {
		SnowreportActivity activity;
		ProgressDialog dialog;
		
		public SnowreportLoadTask(SnowreportActivity activity) {
			this.activity = activity;
			// One dialog per task, shown in onPreExecute and dismissed when the task finishes or
			// is cancelled.
			this.dialog = new ProgressDialog(activity);
			this.dialog.setMessage("Betöltés folyamatban");
		}

		/**
		 * Runs on the background thread. The country is looked up by the spinner's displayed text,
		 * refreshed, and its places read. Any exception is swallowed, leaving displayedPlaces as
		 * it was set before the task started. The adapter is built here too, so showPlaces only
		 * attaches it.
		 */
		protected Void loadPlaces(Void... params) {
			FavoritesDatabase db = new FavoritesDatabase(activity);
			try {
				Report country = db.findCountry(countrySpinner.getSelectedItem().toString());
				db.refreshCountry(country);
				loadedPlaces = db.getPlaces(country);
				displayedPlaces = (ArrayList<ItemRecord>) loadedPlaces;
			} catch (Exception e) {
			}
			db.close();

			listView = (ListView) findViewById(R.id.snow_report_lista);

			listAdapter = new SkiPlaceAdapter(activity, displayedPlaces);

			return (null);
		}

		protected void showPlaces(Void result) {
			if (!isCancelled()) {
				// Skipped when the task was cancelled; onCancelled dismisses the dialog instead.
				listView.setAdapter(listAdapter);

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(SnowreportActivity.this, SnowreportPlaceActivity.class);

						// The place title is the key passed on; SnowreportPlaceActivity hands it
						// to each tab, and the other-info tab looks the place up with it.
						intent.putExtra("place_id", displayedPlaces.get(position).getTitle());

						startActivity(intent);
					}

				});

				listAdapter.notifyDataSetChanged();

				dialog.dismiss();
			}

			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {
			return (loadPlaces(params));
		}

		@Override
		protected void onPostExecute(Void result) {
			showPlaces(result);
		}

		@Override
		protected void onCancelled() {
			dialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			dialog.onStart();
			dialog.show();
			super.onPreExecute();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onPause() {
		// Null until a selection or a sort change has started a load. A finished load is left as it
		// is, so that onResume loads nothing again.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
		}
    	super.onPause();
    }

    @Override
    public void onResume() {
	FavoritesDatabase db = new FavoritesDatabase(this);
	// Read fresh each time, so a change saved by a sort button is seen here.
	int currentSortOrder = db.getSettings().getSortOrder();
	db.close();
	
	// Reloads when the order changed since it was last seen, or when onPause cancelled a load. If
	// the previous order was not positive, no load starts here; only lastSortOrder is updated.
	if (lastSortOrder != currentSortOrder || (loadTask != null && loadTask.isCancelled())) {
		// Same index as before, so after the first selection onItemSelected ignores this and only
		// this method decides on a load.
		countrySpinner.setSelection(selectedIndex);
		// Cleared so that a failed load shows an empty list.
		displayedPlaces = new ArrayList<ItemRecord>();
		if (lastSortOrder > 0) {
			if (FavoritesDatabase.isOnline(this)) {
		    	loadTask = new SnowreportLoadTask(this);
		    	loadTask.execute();
			} else {
				Toast toast = Toast.makeText(this, "Nincs internetkapcsolat", Toast.LENGTH_LONG);
				toast.show();
		
		    	loadTask = new SnowreportLoadTask(this);
		    	loadTask.execute();
			}
		}
		lastSortOrder = currentSortOrder;
	}
	
	// Codes 6, 1 and 3 activate the name, snow and trail-length icon respectively; for example,
	// code 1 activates only the snow icon. Any other stored code leaves all three inactive.
	if (currentSortOrder == 6) {
		sortByNameButton.setImageResource(R.drawable.top_btn_az_active);
		sortBySnowButton.setImageResource(R.drawable.top_btn_hopihe_inactive);
		sortByTrailLengthButton.setImageResource(R.drawable.top_btn_km_inactive);
	} else if (currentSortOrder == 1) {
		sortByNameButton.setImageResource(R.drawable.top_btn_az_inactive);
		sortBySnowButton.setImageResource(R.drawable.top_btn_hopihe_active);
		sortByTrailLengthButton.setImageResource(R.drawable.top_btn_km_inactive);
	} else if (currentSortOrder == 3) {
		sortByNameButton.setImageResource(R.drawable.top_btn_az_inactive);
		sortBySnowButton.setImageResource(R.drawable.top_btn_hopihe_inactive);
		sortByTrailLengthButton.setImageResource(R.drawable.top_btn_km_active);
	} else {
		sortByNameButton.setImageResource(R.drawable.top_btn_az_inactive);
		sortBySnowButton.setImageResource(R.drawable.top_btn_hopihe_inactive);
		sortByTrailLengthButton.setImageResource(R.drawable.top_btn_km_inactive);
	}
	
	super.onResume();
    }

	@Override
	protected void onStart() {
	    // An analytics session is opened here and closed in onStop, once per visible period.
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	    super.onStart();
	}

	@Override
	protected void onStop() {
	    FlurryAgent.onEndSession(this);
	    super.onStop();
	}
}
