/*
 * Shows the pictures of one place as swipeable pages, with 18 pictures to a page. onCreate reads
 * the place id from the intent and starts LoadPicturesTask. The task fills the shared pictures
 * list from FavoritesDatabase on a background thread. On the UI thread it then shows either the
 * pager or the no-images view and attaches a fresh PictureGalleryAdapter. The adapter reads that
 * same list when it counts pages and when PhotoPageBinder fills each page. onStart and onStop open
 * and close a FlurryAgent analytics session.
 */
package com.alvitro.sielok;

import android.app.Activity;
import android.app.ProgressDialog;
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

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import unnamed.FavoritesDatabase;
import unnamed.PhotoPageBinder;
import unnamed.PictureItem;

public class PictureGalleryActivity extends Activity {

	private ViewPager pager;
	private PictureGalleryAdapter adapter;
	private int selectedIndex = -1;
	private int pageNumber = 0;
	String placeId;
	/**
	 * Written by LoadPicturesTask in the background and read by the adapter on the UI thread; the
	 * adapter is only created after the write, in onPostExecute.
	 */
	ArrayList<PictureItem> pictures;
	private boolean started = false, stopped = false;
	private ImageView noImagesView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager);

		// getStringExtra returns null when the intent carries no "place_id" extra.
		placeId = getIntent().getStringExtra("place_id");
		noImagesView = (ImageView) findViewById(R.id.ivNoImages);
		pager = (ViewPager) findViewById(R.id.myfivepanelpager);

		// Until this task finishes, the pager has no adapter and shows nothing.
		new LoadPicturesTask(PictureGalleryActivity.this).execute();

	}

	class PictureGalleryAdapter extends PagerAdapter {
		/**
		 * Maps page position to its inflated view; instantiateItem adds entries and destroyItem
		 * removes them, so it holds only pages the pager currently keeps.
		 */
		SparseArray<View> viewsByPosition;

		private PictureGalleryAdapter() {

			viewsByPosition = new SparseArray<View>();
		}

		@Override
		public int getCount() {
			// One page per 18 pictures
			return pictures == null ? 1 : pictures.size() % 18 > 0 ? (pictures.size() / 18) + 1 : (pictures.size() / 18);
		}

		@Override
		public Object instantiateItem(View collection, int position) {

			LayoutInflater inflater = (LayoutInflater) collection.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Every page gets the whole list and its position, so bindPage must choose that page's
			// pictures itself.
			View pageView = PhotoPageBinder.bindPage(inflater.inflate(R.layout.grid_view, null), position, pictures);
			((ViewPager) collection).addView(pageView);
			viewsByPosition.put(position, pageView);
			return pageView;
		}

		@Override
		public void destroyItem(View collection, int position, Object object) {
			View view = (View) object;
			((ViewPager) collection).removeView(view);
			viewsByPosition.remove(position);
		}

		@Override
		public boolean isViewFromObject(View v, Object o) {
			// instantiateItem returns the page view itself as the key, so identity is the match.
			return v == o;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null keeps no pager state; pages are rebuilt from pictures whenever the
			// adapter is recreated.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

	}

	class LoadPicturesTask extends AsyncTask<Void, Void, Void> {

		private Context context;
		ProgressDialog progressDialog;

		public LoadPicturesTask(Context context) {
			this.context = context;
			this.progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("Betöltés folyamatban");
		}

		protected Void loadPictures(Void... params) {
			FavoritesDatabase db = new FavoritesDatabase(getApplicationContext());
			try {

				// If the fetch throws, pictures keeps its previous value, which is null on the
				// first load, and showResult then shows the no-images view.
				pictures = db.fetchPictures(placeId, "1" , "400");

			} catch (Exception e) {
				return null;
			} finally {

				// Runs on both the normal and the exception path, so the database is closed either
				// way.
				db.close();

			}
			return null;
		}

		@Override
		protected Void doInBackground(Void... params) {
			return loadPictures(params);
		}

		protected void showResult(final Void result) {

			if (pictures == null || pictures.size() == 0) {
				noImagesView.setVisibility(View.VISIBLE);
				pager.setVisibility(View.GONE);
			} else {
				noImagesView.setVisibility(View.GONE);
				pager.setVisibility(View.VISIBLE);
			}

			// The adapter is built only after pictures is final, so getCount sees the loaded size.
			adapter = new PictureGalleryAdapter();
			pager.setAdapter(adapter);

			pager.setCurrentItem(0);
			progressDialog.dismiss();

			super.onPostExecute(result);
		}

		@Override
		protected void onPostExecute(final Void result) {
			showResult(result);
		}

		@Override
		protected void onPreExecute() {

			progressDialog.onStart();
			progressDialog.show();
			super.onPreExecute();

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
