/*
 * Builds a three-tab screen. Each tab hosts its own child activity: weather, ski resort info, and
 * other favorites. After the tabs are added, each tab indicator is set to a fixed height of 37
 * density-independent pixels, and the first tab is selected.
 */
package com.alvitro.sielok.favorites;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.flurry.android.FlurryAgent;
import com.alvitro.sielok.R;

public class FavoritesActivity extends TabActivity {
	private TabHost tabHost;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorites);
		tabHost = getTabHost();
	 
		// The Hungarian label serves as both the tab tag and the visible indicator text.
		TabSpec spec1 = tabHost.newTabSpec("Időjárás");
		spec1.setIndicator("Időjárás");
		Intent weatherIntent = new Intent(this, FavoritesWeatherActivity.class);
		spec1.setContent(weatherIntent);
		
		TabSpec spec2 = tabHost.newTabSpec("Síterep infó");
		spec2.setIndicator("Síterep infó");
		Intent skiIntent = new Intent(this, FavoritesSkiActivity.class);
		spec2.setContent(skiIntent);
		
		TabSpec spec3 = tabHost.newTabSpec("Egyéb");
		spec3.setIndicator("Egyéb");
		Intent otherIntent = new Intent(this, FavoritesOtherActivity.class);
		spec3.setContent(otherIntent);
		
		
		tabHost.addTab(spec1);
		tabHost.addTab(spec2);
		tabHost.addTab(spec3);
		
		
		// The height is 37 dp converted to pixels; at density 2.0 that gives 74 px. This step must
		// follow the addTab calls, because the indicator children do not exist before then.
		tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = (int) (37 * getResources().getDisplayMetrics().density);
		tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = (int) (37 * getResources().getDisplayMetrics().density);
		tabHost.getTabWidget().getChildAt(2).getLayoutParams().height = (int) (37 * getResources().getDisplayMetrics().density);
		
		
		
		tabHost.setCurrentTab(0);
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
	
	
	
	@Override
	public void onResume() {
		super.onResume();		
		
	}
}
