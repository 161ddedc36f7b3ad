/*
 * Shows each saved favorite place as a swipeable weather page in a ViewPager, with a single
 * empty-state page when there are none. onResume reads the favorites from the database and starts
 * FavoritesLoadTask. Its onPreExecute builds the pager at once from that list, its background step
 * refreshes stale records and rereads the list, and its post-execute step rebuilds the pager on
 * the same page. The list is shared with the background thread; the removal handler, the
 * background reads and the reload all take the activity's lock. The page index is kept in the
 * parent activity's intent, written by onPause and read by onResume, so this activity must run
 * inside a parent.
 */
package com.alvitro.sielok.favorites;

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

public class FavoritesWeatherActivity extends Activity {
	/**
	 * Replaced on every load step; the remove handler reattaches whichever adapter is current.
	 */
	private FavoritesPagerAdapter adapter;
	private ViewPager pager;
	private List<ItemRecord> favorites = new ArrayList<ItemRecord>();
	private FavoritesLoadTask loadTask;
	private int selectedPosition = -1;
	/**
	 * Page restored from the parent's intent in onResume; 0 when nothing was saved.
	 */
	private int tabPosition = 0;
	/**
	 * The parent's intent, used to keep "fav_tab_pos" across pause and resume.
	 */
	private Intent intent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager);
	}

    @Override
    public void onPause() {
    	// Stored so that the next onResume, through tabPosition and onPreExecute, reopens the same
    	// favorite. pager is already set here because the task's onPreExecute runs during execute
    	// in onResume.
    	intent.putExtra("fav_tab_pos", pager.getCurrentItem());
    	// While the task is still running, this stops the refresh loop at its next isCancelled
    	// check and skips both the reload and the pager rebuild.
    	loadTask.cancel(true);
    	super.onPause();
    }

    @Override
    public void onResume() {
    	// Read from the parent's intent, not this activity's, because that is where onPause wrote
    	// the index.
    	intent = getParent().getIntent();
    	tabPosition = intent.getIntExtra("fav_tab_pos", 0);
    	
    	FavoritesDatabase db = new FavoritesDatabase(this);
    	
    	// On failure the previous list is kept, and the pager is still built from it.
    	try {
			favorites = db.getFavorites();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	db.close();

    	// A new task on each resume, since an AsyncTask instance can be executed only once.
    	loadTask = new FavoritesLoadTask(this);
    	loadTask.execute();
    	
    	super.onResume();
	}
	
	@Override
	protected void onStart()
	{
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	    super.onStart();
	}

	@Override
	protected void onStop()
	{
	    FlurryAgent.onEndSession(this);
	    super.onStop();
	}
	
	    
	class FavoritesPagerAdapter extends PagerAdapter {
	    SparseArray<View> views = new SparseArray<View>();
	    
	    private FavoritesPagerAdapter() {}
	    
	    @Override
	    public int getCount() {
			// Never below 1, so an empty list still yields one page: 0 favorites give 1 page, and
			// 3 give 3.
			return (favorites.size() >= 1 ? favorites.size() : 1);
	    }
	
	    @Override
	    public boolean isViewFromObject(View container, Object viewObject) {
			return container == viewObject;
	    }
	
	    @Override
	    public Object instantiateItem(View container, final int position) {
			LayoutInflater inflater = (LayoutInflater)container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			View page;
			
			// With no favorites, the single page is the empty layout, shown as inflated.
			if (favorites.size() < 1)
				page = passThrough(inflater.inflate(R.layout.activity_favorites_empty, null));
			else {
				final ItemRecord record = favorites.get(position);
				
				page = FavoritesWeatherBinder.bindWeather(
						inflater.inflate(R.layout.activity_favorites_weather, null), record);
				
	
				ImageView addFavoriteButton = (ImageView) page.findViewById(R.id.favorites_weather_add_favorite);
				ImageView removeFavoriteButton = (ImageView) page.findViewById(R.id.favorites_weather_remove_favorite);
				
				// Hidden because every record on these pages is already a favorite; only removal
				// is offered.
				addFavoriteButton.setEnabled(false); addFavoriteButton.setVisibility(View.INVISIBLE);
				page.findViewById(R.id.favorites_weather_add_favorite_word).setVisibility(View.INVISIBLE);
				
				removeFavoriteButton.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(v.getContext(),
								"Eltávolítás a kedvencek közül...", Toast.LENGTH_SHORT).show();
						
						// Under the lock that FavoritesLoadTask takes to read or reload the list.
						synchronized (FavoritesWeatherActivity.this) {
							FavoritesDatabase db = new FavoritesDatabase(v.getContext()); 
							db.removeFavorite(record);
							db.close();
	
							// Removes by index, so the page position must still match the list.
							// Resetting the adapter then makes the pager recount and rebuild its
							// pages. With 3 favorites, removing index 2 leaves 2, and ViewPager
							// clamps setCurrentItem(2) to page 1.
							favorites.remove(position);
						}
						pager = (ViewPager) findViewById(R.id.myfivepanelpager);
						pager.setAdapter(adapter);
						pager.setCurrentItem(position);
						
						selectedPosition = position;
					}
				});
	            
	            ImageView bannerAds  = (ImageView)page.findViewById(R.id.weather_banner_ads);
				// The banner image is fetched asynchronously; tapping it opens the link with an
				// ACTION_VIEW intent.
				Picasso.with(container.getContext())
				    .load("http://app-host.example/files/mobilapp-banner.jpg")
				    .into(bannerAds);
	            
	            bannerAds.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse("http://app-host.example/go/mobilapp/"));
						startActivity(i);							
					}
				});
			}
			
			((ViewPager) container).addView(page);
			// Keyed by page position and cleared in destroyItem.
			views.put(position, page);
			
			return page; 
	    }
	   
	
	    @Override
	    public void destroyItem(View container, int position, Object viewObject) {
			View view = (View) viewObject;
	        
			((ViewPager) container).removeView(view);
			views.remove(position);
	    }
	    
	    /**
	     * No pager state is saved; the page is restored from "fav_tab_pos" instead.
	     */
	    @Override public void restoreState(Parcelable state, ClassLoader loader) { }
	    @Override public Parcelable saveState() { return null; }
	    @Override public void startUpdate(View container) {}
		@Override public void finishUpdate(View container) { }
	}
	
	/**
	 * Returns its argument unchanged.
	 */
	public static View passThrough(View layoutView) {
		return (layoutView);
	}
	
	class FavoritesLoadTask extends AsyncTask<Void, Void, Void> {
		private Context context;
		public FavoritesLoadTask(Context context) {
			this.context = context;
		}
			
		/**
		 * Runs on the background thread. Each record is refreshed outside the lock: place data
		 * when isExpired, item data when isOutdated. Each failure is printed and the walk
		 * continues. If the list size has changed since the last step, the walk restarts from
		 * index 0 with the new size. For example, if size 3 shrinks to 2 at i = 2, i is reset to 0
		 * and record 0 is read. If the list becomes empty, no record is read and the loop ends
		 * after that step.
		 */
		protected Void loadFavorites(Void... params) {
			int size = favorites.size();
	    	FavoritesDatabase db = new FavoritesDatabase(context);

			for (int i=0; i < size; i++) {
				if (isCancelled()) break;
				
				// The list is read under the lock that a removal on the UI thread takes.
				ItemRecord cacheItem = null;
				synchronized (FavoritesWeatherActivity.this) {
					if (favorites.size() != size) {
						size = favorites.size();
						i = 0;
					}
					
					if (size > 0)
						cacheItem = favorites.get(i);
				}
				
				if (cacheItem != null) {
					if (cacheItem.isExpired())
						try {
							db.refreshPlace(cacheItem);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						
					if (cacheItem.isOutdated())
						try {
							db.refreshItem(cacheItem);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
				}
			}
	    	
	    	try {
	    		if (!isCancelled()) 
	    			synchronized (FavoritesWeatherActivity.this) {
	    				// Replaces the shared list with a fresh read; the post-execute step then
	    				// builds a new adapter over it.
	    				favorites = db.getFavorites();
	    			}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
	    	
			return (null);
		}
		
		
		
		protected void showFavorites(Void result) {
			if (!isCancelled()) {
		
				// Kept so that the rebuilt pager stays on the page the user is viewing.
				int p = pager.getCurrentItem();
				
				adapter = new FavoritesPagerAdapter();
				pager = (ViewPager) findViewById(R.id.myfivepanelpager);
				pager.setAdapter(adapter);
	    		
	        	pager.setCurrentItem(p);
			}
			
			super.onPostExecute(result);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			return (loadFavorites(params));
		}
		
		@Override
		protected void onPostExecute(Void result) {
			showFavorites(result);
		}
		
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread inside execute, so pager is set before onPause or
			// showFavorites read it, and the saved page shows while the refresh runs.
			adapter = new FavoritesPagerAdapter();
			pager = (ViewPager) findViewById(R.id.myfivepanelpager);
			pager.setAdapter(adapter);
        	pager.setCurrentItem(tabPosition);
			super.onPreExecute();
		}
	
	}
}
