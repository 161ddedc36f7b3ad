/*
 * Shows one ski place in three tabs: weather, ski-area info and other. Each tab is a child
 * activity started with the "place_id" received from the list screen.
 */
package com.alvitro.sielok.snowreport;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.flurry.android.FlurryAgent;
import com.alvitro.sielok.R;

public class SnowreportPlaceActivity extends TabActivity {
	private TabHost tabHost;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorites);

		Intent intent = getIntent();
		// Passed on unchanged to every tab, null included.
		String placeId = intent.getStringExtra("place_id");
		
		tabHost = getTabHost();

		TabHost.TabSpec spec1 = tabHost.newTabSpec("Időjárás");
		spec1.setIndicator("Időjárás");
		Intent weatherIntent = new Intent(this, SnowreportPlaceWeatherActivity.class);
		weatherIntent.putExtra("place_id", placeId);
		spec1.setContent(weatherIntent);

		TabHost.TabSpec spec2 = tabHost.newTabSpec("Sítelep infó");
		spec2.setIndicator("Sítelep infó");
		Intent skiIntent = new Intent(this, SnowreportPlaceSkiActivity.class);
		skiIntent.putExtra("place_id", placeId);
		spec2.setContent(skiIntent);

		TabHost.TabSpec spec3 = tabHost.newTabSpec("Egyéb");
		spec3.setIndicator("Egyéb");
		Intent otherIntent = new Intent(this, SnowreportPlaceOtherActivity.class);
		otherIntent.putExtra("place_id", placeId);
		spec3.setContent(otherIntent);

		// Added in this order, so indexes 0 to 2 below are weather, ski info and other.
		tabHost.addTab(spec1);
		tabHost.addTab(spec2);
		tabHost.addTab(spec3);
		
		// Sets each tab item's height to 37 dp converted to pixels by screen density. At density
		// 2.0 this gives 74 px; the int cast drops fractions, so density 1.5 gives 55.
		tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = ((int) (37.0f * getResources().getDisplayMetrics().density));
		tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = ((int) (37.0f * getResources().getDisplayMetrics().density));
		tabHost.getTabWidget().getChildAt(2).getLayoutParams().height = ((int) (37.0f * getResources().getDisplayMetrics().density));
		// Opens on the weather tab.
		tabHost.setCurrentTab(0);
	}

	@Override
	public void onResume() {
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
}
