/*
 * Fills one favorites row from an ItemRecord: it sets the short description and wires four
 * tappable sections that each open a screen, passing the item's title as the "place_id" extra. The
 * photo and map sections require FavoritesDatabase.isOnline to be true and show a long toast
 * otherwise. The report and accommodation sections first read a cached count from a
 * FavoritesDatabase opened and closed within the click. Everything is static, and the only state
 * is the item captured by each listener.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvitro.sielok.BeszamolokActivity;
import com.alvitro.sielok.PictureGalleryActivity;
import com.alvitro.sielok.R;
import com.alvitro.sielok.SzallasokActivity;
import com.alvitro.sielok.TerkepActivity;

public class FavoritesBinder {

    /**
     * convertView must contain the four favorites_other_* views, or the casts and calls below
     * fail; the same view is returned. setOnClickListener replaces any earlier listener, so a
     * recycled row always acts on the latest item.
     */
    public static View bindFavorite(View convertView, final ItemRecord item){

        TextView description=(TextView)convertView.findViewById(R.id.favorites_other_place);
        description.setText(item.getShortDescription());

        LinearLayout fotoShow=(LinearLayout)convertView.findViewById(R.id.favorites_other_fotok);
        fotoShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at click time, not at bind time, so the result follows
                // the current network state.
                if(FavoritesDatabase.isOnline(v.getContext())){
                    Intent intent=new Intent(v.getContext(), PictureGalleryActivity.class);
                    intent.putExtra("place_id", item.getTitle());
                    v.getContext().startActivity(intent);
                }
                else{
                    Toast.makeText(v.getContext(), "A képek megtekintéséhez internetkapcsolat szükséges!", Toast.LENGTH_LONG).show();
                }
            }
        });

        LinearLayout mapShow=(LinearLayout)convertView.findViewById(R.id.favorites_other_terkep);
        mapShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(FavoritesDatabase.isOnline(v.getContext())){
                    Intent intent=new Intent(v.getContext(), TerkepActivity.class);
                    intent.putExtra("place_id", item.getTitle());
                    v.getContext().startActivity(intent);
                }
                else{
                    Toast.makeText(v.getContext(), "A térkép megtekintéséhez internetkapcsolat szökséges!", Toast.LENGTH_LONG).show();
                }
            }
        });

        LinearLayout reportShow=(LinearLayout)convertView.findViewById(R.id.favorites_other_beszamolok);
        reportShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new database object is opened on each click and closed before the decision, so
                // nothing stays open between clicks.
                FavoritesDatabase favorites=new FavoritesDatabase(v.getContext());
                int reportCount=favorites.getReportCount(item);
                favorites.close();
                // Cached reports can be shown offline, otherwise a connection is needed
                if((reportCount<1 && FavoritesDatabase.isOnline(v.getContext())) || reportCount>0){
                    Intent intent=new Intent(v.getContext(), BeszamolokActivity.class);
                    intent.putExtra("place_id", item.getTitle());
                    v.getContext().startActivity(intent);
                }
                else{
                    Toast.makeText(v.getContext(),"A beszámolók letöltéséhez internetkapcsolat szükséges!", Toast.LENGTH_LONG).show();
                }
            }
        });

        LinearLayout accomodationShow=(LinearLayout)convertView.findViewById(R.id.favorites_other_szallasok);
        accomodationShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoritesDatabase favorites=new FavoritesDatabase(v.getContext());
                int accomodationCount=favorites.getAccommodationCount(item);
                favorites.close();
                // The condition reduces to count > 0 or online: with 3 cached accommodations it
                // opens even offline, and with 0 cached and no connection it shows the toast.
                if((accomodationCount<1 && FavoritesDatabase.isOnline(v.getContext())) || accomodationCount>0){
                    Intent intent=new Intent(v.getContext(), SzallasokActivity.class);
                    intent.putExtra("place_id", item.getTitle());
                    v.getContext().startActivity(intent);
                }
                else{
                    Toast.makeText(v.getContext(), "A szállások letöltéséhez internetkapcsolat szükséges!", Toast.LENGTH_LONG).show();
                }
            }
        });

        return convertView;
    }
}
