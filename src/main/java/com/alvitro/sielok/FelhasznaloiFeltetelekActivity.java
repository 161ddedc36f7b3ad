/*
 * Shows the bundled terms page from the app's assets in a WebView. It reloads the page on each
 * resume, stops loading while paused, and keeps a Flurry session open between onStart and onStop.
 */
package com.alvitro.sielok;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.flurry.android.FlurryAgent;

public class FelhasznaloiFeltetelekActivity extends Activity {
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_felhasznaloi_feltetelek);

	}

	@Override
	public void onPause() {
		// Relies on onResume, which runs before any onPause, having set webView.
		this.webView.stopLoading();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Destroyed only here, as onResume loads the page into the same view again.
		this.webView.destroy();
		super.onDestroy();
	}

	@Override
	public void onResume() {

		// The view is looked up again on each resume and the asset page reloaded into it.
		this.webView = (WebView) this.findViewById(R.id.webView1);
		this.webView.loadUrl("file:///android_asset/ff.html");
		super.onResume();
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
