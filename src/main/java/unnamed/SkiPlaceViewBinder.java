/*
 * Fills a detail view with one ItemRecord's values and wires two click actions. Each numeric field
 * is shown with its unit when it passes a check, and otherwise as NA or a question mark, so
 * negative values act as missing data. The lodging link opens SzallasokActivity when the favorites
 * database already holds accommodation for the place or the device is online; otherwise it shows a
 * toast. A banner image is fetched with Picasso and opens a web page in the browser when tapped.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvitro.sielok.R;
import com.alvitro.sielok.SzallasokActivity;
import com.squareup.picasso.Picasso;

public class SkiPlaceViewBinder {

	/**
	 * Returns the same view it received, after binding. The place is final so the click listener
	 * can read it.
	 */
	public static View bindSkiPlace(View view,
			final ItemRecord place) {
		
		// Name
		TextView tvName = (TextView) view.findViewById(R.id.favorites_ski_place);
		tvName.setText(place.getShortDescription());
				
		// Altitude
		TextView tvAltitude = (TextView) view.findViewById(R.id.favorites_ski_hegymagassag);
		// Only an end below -100 shows NA, so -50 is still printed. For 800 and 1500 the text is
		// 800m - 1500m.
		if (place.getIndex() < -100 || place.getTotal() < -100 )
			tvAltitude.setText("NA");
		else
			tvAltitude.setText(String.valueOf(place.getIndex()) + "m - " + String.valueOf(place.getTotal()) + "m");
		
		// Altitude difference
		TextView tvAltitudeDiff = (TextView) view.findViewById(R.id.favorites_ski_hegymagassagdiff);
		if (place.getLimit() < 0 )
			tvAltitudeDiff.setText("NA");
		else
			tvAltitudeDiff.setText(String.valueOf(place.getLimit()) + "m");
		
		// Trail length total
		TextView tvPalyakHosza = (TextView) view.findViewById(R.id.favorites_ski_palyak_hosza);
		// Lengths are rounded to the nearest kilometre, so 12.5 prints as 13km. Only negative
		// values show NA, so zero prints 0km.
		if (place.getPrice() < 0 )
			tvPalyakHosza.setText("NA");
		else
			tvPalyakHosza.setText(String.valueOf(Math.round(place.getPrice())) + "km");
		
		// Trail length red
		TextView tvPalyaRed = (TextView) view.findViewById(R.id.favorites_ski_palya_red_len);
		if (place.getWeight() < 0 )
			tvPalyaRed.setText("NA");
		else
			tvPalyaRed.setText(String.valueOf(Math.round(place.getWeight())) + "km");
		
		// Trail length blue
		TextView tvPalyaBlue = (TextView) view.findViewById(R.id.favorites_ski_palya_blue_len);
		if (place.getHeight() < 0 )
			tvPalyaBlue.setText("NA");
		else
			tvPalyaBlue.setText(String.valueOf(Math.round(place.getHeight())) + "km");
		
		// Trail length black
		TextView tvPalyaBlack = (TextView) view.findViewById(R.id.favorites_ski_palya_black_len);
		if (place.getBalance() < 0 )
			tvPalyaBlack.setText("NA");
		else
			tvPalyaBlack.setText(String.valueOf(Math.round(place.getBalance())) + "km");
		
		// Lift number
		TextView tvLiftNumber = (TextView) view.findViewById(R.id.favorites_ski_liftszam);
		if (place.getScore() < 0 )
			tvLiftNumber.setText("NA");
		else
			tvLiftNumber.setText(String.valueOf(place.getScore()));
			
		// Lift train
		TextView tvTrain = (TextView) view.findViewById(R.id.favorites_ski_lift_vonat);
		ImageView ivTrain = (ImageView) view.findViewById(R.id.felvonoVonatKep);
		// The lift counts show ? instead of NA for a negative value.
		if ( place.getMinAge() < 0 ) {
			tvTrain.setText("?");
		} else {
			tvTrain.setText(String.valueOf(place.getMinAge()));
		}

		// Lift large cabin
		TextView tvLargeCabin = (TextView) view.findViewById(R.id.favorites_ski_lift_nagykabin);
		ImageView ivLargeCabin = (ImageView) view.findViewById(R.id.felvonoNagyKabinosKep);
		if ( place.getSlot() < 0 ) {
			tvLargeCabin.setText("?");
		} else {
			tvLargeCabin.setText(String.valueOf(place.getSlot()));
		}
		
		// Lift cabin
		TextView tvCabin = (TextView) view.findViewById(R.id.favorites_ski_lift_kabin);
		ImageView ivCabin = (ImageView) view.findViewById(R.id.felvonoKabinosKep);
		if ( place.getMaxAge() < 0 ) {
			tvCabin.setText("?");
		} else {
			tvCabin.setText(String.valueOf(place.getMaxAge()));
		}
		
		// Lift combi
		TextView tvCombi = (TextView) view.findViewById(R.id.favorites_ski_lift_kombi);
		ImageView ivCombi = (ImageView) view.findViewById(R.id.felvonoKombiKep);
		if ( place.getSlotCount() < 0 ) {
			tvCombi.setText("?");
		} else {
			tvCombi.setText(String.valueOf(place.getSlotCount()));
		}

		// Lift seat
		TextView tvSeat = (TextView) view.findViewById(R.id.favorites_ski_lift_ulo);
		ImageView ivSeat = (ImageView) view.findViewById(R.id.felvonoBeulosKep);
		if ( place.getMinLevel() < 0 ) {
			tvSeat.setText("?");
		} else {
			tvSeat.setText(String.valueOf(place.getMinLevel()));
		}

		// Lift pulling
		TextView tvPulling = (TextView) view.findViewById(R.id.favorites_ski_lift_felhuz);
		ImageView ivPulling = (ImageView) view.findViewById(R.id.felvonoHuzosKep);
		if ( place.getMaxLevel() < 0 ) {
			tvPulling.setText("?");
		} else {
			tvPulling.setText(String.valueOf(place.getMaxLevel()));
		}
		
		// Ticket price 1
		TextView tvTicketPrice1 = (TextView) view.findViewById(R.id.favorites_ski_berlet_price1);
		// Values at or below 0.2 show NA; others are rounded to two decimals. For example, 12.345
		// gives round(1234.5) = 1235 and prints 12.35.
		if ( place.getDiscount() <= 0.2 ) {
			tvTicketPrice1.setText("NA");
		} else {
			tvTicketPrice1.setText(String.valueOf(Math.round(place.getDiscount()*100)/100.00));
		}
		
		// Ticket price 6
		TextView tvTicketPrice6 = (TextView) view.findViewById(R.id.favorites_ski_berlet_price6);
		if ( place.getTax() <= 0.2 ) {
			tvTicketPrice6.setText("NA");
		} else {
			tvTicketPrice6.setText(String.valueOf(Math.round(place.getTax()*100)/100.00));
		}
		
		// Distance and travel time
		TextView tvDistance = (TextView) view.findViewById(R.id.favorites_ski_bp_tavolsag);
		// A negative minimum quantity shows NA. If the max or quantity is negative, only the
		// kilometre value appears; otherwise all three values are joined with their unit words.
		if ( place.getMinQuantity() < 0 ) {
			tvDistance.setText("NA");
		}
		else {
			if ( place.getMaxQuantity() < 0 || place.getQuantity() < 0 ) {
				tvDistance.setText(String.valueOf(place.getMinQuantity()) + "km");
			}
			else {
				tvDistance.setText(String.valueOf(place.getMinQuantity()) + "km " + String.valueOf(place.getMaxQuantity()) + " óra " + String.valueOf(place.getQuantity()) + " perc");
			}
		}
			
		// Trail note
		TextView tvTrailNote = (TextView) view.findViewById(R.id.favorites_ski_palya_note);
		// Notes of five characters or fewer after trimming are hidden with INVISIBLE, which keeps
		// their layout space. Longer notes are converted from HTML to plain text.
		if ( place.getSku().trim().length() <= 5 ) {
			tvTrailNote.setText("");
			tvTrailNote.setVisibility(View.INVISIBLE);
		} else {
			tvTrailNote.setText(Html.fromHtml(place.getSku()).toString());
			tvTrailNote.setVisibility(View.VISIBLE);
		}
		
		// Thumbnail		
		ImageView thumb = (ImageView)view.findViewById(R.id.favorites_ski_mapthumb);
		
		
	    // The thumbnail is set only when the record carries a bitmap.
	    if ( place.getImage() != null ) {
	    	thumb.setImageBitmap(place.getImage());
	    }
	    
	    // Lodging
	    TextView tvGoToSzallasok = (TextView)view.findViewById(R.id.tvGoToSzallasok);
	    
	    tvGoToSzallasok.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		
	    		// A database is opened and closed on each click to count stored accommodation for
	    		// this place.
	    		Context c = v.getContext();
	    		FavoritesDatabase fdb = new FavoritesDatabase(c);
	    		int szCount = fdb.getAccommodationCount(place);
	    		fdb.close();
	    		
				// The condition reduces to: stored accommodation exists, or the device is online.
				// With none stored and no connection, the toast is shown instead.
				if (szCount < 1 
						&& FavoritesDatabase.isOnline(v.getContext()) 
					|| szCount > 0) {
					
					Intent szallasok = new Intent(c, SzallasokActivity.class);
					// The place's title is passed under the place_id extra.
					szallasok.putExtra("place_id", place.getTitle());
					v.getContext().startActivity(szallasok);	    			
				} else {
					Toast.makeText(v.getContext(), "A szállások letöltéséhez internetkapcsolat szükséges!", Toast.LENGTH_LONG).show();	    			
				}
	    	}
	    });
	    
	    // Ad
		ImageView ivBanner = (ImageView)view.findViewById(R.id.weather_banner_ads);
		
		// Picasso loads the banner off the main thread and sets it on ivBanner when done.
		Picasso.with(view.getContext())
			.load("http://skiportal.example/files/mobilapp-banner.jpg")
			.into(ivBanner);
		
		ivBanner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://skiportal.example/go/mobilapp/"));
				view.getContext().startActivity(browserIntent);
			}
		});
		
		return view;
	}
	
}
