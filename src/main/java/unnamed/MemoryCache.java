/*
 * Keeps decoded bitmaps by URL in an access-ordered map and tracks their total byte size. When the
 * total exceeds a limit of a quarter of the maximum heap, it evicts the least recently used
 * entries. put adjusts the running size for a replaced entry before trimming, and clear resets it
 * to zero.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {
	
    private Map<String, Bitmap> entries = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true)); // Last argument true for LRU ordering
    
    /**
     * Sum of sizeOf over stored bitmaps; null values count as zero.
     */
    private long size = 0;
    
    private long maxSize = 1000000;

    public MemoryCache() {
        // use 1/4 of available heap size
        setMaxSize(Runtime.getRuntime().maxMemory() / 4);
    }

    public void setMaxSize(long newMaxSize) {
        maxSize = newMaxSize;
    }

    public Bitmap get(String id) {
        try {
            if( !entries.containsKey(id) )
                return null;
            return entries.get(id);
        } catch (NullPointerException ex) {
			ex.printStackTrace();
            return null;
        }
    }

    public void put(String id, Bitmap bitmap) {
        try {
            if( entries.containsKey(id) )
                size -= sizeOf(entries.get(id));
            entries.put(id, bitmap);
            size += sizeOf(bitmap);
            trimToSize();
        } catch (Throwable th) {
			th.printStackTrace();
        }
    }

    /**
     * With access order, iteration starts at the least recently used entry. Example: with a 16 MB
     * limit and 17 MB stored, eldest entries of 0.5 MB and 0.7 MB are both removed, leaving 15.8
     * MB.
     */
    private void trimToSize() {
        if ( size > maxSize ) {

        	// we may need to remove more than one
        	Iterator<Map.Entry<String, Bitmap>> iter = entries.entrySet().iterator();
        	while ( iter.hasNext() ){
        		
        		Map.Entry<String, Bitmap> entry = iter.next();
        		size -= sizeOf(entry.getValue());
        		iter.remove();
        		
        		// done?
        		if ( size <= maxSize )
        			break;
        	}
        }
    }

    public void clear() {
        try {
            entries.clear();
            size = 0;
        } catch(NullPointerException ex) {
			ex.printStackTrace();
        }
    }

    long sizeOf(Bitmap b) {
        if ( b == null )
            return 0;
        // Bytes per row times row count, e.g. 400 bytes by 100 rows is 40000.
        return b.getRowBytes() * b.getHeight();
    }
    
}
