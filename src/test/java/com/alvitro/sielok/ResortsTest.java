/*
 * Checks the resort screens built on server data: the snow report list and its sorting, a resort's
 * tabbed page, the favourites and the map. assertListed checks that names appear in a screen's
 * text in the order given. Most tests start SnowreportActivity first, so the resorts are stored
 * before a page, favourites or the map look one up by place_id.
 */
package com.alvitro.sielok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.alvitro.sielok.favorites.FavoritesActivity;
import com.alvitro.sielok.snowreport.SnowreportActivity;
import com.alvitro.sielok.snowreport.SnowreportPlaceActivity;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

import unnamed.FavoritesDatabase;
import unnamed.ItemRecord;

/** Resorts from the server: the snow report, a resort's page, the favourites and the map. */
@RunWith(RobolectricTestRunner.class)
public class ResortsTest {

	@Before
	public void setUp() throws Exception {
		Screens.prepare();
		Screens.afterIntro();
	}

	/** The names as the screen lists them, in their order. */
	private static void assertListed(Activity screen, String... names) {
		String text = Screens.text(screen);
		// Starting at -1 means the first name only has to be present; each later name must then
		// appear after the one before it, and a missing name gives -1, which fails.
		int last = -1;
		for (String name : names) {
			int at = text.indexOf(name);
			assertTrue(name + " in\n" + text, at > last);
			last = at;
		}
	}

	@Test
	public void snowReportListsACountrysResortsInTheChosenOrder() {
		SnowreportActivity report = Screens.start(SnowreportActivity.class);
		// By default the list follows the snow-depth order, Ischgl first.
		assertListed(report, "Ausztria", "Ischgl", "Zell am See", "Kitzbühel", "Bad Kleinkirchheim");

		// The A-Z button sorts by name; the km button sorts by trail length and saves order 3 to
		// the settings.
		report.findViewById(R.id.iv_AZRendezes).performClick();
		Screens.idle();
		assertListed(report, "Bad Kleinkirchheim", "Ischgl", "Kitzbühel", "Zell am See");
		report.findViewById(R.id.iv_KmRendezes).performClick();
		Screens.idle();
		assertListed(report, "Ischgl", "Kitzbühel", "Zell am See", "Bad Kleinkirchheim");
		FavoritesDatabase db = new FavoritesDatabase(report);
		assertEquals(3, db.getSettings().getSortOrder());
		db.close();

		((Spinner) report.findViewById(R.id.countries_spinner)).setSelection(3);
		Screens.idle();
		assertListed(report, "Magyarország", "Mátraszentistván", "Eplény");
		assertFalse(Screens.text(report).contains("Ischgl"));

		ListView list = (ListView) report.findViewById(R.id.snow_report_lista);
		// Position 1 opens the page of resort 202.
		list.performItemClick(null, 1, 1);
		Intent resort = Screens.next();
		assertEquals(SnowreportPlaceActivity.class.getName(), resort.getComponent().getClassName());
		assertEquals("202", resort.getStringExtra("place_id"));
	}

	@Test
	public void offlineTheSnowReportShowsTheStoredList() {
		Screens.start(SnowreportActivity.class);
		Screens.offline();
		// Having loaded online once, the screen reopened offline shows the toast and lists the
		// stored resorts.
		SnowreportActivity report = Screens.start(SnowreportActivity.class);
		assertEquals("Nincs internetkapcsolat", ShadowToast.getTextOfLatestToast());
		assertListed(report, "Ischgl", "Zell am See", "Kitzbühel", "Bad Kleinkirchheim");
	}

