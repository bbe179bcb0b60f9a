/*
 * Registers a phone through the register screen, reading the SMS code from the server, and then
 * logs in with it. A second test checks that mismatched passwords, a missing code, a wrong code
 * and an already registered phone each give their own toast and keep the screen.
 */
package com.miterix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class RegisterFlowTest extends ScreenTest {
	@Test
	public void registrationThenLoginWithTheNewAccount() {
		PhoenixRegisterActivity register = openRegister();
		// These numbers are set apart from newUser's 138 range, so they never collide on the
		// server shared by all tests.
		String tel = "13600000001";
		type(register, "accountEdittext", tel);
		press(register, "btnCode", "验证码发送，请注意接收");
		fill(register, "secret", "secret", server.sentSms(tel));
		press(register, "btnRegister", "注册成功，请登录！");
		PhoenixLoginActivity login = next(PhoenixLoginActivity.class);
		// After registering, the login screen opens with the new phone already filled in.
		assertEquals(tel, text(login, "accountEdittext"));
		login(login, tel, "secret", "登录成功");
		assertEquals("[10001 ]", events.toString());
	}

	@Test
	public void registrationMistakesKeepTheScreen() throws Exception {
		PhoenixRegisterActivity register = openRegister();
		type(register, "accountEdittext", "13600000002");
		fill(register, "secret", "other", "123456");
		press(register, "btnRegister", "两次密码不一致!!");
		fill(register, "secret", "secret", "123456");
		// A code is typed here, but none has been requested yet.
		press(register, "btnRegister", "请获取验证码");
		press(register, "btnCode", "验证码发送，请注意接收");
		String wrong = server.sentSms("13600000002").equals("000000") ? "000001" : "000000";
		fill(register, "secret", "secret", wrong);
		press(register, "btnRegister", "短信验证码错误");
		// newUser registers this number first, so asking for a code for it is rejected.
		type(register, "accountEdittext", newUser("secret"));
		press(register, "btnCode", "手机号已注册，请登录");
		assertFalse(register.isFinishing());
	}

	private PhoenixRegisterActivity openRegister() {
		return open(openSdk(false), "btnRegister", PhoenixRegisterActivity.class);
	}

	private static void fill(PhoenixRegisterActivity register, String pwd, String again, String sms) {
		type(register, "pwdEdittext", pwd);
		type(register, "agPwdEdittext", again);
		type(register, "codeEditText", sms);
	}
}
