package stubserver;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Part of the backend stand-in (see BackendServer): accounts. Log in, the SMS codes for
 * registering and for a forgotten password, register, set a new password, the nickname, and the
 * avatar (uploaded as multipart, kept in Store, served back at the URL the login reply gives), and
 * the feedback texts, kept per user.
 */
public class AccountApi implements Api {

	static final String HOST = "www.exam-service.example";
	static final String AVATARS = "/uploadfile/avatar/";
	/** The SMS outbox: the last code sent to each phone (the SMS itself is a log line). */
	public static final Map<String, String> sms = new HashMap<String, String>();
	static final Random random = new Random();

	@Override
	public Reply handle(Req req) throws Exception {
		String a = req.get("a");
		if (a.equals("login") && (req.host.equals(HOST) || req.host.equals("www.login-service.example")
				|| req.host.equals("www.learnapp.example"))) {
			return login(req.get("cellphone"), req.get("userpassword"));
		}
		if (a.equals("add_feedback") && req.host.equals("shop.example")) {
			Store.feedback(req.get("uid")).add(req.get("content"));
			return ok("反馈已收到");
		}
		if (!req.host.equals(HOST)) {
			return null;
		}
		if (req.path.startsWith(AVATARS)) {
			Store.Account u = Store.users.get(req.path.substring(AVATARS.length()).replace(".png", ""));
			return u == null || u.avatar == null ? Reply.notFound() : new Reply("image/png", u.avatar);
		}
		Store.Account u;
		switch (a) {
		case "sendSMS":
			String phone = req.get("usercellphone");
			if (!phone.matches("1[3-9]\\d{9}")) {
				return fail("手机号格式不正确");
			}
			return Store.byPhone(phone) != null ? fail("手机号已被注册") : code(phone);
		case "verifyCellphoneWhenGetPassword":
			return Store.byPhone(req.get("cellphone")) == null ? fail("该手机号未注册") : code(req.get("cellphone"));
		case "register":
			if (Store.byPhone(req.get("cellphone")) != null) {
				return fail("手机号已被注册");
			}
			if (req.get("userpassword").isEmpty()) {
				return fail("密码不能为空");
			}
			Store.register(req.get("cellphone"), req.get("userpassword"), req.get("cellphone"));
			return ok("注册成功");
		case "getPassword":
			u = Store.byPhone(req.get("cellphone"));
			if (u == null || req.get("password").isEmpty()) {
				return fail(u == null ? "该手机号未注册" : "密码不能为空");
			}
			u.password = req.get("password");
			return ok("密码修改成功");
		case "modifyNickname":
			u = Store.users.get(req.get("userid"));
			if (u == null || req.get("nickname").trim().isEmpty()) {
				return fail(u == null ? "用户不存在" : "昵称不能为空");
			}
			u.nickname = req.get("nickname");
			return ok("昵称修改成功");
		case "uploadavatar":
			u = Store.users.get(req.get("userid"));
			byte[] picture = part(req, "upavatar");
			if (u == null || picture == null) {
				return fail(u == null ? "用户不存在" : "没有收到头像");
			}
			u.avatar = picture;
			return Reply.json(new JSONObject().put("info", "1").put("tip", "头像上传成功").put("avatar", avatar(u)));
		}
		return null;
	}

	static Reply login(String phone, String password) throws Exception {
		Store.Account u = Store.byPhone(phone);
		if (u == null || !u.password.equals(password)) {
			// tip "1": the password is wrong; any other tip: no such user
			return fail(u == null ? "用户不存在" : "1");
		}
		JSONObject user = new JSONObject().put("userid", u.userid).put("username", u.phone)
				.put("mobile", u.phone).put("nickname", u.nickname).put("email", u.email)
				.put("avatar", avatar(u));
		return Reply.json(new JSONObject().put("info", "1").put("user", user)
				.put("single", count(u, "single")).put("multiply", count(u, "multiply"))
				.put("judge", count(u, "judge")).put("answer", count(u, "answer"))
				.put("messagetotal", String.valueOf(RecordApi.unread(u.userid))));
	}

	static String count(Store.Account u, String type) {
		return String.valueOf(Store.favorCount(u.userid, type));
	}

	/** The URL of the user's stored avatar, "" before one is uploaded; it changes with the picture. */
	static String avatar(Store.Account u) {
		return u.avatar == null ? "" : "http://" + HOST + AVATARS + u.userid + ".png?v=" + Arrays.hashCode(u.avatar);
	}

	static Reply code(String phone) throws Exception {
		String rand = String.valueOf(100000 + random.nextInt(900000));
		sms.put(phone, rand);
		System.out.println("SMS to " + phone + ": " + rand);
		return Reply.json(new JSONObject().put("info", "1").put("rand", rand));
	}

	static Reply ok(String tip) throws Exception {
		return Reply.json(new JSONObject().put("info", "1").put("tip", tip));
	}

	static Reply fail(String tip) throws Exception {
		return Reply.json(new JSONObject().put("info", "0").put("tip", tip));
	}

	/** The bytes of the named part of a multipart/form-data body, null when it is absent. */
	static byte[] part(Req req, String name) {
		String type = req.headers.get("content-type");
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b < 0) {
			return null;
		}
		String delimiter = "--" + type.substring(b + 9).trim();
		String body = new String(req.body, StandardCharsets.ISO_8859_1);
		for (String p : body.split("\r\n" + java.util.regex.Pattern.quote(delimiter))) {
			int head = p.indexOf("\r\n\r\n");
			if (head > 0 && p.substring(0, head).contains("name=\"" + name + "\"")) {
				return p.substring(head + 4).getBytes(StandardCharsets.ISO_8859_1);
			}
		}
		return null;
	}
}
