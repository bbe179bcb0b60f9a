/*
 * Prints what a player would see first. The game activity is built, and the login SDK is
 * initialised with a callback that prints every event. The screen the SDK then launched is built
 * from its recorded intent, and every text view in it is listed with its resource name and text.
 */
package com.elneto.ch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miterix.login.PhoenixEventCall;
import com.miterix.login.PhoenixLoginSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README), not a test: the host creates the game as its launcher does, and the game
 * opens the login SDK, as in the SDK's example. The login screen that it asks for is shown and printed.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() throws Exception {
		final AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// The server property comes from outside this run; it prints null when nothing has set it.
		System.out.println("Game started: " + activity.getClass().getName() + ", login server " + System.getProperty("phoenix.server"));

		// the SDK's example
		PhoenixLoginSDK.getInstance(activity).initPhoenixLoginSDK("apikey", 1, false, new PhoenixEventCall() {
			@Override
			public void onResult(int eventID, String msg) {
				System.out.println("Login event " + eventID + ": " + msg);
			}
		});

		// Robolectric only records started activities, so the intent is taken off the queue here
		// and the screen is built by hand. The intent is null if the SDK started no screen.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		Class<? extends Activity> shown = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(shown, intent).setup().get();
		System.out.println("Shown: " + screen.getClass().getName());
		print(screen.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An entry name is looked up only for ids in the app's own package, whose top byte is
			// 0x7f (for example 0x7f0a0012 >>> 24 = 0x7f). Framework ids and unset ids print an
			// empty name.
			String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
			System.out.println(indent + view.getClass().getSimpleName() + " " + id + ": \"" + text.getText() + "\"");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Children get the same indent, so the listing is flat and in tree order.
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
