/*
 * Counts launches in private preferences and shows a rating dialog once both the launch count and
 * the days since the first launch reach their thresholds. Callers set the thresholds and a dialog
 * builder, then call show() once per launch. The positive and negative buttons stop all later
 * prompts; the neutral one starts both counts over.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

/**
 * Asks for a rating once the app has been used for the set number of days and launches. The
 * counts are kept in the app's preferences; show() counts the launch it is called on.
 */
public class RatePrompt {

	private static final String PREFS = "rateprompt";

	private Context context;
	/**
	 * Both thresholds start at 0, so without the setters the first show() prompts at once.
	 */
	private long daysUntilPrompt;
	private long launchesUntilPrompt;
	private AlertDialog.Builder dialogBuilder;

	public RatePrompt(Context context) {
		this.context = context;
	}

	public RatePrompt setDaysUntilPrompt(long days) {
		this.daysUntilPrompt = days;
		return this;
	}

	public RatePrompt setLaunchesUntilPrompt(long launches) {
		this.launchesUntilPrompt = launches;
		return this;
	}

	public RatePrompt setDialogBuilder(AlertDialog.Builder builder) {
		this.dialogBuilder = builder;
		return this;
	}

	public void show() {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (prefs.getBoolean("dont_show_again", false)) {
			return;
		}
		long now = System.currentTimeMillis();
		long launches = prefs.getLong("launch_count", 0) + 1;
		// The first call stores now as the first launch; later calls keep the stored time.
		long firstLaunch = prefs.getLong("first_launch", now);
		// Written before the threshold check, so launches that don't prompt still count.
		prefs.edit().putLong("launch_count", launches).putLong("first_launch", firstLaunch).commit();

		// daysUntilPrompt is long, so the millisecond product cannot overflow int. For example, 7
		// days is 604800000 ms, and 4 launches against a threshold of 5 still return here.
		if (launches < launchesUntilPrompt || now < firstLaunch + daysUntilPrompt * 24 * 60 * 60 * 1000) {
			return;
		}

		// The buttons keep the texts the builder was given; their clicks are handled here.
		final AlertDialog dialog = dialogBuilder.create();
		// The buttons exist only after show(), so the listeners come afterwards and replace the
		// default close-on-click. The builder must define all three buttons, because getButton
		// returns null for a missing one.
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the store page for this app's package, then turns off all later prompts.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
				prefs.edit().putBoolean("dont_show_again", true).commit();
				dialog.dismiss();
			}
		});
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prefs.edit().putBoolean("dont_show_again", true).commit();
				dialog.dismiss();
			}
		});
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With both counts cleared, the next show() counts as a first launch again.
				prefs.edit().remove("launch_count").remove("first_launch").commit();
				dialog.dismiss();
			}
		});
	}
}
