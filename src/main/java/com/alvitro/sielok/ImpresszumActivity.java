/*
 * Fills the imprint screen. The email, the phone number and two web addresses become HTML links
 * that LinkMovementMethod makes tappable, each forced to white, and the last label shows the
 * installed package's versionName. A Flurry session is open between onStart and onStop.
 */
package com.alvitro.sielok;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class ImpresszumActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_impresszum);
		TextView emailLabel = (TextView) this.findViewById(R.id.label_sielokemail);
		// Html.fromHtml turns the anchor into a clickable span; tapping a mailto link hands the
		// address to an email app.
		emailLabel.setText(Html.fromHtml("<a href=\"mailto:info@site.example\" style=\"color:#ffffff\"><font  color=\"ffffff\">info@site.example</font></a>"));
		emailLabel.setMovementMethod(LinkMovementMethod.getInstance());
		// White, the same as the inline font colour. Without it the link colour would come from the
		// theme.
		emailLabel.setLinkTextColor(Color.WHITE);
		TextView phoneLabel = (TextView) this.findViewById(R.id.label_sieloktelefon);
		// Tapping a tel link hands the number to the dialer.
		phoneLabel.setText(Html.fromHtml("<a href=\"tel:003615550100\" style=\"color:#ffffff\"><font  color=\"ffffff\">+36 1 555-0100</font></a>"));
		phoneLabel.setMovementMethod(LinkMovementMethod.getInstance());
		phoneLabel.setLinkTextColor(Color.WHITE);
		TextView urlLabel = (TextView) this.findViewById(R.id.label_sielokurl);
		urlLabel.setText(Html.fromHtml("<a href=\"http://site.example\" style=\"color:#ffffff\"><font color=\"ffffff\">site.example</font></a>"));
		urlLabel.setMovementMethod(LinkMovementMethod.getInstance());
		urlLabel.setLinkTextColor(Color.WHITE);
		TextView urlLabel2 = (TextView) this.findViewById(R.id.label_alvitro);
		urlLabel2.setText(Html.fromHtml("<a href=\"http://www.developer.example/Szolgaltatasaink/mobil-alkalmazasfejlesztes.html\" style=\"color:#ffffff\"><font color=\"ffffff\">www.developer.example</font></a>"));
		urlLabel2.setMovementMethod(LinkMovementMethod.getInstance());
		urlLabel2.setLinkTextColor(Color.WHITE);
		TextView versionLabel = (TextView) this.findViewById(R.id.label_version);
		// Fallback shown if the package lookup throws.
		String versionName = "1.0";
		try {
			// Flag 0 asks only for the basic package info, which includes versionName.
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			versionName = pInfo.versionName;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		versionLabel.setText(versionName);
	}

	@Override
	protected void onStart() {
		// Opens the Flurry session here; onEndSession in onStop closes it.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}

	@Override
	protected void onStop() {
		FlurryAgent.onEndSession(this);

		super.onStop();
	}
}
