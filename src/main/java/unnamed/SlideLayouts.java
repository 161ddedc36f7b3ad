/*
 * Maps an intro page position to one of seven slide images and sets that image on the page's slide
 * ImageView.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.alvitro.sielok.R;

public class SlideLayouts {

	/**
	 * Positions run from 0 to 6; any other index throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[] SLIDES = { R.drawable.bemutato_1, R.drawable.bemutato_2, R.drawable.bemutato_3,
			R.drawable.bemutato_4, R.drawable.bemutato_5, R.drawable.bemutato_6, R.drawable.bemutato_7 };

	/**
	 * Puts slide position's image into the page and returns the same page.
	 */
	public static View bindSlide(View view, int position) {
		((ImageView) view.findViewById(R.id.bemutato_slide)).setImageResource(SLIDES[position]);
		return view;
	}
}
