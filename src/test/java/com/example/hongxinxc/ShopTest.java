/*
 * Robolectric tests for the shop, run against the stub server's ShopApi and Store: course detail
 * and purchase, free and trial video play, the cart, orders and their detail, the filtered video
 * list, and the personal tab. Tests seed carts and orders straight into ShopApi's maps, open
 * screens with open, check each started screen with next, and poll until network replies have
 * filled the views. Lists are read through their own adapters, with header and footer rows skipped
 * by row and rows, and pulls are triggered by calling the pull handler that is read out by
 * reflection. proxy sends http.proxyPort to a local socket that fakes a dead network or a reply
 * that is not JSON; its caller must restore the returned port.
 */
package com.example.hongxinxc;

import static com.example.hongxinxc.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.hongxinxc.GouWuChe.CartFragment;
import com.example.hongxinxc.SQL.IjkVideoActicity;
import com.example.hongxinxc.SQL.IjkVideoActicity3;
import com.example.hongxinxc.activity.DingDanXiangQingActivity;
import com.example.hongxinxc.activity.HongXinActivity;
import com.example.hongxinxc.activity.WangLuoActivity;
import com.example.hongxinxc.activity.WoDeDingDanActivity;
import com.example.hongxinxc.fragment.ShiPinXiangQing.NoScrollListview;
import com.example.hongxinxcyhkst.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.lang.reflect.Field;
import java.util.List;

