/*
 * Shows the weather record chosen by the "place_id" intent extra as the only page of a ViewPager.
 * The page lets the user add the place to favorites or remove it, and it shows a banner that opens
 * a web page. Each onResume reloads the record into places and starts a WeatherPlaceRefreshTask.
 * The task first replaces an expired record, then refreshes an outdated one, and then attaches a
 * new adapter so the page is rebuilt. onPause cancels the task, and a Flurry session spans onStart
 * to onStop.
 */
package com.alvitro.sielok.snowreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.alvitro.sielok.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import unnamed.FavoritesDatabase;
import unnamed.FavoritesWeatherBinder;
import unnamed.ItemRecord;

public class SnowreportPlaceWeatherActivity extends Activity {

	/**
	 * Builds one page per entry in places. It reads the place's favorite state from the database
	 * each time a page is inflated.
	 */
	class WeatherPlacePagerAdapter extends PagerAdapter {

		SparseArray<View> views = new SparseArray<View>();

		private WeatherPlacePagerAdapter() {
		}

		@Override
		public int getCount() {
			return places.size();
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			LayoutInflater inflater = (LayoutInflater) collection
					.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final ItemRecord place = places.get(position);
			View view = inflater.inflate(R.layout.activity_favorites_weather,
					null);
			
			view = FavoritesWeatherBinder.bindWeather(view, place);

			// The favorite state is read only when the page is built. After that, the click
			// handlers keep the buttons in step without asking the database again.
			FavoritesDatabase dbhelper = new FavoritesDatabase(collection.getContext());
			boolean isFavorite = dbhelper.isFavorite(place);
			dbhelper.close();
			
			final ImageView removeButton = (ImageView) view
					.findViewById(R.id.favorites_weather_remove_favorite);

			final ImageView addButton = (ImageView) view
					.findViewById(R.id.favorites_weather_add_favorite);

			// The buttons' words show and hide with them.
			final View addWord = view.findViewById(R.id.favorites_weather_add_favorite_word);
			final View removeWord = view.findViewById(R.id.favorites_weather_remove_favorite_word);

			final ImageView banner = (ImageView)view.findViewById(R.id.weather_banner_ads);
			banner.setVisibility(View.VISIBLE);
			
			// Exactly one of the two buttons is visible and enabled, and the words copy their
			// buttons' visibility just below.
			if (isFavorite) {
				removeButton.setEnabled(true);
				removeButton.setVisibility(View.VISIBLE);

				addButton.setEnabled(false);
				addButton.setVisibility(View.INVISIBLE);
			} else {
				removeButton.setEnabled(false);
				removeButton.setVisibility(View.INVISIBLE);

				addButton.setEnabled(true);
				addButton.setVisibility(View.VISIBLE);
			}
			addWord.setVisibility(addButton.getVisibility());
			removeWord.setVisibility(removeButton.getVisibility());

			// Adding writes the favorite through its own short-lived helper and then swaps which
			// button and word are shown. The page is not rebuilt.
			addButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(v.getContext(), "Hozzáadás a kedvencekhez...",
							Toast.LENGTH_SHORT).show();
					FavoritesDatabase dbhelper = new FavoritesDatabase(v.getContext());

					dbhelper.addFavorite(place);
					dbhelper.close();
					
					addButton.setEnabled(false);
					addButton.setVisibility(View.INVISIBLE);

					removeButton.setEnabled(true);
					removeButton.setVisibility(View.VISIBLE);
					addWord.setVisibility(View.INVISIBLE);
					removeWord.setVisibility(View.VISIBLE);
				}

			});

			// This mirrors the add handler: it removes the favorite, then shows the add button and
			// word again.
			removeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(v.getContext(),
							"Eltávolítás a kedvencek közül...",
							Toast.LENGTH_SHORT).show();
					FavoritesDatabase dbhelper = new FavoritesDatabase(v.getContext());
					dbhelper.removeFavorite(place);
					dbhelper.close();

					removeButton.setEnabled(false);
					removeButton.setVisibility(View.INVISIBLE);

					addButton.setEnabled(true);
					addButton.setVisibility(View.VISIBLE);
					removeWord.setVisibility(View.INVISIBLE);
					addWord.setVisibility(View.VISIBLE);
				}

			});
			// A click hands a fixed web address to whichever app handles ACTION_VIEW, which is
			// usually a browser.
			banner.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://snowapp.example/go/mobilapp/"));
					startActivity(intent);					
				}
			});
			
			// Picasso fetches the banner image asynchronously and sets it on the banner view when
			// it arrives.
			Picasso.with(collection.getContext()).load("http://snowapp.example/files/mobilapp-banner.jpg").into(banner);
			
			((ViewPager) collection).addView(view, 0);
						
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			View view = (View) object;
			((ViewPager) container).removeView(view);
			views.remove(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void finishUpdate(View container) {
		}

	}

	class WeatherPlaceRefreshTask extends AsyncTask<Void, Void, Void> {

		private Context context;

		public WeatherPlaceRefreshTask(Context context) {
			super();
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// This runs on the UI thread before the background work, so the record loaded in
			// onResume is shown straight away.
			pagerAdapter = new WeatherPlacePagerAdapter();
			viewPager = (ViewPager) findViewById(R.id.myfivepanelpager);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(0);
			super.onPreExecute();
		}

		/**
		 * A new adapter forces the page to be inflated again from places, which now holds any
		 * replaced record, and keeps the current position. The rebuild is skipped once the task is
		 * cancelled.
		 */
		protected void setupPager(Void result) {
			if (!isCancelled()) {
				int actualItem = viewPager.getCurrentItem();
				pagerAdapter = new WeatherPlacePagerAdapter();
				viewPager = (ViewPager) findViewById(R.id.myfivepanelpager);
				viewPager.setAdapter(pagerAdapter);
				viewPager.setCurrentItem(actualItem);
			}
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {

			FavoritesDatabase dbhelper = new FavoritesDatabase(context);
			// An expired record is replaced first, and the replacement is written back to slot 0
			// so the rebuilt pager shows it, unless onPause has cancelled the task and the next
			// onResume may have built a new list. The outdated check then runs on that new
			// record. If the replacement fails, the old record is kept and still checked.
			ItemRecord place = places.get(0);
			if (place.isExpired()) {
				try {
					place = dbhelper.refreshPlace(place);
					if (!isCancelled()) places.set(0, place);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (place.isOutdated()) {
				try {
					dbhelper.refreshItem(place);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The helper is closed only after both the replace step and the refresh step have run,
			// whether or not they failed.
			dbhelper.close();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			setupPager(result);
		}

	}

	/**
	 * This list is replaced wholesale on each onResume, and the task writes slot 0 only while it
	 * is not cancelled.
	 */
	private List<ItemRecord> places = new ArrayList<ItemRecord>();
	private int selectedIndex = -1;
	private WeatherPlacePagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private WeatherPlaceRefreshTask refreshTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager);

	}

	@Override
	public void onPause() {
		// After cancellation AsyncTask skips onPostExecute, so a paused activity does not get its
		// pager rebuilt.
		refreshTask.cancel(true);
		super.onPause();
	}

	@Override
	public void onResume() {
		// Adatbázisból szerzett friss adat cseréje
		FavoritesDatabase dbhelper = new FavoritesDatabase(this);
		// The list is rebuilt before the task starts, so the task always finds exactly one record
		// at index 0.
		ItemRecord place = dbhelper.getPlace(getIntent().getStringExtra("place_id"));
		places = new ArrayList<ItemRecord>();
		places.add(place);
		dbhelper.close();

		// AsyncTask elindítása
		refreshTask = new WeatherPlaceRefreshTask(this);
		refreshTask.execute();

		super.onResume();
	}
    @Override
    protected void onStart() {
     // The Flurry session opened here is ended in onStop.
     FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
     super.onStart();
    }

     @Override
    protected void onStop() {
     FlurryAgent.onEndSession(this);
     super.onStop();
 }

}
