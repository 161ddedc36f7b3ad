/*
 * Shows a seven-page intro pager while a background task prepares stored settings, then closes
 * itself and opens MainActivity once the user has asked to go on and the task has finished. The
 * user asks to go on by tapping the slide at position 5 or by paging to position 6. Whichever
 * comes second, that request or the task's finish, does the switch. The flags proceedRequested,
 * loaded and launched are shared between the pager callbacks and the task, and all of these run on
 * the main thread. A progress dialog, made when the task is built, covers the wait when the
 * request comes first.
 */
package com.alvitro.sielok;

import android.app.Activity;
import android.app.ProgressDialog;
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

import com.flurry.android.FlurryAgent;

import java.util.UUID;

import unnamed.UserSettings;
import unnamed.FavoritesDatabase;
import unnamed.Report;
import unnamed.SlideLayouts;

public class BemutatoActivity extends Activity {
	private ViewPager pager;
	private SlidePagerAdapter adapter;
	private Context context;
	private ProgressDialog progressDialog;
	private int lastIndex = -1;
	/**
	 * Set once the user taps slide 5 or reaches page 6; onLoaded switches to MainActivity only
	 * when this is true.
	 */
	private boolean proceedRequested = false;
	/**
	 * Set by onLoaded after the preload finishes; until then a request to go on only shows the
	 * progress dialog.
	 */
	private boolean loaded = false;
	/**
	 * Set after MainActivity is started, so later taps or page changes do nothing.
	 */
	private boolean launched = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager);

		// Default Context should be set as well
		this.context = this;

		adapter = new SlidePagerAdapter();

		this.pager = (ViewPager) this.findViewById(R.id.myfivepanelpager);
		this.pager.setAdapter(adapter);
		this.pager.setCurrentItem(0);
		// The task's constructor creates progressDialog, which the click and page handlers use, so
		// it must run here before those handlers can fire.
		new PreloadTask().execute();
	}

	@Override
	protected void onStart() {
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("BemutatoActivity");
		super.onStart();
	}

	@Override
	protected void onStop() {
		FlurryAgent.onEndSession(this);

		super.onStop();
	}

	class SlidePagerAdapter extends PagerAdapter {
		SparseArray<View> views = new SparseArray<View>();

		private SlidePagerAdapter() {
		}

		@Override
		public int getCount() {
			// Seven pages, positions 0 to 6; arriving at position 6 triggers the move on in
			// finishUpdate.
			return 7;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.activity_bemutato, null);

			// The view returned by bindSlide for this position is the one added to the pager and
			// returned.
			view = SlideLayouts.bindSlide(view, position);

			// Only slide 5 is tappable, and a tap asks to go on to MainActivity.
			if (position == 5) {
				ImageView imageView = (ImageView) view.findViewById(R.id.bemutato_slide);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!launched) {
							// If the preload is done, the switch happens now. Otherwise the dialog
							// shows, and onLoaded makes the switch when the task finishes, because
							// proceedRequested is set below.
							if (loaded) {
								if (progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								// Close this activity
								finish();

								// Launching the MainActivity activity
								Intent i = new Intent(context, MainActivity.class);
								startActivity(i);
								launched = true;
								System.gc();

							} else {
								progressDialog.onStart();
								progressDialog.show();
							}
							proceedRequested = true;
						}
					}
				});
			}

			((ViewPager) container).addView(view);
			// Tracks the attached pages by position; destroyItem removes each entry again.
			views.put(position, view);

			return view;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so an identity check
			// is enough.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			View view = ((View) object);
			((ViewPager) container).removeView(view);
			views.remove(position);

		}

		@Override
		public void finishUpdate(View container) {

			// finishUpdate runs after each pager update, so swiping to the last page (index 6)
			// acts the same as tapping slide 5.
			int index = BemutatoActivity.this.pager.getCurrentItem();
			if (index == 6 && !launched) {
				if (loaded) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// Close this activity
					finish();

					// Launching the MainActivity activity
					Intent i = new Intent(context, MainActivity.class);
					startActivity(i);
					launched = true;
					System.gc();
				} else {
					progressDialog.onStart();
					progressDialog.show();

				}
				proceedRequested = true;
			}

		}

		@Override
		public void startUpdate(View container) {

		}
	}

	class PreloadTask extends AsyncTask<Void, Integer, Void> {
		public PreloadTask() {
			// The dialog is made here, on the UI thread during onCreate, so it exists before any
			// handler shows it.
			BemutatoActivity.this.progressDialog = new ProgressDialog(BemutatoActivity.this.context);
			progressDialog.setMessage("Betöltés folyamatban");
		}

		/**
		 * Runs on the background thread. It sets sort order 1 and a fresh 32-character hex uid (a
		 * random UUID with its four dashes removed), saves the settings and a report, then closes
		 * the database.
		 */
		protected Void loadData(Void... param) {
			FavoritesDatabase db = new FavoritesDatabase(context);
			UserSettings ds = db.getSettings();
			ds.setSortOrder(1);
			ds.setUid(UUID.randomUUID().toString().replace("-", ""));
			db.saveSettings(ds);


			// A failed report save is printed and ignored, so the database still gets closed.
			try {
				db.saveReport(new Report("200", "Ausztria"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			db.close();

			return null;

		}

		/**
		 * Runs on the UI thread after loadData. If the user already asked to go on, the switch
		 * happens here; either way loaded becomes true, so later requests switch at once.
		 */
		protected void onLoaded(Void result) {
			if (proceedRequested) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Close this activity
				finish();

				// Launching the MainActivity activity
				Intent i = new Intent(context, MainActivity.class);
				startActivity(i);
				launched = true;
				System.gc();

			}

			loaded = true;
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {
			return loadData(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			onLoaded(result);
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

	}
}
