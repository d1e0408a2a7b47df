/*
 * Robolectric tests for the exam-record screens, the bookmark lists and the message list, run
 * against the stub server's Store and RecordApi data. Helpers seed that data first: paper adds a
 * submitted paper to a user's history and returns the URL the review loads, bookmark and question
 * fill a user's favourites and the question bank, and whileDown points the HTTP proxy at a local
 * server whose page is not JSON. Each test logs in its own account number through TestSupport,
 * opens screens with Robolectric, follows the intents they start, and polls for results because
 * the screens load over the network. Tests that open a later review screen with only an index n
 * call review first, so a paper has been loaded.
 */
package com.example.hongxinxc;

import static com.example.hongxinxc.TestSupport.text;
import static com.example.hongxinxc.TestSupport.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.example.hongxinxc.User.User;
import com.example.hongxinxc.collect.answercollect;
import com.example.hongxinxc.collect.judgecollect;
import com.example.hongxinxc.collect.multiplycollect;
import com.example.hongxinxc.collect.singlecollect;
import com.example.hongxinxc.record.Recordexamanswer;
import com.example.hongxinxc.record.Recordexamjudge;
import com.example.hongxinxc.record.Recordexammultiply;
import com.example.hongxinxc.record.Recordexamsingle;
import com.example.hongxinxc.record.recordanswercard;
import com.example.hongxinxcyhkst.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

