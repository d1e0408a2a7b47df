/*
 * Serves the training site's course catalogue, chapter lists, video course listing, and each
 * user's cart and orders, all built from shop.json, which the static block loads once into an
 * insertion-ordered map of courses. handle picks a branch by the /video/ path or by the c and a
 * parameters, and it returns null when no branch fits. Carts and orders are kept only in memory,
 * in maps keyed by userid, and list() creates an entry the first time a user is seen. pay_recharge
 * turns the whole cart into one new order with status "unpay" and empties the cart. Because
 * billing() returns false, that status never changes here, so bought() finds no course. As a
 * result, a priced course unlocks only its first video, while a course with an empty sell_price
 * unlocks every video.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): courses and micro-classes with their chapters
 * (data/shop.json), the video course list, each user's cart and orders, and a placeholder file for
 * every video. Paying goes to the billing stand-in, which answers unpaid, so orders stay unpaid.
 */
public class ShopApi implements Api {

	static final JSONObject DATA;
	/** Courses by id. */
	static final Map<String, JSONObject> courses = new LinkedHashMap<String, JSONObject>();
	/** Cart items per userid: id (the item's own), a_id (the course). */
	public static final Map<String, List<JSONObject>> carts = new LinkedHashMap<String, List<JSONObject>>();
	/** Orders per userid, oldest first: trade_sn, addtime (Unix seconds), status ("unpay" until paid), items (course ids). */
	public static final Map<String, List<JSONObject>> orders = new LinkedHashMap<String, List<JSONObject>>();

