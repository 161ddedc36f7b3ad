/*
 * Binds one page of a photo grid. With no photos it shows only the placeholder image. Otherwise it
 * takes that page's slice of thumbnail URLs for an ImageGridAdapter and, on tap, opens the
 * full-size list at the tapped photo's overall index from the topmost parent activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.alvitro.sielok.R;

import java.util.ArrayList;

public class PhotoPageBinder {

    public static View bindPage(View convertView, final int pageIndex, final ArrayList<PictureItem> photos){
        GridView gridView=(GridView)convertView.findViewById(R.id.grid_view);
        ImageView noImages=(ImageView)convertView.findViewById(R.id.ivNoImages);
        if(photos==null || photos.size()==0){
            noImages.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
        else{
            noImages.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);

            // Each page shows 18 thumbnails
            int start=pageIndex*18;
            // With 40 photos and pageIndex 2, start is 36 and end is 54, clamped to 40, so 4 URLs.
            // start must not exceed photos.size(), or the array size below is negative.
            int end=start+18;
            if(end>photos.size())
                end=photos.size();

            String[] pageUrls=new String[end-start];
            for(int i=start; i<end; i++)
                pageUrls[i-start]=photos.get(i).getThumbnailUrl();

            ImageGridAdapter adapter=new ImageGridAdapter(convertView.getContext(), pageUrls);
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Start the picture screen from the top-level activity
                    Context context=view.getContext();
                    // Climbs getParent() to the outermost activity; view.getContext() must be an
                    // Activity for the casts to hold.
                    while(((Activity)context).getParent() != null){
                        context=((Activity)context).getParent();
                    }
                    // Full URLs cover every photo, not just this page, so start+position indexes
                    // the whole list: tapping cell 2 on page 1 gives index 20.
                    String[] fullUrls=new String[photos.size()];
                    for(int i=0; i<photos.size(); i++)
                        fullUrls[i]=photos.get(i).getFullUrl();

                    PictureOpener opener=new PictureOpener(fullUrls, start+position, context);
                    opener.open();
                }
            });
        }
        return convertView;
    }
}
