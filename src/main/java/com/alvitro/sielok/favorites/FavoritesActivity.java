package com.alvitro.sielok.favorites;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.flurry.android.FlurryAgent;
import com.alvitro.sielok.R;

/**
 * Hosts three tabs, each running its own child activity. Those children use this activity's intent
 * to share the pager position.
 */
public class FavoritesActivity extends TabActivity {
	private TabHost tabHost;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorites);
		tabHost = getTabHost();
	 
		TabSpec tab1 = tabHost.newTabSpec("Időjárás");
		tab1.setIndicator("Időjárás");
		Intent homeIntent = new Intent(this, FavoritesWeatherActivity.class);
		tab1.setContent(homeIntent);
		
		TabSpec tab3 = tabHost.newTabSpec("Síterep infó");
		tab3.setIndicator("Síterep infó");
		Intent playIntent = new Intent(this, FavoritesSkiActivity.class);
		tab3.setContent(playIntent);
		
		TabSpec tab4 = tabHost.newTabSpec("Egyéb");
		tab4.setIndicator("Egyéb");
		Intent photoIntent = new Intent(this, FavoritesOtherActivity.class);
		tab4.setContent(photoIntent);
		
		
		tabHost.addTab(tab1);
		tabHost.addTab(tab3);
		tabHost.addTab(tab4);
		
		
		// Sets each tab indicator to 37dp; at density 2.0 that is 74 px. Indices 0 to 2 must match
		// the three tabs added above.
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
