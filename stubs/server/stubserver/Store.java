package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's state, in memory, seeded from the files under stubs/server/data: users,
 * the question bank, each user's bookmarks, submitted papers and feedback.
 */
public class Store {

	public static final String DATA = "stubs/server/data/";

	/** One registered user; the avatar is the picture last uploaded, null before. */
	public static class Account {
		public String userid;
		public String phone;
		public String password;
		public String nickname;
		public String email = "";
		public byte[] avatar;
	}

	public static final Map<String, Account> users = new LinkedHashMap<String, Account>();
	/** Questions by questionid; each has questionid, type (single, multiply, judge, answer), sectionid, subjectid, question, questionselect, questionanswer, questiondescribe. */
	public static final Map<String, JSONObject> bank = new LinkedHashMap<String, JSONObject>();
	/** Bookmarks per userid: each has favorid, questionid and type. */
	public static final Map<String, List<JSONObject>> favors = new LinkedHashMap<String, List<JSONObject>>();
	/**
	 * Submitted papers per userid, oldest first. Each has historyid, examid, exam (the paper's
	 * name), score (full mark), ehscore (the user's score), starttime (Unix seconds), questions
	 * ({"single":[questionid, ...], "multiply":[...], "judge":[...], "answer":[...]}) and answers
	 * ({questionid: the user's answer}).
	 */
	public static final Map<String, List<JSONObject>> history = new LinkedHashMap<String, List<JSONObject>>();
	/** Feedback texts per userid, oldest first. */
	public static final Map<String, List<String>> feedback = new LinkedHashMap<String, List<String>>();
	static int nextId = 1000;

	static {
		try {
			JSONArray seed = new JSONArray(read("users.json"));
			for (int i = 0; i < seed.length(); i++) {
				JSONObject u = seed.getJSONObject(i);
				register(u.getString("phone"), u.getString("password"), u.getString("nickname"));
			}
			for (File f : new File(DATA).listFiles()) {
				if (f.getName().startsWith("questions") && f.getName().endsWith(".json")) {
					JSONArray qs = new JSONArray(read(f.getName()));
					for (int i = 0; i < qs.length(); i++) {
						JSONObject q = qs.getJSONObject(i);
						bank.put(q.getString("questionid"), q);
					}
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(DATA + name).toPath()), StandardCharsets.UTF_8);
	}

	public static synchronized String newId() {
		return String.valueOf(nextId++);
	}

	public static Account register(String phone, String password, String nickname) {
		Account a = new Account();
		a.userid = newId();
		a.phone = phone;
		a.password = password;
		a.nickname = nickname;
		users.put(a.userid, a);
		return a;
	}

	public static Account byPhone(String phone) {
		for (Account a : users.values()) {
			if (a.phone.equals(phone)) {
				return a;
			}
		}
		return null;
	}

	public static List<JSONObject> favors(String userid) {
		return favors.computeIfAbsent(userid, k -> new ArrayList<>());
	}

	/** The bookmark's favorid for this question, "0" when it isn't bookmarked. */
	public static String favorid(String userid, String questionid) {
		for (JSONObject f : favors(userid)) {
			if (f.optString("questionid").equals(questionid)) {
				return f.optString("favorid");
			}
		}
		return "0";
	}

	public static int favorCount(String userid, String type) {
		int n = 0;
		for (JSONObject f : favors(userid)) {
			if (f.optString("type").equals(type)) {
				n++;
			}
		}
		return n;
	}

	public static List<JSONObject> history(String userid) {
		return history.computeIfAbsent(userid, k -> new ArrayList<>());
	}

	public static List<String> feedback(String userid) {
		return feedback.computeIfAbsent(userid, k -> new ArrayList<>());
	}

	/** The questions of one type, in bank order. */
	public static List<JSONObject> questions(String type) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject q : bank.values()) {
			if (q.optString("type").equals(type)) {
				list.add(q);
			}
		}
		return list;
	}
}
