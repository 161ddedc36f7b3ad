/*
 * Shows the ski record chosen by the "place_id" intent extra as the only page of a ViewPager. Each
 * onResume reloads that record from FavoritesDatabase into places and starts a
 * SkiPlaceRefreshTask. The task attaches a fresh adapter on the UI thread, refreshes the record in
 * the background if it is outdated, and then attaches a new adapter again at the same page, so the
 * page is inflated anew from places. onPause cancels the task, and a Flurry session spans onStart
 * to onStop.
 */
package com.alvitro.sielok.snowreport;

import android.app.Activity;
import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

import unnamed.FavoritesDatabase;
import unnamed.ImageLoader;
import unnamed.ItemRecord;
import unnamed.PictureOpener;
import unnamed.SkiPlaceViewBinder;

public class SnowreportPlaceSkiActivity extends Activity {
	
	/**
	 * Builds one page per entry in places and tracks each live page by position in views, adding
	 * it in instantiateItem and dropping it in destroyItem.
	 */
	class SkiPlacePagerAdapter extends PagerAdapter {
		
		SparseArray<View> views = new SparseArray<View>();
		
		private SkiPlacePagerAdapter() {
		}
		
		@Override
		public int getCount() {
			return places.size();
		}
		
		@Override
		public Object instantiateItem(View collection, int position) {
			LayoutInflater inflater = (LayoutInflater) collection.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			ItemRecord record = places.get(position);
			View view = inflater.inflate(R.layout.activity_favorites_ski, null);
			view = SkiPlaceViewBinder.bindSkiPlace(view, record);
			final ImageView mapthumb = (ImageView) view
					.findViewById(R.id.favorites_ski_mapthumb);
			// The map thumbnail is loaded only when the binder left it invisible, and it is then
			// made visible.
			if (mapthumb.getVisibility() == View.INVISIBLE) {
				// Walk up to the topmost parent activity
				Context ctx = collection.getContext();
				// Each step moves up through getParent() until it reaches an activity with no
				// parent, so inside an activity group the image loader works from the outermost
				// activity's application context.
				while (((Activity) ctx).getParent() != null) {
					ctx = ((Activity) ctx).getParent();
				}
				ImageLoader imageLoader = new ImageLoader(ctx.getApplicationContext());
				imageLoader.displayImage(record.getTag(), mapthumb);
				mapthumb.setVisibility(View.VISIBLE);
			}
			// On a click, record.getNote() is opened as a picture only when FavoritesDatabase
			// reports the device online; otherwise a long toast is shown.
			mapthumb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Context ctx = collection.getContext();
					while (((Activity) ctx).getParent() != null) {
						ctx = ((Activity) ctx).getParent();
					}
					if (FavoritesDatabase.isOnline(ctx)) {
						PictureOpener pictureOpener = new PictureOpener(
								record.getNote(), ctx);
						pictureOpener.open();
					} else {
						Toast toast = Toast
								.makeText(
										ctx,
										"A kép letöltéséhez internet kapcsolat szükséges",
										Toast.LENGTH_LONG);
						toast.show();
					}
				}
			});			
			
			((ViewPager)collection).addView(view);
			views.put(position, view);
			
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the very View objects returned by instantiateItem, so identity is enough
			// to match them.
			return view == object;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			View view = (View) object;
			((ViewPager)container).removeView(view);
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
			// Returning null saves no pager state, and restoreState ignores whatever it is given.
			return null;
		}

		@Override
		public void finishUpdate(View container) {
		}

	}
	
	class SkiPlaceRefreshTask extends AsyncTask<Void, Void, Void>{
		
		private Context context;
		
		public SkiPlaceRefreshTask(Context context) {
			super();
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// This runs on the UI thread before doInBackground, so the record loaded in onResume
			// shows at once, before any refresh.
			pagerAdapter = new SkiPlacePagerAdapter();
			viewPager = (ViewPager)findViewById(R.id.myfivepanelpager);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(0);
			super.onPreExecute();
		}
		
		/**
		 * The old adapter is replaced with a new one so every page is inflated again from places
		 * after the refresh attempt, keeping the current position (page 0 stays page 0).
		 */
		protected void setupPager(Void result) {
			if (!isCancelled()) {
				int actualItem = viewPager.getCurrentItem();
				pagerAdapter = new SkiPlacePagerAdapter();
				viewPager = (ViewPager)findViewById(R.id.myfivepanelpager);
				viewPager.setAdapter(pagerAdapter);
				viewPager.setCurrentItem(actualItem);
			}
			super.onPostExecute(result);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			FavoritesDatabase dbhelper = new FavoritesDatabase(context);
			// Only index 0 is checked because onResume always fills places with exactly one
			// record. A failed refresh is printed and swallowed, so the pager is still rebuilt.
			ItemRecord place = places.get(0);
			if (place.isOutdated()) {
				try {
					dbhelper.refreshItem(place);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			dbhelper.close();
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			setupPager(result);
		}

	}
	
	private List<ItemRecord> places = new ArrayList<ItemRecord>();
	private int selectedIndex = -1;
	private int startIndex = 0;
	private SkiPlacePagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private SkiPlaceRefreshTask refreshTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager);
		        
    }
	
	@Override
	public void onPause() {
		// Once a task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so no
		// pager rebuild follows a pause.
		refreshTask.cancel(true);
		super.onPause();
	}
	
	@Override
	public void onResume() {
		// Adatbázisból szerzett friss adat cseréje
		FavoritesDatabase dbhelper = new FavoritesDatabase(this);
		// The list is rebuilt here, before the task starts, so doInBackground and both adapters
		// read this record.
		ItemRecord place = dbhelper.getPlace(getIntent().getStringExtra("place_id"));
		places = new ArrayList<ItemRecord>();
		places.add(place);
		dbhelper.close();
		
		// AsyncTask elindítása
		refreshTask = new SkiPlaceRefreshTask(this);
		refreshTask.execute();
		
		super.onResume();
	}	
    @Override
    protected void onStart() {
     // The Flurry session opened here is closed in onStop.
     FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
     super.onStart();
    }

     @Override
    protected void onStop() {
     FlurryAgent.onEndSession(this);
     super.onStop();
 }

 

}
