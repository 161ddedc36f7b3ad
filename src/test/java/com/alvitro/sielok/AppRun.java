/*
 * Drives the app under Robolectric as a scripted session and prints each screen's text instead of
 * asserting. The first launch goes from the splash through the intro to its last slide, then to
 * the main screen, where it accepts the dialog, grants every permission and opens each tab. The
 * second launch runs in the same test and so sees the first launch's stored data, and it expects
 * the splash to lead straight to MainActivity. Navigation goes through Screens: start, follow,
 * idle and tab.
 */
package com.alvitro.sielok;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app from its launcher as a user would, twice (the first launch and a later one),
 * and prints what each screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

	@Test
	public void run() throws Exception {
		Screens.prepare();
		System.out.println("\n######## first launch");
		show(Screens.start(SplashScreenActivity.class));
		BemutatoActivity intro = (BemutatoActivity) show(Screens.follow());
		System.out.println("(swipes to the last slide)");
		((ViewPager) intro.findViewById(R.id.myfivepanelpager)).setCurrentItem(6);
		Screens.idle();
		MainActivity main = (MainActivity) show(Screens.follow());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("[dialog] " + shadowOf(dialog).getMessage());
		System.out.println("(taps OK and allows every permission)");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		// The permissions that OK asked for are read back and answered as all granted: new int[n]
		// is all zeros, and 0 is PERMISSION_GRANTED. The request code 5 is passed along with them.
		String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
		Screens.grantAllPermissions();
		main.onRequestPermissionsResult(5, asked, new int[asked.length]);
		showTabs((MainActivity) show(Screens.follow()));

		System.out.println("\n######## later launch");
		show(Screens.start(SplashScreenActivity.class));
		showTabs((MainActivity) show(Screens.follow()));
	}

	private static void showTabs(MainActivity main) throws Exception {
		for (String tab : new String[] { "snowreport", "favorites", "news", "bepakolasilista", "info" }) {
			System.out.println("(opens the tab " + tab + ")");
			Activity content = show(Screens.tab(main, tab));
			// When a tab's content is itself a TabActivity, the inner host's current tab is
			// printed as well.
			if (content instanceof TabActivity) {
				TabActivity host = (TabActivity) content;
				show(Screens.tab(host, host.getTabHost().getCurrentTabTag()));
			}
		}
	}

	private static Activity show(Activity screen) {
		System.out.println("==== " + screen.getClass().getSimpleName());
		System.out.print(Screens.text(screen));
		return screen;
	}
}
