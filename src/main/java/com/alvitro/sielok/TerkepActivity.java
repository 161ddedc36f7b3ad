/*
 * Shows one place as a marker on a Google Maps MapView. onCreate reads the place for the
 * "place_id" extra from FavoritesDatabase, asks for a refresh when it is outdated or its caption
 * is short, then reads it again. The caption is parsed as "lat,lng" and drawn through a
 * PlaceOverlay, whose marker opens a dialog when tapped. If the caption is too short, a toast is
 * shown instead of the marker. onStart and onStop open and close an analytics session.
 */
package com.alvitro.sielok;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.FavoritesDatabase;
import unnamed.ItemRecord;

public class TerkepActivity extends MapActivity {

	@Override
	protected boolean isRouteDisplayed() {
		// Returning false tells the map framework that no route is drawn.
		return false;
	}

	public class PlaceOverlay extends ItemizedOverlay<OverlayItem> {
		private ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
		private Context context;

		public PlaceOverlay(Drawable drawable, Context context) {
			// boundCenterBottom sets the drawable's bounds so that its bottom centre lies on the
			// geo point. The tip of the marker therefore marks the coordinate.
			super(boundCenterBottom(drawable));
			this.context = context;
		}

		public void addItem(OverlayItem item) {
			items.add(item);
			// populate() makes the overlay read size() and createItem() again; without it a newly
			// added item would not be drawn or tappable.
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			return items.get(i);
		}

		@Override
		protected boolean onTap(int i) {
			OverlayItem item = items.get(i);
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle(item.getTitle());
			dialog.setMessage(item.getSnippet());
			dialog.show();
			// Returning true consumes the tap, so it does not reach the map.
			return true;
		}

		@Override
		public int size() {
			return items.size();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
	
		Intent intent = getIntent();
		
		String id = intent.getStringExtra("place_id");

		try {
			FavoritesDatabase db = new FavoritesDatabase(this);
			ItemRecord item = db.getPlace(id);
			// A refresh happens when the caption is shorter than 4 characters, but a marker is
			// drawn only when it is longer than 4. A caption of exactly 4 characters gets neither.
			if (item.isOutdated() || item.getCaption().length() < 4) {
				// Load or reload the place details
				if (db.canRefresh()) {
					item = db.refreshItem(item);
					db.saveItem(item);
				}
			}
			// The place is read again after the refresh so that the map uses what the database now
			// holds.
			item = db.getPlace(id);
			db.close();
			if (item.getCaption().length() > 4) {
				// For example, the caption "47.5,19.04" gives lat 47.5 and lng 19.04, which become
				// microdegrees 47500000 and 19040000.
				String[] skigps = item.getCaption().split(",");
				Double lat = Double.parseDouble(skigps[0]);
				Double lng = Double.parseDouble(skigps[1]);
				GeoPoint point = new GeoPoint((int) (lat * 1E6),
						(int) (lng * 1E6));
	
				MapView mapView = (MapView) findViewById(R.id.mapview);
				mapView.setBuiltInZoomControls(true);
				List<Overlay> mapOverlays = mapView.getOverlays();
				Drawable drawable = this.getResources().getDrawable(
						R.drawable.btn_skimap);
				PlaceOverlay itemizedOverlay = new PlaceOverlay(drawable, this);
				OverlayItem overlayitem = new OverlayItem(point,
						item.getShortDescription(), "");
				itemizedOverlay.addItem(overlayitem);
				mapOverlays.add(itemizedOverlay);
	
				MapController mc = mapView.getController();
				mc.animateTo(point);
				mc.setZoom(17);
			} else {
				Toast.makeText(TerkepActivity.this, "GPS koordináták hiányában a térkép nem megjeleníthető!", Toast.LENGTH_LONG).show();
			}
	
		} catch (Exception e) {
			// Any failure, including a malformed number in the caption, is only logged and leaves
			// the map without a marker.
			e.printStackTrace();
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
