/*
 * Robolectric tests of the tabbed main shell, the home page lists, the paged news tabs with
 * pull-to-refresh, the city chooser and the exam hub. Some tests swap every reply for one of their
 * own through ShopTest.proxy, which returns the earlier proxy port; each restores it in finally so
 * later requests reach the normal server again. page() finds a ViewPager's fragment by the tag
 * FragmentPagerAdapter gives it, list() and titles() read its rows, and tap() and pull() imitate a
 * row click and a drag.
 */
package com.example.hongxinxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hongxinxc.SQL.IjkVideoActicity3;
import com.example.hongxinxc.activity.HongXinActivity;
import com.example.hongxinxc.activity.WangLuoActivity;
import com.example.hongxinxc.activity.ZhaoPinActivity;
import com.example.hongxinxc.bean.CaiJingBean;
import com.example.hongxinxc.fragment.xinwenfragment.BaoKaoFragment;
import com.example.hongxinxcyhkst.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@After
	public void tearDown() {
		TestSupport.end();
	}

	/** Job 10: each tab shows its fragment and colours its icon and label; back asks before closing. */
	@Test
	public void shellTabsAndExitDialog() {
		HongXinActivity a = Robolectric.setupActivity(HongXinActivity.class);
		int[] tabs = { R.id.rl_know, R.id.rl_want_know, R.id.rl_me, R.id.rl_me1, R.id.rl_me2 };
		int[] labels = { R.id.tv_know, R.id.tv_i_want_know, R.id.tv_me, R.id.tv_me1, R.id.tv_me2 };
		int[] icons = { R.id.iv_know, R.id.iv_i_want_know, R.id.iv_me, R.id.iv_me1, R.id.iv_me2 };
		int[] on = { R.drawable.shouye, R.drawable.xinwen_lan, R.drawable.shipin_lan, R.drawable.kaoshi_lan, R.drawable.gerenzhongxin };
		int[] off = { R.drawable.main_menu_home_unselected, R.drawable.xinwen_hui, R.drawable.shipin_hui, R.drawable.kaoshi_hui,
				R.drawable.main_menu_my_unselected };
		int[] marks = { R.id.wangluo_gv, R.id.view_pager, R.id.videolist, R.id.main_circle_right, R.id.grzx_phone };
		// Home, index 0, comes last so it is checked after switching away from it, not just in its
		// first state.
		for (int t : new int[] { 1, 2, 3, 4, 0 }) {
			List<View> shown = shown(a, tabs[t]);
			assertEquals(1, shown.size());
			// Each tab's page holds a view id the others lack, proving the right page is the
			// visible one.
			assertNotNull(shown.get(0).findViewById(marks[t]));
			for (int i = 0; i < 5; i++) {
				// Only the selected tab's label is base_yellow; the other four must be
				// base_xiaiao.
				int colour = a.getResources().getColor(i == t ? R.color.base_yellow : R.color.base_xiaiao);
				assertEquals(colour, ((TextView) a.findViewById(labels[i])).getCurrentTextColor());
				ImageView icon = (ImageView) a.findViewById(icons[i]);
				assertEquals(i == t ? on[i] : off[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
			}
		}
		// Back on the shell asks before closing; yes finishes the activity.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	/** Taps the tab and returns the pages that then show. */
	static List<View> shown(HongXinActivity a, int tab) {
		// The idle lets the tab's fragment transaction commit before the children are read.
		a.findViewById(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<View> shown = new ArrayList<View>();
		ViewGroup content = (ViewGroup) a.findViewById(R.id.content_layout);
		for (int i = 0; i < content.getChildCount(); i++) {
			// Every visible child counts, so a stale page left showing gives a list longer than
			// one.
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				shown.add(content.getChildAt(i));
			}
		}
		return shown;
	}

	/** Job 10 after the shell is made again (rotation, process restore): each tab still shows one page. */
	@Test
	public void shellMadeAgainShowsOnePageATab() {
		ActivityController<HongXinActivity> c = Robolectric.buildActivity(HongXinActivity.class).setup();
		shown(c.get(), R.id.rl_want_know);
		// After recreate, tabs are switched in both directions and each must leave exactly one
		// page visible.
		c.recreate();
		for (int tab : new int[] { R.id.rl_know, R.id.rl_want_know, R.id.rl_know }) {
			assertEquals(1, shown(c.get(), tab).size());
		}
	}

	/** Job 11 when the home request fails, its reply is not JSON, or it has no news: the loading dialog closes. */
	@Test
	public void homePageFailedOrWithoutNewsClosesTheDialog() throws Exception {
		String three = "[{\"title\":\"课\"},{\"title\":\"课\"},{\"title\":\"课\"}]";
		// The three failing cases: a null reply, an HTML page instead of JSON, and JSON whose news
		// array is empty.
		String[] replies = { null, ShopTest.reply("<html>请先登录网络</html>"),
				ShopTest.reply("{\"ad\":[],\"news\":[],\"wangluo\":" + three + ",\"wei\":" + three + "}") };
		for (String r : replies) {
			// Every request now gets reply r; the returned port is put back in finally so later
			// cases and tests reach the server.
			String port = ShopTest.proxy(r);
			try {
				Robolectric.setupActivity(HongXinActivity.class);
				// The loading dialog must close in all three cases.
				TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			} finally {
				System.setProperty("http.proxyPort", port);
			}
		}
	}

	/** Job 11 and 12: carousel, news list and both grids from index8; each tap opens its screen. */
	@Test
	public void homePageListsAndTaps() {
		HongXinActivity a = Robolectric.setupActivity(HongXinActivity.class);
		final ListView news = (ListView) a.findViewById(R.id.lv_zhaopin);
		final ViewPager pager = (ViewPager) a.findViewById(R.id.lunbotu);
		TestSupport.waitFor(() -> news.getAdapter() != null && pager.getAdapter() != null);
		// The carousel has 3 pages and its indicator group 3 dots.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) a.findViewById(R.id.viewGroup_6)).getChildCount());
		assertEquals("模考体验活动报名", titles(news).get(0));
		for (int id : new int[] { R.id.wangluo_gv, R.id.wei_gv }) {
			// every cell shows, and the grid is as tall as its rows
			ListView grid = (ListView) a.findViewById(id);
			assertEquals(3, grid.getChildCount());
			// The last of the 3 rows ends within one divider of the grid's height, so the grid is
			// sized to its rows.
			assertTrue(grid.getHeight() - grid.getChildAt(2).getBottom() <= grid.getDividerHeight());
		}
		ListView wei = (ListView) a.findViewById(R.id.wei_gv);
		assertEquals("免费", ((TextView) wei.getChildAt(0).findViewById(R.id.tv_wangluo2)).getText().toString());

		// Row 1 of the first grid opens the video screen with its video id and a name carrying
		// id=2.
		tap((ListView) a.findViewById(R.id.wangluo_gv), 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(WangLuoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("vid_shenlun", next.getStringExtra("video"));
		assertTrue(next.getStringExtra("name").contains("id=2"));
		tap(wei, 0);
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(IjkVideoActicity3.class.getName(), next.getComponent().getClassName());
		assertEquals("vid_shuliang", next.getStringExtra("video"));

		tap(news, 0);
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(ZhaoPinActivity.class.getName(), next.getComponent().getClassName());
		ZhaoPinActivity article = Robolectric.buildActivity(ZhaoPinActivity.class, next).setup().get();
		WebView web = (WebView) article.findViewById(R.id.listvi);
		// The article screen's WebView loads exactly the url it was started with.
		assertEquals(next.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
	}

	/** Job 13: every tab loads page 1; pull up appends, pull down reloads; a tap opens the article. */
	@Test
	public void newsTabsPageRefreshAndOpen() {
		HongXinActivity a = Robolectric.setupActivity(HongXinActivity.class);
		a.findViewById(R.id.rl_want_know).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
		String[] first = { "北京市选调生招录公告", "选调生面试名单公示", "国考笔试注意事项", "申论命题趋势解读", "应届毕业生报考身份认定",
				"资格审查与缴费步骤", "报名照片处理说明", "模考体验活动报名" };
		String[] tabs = { "招考公告", "面试公告", "笔试公告", "考情分析", "报考条件", "报考流程", "网申报名", "体验通知" };
		ViewGroup strip = (ViewGroup) a.findViewById(R.id.category_strip);
		// Walks all 8 news pages; each must load its own first page and the strip's second child
		// must show that page's label.
		for (int t = 0; t < 8; t++) {
			pager.setCurrentItem(t);
			final int tab = t;
			TestSupport.waitFor(() -> titles(list(a, pager, tab)).size() > 0);
			assertEquals(first[t], titles(list(a, pager, t)).get(0));
			assertEquals(tabs[t], ((TextView) strip.getChildAt(1)).getText().toString());
		}
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		final ListView bishi = list(a, pager, 2);
		// Page 1 of this tab has 5 rows; pulling up appends 2 more and pulling down reloads page 1
		// alone.
		assertEquals(5, titles(bishi).size());
		pull(bishi, -1);
		TestSupport.waitFor(() -> titles(bishi).size() == 7);
		pull(bishi, 1);
		TestSupport.waitFor(() -> titles(bishi).size() == 5);

		tap(bishi, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ZhaoPinActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("url").contains("a=show"));
	}

	/** Job 13's slip: coming back to a tab, or back from an article, must not repeat its rows. */
	@Test
	public void newsTabComingBackKeepsItsRows() throws Exception {
		ActivityController<HongXinActivity> c = Robolectric.buildActivity(HongXinActivity.class).setup();
		HongXinActivity a = c.get();
		a.findViewById(R.id.rl_want_know).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
		// Visiting tab 2, leaving for tab 6 and coming back must not load tab 2's rows a second
		// time.
		pager.setCurrentItem(2);
		TestSupport.waitFor(() -> titles(list(a, pager, 2)).size() > 0);
		pager.setCurrentItem(6);
		shadowOf(Looper.getMainLooper()).idle();
		pager.setCurrentItem(2);
		TestSupport.waitFor(() -> titles(list(a, pager, 2)).size() > 0);
		// back from an article
		c.pause().stop().restart().start().resume();
		// Gives any request started by the resume time to finish, and the idle delivers its reply,
		// before the count is checked.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, titles(list(a, pager, 2)).size());
	}

	/** Job 13 in every list tab: coming back keeps the rows; pulled down, they stay until the reply replaces them. */
	@Test
	public void everyNewsTabKeepsItsRowsOnReturnAndPullDown() throws Exception {
		ActivityController<HongXinActivity> c = Robolectric.buildActivity(HongXinActivity.class).setup();
		HongXinActivity a = c.get();
		shown(a, R.id.rl_want_know);
		final ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
		// Tabs 1 to 7 all use lv_mianshi; tab 0 has its own list and is tested separately.
		for (int t = 1; t < 8; t++) {
			pager.setCurrentItem(t);
			final int tab = t;
			TestSupport.waitFor(() -> titles(list(a, pager, tab)).size() > 0);
			final ListView list = list(a, pager, t);
			final List<String> rows = titles(list);
			c.pause().stop().restart().start().resume();
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(rows, titles(list));
			PullToRefreshListView v = (PullToRefreshListView) page(a, pager, t).getView().findViewById(R.id.lv_mianshi);
			// The list has a header, so adapter item 1 is visible row 0, the row tapped below.
			String url = ((CaiJingBean) list.getAdapter().getItem(1)).getUrl();
			// Starts a pull-down refresh; rows must stay tappable and unchanged until the reply
			// arrives.
			ShopTest.pull(v).onPullDownToRefresh(v);
			tap(list, 0);
			assertEquals(url, shadowOf(a).getNextStartedActivity().getStringExtra("url"));
			TestSupport.waitFor(() -> titles(list).equals(rows));
		}
	}

	/** Job 14 before any reply, with no news, after a city reply that is not JSON, and for a city without news. */
	@Test
	public void baoKaoCityChoiceSurvivesNoBadAndEmptyReplies() throws Exception {
		ActivityController<HongXinActivity> c = Robolectric.buildActivity(HongXinActivity.class).setup();
		HongXinActivity a = c.get();
		// With a null reply, opening the chooser before any city list has arrived must not fail.
		String port = ShopTest.proxy(null);
		final BaoKaoFragment f;
		try {
			shown(a, R.id.rl_want_know);
			f = (BaoKaoFragment) page(a, (ViewPager) a.findViewById(R.id.view_pager), 0);
			f.getView().findViewById(R.id.xuanze).performClick();
			// then a reply without news
			ShopTest.proxy(ShopTest.reply("{\"ad\":[],\"news\":[],\"link\":[]}"));
			c.pause().stop().restart().start().resume();
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// With the normal server back, resuming loads the 3 default rows.
		c.pause().stop().restart().start().resume();
		final ListView list = (ListView) f.getView().findViewById(R.id.lv_jingxuan);
		TestSupport.waitFor(() -> titles(list).size() == 3);
		String url = ((CaiJingBean) list.getAdapter().getItem(0)).getUrl();
		// A city reply that is not JSON leaves the rows as they were, so row 0 still opens the
		// same article.
		city(f, ShopTest.reply("<html>请先登录网络</html>"));
		tap(list, 0);
		assertEquals(url, shadowOf(a).getNextStartedActivity().getStringExtra("url"));
		// An empty news array for a city empties the list.
		city(f, ShopTest.reply("{\"news\":[]}"));
		assertEquals(0, titles(list).size());
	}

	/** Picks the second city while every request gets the reply. */
	static void city(BaoKaoFragment f, String reply) throws Exception {
		// The chooser is opened before the reply is swapped, so only the city request gets the
		// given reply.
		f.getView().findViewById(R.id.xuanze).performClick();
		String port = ShopTest.proxy(reply);
		try {
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			// The half second lets the request thread finish; the idle then delivers its result.
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/** Job 14: the 招考公告 list, its carousel, and the city choice that loads that city's news. */
	@Test
	public void baoKaoCitiesAndCarousel() throws Exception {
		HongXinActivity a = Robolectric.setupActivity(HongXinActivity.class);
		a.findViewById(R.id.rl_want_know).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
		shadowOf(Looper.getMainLooper()).idle();
		final BaoKaoFragment f = (BaoKaoFragment) page(a, pager, 0);
		final ListView list = (ListView) f.getView().findViewById(R.id.lv_jingxuan);
		final ViewPager ads = (ViewPager) f.getView().findViewById(R.id.lunbotu);
		TestSupport.waitFor(() -> list.getAdapter() != null && ads.getAdapter() != null);
		assertEquals(3, titles(list).size());
		assertEquals(3, ads.getAdapter().getCount());

		f.getView().findViewById(R.id.xuanze).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the city chooser is Shanghai, and choosing it loads 2 rows whose titles start
		// with that city.
		assertEquals("上海", dialog.getListView().getAdapter().getItem(1));
		shadowOf(dialog).clickOnItem(1);
		TestSupport.waitFor(() -> titles(list).get(0).startsWith("上海"));
		assertEquals(2, titles(list).size());

		// the carousel's page index wraps 0, 1, 2, 0 and never leaves that range
		Method next = BaoKaoFragment.class.getDeclaredMethod("whatOption");
		next.setAccessible(true);
		Field what = BaoKaoFragment.class.getDeclaredField("what");
		what.setAccessible(true);
		for (int i = 0; i < 4; i++) {
			Thread.currentThread().interrupt();
			next.invoke(f);
			// Over four steps the index must stay in 0 to 2.
			int at = ((AtomicInteger) what.get(f)).get();
			assertTrue("page " + at, at >= 0 && at < 3);
		}
	}

	/** Job 15: secned shows the exam hub; each control opens its screen, practice through a four-type dialog. */
	@Test
	public void examHubOpensEachScreen() {
		secned a = Robolectric.setupActivity(secned.class);
		int[] controls = { R.id.main_bottom_news, R.id.main_title_left, R.id.main_circle_top, R.id.main_circle_bottom,
				R.id.main_circle_left, R.id.rl_kaoshijilu, R.id.rl_shoucang };
		Class<?>[] screens = { newlist.class, userabout.class, moni.class, linianzhenti.class, Zxlx.class, MyRecord.class,
				MyCollection.class };
		// Each control opens its screen directly, without a dialog.
		for (int i = 0; i < controls.length; i++) {
			a.findViewById(controls[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		Class<?>[] practice = { thred.class, examdx.class, exampd.class, examwd.class };
		// Only the second practice type, examdx, is started with url "1"; the other three get "0".
		String[] flags = { "0", "1", "0", "0" };
		for (int i = 0; i < 4; i++) {
			a.findViewById(R.id.main_circle_right).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(4, dialog.getListView().getAdapter().getCount());
			shadowOf(dialog).clickOnItem(i);
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(practice[i].getName(), next.getComponent().getClassName());
			assertEquals(flags[i], next.getStringExtra("url"));
			// Choosing an item also closes the four-item dialog.
			assertTrue(!dialog.isShowing());
		}
	}

	static Fragment page(HongXinActivity a, ViewPager pager, int t) {
		// FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + position; the
		// result is null until that page has been created.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + t);
	}

	static ListView list(HongXinActivity a, ViewPager pager, int t) {
		Fragment f = page(a, pager, t);
		// Returns null while the page or its view is missing; titles() treats that as an empty
		// list, so polling lambdas can call it before loading.
		if (f == null || f.getView() == null) {
			return null;
		}
		View v = f.getView().findViewById(t == 0 ? R.id.lv_jingxuan : R.id.lv_mianshi);
		// A PullToRefreshListView wraps the real ListView, which holds the adapter.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	/** The titles of a list's rows, as its adapter shows them. */
	static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		ListAdapter adapter = list == null ? null : list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Only CaiJingBean rows count, so header and footer items are skipped.
			if (adapter.getItem(i) instanceof CaiJingBean) {
				out.add(((CaiJingBean) adapter.getItem(i)).getTitle());
			}
		}
		return out;
	}

	static void tap(ListView list, int row) {
		// row counts data rows only; header views are added to reach the adapter position, e.g.
		// row 0 with one header is position 1.
		int position = row + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	/** Drags the pull-to-refresh list down (1) or up (-1) far enough to refresh, then lets go. */
	static void pull(ListView list, int direction) {
		// The drag goes to the list's grandparent, the pull-to-refresh container that handles the
		// gesture.
		View v = (View) list.getParent().getParent();
		// Scrolls the list fully to the edge the drag starts from: the top for a pull down, the
		// bottom for a pull up.
		list.scrollListBy(-direction * 2000);
		long t = SystemClock.uptimeMillis();
		// Starts 10 px inside the top edge for a pull down, or 10 px inside the bottom for a pull
		// up.
		float y = direction > 0 ? 10 : v.getHeight() - 10;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		// Ten moves of 60 px every 10 ms, then the finger lifts 600 px from the start at 200 ms,
		// far enough to trigger a refresh.
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + direction * i * 60, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, y + direction * 600, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
