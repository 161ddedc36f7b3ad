package com.alvitro.sielok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.FavoritesDatabase;

/** The packing list, the info screens and the sort setting: the jobs that need no server. */
@RunWith(RobolectricTestRunner.class)
public class ScreensWithoutServerTest {

	@Before
	public void setUp() throws Exception {
		Screens.prepare();
	}

	@Test
	public void packingListKeepsItsTicksAcrossRestartsAndResets() {
		ActivityController<BepakolasiListaActivity> first = Robolectric.buildActivity(BepakolasiListaActivity.class).setup();
		CheckBox helmet = (CheckBox) first.get().findViewById(R.id.cb_sisak);
		CheckBox gloves = (CheckBox) first.get().findViewById(R.id.cb_kesztyu);
		helmet.performClick();
		// the label ticks its box too
		((ViewGroup) gloves.getParent()).getChildAt(1).performClick();
		first.pause().stop().destroy();
		// a box that the layout no longer has stays stored, and the reset passes it by
		SharedPreferences prefs = Screens.app().getSharedPreferences("MyPrefsFile", 0);
		prefs.edit().putString("bepakolasi_lista", prefs.getString("bepakolasi_lista", "").replace("{", "{\"com.alvitro.sielok:id/cb_regi\":true,")).commit();

		BepakolasiListaActivity again = Screens.start(BepakolasiListaActivity.class);
		assertTrue(((CheckBox) again.findViewById(R.id.cb_sisak)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.cb_kesztyu)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.cb_bakancs)).isChecked());

		again.findViewById(R.id.iv_Reset).performClick();
		assertFalse(((CheckBox) again.findViewById(R.id.cb_sisak)).isChecked());
		assertFalse(((CheckBox) Screens.start(BepakolasiListaActivity.class).findViewById(R.id.cb_kesztyu)).isChecked());
	}

	@Test
	public void eachInfoButtonOpensItsScreen() {
		InfoActivity info = Screens.start(InfoActivity.class);
		info.findViewById(R.id.btn_sikressz).performClick();
		assertEquals(SikreszActivity.class.getName(), Screens.next().getComponent().getClassName());
		info.findViewById(R.id.btn_utasbiztositas).performClick();
		assertEquals("http://insurance.example/snowportal/", Screens.next().getDataString());
		info.findViewById(R.id.btn_impresszum).performClick();
		assertEquals(ImpresszumActivity.class.getName(), Screens.next().getComponent().getClassName());
		info.findViewById(R.id.btn_felhazn_felt).performClick();
		assertEquals(FelhasznaloiFeltetelekActivity.class.getName(), Screens.next().getComponent().getClassName());
		info.findViewById(R.id.btn_hibabejelentes).performClick();
		Intent mail = Screens.next();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("VERSION.SDK"));
		info.findViewById(R.id.btn_help).performClick();
		assertEquals(BemutatoUjraActivity.class.getName(), Screens.next().getComponent().getClassName());
		info.findViewById(R.id.btn_facebook).performClick();
		assertEquals("https://www.facebook.com/snowportal", Screens.next().getDataString());
		info.findViewById(R.id.ivBanner).performClick();
		assertEquals("http://snowportal.example/go/mobilapp/", Screens.next().getDataString());
	}

	@Test
	public void infoScreensShowTheirContent() {
		ImpresszumActivity contacts = Screens.start(ImpresszumActivity.class);
		assertEquals("1.0", ((TextView) contacts.findViewById(R.id.label_version)).getText().toString());
		assertEquals("info@site.example", ((TextView) contacts.findViewById(R.id.label_sielokemail)).getText().toString());

		String code = Screens.text(Screens.start(SikreszActivity.class));
		assertTrue(code, code.contains("1. ") && code.contains("\n10. "));

		// left and come back to: the page is loaded again into a live view
		ActivityController<FelhasznaloiFeltetelekActivity> terms = Robolectric.buildActivity(FelhasznaloiFeltetelekActivity.class).setup();
		terms.pause().resume();
		WebView page = (WebView) terms.get().findViewById(R.id.webView1);
		assertFalse(shadowOf(page).wasDestroyCalled());
		assertEquals("file:///android_asset/ff.html", shadowOf(page).getLastLoadedUrl());

		BemutatoUjraActivity help = Screens.start(BemutatoUjraActivity.class);
		ViewPager pager = (ViewPager) help.findViewById(R.id.myfivepanelpager);
		assertEquals(6, pager.getAdapter().getCount());
		pager.setCurrentItem(5);
		Screens.idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView slide = (ImageView) pager.getChildAt(i).findViewById(R.id.bemutato_slide);
			if (slide.hasOnClickListeners()) {
				slide.performClick();
			}
		}
		assertTrue(help.isFinishing());
	}

	@Test
	public void settingsSortButtonsStoreTheirOrder() {
		SettingsActivity settings = Screens.start(SettingsActivity.class);
		int[][] buttons = { { R.id.btn_rendezes_utolso_hoeses_szerint, 2 }, { R.id.btn_rendezes_palyak_hossza_szerint, 3 },
				{ R.id.btn_rendezes_felvonok_szama_szerint, 4 }, { R.id.btn_rendezes_abc_szerint, 6 },
				{ R.id.btn_rendezes_horeteg_szerint, 1 } };
		for (int[] button : buttons) {
			settings.findViewById(button[0]).performClick();
			FavoritesDatabase db = new FavoritesDatabase(settings);
			assertEquals(button[1], db.getSettings().getSortOrder());
			db.close();
		}
	}
}