import stubserver.RecordApi;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@After
	public void tearDown() {
		TestSupport.end();
	}

	/**
	 * Waits for the latest toast to have exactly this text; when an earlier screen may already
	 * have shown the same toast, the caller resets ShadowToast first.
	 */
	static void waitToast(String text) {
		TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Robolectric removes the intent from its queue, so each call returns a later started
	 * activity, and null once none are left.
	 */
	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** A submitted paper in the user's history, with the fields Store documents. */
	static String paper(String userid, String name, String answers) throws Exception {
		// The default set by bank id is two single-choice, two multiple-choice, one true/false and
		// one essay question; answers maps those ids to the letters chosen, and "{}" leaves all of
		// them unanswered.
		return paper(userid, name, answers, "{single:['101','102'],multiply:['201','202'],judge:['301'],answer:['401']}");
	}

	static String paper(String userid, String name, String answers, String questions) throws Exception {
		// A fresh history id lets one user hold several papers; the returned URL carries that id
		// for the review to fetch.
		String id = Store.newId();
		// Single-quoted keys and values are accepted by org.json's lenient parser; questions and
		// answers are spliced in unquoted, so each must itself be JSON text.
		Store.history(userid).add(new JSONObject("{historyid:'" + id + "',examid:'1',exam:'" + name
				+ "',score:'100',ehscore:'60',starttime:'1467374400',questions:" + questions + ",answers:" + answers + "}"));
		return "http://www.exam-service.example/index.php?m=exam&c=commonapi&a=history&historyid=" + id;
	}

	static void bookmark(String userid, String... ids) {
		for (String id : ids) {
			// Each id must already be in Store.bank, because its type is copied from there; every
			// bookmark gets its own favorid.
			Store.favors(userid).add(new JSONObject(java.util.Map.of("favorid", Store.newId(), "questionid", id,
					"type", Store.bank.get(id).optString("type"))));
		}
	}

	/** Puts a question into the server's bank; the caller removes it. */
	static void question(String id, String type, String question, String select, String answer) throws Exception {
		// Options in select are separated by </p>, as the three-option and picture tests pass
		// them; the explanation text is the same for every added question.
		Store.bank.put(id, new JSONObject().put("questionid", id).put("type", type).put("question", question)
				.put("questionselect", select).put("questionanswer", answer).put("questiondescribe", "解析。"));
	}

	/** A stem with a picture, escaped as the bookmark lists send it, or raw as a record does. */
	static String picture(String file, boolean escaped) {
		String html = "<p>看图作答</p><p><img alt=\"\" src=\"http://www.exam-service.example/uploadfile/" + file + "\" /></p>";
		// Escaping turns < into &lt;, > into &gt; and " into &quot;, so <p> becomes &lt;p&gt;;
		// ampersands are left alone, and the raw HTML here contains none.
		return escaped ? html.replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;") : html;
	}

	static boolean shows(Activity a, int id) {
		Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
		// The picture counts as shown only when the view holds a BitmapDrawable that has a bitmap;
		// any other drawable, or none, gives false.
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null;
	}

	/** Opens the review of a paper as MyRecord does, and waits until it shows. */
	static Recordexamsingle review(String url) {
		Recordexamsingle s = Robolectric.buildActivity(Recordexamsingle.class,
				new Intent().putExtra("url", url)).setup().get();
		// The answer line appears only after the paper has been fetched, so returning sooner would
		// let callers read empty views.
		waitText(s, R.id.recordexamsingledaan, "正确答案是");
		return s;
	}

	static <T extends Activity> T open(Class<T> c, Intent in) {
		// setup runs create, start and resume, so the screen has already started loading when it
		// is returned.
		return Robolectric.buildActivity(c, in).setup().get();
	}

	// Job 29: the records list opens the review of the paper tapped.
	@Test
	public void recordsListOpensTheReview() throws Exception {
		// Two papers give an adapter count of 3, one item more than the papers, and the paper
		// added last is expected in row 0.
		String uid = TestSupport.login(6001).userid;
		paper(uid, "模拟卷一", "{}");
		String url = paper(uid, "模拟卷二", "{}");
		MyRecord r = Robolectric.setupActivity(MyRecord.class);
		ListView list = r.findViewById(R.id.myrecordListView);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("模拟卷二", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		// The row shows ehscore, 60, rather than score, 100, followed by the start time written as
		// a date.
		assertEquals("得分：60    2016年07月01日", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
		// Tapping row 0 must pass on the same URL that paper returned for the second paper.
		list.performItemClick(row, 0, 0);
		Intent in = next(r);
		assertEquals(Recordexamsingle.class.getName(), in.getComponent().getClassName());
		assertEquals(url, in.getStringExtra("url"));
	}

	// Job 29: each section shows the user's answer marked; the last question leads on; bookmarks.
	@Test
	public void reviewShowsTheAnswersSectionBySection() throws Exception {
		String uid = TestSupport.login(6002).userid;
		// 101 was answered B while A is correct, so option B turns red; 102 was answered correctly
		// with B.
		Recordexamsingle s = review(paper(uid, "模拟卷", "{'101':'B','102':'B','201':'AB','202':'AC','301':'A'}"));
		assertEquals("正确答案是：A\n您的答案是：B", text(s, R.id.recordexamsingledaan));
		assertEquals(Color.RED, ((TextView) s.findViewById(R.id.recordexamsingletextB)).getCurrentTextColor());
		// The bookmark is checked on the server: favorid stays "0" until the request has landed.
		s.findViewById(R.id.recordexamsinglecollect).performClick();
		TestSupport.waitFor(() -> !Store.favorid(uid, "101").equals("0"));
		// Next on the second and last single-choice question starts the multiple-choice review
		// instead of turning a page.
		s.findViewById(R.id.recordexamsinglenextexam).performClick();
		assertEquals("正确答案是：B\n您的答案是：B", text(s, R.id.recordexamsingledaan1));
		s.findViewById(R.id.recordexamsinglenextexam).performClick();
		Recordexammultiply m = open(Recordexammultiply.class, next(s));
		// 201 was answered AB while ABC is correct; two Next taps then pass 202 and lead on to the
		// true/false review.
		waitText(m, R.id.recordmultiplydxdaan, "正确答案是：ABC\n您的答案是：AB");
		m.findViewById(R.id.recordmultiplydxnextexam).performClick();
		m.findViewById(R.id.recordmultiplydxnextexam).performClick();
		Recordexamjudge j = open(Recordexamjudge.class, next(m));
		waitText(j, R.id.recordjudgedaan, "正确答案是：A\n您的答案是：A");
		j.findViewById(R.id.recordjudgenextexam).performClick();
		// Next on the only true/false question opens the essay review.
		assertEquals(Recordexamanswer.class.getName(), next(j).getComponent().getClassName());
	}

	// Recordexammultiply opened at a later question marks that question, on the page shown.
	@Test
	public void multiplyReviewMarksTheQuestionItOpensOn() throws Exception {
		String uid = TestSupport.login(6003).userid;
		// Recordexammultiply gets only n here, so the paper is loaded through review first; n 1 is
		// the second multiple-choice question, 202.
		review(paper(uid, "模拟卷", "{'202':'AC'}"));
		Recordexammultiply m = open(Recordexammultiply.class, new Intent().putExtra("n", 1));
		waitText(m, R.id.recordmultiplydxdaan, "正确答案是：ABD\n您的答案是：AC");
		// A, which is correct and was chosen, is blue; C, which was chosen but is not in ABD, is
		// red.
		assertEquals(Color.BLUE, ((TextView) m.findViewById(R.id.recordmultiplytextdxA)).getCurrentTextColor());
		assertEquals(Color.RED, ((TextView) m.findViewById(R.id.recordmultiplytextdxC)).getCurrentTextColor());
	}

	// The essay review shows the reference answer, and its card opens true/false and multiple choice.
	@Test
	public void essayReviewShowsTheAnswerAndItsCardJumps() throws Exception {
		String uid = TestSupport.login(6004).userid;
		review(paper(uid, "模拟卷", "{}"));
		Recordexamanswer w = open(Recordexamanswer.class, new Intent().putExtra("n", -1));
		waitText(w, R.id.recordanswerdaan, "参考答案：主题明确，材料真实");
		// The card opens from the essay review, and the index of the child tapped within a section
		// becomes n: child 0 of pd opens true/false at 0, and child 1 of dx opens multiple choice
		// at 1.
		w.findViewById(R.id.shorecordanswerdaan).performClick();
		recordanswercard card = open(recordanswercard.class, next(w));
		((ViewGroup) card.findViewById(R.id.pd)).getChildAt(0).performClick();
		Intent in = next(card);
		assertEquals(Recordexamjudge.class.getName(), in.getComponent().getClassName());
		assertEquals(0, in.getIntExtra("n", -1));
		// A second card opened with an empty intent still lists the sections of the paper loaded
		// earlier.
		card = open(recordanswercard.class, new Intent());
		((ViewGroup) card.findViewById(R.id.dx)).getChildAt(1).performClick();
		in = next(card);
		assertEquals(Recordexammultiply.class.getName(), in.getComponent().getClassName());
		assertEquals(1, in.getIntExtra("n", -1));
	}

	// Job 30: the bookmark page shows the counts, closes its loading dialog and opens a type's list.
	@Test
	public void collectionShowsTheCountsAndOpensAList() {
		TestSupport.login(6005);
		// User.single supplies the single-choice count that MyCollection shows, so "4" is rendered
		// as 共  4 题.
		User.single = "4";
		MyCollection c = Robolectric.setupActivity(MyCollection.class);
		// The loading dialog must already be closed once setup has returned.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("共  4 题", text(c, R.id.singlesum));
		// This user has no true/false bookmarks, so that entry shows an alert instead of opening a
		// list.
		c.findViewById(R.id.pdcollect).performClick();
		assertEquals("你还没有收藏", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		c.findViewById(R.id.danxuancollect).performClick();
		assertEquals(singlecollect.class.getName(), next(c).getComponent().getClassName());
	}

	// Job 30: a type's bookmarks, page after page; remove one and add it again.
	@Test
	public void singleBookmarksPageAndToggle() {
		String uid = TestSupport.login(6006).userid;
		// Four bookmarks; three Next taps reach the fourth, which is expected in singleexam2
		// rather than singleexam1.
		bookmark(uid, "101", "102", "103", "104");
		singlecollect s = Robolectric.setupActivity(singlecollect.class);
		waitText(s, R.id.singleexam1, "1、所有的鸟都会飞");
		for (int i = 0; i < 3; i++) {
			s.findViewById(R.id.singlenextexam).performClick();
		}
		waitText(s, R.id.singleexam2, "4、一件商品先涨价20%");
		// The first tap removes the bookmark, so favorid goes back to "0"; the second tap adds it
		// again.
		s.findViewById(R.id.singlecollect).performClick();
		waitToast("取消收藏");
		assertEquals("0", Store.favorid(uid, "104"));
		s.findViewById(R.id.singlecollect).performClick();
		TestSupport.waitFor(() -> !Store.favorid(uid, "104").equals("0"));
		// Next past the last bookmark gives a toast instead of another page.
		s.findViewById(R.id.singlenextexam).performClick();
		waitToast("已加载全部收藏");
	}

	// Job 30: removing a bookmark in 我的收藏 lowers the count it shows next time.
	@Test
	public void removingABookmarkLowersTheCount() {
		String uid = TestSupport.login(7005).userid;
		bookmark(uid, "101", "102");
		// The count is preset to 2 to match the two bookmarks; after one is removed, a new
		// MyCollection must show 1.
		User.single = "2";
		MyCollection c = Robolectric.setupActivity(MyCollection.class);
		c.findViewById(R.id.danxuancollect).performClick();
		singlecollect s = open(singlecollect.class, next(c));
		waitText(s, R.id.singleexam1, "1、所有的鸟都会飞");
		s.findViewById(R.id.singlecollect).performClick();
		waitToast("取消收藏");
		assertEquals("共  1 题", text(Robolectric.setupActivity(MyCollection.class), R.id.singlesum));
	}

	// answercollect's later pages are essays too, not true/false questions.
	@Test
	public void essayBookmarksPageTwoHoldsEssays() {
		String uid = TestSupport.login(6007).userid;
		// 301 is a true/false bookmark among four essays, and the essay list must leave it out, so
		// the third Next tap still lands on an essay.
		bookmark(uid, "301", "401", "402", "403", "404");
		answercollect w = Robolectric.setupActivity(answercollect.class);
		waitText(w, R.id.answercollecttext, "简述公文写作");
		for (int i = 0; i < 3; i++) {
			w.findViewById(R.id.answerecollectnextexam).performClick();
		}
		waitText(w, R.id.answercollecttext1, "简述依法行政");
	}

	// multiplycollect shows a question with a picture in its own layout.
	@Test
	public void multiplyBookmarkWithAPictureShows() throws Exception {
		String uid = TestSupport.login(6008).userid;
		// The stem arrives escaped, as the bookmark lists send it, and the options are split on
		// </p>.
		Store.bank.put("6901", new JSONObject().put("questionid", "6901").put("type", "multiply")
				.put("question", "&lt;p&gt;图中有几个三角形？&lt;/p&gt;&lt;p&gt;&lt;img alt=&quot;&quot; src=&quot;"
						+ "http://www.exam-service.example/uploadfile/6901.png&quot; /&gt;&lt;/p&gt;")
				.put("questionselect", "3</p>4</p>5</p>6</p>").put("questionanswer", "BC").put("questiondescribe", "数一数。"));
		// The finally removes 6901 from the shared bank even when an assertion fails.
		try {
			bookmark(uid, "201", "6901");
			multiplycollect m = Robolectric.setupActivity(multiplycollect.class);
			waitText(m, R.id.multiplycollectexam1, "下列属于我国四大发明");
			m.findViewById(R.id.multiplycollectnextexam).performClick();
			assertEquals("2、图中有几个三角形？", text(m, R.id.multiplycollectexam2));
			// its picture shows once downloaded, when the question is shown again
			TestSupport.waitFor(() -> {
				m.findViewById(R.id.multiplycollectupexam).performClick();
				m.findViewById(R.id.multiplycollectnextexam).performClick();
				return shows(m, R.id.multiplycollecttiimage1);
			});
		} finally {
			Store.bank.remove("6901");
		}
	}

	static ListView messages(ActivityController<newlist> c, int rows) {
		ListView list = c.get().findViewById(R.id.newListView);
		// The adapter counts one item beyond the messages, the footer that loads the next page,
		// hence rows + 1.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 1);
		return list;
	}

	// Job 31: unread titles in blue; a tap opens the message and marks it read.
	@Test
	public void messageOpensAndIsMarkedRead() {
		String uid = TestSupport.login(6009).userid;
		ActivityController<newlist> c = Robolectric.buildActivity(newlist.class).setup();
		// Measuring and laying out the list at 480 by 4000 pixels creates its child views, so
		// getChildAt(0) exists to read and tap.
		ListView list = messages(c, 5);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		TextView title = list.getChildAt(0).findViewById(R.id.textView1);
		assertEquals("年度学员回馈活动. . .", title.getText().toString());
		// Unread titles are blue; the tap greys the title in place before the message opens.
		assertEquals(Color.BLUE, title.getCurrentTextColor());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(Color.GRAY, title.getCurrentTextColor());
		news n = open(news.class, next(c.get()));
		waitText(n, R.id.news, "参与活动即可获得学习资料一份。");
		// Waits until the server reports 11 unread for this user, so the read mark has reached it
		// before the list is loaded again.
		TestSupport.waitFor(() -> RecordApi.unread(uid) == 11);
		// After the restart cycle the grey colour has to come from the server's read state, and
		// the count must still be five messages plus the footer.
		c.pause().stop().restart().start().resume();
		TestSupport.waitFor(() -> {
			View row = list.getAdapter().getView(0, null, list);
			return ((TextView) row.findViewById(R.id.textView1)).getCurrentTextColor() == Color.GRAY;
		});
		assertEquals(6, list.getAdapter().getCount());
	}

	// Job 31: the list's footer appends the next pages of messages, up to the last.
	@Test
	public void messagesLoadTheNextPages() {
		TestSupport.login(6010);
		ActivityController<newlist> c = Robolectric.buildActivity(newlist.class).setup();
		ListView list = messages(c, 5);
		// Each footer tap adds a page: five messages grow to ten, then to twelve once the messages
		// run out.
		for (int rows : new int[] {10, 12}) {
			list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content).performClick();
			messages(c, rows);
		}
	}

	// With no messages, the tip shows and the loading dialog closes.
	@Test
	public void noMessagesClosesTheDialog() {
		TestSupport.login(6011);
		// RecordApi.messages is static and shared, so the full list is put back in the finally for
		// the other tests.
		JSONArray all = RecordApi.messages;
		RecordApi.messages = new JSONArray();
		try {
			Robolectric.setupActivity(newlist.class);
			waitToast("暂无消息");
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			RecordApi.messages = all;
		}
	}

	// A bookmark list that fails to load, as a page that is not JSON, says so; the bookmark button then does nothing.
	@Test
	public void failedBookmarkListsSaySoAndIgnoreTheButton() throws Exception {
		TestSupport.login(9400);
		whileDown(() -> {
			// Each entry pairs a bookmark list screen with its bookmark button.
			Object[][] screens = {{singlecollect.class, R.id.singlecollect}, {multiplycollect.class, R.id.multiplycollectcollect},
					{judgecollect.class, R.id.judgecollectcollect}, {answercollect.class, R.id.answerecollectcollect}};
			for (Object[] s : screens) {
				// Resetting toasts makes the wait see this screen's failure, not the previous
				// screen's.
				ShadowToast.reset();
				Activity a = Robolectric.setupActivity(((Class<?>) s[0]).asSubclass(Activity.class));
				waitToast("网络连接失败");
				assertFalse(ShadowDialog.getLatestDialog().isShowing());
				// The click has no assertion: it only has to run without throwing while nothing is
				// loaded.
				a.findViewById((Integer) s[1]).performClick();
			}
		});
	}

	/** Runs r while every request gets a page that is not JSON instead of the server's reply. */
	static void whileDown(Runnable r) throws Exception {
		// Port 0 takes a free loopback port, and the context at / answers every path with the same
		// HTML page.
		HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		page.createContext("/", x -> {
			byte[] b = "<html>系统维护中</html>".getBytes("UTF-8");
			// The length sent is the UTF-8 byte count, not the character count, so the Chinese
			// text is not cut short.
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		page.start();
		// Pointing http.proxyPort here sends the app's plain HTTP requests to this page; the old
		// port is put back and the server stopped in the finally, even when r fails.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(page.getAddress().getPort()));
		try {
			r.run();
		} finally {
			System.setProperty("http.proxyPort", port);
			page.stop(0);
		}
	}

	// A bookmark request that fails puts the icon back.
	@Test
	public void failedBookmarkRequestPutsTheIconBack() throws Exception {
		// The user starts with 101 bookmarked, so the tap tries to remove it.
		String uid = TestSupport.login(9410).userid;
		bookmark(uid, "101");
		singlecollect s = Robolectric.setupActivity(singlecollect.class);
		waitText(s, R.id.singleexam1, "1、所有的鸟都会飞");
		ImageView icon = s.findViewById(R.id.singlecollect);
		whileDown(() -> {
			icon.performClick();
			// With the request failing, the icon must return to the bookmarked drawable, and the
			// store still holds the bookmark.
			TestSupport.waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.iscollect);
		});
		assertFalse(Store.favorid(uid, "101").equals("0"));
	}

	// A bookmark tapped, then left before the reply, is kept for the question tapped: in each list and in the review.
	@Test
	public void bookmarkRepliesKeepToTheQuestionTapped() throws Exception {
		// Each row holds a screen, its bookmark button, its Next button, a first question and a
		// second. The four lists start with both questions bookmarked, so a tap removes; the two
		// reviews use a paper with nothing bookmarked, so a tap adds.
		Object[][] screens = {{singlecollect.class, R.id.singlecollect, R.id.singlenextexam, "101", "102"},
				{multiplycollect.class, R.id.multiplycollectcollect, R.id.multiplycollectnextexam, "201", "202"},
				{judgecollect.class, R.id.judgecollectcollect, R.id.judgecollectnextexam, "301", "302"},
				{answercollect.class, R.id.answerecollectcollect, R.id.answerecollectnextexam, "401", "402"},
				{Recordexamjudge.class, R.id.recordjudgecollect, R.id.recordjudgenextexam, "301", "302"},
				{Recordexamanswer.class, R.id.recordanswercollect, R.id.recordanswernextexam, "401", "402"}};
		for (int i = 0; i < screens.length; i++) {
			Object[] s = screens[i];
			// A new account for each screen keeps one round's bookmarks out of the next.
			String uid = TestSupport.login(9401 + i).userid;
			boolean review = i >= 4;
			if (review) {
				review(paper(uid, "模拟卷", "{}", "{single:['101'],multiply:[],judge:['301','302'],answer:['401','402']}"));
			} else {
				bookmark(uid, (String) s[3], (String) s[4]);
			}
			Activity a = open(((Class<?>) s[0]).asSubclass(Activity.class), new Intent().putExtra("n", -1));
			TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			ShadowToast.reset();
			// Moving on right after the tap, before the reply, checks that the reply is applied to
			// the first question and not to the one now shown.
			a.findViewById((Integer) s[1]).performClick();
			a.findViewById((Integer) s[2]).performClick();
			waitToast(review ? "收藏成功" : "取消收藏");
			// Only the first question has changed: bookmarked in a review, removed in a list.
			assertEquals(review, !Store.favorid(uid, (String) s[3]).equals("0"));
			// A tap on the second question must change the second and leave the first as it was.
			a.findViewById((Integer) s[1]).performClick();
			TestSupport.waitFor(() -> review != Store.favorid(uid, (String) s[4]).equals("0"));
			assertEquals(review, !Store.favorid(uid, (String) s[3]).equals("0"));
		}
	}

	// Questions with three options show in the bookmarks, with or without a picture, and in the review.
	@Test
	public void threeOptionQuestionsShow() throws Exception {
		String uid = TestSupport.login(9407).userid;
		// Each of these questions has three options; 6903 also has an escaped picture stem, and
		// 6904 is a multiple-choice question for the review.
		question("6902", "single", "三选一？", "A、甲</p>B、乙</p>C、丙</p>", "A");
		question("6903", "single", picture("6903.png", true), "A、甲</p>B、乙</p>C、丙</p>", "B");
		question("6904", "multiply", "三选二？", "A、甲</p>B、乙</p>C、丙</p>", "AB");
		try {
			bookmark(uid, "6902", "6903");
			singlecollect s = Robolectric.setupActivity(singlecollect.class);
			// The third option appearing shows that the list handles three options; the review
			// then checks the same for multiple choice.
			waitText(s, R.id.singletextC, "C、丙");
			review(paper(uid, "模拟卷", "{}", "{single:['6902'],multiply:['6904'],judge:[],answer:[]}"));
			Recordexammultiply m = open(Recordexammultiply.class, new Intent().putExtra("n", -1));
			waitText(m, R.id.recordmultiplydxdaan, "正确答案是：AB");
			assertEquals("C、丙", text(m, R.id.recordmultiplytextdxC));
		} finally {
			// All three added ids are removed even on failure, because Store.bank is shared.
			Store.bank.keySet().removeAll(java.util.List.of("6902", "6903", "6904"));
		}
	}

	// Pictures show under their own question when the user moves on before they arrive; a broken one is skipped.
	@Test
	public void picturesShowUnderTheQuestionShown() throws Exception {
		String uid = TestSupport.login(9408).userid;
		// 6905 points its picture at a .txt file that cannot be shown, 6906 has a real picture,
		// and 6907's stem is raw HTML, as a record sends it.
		question("6905", "single", picture("6905.txt", true), "A</p>B</p>C</p>D</p>", "A");
		question("6906", "single", picture("6906.png", true), "A</p>B</p>C</p>D</p>", "A");
		question("6907", "single", picture("6907.png", false), "A</p>B</p>C</p>D</p>", "A");
		try {
			bookmark(uid, "6905", "102", "6906");
			singlecollect s = Robolectric.setupActivity(singlecollect.class);
			waitText(s, R.id.singleexam1, "看图作答");
			// Two Next taps pass 6905 and 102 before any picture can arrive, so 6906's picture
			// must appear under 6906, the question shown.
			s.findViewById(R.id.singlenextexam).performClick();
			s.findViewById(R.id.singlenextexam).performClick();
			TestSupport.waitFor(() -> shows(s, R.id.singletiimage));
			// In the review 6907 is the third single-choice question, reached with two Next taps.
			Recordexamsingle r = review(paper(uid, "模拟卷", "{}", "{single:['101','102','6907'],multiply:[],judge:[],answer:[]}"));
			r.findViewById(R.id.recordexamsinglenextexam).performClick();
			r.findViewById(R.id.recordexamsinglenextexam).performClick();
			TestSupport.waitFor(() -> shows(r, R.id.recordexamsingletiimage));
		} finally {
			Store.bank.keySet().removeAll(java.util.List.of("6905", "6906", "6907"));
		}
	}

	// A multiple-choice review jumps back to the question it opened on when the card picks it.
	@Test
	public void multiplyReviewJumpsBackToItsFirstQuestion() throws Exception {
		String uid = TestSupport.login(9409).userid;
		review(paper(uid, "模拟卷", "{}"));
		// A controller is kept so the activity can be paused and resumed after the card has been
		// used.
		ActivityController<Recordexammultiply> c = Robolectric.buildActivity(Recordexammultiply.class,
				new Intent().putExtra("n", 0)).setup();
		Recordexammultiply m = c.get();
		waitText(m, R.id.recordmultiplydxdaan, "正确答案是：ABC");
		m.findViewById(R.id.recordmultiplydxnextexam).performClick();
		m.findViewById(R.id.recordmultiplydxshowcard).performClick();
		// The card is opened from the review after one Next; child 0 of dx is the first
		// multiple-choice question, the one the screen opened on at n 0.
		recordanswercard card = open(recordanswercard.class, next(m));
		((ViewGroup) card.findViewById(R.id.dx)).getChildAt(0).performClick();
		// The pick takes effect when the review comes back to the front, so pause and resume play
		// out the return from the card.
		c.pause().resume();
		assertEquals(0, ((ViewFlipper) m.findViewById(R.id.viewFlipper1)).getDisplayedChild());
	}
}
