/*
 * Feeds a list of report rows into a list view. Each row view is inflated once and its four child
 * views are cached in a ViewHolder kept as the view's tag, so recycled rows skip the lookups. Rows
 * whose id is 999 or 998 become centred "load more" or "load earlier" prompts with the picture,
 * date and nickname hidden. Other rows get their layout restored, HTML-rendered text, nickname,
 * date and a profile picture through a shared ImageLoader. Both getItem and getItemId return the
 * position itself, not the ReportItem.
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

public class ReportListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The list is used as passed in, so the adapter reflects any later changes to it once it is
     * refreshed.
     */
    private ArrayList<ReportItem> items;
    /**
     * The inflater of this adapter's own activity.
     */
    private LayoutInflater inflater=null;
    public ImageLoader imageLoader;

    public int pageSize=10;


    public ReportListAdapter(Activity a, ArrayList<ReportItem> reports) {
        activity = a;
        items = reports;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The loader is given the application context, not the activity.
        imageLoader=new ImageLoader(activity.getApplicationContext());


    }

    @Override
    public int getCount() {
            return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder exists only for views this adapter inflated; a recycled convertView must
        // carry a ViewHolder tag, or the cast fails.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.beszamolok_list_item, null);

            holder = new ViewHolder();
            holder.nickName = (TextView) convertView.findViewById(R.id.beszamolok_nick_name);
            holder.date = (TextView) convertView.findViewById(R.id.beszamolok_datum);
            holder.text = (TextView) convertView.findViewById(R.id.beszamolok_szoveg);
            holder.profileImage = (ImageView) convertView.findViewById(R.id.beszamolok_profilkep);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // A null entry leaves the row exactly as it was last bound, including any recycled
        // contents.
        if(items.get(position)!=null) {

                    // Ids 999 and 998 mark the "load more" and "load earlier" rows
                    if (items.get(position).getId() == 999) {
                        // Placeholder rows set plain text with no HTML parsing, and hiding the
                        // other three views makes the text fill the row.
                        holder.text.setText("Továbbiak betöltése\n...");
                        holder.text.setGravity(Gravity.CENTER);
                        holder.text.setTextSize(20);
                        holder.text.setPadding(5, 5, 5, 5);
                        holder.profileImage.setVisibility(View.GONE);
                        holder.date.setVisibility(View.GONE);
                        holder.nickName.setVisibility(View.GONE);
                    } else if (items.get(position).getId() == 998) {
                        holder.text.setText("Korábbiak betöltése\n...");
                        holder.text.setGravity(Gravity.CENTER);
                        holder.text.setTextSize(20);
                        holder.text.setPadding(5, 5, 5, 5);
                        holder.profileImage.setVisibility(View.GONE);
                        holder.date.setVisibility(View.GONE);
                        holder.nickName.setVisibility(View.GONE);
                    } else {
                        // Gravity, size, padding and visibility are reset because a recycled view
                        // may last have shown a 999 or 998 prompt.
                        holder.text.setGravity(Gravity.LEFT);
                        holder.text.setTextSize(14);
                        holder.text.setPadding(1, 1, 1, 1);
                        holder.profileImage.setVisibility(View.VISIBLE);
                        holder.date.setVisibility(View.VISIBLE);
                        holder.nickName.setVisibility(View.VISIBLE);


                        // Report text is rendered as HTML, so markup in it is shown formatted
                        // instead of literally.
                        holder.text.setText(Html.fromHtml(items.get(position).getText()));
                        holder.nickName.setText(items.get(position).getNickName());

                        holder.date.setText(items.get(position).getDate());

                        // The profile picture is loaded by the shared loader into the row's own
                        // ImageView.
                        imageLoader.displayImage(items.get(position).getProfileImageUrl(), holder.profileImage);
                    }
        }

        return convertView;
    }

    /**
     * Caches the four child views of a report row so getView looks them up once per inflated view.
     */
    static class ViewHolder {
        TextView nickName;
        TextView date;
        TextView text;
        ImageView profileImage;
    }

}
