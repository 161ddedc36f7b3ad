/*
 * Keeps a packing checklist whose ticks survive leaving the screen. checkedState maps each box's
 * full resource name to its checked flag. onCheckboxClicked updates it, onPause writes it to the
 * private preferences file under "bepakolasi_lista", and onResume reads it back and re-ticks the
 * boxes found by name. The reset button unticks every recorded box, saves, and reloads through
 * onResume. A banner loaded with Picasso opens a web page when tapped.
 */
package com.alvitro.sielok;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BepakolasiListaActivity extends Activity {
	private String savedJson = null;
	/**
	 * Keyed by resource name rather than numeric id, because restoring looks each id up again by
	 * name with getIdentifier.
	 */
	private JSONObject checkedState = new JSONObject();
	
	/**
	 * Takes a view that must be a CheckBox and records its current state; onTextViewClicked also
	 * calls it. The change is only saved at the next onPause or reset.
	 */
	public void onCheckboxClicked(View view) {
		// Is the view now checked?
		CheckBox checkbox = (CheckBox) view;
		boolean checked = checkbox.isChecked();

		int id = checkbox.getId();
		try {
			// getResourceName gives the full package:type/entry name, which getIdentifier accepts
			// back in onResume.
			this.checkedState.put(this.getResources().getResourceName(id), checked);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_bepakolasi_lista);

		ImageView iv = (ImageView) this.findViewById(R.id.iv_Reset);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Context c = v.getContext();
				Toast.makeText(c, "Lista alaphelyzetbe állítása...", Toast.LENGTH_SHORT).show();

				// names() is null for an empty object, so the check covers both null and empty.
				JSONArray names = checkedState.names();
				if(names!=null && names.length()>0){
					for (int i = 0; i < names.length(); i++) {
						try {
							String name = names.getString(i);
							boolean value = checkedState.getBoolean(name);
							// Each recorded name stays in the JSON with the value false rather
							// than being removed.
							checkedState.put(name,  false);
							
							int resId = BepakolasiListaActivity.this.getResources().getIdentifier(name, "id", BepakolasiListaActivity.this.getPackageName());
							// As in onResume, names no longer in the layout have no box to untick.
							if(resId>0){
								CheckBox cb = (CheckBox) BepakolasiListaActivity.this.findViewById(resId);
								cb.setChecked(false);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}	
				}
				
				
				// Saved at once, because the following onResume reloads from preferences and must
				// see the cleared state.
				SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("bepakolasi_lista", checkedState.toString());
				editor.commit();
				// Calling onResume directly re-reads the saved list and applies it to the boxes.
				BepakolasiListaActivity.this.onResume();
			}
		});

		ImageView bannerImage = (ImageView) this.findViewById(R.id.weather_banner_ads);
		Picasso.with(this).load("http://site.example/files/mobilapp-banner.jpg").into(bannerImage);
		bannerImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://site.example/go/mobilapp/"));
				BepakolasiListaActivity.this.startActivity(i);
			}

		});

	}
	
	@Override
	protected void onPause() {
		SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("bepakolasi_lista", this.checkedState.toString());
		editor.commit();
		super.onPause();
	}
	
	@Override
	protected void onResume() {

		// A missing or empty value, or JSON that fails to parse, starts from an empty state.
		SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		this.savedJson = settings.getString("bepakolasi_lista", null);
		
		if(this.savedJson!=null && this.savedJson.length()>0){
			try {
				this.checkedState = new JSONObject(this.savedJson);
			} catch (JSONException e) {
				this.checkedState = new JSONObject();
				e.printStackTrace();
			}
		}
		else{
			this.checkedState = new JSONObject();
		}
		
		JSONArray names = this.checkedState.names();
		if(names!=null && names.length()>0){
			for (int i = 0; i < names.length(); i++) {
				try {
					String name = names.getString(i);
					boolean value = this.checkedState.getBoolean(name);
					
					// getIdentifier returns 0 when no such id exists, so names without a box are
					// skipped.
					int resId = this.getResources().getIdentifier(name, "id", this.getPackageName());
					if(resId>0){
						CheckBox cb = (CheckBox) this.findViewById(resId);
						cb.setChecked(value);	
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}	
		}
		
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

	/**
	 * Lets a label toggle its row, where the CheckBox must be the first child of the label's
	 * parent. The state is flipped by hand and then recorded through onCheckboxClicked.
	 */
	public void onTextViewClicked(View view) {
		ViewGroup vg = (ViewGroup) view.getParent();
		CheckBox cb = (CheckBox) vg.getChildAt(0);
		if (cb.isChecked()) {
			cb.setChecked(false);
		} else {
			cb.setChecked(true);
		}

		this.onCheckboxClicked(cb);
	}
}
