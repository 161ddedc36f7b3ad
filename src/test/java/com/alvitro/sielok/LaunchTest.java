/*
 * Checks under Robolectric where the launcher leads. A fresh install goes from the splash to the
 * intro, which has already stored the countries and settings, and leaving the intro starts
 * MainActivity. A stored non-zero sort order sends the splash straight to MainActivity.
 * Screens.prepare runs before each test.
 */
package com.alvitro.sielok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.FavoritesDatabase;
import unnamed.UserSettings;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() throws Exception {
		Screens.prepare();
	}

	@Test
	public void firstLaunchShowsTheIntroThenTheTabs() throws Exception {
		Screens.start(SplashScreenActivity.class);
		BemutatoActivity intro = (BemutatoActivity) Screens.follow();

		FavoritesDatabase db = new FavoritesDatabase(intro);
		UserSettings settings = db.getSettings();
		// By the time the intro shows, ten countries are stored, the sort order is 1 and the
		// device id has 32 characters.
		assertEquals(10, db.getCountries().size());
		db.close();
		assertEquals(1, settings.getSortOrder());
		assertEquals(32, settings.getUid().length());

		ViewPager pager = (ViewPager) intro.findViewById(R.id.myfivepanelpager);
		assertEquals(7, pager.getAdapter().getCount());
		// Moving to the last slide is enough to start MainActivity and finish the intro, without
		// any tap.
		pager.setCurrentItem(6);
		Screens.idle();
		assertEquals(MainActivity.class.getName(), Screens.next().getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void tappingSlideFiveOfTheIntroGoesOn() throws Exception {
		BemutatoActivity intro = Screens.start(BemutatoActivity.class);
		ViewPager pager = (ViewPager) intro.findViewById(R.id.myfivepanelpager);
		pager.setCurrentItem(5);
		Screens.idle();
		ImageView slide5 = null;
		// The pager may keep neighbouring pages alive, so every child is searched. The slide with
		// a click listener is taken as slide 5.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView slide = (ImageView) pager.getChildAt(i).findViewById(R.id.bemutato_slide);
			if (slide.hasOnClickListeners()) {
				slide5 = slide;
			}
		}
		// Nothing may start before the tap, so the launch below comes from the click.
		assertNull(Screens.next());
		slide5.performClick();
		assertEquals(MainActivity.class.getName(), Screens.next().getComponent().getClassName());
	}

	@Test
	public void laterLaunchGoesStraightToTheTabs() throws Exception {
		FavoritesDatabase db = new FavoritesDatabase(Screens.app());
		UserSettings settings = db.getSettings();
		// Following UserSettings, a non-zero order marks the intro as done, so the splash should
		// skip it.
		settings.setSortOrder(6);
		db.saveSettings(settings);
		db.close();

		Screens.start(SplashScreenActivity.class);
		assertEquals(MainActivity.class.getName(), Screens.next().getComponent().getClassName());
	}
}
