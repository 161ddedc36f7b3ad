/*
 * Checks the list screens that read from the server: news, reports and lodgings as paged
 * ListViews, plus the photo gallery and the full-screen picture. Each test opens a screen through
 * Screens, reads rows as text from the adapter, taps items and replays the next started intent
 * into the detail screen. assertPages is the shared paging check, run on each list right after it
 * opens. Screens.offline returns the current network state, and Screens.online later restores it,
 * so a test can make one load fail and then show that a retry works.
 */
package com.alvitro.sielok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.alvitro.sielok.snowreport.SnowreportActivity;
import com.alvitro.sielok.view.TouchImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.FavoritesDatabase;
import unnamed.ItemRecord;

/** The lists read from the server: news, user reports, lodgings and photos. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	@Before
	public void setUp() throws Exception {
		Screens.prepare();
	}

	/**
	 * Every list screen here reads place_id from its intent to know which resort to load; 101 is a
	 * resort with items and 102 one without.
	 */
	private static <T extends Activity> T open(Class<T> screen, String placeId) {
		return Screens.start(screen, new Intent(Screens.app(), screen).putExtra("place_id", placeId));
	}

	/**
	 * News, reports and lodgings all use the same ListView id, so this one lookup serves all three
	 * screens.
	 */
	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.beszamolok_lista);
	}

	/**
	 * Builds a new row view from the adapter, with no view to recycle, and flattens it to text, so
	 * any row can be read even when it is not on screen.
	 */
	private static String row(ListView list, int position) {
		return Screens.text(list.getAdapter().getView(position, null, list));
	}

	/**
	 * Clicks with no view, using the position as the id too; the idle call lets a page load
	 * started by the tap finish before the caller reads the adapter.
	 */
	private static void tap(ListView list, int position) {
		list.performItemClick(null, position, position);
		Screens.idle();
	}

	/** The first page, the next one, back again; count rows a page, more than one page in all. */
	private static void assertPages(ListView list, int count, int rest) {
		// A page of count items has count + 1 rows, with the "load more" row at index count; news
		// has 14 items, so 15 rows with that row at index 14.
		assertEquals(count + 1, list.getAdapter().getCount());
		assertEquals("Továbbiak betöltése\n...\n", row(list, count));
		tap(list, count);
		// The next page puts a "load earlier" row at index 0 ahead of rest items; for news that is
		// 1 + 13 = 14 rows, 27 items over the two pages.
		assertEquals(1 + rest, list.getAdapter().getCount());
		assertEquals("Korábbiak betöltése\n...\n", row(list, 0));
		// Tapping the "load earlier" row must bring the first page's count + 1 rows back.
		tap(list, 0);
		assertEquals(count + 1, list.getAdapter().getCount());
	}

	@Test
	public void newsArePagedAndOpen() {
		NewsActivity news = Screens.start(NewsActivity.class);
		ListView list = list(news);
		assertTrue(row(list, 0).startsWith("1. hír"));
		assertPages(list, 14, 13);

		// Row 1 is the second item; the intent its tap starts must open an article showing that
		// item's title, date, full text and author.
		tap(list, 1);
		NewsWebViewActivity article = Screens.start(NewsWebViewActivity.class, Screens.next());
		String shown = Screens.text(article);
		assertTrue(shown, shown.contains("2. hír") && shown.contains("2026-12-15") && shown.contains("A 2. hír teljes szövege")
				&& shown.contains("Szerkesztőség"));

		// a page that can't be loaded leaves the paging where it was
		NetworkInfo online = Screens.offline();
		// Offline, index 14 is still the "load more" row, and tapping it shows the failure toast
		// instead of turning the page.
		tap(list, 14);
		assertEquals("A híreket nem sikerült betölteni!", ShadowToast.getTextOfLatestToast());
		Screens.online(online);
		// Back online the same tap works, and row 1 of the new page, right after the "load
		// earlier" row, is item 15, so the failed attempt moved the paging neither back nor
		// forward.
		tap(list, 14);
		assertTrue(row(list, 1).startsWith("15. hír"));
	}

	/** Pauses the screen while its first load waits, then resumes it. */
	private static <T extends Activity> T pausedWhileLoading(Class<T> screen, String placeId) {
		// Background tasks are queued here instead of being run, which holds the screen's first
		// load while the test pauses and resumes it.
		List<Runnable> waiting = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(waiting::add);
		ActivityController<T> controller = Robolectric.buildActivity(screen, new Intent(Screens.app(), screen).putExtra("place_id", placeId)).setup();
		Screens.idle();
		controller.pause();
		Screens.idle();
		// While the load is held and the screen is paused, its progress dialog must already be
		// closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		controller.resume();
		// The loop checks the queue again after each task, so work that a task adds while running
		// is drained as well.
		while (!waiting.isEmpty()) {
			waiting.remove(0).run();
		}
		Screens.idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// paused once loaded: nothing is loaded again
		controller.pause().resume();
		// An empty queue proves the second pause and resume started no new load.
		assertTrue(waiting.isEmpty());
		// Runs tasks at once again, so later screens in the same test do not hang on a queue that
		// nobody drains.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		return controller.get();
	}

	@Test
	public void aScreenPausedWhileItLoadsClosesItsDialogAndLoadsOnResume() throws Exception {
		Screens.afterIntro();
		// 15 rows are 14 news items plus the "load more" row, the same for reports; lodgings give
		// 12 + 1 = 13, matching the page sizes checked by assertPages.
		assertEquals(15, list(pausedWhileLoading(NewsActivity.class, null)).getAdapter().getCount());
		assertEquals(15, list(pausedWhileLoading(BeszamolokActivity.class, "101")).getAdapter().getCount());
		assertEquals(13, list(pausedWhileLoading(SzallasokActivity.class, "101")).getAdapter().getCount());
		assertTrue(Screens.text(pausedWhileLoading(SnowreportActivity.class, null)).contains("Ischgl"));
	}

	@Test
	public void reportsArePagedOpenAndStayReadableOffline() throws Exception {
		BeszamolokActivity reports = open(BeszamolokActivity.class, "101");
		ListView list = list(reports);
		assertPages(list, 14, 13);

		// Row 3 is the fourth report; its detail screen must show its title and author.
		tap(list, 3);
		BeszamolokWebView report = Screens.start(BeszamolokWebView.class, Screens.next());
		String shown = Screens.text(report);
		assertTrue(shown, shown.contains("4. beszámoló") && shown.contains("Lilla"));

		Screens.offline();
		// Only the title is set, to the place id 101, which is what getReportCount matches on
		// here.
		ItemRecord kitzbuehel = new ItemRecord();
		kitzbuehel.setTitle("101");
		FavoritesDatabase db = new FavoritesDatabase(reports);
		// Offline, the database still holds 27 reports, the 14 and 13 from both pages.
		assertEquals(27, db.getReportCount(kitzbuehel));
		db.close();
		// Reopened offline, the screen still lists the first page and its "load more" row from
		// what is stored.
		assertEquals(15, list(open(BeszamolokActivity.class, "101")).getAdapter().getCount());
	}

	@Test
	public void aResortWithoutReportsOrLodgingsSaysSoAndCloses() {
		// Resort 102 has neither reports nor lodgings, so each screen shows its toast and finishes
		// while starting.
		assertTrue(open(BeszamolokActivity.class, "102").isFinishing());
		assertEquals("A pályához nem találhatóak beszámolók!", ShadowToast.getTextOfLatestToast());
		assertTrue(open(SzallasokActivity.class, "102").isFinishing());
		assertEquals("A pályához nem talólhatóak szállások!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lodgingsArePagedAndOpen() {
		SzallasokActivity lodgings = open(SzallasokActivity.class, "101");
		ListView list = list(lodgings);
		// The first lodging row shows its spa marker and hides the resort marker.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, first.findViewById(R.id.szallasok_spa).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.szallasok_palya).getVisibility());
		assertPages(list, 12, 11);

		// Row 2 is the third lodging; its intent carries the lodging's key and a true
		// szallas_hun_besz flag, and then opens the lodging screen.
		tap(list, 2);
		Intent chosen = Screens.next();
		assertEquals("alpenhof-3", chosen.getStringExtra("name_key"));
		assertTrue(chosen.getBooleanExtra("szallas_hun_besz", false));
		SzallasokWebView lodging = Screens.start(SzallasokWebView.class, chosen);
		String shown = Screens.text(lodging);
		assertTrue(shown, shown.contains("3. Alpenhof Kitzbühel") && shown.contains("Síszekrény"));
		// The link image opens the lodging's web page, whose address is built from the same key.
		lodging.findViewById(R.id.szallas_link_image).performClick();
		assertEquals("http://skiresort-guide.example/szallas/alpenhof-3/", Screens.next().getDataString());
	}

	@Test
	public void photosShowInPagesAndFullScreen() {
		PictureGalleryActivity gallery = open(PictureGalleryActivity.class, "101");
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.myfivepanelpager);
		// Two pager pages: the first grid holds 18 photos, and the 20 URLs passed on tap leave 2
		// for the second page.
		assertEquals(2, pager.getAdapter().getCount());
		GridView grid = (GridView) pager.getChildAt(0).findViewById(R.id.grid_view);
		assertEquals(18, grid.getAdapter().getCount());
		// one loader a grid: scrolling starts no more threads than its five
		int threads = Thread.activeCount();
		// 54 getView calls, three for each of the 18 cells; the thread count is compared before
		// and after.
		for (int i = 0; i < 3 * 18; i++) {
			grid.getAdapter().getView(i % 18, null, grid);
		}
		assertTrue(Thread.activeCount() - threads <= 5);
		// Tapping position 4 passes that position and all 20 URLs on to the picture screen.
		grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
		Intent chosen = Screens.next();
		assertEquals(4, chosen.getIntExtra("position", -1));
		assertEquals(20, chosen.getStringArrayExtra("urls").length);

		PictureActivity picture = Screens.start(PictureActivity.class, chosen);
		// Position 4 is the fifth photo, so the URL ends in 5.jpg, since the files count from 1.
		assertEquals("http://media.example/photos/101/5.jpg", chosen.getStringExtra("url"));
		TouchImageView image = (TouchImageView) picture.findViewById(R.id.ivPicture);
		// Setting MATRIX first shows that moving to another photo resets the scale to FIT_CENTER.
		image.setScaleType(TouchImageView.ScaleType.MATRIX);
		// Next moves from 5.jpg to 6.jpg; the two Backs then land on 4.jpg.
		picture.findViewById(R.id.ivNext).performClick();
		assertEquals(TouchImageView.ScaleType.FIT_CENTER, image.getScaleType());
		assertEquals("http://media.example/photos/101/6.jpg", ReflectionHelpers.getField(picture, "currentUrl"));
		picture.findViewById(R.id.ivBack).performClick();
		picture.findViewById(R.id.ivBack).performClick();
		assertEquals("http://media.example/photos/101/4.jpg", ReflectionHelpers.getField(picture, "currentUrl"));

		// Resort 102 has no photos, so the no-images view replaces the pager.
		PictureGalleryActivity none = open(PictureGalleryActivity.class, "102");
		assertEquals(View.VISIBLE, none.findViewById(R.id.ivNoImages).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.myfivepanelpager).getVisibility());

		Screens.offline();
		// Offline, PicturesActivity falls back to the same no-images view.
		assertEquals(View.VISIBLE, open(PicturesActivity.class, "101").findViewById(R.id.ivNoImages).getVisibility());
	}
}
