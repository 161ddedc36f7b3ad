/*
 * List adapter that binds Lodging records to szallasok_list_item rows, keeping a ViewHolder in
 * each row's tag to avoid repeated view lookups. Rows whose row type is 999 or 998 show only a
 * centered text line and hide the photo, name, stars and badges. Other rows show the HTML
 * description, name, stars, an asynchronously loaded photo and up to three badges.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvitro.sielok.R;

import java.util.ArrayList;

public class LodgingAdapter extends BaseAdapter {
	
	private Activity activity;
	private ArrayList<Lodging> lodgings;
	private LayoutInflater inflater = null;

	public ImageLoader imageLoader;
	
	public int limit = 10;
	
	public LodgingAdapter(Activity a, ArrayList<Lodging> l) {
		activity = a;
		lodgings = l;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		// Built with the application context; ImageLoader still posts its results to each row
		// view's own Activity.
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		return lodgings.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Lodging, so callers that need the record must index
		// the list they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View vi = convertView;
		ViewHolder holder;
		
        // A fresh row is inflated and its holder cached in the tag, while a recycled row reuses
        // its holder. Every field below must therefore be set explicitly to clear what the
        // previous row left.
        if( vi == null ) {
        	
            vi = inflater.inflate(R.layout.szallasok_list_item, null);
            
            holder = new ViewHolder();

            holder.name = (TextView)vi.findViewById(R.id.szallasok_nev);
            holder.stars = (TextView)vi.findViewById(R.id.szallasok_csillagok);
            holder.text = (TextView)vi.findViewById(R.id.szallas_szoveg);
            
            holder.photo = (ImageView)vi.findViewById(R.id.szallasok_profilkep);
            holder.hunBadge = (ImageView)vi.findViewById(R.id.szallasok_hun_besz);
            holder.spaBadge = (ImageView)vi.findViewById(R.id.szallasok_spa);
            holder.trailBadge = (ImageView)vi.findViewById(R.id.szallasok_palya);
            
            vi.setTag(holder);
            
        }
        else {
        	
            holder = (ViewHolder)vi.getTag();
        	
        }

        Lodging l = lodgings.get(position); 
        
        if (l != null) {
	        
        	// Rows of type 999 and 998 differ only in their label. Both enlarge and center the
        	// text and hide every other child.
        	if ( lodgings.get(position).getRowType() == 999 ) {
	        	
	        	holder.text.setText("Továbbiak betöltése\n...");
           	 	holder.text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
           	 	holder.text.setTextSize(20);
           	 	holder.text.setPadding(5, 5, 5, 5);
           	 	
           	 	// hide the other fields
           	 	holder.photo.setVisibility(View.GONE);
           	 	holder.stars.setVisibility(View.GONE);
           	 	holder.name.setVisibility(View.GONE);
           	 	holder.hunBadge.setVisibility(View.GONE);
           	 	holder.spaBadge.setVisibility(View.GONE);
           	 	holder.trailBadge.setVisibility(View.GONE);
	        	
           	} else if ( lodgings.get(position).getRowType() == 998 ) {
	        	
           	 	holder.text.setText("Korábbiak betöltése\n...");
           	 	holder.text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
           	 	holder.text.setTextSize(20);
           	 	holder.text.setPadding(5, 5, 5, 5);
           	 	
           	 	// hide the other fields
           	 	holder.photo.setVisibility(View.GONE);
           	 	holder.stars.setVisibility(View.GONE);
           	 	holder.name.setVisibility(View.GONE);
           	 	holder.hunBadge.setVisibility(View.GONE);
           	 	holder.spaBadge.setVisibility(View.GONE);
           	 	holder.trailBadge.setVisibility(View.GONE);
	        	
           	}
           	else {
           		
	           	// Text layout and visibility are restored here because a recycled view may last
	           	// have shown a 999 or 998 row with other settings.
	           	holder.text.setGravity(Gravity.LEFT);
	           	holder.text.setTextSize(14);
	           	holder.text.setPadding(1, 1, 1, 1);
           		
          		holder.photo.setVisibility(View.VISIBLE);
           		holder.stars.setVisibility(View.VISIBLE);	 
           	 	holder.name.setVisibility(View.VISIBLE);
	           	
           	 	// The description is parsed as HTML, so markup in it renders as styled text.
           	 	holder.text.setText(Html.fromHtml(l.getDescriptionHtml()));
	           	holder.name.setText(l.getName());
	           	holder.stars.setText(l.getStars());
	           	
	            // Sets a cached bitmap now, or the placeholder plus a queued download. The photo
	            // URL also becomes this view's current URL, making any pending load for an older
	            // row stale.
	            imageLoader.displayImage(l.getPhotoUrl(), holder.photo);
	            
	            // badges
	            if ( l.hasHunBadge() ) {
	            	holder.hunBadge.setVisibility(View.VISIBLE);
	            	holder.hunBadge.setImageResource(R.drawable.szallas_hubesz);
	            }
	            else {
	            	holder.hunBadge.setVisibility(View.GONE);
	            }
	            
	            if ( l.hasSpa() ) {
	            	holder.spaBadge.setVisibility(View.VISIBLE);
	            	holder.spaBadge.setImageResource(R.drawable.szallas_spa);
	            }
	            else {
	            	holder.spaBadge.setVisibility(View.GONE);
	            }
	            
	            if ( l.hasTrail() ) {
	            	holder.trailBadge.setVisibility(View.VISIBLE);
	            	holder.trailBadge.setImageResource(R.drawable.szallas_palya);
	            }
	            else {
	            	holder.trailBadge.setVisibility(View.GONE);
	            }
           	}
        }
        
        return vi; 
	}
	
	/**
	 * Holds a row's child views so recycled rows skip the lookups.
	 */
	static class ViewHolder {
		
		TextView name;
		TextView stars;
		TextView text;
		
		ImageView photo;
		ImageView hunBadge;
		ImageView spaBadge;
		ImageView trailBadge;
		
	}
	
}
