/*
 * Runs straight against FavoritesDatabase for Austria, refreshed from the server in setUp so that
 * four resorts are stored. firstNames saves a sort order, then lists the first three letters of
 * each resort's description in getPlaces order, e.g. "Isc Zel Kit Bad". The other tests cover
 * refresh flags, stamps without a time, an unknown resort and refreshing offline.
 */
package com.alvitro.sielok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import unnamed.FavoritesDatabase;
import unnamed.ItemRecord;
import unnamed.Report;
import unnamed.UserSettings;

/** The rules that the resort screens rest on: sorting, refreshing, and the stored data. */
@RunWith(RobolectricTestRunner.class)
public class ResortDataTest {

	private FavoritesDatabase db;
	private Report austria;

	@Before
	public void setUp() throws Exception {
		Screens.prepare();
		Screens.afterIntro();
		db = new FavoritesDatabase(Screens.app());
		austria = db.findCountry("Ausztria");
		db.refreshCountry(austria);
	}

	private String firstNames(int sortOrder) {
		UserSettings settings = db.getSettings();
		// getPlaces sorts by the saved settings, so the order has to be saved before the list is
		// read.
		settings.setSortOrder(sortOrder);
		db.saveSettings(settings);
		List<ItemRecord> places = db.getPlaces(austria);
		StringBuilder names = new StringBuilder();
		for (ItemRecord place : places) {
			names.append(place.getDescription().substring(0, 3)).append(' ');
		}
		return names.toString().trim();
	}

	@Test
	public void eachSortOrderSortsTheResorts() {
		assertEquals("Isc Zel Kit Bad", firstNames(1)); // snow depth
		assertEquals("Bad Isc Kit Zel", firstNames(2)); // last snowfall
		assertEquals("Isc Kit Zel Bad", firstNames(3)); // trails length
		assertEquals("Zel Kit Isc Bad", firstNames(4)); // lift count
		assertEquals("Bad Isc Kit Zel", firstNames(6)); // name
	}

	@Test
	public void refreshingMakesAnExpiredOrOutdatedResortFreshAndKeepsWhatItHad() throws Exception {
		ItemRecord listed = db.getPlace("101");
		assertTrue(listed.isExpired());
		assertTrue(listed.isOutdated());

		// refreshPlace clears the expired flag and refreshItem clears the outdated one; reading
		// the place again shows both are stored, along with its coordinates, wind, score and
		// category.
		assertFalse(db.refreshPlace(listed).isExpired());
		ItemRecord stored = db.refreshItem(db.getPlace("101"));
		assertFalse(stored.isOutdated());
		stored = db.getPlace("101");
		assertFalse(stored.isExpired());
		assertFalse(stored.isOutdated());
		assertEquals("47.4492,12.3925", stored.getCaption());
		assertEquals(1, stored.getWindDirection());
		assertEquals(52, stored.getScore());
		assertEquals("200", stored.getCategory());
		// Still four resorts, so a refresh replaces a record instead of adding one.
		assertEquals(4, db.getPlaces(austria).size());
	}

	@Test
	public void aStampWithoutItsTimeCountsAsStale() {
		ItemRecord place = db.getPlace("101");
		// A date with no time part makes the record count as both expired and outdated, and a
		// Report built with such a date counts as outdated too.
		ReflectionHelpers.setField(place, "expiresAt", "2026-12-15");
		place.setExpiryDate("2026-12-15");
		assertTrue(place.isExpired());
		assertTrue(place.isOutdated());
		assertTrue(new Report("200", "Ausztria", "2026-12-15").isOutdated());
	}

	@Test
	public void anUnknownResortIsAnErrorAndStoresNothing() throws Exception {
		ItemRecord unknown = new ItemRecord();
		unknown.setTitle("999");
		try {
			db.refreshPlace(unknown);
			fail();
		} catch (Exception expected) {
			assertEquals("unknown resort", expected.getMessage());
		}
		assertNull(db.getPlace("999"));
	}

	@Test
	public void withoutTheServerTheStoredResortsStay() throws Exception {
		// Offline, refreshing the country keeps the four stored resorts, while refreshItem fails
		// with "not_connected" and the record stays outdated.
		Screens.offline();
		db.refreshCountry(austria);
		assertEquals(4, db.getPlaces(austria).size());
		try {
			db.refreshItem(db.getPlace("101"));
			fail();
		} catch (Exception expected) {
			assertEquals("not_connected", expected.getMessage());
		}
		assertTrue(db.getPlace("101").isOutdated());
	}
}
