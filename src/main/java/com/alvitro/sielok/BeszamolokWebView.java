/*
 * Shows one report passed in through intent extras: the author's nickname, the date, a photo and
 * the HTML text. Root-relative links in the text are made absolute before Html.fromHtml parses it,
 * and LinkMovementMethod makes them tappable. A banner loaded with Picasso opens a web page when
 * tapped.
 */
package com.alvitro.sielok;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import unnamed.ImageLoader;

public class BeszamolokWebView extends Activity {
	@Override

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_beszamolok_web_view);

		Intent intent = getIntent();

		String userName = intent.getStringExtra("UserNickName");
		String reportDate = intent.getStringExtra("Date");
		String reportText = intent.getStringExtra("Beszamolo");
		String reportImage = intent.getStringExtra("UserPhoto");

		// ImageLoader is given the application context and loads the photo from the "UserPhoto"
		// extra into the image view below.
		ImageLoader imgLoader = new ImageLoader(BeszamolokWebView.this.getApplicationContext());

		TextView reportLayout = (TextView) this.findViewById(R.id.beszamolok_web_view);
		ImageView reportUserImage = (ImageView) this.findViewById(R.id.beszamolo_user_image);

		TextView reportNickName = (TextView) this.findViewById(R.id.beszamolok_nickName);
		TextView reportReportDate = (TextView) this.findViewById(R.id.beszamolok_datum);

		imgLoader.displayImage(reportImage, reportUserImage);
		
		reportLayout.setMovementMethod(LinkMovementMethod.getInstance());
		// Only hrefs beginning with a slash are rewritten to point at the site; absolute links
		// pass unchanged. The "Beszamolo" extra must be present, as replace is called on it.
		reportLayout.setText(Html.fromHtml(reportText.replace("href=\"/","href=\"http://site.example/")));

		reportNickName.setText(userName);
		reportReportDate.setText(reportDate);
		
		ImageView bannerImage = (ImageView) this.findViewById(R.id.beszamolo_banner_image);
		Picasso.with(this).load("http://site.example/files/mobilapp-banner.jpg").into(bannerImage);
		bannerImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://site.example/go/mobilapp/"));
				BeszamolokWebView.this.startActivity(i);
			}

		});
	}
}
