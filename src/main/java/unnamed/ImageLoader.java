/*
 * Loads remote images into ImageViews through three tiers: an in-memory cache, files from
 * DiskCache, and HTTP. displayImage records the URL each view last asked for, then shows a cached
 * bitmap or a placeholder. On a miss it queues a PhotoLoadTask on a five-thread pool. That task
 * fetches and decodes the image, stores it in memory, and posts a BitmapDisplayTask to the view's
 * Activity UI thread. Both tasks call isStale against the shared view-to-URL map, so a view reused
 * for another URL never gets an older image.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.alvitro.sielok.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	
    MemoryCache memoryCache = new MemoryCache();
    
    /**
     * Holds the latest URL requested for each view. Weak keys let discarded views be collected,
     * and the map is synchronized because worker threads read it through isStale.
     */
    private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    
    ExecutorService executor; 

    DiskCache diskCache;
    
    final int placeholderRes = R.drawable.nophoto;
    
    public ImageLoader(Context context){
        diskCache = new DiskCache(context);
        executor = Executors.newFixedThreadPool(5);
    }
    
    private void submitLoad(String url, ImageView imageView) {
        PhotoRequest p = new PhotoRequest(url, imageView);
        executor.submit(new PhotoLoadTask(p));    	
    }
    
    public void displayImage(String url, ImageView imageView)
    {
        // Recorded first, so any load already queued for this view under an earlier URL is now
        // seen as stale.
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if ( bitmap != null )
            imageView.setImageBitmap(bitmap);
        else {
            submitLoad(url, imageView);
            imageView.setImageResource(R.drawable.nophoto);
        }
    }
        
    private Bitmap downloadBitmap(String url) {
    	
        File f = diskCache.fileFor(url);
        
        // try loading the bitmap from disk
        Bitmap bitmap = decodeFile(f);
        
        if ( bitmap != null )
        	return bitmap;
        
        // not found: load it from url
        try{
            
            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = conn.getInputStream();
            
            // save it to disk
            OutputStream os = new FileOutputStream(f);
            // The body is written to the cache file and then decoded from that file. The download
            // therefore gets the same downscaling as a disk hit, and later loads reuse the file.
            StreamCopier.copy(is, os);
            os.close();
            bitmap = decodeFile(f);
            
            return bitmap;
            
        } catch (Throwable ex) {
           // Any failure, including an OutOfMemoryError during decoding, yields null. Clearing the
           // memory cache frees its bitmaps for later loads.
           ex.printStackTrace();

           if ( ex instanceof OutOfMemoryError ) {
        	   // clear the memory cache
               memoryCache.clear();
           }
           
           return null;
        }
    }
    
    // decodes image and scales it to reduce memory consumption
    private Bitmap decodeFile(File f) {
    	
		try {
			
			//Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream stream1=new FileInputStream(f);
			BitmapFactory.decodeStream(stream1,null,o);
			stream1.close();
			
			//Find the correct scale value. It should be the power of 2.
			final int REQUIRED_SIZE=70;
			// Example: 1000x800 halves to 500x400, then 250x200, then 125x100 at scale 8. The next
			// halving would give 62 < 70, so decoding yields about 125x100. If the bounds pass
			// could not read the image the sizes are negative and scale stays 1.
			int width_tmp=o.outWidth, height_tmp=o.outHeight;
			int scale=1;
			while(true){
				if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE)
					break;
				width_tmp/=2;
				height_tmp/=2;
				scale*=2;
			}
			
			//decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize=scale;
			FileInputStream stream2=new FileInputStream(f);
			Bitmap bitmap=BitmapFactory.decodeStream(stream2, null, o2);
			stream2.close();
			return bitmap;
			
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// A missing cache file ends here without logging, which is how downloadBitmap detects a
		// disk miss.
		return null;
    }
    
    /**
     * True when the view has since been asked for another URL or is no longer in the map.
     */
    boolean isStale(PhotoRequest  photoToLoad) {
    	
		String tag = imageViews.get(photoToLoad.target);
		if ( tag == null || ! tag.equals(photoToLoad.url) )
			return true;
		else
			return false;
		
    }
    
    // Task for the queue
    private class PhotoRequest {
    	
        public String url;
        public ImageView target;
        
        public PhotoRequest(String u, ImageView i) {
            url = u;
            target = i;
        }
        
    }
    
    class PhotoLoadTask implements Runnable {
    	
        PhotoRequest request;
        
        PhotoLoadTask(PhotoRequest p) { 
        	request = p; 
        }
        
        @Override
        public void run() {
        	
            // Skips the download for a view that was reused before this task started.
            if ( isStale(request) )
                return;
            
            Bitmap bmp = downloadBitmap(request.url);
            // A failed load stores null, which MemoryCache.get reports as a miss, so a later
            // displayImage retries.
            memoryCache.put(request.url, bmp);
            
            if ( isStale(request) )
                return;
            
            BitmapDisplayTask bd = new BitmapDisplayTask(bmp, request);
            
            // Requires the view to belong to an Activity, because the bitmap must be set on its UI
            // thread.
            Activity a = (Activity) request.target.getContext();
            a.runOnUiThread(bd);
            
        }
        
    }
    
    // Used to display bitmap in the UI thread
    class BitmapDisplayTask implements Runnable {
    	
        Bitmap bitmap;
        PhotoRequest request;
        
        public BitmapDisplayTask(Bitmap b,  PhotoRequest p){
            bitmap=b;
            request = p;
        }
        
        @Override
        public void run()
        {
            // Checked again on the UI thread, since the view may have been rebound while this task
            // waited.
            if ( isStale(request) )
                return;
            
            if (bitmap != null)
            	request.target.setImageBitmap(bitmap);
            else
            	request.target.setImageResource(placeholderRes);
        }
        
    }

}
