/*
 * Robolectric tests that drive the practice screens against the in-process stub `Store`. The
 * screens covered are single choice (`thred`), multiple choice (`examdx`), judge (`exampd`), essay
 * (`examwd`), the two material screens (`cailiaod`, `cailiaodx`) and the special-practice menu
 * (`Zxlx`). Each test logs in its own account number so bookmarks don't collide, then opens a
 * screen with a "url" extra and an empty "type" extra. It waits until a question numbered "1、"
 * appears, then taps views. It checks view text, icons, toasts, dialogs and the bookmarks `Store`
 * recorded. The static helpers below find the shown question in the bank, read a chart bitmap or
 * the clock, and confirm the latest dialog.
 */
package com.example.hongxinxc;

import static com.example.hongxinxc.TestSupport.text;
import static com.example.hongxinxc.TestSupport.waitText;
import static com.example.hongxinxc.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hongxinxc.User.User;
import com.example.hongxinxc.cailiao.cailiaod;
import com.example.hongxinxc.cailiao.cailiaodx;
import com.example.hongxinxc.net.Urlpath;
import com.example.hongxinxcyhkst.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

	/**
	 * Every test runs between `TestSupport.start()` and `TestSupport.end()`, so state set up for
	 * one test is bracketed by these two calls.
	 */
	@Before
	public void setUp() {
		TestSupport.start();
	}

	@After
	public void tearDown() {
		TestSupport.end();
	}

	static <T extends Activity> T open(Class<T> c, String url) {
		// The same two extras every screen here is opened with; "1" is used for `examdx`
		// elsewhere, "0" for the rest.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("url", url).putExtra("type", "");
		// `setup()` takes the activity through create, start and resume, so its first load has
		// already been started when this returns.
		return Robolectric.buildActivity(c, in).setup().get();
	}

	/** The bank's question that a screen shows in this view. */
	static JSONObject shown(Activity a, int id) {
		// Returns the first bank question, in the bank's iteration order, whose text after
		// `jsonString.myString` appears inside the view's text. If none matches, it throws
		// `AssertionError` so the test fails with the view's text.
		for (JSONObject q : Store.bank.values()) {
			if (text(a, id).contains(jsonString.myString(q.optString("question")))) {
				return q;
			}
		}
		throw new AssertionError("not in the bank: " + text(a, id));
	}

	static Object chart(Activity a, int id) {
		ImageView v = a.findViewById(id);
		// Null means no image has been set yet; otherwise the drawable is cast to
		// `BitmapDrawable`, and tests poll this until the downloaded chart appears.
		return v.getDrawable() == null ? null : ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	static int clock(Activity a) {
		// Total seconds on the clock: for min "2" and sec "05" this is 2*60 + 5 = 125.
		return Integer.parseInt(text(a, R.id.min)) * 60 + Integer.parseInt(text(a, R.id.sec));
	}

	static void yes() {
		// Presses the positive button of the most recent dialog; a dialog must already be showing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void singleChoiceMarksShowsAnswerAndLoadsTheNextBatch() {
		TestSupport.login(4001);
		thred t = open(thred.class, "0");
		waitText(t, R.id.exam1, "1、");
		String answer = shown(t, R.id.exam1).optString("questionanswer");
		int[] rows = {R.id.A, R.id.B, R.id.C, R.id.D};
		// The answer letter picks the row: "C" gives index 2, so `R.id.C` is tapped.
		tap(t, rows["ABCD".indexOf(answer)]);
		assertEquals("恭喜你答对了", text(t, R.id.daan));
		// The next row round the four always differs from the answer: "D" gives (3+1)%4 = 0, so
		// row A, a wrong choice.
		tap(t, rows[("ABCD".indexOf(answer) + 1) % 4]);
		assertEquals("很遗憾你答错了，正确答案是：" + answer, text(t, R.id.daan));
		tap(t, R.id.showdaan);
		assertEquals("正确答案是：" + answer, text(t, R.id.daan));
		// Five moves from question 1 reach the end of the first batch, which raises the continue
		// dialog confirmed below.
		for (int i = 0; i < 5; i++) {
			tap(t, R.id.nextexam);
		}
		yes();
		// The next batch keeps counting, so its first question shows "6、" in one of the two
		// question views.
		TestSupport.waitFor(() -> (text(t, R.id.exam1) + text(t, R.id.exam2)).contains("6、"));
	}

	@Test
	public void bookmarkAddsAndRemovesWithTheServersTipAndCounts() {
		Store.Account u = TestSupport.login(4002);
		thred t = open(thred.class, "0");
		waitText(t, R.id.exam1, "1、");
		String qid = shown(t, R.id.exam1).optString("questionid");
		tap(t, R.id.collect);
		TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// `User.single` follows the add here and the removal below, going "1" then "0".
		assertEquals("1", User.single);
		assertEquals(1, Store.favorCount(u.userid, "single"));
		// `Store` reports favorid "0" when no bookmark exists, as the check after removal relies
		// on.
		assertTrue(!Store.favorid(u.userid, qid).equals("0"));
		tap(t, R.id.collect);
		TestSupport.waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", User.single);
		assertEquals("0", Store.favorid(u.userid, qid));
	}

	@Test
	public void multipleChoiceGradesAndItsTimerCountsSeconds() throws Exception {
		TestSupport.login(4003);
		examdx d = open(examdx.class, "1");
		waitText(d, R.id.dxexam1, "1、");
		String answer = shown(d, R.id.dxexam1).optString("questionanswer");
		int[] rows = {R.id.dxA, R.id.dxB, R.id.dxC, R.id.dxD};
		// Each letter of a multi-letter answer is tapped in turn, e.g. "AC" taps `dxA` then `dxC`,
		// before `secok` grades the selection.
		for (char c : answer.toCharArray()) {
			tap(d, rows["ABCD".indexOf(c)]);
		}
		tap(d, R.id.secok);
		assertEquals("恭喜你答对了，答案是：" + answer + "\n你的答案是：" + answer, text(d, R.id.dxdaan));
		// Sleeping real time and then idling the main looper lets the screen's timer posts run.
		// The 1 to 3 second window allows for timing slack.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		int sec = Integer.parseInt(text(d, R.id.dxsec));
		assertTrue("seconds " + sec, sec >= 1 && sec <= 3);
		assertEquals("0", text(d, R.id.dxmin));
	}

	/**
	 * An earlier parse that failed leaves no "error" behind; the judge batch carries this user's
	 * bookmarks; page 2 shows its own explanation icon.
	 */
	@Test
	public void judgeShowsGoodDataAfterAFailedParseAndMarksPageTwo() throws Exception {
		Store.Account u = TestSupport.login(4004);
		// Every judge question is bookmarked for this user before the screen loads, so the fetched
		// batch should show bookmarks on each page.
		for (JSONObject q : Store.questions("judge")) {
			Store.favors(u.userid).add(new JSONObject().put("favorid", Store.newId()).put("questionid", q.optString("questionid")).put("type", "judge"));
		}
		// A parse of an empty object runs first; the screen must still load and raise no dialog
		// afterwards.
		Json.jsonjx("{}");
		exampd p = open(exampd.class, "0");
		waitText(p, R.id.pdexam1, "1、");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		tap(p, R.id.pdnextexam);
		// Page 2's collect button shows the bookmarked icon, taken from this user's bookmarks.
		assertEquals(R.drawable.iscollect, shadowOf(((ImageButton) p.findViewById(R.id.pdcollect)).getDrawable()).getCreatedFromResId());
		String answer = shown(p, R.id.pdexam2).optString("questionanswer");
		// Picks the other judge choice so the answer is wrong: answer "A" taps `pdB1`, anything
		// else taps `pdA1`.
		tap(p, answer.equals("A") ? R.id.pdB1 : R.id.pdA1);
		assertEquals("很遗憾你答错了，正确答案是：" + answer, text(p, R.id.pddaan1));
		// The explanation icon of page 2 is shown while page 1's stays gone.
		assertEquals(View.VISIBLE, p.findViewById(R.id.pdxjimage1).getVisibility());
		assertEquals(View.GONE, p.findViewById(R.id.pdxjimage).getVisibility());
	}

	@Test
	public void essayShowsTheReferenceAnswerAndKeepsTypedText() {
		TestSupport.login(4005);
		examwd w = open(examwd.class, "0");
		waitText(w, R.id.wdtext, "1、");
		String describe = jsonString.myString(shown(w, R.id.wdtext).optString("questiondescribe"));
		tap(w, R.id.showddaan);
		assertTrue(text(w, R.id.wddaan).contains(describe));
		((EditText) w.findViewById(R.id.editTextwd)).setText("我的答案");
		tap(w, R.id.wdnextexam);
		tap(w, R.id.wdupexam);
		assertEquals("我的答案", text(w, R.id.editTextwd));
	}

	@Test
	public void specialPracticeOpensEachSectionWithItsQuestions() {
		TestSupport.login(4006);
		Zxlx z = Robolectric.setupActivity(Zxlx.class);
		// `ids` and `urls` are parallel: each menu entry must start a screen with the matching
		// url. The last two entries share the material url.
		int[] ids = {R.id.zhzsjc, R.id.jrkj, R.id.english, R.id.engdanxuan, R.id.engyd, R.id.yanyu, R.id.panduan, R.id.zyzs, R.id.ziliao, R.id.more};
		String[] urls = {Urlpath.getZhsjcurl(), Urlpath.getJrkjurl(), Urlpath.getEnglish(), Urlpath.getEnglishd(), Urlpath.getEnglishyd(),
				Urlpath.getYylj(), Urlpath.getPdtl(), Urlpath.getSlgx(), Urlpath.getCailiaourl(), Urlpath.getCailiaourl()};
		Intent yanyu = null;
		for (int i = 0; i < ids.length; i++) {
			tap(z, ids[i]);
			Intent in = shadowOf(z).getNextStartedActivity();
			assertEquals(urls[i], in.getStringExtra("url"));
			// The first eight entries open `thred`, entry 8 opens `cailiaod` and entry 9 opens
			// `cailiaodx`.
			assertEquals(i < 8 ? thred.class.getName() : i == 8 ? cailiaod.class.getName() : cailiaodx.class.getName(), in.getComponent().getClassName());
			// Keeps the intent started by the `yanyu` entry so it can be launched for real below.
			yanyu = ids[i] == R.id.yanyu ? in : yanyu;
		}
		thred t = Robolectric.buildActivity(thred.class, yanyu).setup().get();
		waitText(t, R.id.exam1, "1、");
		assertEquals("言语理解", text(t, R.id.singletitle));
		// The `yanyu` section's first question comes from section "3" and carries the title
		// "言语理解".
		assertEquals("3", shown(t, R.id.exam1).optString("sectionid"));
	}

	@Test
	public void materialTopicIsAnswerableAndBookmarkable() {
		Store.Account u = TestSupport.login(4007);
		cailiaod c = open(cailiaod.class, "0");
		// The material's first topic and first part are shown together in `cailiaoexam1`.
		waitText(c, R.id.cailiaoexam1, "1、某市2015年");
		assertTrue(text(c, R.id.cailiaoexam1).contains("(1)2015年该市第三产业"));
		// The chart arrives after the text, so the test polls until the bitmap is set.
		TestSupport.waitFor(() -> chart(c, R.id.cailiaotiimage) != null);
		// Answering part (1) brings part (2) into the second question view.
		tap(c, R.id.cailiaoC);
		assertTrue(text(c, R.id.cailiaoexam2).contains("(2)、2014年该市"));
		tap(c, R.id.cailiaoA1);
		// Tapping A on part (2) shows the correct answer C, and that part has its own chart.
		assertEquals("正确答案是：C", text(c, R.id.cailiaodaan1));
		assertNotNull(chart(c, R.id.cailiaotiimage1));
		tap(c, R.id.cailiaocollect);
		TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// "502" is the question id this test expects the bookmark to be recorded under for the
		// material shown.
		assertTrue(!Store.favorid(u.userid, "502").equals("0"));
	}

	/** cailiaodx loads with cailiaod's layout and steps between topics onto the right question. */
	@Test
	public void materialTextScreenLoadsAndMovesToTheNextTopic() {
		TestSupport.login(4008);
		cailiaodx c = open(cailiaodx.class, "0");
		// The material-text screen is ready once option A shows "40%".
		waitText(c, R.id.cailiaotextA, "40%");
		tap(c, R.id.cailiaonextexam);
		// Two moves forward pass from topic 1 to topic 2, whose option A reads "A、800".
		tap(c, R.id.cailiaonextexam);
		assertTrue(text(c, R.id.cailiaoexam1).startsWith("2、某校"));
		assertTrue(text(c, R.id.cailiaoexam1).contains("(1)、该校女生有多少人？"));
		assertEquals("A、800", text(c, R.id.cailiaotextA));
		// Going back up then answering A on the second view shows C as the answer there.
		tap(c, R.id.cailiaoupexam);
		tap(c, R.id.cailiaoA1);
		assertEquals("正确答案是：C", text(c, R.id.cailiaodaan1));
	}

	/** Coming back to the screen fetches nothing: question 3 stays and the clock keeps one timer. */
	@Test
	public void comingBackKeepsTheQuestionAndTheClockSpeed() {
		TestSupport.login(8001);
		ActivityController<thred> ac = Robolectric.buildActivity(thred.class,
				new Intent(RuntimeEnvironment.getApplication(), thred.class).putExtra("url", "0").putExtra("type", "")).setup();
		thred t = ac.get();
		waitText(t, R.id.exam1, "1、");
		tap(t, R.id.nextexam);
		tap(t, R.id.nextexam);
		String q = text(t, R.id.exam1), a = text(t, R.id.textA);
		tap(t, new int[] {R.id.A, R.id.B, R.id.C, R.id.D}["ABCD".indexOf(shown(t, R.id.exam1).optString("questionanswer"))]);
		// A full stop-and-return cycle: the screen must fetch nothing new and must not start a
		// second clock timer.
		ac.pause().stop().restart().start().resume();
		long t0 = System.nanoTime();
		shadowOf(Looper.getMainLooper()).idle();
		int s0 = clock(t);
		// Waits for three ticks. Section 249 then requires at least 1900 ms to have passed, which
		// a single one-second timer meets but two timers ticking together would not.
		TestSupport.waitFor(() -> clock(t) >= s0 + 3);
		assertTrue((System.nanoTime() - t0) / 1000000 >= 1900);
		assertTrue(q.startsWith("3、"));
		assertEquals(q, text(t, R.id.exam1));
		assertEquals(a, text(t, R.id.textA));
		// The answer given on question 3 before leaving is still shown on return.
		assertEquals("恭喜你答对了", text(t, R.id.daan));
	}

	/** A special-practice section reopened shows its first question bookmarked, and a tap removes it. */
	@Test
	public void reopenedSectionShowsTheFirstQuestionBookmarked() {
		Store.Account u = TestSupport.login(8002);
		Zxlx z = Robolectric.setupActivity(Zxlx.class);
		// First pass: question 1 starts unbookmarked and the tap adds it. Second pass: the
		// reopened section shows it bookmarked and the tap removes it.
		for (int icon : new int[] {R.drawable.collect, R.drawable.iscollect}) {
			tap(z, R.id.engdanxuan);
			thred t = Robolectric.buildActivity(thred.class, shadowOf(z).getNextStartedActivity()).setup().get();
			waitText(t, R.id.exam1, "1、");
			assertEquals(icon, shadowOf(((ImageButton) t.findViewById(R.id.collect)).getDrawable()).getCreatedFromResId());
			tap(t, R.id.collect);
			String tip = icon == R.drawable.collect ? "收藏成功" : "取消收藏";
			TestSupport.waitFor(() -> tip.equals(ShadowToast.getTextOfLatestToast()));
			tap(t, R.id.back);
		}
		// After add and remove the user has no single-choice bookmarks left.
		assertEquals(0, Store.favorCount(u.userid, "single"));
	}

	@Test
	public void materialTextEndsInTheDialogAndYesShowsANewMaterial() {
		TestSupport.login(8005);
		cailiaodx c = open(cailiaodx.class, "0");
		waitText(c, R.id.cailiaotextA, "40%");
		// Four moves forward run past the last topic and raise the continue dialog.
		for (int i = 0; i < 4; i++) {
			tap(c, R.id.cailiaonextexam);
		}
		assertEquals("你已经做完了本轮练习，还要继续吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		yes();
		// Confirming loads a fresh material that starts again at "1、某市" with option A at "A、40%".
		TestSupport.waitFor(() -> text(c, R.id.cailiaoexam1).startsWith("1、某市"));
		assertEquals("A、40%", text(c, R.id.cailiaotextA));
	}

	/** Every practice clock stops, after the tick under way, once the system destroys its screen. */
	@Test
	public void eachPracticeClockStopsWhenItsScreenIsDestroyed() throws Exception {
		TestSupport.login(9300);
		// `screens`, `mins` and `secs` are parallel; both material screens use the plain `min` and
		// `sec` ids.
		Class<?>[] screens = {thred.class, examdx.class, exampd.class, examwd.class, cailiaod.class, cailiaodx.class};
		int[] mins = {R.id.min, R.id.dxmin, R.id.pdmin, R.id.wdmin, R.id.min, R.id.min};
		int[] secs = {R.id.sec, R.id.dxsec, R.id.pdsec, R.id.wdsec, R.id.sec, R.id.sec};
		Activity[] as = new Activity[screens.length];
		for (int i = 0; i < screens.length; i++) {
			Class<? extends Activity> c = screens[i].asSubclass(Activity.class);
			ActivityController<? extends Activity> ac = Robolectric.buildActivity(c,
					new Intent(RuntimeEnvironment.getApplication(), c).putExtra("url", c == examdx.class ? "1" : "0").putExtra("type", "")).setup();
			Activity a = as[i] = ac.get();
			int sec = secs[i];
			// Waits until the clock has ticked once, so its timer is running before the screen is
			// destroyed.
			TestSupport.waitFor(() -> Integer.parseInt(text(a, sec)) > 0);
			ac.pause().stop().destroy();
		}
		// The first pause lets any tick already under way land before the clocks are read.
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
		String[] clocks = new String[as.length];
		for (int i = 0; i < as.length; i++) {
			clocks[i] = text(as[i], mins[i]) + ":" + text(as[i], secs[i]);
		}
		// Over the next 2.5 seconds no destroyed screen's clock may change.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < as.length; i++) {
			assertEquals(screens[i].getName(), clocks[i], text(as[i], mins[i]) + ":" + text(as[i], secs[i]));
		}
	}

	/** A bookmark tapped just before moving on is kept for the question it was tapped on. */
	@Test
	public void bookmarkStaysWithTheQuestionTappedBeforeMovingOn() {
		Store.Account u = TestSupport.login(9301);
		Class<?>[] screens = {thred.class, examdx.class, exampd.class, examwd.class, cailiaod.class, cailiaodx.class};
		int[][] ids = {{R.id.exam1, R.id.collect, R.id.nextexam, R.id.upexam}, {R.id.dxexam1, R.id.dxcollect, R.id.dxnextexam, R.id.dxupexam},
				{R.id.pdexam1, R.id.pdcollect, R.id.pdnextexam, R.id.pdupexam}, {R.id.wdtext, R.id.wdcollect, R.id.wdnextexam, R.id.wdupexam},
				{R.id.cailiaoexam1, R.id.cailiaocollect, R.id.cailiaonextexam, R.id.cailiaoupexam}, {R.id.cailiaoexam1, R.id.cailiaocollect, R.id.cailiaonextexam, R.id.cailiaoupexam}};
		for (int i = 0; i < screens.length; i++) {
			int[] v = ids[i];
			Activity a = open(screens[i].asSubclass(Activity.class), i == 1 ? "1" : "0");
			waitText(a, v[0], "1、");
			// The material screens are checked against the fixed id "501"; the others use the
			// shown question's id.
			String qid = i < 4 ? shown(a, v[0]).optString("questionid") : "501";
			// Resetting toasts makes `shownToastCount` count only this screen's bookmark reply.
			ShadowToast.reset();
			a.findViewById(v[1]).performClick();
			// Moves on straight after the click, before the bookmark reply has been handled.
			tap(a, v[2]);
			// the reply's handler has run once its toast is shown
			TestSupport.waitFor(() -> !Store.favorid(u.userid, qid).equals("0") && ShadowToast.shownToastCount() > 0);
			// Back on that question the icon must show it bookmarked.
			tap(a, v[3]);
			assertEquals(screens[i].getName(), R.drawable.iscollect, shadowOf(((ImageButton) a.findViewById(v[1])).getDrawable()).getCreatedFromResId());
			// Clearing the user's bookmarks keeps each screen's check independent.
			Store.favors(u.userid).clear();
		}
	}

	/** The material at the second place gets its chart downloaded too. */
	@Test
	public void secondMaterialShowsItsChart() {
		TestSupport.login(9302);
		cailiaod c = open(cailiaod.class, "0");
		TestSupport.waitFor(() -> chart(c, R.id.cailiaotiimage) != null);
		tap(c, R.id.cailiaonextexam);
		// Two moves reach topic 2, whose chart must be loaded as well.
		tap(c, R.id.cailiaonextexam);
		assertTrue(text(c, R.id.cailiaoexam1).startsWith("2、某校"));
		assertNotNull(chart(c, R.id.cailiaotiimage));
	}

	/** After a failed load the essay screen stays open for 重试, which loads the questions. */
	@Test
	public void essayRetryAfterAFailedLoadShowsTheQuestions() {
		TestSupport.login(9303);
		// The current proxy port is saved, and port "1" is set so the first load fails and raises
		// the retry dialog. The saved port is restored in `finally` even if waiting fails.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		examwd w;
		try {
			w = open(examwd.class, "0");
			TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertEquals("网络连接失败，是否重试？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Retrying with the real port restored must load the questions and leave the screen open.
		yes();
		waitText(w, R.id.wdtext, "1、");
		assertTrue(!w.isFinishing());
	}

	/** Coming back to the multiple, judge or essay screen fetches nothing more: each clock keeps one timer. */
	@Test
	public void comingBackKeepsEachClockAtOneTimer() throws Exception {
		TestSupport.login(9304);
		Class<?>[] screens = {examdx.class, exampd.class, examwd.class};
		int[] secs = {R.id.dxsec, R.id.pdsec, R.id.wdsec};
		Activity[] as = new Activity[screens.length];
		int[] s0 = new int[screens.length];
		for (int i = 0; i < screens.length; i++) {
			Class<? extends Activity> c = screens[i].asSubclass(Activity.class);
			ActivityController<? extends Activity> ac = Robolectric.buildActivity(c,
					new Intent(RuntimeEnvironment.getApplication(), c).putExtra("url", i == 0 ? "1" : "0").putExtra("type", "")).setup();
			Activity a = as[i] = ac.get();
			int sec = secs[i];
			TestSupport.waitFor(() -> Integer.parseInt(text(a, sec)) > 0);
			ac.pause().stop().restart().start().resume();
		}
		// After a one-second settle, each clock is read as a baseline.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		long t0 = System.nanoTime();
		for (int i = 0; i < as.length; i++) {
			s0[i] = Integer.parseInt(text(as[i], secs[i]));
		}
		Thread.sleep(4000);
		shadowOf(Looper.getMainLooper()).idle();
		// Elapsed whole seconds since the baseline; a single timer adds at most one more tick than
		// this. For example, s = 4 allows d up to 5, which a doubled timer would exceed.
		long s = (System.nanoTime() - t0) / 1000000000L;
		for (int i = 0; i < as.length; i++) {
			int d = Integer.parseInt(text(as[i], secs[i])) - s0[i];
			assertTrue(screens[i].getName() + " " + d, d <= s + 1);
		}
	}
}
