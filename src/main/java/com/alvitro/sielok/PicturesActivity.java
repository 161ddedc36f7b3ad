/*
 * Shows thumbnails of one place's pictures in a grid and opens the full picture on tap. onCreate
 * reads the place id and starts LoadGridTask. In the background, the task fetches pictures for the
 * current pageNumber and collects their thumbnail URLs into imageNames. It also builds an
 * ImageGridAdapter from those names. On the UI thread, the task attaches the adapter and shows the
 * no-images view when nothing was loaded. A click opens the picture at the same position through
 * PictureOpener.
 */
package com.alvitro.sielok;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import unnamed.FavoritesDatabase;
import unnamed.ImageGridAdapter;
import unnamed.PictureItem;
import unnamed.PictureOpener;

public class PicturesActivity extends Activity {

	String placeId;
	String[] imageNames;
	GridView gridView;
	ImageGridAdapter adapter;
	/**
	 * Filled in the same order as imageNames, so a grid position indexes both.
	 */
	ArrayList<PictureItem> pictures;
	private ImageView noImagesView;
	/**
	 * Post-incremented by each load: the first fetch sends "1" and leaves 2 behind for a following
	 * load.
	 */
	int pageNumber = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_view);

		noImagesView = (ImageView) findViewById(R.id.ivNoImages);

		placeId = getIntent().getStringExtra("place_id");
		new LoadGridTask(PicturesActivity.this).execute();

	}

	class LoadGridTask extends AsyncTask<Void, Void, Void> {

		PicturesActivity activity;
		ProgressDialog progressDialog;

		public LoadGridTask(final PicturesActivity activity) {
			this.activity = activity;
			this.progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage("Betöltés folyamatban");

		}

		protected Void loadPictures(Void ... params) {
			FavoritesDatabase db = null;
			try {

				db = new FavoritesDatabase(getApplicationContext());

				pictures = db.fetchPictures(placeId, Integer.toString(pageNumber++), "40");
				// Sized to the list so that the loop below fills every slot exactly once.
				imageNames = new String[pictures.size()];
				int i = 0;
				for (PictureItem pictureItem : pictures) {
					imageNames[i++] = pictureItem.getThumbnailUrl();
				}

			} catch (Exception e) {
				// A failed fetch shows the no-images view.
				imageNames = new String[0];
			} finally {

				db.close();
			}

			// Both are prepared here in the background; showResult attaches the adapter on the UI
			// thread.
			gridView = (GridView) findViewById(R.id.grid_view);
			adapter = new ImageGridAdapter(activity, imageNames);

			return null;
		}

		@Override
		protected Void doInBackground(Void... params) {
			return loadPictures(params);
		}

		protected void showResult(final Void result) {
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			progressDialog.dismiss();
			// Zero length covers both an empty result and a failed fetch, because the catch block
			// sets an empty array.
			if (imageNames.length == 0) {
				noImagesView.setVisibility(View.VISIBLE);
			} else {
				noImagesView.setVisibility(View.GONE);
			}
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// Shows the place id as a short toast before the picture opens.
					Toast.makeText(getApplicationContext(), placeId, Toast.LENGTH_SHORT).show();
					// Walk up to the topmost parent activity
					Context context = view.getContext();
					 // Each step casts the context to Activity, so this requires the clicked
					 // view's context to be an Activity; the loop ends at the first activity with
					 // no parent.
					 while(((Activity)context).getParent() != null) {
					 	context = ((Activity)context).getParent();
					}
					// Uses the same position as the thumbnail, relying on pictures and imageNames
					// sharing their order.
					new PictureOpener(pictures.get(position).getFullUrl(), context).open();
				}
			});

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
