/*
 * Shows a banner image fetched by Picasso and opens a web page when the banner is tapped, with a
 * Flurry session spanning the time the screen is visible.
 */
package com.alvitro.sielok;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.squareup.picasso.Picasso;

public class SikreszActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sikresz);
		
		ImageView ads = (ImageView) findViewById(R.id.weather_banner_ads);
		// Picasso loads asynchronously, so the image appears after onCreate returns, and a failed
		// download leaves the view as it was.
		Picasso.with(this).load("http://skiportal.example/files/mobilapp-banner.jpg").into(ads);

		ads.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
				 
				// ACTION_VIEW with an http Uri lets the system choose the app that opens the page.
				Intent intent = new Intent(
						Intent.ACTION_VIEW, 
						Uri.parse("http://skiportal.example/go/mobilapp/"));
						startActivity(intent);	

			}
		});
		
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
