package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend stand-in (see BackendServer): news. The home page (a=index8: ads, the
 * newest news, and ShopApi's courses and micro-classes), the news lists by category, page and city
 * (a=xwlists, with the cities as link), and each article as a plain HTML page; reading an article
 * counts a view. Seeded from data/news.json; the images are FilesApi's placeholders.
 */
public class NewsApi implements Api {

	static final String SITE = "http://www.news-portal.example/index.php?m=content&c=";
	static final JSONObject data;
	/** Every article, newest first. */
	static final List<JSONObject> news = new ArrayList<JSONObject>();

	static {
		try {
			data = new JSONObject(Store.read("news.json"));
			JSONArray all = data.getJSONArray("news");
			for (int i = all.length() - 1; i >= 0; i--) {
				news.add(all.getJSONObject(i));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Reply handle(Req req) throws Exception {
		if (!req.path.equals("/index.php") || !req.get("m").equals("content")) {
			return null;
		}
		String c = req.get("c"), a = req.get("a");
		if (c.equals("index") && a.equals("show")) {
			return article(req.get("id"));
		}
		if (!c.equals("yhksapi")) {
			return null;
		}
		if (a.equals("index8")) {
			JSONObject out = new JSONObject().put("ad", ads());
			out.put("news", items(news.subList(0, 4)));
			out.put("wangluo", courses("wangluo"));
			out.put("wei", courses("wei"));
			return Reply.json(out);
		}
		if (a.equals("xwlists")) {
			return xwlists(req);
		}
		return null;
	}

	/** One page (num a page, from 1) of a category, of one city when areaid is given. */
	static Reply xwlists(Req req) throws Exception {
		String catid = req.get("catid"), areaid = req.get("areaid");
		int num = Math.max(1, req.num("num", 5)), page = Math.max(1, req.num("page", 1));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject n : news) {
			if (n.optString("catid").equals(catid) && (areaid.isEmpty() || n.optString("areaid").equals(areaid))) {
				found.add(n);
			}
		}
		int from = Math.min(found.size(), (page - 1) * num);
		JSONObject out = new JSONObject().put("news", items(found.subList(from, Math.min(found.size(), from + num))));
		out.put("ad", ads());
		if (!areaid.isEmpty()) {
			JSONArray link = new JSONArray();
			JSONArray cities = data.getJSONArray("cities");
			for (int i = 0; i < cities.length(); i++) {
				JSONObject city = cities.getJSONObject(i);
				link.put(new JSONObject().put("name", city.getString("name")).put("url", SITE + "yhksapi&a=xwlists&catid="
						+ catid + "&num=" + num + "&areaid=" + city.getString("areaid")));
			}
			out.put("link", link);
		}
		return Reply.json(out);
	}

	static synchronized Reply article(String id) throws Exception {
		for (JSONObject n : news) {
			if (n.getString("id").equals(id)) {
				n.put("views", String.valueOf(Integer.parseInt(n.getString("views")) + 1));
				String title = n.getString("title");
				return Reply.html("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
						+ title + "</h1><p>发布时间：" + n.getString("inputtime") + "　阅读：" + n.getString("views")
						+ "</p><p>" + title + "。详细内容以发布单位的公告为准。</p></body></html>");
			}
		}
		return Reply.notFound();
	}

	static String url(JSONObject n) throws Exception {
		return SITE + "index&a=show&catid=" + n.getString("catid") + "&id=" + n.getString("id");
	}

	static JSONArray items(List<JSONObject> list) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject n : list) {
			out.put(new JSONObject().put("title", n.getString("title")).put("url", url(n))
					.put("thumb", "http://www.news-portal.example/uploadfile/thumb/" + n.getString("id") + ".png")
					.put("inputtime", n.getString("inputtime")).put("views", n.getString("views")));
		}
		return out;
	}

	static JSONArray ads() throws Exception {
		JSONArray out = new JSONArray();
		JSONArray ads = data.getJSONArray("ads");
		for (int i = 0; i < ads.length(); i++) {
			JSONObject ad = ads.getJSONObject(i);
			for (JSONObject n : news) {
				if (n.getString("id").equals(ad.getString("newsid"))) {
					out.put(new JSONObject().put("imageurl", ad.getString("imageurl")).put("linkurl", url(n)));
				}
			}
		}
		return out;
	}

	/** The home page's courses (wangluo) or micro-classes (wei), from ShopApi's catalogue. */
	static JSONArray courses(String type) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject c : ShopApi.courses.values()) {
			if (c.getString("type").equals(type)) {
				out.put(ShopApi.item(c));
			}
		}
		return out;
	}
}
