/*
 * Logs in through the login screen against the local HTTP server and checks what the game hears. A
 * plain login sends one 10001 event, and a login with game-server check on sends one 10002 event
 * with a JSON payload. Wrong input, a dead server or no network produce only toasts. Replies that
 * cannot be used still leave the wait dialog closed.
 */
package com.miterix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginFlowTest extends ScreenTest {
	@Test
	public void tokenLoginTellsTheGameAndSavesThePhone() throws Exception {
		String tel = newUser("secret");
		PhoenixLoginActivity login = openSdk(false);
		login(login, tel, "secret", "登录成功");
		waitFor(() -> login.isFinishing());
		// The 10001 event carries an empty message, so the recorded entry is the ID followed by a
		// trailing space.
		assertEquals("[10001 ]", events.toString());
		// A fresh SDK screen shows the phone, which proves the successful login saved it.
		assertEquals(tel, text(openSdk(false), "accountEdittext"));
	}

	@Test
	public void gameServerCheckHandsTheTokenToTheGame() throws Exception {
		String tel = newUser("secret");
		PhoenixLoginActivity login = openSdk(true);
		type(login, "accountEdittext", tel);
		type(login, "pwdEdittext", "secret");
		login.findViewById(ResponseHandler.getResourceId(login, "id", "btnLogin")).performClick();
		waitFor(() -> !events.isEmpty());
		assertTrue(events.get(0).startsWith("10002 "));
		// substring(6) drops the five-digit ID and the space after it.
		JSONObject json = new JSONObject(events.get(0).substring(6));
		assertEquals(0, json.getInt("result"));
		assertEquals(PhoenixLoginSDK.m_sToken, json.getString("token"));
		assertEquals("player" + json.getInt("uid"), json.getString("nickname"));
		assertEquals(PhoenixLoginSDK.m_sAuthCode, json.getString("code"));
		assertEquals(API_KEY, json.getString("key"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginMistakesAreShownAndTheScreenStays() throws Exception {
		String tel = newUser("secret");
		PhoenixLoginActivity login = openSdk(false);
		login(login, "13700000000", "secret", "手机号未认证，请注册");
		login(login, tel, "wrong", "账号或密码错误");
		String authCodeUrl = PhoenixLoginSDK.m_sSDKServerUrl[0];
		// Binding port 0 and closing it at once leaves a port nobody listens on, so the auth-code
		// request (entry 0 of the URL array) is refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			PhoenixLoginSDK.m_sSDKServerUrl[0] = "http://127.0.0.1:" + closed.getLocalPort() + "/Platform/API/AuthCode";
		}
		try {
			login(login, tel, "secret", "enError_ConnectError");
		} finally {
			// The URL array is static and shared by every test, so it is restored even when the
			// login assertion fails.
			PhoenixLoginSDK.m_sSDKServerUrl[0] = authCodeUrl;
		}
		// Removing the active network makes Utils.isNetworkAvailable return false, and the same
		// error toast is expected.
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		login(login, tel, "secret", "enError_ConnectError");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(login.isFinishing());
		assertTrue(events.isEmpty());
	}

	@Test
	public void brokenRepliesCloseTheWaitDialog() {
		PhoenixLoginActivity login = openSdk(false);
		// The handler is built directly so that replies can be fed to onResult without any network
		// traffic.
		TaskResponseHandler handler = new TaskResponseHandler(new ServerMessageTask(PhoenixLoginSDK.getInstance(), 0, null, login), login);
		// Each pair is a code for onResult and a reply body; neither a bare result object nor HTML
		// may leave the dialog open.
		for (String[] reply : new String[][] { { "0", "{\"result\":0}" }, { "2", "<html>" } }) {
			Utils.runWithWaitDialog(login, "Loading...", () -> { });
			// runWithWaitDialog posts its work, so the test waits until the dialog really shows
			// before it replies.
			waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
			handler.onResult(Integer.parseInt(reply[0]), reply[1]);
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		}
	}
}
