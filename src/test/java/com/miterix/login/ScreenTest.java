/*
 * Base class for the screen tests. One local HTTP server serves the whole run and is published
 * through the phoenix.server property. Before each test the SDK singleton is cleared and a fresh
 * game activity is built. Helpers act like the host: they build each screen the SDK asks for from
 * its recorded intent, press buttons and wait for the resulting toast by idling the main looper,
 * and create accounts straight through the server's endpoints.
 */
package com.miterix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.elneto.ch.AppActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import phoenix.PhoenixServer;

/** Starts the game as its launcher does, with the platform stand-in on 127.0.0.1, and works its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
	static final String API_KEY = "test-key";
	/**
	 * The field is static, so all test classes and tests share one server and its accounts.
	 */
	static final PhoenixServer server;
	/**
	 * This counter is never reset, so every newUser call in a run gets a new phone.
	 */
	static int phones = 0;

	static {
		try {
			// Port 0 lets the OS pick a free port, and codes live 300000 ms, which is five
			// minutes.
			server = new PhoenixServer(0, 300000);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// Set in the static block so the property exists before any test builds the game.
		System.setProperty("phoenix.server", "http://127.0.0.1:" + server.port());
	}

	/**
	 * Copy-on-write lets the callback add entries while the test thread reads the list.
	 */
	final List<String> events = new CopyOnWriteArrayList<String>();
	AppActivity game;

	@Before
	public void startGame() throws Exception {
		// Clears the static sPhoenixLogin by reflection so that no SDK instance from an earlier
		// test is left there.
		Field single = PhoenixLoginSDK.class.getDeclaredField("sPhoenixLogin");
		single.setAccessible(true);
		single.set(null, null);
		game = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	PhoenixLoginActivity openSdk(boolean isGameServerCheck) {
		PhoenixLoginSDK.getInstance(game).initPhoenixLoginSDK(API_KEY, 7, isGameServerCheck, new PhoenixEventCall() {
			@Override
			public void onResult(int eventID, String msg) {
				events.add(eventID + " " + msg);
			}
		});
		return next(PhoenixLoginActivity.class);
	}

	/** The screen that the SDK asked for last, created as the host creates it. */
	<T extends Activity> T next(Class<T> screen) {
		// peek leaves the intent queued. The screen may be asked for late, after background work
		// posts back to the main thread.
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent intent = shadowOf(game).getNextStartedActivity();
		// Fails when the SDK launched a different screen than the one expected.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Presses the button that closes this screen for another one, and creates that one. */
	<T extends Activity> T open(Activity from, String button, Class<T> screen) {
		from.findViewById(ResponseHandler.getResourceId(from, "id", button)).performClick();
		// The button must close its own screen, not just start the next one.
		assertTrue(from.isFinishing());
		return next(screen);
	}

	static void waitFor(BooleanSupplier done) {
		// A 15-second deadline bounds each wait.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs the tasks posted to the main looper, such as runOnUiThread work and Handler
			// posts, on every round before the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	static void type(Activity screen, String id, String text) {
		((EditText) screen.findViewById(ResponseHandler.getResourceId(screen, "id", id))).setText(text);
	}

	static String text(Activity screen, String id) {
		return ((EditText) screen.findViewById(ResponseHandler.getResourceId(screen, "id", id))).getText().toString();
	}

	/** Presses the button and waits for the toast that it leads to. */
	static void press(Activity screen, String id, String toast) {
		// Without the reset, an identical toast from an earlier press would end the wait at once.
		ShadowToast.reset();
		screen.findViewById(ResponseHandler.getResourceId(screen, "id", id)).performClick();
		waitFor(() -> ShadowToast.showedToast(toast));
	}

	static void login(PhoenixLoginActivity screen, String tel, String pwd, String toast) {
		type(screen, "accountEdittext", tel);
		type(screen, "pwdEdittext", pwd);
		press(screen, "btnLogin", toast);
	}

	/** A new account on the stand-in, made through the platform's own endpoints. */
	static String newUser(String pwd) throws Exception {
		// The pre-increment makes the first account 13800000001 and the next 13800000002.
		String tel = String.valueOf(13800000000L + ++phones);
		// Entry 0 returns the auth code that entries 1 to 3 must carry along with the phone. Entry
		// 2 also carries the SMS code read from the server, and entry 3 carries the password.
		String code = new JSONObject(post(0, "APIKEY", API_KEY)).getString("code");
		post(1, "code", code, "tel", tel);
		post(2, "code", code, "tel", tel, "smsCode", server.sentSms(tel));
		// Only the final registration result is checked.
		assertEquals(0, new JSONObject(post(3, "code", code, "tel", tel, "pwd", pwd)).getInt("result"));
		return tel;
	}

	private static String post(int msgID, String... pairs) {
		Map<String, String> form = new HashMap<String, String>();
		// The pairs alternate key and value; an odd count throws on the last key.
		for (int i = 0; i < pairs.length; i += 2) {
			form.put(pairs[i], pairs[i + 1]);
		}
		return PostRequestTask.postForm(PhoenixLoginSDK.m_sSDKServerUrl[msgID], form);
	}
}
