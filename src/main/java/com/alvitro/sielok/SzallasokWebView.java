/*
 * Shows one accommodation's details from the extras of the launching Intent: a picture, the name,
 * an HTML description with tappable links, and up to three amenity icons. A tap on the link image
 * opens the entry's page on the site in an outside viewer, using the "name_key" extra.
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

import unnamed.ImageLoader;

public class SzallasokWebView extends Activity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_szallasok_web_view);
        
        final Intent intent = getIntent();
        String szallas_image = intent.getStringExtra("szallas_image");
        String szallas_nev = intent.getStringExtra("szallas_nev");
        String szallas_szoveg = intent.getStringExtra("szallas_szoveg");
        // Declared final so that the anonymous click listener below can capture it.
        final String nameKey = intent.getStringExtra("name_key");
        
        ImageLoader imgLoader = new ImageLoader(getApplicationContext());
        
        TextView szallas_nagy_nev = (TextView) findViewById(R.id.szallas_nagy_nev);
        ImageView szallas_nagy_kep = (ImageView) findViewById(R.id.szallas_image);
        TextView szallas_nagy_szoveg = (TextView) findViewById(R.id.szallas_szoveg);
        ImageView szallas_nagy_spa = (ImageView) findViewById(R.id.szallas_nagy_spa);
        ImageView szallas_nagy_rucika = (ImageView) findViewById(R.id.szallas_nagy_hun_besz);
        ImageView szallas_nagy_palya = (ImageView) findViewById(R.id.szallas_nagy_palya);
        ImageView szallas_link_kep = (ImageView) findViewById(R.id.szallas_link_image);
        
        // The "szallas_image" string and the target view are passed to ImageLoader.
        imgLoader.displayImage(szallas_image, szallas_nagy_kep);
        
        // Each amenity icon keeps its layout image unless its extra is present and true. The
        // default of false means a missing extra leaves the icon unchanged.
        if(intent.getBooleanExtra("szallas_spa", false)) {
        	szallas_nagy_spa.setImageResource(R.drawable.szallas_spa);
        }
        if(intent.getBooleanExtra("szallas_palya", false)) {
        	szallas_nagy_palya.setImageResource(R.drawable.szallas_palya);
        }
        if(intent.getBooleanExtra("szallas_hun_besz", false)) {
        	szallas_nagy_rucika.setImageResource(R.drawable.szallas_hubesz);
        }
        
        // Without LinkMovementMethod the links from Html.fromHtml would be drawn but would not
        // respond to taps.
        szallas_nagy_szoveg.setMovementMethod(LinkMovementMethod.getInstance());
        
        // Relative links in the description are made absolute
        szallas_nagy_szoveg.setText(Html.fromHtml(szallas_szoveg.replace("href=\"/", "href=\"http://skiresort-guide.example/")));
        
        szallas_nagy_nev.setText(szallas_nev);
        
        szallas_link_kep.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The page address is the site's szallas path plus the key and a trailing slash;
				// for example, key "abc" gives ".../szallas/abc/".
				Intent szallas_link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://skiresort-guide.example/szallas/" + nameKey + "/"));
				startActivity(szallas_link);
			}
			
		});
	}
}
