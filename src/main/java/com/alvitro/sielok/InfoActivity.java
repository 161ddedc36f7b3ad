/*
 * Backs an info screen whose rows each open something when tapped: three open other screens of the
 * app, two open web addresses in whatever app handles them, and one opens a bug-report email
 * prefilled with device details. onCreate inflates the layout, and onResume then finds the views
 * and sets their click listeners. onResume also loads a banner image with Picasso and makes it
 * clickable. An analytics session is started in onStart and ended in onStop, so it spans the time
 * the screen is visible.
 */
package com.alvitro.sielok;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.squareup.picasso.Picasso;

import java.util.List;

public class InfoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated here, because onResume looks up every row by id and would
        // get null without it.
        this.setContentView(R.layout.activity_info);

    }

    @Override
    public void onResume() {
        // Every resume finds the rows again and sets new listeners, each replacing the one set on
        // the previous resume, so a tap runs only the latest listener.
        LinearLayout btnSikressz = (LinearLayout) findViewById(R.id.btn_sikressz);

        btnSikressz.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Context ctx = v.getContext();
                // An explicit intent naming the target class, so it opens this app's own screen
                // rather than asking the system to choose.
                Intent intent = new Intent(ctx, SikreszActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout btnUtasbiztositas = (LinearLayout) findViewById(R.id.btn_utasbiztositas);

        btnUtasbiztositas.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri uri = Uri.parse("http://insurance.example/snowportal/");
                // An implicit view intent: the system picks the app that handles this web address.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        LinearLayout btnImpresszum = (LinearLayout) findViewById(R.id.btn_impresszum);

        btnImpresszum.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Context ctx = v.getContext();
                Intent intent = new Intent(ctx, ImpresszumActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout btnFelhazn_felt = (LinearLayout) findViewById(R.id.btn_felhazn_felt);

        btnFelhazn_felt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Context ctx = v.getContext();
                Intent intent = new Intent(ctx, FelhasznaloiFeltetelekActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout btnHiba = (LinearLayout) findViewById(R.id.btn_hibabejelentes);

        btnHiba.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // Add data to the intent, the receiving app will decide
                // what to do with it.
                intent.setType("text/plain");
                // Lists every activity able to receive a plain-text send intent, so one can be
                // targeted directly instead of through the system chooser.
                List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(intent, 0);
                ResolveInfo gmailResolveInfoEntry = null;
                for (ResolveInfo info : resolveInfoList) {
                    // A match is a package name ending in ".gm" or an activity name containing
                    // "gmail" in any case; there is no break, so when several match, the last one
                    // in the list wins.
                    if(info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
                        gmailResolveInfoEntry = info;
                    }
                }
                // When nothing matches, the intent stays implicit and the system resolves the send
                // itself.
                if (gmailResolveInfoEntry != null) {
                    intent.setClassName(gmailResolveInfoEntry.activityInfo.packageName, gmailResolveInfoEntry.activityInfo.name);
                }
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@snowportal.example", "support@appmaker.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "mobil app - Hibabejelentés");
                // The body is a greeting, a line asking to report the fault, three empty lines for
                // the user to write in, then the build fields, each value wrapped in braces.
                StringBuffer strText = new StringBuffer("");
                strText.append("Kedves Snowportal! ").append("\n");
                strText.append("Az alábbi hibát szeretném bejelenteni:").append("\n");
                strText.append("\n");
                strText.append("\n");
                strText.append("\n");
                strText.append("Készülékinformáció segítségül:");
                strText.append("VERSION.RELEASE {" + Build.VERSION.RELEASE+"}");
                strText.append("\nVERSION.INCREMENTAL {" + Build.VERSION.INCREMENTAL+"}");
                strText.append("\nVERSION.SDK {" + Build.VERSION.SDK+"}");
                strText.append("\nBOARD {" + Build.BOARD+"}");
                strText.append("\nBRAND {" + Build.BRAND+"}");
                strText.append("\nDEVICE {" + Build.DEVICE+"}");
                strText.append("\nFINGERPRINT {" + Build.FINGERPRINT+"}");
                strText.append("\nHOST {" + Build.HOST+"}");
                strText.append("\nID {" + Build.ID+"}");

                intent.putExtra(Intent.EXTRA_TEXT, strText.toString());
                startActivity(intent);
            }
        });

        LinearLayout btnHelp = (LinearLayout) findViewById(R.id.btn_help);

        btnHelp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Context ctx = v.getContext();
                Intent intent = new Intent(ctx, BemutatoUjraActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout btnFacebook = (LinearLayout) findViewById(R.id.btn_facebook);

        btnFacebook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri uri = Uri.parse("https://www.facebook.com/snowportal");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        ImageView ivBanner = (ImageView) findViewById(R.id.ivBanner);

        String url = "http://snowportal.example/files/mobilapp-banner.jpg";
        // Picasso fetches the image in the background and sets it on the view when it arrives;
        // this runs again on each resume.
        Picasso.with(this).load(url).into(ivBanner);

        ivBanner.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri uri = Uri.parse("http://snowportal.example/go/mobilapp/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        super.onResume();
    }

    @Override
    protected void onStart() {
        // Paired with onEndSession in onStop, so each start of the screen opens one analytics
        // session and each stop closes it.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        super.onStart();
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }
}