	static {
		try {
			DATA = new JSONObject(Store.read("shop.json"));
			JSONArray list = DATA.getJSONArray("courses");
			for (int i = 0; i < list.length(); i++) {
				courses.put(list.getJSONObject(i).getString("id"), list.getJSONObject(i));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The detail URL of a course, as the home page gives it; the app appends &userid=. */
	public static String url(String id) {
		return "http://www.training-site.example/index.php?m=content&c=yhksapi&a=show_video&catid="
				+ (courses.get(id).optString("type").equals("wei") ? "88" : "87") + "&id=" + id;
	}

	static JSONObject item(JSONObject c) throws Exception {
		String id = c.getString("id");
		return new JSONObject().put("title", c.getString("title")).put("url", url(id)).put("video", c.getString("video"))
				.put("sell_price", c.getString("sell_price"))
				.put("thumb", "http://www.training-site.example/uploadfile/course/" + id + ".png");
	}

	@Override
	public Reply handle(Req req) throws Exception {
		String a = req.get("a");
		String userid = req.get("userid");
		if (req.path.startsWith("/video/")) {
			return new Reply("video/mp4", java.nio.file.Files.readAllBytes(new java.io.File(Store.DATA + "placeholder.mp4").toPath()));
		} else if (req.get("c").equals("yhksapi") && a.equals("show_video")) {
			JSONObject c = courses.get(req.get("id"));
			if (c == null) {
				return Reply.json(new JSONObject().put("info", "0").put("tip", "课程不存在").put("spsq", new JSONArray()));
			}
			return Reply.json(req.get("action").equals("zhangjie") ? chapters(c, userid) : detail(c, userid));
		} else if (req.get("c").equals("yhksapi") && a.equals("splists8")) {
			return splists(req);
		} else if (req.get("c").equals("cartapi")) {
			return cart(a, req, userid);
		} else if (req.get("c").equals("orderapi")) {
			return order(a, req, userid);
		}
		return null;
	}

	static JSONObject detail(JSONObject c, String userid) throws Exception {
		boolean bought = bought(userid, c.getString("id"));
		JSONObject s = new JSONObject();
		for (String k : new String[] { "title", "sell_price", "price", "views", "keshi", "youxiaoqi", "tese" }) {
			s.put(k, c.getString(k));
		}
		s.put("content", "<h3>" + c.getString("title") + "</h3><p>" + c.getString("tese") + "</p><p>"
				+ c.getString("keshi") + "，" + c.getString("youxiaoqi") + "</p>");
		s.put("id", c.getString("id")).put("catid", c.getString("catid"));
		s.put("a_id", c.getString("id")).put("a_catid", c.getString("catid"));
		return new JSONObject().put("spsq", new JSONArray().put(s)).put("info", bought ? "1" : "0")
				.put("tip", bought ? "已购买" : "");
	}

	/** Chapters, sections and videos; a video's url is its vid when it may be played, else "". */
	static JSONObject chapters(JSONObject c, String userid) throws Exception {
		String id = c.getString("id");
		boolean open = c.getString("sell_price").isEmpty() || bought(userid, id);
		JSONArray template = DATA.getJSONArray("zhangjie");
		JSONArray zhangjie = new JSONArray();
		int n = 0;
		for (int i = 0; i < template.length(); i++) {
			JSONArray jie = new JSONArray();
			JSONArray tjie = template.getJSONObject(i).getJSONArray("jie");
			for (int j = 0; j < tjie.length(); j++) {
				JSONArray shipin = new JSONArray();
				JSONArray names = tjie.getJSONObject(j).getJSONArray("shipin");
				for (int k = 0; k < names.length(); k++, n++) {
					String vid = id + "_" + (n + 1);
					shipin.put(new JSONObject().put("name", names.getString(k)).put("url", open || n == 0 ? vid : ""));
				}
				jie.put(new JSONObject().put("title", tjie.getJSONObject(j).getString("title")).put("shipin", shipin));
			}
			zhangjie.put(new JSONObject().put("id", String.valueOf(i + 1))
					.put("zhang", template.getJSONObject(i).getString("zhang")).put("jie", jie));
		}
		return new JSONObject().put("zhangjie", zhangjie);
	}

	/** The video courses of a category (87: all; a parent: its children too), added within time days (0: any), num a page. */
	static Reply splists(Req req) throws Exception {
		String catid = req.get("catid");
		int time = req.num("time", 0), num = req.num("num", 5), page = req.num("page", 1);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject c : courses.values()) {
			boolean inCat = catid.equals("87") || catid.equals(c.getString("catid")) || catid.equals(parent(c.getString("catid")));
			if (c.getString("type").equals("wangluo") && inCat && (time == 0 || c.getInt("days") <= time)) {
				found.add(c);
			}
		}
		JSONArray splists = new JSONArray();
		for (int i = (page - 1) * num; i >= 0 && i < found.size() && i < page * num; i++) {
			JSONObject c = found.get(i);
			long added = System.currentTimeMillis() - c.getInt("days") * 86400000L;
			splists.put(item(c).put("inputtime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(added))));
		}
		return Reply.json(new JSONObject().put("splists", splists).put("fenlei", DATA.getJSONArray("fenlei"))
				.put("pages", String.valueOf((found.size() + num - 1) / num)));
	}

	static String parent(String catid) throws Exception {
		JSONArray fenlei = DATA.getJSONArray("fenlei");
		for (int i = 0; i < fenlei.length(); i++) {
			JSONArray child = fenlei.getJSONObject(i).getJSONArray("child");
			for (int j = 0; j < child.length(); j++) {
				if (child.getJSONObject(j).getString("catid").equals(catid)) {
					return fenlei.getJSONObject(i).getString("catid");
				}
			}
		}
		return "";
	}

	static Reply cart(String a, Req req, String userid) throws Exception {
		if (!Store.users.containsKey(userid)) {
			return Reply.json(new JSONObject().put("info", "0").put("tip", "请先登录").put("infos", new JSONArray()).put("total", "0"));
		}
		List<JSONObject> cart = list(carts, userid);
		if (a.equals("add")) {
			String aid = req.get("a_id");
			String tip = !courses.containsKey(aid) ? "课程不存在" : bought(userid, aid) ? "您已购买此课程"
					: inCart(cart, aid) != null ? "购物车里已有此课程" : null;
			if (tip == null) {
				cart.add(new JSONObject().put("id", Store.newId()).put("a_id", aid));
			}
			return Reply.json(new JSONObject().put("info", tip == null ? "1" : "0").put("tip", tip == null ? "已加入购物车" : tip));
		} else if (a.equals("delete")) {
			for (JSONObject item : cart) {
				if (item.getString("id").equals(req.get("id"))) {
					cart.remove(item);
					return Reply.json(new JSONObject().put("info", "1").put("tip", "删除成功"));
				}
			}
			return Reply.json(new JSONObject().put("info", "0").put("tip", "购物车里没有此课程"));
		}
		JSONArray infos = new JSONArray();
		double total = 0;
		for (JSONObject item : cart) {
			JSONObject c = courses.get(item.getString("a_id"));
			infos.put(new JSONObject().put("id", item.getString("id")).put("a_id", c.getString("id"))
					.put("title", c.getString("title")).put("sell_price", c.getString("sell_price")));
			total += price(c);
		}
		return Reply.json(new JSONObject().put("infos", infos).put("total", money(total)));
	}

	static Reply order(String a, Req req, String userid) throws Exception {
		List<JSONObject> mine = list(orders, userid);
		JSONObject order = null;
		for (JSONObject o : mine) {
			if (o.getString("trade_sn").equals(req.get("trade_sn"))) {
				order = o;
			}
		}
		if (a.equals("pay_recharge")) {
			List<JSONObject> cart = list(carts, userid);
			if (order == null && (cart.isEmpty() || !req.get("trade_sn").isEmpty())) {
				return Reply.json(new JSONObject().put("info", "0").put("tip", cart.isEmpty() ? "购物车是空的" : "订单不存在").put("trade_sn", ""));
			}
			String tip = "支付未完成";
			if (order == null) {
				JSONArray items = new JSONArray();
				for (JSONObject item : cart) {
					items.put(item.getString("a_id"));
				}
				cart.clear();
				order = new JSONObject().put("trade_sn", "HX" + System.currentTimeMillis() + Store.newId())
						.put("addtime", String.valueOf(System.currentTimeMillis() / 1000)).put("status", "unpay").put("items", items);
				mine.add(order);
				tip = "订单已生成，支付未完成";
			}
			if (billing(order)) {
				order.put("status", "succ");
				tip = "支付成功";
			}
			return Reply.json(new JSONObject().put("info", order.getString("status").equals("unpay") ? "0" : "1")
					.put("tip", tip).put("trade_sn", order.getString("trade_sn")));
		} else if (a.equals("view")) {
			if (order == null) {
				return Reply.json(new JSONObject().put("info", "0").put("tip", "订单不存在"));
			}
			JSONArray infos = new JSONArray();
			JSONArray items = order.getJSONArray("items");
			double total = 0;
			for (int i = 0; i < items.length(); i++) {
				JSONObject c = courses.get(items.getString(i));
				infos.put(new JSONObject().put("title", c.getString("title")).put("num", "1").put("price", c.getString("sell_price")));
				total += price(c);
			}
			return Reply.json(new JSONObject().put("trade_sn", order.getString("trade_sn")).put("status", order.getString("status"))
					.put("number", String.valueOf(items.length())).put("money", money(total)).put("infos", infos));
		}
		JSONArray infos = new JSONArray();
		for (int i = mine.size() - 1; i >= 0; i--) {
			JSONObject o = mine.get(i);
			infos.put(new JSONObject().put("trade_sn", o.getString("trade_sn")).put("addtime", o.getString("addtime"))
					.put("status", o.getString("status")));
		}
		return Reply.json(new JSONObject().put("infos", infos));
	}

	/** The billing stand-in: the payment service isn't rebuilt, so it always answers unpaid. */
	static boolean billing(JSONObject order) {
		return false;
	}

	static boolean bought(String userid, String courseid) throws Exception {
		for (JSONObject o : list(orders, userid)) {
			if (!o.getString("status").equals("unpay") && o.getJSONArray("items").toString().contains("\"" + courseid + "\"")) {
				return true;
			}
		}
		return false;
	}

	static JSONObject inCart(List<JSONObject> cart, String aid) throws Exception {
		for (JSONObject item : cart) {
			if (item.getString("a_id").equals(aid)) {
				return item;
			}
		}
		return null;
	}

	static double price(JSONObject c) throws Exception {
		return c.getString("sell_price").isEmpty() ? 0 : Double.parseDouble(c.getString("sell_price"));
	}

	static String money(double total) {
		return String.format("%.2f", total);
	}

	static List<JSONObject> list(Map<String, List<JSONObject>> map, String userid) {
		List<JSONObject> list = map.get(userid);
		if (list == null) {
			list = new ArrayList<JSONObject>();
			map.put(userid, list);
		}
		return list;
	}
}
