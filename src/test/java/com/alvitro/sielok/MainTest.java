/*
 * Checks how MainActivity starts: the permission dialog and request, the restart into five tabs
 * once everything is granted, closing when refused, and the rate prompt. The prompt's state lives
 * in the "rateprompt" shared preferences under launch_count and first_launch, which the tests edit
 * to skip ahead. Permission results are fed to onRequestPermissionsResult directly, with request
 * code 5.
 */
package com.alvitro.sielok;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.alvitro.sielok.snowreport.SnowreportActivity;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Before
	public void setUp() throws Exception {
		Screens.prepare();
	}

	@Test
	public void deniedPermissionsAreAskedForAndGrantedOnesRestartIntoTheTabs() throws Exception {
		MainActivity main = Screens.start(MainActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Without permissions the explanation dialog shows and no tabs are built.
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith(main.getString(R.string.permissions_needed)));
		assertEquals(0, main.getTabHost().getTabWidget().getTabCount());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
		// The positive button asks for four permissions in one request.
		assertEquals(4, asked.length);

		Screens.grantAllPermissions();
		// A new int array holds zeros, and 0 is PERMISSION_GRANTED, so every permission reads as
		// granted.
		int[] granted = new int[asked.length];
		main.onRequestPermissionsResult(5, asked, granted);
		assertTrue(main.isFinishing());
		// Granting finishes this activity; follow opens the one it started, which builds five tabs
		// including snowreport.
		MainActivity restarted = (MainActivity) Screens.follow();
		assertEquals(5, restarted.getTabHost().getTabWidget().getTabCount());
		assertEquals(SnowreportActivity.class, Screens.tab(restarted, "snowreport").getClass());
	}

	@Test
	public void cancellingThePermissionDialogOrRefusingAPermissionCloses() throws Exception {
		MainActivity main = Screens.start(MainActivity.class);
		(ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.idle();
		assertTrue(main.isFinishing());

		MainActivity other = Screens.start(MainActivity.class);
		// A single denied permission is enough to finish, and no screen is started.
		other.onRequestPermissionsResult(5, new String[] { "android.permission.ACCESS_FINE_LOCATION" },
				new int[] { PackageManager.PERMISSION_DENIED });
		assertTrue(other.isFinishing());
		assertNull(Screens.next());
	}

	@Test
	public void ratingIsAskedAfterTenLaunchesAndFiveDays() throws Exception {
		Screens.grantAllPermissions();
		// Nine launches are not enough to show the prompt.
		for (int i = 0; i < 9; i++) {
			Screens.start(MainActivity.class);
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// the tenth launch, six days after the first
		Screens.app().getSharedPreferences("rateprompt", 0).edit()
				.putLong("first_launch", System.currentTimeMillis() - 6L * 24 * 60 * 60 * 1000).commit();
		Screens.start(MainActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent store = Screens.next();
		assertEquals("market://details?id=com.alvitro.sielok", store.getDataString());

		// rated: not asked again
		ShadowAlertDialog.reset();
		Screens.start(MainActivity.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// later: counting starts again, so the next launch does not ask
		SharedPreferences prefs = Screens.app().getSharedPreferences("rateprompt", 0);
		// Clearing first removes whatever the earlier answer stored; launch_count 100 and
		// first_launch 0 are far past both limits, so the next launch asks.
		prefs.edit().clear().putLong("launch_count", 100).putLong("first_launch", 0).commit();
		Screens.start(MainActivity.class);
		(ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowAlertDialog.reset();
		Screens.start(MainActivity.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// never: no more asking, however long
		prefs.edit().putLong("launch_count", 100).putLong("first_launch", 0).commit();
		Screens.start(MainActivity.class);
		(ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowAlertDialog.reset();
		Screens.start(MainActivity.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
