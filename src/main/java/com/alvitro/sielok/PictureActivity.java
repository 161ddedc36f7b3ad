/*
 * Shows one picture, given by the url extra, in a zoomable view, with back and next arrows that
 * step through an optional array of urls starting from the position extra. Without a url the
 * screen closes at once; without a non-empty array the arrows and their words are hidden.
 */
package com.alvitro.sielok;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.alvitro.sielok.view.TouchImageView;
import com.squareup.picasso.Picasso;

public class PictureActivity extends Activity{


    private String currentUrl;
    private String[] urls;
    private Integer position;
    private TouchImageView imageView;
    private ImageView backButton;
    private ImageView nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        final Intent intent = getIntent();
        urls = intent.getStringArrayExtra("urls");
        // Defaults to 0 when the extra is absent.
        position = intent.getIntExtra("position",0);
        currentUrl = intent.getStringExtra("url");

        // Returning right after finish keeps the rest of onCreate from running against a missing
        // url.
        if (currentUrl == null) {
            finish();
            return;
        }

        imageView = (TouchImageView) findViewById(R.id.ivPicture);
        backButton = (ImageView) findViewById(R.id.ivBack);
        nextButton = (ImageView) findViewById(R.id.ivNext);

        if (urls == null || urls.length == 0) {
            backButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
        // The arrows' words show with them.
        findViewById(R.id.ivBackWord).setVisibility(backButton.getVisibility());
        findViewById(R.id.ivNextWord).setVisibility(nextButton.getVisibility());

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (urls != null && position != null) {

                    // Clamped at the first picture: from position 0 a tap stays at 0 and reloads
                    // the same url.
                    position -=1;
                    if (position < 0) {
                        position = 0;
                    }

                    currentUrl = urls[position];

                    // Zoom is reset before the new image loads so it is not shown at the previous
                    // picture's scale.
                    imageView.resetZoom();
                    Picasso.with(PictureActivity.this).load(currentUrl).into(imageView);
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (urls != null && position != null) {

                    position +=1;
                    // Clamped at the last picture: with 3 urls, next from position 2 gives 3,
                    // which is set back to 2.
                    if (position > urls.length -1) {
                        position = (urls.length -1);
                    }
                    currentUrl = urls[position];


                    imageView.resetZoom();
                    Picasso.with(PictureActivity.this).load(currentUrl).into(imageView);
                }
            }
        });

        // The first image shown is the url extra itself, which can differ from urls[position];
        // only the arrows switch to entries of the array.
        Picasso.with(this).load(currentUrl).into(imageView);

    }

    @Override
    public void onResume() {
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
