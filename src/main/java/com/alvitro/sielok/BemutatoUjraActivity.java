/*
 * Shows the intro slides again as a six-page pager, with no preloading, and closes the activity
 * when the user taps the slide at position 5, the last one. A Flurry session is opened in onStart
 * and closed in onStop.
 */
package com.alvitro.sielok;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

import unnamed.SlideLayouts;

public class BemutatoUjraActivity extends Activity {
	private ViewPager pager;
	private RetrySlideAdapter adapter;
	private Context context;
	private int lastIndex = -1;
	private boolean proceedRequested = false;
	private boolean loaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager);

		// Default Context should be set as well
		this.context = this;

		adapter = new RetrySlideAdapter();

		this.pager = (ViewPager) this.findViewById(R.id.myfivepanelpager);
		this.pager.setAdapter(adapter);
		this.pager.setCurrentItem(0);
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

	class RetrySlideAdapter extends PagerAdapter {
		SparseArray<View> views = new SparseArray<View>();

		private RetrySlideAdapter() {
		}

		@Override
		public int getCount() {
			// Six pages, positions 0 to 5, one fewer than the first-run intro, so slide 5 is the
			// last page and the one that closes the screen.
			return 6;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.activity_bemutato, null);

			view = SlideLayouts.bindSlide(view, position);

			// Only the last slide gets a click listener; the tap just finishes this activity, and
			// any exception from that is printed.
			if (position == 5) {
				ImageView imageView = (ImageView) view.findViewById(R.id.bemutato_slide);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}

			((ViewPager) container).addView(view);
			// Keeps the attached pages by position; destroyItem removes each entry again.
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
			// Page views are their own key objects, because instantiateItem returns the view.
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

		}

		@Override
		public void startUpdate(View container) {

		}
	}
}