	@Test
	public void resortPageShowsWeatherSkiDataAndLinks() throws Exception {
		Screens.start(SnowreportActivity.class);
		SnowreportPlaceActivity page = Screens.start(SnowreportPlaceActivity.class,
				new Intent(Screens.app(), SnowreportPlaceActivity.class).putExtra("place_id", "101"));

		Activity ski = Screens.tab(page, "Sítelep infó");
		// The ski tab first: its outdated record is refreshed and shown.
		String shown = Screens.text(ski);
		assertTrue(shown, shown.contains("400m - 1800m") && shown.contains("179km") && shown.contains("300km 4 óra 0 perc"));
		// The map thumbnail opens PictureActivity on the resort's map image, and the lodgings link
		// opens SzallasokActivity.
		ski.findViewById(R.id.favorites_ski_mapthumb).performClick();
		Intent map = Screens.next();
		assertEquals(PictureActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("http://media.example/maps/101.jpg", map.getStringExtra("url"));
		ski.findViewById(R.id.tvGoToSzallasok).performClick();
		assertEquals(SzallasokActivity.class.getName(), Screens.next().getComponent().getClassName());

		Activity weather = Screens.tab(page, "Időjárás");
		shown = Screens.text(weather);
		assertTrue(shown, shown.contains("Kitzbühel") && shown.contains("-8°C/-1°C") && shown.contains("Napos"));
		// today's wind is the current one, the next day's its own
		assertEquals(R.drawable.s16, shadowOf(((ImageView) weather.findViewById(R.id.favorites_weather_future1_wind)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.s17, shadowOf(((ImageView) weather.findViewById(R.id.favorites_weather_future2_wind)).getDrawable()).getCreatedFromResId());
		// The add and remove favourite labels swap on each tap, and the database follows.
		assertTrue(shown, shown.contains("Kedvenc +") && !shown.contains("Kedvenc −"));
		weather.findViewById(R.id.favorites_weather_add_favorite).performClick();
		shown = Screens.text(weather);
		assertTrue(shown, shown.contains("Kedvenc −") && !shown.contains("Kedvenc +"));
		FavoritesDatabase db = new FavoritesDatabase(page);
		ItemRecord kitzbuehel = db.getPlace("101");
		assertTrue(db.isFavorite(kitzbuehel));
		weather.findViewById(R.id.favorites_weather_remove_favorite).performClick();
		assertFalse(db.isFavorite(kitzbuehel));
		db.close();

		Activity other = Screens.tab(page, "Egyéb");
		int[] links = { R.id.favorites_other_fotok, R.id.favorites_other_terkep, R.id.favorites_other_beszamolok,
				R.id.favorites_other_szallasok };
		Class<?>[] screens = { PictureGalleryActivity.class, TerkepActivity.class, BeszamolokActivity.class,
				SzallasokActivity.class };
		// Each link on the Egyéb tab opens its own screen with place_id 101.
		for (int i = 0; i < links.length; i++) {
			other.findViewById(links[i]).performClick();
			Intent opened = Screens.next();
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
			assertEquals("101", opened.getStringExtra("place_id"));
		}
	}

	@Test
	public void favouritesShowEachFavouriteRefreshedAndLetOneBeRemoved() throws Exception {
		Screens.start(SnowreportActivity.class);
		FavoritesActivity favorites = Screens.start(FavoritesActivity.class);
		Activity empty = Screens.tab(favorites, "Időjárás");
		// With no favourites the weather tab says there are none.
		assertTrue(Screens.text(empty).contains("Nincsenek kedvenceid"));

		FavoritesDatabase db = new FavoritesDatabase(favorites);
		db.addFavorite(db.getPlace("101"));
		db.addFavorite(db.getPlace("102"));
		db.close();
		Activity weather = Screens.tab(favorites, "Időjárás");
		ViewPager pager = (ViewPager) weather.findViewById(R.id.myfivepanelpager);
		// The tab is opened again after two favourites are added, and its pager shows one page for
		// each.
		assertEquals(2, pager.getAdapter().getCount());
		String shown = Screens.text(weather);
		assertTrue(shown, shown.contains("-8°C/-1°C") && shown.contains("Frissitve:"));

		Activity ski = Screens.tab(favorites, "Síterep infó");
		assertTrue(Screens.text(ski).contains("400m - 1800m"));
		db = new FavoritesDatabase(favorites);
		// Opening the ski tab refreshed resort 102 as well, so it is no longer outdated.
		assertFalse(db.getPlace("102").isOutdated());
		db.close();

		// Removing from the first page leaves one pager page and one stored favourite.
		pager.getChildAt(0).findViewById(R.id.favorites_weather_remove_favorite).performClick();
		assertEquals(1, pager.getAdapter().getCount());
		db = new FavoritesDatabase(favorites);
		assertEquals(1, db.getFavorites().size());
		db.close();
	}

	@Test
	public void mapMarksTheResortOrSaysItHasNoGps() {
		Screens.start(SnowreportActivity.class);
		TerkepActivity map = Screens.start(TerkepActivity.class,
				new Intent(Screens.app(), TerkepActivity.class).putExtra("place_id", "101"));
		MapView view = (MapView) map.findViewById(R.id.mapview);
		assertEquals(1, view.getOverlays().size());
		ItemizedOverlay<?> marker = (ItemizedOverlay<?>) view.getOverlays().get(0);
		assertEquals(1, marker.size());
		// Microdegrees: 47.4492 * 1,000,000 = 47449200 and 12.3925 gives 12392500, matching the
		// coordinates stored for resort 101; the map is centred on the marker at zoom 17.
		assertEquals(47449200, marker.getItem(0).getPoint().getLatitudeE6());
		assertEquals(12392500, marker.getItem(0).getPoint().getLongitudeE6());
		assertEquals(17, view.getZoomLevel());
		assertEquals(47449200, view.getMapCenter().getLatitudeE6());

		FavoritesDatabase db = new FavoritesDatabase(map);
		// Refreshing Hungary stores resort 202, which has no coordinates, so its map shows a toast
		// instead of a marker.
		db.refreshCountry(db.findCountry("Magyarország"));
		db.close();
		Screens.start(TerkepActivity.class, new Intent(Screens.app(), TerkepActivity.class).putExtra("place_id", "202"));
		assertEquals("GPS koordináták hiányában a térkép nem megjeleníthető!", ShadowToast.getTextOfLatestToast());
	}
}
