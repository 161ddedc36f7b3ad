package unnamed;

import android.support.v4.view.PagerAdapter;

/**
 * The base of the app's pager adapters, which override the View-based methods of PagerAdapter.
 */
public abstract class PagerAdapterBase extends PagerAdapter {
}
