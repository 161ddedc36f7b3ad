/*
 * Maps image URLs to files in one cache directory, chosen once at construction: on external
 * storage when it is mounted, otherwise the app's internal cache, and created if absent.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DiskCache {
	
    private File cacheDir;
    
    public DiskCache(Context context) {
    	
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        	cacheDir = new File(Environment.getExternalStorageDirectory(), "SkiPortal/cache");
        else
        	cacheDir = context.getCacheDir();
        
        if ( ! cacheDir.exists() )
        	cacheDir.mkdirs();
        
    }
    public File fileFor(String url) {
        // The file name is the decimal hash code of the URL, which may be negative.
        String filename = String.valueOf(url.hashCode());
        return new File(cacheDir, filename);
    }
}
