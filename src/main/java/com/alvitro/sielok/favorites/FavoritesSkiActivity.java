/*
 * Pages through the user's favorites with ski-resort data. The pattern is the same as the "other"
 * tab, including the shared "fav_tab_pos" position in the parent Intent. SkiLoadTask first shows
 * the pages built from the list read in onResume. In the background it refreshes each outdated
 * favorite through FavoritesDatabase and reads the list again. It then rebuilds the adapter while
 * keeping the current page. Each page is built by SkiPlaceViewBinder. The map thumbnail loads
 * lazily, and tapping it opens the full picture only when the device is online. onPause cancels
 * the task.
 */
package com.alvitro.sielok.favorites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class FavoritesSkiActivity extends Activity {
	private ViewPager pager;
	private List<ItemRecord> favorites = new ArrayList<ItemRecord>();
	private Intent intent;
	private int lastIndex = -1;
	private SkiPagerAdapter adapter;
	private int initialTab = 0;
	private SkiLoadTask loadTask;

	public static View passThrough(View v)
	{
		return v;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager);
	}

	@Override
	public void onPause() {
		intent.putExtra("fav_tab_pos", pager.getCurrentItem());
		// Cancelling stops the refresh loop before its next item and skips the list reload and the
		// adapter rebuild.
		loadTask.cancel(true);
		super.onPause();
	}
	
	@Override
	public void onResume() {
		intent = this.getParent().getIntent();
		initialTab = intent.getIntExtra("fav_tab_pos", 0);

		FavoritesDatabase db = new FavoritesDatabase(this);
		try {
			favorites = db.getFavorites();
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.close();
		
		loadTask = new SkiLoadTask(this);
		loadTask.execute();
		
		super.onResume();
	}
	
	class SkiLoadTask extends AsyncTask<Void,Void,Void> {
		private Context context;
		public SkiLoadTask(Context context) {
			this.context = context;
		}
		@Override
		protected Void doInBackground(Void... params) {
			// The size is read once, before the loop starts.
			int size = favorites.size();
			FavoritesDatabase db = new FavoritesDatabase(context);
			for (int i=0; !isCancelled() && i<size; i++) {
				ItemRecord item = favorites.get(i);
				// Only outdated favorites go to refreshItem. The list the pages use comes from the
				// getFavorites call below.
				if (item.isOutdated()) {
					try {
						item = db.refreshItem(item);
					} catch (Exception e) {
						// A failed refresh is logged and the loop moves on to the next favorite.
						e.printStackTrace();
					}
				}
			}
			try {
				// When cancelled, the previous list is kept and the database is still closed.
				if (!isCancelled()) {
					favorites = db.getFavorites();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			db.close();
			return null;
		}
		@Override
	    protected void onPreExecute() {
			adapter = new SkiPagerAdapter();
			pager = (ViewPager) findViewById(R.id.myfivepanelpager);
			pager.setAdapter(adapter);
			pager.setCurrentItem(initialTab);
            super.onPreExecute();
	    }

	    @Override
	    protected void onPostExecute(Void result) {
	    	// The adapter is rebuilt only if the task was not cancelled, so a paused tab is not
	    	// rebuilt.
	    	if (!isCancelled()) {
	        int current = pager.getCurrentItem();
	    	adapter = new SkiPagerAdapter();
		    pager = (ViewPager) findViewById(R.id.myfivepanelpager);
			pager.setAdapter(adapter);
			pager.setCurrentItem(current);
	    	}
	        super.onPostExecute(result);
	    }
	}
	
	class SkiPagerAdapter extends PagerAdapter {
		SparseArray<View> views = new SparseArray<View>();
		@Override
		public int getCount() {
			// At least one page is reported, so the empty-state layout can show: no favorites
			// gives 1 page.
			return favorites.size() >= 1 ? favorites.size() : 1;
		}
		
		@Override
		public Object instantiateItem(final View collection, final int position) {
			LayoutInflater inflater = (LayoutInflater) collection.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			
			View view = null;
			
			if (favorites.size() < 1) {
				view = passThrough(inflater.inflate(R.layout.activity_favorites_empty, null));
			}
			else {
				final ItemRecord record = favorites.get(position);
				view = inflater.inflate(R.layout.activity_favorites_ski, null);
				view = SkiPlaceViewBinder.bindSkiPlace(view, record);
				
				final ImageView map = (ImageView) view.findViewById(R.id.favorites_ski_mapthumb);
				
				// The thumbnail is loaded only when the binder left it INVISIBLE, and is then made
				// visible.
				if (map.getVisibility() == View.INVISIBLE) {
					// Starting from the pager's context, the loop climbs getParent() to the
					// outermost activity. Each step casts the context to Activity, so this context
					// must be an Activity.
					Context context = collection.getContext();
					
					// Walk up to the top-level parent activity
					while (((Activity) context).getParent() != null) {
						context = ((Activity) context).getParent();
					}
					
					ImageLoader imgLoader = new ImageLoader(context.getApplicationContext());
					// The record's tag is the image source given to ImageLoader.
					imgLoader.displayImage(record.getTag(), map);
					map.setVisibility(View.VISIBLE);
				}
				
				map.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The same walk to the outermost activity is repeated at tap time, for the
						// online check and for PictureOpener.
						Context context = collection.getContext();
						while (((Activity) context).getParent() != null) {
							context = ((Activity) context).getParent();
						}
						// The record's note is passed to PictureOpener only when
						// FavoritesDatabase.isOnline reports a connection.
						if (FavoritesDatabase.isOnline(context)) {
						PictureOpener opener = new PictureOpener(record.getNote(), context);
						opener.open();
						}
						else {
							// Without a connection, a long toast says that downloading the picture
							// needs internet.
							Toast.makeText(context, "A kép letöltéséhez internet kapcsolat szükséges", Toast.LENGTH_LONG).show();
						}
					}
				});
				
			}
			((ViewPager) collection).addView(view);
			// views maps each position to its live page, and destroyItem removes the entry.
			this.views.put(position, view);
			return view;
		}
		
		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
			this.views.remove(position);
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// Returning null means no adapter state is saved.
			return null;
		}

		@Override
		public void startUpdate(View container) {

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
