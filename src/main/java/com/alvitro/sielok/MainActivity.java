/*
 * Builds the app's tabbed main screen, but only when the permission checker reports nothing
 * denied. If no permission is denied, onCreate adds five tabs, each hosting its own activity, and
 * hands a rating prompt its dialog and limits; otherwise it shows a dialog listing the denied
 * permissions. Tapping OK there requests them with request code 5, and onRequestPermissionsResult
 * either finishes the screen when any is refused or restarts it, so the fresh onCreate finds
 * nothing denied and builds the tabs. The flag permissionsGranted carries the outcome from the
 * dialog to the result callback.
 */
package com.alvitro.sielok;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.flurry.android.FlurryAgent;
import com.alvitro.sielok.favorites.FavoritesActivity;
import com.alvitro.sielok.snowreport.SnowreportActivity;

import java.util.List;

import unnamed.PermissionChecker;
import unnamed.RatePrompt;

public class MainActivity extends TabActivity {
    /**
     * Set true just before the request is sent and cleared by any refused permission, so
     * onRequestPermissionsResult restarts the screen only when every result was a grant.
     */
    private boolean permissionsGranted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final List<String> denied = PermissionChecker.getInstance(this).getDeniedPermissions();
        // A null list is treated the same as an empty one: nothing is denied, so the tabs are
        // built.
        if(denied == null || denied.size() <= 0) {
            permissionsGranted = true;
            // Get TabHost Refference
            TabHost tabHost = getTabHost();

            // Tab for Snowreport
            TabSpec snowreportspec = tabHost.newTabSpec("snowreport");
            snowreportspec.setIndicator(getResources().getText(R.string.tab_snowreport), getResources().getDrawable(R.drawable.icon_snowreport_tab));
            Intent snowreportIntent = new Intent(this, SnowreportActivity.class);
            snowreportspec.setContent(snowreportIntent);

            // Tab for Favorites
            TabSpec favoritesspec = tabHost.newTabSpec("favorites");
            favoritesspec.setIndicator(getResources().getText(R.string.tab_favorites), getResources().getDrawable(R.drawable.icon_favorites_tab));
            Intent favoritesIntent = new Intent(this, FavoritesActivity.class);
            favoritesspec.setContent(favoritesIntent);

            // Tab for News
            TabSpec newsspec = tabHost.newTabSpec("news");
            newsspec.setIndicator(getResources().getText(R.string.tab_news), getResources().getDrawable(R.drawable.icon_news_tab));
            Intent newsIntent = new Intent(this, NewsActivity.class);
            newsspec.setContent(newsIntent);

            TabSpec listaspec = tabHost.newTabSpec("bepakolasilista");
            listaspec.setIndicator(getResources().getText(R.string.tab_bepakolasilista), getResources().getDrawable(R.drawable.icon_bepakolasi_lista_tab));
            Intent listaIntent = new Intent(this, BepakolasiListaActivity.class);
            listaspec.setContent(listaIntent);

            // Tab for Info
            TabSpec infospec = tabHost.newTabSpec("info");
            infospec.setIndicator(getResources().getText(R.string.tab_info), getResources().getDrawable(R.drawable.icon_info_tab));
            Intent infoIntent = new Intent(this, InfoActivity.class);
            infospec.setContent(infoIntent);

            // Tabs appear in the order they are added, and the first added, the snow report tab,
            // is the one shown when the screen opens.
            tabHost.addTab(snowreportspec);
            tabHost.addTab(favoritesspec);
            tabHost.addTab(newsspec);
            tabHost.addTab(listaspec);
            tabHost.addTab(infospec);

            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setMessage("Ha tetszik a Snowportal Mobil App, ne felejtsd el értékelni az Google Play-en!\nCsak egy perc az egész.\nKöszönet a támogatásért!")
                    .setPositiveButton("Snowportal Mobil App értékelése", null)
                    .setNegativeButton("Most inkább nem", null)
                    .setNeutralButton("Emlékeztess később", null);

            // The prompt gets the prepared builder, whose three buttons have no listeners here,
            // along with limits of 5 days and 10 launches; show is called on every creation with
            // nothing denied, and whether a dialog appears is left to the prompt.
            new RatePrompt(this)
                    .setDaysUntilPrompt(5L)
                    .setLaunchesUntilPrompt(10L)
                    .setDialogBuilder(builder)
                    .show();
        } else {
            permissionsGranted = false;
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.permissions_needed));
            // Builds the message as the intro text followed by each denied permission's readable
            // label on its own line; a permission the package manager doesn't know is left out and
            // its stack trace printed.
            for (String permission : denied
            ) {
                try {
                    sb.append(getPackageManager().getPermissionInfo(permission, PackageManager.GET_META_DATA).loadLabel(getPackageManager()).toString());
                    sb.append("\n");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Not cancelable, so back or an outside tap can't dismiss it and the user must pick OK
            // or Cancel.
            builder.setMessage(sb.toString())
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int id){
                            String[] perms = new String[denied.size()];
                            for(int i = 0; i < denied.size(); i++){
                                perms[i] = denied.get(i);
                            }
                            // Runtime requests exist only from API 23 (M); below it the tap does
                            // nothing more.
                            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            {
                                permissionsGranted = true;
                                // Code 5 is the value onRequestPermissionsResult checks to
                                // recognize this request.
                                requestPermissions(perms, 5);
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int id){
                            // Declining closes the screen without building any tab.
                            finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if( requestCode == 5 )
        {
            // The arrays run in step, so grantResults[i] answers permissions[i]; if the request is
            // interrupted and both arrays are empty, the loop is skipped and the flag stays true,
            // so the screen restarts.
            for( int i = 0; i < permissions.length; i++ )
            {
                if( grantResults[i] != PackageManager.PERMISSION_GRANTED )
                {
                    permissionsGranted = false;
                    finish();
                }
            }
            if( permissionsGranted )
            {
                // Finishing before starting a new instance replaces this tabless screen with one
                // whose onCreate now finds nothing denied.
                Intent intent = new Intent(this, MainActivity.class);

                finish();
                startActivity(intent);
            }
        }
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
