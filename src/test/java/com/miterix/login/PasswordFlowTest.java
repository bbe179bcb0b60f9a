/*
 * Walks the forgotten-password path, where a known phone gets an SMS code and the modify screen.
 * The password changes only when both entries match, the SMS code is right and the auth code is
 * still valid. Every error leaves the screen open and starts nothing.
 */
package com.miterix.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class PasswordFlowTest extends ScreenTest {
	@Test
	public void forgottenPasswordChangedThenTheNewOneLogsIn() throws Exception {
		String tel = newUser("old-secret");
		PhoenixModifyPwdActivity modify = openModify(tel);
		// The code is read from the server's record of the last SMS sent to this phone.
		change(modify, "new-secret", server.sentSms(tel), "密码修改成功！！");
		PhoenixLoginActivity login = next(PhoenixLoginActivity.class);
		login(login, tel, "old-secret", "账号或密码错误");
		login(login, tel, "new-secret", "登录成功");
	}

	@Test
	public void passwordMistakesAndAnExpiredCodeKeepTheScreen() throws Exception {
		PhoenixFgPasswordActivity forgotten = openForgotten();
		type(forgotten, "accountEdittext", "13500000000");
		press(forgotten, "btnOk", "手机号未认证，请注册");
		String tel = newUser("old-secret");
		PhoenixModifyPwdActivity modify = openModify(tel);
		String sms = server.sentSms(tel);
		type(modify, "SmsCodeEditText", sms);
		type(modify, "pwdEdittext", "a");
		type(modify, "agPwdEdittext", "b");
		press(modify, "btnOk", "两次密码不一致！！");
		// Chooses a six-digit code that cannot equal the real one.
		change(modify, "new-secret", sms.equals("000000") ? "000001" : "000000", "短信验证码错误");

		// The server measures this lifetime against the auth code's age, so after 600 ms the auth
		// code the SDK holds has expired.
		server.setCodeLifetimeMillis(500);
		Thread.sleep(600);
		change(modify, "new-secret", sms, "验证码过期，请重输！");
		// A new SMS is expected after the expiry toast, so the loop waits until the stored code
		// differs from the old one.
		waitFor(() -> !sms.equals(server.sentSms(tel)));
		// The lifetime is restored before the retry because the server is shared by every test in
		// the run.
		server.setCodeLifetimeMillis(300000);
		assertFalse(modify.isFinishing());
		// Confirms that nothing was launched after the failures.
		assertNull(shadowOf(game).getNextStartedActivity());
		change(modify, "new-secret", server.sentSms(tel), "密码修改成功！！");
	}

	private PhoenixFgPasswordActivity openForgotten() {
		return open(openSdk(false), "btnForgetpwd", PhoenixFgPasswordActivity.class);
	}

	private PhoenixModifyPwdActivity openModify(String tel) {
		PhoenixFgPasswordActivity forgotten = openForgotten();
		type(forgotten, "accountEdittext", tel);
		press(forgotten, "btnOk", "手机号确认，验证码已发送!!");
		return next(PhoenixModifyPwdActivity.class);
	}

	private static void change(PhoenixModifyPwdActivity modify, String pwd, String sms, String toast) {
		type(modify, "pwdEdittext", pwd);
		type(modify, "agPwdEdittext", pwd);
		type(modify, "SmsCodeEditText", sms);
		press(modify, "btnOk", toast);
	}
}
