/*
 * Checks the login screens without any server round trip. The saved phone is prefilled, and an
 * incomplete form only toasts. The register, forgotten-password and modify-password screens each
 * lead back to login through their cancel buttons.
 */
package com.miterix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;

public class LoginScreensTest extends ScreenTest {
	@Test
	public void openingTheSdkShowsTheLoginScreenWithTheSavedPhone() {
		// commit writes synchronously, so the phone is stored under the SDK's key before the
		// screen opens.
		game.getSharedPreferences("SP", Activity.MODE_PRIVATE).edit().putString(PhoenixLoginSDK.enKey_Phoen, "13912345678").commit();
		PhoenixLoginActivity login = openSdk(false);
		assertEquals("13912345678", text(login, "accountEdittext"));
		assertEquals("", text(login, "pwdEdittext"));
	}

	@Test
	public void loginWithAnEmptyFieldAsksForBoth() {
		PhoenixLoginActivity login = openSdk(false);
		type(login, "accountEdittext", "13912345678");
		press(login, "btnLogin", "请填写完整!!!");
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerAndForgottenPasswordOpenTheirScreensAndCancelComesBack() {
		Activity login = openSdk(false);
		Activity register = open(login, "btnRegister", PhoenixRegisterActivity.class);
		// Back is ignored on the register screen; only its cancel button leaves it.
		register.onBackPressed();
		assertFalse(register.isFinishing());
		login = open(register, "btnCanel", PhoenixLoginActivity.class);
		Activity forgotten = open(login, "btnForgetpwd", PhoenixFgPasswordActivity.class);
		open(forgotten, "btnCanel", PhoenixLoginActivity.class);
		// Asks the SDK directly for the modify screen, which next then builds from the recorded
		// intent.
		PhoenixLoginSDK.getInstance().showModifyPwdUI();
		open(next(PhoenixModifyPwdActivity.class), "btnCanel", PhoenixLoginActivity.class);
	}
}
