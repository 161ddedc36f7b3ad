package com.alvitro.sielok;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;

import unnamed.PermissionChecker;

/**
 * Starts screens the way Android would and reads what they show. Background tasks run at once,
 * and their results reach the screen when the main looper idles.
 */
public final class Screens {

	/** Call first in every test: a new application, tasks run in place, the server is up. */
	public static void prepare() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The permission checker keeps the first application it was given.
		Field instance = PermissionChecker.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		URL server = new URL(System.getProperty("server.url"));
		for (int i = 0; i < 100; i++) {
			try (Socket s = new Socket(server.getHost(), server.getPort())) {
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
	}

	/** The state after a first launch: the countries saved, the intro's settings stored. */
	public static void afterIntro() throws Exception {
		start(SplashScreenActivity.class);
		follow();
		next();
	}

	/** As if the network were gone; returns it, for online. */
	public static NetworkInfo offline() {
		NetworkInfo network = ((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		online(null);
		return network;
	}

	public static void online(NetworkInfo network) {
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void grantAllPermissions() {
		shadowOf(app()).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
				"android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE");
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	public static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(app(), screen));
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** Starts an activity inside another, as a tab's content. */
	public static <T extends Activity> T child(Class<T> screen, Intent intent, Activity parent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
		shadowOf(controller.get()).setParent(parent);
		T activity = controller.setup().get();
		idle();
		return activity;
	}

	/** Starts the content of the host's tab, as the tab host does when the tab is chosen. */
	@SuppressWarnings("unchecked")
	public static Activity tab(TabActivity host, String tag) throws Exception {
		Intent content = shadowOf(shadowOf(host.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		return child((Class<Activity>) Class.forName(content.getComponent().getClassName()), content, host);
	}

	/** The next activity that the app asked to start, or null. */
	public static Intent next() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Starts what the app asked to start last, as Android would. */
	@SuppressWarnings("unchecked")
	public static Activity follow() throws Exception {
		Intent intent = next();
		return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/** The texts the screen shows, one a line; list rows through their adapter. */
	public static String text(Activity activity) {
		return text(activity.getWindow().getDecorView());
	}

	public static String text(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof Spinner) {
			out.append(((Spinner) view).getSelectedItem()).append('\n');
		} else if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			Adapter adapter = list.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				collect(adapter.getView(i, null, list), out);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
