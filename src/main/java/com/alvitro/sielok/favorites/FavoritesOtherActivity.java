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

import com.flurry.android.FlurryAgent;
import com.alvitro.sielok.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import unnamed.FavoritesBinder;
import unnamed.FavoritesDatabase;
import unnamed.ItemRecord;

/**
 * Pages through the user's favorites with a ViewPager. Each page is built by FavoritesBinder and
 * carries a banner image loaded by Picasso. With no favorites there is a single empty-state page.
 * The current page index is written to the parent TabActivity's Intent under "fav_tab_pos" on
 * pause and read back on resume. FavoritesSkiActivity uses the same key, so both tabs share one
 * position. onResume loads the list synchronously and then starts OtherLoadTask, which builds the
 * adapter before and after its empty background step.
 */
public class FavoritesOtherActivity extends Activity {
	private ViewPager pager;
	private List<ItemRecord> favorites = new ArrayList<ItemRecord>();
	private Intent intent;
	private int lastIndex = -1;
	private OtherPagerAdapter adapter;
	private int initialTab = 0;
	
	/**
	 * Returns its argument unchanged.
	 */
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
		// Relies on onResume having set intent and on onPreExecute having set pager before the
		// activity can pause.
		intent.putExtra("fav_tab_pos", pager.getCurrentItem());
		super.onPause();
	}
	
	@Override
	public void onResume() {
		// getParent() is the hosting TabActivity. Storing the position in its Intent is what keeps
		// the page across tab switches.
		intent = this.getParent().getIntent();
		initialTab = intent.getIntExtra("fav_tab_pos", 0);

		FavoritesDatabase db = new FavoritesDatabase(this);
		try {
			// If reading fails, favorites keeps its previous list, which is empty before the first
			// load.
			favorites = db.getFavorites();
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.close();
		
		OtherLoadTask loadTask = new OtherLoadTask(this);
		loadTask.execute();

		super.onResume();
	}
	
	class OtherLoadTask extends AsyncTask<Void,Void,Void> {
		private Context context;
		public OtherLoadTask(Context context) {
			this.context = context;
		}
		@Override
		protected Void doInBackground(Void... params) {
			// No background work is done, so onPostExecute follows right after.
			return null;
		}
		@Override
	    protected void onPreExecute() {
			// onPreExecute runs on the UI thread before doInBackground, so the pager is usable as
			// soon as execute() is called.
			adapter = new OtherPagerAdapter();
			pager = (ViewPager) findViewById(R.id.myfivepanelpager);
			pager.setAdapter(adapter);
			pager.setCurrentItem(initialTab);
            super.onPreExecute();
	    }

	    @Override
	    protected void onPostExecute(Void result) {
	        // The current page is saved before the adapter is replaced, so the new adapter opens
	        // on the same page.
	        int current = pager.getCurrentItem();
	    	adapter = new OtherPagerAdapter();
		    pager = (ViewPager) findViewById(R.id.myfivepanelpager);
			pager.setAdapter(adapter);
			pager.setCurrentItem(current);
	        super.onPostExecute(result);
	    }
	}
	
	class OtherPagerAdapter extends PagerAdapter {
		SparseArray<View> views = new SparseArray<View>();
		@Override
		public int getCount() {
			// At least one page is always reported, so the empty-state layout can appear: 0
			// favorites gives 1 page, and 3 favorites give 3.
			return favorites.size() >= 1 ? favorites.size() : 1;
		}
		
		@Override
		public Object instantiateItem(View collection, int position) {
			LayoutInflater inflater = (LayoutInflater) collection.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = null;
			// With an empty list the only position is 0, and it gets the empty-state layout.
			if (favorites.size() < 1) {
				view = passThrough(inflater.inflate(R.layout.activity_favorites_empty, null));
			}
			else {
				ItemRecord record = favorites.get(position);
				view = inflater.inflate(R.layout.activity_favorites_other, null);
				view = FavoritesBinder.bindFavorite(view, record);
				ImageView banner = (ImageView) view.findViewById(R.id.other_banner_ads);
				Picasso.with(collection.getContext()).load("http://skiresort-guide.example/files/mobilapp-banner.jpg").into(banner);
				// Tapping the banner opens the site's banner link in an outside viewer.
				banner.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent bannerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://skiresort-guide.example/go/mobilapp/"));
						startActivity(bannerIntent);
					}
				});
			}
			((ViewPager) collection).addView(view);
			// views maps each position to its live page. destroyItem removes the entry again.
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
			// The object returned by instantiateItem is the page view itself, so identity
			// comparison is enough.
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
			// Returning null means the pager saves no adapter state.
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
