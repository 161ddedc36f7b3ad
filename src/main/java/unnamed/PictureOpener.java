/*
 * Starts PictureActivity with one URL, or with a list of URLs and the index to show, passed as the
 * extras "url", "position" and "urls".
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.alvitro.sielok.PictureActivity;

public class PictureOpener {

    private boolean storageMounted=false;
    private String url;
    private String[] urls;
    private Integer position;
    private Context context;

    public PictureOpener(String url, Context context){
        this.url=url;
        this.context=context;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            storageMounted=true;
        }
    }
    /**
     * url and context are set only when position lies inside the array; otherwise both stay null.
     */
    public PictureOpener(String[] urls, int position, Context context){
        this.position=position;
        this.urls=urls;
        if(urls.length>position){
            url=urls[position];
            this.context=context;
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                storageMounted=true;
            }
        }
    }

    public void open(){
        Intent i=new Intent(context, PictureActivity.class);
        i.putExtra("url", url);
        // position is an Integer, so it is stored as a Serializable extra and stays null for the
        // single-URL constructor.
        i.putExtra("position", position);
        i.putExtra("urls",urls);
        context.startActivity(i);
    }



}
