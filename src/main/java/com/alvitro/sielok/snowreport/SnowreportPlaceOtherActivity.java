/*
 * Shows the "other" information page of one place in a ViewPager. onResume looks up the place by
 * the "place_id" extra, wraps it in a one-element list and starts OtherPagerSetupTask. Its
 * onPreExecute attaches an adapter at page 0, its background step does no work, and its
 * post-execute step attaches a new adapter on the current page. Each page binds the record into
 * its layout and adds a clickable banner.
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

import com.flurry.android.FlurryAgent;
import com.alvitro.sielok.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import unnamed.FavoritesBinder;
import unnamed.FavoritesDatabase;
import unnamed.ItemRecord;

public class SnowreportPlaceOtherActivity extends Activity {
	private OtherPagerAdapter adapter;
	private ViewPager pager;
	/**
	 * Holds exactly one record after each onResume, so the pager has one page.
	 */
	private List<ItemRecord> places = new ArrayList<ItemRecord>();
	private int lastIndex = -1;
	private int startPosition = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager);
	}

    @Override
    public void onResume() {
    	FavoritesDatabase db = new FavoritesDatabase(this);
		Intent intent = getIntent();
		String placeId = intent.getStringExtra("place_id");

    	// The record is added as returned; getCount is 1 either way.
    	ItemRecord record = db.getPlace(placeId);

    	places = new ArrayList<ItemRecord>();
		places.add(record);

    	db.close();

    	// A new task on each resume, since an AsyncTask instance can be executed only once.
    	new OtherPagerSetupTask(this).execute();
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
	class OtherPagerAdapter extends PagerAdapter {
	    SparseArray<View> views = new SparseArray<View>();
	
	    private OtherPagerAdapter() {}
	
	    @Override
	    public int getCount() {
			return (places.size());
	    }
	
	    @Override
	    public boolean isViewFromObject(View container, Object viewObject) {
			return container == viewObject;
	    }
	
	    @Override
	    public Object instantiateItem(View container, final int position) {
			LayoutInflater inflater = (LayoutInflater)container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // Only position 0 exists here.
	        ItemRecord record = places.get(position);
	
	        View page = FavoritesBinder.bindFavorite(inflater.inflate(R.layout.activity_favorites_other, null), record);
	        
			ImageView bannerAds  = (ImageView)page.findViewById(R.id.other_banner_ads);
			// Fetched asynchronously; a tap opens the banner link with an ACTION_VIEW intent.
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
	     * No pager state is saved; onResume rebuilds everything from the intent.
	     */
	    @Override public void restoreState(Parcelable state, ClassLoader loader) { }
	    @Override public Parcelable saveState() { return null; }
	    @Override public void startUpdate(View container) {}
		@Override public void finishUpdate(View container) { }
	}
	
	class OtherPagerSetupTask extends AsyncTask<Void, Void, Void> {
		private Context context;
		public OtherPagerSetupTask(Context context) {
			this.context = context;
		}
			
		/**
		 * Returns at once; the task only defers the second adapter setup until after the
		 * background step.
		 */
		protected Void prepareData(Void... params) {
	    	
	    	return (null);
		}
		
		protected void showPager(Void result) {
			
			// Reads the pager set in onPreExecute and keeps its current page across the adapter
			// swap.
			int p = pager.getCurrentItem();
			
			adapter = new OtherPagerAdapter();
			pager = (ViewPager) findViewById(R.id.myfivepanelpager);
			pager.setAdapter(adapter);
    		
        	pager.setCurrentItem(p);

			super.onPostExecute(result);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			return (prepareData(params));
		}
		
		@Override
		protected void onPostExecute(Void result) {
			showPager(result);
		}
		
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread inside execute, so the page shows at once and pager is set
			// before showPager reads it.
			adapter = new OtherPagerAdapter();
			pager = (ViewPager) findViewById(R.id.myfivepanelpager);
			pager.setAdapter(adapter);
        	pager.setCurrentItem(0);
			super.onPreExecute();
		}
	}
	
}