import stubserver.ShopApi;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@After
	public void tearDown() {
		TestSupport.end();
	}

	static <T extends Activity> T open(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	static Intent course(Class<?> c, String id) {
		// name carries the stub's course URL, and video carries the clip name, the id plus _intro.
		return new Intent(RuntimeEnvironment.getApplication(), c).putExtra("name", ShopApi.url(id)).putExtra("video", id + "_intro");
	}

	/** The text of one view in row i (after any header) of a list, drawn by the list's own adapter. */
	static String row(ListView lv, int i, int id) {
		// Header views are skipped so i counts data rows; the row is built fresh by getView rather
		// than read from the screen, so no layout is needed.
		return ((TextView) lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv).findViewById(id)).getText().toString();
	}

	static int rows(ListView lv) {
		// Only data rows are counted: the header and footer views a list carries are included in
		// the adapter's count.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The list's own pull handler, which a pull past either end runs. */
	@SuppressWarnings("unchecked")
	static PullToRefreshBase.OnRefreshListener2<ListView> pull(PullToRefreshListView v) throws Exception {
		// The listener is held in a private field with no getter, so reflection reads it; calling
		// it runs the handler without a touch gesture.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		return (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(v);
	}

	static Intent next(Activity a, Class<?> c) {
		// Takes the next started intent off the queue and fails unless it targets c.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * Sends every request to a proxy that answers each with the reply (raw HTTP), or closes the
	 * connection when it is null, as a network that fails does; returns the port that restores the server.
	 */
	static String proxy(final String reply) throws Exception {
		// Port 0 picks a free loopback port; the backlog of 50 queues connections while one is
		// being served.
		final ServerSocket s = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(() -> {
			while (true) {
				try (Socket c = s.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
					// The request headers are read up to the blank line and ignored; a client that
					// closes first ends the read with an exception, which is dropped before the
					// loop accepts again.
					while (!in.readLine().isEmpty()) {
					}
					// With no reply the socket closes unanswered, as it would on a failing
					// network.
					if (reply != null) {
						c.getOutputStream().write(reply.getBytes("UTF-8"));
					}
				} catch (Exception e) {
				}
			}
		});
		// It is a daemon thread, so the endless accept loop does not keep the JVM alive after the
		// tests.
		t.setDaemon(true);
		t.start();
		String old = System.getProperty("http.proxyPort");
		// From here every plain HTTP request goes to this socket until the caller puts old back.
		System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort()));
		return old;
	}

	/** A whole HTTP reply of 200 with the body. */
	static String reply(String body) throws Exception {
		// Content-Length counts UTF-8 bytes: for <html>请先登录网络</html>, which is 19 characters, it
		// is 31, that is 6 for <html>, 18 for the six Chinese characters and 7 for </html>.
		return "HTTP/1.1 200 OK\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: " + body.getBytes("UTF-8").length
				+ "\r\nConnection: close\r\n\r\n" + body;
	}

	static JSONObject order(Store.Account a, String status, String... items) throws Exception {
		// Each order gets a unique trade_sn, and items holds course ids.
		JSONObject o = new JSONObject().put("trade_sn", "T" + Store.newId()).put("addtime", "1700000000")
				.put("status", status).put("items", new JSONArray(items));
		// The list for each user is created on first use; the object returned is the one stored,
		// so a test can read its status later.
		ShopApi.orders.computeIfAbsent(a.userid, k -> new java.util.ArrayList<JSONObject>()).add(o);
		return o;
	}

	@Test
	public void courseDetailShowsAndBuyPutsItInTheCart() {
		TestSupport.login(3001);
		final WangLuoActivity a = open(WangLuoActivity.class, course(WangLuoActivity.class, "1"));
		// Course 1's fields arrive after its request, so the test polls for the title before it
		// reads the rest.
		TestSupport.waitFor(() -> text(a, R.id.tv_xiangqingtitle).equals("行测系统精讲班"));
		assertEquals("198.00", text(a, R.id.tv_xiangqingmoney));
		assertEquals("298.00", text(a, R.id.tv_xiangqingyuanmonet));
		assertEquals("40课时", text(a, R.id.tv_xiangqingkeshi));
		// Buying adds to the server cart first and opens the cart only afterwards, so the test
		// waits for a started activity.
		a.findViewById(R.id.bt_goumai).performClick();
		TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		final CartFragment cart = open(CartFragment.class, next(a, CartFragment.class));
		final ListView lv = (ListView) cart.findViewById(R.id.listView_cart);
		TestSupport.waitFor(() -> rows(lv) == 1);
		assertEquals("行测系统精讲班", row(lv, 0, R.id.tv_goods_name));
		// One course at 198.00 gives that total.
		assertEquals("合计：￥198.00", text(cart, R.id.tv_total));
	}

	@Test
	public void guestBuyAsksToLogIn() {
		// No one is logged in here, so buying stops at an alert.
		WangLuoActivity a = open(WangLuoActivity.class, course(WangLuoActivity.class, "1"));
		a.findViewById(R.id.bt_goumai).performClick();
		assertEquals("您还没有登录！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void freePlayPutsTheVideoIntoTheVideoView() {
		WangLuoActivity a = open(WangLuoActivity.class, course(WangLuoActivity.class, "2"));
		a.findViewById(R.id.iv_mianfei).performClick();
		IjkVideoActicity v = open(IjkVideoActicity.class, next(a, IjkVideoActicity.class));
		// The video path is IjkVideoActicity.VIDEO followed by the intent's video extra and .mp4.
		assertEquals(IjkVideoActicity.VIDEO + "2_intro.mp4",
				shadowOf((VideoView) v.findViewById(R.id.videoview)).getVideoURIString());
	}

	@Test
	public void chaptersOpenASectionPlayTheTrialAndRefuseTheRest() {
		TestSupport.login(3002);
		final WangLuoActivity a = open(WangLuoActivity.class, course(WangLuoActivity.class, "3"));
		final ListView lv = (ListView) a.findViewById(R.id.list_shipin);
		// Course 3 has two chapters.
		TestSupport.waitFor(() -> rows(lv) == 2);
		assertEquals("第一章 基础入门", row(lv, 0, R.id.text));
		NoScrollListview sections = (NoScrollListview) lv.getAdapter().getView(0, null, lv).findViewById(R.id.noscroll);
		// Before the tap, the section's video list has no adapter.
		assertEquals(null, ((NoScrollListview) sections.getAdapter().getView(0, null, sections).findViewById(R.id.noscroll1)).getAdapter());
		// After the tap the rows must be rebuilt through getView; the views taken before it still
		// hold the empty list.
		sections.getAdapter().getView(0, null, sections).findViewById(R.id.rl).performClick();
		// the redraw after the EventBus post shows the open section's videos
		sections = (NoScrollListview) lv.getAdapter().getView(0, null, lv).findViewById(R.id.noscroll);
		NoScrollListview videos = (NoScrollListview) sections.getAdapter().getView(0, null, sections).findViewById(R.id.noscroll1);
		assertEquals(2, videos.getAdapter().getCount());
		// The second video is locked, so tapping it shows an alert titled with the not-bought
		// message.
		videos.getAdapter().getView(1, null, videos).findViewById(R.id.text).performClick();
		assertEquals("您还有没有购买，或者已过有效期！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		videos.getAdapter().getView(0, null, videos).findViewById(R.id.text).performClick();
		// The first video is the trial, and it plays with value 3_1.
		assertEquals("3_1", next(a, IjkVideoActicity.class).getStringExtra("value"));
	}

	@Test
	public void microClassFreeShowsNoBuyAndPaidBuyLogsInAndFillsTheCart() throws Exception {
		// Course 11 is free: the price reads 免费 and the buy button is invisible.
		final IjkVideoActicity3 free = open(IjkVideoActicity3.class, course(IjkVideoActicity3.class, "11"));
		TestSupport.waitFor(() -> text(free, R.id.tv_xiangqingtitle).equals("数量关系速算"));
		assertEquals("免费", text(free, R.id.tv_xiangqingmoney));
		assertEquals(View.INVISIBLE, free.findViewById(R.id.bt_goumai).getVisibility());

		Store.Account u = TestSupport.login(3003);
		// Writes the account's phone and password to the app's private files user and passwd
		// before course 12 opens, for the logging-in buy that this test covers.
		for (String[] f : new String[][] { { "user", u.phone }, { "passwd", "123456" } }) {
			FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(f[0], Context.MODE_PRIVATE);
			out.write(f[1].getBytes());
			out.close();
		}
		final IjkVideoActicity3 a = open(IjkVideoActicity3.class, course(IjkVideoActicity3.class, "12"));
		// Course 12 costs 9.90; buying it then reaches the cart with one row.
		TestSupport.waitFor(() -> text(a, R.id.tv_xiangqingmoney).equals("9.90"));
		a.findViewById(R.id.bt_goumai).performClick();
		TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		final CartFragment cart = open(CartFragment.class, next(a, CartFragment.class));
		final ListView lv = (ListView) cart.findViewById(R.id.listView_cart);
		TestSupport.waitFor(() -> rows(lv) == 1);
		assertEquals("常识判断一点通", row(lv, 0, R.id.tv_goods_name));
	}

	@Test
	public void videoTabPagesAndFiltersByCategoryAndTime() throws Exception {
		TestSupport.login(3004);
		final HongXinActivity h = open(HongXinActivity.class, new Intent());
		// rl_me switches to the video tab, and idling the main looper runs the work that the
		// switch posts.
		h.findViewById(R.id.rl_me).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		final PullToRefreshListView v = (PullToRefreshListView) h.findViewById(R.id.videolist);
		final ListView lv = v.getRefreshableView();
		TestSupport.waitFor(() -> rows(lv) == 5);
		// A pull up loads the next page, so five rows become seven.
		pull(v).onPullUpToRefresh(v);
		TestSupport.waitFor(() -> rows(lv) == 7);

		// a parent with children shows them (the child list was never set up); a child picks
		h.findViewById(R.id.rw_relative_fenlei).performClick();
		// The popup is found through the application's shadow, as the latest one shown.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) p.getContentView().findViewById(R.id.rw_fumenufenlei)).performItemClick(null, 1, 0);
		// Parent 1 fills the child list: its child 1 is 申论, and its child 0, 行测, filters the list
		// to two rows and becomes the category name.
		ListView zi = (ListView) p.getContentView().findViewById(R.id.rw_zimenufenlei);
		assertEquals("申论", row(zi, 1, R.id.rw_tv_menu));
		zi.performItemClick(null, 0, 0);
		TestSupport.waitFor(() -> rows(lv) == 2);
		assertEquals("行测", text(h, R.id.rw_tv_fenlei));
		assertTrue(row(lv, 0, R.id.rw_tv_list_shsj).startsWith("行测系统精讲班"));

		// a parent without children is picked itself, not the one chosen before
		h.findViewById(R.id.rw_relative_fenlei).performClick();
		p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) p.getContentView().findViewById(R.id.rw_fumenufenlei)).performItemClick(null, 3, 0);
		// Parent 3 has no children, so tapping it selects 面试 itself and replaces 行测.
		TestSupport.waitFor(() -> text(h, R.id.rw_tv_fenlei).equals("面试"));
		TestSupport.waitFor(() -> rows(lv) == 2 && row(lv, 0, R.id.rw_tv_list_shsj).startsWith("面试技巧特训班"));

		// Position 3 of the time menu is 一年内, which leaves one row.
		h.findViewById(R.id.rw_relative_shangjin).performClick();
		p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) p.getContentView().findViewById(R.id.rw_time_menufenlei)).performItemClick(null, 3, 0);
		TestSupport.waitFor(() -> rows(lv) == 1);
		assertEquals("一年内", text(h, R.id.rw_tv_shangjin));

		// Position 1 is the first row after the list's header; the detail it opens must get course
		// 3's URL.
		lv.performItemClick(null, 1, 0);
		assertEquals(ShopApi.url("3"), next(h, WangLuoActivity.class).getStringExtra("name"));
	}

	@Test
	public void cartDeletesAnItemAndPayMakesAnUnpaidOrder() throws Exception {
		Store.Account u = TestSupport.login(3005);
		// Seeds the cart directly with course ids 1 and 2.
		List<JSONObject> c = ShopApi.carts.computeIfAbsent(u.userid, k -> new java.util.ArrayList<JSONObject>());
		c.add(new JSONObject().put("id", Store.newId()).put("a_id", "1"));
		c.add(new JSONObject().put("id", Store.newId()).put("a_id", "2"));
		final CartFragment cart = open(CartFragment.class, new Intent());
		final ListView lv = (ListView) cart.findViewById(R.id.listView_cart);
		TestSupport.waitFor(() -> rows(lv) == 2);
		// Course 1 costs 198.00 and course 2 costs 168.00, giving 366.00; deleting the first row
		// leaves 168.00.
		assertEquals("合计：￥366.00", text(cart, R.id.tv_total));
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_delete).performClick();
		TestSupport.waitFor(() -> rows(lv) == 1 && text(cart, R.id.tv_total).equals("合计：￥168.00"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Paying makes an unpaid order: a toast says so, WoDeDingDanActivity opens with ass 1, and
		// the server order stays unpay.
		cart.findViewById(R.id.btn_pay).performClick();
		TestSupport.waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
		assertEquals("订单已生成，支付未完成", ShadowToast.getTextOfLatestToast());
		assertEquals("1", next(cart, WoDeDingDanActivity.class).getStringExtra("ass"));
		assertEquals("unpay", ShopApi.orders.get(u.userid).get(0).getString("status"));

		// A new cart screen loads empty after the order and shows tv_null, and paying then gives a
		// toast instead of an order.
		final CartFragment empty = open(CartFragment.class, new Intent());
		TestSupport.waitFor(() -> empty.findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);
		empty.findViewById(R.id.btn_pay).performClick();
		assertEquals("购物车是空的", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pullingKeepsEveryOrderAndADetailStaysUnpaidAfterPay() throws Exception {
		Store.Account u = TestSupport.login(3006);
		// An older paid order of course 4 and a newer unpaid one of courses 2 and 3; the newer one
		// is expected in row 0.
		order(u, "succ", "4");
		JSONObject last = order(u, "unpay", "2", "3");
		final WoDeDingDanActivity a = open(WoDeDingDanActivity.class, new Intent().putExtra("ass", "0"));
		final PullToRefreshListView v = (PullToRefreshListView) a.findViewById(R.id.dingdan);
		final ListView lv = v.getRefreshableView();
		TestSupport.waitFor(() -> lv.getAdapter() != null && rows(lv) == 2);
		assertEquals(last.getString("trade_sn"), row(lv, 0, R.id.tv_dingdan));
		assertEquals("未支付", row(lv, 0, R.id.tv_zhifu));
		// Position 1, the first order after the header, opens its detail, which loads while the
		// list is being pulled.
		lv.performItemClick(null, 1, 0);
		final DingDanXiangQingActivity d = open(DingDanXiangQingActivity.class, next(a, DingDanXiangQingActivity.class));
		final ListAdapter first = lv.getAdapter();
		// Each pull replaces the adapter, so the test waits for a new one before reading rows;
		// both pulls must keep exactly two orders, neither dropping nor doubling them.
		pull(v).onPullUpToRefresh(v);
		TestSupport.waitFor(() -> lv.getAdapter() != first && rows(lv) == 2);
		final ListAdapter second = lv.getAdapter();
		pull(v).onPullDownToRefresh(v);
		TestSupport.waitFor(() -> lv.getAdapter() != second && rows(lv) == 2);
		// Row 1 is the older, paid order.
		assertEquals("已支付", row(lv, 1, R.id.tv_zhifu));

		final ListView items = (ListView) d.findViewById(R.id.lv_dingdanxiangqing);
		TestSupport.waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 2);
		assertEquals("申论高分写作班", row(items, 0, R.id.tv_mingcheng));
		// Courses 2 and 3 total 466.00, which is 168.00 plus 298.00.
		assertEquals("合计：￥466.00", text(d, R.id.tv_jiage));
		assertEquals("未支付", text(d, R.id.tv_zhifu));
		// Paying from the detail leaves the order unpaid both on screen and on the server.
		d.findViewById(R.id.bt_zhifu).performClick();
		TestSupport.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("未支付", text(d, R.id.tv_zhifu));
		assertEquals("unpay", last.getString("status"));
	}

	/** Job 21 with no network or a reply that is not JSON: the dialog closes, and a pull before any reply asks again. */
	@Test
	public void ordersFailedRequestClosesTheDialogAndAPullLoadsThem() throws Exception {
		Store.Account u = TestSupport.login(9201);
		order(u, "unpay", "1");
		// Two kinds of failure: null closes every connection, and the other answers with an HTML
		// page that is not JSON.
		for (String r : new String[] { null, reply("<html>请先登录网络</html>") }) {
			String port = proxy(r);
			final PullToRefreshListView v;
			try {
				WoDeDingDanActivity a = open(WoDeDingDanActivity.class, new Intent().putExtra("ass", "0"));
				// The loading dialog must close after the failed request.
				TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
				v = (PullToRefreshListView) a.findViewById(R.id.dingdan);
				// This pull still goes to the failing proxy, before any order has loaded.
				pull(v).onPullDownToRefresh(v);
			} finally {
				// The port is restored in the finally, so later rounds and tests reach the stub
				// server again.
				System.setProperty("http.proxyPort", port);
			}
			// With the server back, another pull loads the one order.
			pull(v).onPullDownToRefresh(v);
			final ListView lv = v.getRefreshableView();
			TestSupport.waitFor(() -> lv.getAdapter() != null && rows(lv) == 1);
		}
	}

	@Test
	public void personalTabShowsTheUserAndReachesItsScreens() {
		Store.Account u = TestSupport.login(3007);
		HongXinActivity h = open(HongXinActivity.class, new Intent());
		// rl_me2 opens the personal tab, and idling runs its posted work before the fields are
		// read.
		h.findViewById(R.id.rl_me2).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(u.nickname, text(h, R.id.name));
		assertEquals(u.phone, text(h, R.id.grzx_phone));
		// ids and screens pair up in order; each click must start that screen, and the last
		// intent, for About, is opened to read its version line.
		int[] ids = { R.id.grzx, R.id.rl_shoucang1, R.id.getjifen, R.id.rl_shoucang, R.id.rl_kaoshijilu, R.id.grzx_cancle1 };
		Class<?>[] screens = { userabout.class, WoDeDingDanActivity.class, CartFragment.class, MyCollection.class,
				MyRecord.class, About.class };
		Intent intent = null;
		for (int i = 0; i < ids.length; i++) {
			h.findViewById(ids[i]).performClick();
			intent = next(h, screens[i]);
		}
		assertTrue(text(open(About.class, intent), R.id.bbh).startsWith("版本："));
	}
}
