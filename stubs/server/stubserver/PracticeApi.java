package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the backend stand-in (see BackendServer): practice. a=random gives a batch of one type
 * (action single, multiply, judge, answer) drawn from the question bank; a=specialexercise gives
 * the single-choice questions of a section (sectionid) or subject (subjectid), and for section 4
 * the material topics of data/topics.json; a=favor with action addfavor or delfavor keeps each
 * user's bookmarks in Store. Every question carries this user's favorid ("0": not bookmarked).
 */
public class PracticeApi implements Api {

	static final String HOST = "www.exam-service.example";
	static final int BATCH = 5;
	static JSONArray topics;

	@Override
	public Reply handle(Req req) throws Exception {
		if (!req.host.equals(HOST)) {
			return null;
		}
		String a = req.get("a"), action = req.get("action"), userid = req.get("userid");
		if (a.equals("random")) {
			List<JSONObject> qs = Store.questions(action);
			Collections.shuffle(qs);
			return Reply.json(new JSONObject().put(action, batch(userid, qs.subList(0, Math.min(BATCH, qs.size())))));
		}
		if (a.equals("specialexercise")) {
			if (action.equals("bysection") && req.get("sectionid").equals("4")) {
				return Reply.json(new JSONObject().put("questions", topics(userid)));
			}
			String key = action.equals("bysection") ? "sectionid" : "subjectid";
			List<JSONObject> qs = new ArrayList<JSONObject>();
			for (JSONObject q : Store.questions("single")) {
				if (q.optString(key).equals(req.get(key))) {
					qs.add(q);
				}
			}
			Collections.shuffle(qs);
			return Reply.json(new JSONObject().put("single", batch(userid, qs)));
		}
		if (a.equals("favor") && action.equals("addfavor")) {
			return add(userid, req.get("questionid"));
		}
		if (a.equals("favor") && action.equals("delfavor")) {
			return del(userid, req.get("favorid"));
		}
		return null;
	}

	static JSONArray batch(String userid, List<JSONObject> qs) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject b : qs) {
			JSONObject q = new JSONObject();
			for (String k : new String[] {"questionid", "question", "questionselect", "questionanswer", "questiondescribe"}) {
				q.put(k, b.optString(k));
			}
			out.put(q.put("favorid", Store.favorid(userid, b.optString("questionid"))));
		}
		return out;
	}

	/** The material topics, each sub-question with this user's favorid. */
	static JSONArray topics(String userid) throws Exception {
		if (topics == null) {
			topics = new JSONArray(Store.read("topics.json"));
		}
		JSONArray out = new JSONArray(topics.toString());
		for (int i = 0; i < out.length(); i++) {
			JSONArray qs = out.getJSONObject(i).getJSONArray("questions");
			for (int n = 0; n < qs.length(); n++) {
				qs.getJSONObject(n).put("favorid", Store.favorid(userid, qs.getJSONObject(n).getString("questionid")));
			}
		}
		return out;
	}

	/** The bookmark's type: the bank's type, "material" for a topic's sub-question, null if unknown. */
	static String type(String questionid) throws Exception {
		if (Store.bank.containsKey(questionid)) {
			return Store.bank.get(questionid).optString("type");
		}
		JSONArray ts = topics("");
		for (int i = 0; i < ts.length(); i++) {
			JSONArray qs = ts.getJSONObject(i).getJSONArray("questions");
			for (int n = 0; n < qs.length(); n++) {
				if (qs.getJSONObject(n).getString("questionid").equals(questionid)) {
					return "material";
				}
			}
		}
		return null;
	}

	static Reply add(String userid, String questionid) throws Exception {
		String type = type(questionid);
		if (!Store.users.containsKey(userid) || type == null) {
			return Reply.json(new JSONObject().put("info", "0").put("tip", type == null ? "题目不存在" : "请先登录"));
		}
		String favorid = Store.favorid(userid, questionid);
		if (favorid.equals("0")) {
			favorid = Store.newId();
			Store.favors(userid).add(new JSONObject().put("favorid", favorid).put("questionid", questionid).put("type", type));
		}
		return Reply.json(new JSONObject().put("info", "1").put("favorid", favorid).put("tip", "收藏成功"));
	}

	static Reply del(String userid, String favorid) throws Exception {
		List<JSONObject> list = Store.favors(userid);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).optString("favorid").equals(favorid)) {
				list.remove(i);
				return Reply.json(new JSONObject().put("info", "1").put("tip", "取消收藏"));
			}
		}
		return Reply.json(new JSONObject().put("info", "0").put("tip", "没有这条收藏"));
	}
}
