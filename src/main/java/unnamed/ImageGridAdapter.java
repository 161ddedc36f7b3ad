/*
 * Supplies grid cells that each show one image from a fixed array of URLs. A cell is either
 * inflated new or reused from convertView, and its ImageView is handed to a single ImageLoader
 * created with the adapter. Only the count comes from the data: getItem gives null and every id is
 * 0.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvitro.sielok.R;

public class ImageGridAdapter extends BaseAdapter{

    private final String[] imageUrls;
    private Context context;
    private ImageLoader imageLoader;


    static class GridViewHolder{
        ImageView imageView;
    }


    public ImageGridAdapter(Context context, String[] imageUrls){
        this.context=context;
        this.imageUrls=imageUrls;
        this.imageLoader=new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return imageUrls.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        GridViewHolder gridViewHolder;
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(convertView ==null){
            // Inflated with a null root, so the layout's own parent-dependent parameters are not
            // applied.
            grid=inflater.inflate(R.layout.grid_view_item, null);
        }
        else{
            grid=convertView;
        }

        if(grid!=null){
            // A fresh holder is built on every call and never stored on the view, so findViewById
            // runs for each bind.
            gridViewHolder=new GridViewHolder();
            gridViewHolder.imageView=(ImageView)grid.findViewById(R.id.grid_item_image);

            // One ImageLoader serves every cell, so a rebound cell drops its older load.
            imageLoader.displayImage(imageUrls[position], gridViewHolder.imageView);
        }

        return grid;
    }
}
