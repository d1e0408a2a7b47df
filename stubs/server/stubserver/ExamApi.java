package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the backend stand-in (see BackendServer): mock exams and past papers. The papers, areas
 * and years are in data/exams.json; each paper's questions are drawn from the question bank by
 * type (Store.questions), in bank order from the paper's own offset. a=exam&action=selectexam
 * lists the mock papers a page at a time; a=yearexam gives the areas, the years and the papers of
 * one area and year; a=exam&action=paper gives one paper (a paper that costs points is refused:
 * no charge is made here); a=core with submit_exam scores the answers against the bank and keeps
 * them in Store.history.
 */
public class ExamApi implements Api {

	static final String HOST = "www.exam-service.example";
	static final String PAPER_URL = "http://" + HOST + "/index.php?m=exam&c=appyhks&a=exam&action=paper&userid=";
	static final int PAGE = 5;
	static final List<String> TYPES = Arrays.asList("single", "multiply", "judge", "answer");
	/** Points of one question of each type; an essay earns its points in proportion to the key phrases it holds. */
	static final int[] POINTS = {2, 3, 1, 10};
	static JSONObject data;

	@Override
	public Reply handle(Req req) throws Exception {
		if (!req.host.equals(HOST)) {
			return null;
		}
		if (data == null) {
			data = new JSONObject(Store.read("exams.json"));
		}
		String a = req.get("a"), action = req.get("action"), userid = req.get("userid");
		if (a.equals("exam") && action.equals("selectexam")) {
			return list(userid, "", "", req.num("page", 1));
		}
		if (a.equals("exam") && action.equals("paper")) {
			return paper(userid, req.get("examid"));
		}
		if (a.equals("yearexam") && action.equals("area")) {
			return Reply.json(new JSONObject().put("areas", data.getJSONArray("areas")));
		}
		if (a.equals("yearexam") && action.equals("year")) {
			return Reply.json(new JSONObject().put("years", data.getJSONArray("years")));
		}
		if (a.equals("yearexam") && action.equals("selectexam")) {
			return list(userid, req.get("areaid"), req.get("yearid"), req.num("page", 1));
		}
		if (a.equals("core") && req.query.contains("submit_exam=")) {
			return submit(req.query.substring(req.query.indexOf("submit_exam=") + 12));
		}
		return null;
	}

