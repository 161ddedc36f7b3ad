/*
 * List adapter that fills snow_report_list_item_open rows from ItemRecord values, caching child
 * views in a ViewHolder on each row's tag. A bound row shows the short description, two pairs of
 * record values joined by a dash or slash, the status name, a whole-kilometre length and an open
 * or closed icon.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvitro.sielok.R;

import java.util.ArrayList;

public class SkiPlaceAdapter extends BaseAdapter {
	
	private Activity activity;
	private ArrayList<ItemRecord> places;
	/**
	 * The inflater of this adapter's own activity.
	 */
	private LayoutInflater inflater = null;

	public ImageLoader imageLoader;
	public int limit = 10;
	
	public SkiPlaceAdapter(Activity a, ArrayList<ItemRecord> p) {
		activity = a;
		places = p;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		return places.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		
		View vi=v;
		ViewHolder holder;
		
        // Every holder field is set below for a non-null record, so a recycled row carries nothing
        // from its previous position.
        if(v == null) {
        	
            vi = inflater.inflate(R.layout.snow_report_list_item_open, null);

            holder = new ViewHolder();        
            
            holder.name = (TextView)vi.findViewById(R.id.palya_rovid_nev);
            holder.statusIcon = (ImageView)vi.findViewById(R.id.palya_nyitva_kep);
            holder.snowCover = (TextView)vi.findViewById(R.id.horeteg);
            holder.liftCount = (TextView)vi.findViewById(R.id.lift);
            holder.lastSnowfall = (TextView)vi.findViewById(R.id.utolso_eses);
            holder.trailLength = (TextView)vi.findViewById(R.id.palyakm);
            
            vi.setTag(holder); 
                       	
        }
        else {
        	
            holder = (ViewHolder)vi.getTag();
        
        }

        ItemRecord r = places.get(position); 
        
        if (r != null) {
        	
        	holder.name.setText(places.get(position).getShortDescription());
            // snowCover shows type id and status id as given, for example 3-1; liftCount shows
            // count over score, e.g. 4/12.
            holder.snowCover.setText(places.get(position).getTypeId() + "-" + places.get(position).getStatusId());
            holder.liftCount.setText(places.get(position).getCount() + "/" + places.get(position).getScore());
            holder.lastSnowfall.setText(places.get(position).getStatusName());
            
            // Positive prices are floored, so 12.7 shows as 12km; zero or a negative value clears
            // the text.
            if ( places.get(position).getPrice() > 0 )
            	holder.trailLength.setText(String.valueOf((int)Math.floor(places.get(position).getPrice())) + "km");
            else
            	holder.trailLength.setText("");
            
            // Version 1 selects the open icon; any other value selects the closed one.
            if ( places.get(position).getVersion() == 1 )
            	holder.statusIcon.setImageResource(R.drawable.palya_open);
            else
            	holder.statusIcon.setImageResource(R.drawable.palya_close);
            
        }
        
        return vi; 
	}
	
	/**
	 * Row child views, looked up once per inflated row.
	 */
	static class ViewHolder {
		TextView name;
		ImageView statusIcon;
		TextView snowCover;
		TextView liftCount;
		TextView lastSnowfall;
		TextView trailLength;
	}
	
}
