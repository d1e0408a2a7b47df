package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in (see BackendServer): exam records (a=history: the list, and one
 * record by historyid), the bookmark list (a=favor without an action, by questid and page) and
 * messages (a=group, a=read_group), from Store and data/messages.json, read state per user.
 */
public class RecordApi implements Api {

	static final String HOST = "www.exam-service.example";
	static final String RECORD_URL = "http://" + HOST + "/index.php?m=exam&c=commonapi&a=history&historyid=";
	static final String[] TYPES = {"single", "multiply", "judge", "answer"};
	static final int HISTORY_PAGE = 10, FAVOR_PAGE = 3, MESSAGE_PAGE = 5;
	public static JSONArray messages;
	static final Map<String, Set<String>> read = new HashMap<String, Set<String>>();

	@Override
	public Reply handle(Req req) throws Exception {
		if (!req.host.equals(HOST)) {
			return null;
		}
		String a = req.get("a"), userid = req.get("userid");
		if (a.equals("history")) {
			return req.get("historyid").isEmpty() ? history(userid, req.num("page", 1)) : record(userid, req.get("historyid"));
		}
		if (a.equals("favor") && req.get("action").isEmpty()) {
			return favors(userid, req.num("questid", 1), req.num("page", 1));
		}
		if (a.equals("group")) {
			return group(userid, req.num("page", 1));
		}
		if (a.equals("read_group")) {
			readSet(userid).add(req.get("id"));
			return Reply.json(new JSONObject().put("info", "1"));
		}
		return null;
	}

	static int pages(int n, int size) {
		return (n + size - 1) / size;
	}

	/** The user's papers, newest first: exam, the user's score, the record's url, starttime. */
	Reply history(String userid, int page) throws Exception {
		List<JSONObject> list = Store.history(userid);
		JSONArray out = new JSONArray();
		for (int i = (page - 1) * HISTORY_PAGE; i < page * HISTORY_PAGE && i < list.size(); i++) {
			JSONObject h = list.get(list.size() - 1 - i);
			out.put(new JSONObject().put("exam", h.optString("exam")).put("score", h.optString("ehscore"))
					.put("url", RECORD_URL + h.optString("historyid")).put("starttime", h.optString("starttime")));
		}
		return Reply.json(new JSONObject().put("pages", String.valueOf(pages(list.size(), HISTORY_PAGE))).put("examHistory", out));
	}

	/** One paper as it was submitted: each section's questions with the user's answer and favorid. */
	Reply record(String userid, String historyid) throws Exception {
		for (JSONObject h : Store.history(userid)) {
			if (!h.optString("historyid").equals(historyid)) {
				continue;
			}
			JSONObject sections = h.optJSONObject("questions"), answers = h.optJSONObject("answers"), out = new JSONObject();
			for (String type : TYPES) {
				JSONArray ids = sections == null ? null : sections.optJSONArray(type), qs = new JSONArray();
				for (int i = 0; ids != null && i < ids.length(); i++) {
					JSONObject q = question(userid, ids.getString(i));
					if (q != null) {
						qs.put(q.put("useranswer", answers == null ? "" : answers.optString(ids.getString(i))));
					}
				}
				out.put(type, qs);
			}
			return Reply.json(new JSONObject().put("returnHistory", new JSONObject().put("questions", out)));
		}
		return Reply.json(new JSONObject().put("info", "0").put("tip", "没有这条考试记录"));
	}

	static JSONObject question(String userid, String questionid) throws Exception {
		JSONObject b = Store.bank.get(questionid);
		if (b == null) {
			return null;
		}
		JSONObject q = new JSONObject();
		for (String k : new String[] {"questionid", "question", "questionselect", "questionanswer", "questiondescribe"}) {
			q.put(k, b.optString(k));
		}
		return q.put("favorid", Store.favorid(userid, questionid));
	}

	/** The user's bookmarks of one type (questid 1 single, 2 multiply, 3 judge, 4 answer), a page at a time. */
	Reply favors(String userid, int questid, int page) throws Exception {
		String type = questid >= 1 && questid <= 4 ? TYPES[questid - 1] : "";
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject f : Store.favors(userid)) {
			JSONObject b = Store.bank.get(f.optString("questionid"));
			if (b != null && b.optString("type").equals(type)) {
				list.add(f);
			}
		}
		JSONArray out = new JSONArray();
		for (int i = (page - 1) * FAVOR_PAGE; i < page * FAVOR_PAGE && i < list.size(); i++) {
			JSONObject q = question(userid, list.get(i).optString("questionid"));
			// the essay list's parser takes its paragraph tags escaped
			out.put(questid != 4 ? q : q.put("question", q.getString("question").replace("<", "&lt;").replace(">", "&gt;")));
		}
		if (out.length() == 0) {
			return Reply.json(new JSONObject().put("info", "0").put("tip", "没有更多收藏"));
		}
		return Reply.json(new JSONObject().put("info", "1").put("question", out));
	}

	static synchronized Set<String> readSet(String userid) {
		return read.computeIfAbsent(userid, k -> new HashSet<>());
	}

	static synchronized JSONArray messages() throws Exception {
		if (messages == null) {
			messages = new JSONArray(Store.read("messages.json"));
		}
		return messages;
	}

	/** The messages, newest first, with this user's read state; info is the number 1. */
	Reply group(String userid, int page) throws Exception {
		JSONArray all = messages(), out = new JSONArray();
		for (int i = (page - 1) * MESSAGE_PAGE; i < page * MESSAGE_PAGE && i < all.length(); i++) {
			JSONObject m = new JSONObject(all.getJSONObject(all.length() - 1 - i).toString());
			out.put(m.put("lookstatus", readSet(userid).contains(m.getString("id")) ? "1" : "0"));
		}
		JSONObject r = new JSONObject().put("pages", String.valueOf(pages(all.length(), MESSAGE_PAGE))).put("message", out);
		return Reply.json(all.length() == 0 ? r.put("info", 0).put("tip", "暂无消息") : r.put("info", 1).put("tip", ""));
	}

	/** Messages this user hasn't read (for the login reply's message total). */
	public static int unread(String userid) throws Exception {
		int n = 0;
		for (int i = 0; i < messages().length(); i++) {
			n += readSet(userid).contains(messages().getJSONObject(i).getString("id")) ? 0 : 1;
		}
		return n;
	}
}