	/** The papers of an area and year (mock papers have neither), one page of them. */
	Reply list(String userid, String areaid, String yearid, int page) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray papers = data.getJSONArray("papers");
		for (int i = 0; i < papers.length(); i++) {
			JSONObject p = papers.getJSONObject(i);
			if (p.optString("areaid").equals(areaid) && p.optString("yearid").equals(yearid)) {
				found.add(p);
			}
		}
		JSONArray out = new JSONArray();
		for (int i = (page - 1) * PAGE; i >= 0 && i < Math.min(found.size(), page * PAGE); i++) {
			JSONObject p = found.get(i);
			out.put(new JSONObject().put("exam", p.getString("exam")).put("examid", p.getString("examid"))
					.put("url", PAPER_URL + userid + "&examid=" + p.getString("examid")).put("point", p.getString("point")));
		}
		int pages = (found.size() + PAGE - 1) / PAGE;
		return Reply.json(new JSONObject().put("pages", String.valueOf(pages)).put("exams", out));
	}

	static JSONObject find(String examid) throws Exception {
		JSONArray papers = data.getJSONArray("papers");
		for (int i = 0; i < papers.length(); i++) {
			if (papers.getJSONObject(i).getString("examid").equals(examid)) {
				return papers.getJSONObject(i).put("offset", i);
			}
		}
		return null;
	}

	/** The question ids of each section of a paper: 3 single, 2 multiply, 2 judge, 1 essay unless it says otherwise. */
	static List<List<JSONObject>> sections(JSONObject paper) {
		List<List<JSONObject>> out = new ArrayList<List<JSONObject>>();
		int[] fallback = {3, 2, 2, 1};
		for (int t = 0; t < 4; t++) {
			List<JSONObject> bank = Store.questions(TYPES.get(t)), qs = new ArrayList<JSONObject>();
			int count = paper.has("counts") ? paper.optJSONObject("counts").optInt(TYPES.get(t)) : fallback[t];
			for (int k = 0; k < Math.min(count, bank.size()); k++) {
				qs.add(bank.get((paper.optInt("offset") + k) % bank.size()));
			}
			out.add(qs);
		}
		return out;
	}

	Reply paper(String userid, String examid) throws Exception {
		JSONObject paper = find(examid);
		if (paper == null) {
			return Reply.json(new JSONObject().put("info", "0").put("tip", "试卷不存在"));
		}
		if (!paper.getString("point").equals("0")) {
			return Reply.json(new JSONObject().put("info", "0").put("tip", "该套试卷需要" + paper.getString("point") + "积分，积分未扣除，不能打开"));
		}
		JSONObject questions = new JSONObject();
		List<List<JSONObject>> sections = sections(paper);
		for (int t = 0; t < 4; t++) {
			JSONArray qs = new JSONArray();
			for (JSONObject b : sections.get(t)) {
				JSONObject q = new JSONObject();
				for (String k : new String[] {"questionid", "question", "questionselect", "questionanswer", "questiondescribe"}) {
					q.put(k, b.optString(k));
				}
				qs.put(q.put("favorid", Store.favorid(userid, b.getString("questionid"))));
			}
			JSONObject section = new JSONObject().put("number", String.valueOf(qs.length())).put("questions", qs);
			questions.put(TYPES.get(t), t == 3 ? section.put("score", String.valueOf(POINTS[3])) : section);
		}
		return Reply.json(new JSONObject().put("info", "1").put("examtime", String.valueOf(System.currentTimeMillis() / 1000))
				.put("questions", questions));
	}

	/** Scores the submitted answers (JSON put into the URL as it is, or URL-encoded) and keeps them. */
	Reply submit(String raw) throws Exception {
		JSONObject sent;
		JSONObject paper;
		try {
			sent = new JSONObject(raw.startsWith("{") ? raw : URLDecoder.decode(raw, "UTF-8"));
			paper = find(sent.optString("examid"));
		} catch (Exception e) {
			return Reply.json(new JSONObject().put("info", "0"));
		}
		if (paper == null) {
			return Reply.json(new JSONObject().put("info", "0"));
		}
		JSONObject answers = new JSONObject();
		JSONArray list = sent.optJSONArray("questions");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject q = list.getJSONObject(i);
			if (q.has("questionid")) {
				answers.put(q.getString("questionid"), q.optString("select"));
			}
		}
		double full = 0, got = 0;
		JSONObject ids = new JSONObject();
		List<List<JSONObject>> sections = sections(paper);
		for (int t = 0; t < 4; t++) {
			JSONArray section = new JSONArray();
			for (JSONObject b : sections.get(t)) {
				String id = b.getString("questionid");
				section.put(id);
				full += POINTS[t];
				got += POINTS[t] * mark(TYPES.get(t), b, answers.optString(id));
			}
			ids.put(TYPES.get(t), section);
		}
		String score = number(full), ehscore = number(Math.round(got * 10) / 10.0);
		String userid = sent.optString("userid");
		if (!userid.isEmpty()) {
			String start = sent.optString("starttime");
			Store.history(userid).add(new JSONObject().put("historyid", Store.newId()).put("examid", paper.getString("examid"))
					.put("exam", paper.getString("exam")).put("score", score).put("ehscore", ehscore)
					.put("starttime", start.isEmpty() ? String.valueOf(System.currentTimeMillis() / 1000) : start)
					.put("questions", ids).put("answers", answers));
		}
		return Reply.json(new JSONObject().put("info", "1").put("examhistory", new JSONObject().put("score", score).put("ehscore", ehscore)));
	}

	/** The share of a question's points an answer earns: letters in any order for choices, key phrases for essays. */
	static double mark(String type, JSONObject b, String select) {
		if (!type.equals("answer")) {
			char[] s = select.trim().toCharArray(), r = b.optString("questionanswer").toCharArray();
			Arrays.sort(s);
			Arrays.sort(r);
			return s.length > 0 && Arrays.equals(s, r) ? 1 : 0;
		}
		String[] keys = b.optString("questiondescribe").replaceAll("<[^>]*>", "").split("[，。、；,;.\\s]+");
		int total = 0, found = 0;
		for (String k : keys) {
			if (!k.isEmpty()) {
				total++;
				found += select.contains(k) ? 1 : 0;
			}
		}
		return total == 0 ? 0 : (double) found / total;
	}

	static String number(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}
}
