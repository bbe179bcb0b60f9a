package phoenix;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Phoenix platform server: an in-memory HTTP server on 127.0.0.1 serving the
 * eight POST endpoints of PhoenixLoginSDK.m_sSDKServerUrl. It keeps users, auth codes (valid for
 * a lifetime), SMS codes (printed here instead of texted) and tokens; nothing is stored on disk.
 * Start: java -cp target/classes phoenix.PhoenixServer PORT [CODE_LIFETIME_SECONDS]
 */
public class PhoenixServer {
	static final int OK = 0, CODE_EXPIRED = 211, SMS_CODE_ERROR = 270, NO_PHONE = 305, PHONE_TAKEN = 307, ACCOUNT_ERROR = 308;

	private final HttpServer server;
	private long codeLifetimeMillis;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Long> authCodes = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, String> passwords = new HashMap<>();
	private final Map<String, Integer> uids = new HashMap<>();
	private final Map<String, String> tokens = new HashMap<>();

	public PhoenixServer(int port, long codeLifetimeMillis) throws IOException {
		this.codeLifetimeMillis = codeLifetimeMillis;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/Platform/API/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		long lifetime = args.length > 1 ? Long.parseLong(args[1]) : 300;
		new PhoenixServer(port, lifetime * 1000);
		System.out.println("Phoenix platform stand-in on http://127.0.0.1:" + port + ", codes live " + lifetime + " s");
	}

	public int port() { return server.getAddress().getPort(); }

	public synchronized void setCodeLifetimeMillis(long millis) { codeLifetimeMillis = millis; }

	/** The SMS code last sent to tel, as the phone would show it. */
	public synchronized String sentSms(String tel) { return smsCodes.get(tel); }

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String path = exchange.getRequestURI().getPath().substring("/Platform/API/".length());
		byte[] answer = answer(path, parseForm(body)).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders("POST".equals(exchange.getRequestMethod()) ? 200 : 405, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	synchronized String answer(String path, Map<String, String> form) {
		if (path.equals("AuthCode")) {
			String code = UUID.randomUUID().toString().replace("-", "");
			authCodes.put(code, System.currentTimeMillis());
			return "{\"result\":0,\"code\":\"" + code + "\"}";
		}
		Long issued = authCodes.get(form.get("code"));
		if (issued == null || System.currentTimeMillis() - issued > codeLifetimeMillis) {
			return result(CODE_EXPIRED);
		}
		String tel = form.get("tel");
		switch (path) {
		case "Regist/TelCertify":
			return passwords.containsKey(tel) ? result(PHONE_TAKEN) : sendSms(tel);
		case "Regist/TelAuth":
			return result(smsMatches(tel, form) ? OK : SMS_CODE_ERROR);
		case "Regist/TelRegist":
			if (passwords.containsKey(tel)) {
				return result(PHONE_TAKEN);
			}
			passwords.put(tel, form.get("pwd"));
			uids.put(tel, 10000 + uids.size() + 1);
			return result(OK);
		case "Login/TelLogin":
			if (!passwords.containsKey(tel)) {
				return result(NO_PHONE);
			}
			if (!passwords.get(tel).equals(form.get("pwd"))) {
				return result(ACCOUNT_ERROR);
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, tel);
			int uid = uids.get(tel);
			return "{\"result\":0,\"token\":\"" + token + "\",\"nickname\":\"player" + uid + "\",\"uid\":" + uid + "}";
		case "Login/TokenLogin":
			return result(tokens.containsKey(form.get("token")) ? OK : ACCOUNT_ERROR);
		case "FindPwd/TelCertify":
			return passwords.containsKey(tel) ? sendSms(tel) : result(NO_PHONE);
		case "FindPwd/Tel":
			if (!passwords.containsKey(tel)) {
				return result(NO_PHONE);
			}
			if (!smsMatches(tel, form)) {
				return result(SMS_CODE_ERROR);
			}
			passwords.put(tel, form.get("pwd"));
			return result(OK);
		default:
			return result(404);
		}
	}

	private String sendSms(String tel) {
		String sms = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(tel, sms);
		System.out.println("[SMS to " + tel + "] " + sms);
		return result(OK);
	}

	private boolean smsMatches(String tel, Map<String, String> form) {
		return tel != null && smsCodes.containsKey(tel) && smsCodes.get(tel).equals(form.get("smsCode"));
	}

	private static String result(int code) {
		return "{\"result\":" + code + "}";
	}
}
