/*
 * Lists the lodgings for the place id passed in the intent, twelve per page, and opens one in
 * SzallasokWebView when it is tapped. Each page is loaded by a new LoadAccommodationsTask, which
 * reads pageDirection and the paging fields left by the previous run and the click handler. A full
 * page gets a trailing 999 'tovább' row, and later pages get a leading 998 'vissza' row. onPause
 * cancels an unfinished load, and onResume starts it again from the first page through restart.
 */
package com.alvitro.sielok;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import unnamed.FavoritesDatabase;
import unnamed.Lodging;
import unnamed.LodgingAdapter;

public class SzallasokActivity extends Activity{

	/**
	 * Holds the current page with its sentinel rows, so a list position maps straight to an index
	 * here. Each load replaces it with a new list.
	 */
	ArrayList<Lodging> accommodations; 
	LodgingAdapter adapter;
	ListView listView;
	/**
	 * 0 loads the next page and 1 the previous one; the click handler sets it just before starting
	 * the new task.
	 */
	int pageDirection;
	boolean firstPage = true;
	/**
	 * One-based number of the page shown after a load; it is 0 only before the first load.
	 */
	int pageNumber = 0;
	Context context;
	String placeId;
	private LoadAccommodationsTask loadTask;
	int pageIndex = 0;
	/** Set when a load that onPause cancelled starts again, from the first page. */
	boolean restart = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beszamolok);
		
		placeId = getIntent().getStringExtra("place_id");
		
		context = this;
		accommodations = new ArrayList<Lodging>();
		
		// Both branches start the same load; being offline only adds a toast first.
		if (FavoritesDatabase.isOnline(this)) {		
			loadTask = new LoadAccommodationsTask(this);
			loadTask.execute();			
		}
		else  {
			Toast.makeText(this, "Nincs internetkapcsolat", Toast.LENGTH_LONG).show();			
			loadTask = new LoadAccommodationsTask(this);
			loadTask.execute();
    
		}	
	}
		
	class LoadAccommodationsTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressDialog;
		SzallasokActivity activity;

		public LoadAccommodationsTask(SzallasokActivity activity) {
			
			this.activity = activity;
						
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage("Betöltés folyamatban");
			
		}  

		/**
		 * index is a list position; the click handler passes only rows that are real lodgings,
		 * never the 998 or 999 rows.
		 */
		private void openAccommodation(int index) {
			
			Lodging accommodation = accommodations.get(index);
								
			Intent intent = new Intent(SzallasokActivity.this, SzallasokWebView.class);
			
			intent.putExtra("szallas_image", accommodation.getImage());
			intent.putExtra("szallas_nev", accommodation.getName());
			intent.putExtra("szallas_szoveg", accommodation.getDescription() + "\n" + accommodation.getDescriptionExtra());
			intent.putExtra("szallas_spa", accommodation.hasSpa());
			intent.putExtra("szallas_palya", accommodation.hasTrail());
			
			intent.putExtra("szallas_hun_besz", accommodation.hasHunBadge());
			intent.putExtra("name_key", accommodation.getNameKey());
			startActivity(intent);	
			
		}
		
		@Override
		protected void onPreExecute() {
			
			progressDialog.onStart();
			progressDialog.show();
			
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... unused) {

			FavoritesDatabase db = new FavoritesDatabase(activity);
			// Reset here, after the cancelled task's own steps, which ran before this one.
			if (restart) {
				restart = false;
				firstPage = true;
				pageNumber = 0;
			}

			try {

				if (firstPage) {
					pageNumber++;
					accommodations = db.loadLodgings(placeId, 0, 12);
					
					if (accommodations.size() >= 12) {
						accommodations.add(new Lodging(999)); // 999 ==> 'tovább' gomb
					}
					
					firstPage = false;
					
				}
				else {
					// Trace: from page 1, going forward makes pageNumber 2 and loads offset 12.
					// Going back from page 2 makes it 1, loads offset 0 and adds no 'vissza' row,
					// since pageNumber > 1 is false.
					if (pageDirection == 0) {
						pageNumber++;
						accommodations = db.loadLodgings(placeId,  (pageNumber-1)*12, 12);
						
						// The 'tovább' check counts the page's own lodgings, before 'vissza' is put in front.
						if (accommodations.size() >= 12) {
							accommodations.add(new Lodging(999)); // 999 ==> 'tovább' gomb
						}
						// pageNumber is at least 2 after the increment, so a page reached going
						// forward always gets 'vissza'.
						if (pageNumber >= 1) {
							accommodations.add(0,new Lodging(998)); // 998 ==> 'vissza' gomb
						}
						
					}
					else if (pageDirection == 1) {
						pageNumber --;
						accommodations = db.loadLodgings(placeId, (pageNumber-1)*12, 12);
						
						if (accommodations.size() >= 12) {
							accommodations.add(new Lodging(999)); // 999 ==> 'tovább' gomb
						}
						if (pageNumber > 1) {
							accommodations.add(0,new Lodging(998)); // 998 ==> 'vissza' gomb
						}
					}
				}
				
			}
			
			catch (Exception e) {
				
			}
			finally { db.close(); }
			
			db.close();		
			
			// The list view and a new adapter over the freshly loaded list are prepared here and
			// attached in onPostExecute.
			listView = (ListView) findViewById(R.id.beszamolok_lista);
			adapter = new LodgingAdapter(activity, accommodations);
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// An empty result shows a toast and closes the screen; finish takes effect later, so
			// the steps below still run.
			if (accommodations.size() < 1) {
				Toast.makeText(activity, "A pályához nem talólhatóak szállások!", Toast.LENGTH_SHORT).show();
				SzallasokActivity.this.finish();
			}
			if (!isCancelled()) {
				listView.setAdapter(adapter);
				
	        	// The listener is set again after every load and reads accommodations at tap time,
	        	// so positions refer to the page now shown.
	        	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView, View view,
							int position, long id) {
						
						if (accommodations.get(position).getRowType() == 999) {
							pageDirection = 0;
							loadTask = new LoadAccommodationsTask(activity);
							loadTask.execute();
						}						
						else if (accommodations.get(position).getRowType() == 998) {
							pageDirection = 1;
							loadTask = new LoadAccommodationsTask(activity);
							loadTask.execute();
						}
						else {
							openAccommodation(position);
						}
					}
					
	        	});
	        	adapter.notifyDataSetChanged();
				progressDialog.dismiss();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void onPause() {
		// A finished load is left as it is, so that onResume loads nothing again.
		if (loadTask.getStatus() != AsyncTask.Status.FINISHED)
			loadTask.cancel(true);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A load that onPause cancelled starts again.
		if (loadTask.isCancelled()) {
			restart = true;
			loadTask = new LoadAccommodationsTask(this);
			loadTask.execute();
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
