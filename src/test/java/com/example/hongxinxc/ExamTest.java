/*
 * Robolectric tests that drive the exam screens end to end against the server whose question bank,
 * favourites and per-user history are read back through Store. Each test logs in its own account
 * number, opens a paper with paper() or from a list screen, then follows the sections single,
 * multiple, judge and essay, building each screen from the Intent the previous one started via
 * next(). key() finds a shown question's correct answer by matching its text against the bank.
 * Dialogs are answered with button(), and TestSupport.start and end bracket every test.
 */
package com.example.hongxinxc;

import static com.example.hongxinxc.TestSupport.text;
import static com.example.hongxinxc.TestSupport.waitText;
import static com.example.hongxinxc.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hongxinxc.User.User;
import com.example.hongxinxc.activity.HongXinActivity;
import com.example.hongxinxc.exam.examanswer;
import com.example.hongxinxc.exam.examjudge;
import com.example.hongxinxc.exam.exammultiply;
import com.example.hongxinxc.exam.examsingle;
import com.example.hongxinxcyhkst.R;

import androidx.test.platform.app.InstrumentationRegistry;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {

	/**
	 * Paper request prefix: the user id is appended here, and paper() then adds "&examid=" and the
	 * exam number.
	 */
	static final String PAPER = "http://www.exam-service.example/index.php?m=exam&c=appyhks&a=exam&action=paper&userid=";

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@After
	public void tearDown() {
		TestSupport.end();
	}

	/**
	 * Clicks one button (BUTTON_POSITIVE or BUTTON_NEGATIVE) of the most recent AlertDialog, then
	 * idles the main looper so work the click posts runs before the caller asserts.
	 */
	static void button(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Robolectric records the resource a drawable was inflated from, so comparing this id with
	 * R.drawable values tells which icon state an ImageView shows.
	 */
	static int res(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/** The screen that a starts next, opened (waiting for a request thread if need be). */
	static <T extends Activity> T next(Activity a, Class<T> c) {
		// A one-slot array lets the lambda keep the Intent it found, since a captured local must
		// be effectively final.
		Intent[] in = new Intent[1];
		// Polls because some screens start the next one only after a request thread replies;
		// getNextStartedActivity consumes each Intent it returns, so the next call sees the
		// following start.
		TestSupport.waitFor(() -> (in[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(c.getName(), in[0].getComponent().getClassName());
		// The new screen is built from the same Intent and taken through setup to resumed, so the
		// extras the previous screen passed reach it exactly as in the app.
		return Robolectric.buildActivity(c, in[0]).setup().get();
	}

	/** A paper opened as moni opens a free one, showing its first question. */
	static examsingle paper(String userid, String examid) {
		// n is -1 and url carries both the user and the exam, the extras with which the list
		// screen opens a free paper.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), examsingle.class)
				.putExtra("url", PAPER + userid + "&examid=" + examid).putExtra("n", -1);
		examsingle s = Robolectric.buildActivity(examsingle.class, in).setup().get();
		// Waits for the first question label, which appears only after the paper reply has been
		// parsed.
		waitText(s, R.id.examsingleexam1, "1、");
		return s;
	}

	/** The bank's answer to the question shown in this view. */
	static String key(Activity a, int id) {
		// Checks every bank entry; the bank's question text goes through jsonString.myString
		// before the containment test, and the first entry whose text the view contains wins. When
		// none match, the AssertionError carries the shown text.
		for (JSONObject q : Store.bank.values()) {
			if (text(a, id).contains(jsonString.myString(q.optString("question")))) {
				return q.optString("questionanswer");
			}
		}
		throw new AssertionError(text(a, id));
	}

	@Test
	public void moniListsPagesOpensFreePapersAndKeepsThePointsCharge() {
		TestSupport.login(5001);
		ActivityController<moni> mc = Robolectric.buildActivity(moni.class).setup();
		moni m = mc.get();
		ListView list = (ListView) m.findViewById(R.id.mListView);
		// The first page holds 6 rows; one load-more adds 5, giving 11.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
		list.findViewById(R.id.xlistview_footer_content).performClick();
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 11);
		// a load-more that fails keeps the list, and the next one asks for the same page again
		String url = ReflectionHelpers.getField(m, "url");
		// Pointing url at an action the server does not serve makes the next load-more fail.
		ReflectionHelpers.setField(m, "url", url.replace("selectexam", "none"));
		list.findViewById(R.id.xlistview_footer_content).performClick();
		// mPullLoading going false means the failed request has finished and the footer is ready
		// again.
		TestSupport.waitFor(() -> !(Boolean) ReflectionHelpers.getField(list, "mPullLoading"));
		ReflectionHelpers.setField(m, "url", url);
		list.findViewById(R.id.xlistview_footer_content).performClick();
		// With the real url back, the count goes 11 to 13, so the page that failed is asked for
		// again rather than skipped.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 13);
		// coming back to the list does not append it again
		mc.pause().stop().restart().start().resume();
		// A full second of wall time gives any reload started by the lifecycle round trip time to
		// finish before the count is checked.
		long end = System.currentTimeMillis() + 1000;
		TestSupport.waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(13, list.getAdapter().getCount());
		// Row 0 is a free paper: the tap starts it at once with no dialog, and its url ends in
		// examid=11.
		list.performItemClick(null, 0, 0);
		Intent in = shadowOf(m).getNextStartedActivity();
		assertTrue(in.getStringExtra("url").endsWith("examid=11"));
		// Row 2 costs points, so the tap only asks with a dialog quoting the 20-point charge.
		list.performItemClick(null, 2, 2);
		assertEquals("该套试卷将扣除20积分，是否继续？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		button(AlertDialog.BUTTON_POSITIVE);
		// 确定 opens the paper, which the server refuses while its points are not paid
		next(m, examsingle.class);
		TestSupport.waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("积分未扣除"));
	}

	@Test
	public void takesAPaperThroughFourSectionsSubmitsAndShowsTheScore() throws Exception {
		Store.Account u = TestSupport.login(5002);
		examsingle s = paper(u.userid, "11");
		waitText(s, R.id.examsinglesec, "58");
		// Each single screen has two question slots; row 0 holds the options of the first slot,
		// row 1 those of the second.
		int[][] rows = {{R.id.examsingleA, R.id.examsingleB, R.id.examsingleC, R.id.examsingleD},
				{R.id.examsingleA1, R.id.examsingleB1, R.id.examsingleC1, R.id.examsingleD1}};
		int[] texts = {R.id.examsingleexam1, R.id.examsingleexam2};
		for (int i = 0; i < 3; i++) {
			// Turns the answer letter into a column, e.g. "C" - 'A' = 2, and questions alternate
			// between the two slots as i goes 0, 1, 2.
			int right = key(s, texts[i % 2]).charAt(0) - 'A';
			// On the third question the tap is shifted one column, e.g. a key of D (3) taps (3 +
			// 1) % 4 = 0, option A, so exactly one single is wrong.
			tap(s, rows[i % 2][i == 2 ? (right + 1) % 4 : right]);
			tap(s, R.id.examsinglenextexam);
		}
		exammultiply m = next(s, exammultiply.class);
		int[][] mrows = {{R.id.exammultiplydxA, R.id.exammultiplydxB, R.id.exammultiplydxC, R.id.exammultiplydxD},
				{R.id.exammultiplydxA1, R.id.exammultiplydxB1, R.id.exammultiplydxC1, R.id.exammultiplydxD1}};
		int[] mtexts = {R.id.exammultiplyexam1, R.id.exammultiplydxexam2};
		for (int i = 0; i < 2; i++) {
			// Every letter of a multiple-choice key is tapped, e.g. "ABD" taps A, B and D of that
			// question's row.
			for (char c : key(m, mtexts[i]).toCharArray()) {
				tap(m, mrows[i][c - 'A']);
			}
			tap(m, R.id.exammultiplydxnextexam);
		}
		examjudge j = next(m, examjudge.class);
		// A judge key of "A" maps to the A button, any other key to B.
		tap(j, key(j, R.id.examjudgepdexam1).equals("A") ? R.id.examjudgepdA : R.id.examjudgepdB);
		tap(j, R.id.examjudgepdnextexam);
		tap(j, key(j, R.id.examjudgepdexam2).equals("A") ? R.id.examjudgepdA1 : R.id.examjudgepdB1);
		tap(j, R.id.examjudgepdnextexam);
		examanswer w = next(j, examanswer.class);
		waitText(w, R.id.examanswerwdexam1, "1、");
		String essay = null;
		// The essay answer is the bank's questiondescribe with HTML tags removed; the loop has no
		// break, so the last matching entry wins.
		for (JSONObject q : Store.bank.values()) {
			if (text(w, R.id.examanswerwdexam1).contains(jsonString.myString(q.optString("question")))) {
				essay = q.optString("questiondescribe").replaceAll("<[^>]*>", "");
			}
		}
		((EditText) w.findViewById(R.id.editTextwd)).setText(essay);
		tap(w, R.id.examanswerwdnextexam);
		assertEquals("已经是最后一题，是否提交试卷？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		button(AlertDialog.BUTTON_POSITIVE);
		doneexam d = next(w, doneexam.class);
		// 22 of a full 24: the single shifted at i == 2 is the only answer not taken from the bank
		// keys.
		TestSupport.waitFor(() -> text(d, R.id.myscore).equals("22"));
		assertEquals("满分：24", text(d, R.id.score));
		JSONObject h = Store.history(u.userid).get(0);
		assertEquals("11", h.getString("examid"));
		// The essay's question id is the first entry of questions.answer, and answers keyed by
		// that id must hold the typed text unchanged.
		assertEquals(essay, h.getJSONObject("answers").getString(h.getJSONObject("questions").getJSONArray("answer").getString(0)));
		d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(secned.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		// the next paper starts at its first question with no answer kept
		examsingle again = paper(u.userid, "11");
		// The daan drawable on option A of a fresh paper shows the earlier run left no selection
		// behind.
		assertEquals(R.drawable.daan, res((ImageView) again.findViewById(R.id.examsingleimageA)));
	}

	@Test
	public void answerCardShowsJudgeAndEssayAnswersAndKeepsTypedText() {
		Store.Account u = TestSupport.login(5003);
		// Paper 12 has two singles, so two next taps reach the judge section.
		examsingle s = paper(u.userid, "12");
		tap(s, R.id.examsingleA);
		tap(s, R.id.examsinglenextexam);
		tap(s, R.id.examsinglenextexam);
		examjudge j = next(s, examjudge.class);
		tap(j, R.id.examjudgepdA);
		tap(j, R.id.examjudgepdnextexam);
		tap(j, R.id.examjudgepdnextexam);
		// Built through a controller, not next(), so the essay screen's lifecycle can be paused
		// and restarted around the card.
		ActivityController<examanswer> wc = Robolectric.buildActivity(examanswer.class, shadowOf(j).getNextStartedActivity()).setup();
		examanswer w = wc.get();
		waitText(w, R.id.examanswerwdexam1, "1、");
		((EditText) w.findViewById(R.id.editTextwd)).setText("我的答案");
		tap(w, R.id.examanswerwdshowcard);
		answercard c = next(w, answercard.class);
		// Stopping the essay screen stands for it being covered while the card is shown.
		wc.pause().stop();
		ViewGroup pd = (ViewGroup) c.findViewById(R.id.pd), wd = (ViewGroup) c.findViewById(R.id.wd);
		// Judge 1 was answered and shows cardtext1; judge 2 was skipped and shows cardtext; the
		// essay, with typed text, shows cardtext1.
		assertEquals(R.drawable.cardtext1, shadowOf(pd.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.cardtext, shadowOf(pd.getChildAt(1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.cardtext1, shadowOf(wd.getChildAt(0).getBackground()).getCreatedFromResId());
		// Tapping the essay cell toasts its label and finishes the card.
		wd.getChildAt(0).performClick();
		assertEquals("问答题1", ShadowToast.getTextOfLatestToast());
		assertTrue(c.isFinishing());
		// Bringing the essay screen back must keep the text typed before the card opened.
		wc.restart().start().resume();
		assertEquals("我的答案", text(w, R.id.editTextwd));
	}

	@Test
	public void noKeepsTheExamAndYesEndsIt() {
		Store.Account u = TestSupport.login(5004);
		examsingle s = paper(u.userid, "11");
		tap(s, R.id.examsinglenextexam);
		tap(s, R.id.examsinglenextexam);
		tap(s, R.id.examsinglenextexam);
		exammultiply m = next(s, exammultiply.class);
		// The back control on the multiple screen asks before leaving.
		tap(m, R.id.exammultiplyback);
		assertEquals("是否退出本次练习？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Answering no keeps the exam running: the countdown text must still change afterwards.
		button(AlertDialog.BUTTON_NEGATIVE);
		String sec = text(m, R.id.exammultiplysec);
		TestSupport.waitFor(() -> !text(m, R.id.exammultiplysec).equals(sec));
		tap(m, R.id.exammultiplydxnextexam);
		tap(m, R.id.exammultiplydxnextexam);
		examjudge j = next(m, examjudge.class);
		waitText(j, R.id.examjudgepdexam1, "1、");
		j.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Answering yes on the judge screen finishes every section screen of the paper, including
		// the single and multiple screens behind it.
		button(AlertDialog.BUTTON_POSITIVE);
		assertTrue(s.isFinishing() && m.isFinishing() && j.isFinishing());
		// A new paper then opens normally for the same user.
		paper(u.userid, "12");
	}

	@Test
	public void judgeBookmarkCountsUpAndBackOpensTheLastSingleQuestion() {
		Store.Account u = TestSupport.login(5005);
		examsingle s = paper(u.userid, "12");
		tap(s, R.id.examsinglenextexam);
		tap(s, R.id.examsinglenextexam);
		examjudge j = next(s, examjudge.class);
		waitText(j, R.id.examjudgepdexam1, "1、");
		tap(j, R.id.examjudgepdcollect);
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// User.judge holds "1" and the server counts one judge favourite for the user after the
		// bookmark reply.
		assertEquals("1", User.judge);
		assertEquals(1, Store.favorCount(u.userid, "judge"));
		// Going up from the first judge question reopens the single section at its last question,
		// "2、".
		tap(j, R.id.examjudgepdupexam);
		examsingle last = next(j, examsingle.class);
		waitText(last, R.id.examsingleexam1, "2、");
		// the screen opened again submits when the time is up
		ReflectionHelpers.setField(last, "minutesLeft", 0);
		ReflectionHelpers.setField(last, "secondsLeft", 1);
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		button(AlertDialog.BUTTON_POSITIVE);
		next(last, doneexam.class);
	}

	@Test
	public void timeUpAsksOnceToSubmit() {
		Store.Account u = TestSupport.login(5006);
		examsingle s = paper(u.userid, "11");
		// At 0:01 the next tick ends the time and prompts to submit.
		ReflectionHelpers.setField(s, "minutesLeft", 0);
		ReflectionHelpers.setField(s, "secondsLeft", 1);
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("答题时间到，请提交试卷", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Waits a further 1.5 s so that a timer still ticking after expiry would have shown a
		// second prompt.
		long end = System.currentTimeMillis() + 1500;
		TestSupport.waitFor(() -> System.currentTimeMillis() > end);
		// Exactly one AlertDialog has been shown in the whole test.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count());
		button(AlertDialog.BUTTON_POSITIVE);
		next(s, doneexam.class);
	}

	@Test
	public void pastPapersByAreaAndYear() {
		TestSupport.login(5007);
		linianzhenti l = Robolectric.buildActivity(linianzhenti.class).setup().get();
		TestSupport.waitFor(() -> {
			// The area list comes from a request, so the tap is repeated until a tap finds it
			// loaded and shows the chooser.
			tap(l, R.id.diqu);
			return ShadowAlertDialog.getLatestAlertDialog() != null;
		});
		// Item 0 of each chooser gives the area and year asserted below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		tap(l, R.id.year);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("北京", text(l, R.id.textdiqu));
		assertEquals("2016年", text(l, R.id.textyear));
		tap(l, R.id.secletok);
		ListView list = (ListView) l.findViewById(R.id.xListView);
		// The search for that area and year returns 3 papers.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
		// Row 0 is free and opens at once with examid=31.
		list.performItemClick(null, 0, 0);
		assertTrue(shadowOf(l).getNextStartedActivity().getStringExtra("url").endsWith("examid=31"));
		list.performItemClick(null, 1, 1);
		assertEquals("该套试卷将扣除30积分，是否继续？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Declining the 30-point charge starts nothing and leaves the 3 rows in place.
		button(AlertDialog.BUTTON_NEGATIVE);
		assertNull(shadowOf(l).getNextStartedActivity());
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		// Accepting opens the paper, which the server refuses while its points are unpaid.
		button(AlertDialog.BUTTON_POSITIVE);
		next(l, examsingle.class);
		TestSupport.waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("积分未扣除"));
	}

	/** Job 15: on the 考试 tab the 消息 button has its own art, not the tab's orange, and opens the messages. */
	@Test
	public void examTabNewsButtonShowsAndOpensTheMessages() {
		TestSupport.login(7001);
		HongXinActivity h = Robolectric.setupActivity(HongXinActivity.class);
		// Switches the shell to the exam tab before checking the messages button art.
		tap(h, R.id.rl_me1);
		assertEquals(R.drawable.xiaoxi_bai, res((ImageView) h.findViewById(R.id.main_bottom_news)));
		tap(h, R.id.main_bottom_news);
		next(h, newlist.class);
	}

	/** Paper 12: both singles right (2 + 2) and one of the essay's three key phrases (10 / 3) give 7.3. */
	@Test
	public void aFractionalScoreEndsExactly() {
		Store.Account u = TestSupport.login(7003);
		examsingle s = paper(u.userid, "12");
		// B is the key of both singles of paper 12.
		tap(s, R.id.examsingleB);
		tap(s, R.id.examsinglenextexam);
		tap(s, R.id.examsingleB1);
		tap(s, R.id.examsinglenextexam);
		examjudge j = next(s, examjudge.class);
		tap(j, R.id.examjudgepdnextexam);
		tap(j, R.id.examjudgepdnextexam);
		examanswer w = next(j, examanswer.class);
		waitText(w, R.id.examanswerwdexam1, "1、");
		((EditText) w.findViewById(R.id.editTextwd)).setText("不论款项是否收付");
		tap(w, R.id.examanswerwdnextexam);
		button(AlertDialog.BUTTON_POSITIVE);
		doneexam d = next(w, doneexam.class);
		// 2 + 2 + 10 / 3 = 7.333…, which must show as "7.3" and not with a long fraction.
		TestSupport.waitFor(() -> text(d, R.id.myscore).equals("7.3"));
	}

	@Test
	public void aPaperThatDoesNotComeShowsTheNetworkFailure() {
		TestSupport.login(9500);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), examsingle.class).putExtra("n", -1)
				.putExtra("url", "http://www.exam-service.example/index.php?m=exam&c=appyhks&a=none&examid=11");
		examsingle s = Robolectric.buildActivity(examsingle.class, in).setup().get();
		TestSupport.waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
		// The failure toast is followed by the screen finishing itself.
		assertTrue(s.isFinishing());
	}

	/** The bookmark asked for on one question stays with it when the user moves on before the reply. */
	@Test
	public void bookmarkStaysWithTheQuestionItWasAskedFor() {
		Store.Account u = TestSupport.login(9501);
		examsingle s = paper(u.userid, "12");
		// Both clicks go straight to the views, so the move to the next question happens before
		// the bookmark reply comes back.
		s.findViewById(R.id.examsinglecollect).performClick();
		s.findViewById(R.id.examsinglenextexam).performClick();
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		tap(s, R.id.examsingleupexam);
		// Back on the first question, the icon shows it bookmarked even though the reply arrived
		// while another question was shown.
		assertEquals(R.drawable.iscollect, res((ImageView) s.findViewById(R.id.examsinglecollect)));
	}

	/** Screens that are left, past their first question or through the exit dialog, count down no more. */
	@Test
	public void leftScreensStopTheirTimers() {
		Store.Account u = TestSupport.login(9502);
		examsingle s = paper(u.userid, "11");
		for (int i = 0; i < 3; i++) {
			tap(s, R.id.examsinglenextexam);
		}
		exammultiply m = next(s, exammultiply.class);
		// Up from the first multiple returns to the single screen, leaving m behind; a new
		// multiple screen, m2, is then opened.
		tap(m, R.id.exammultiplydxupexam);
		tap(s, R.id.examsinglenextexam);
		exammultiply m2 = next(s, exammultiply.class);
		tap(m2, R.id.exammultiplydxnextexam);
		tap(m2, R.id.exammultiplydxnextexam);
		examjudge j = next(m2, examjudge.class);
		tap(j, R.id.examjudgepdnextexam);
		tap(j, R.id.examjudgepdnextexam);
		examanswer w = next(j, examanswer.class);
		// On the essay screen then the judge screen: back, answer no, wait for one tick to prove
		// the timer still runs, then go up to the previous screen.
		for (Activity a : new Activity[] {w, j}) {
			a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			button(AlertDialog.BUTTON_NEGATIVE);
			int sec = a == w ? R.id.examanswerwdsec : R.id.examjudgepdsec;
			String was = text(a, sec);
			TestSupport.waitFor(() -> !text(a, sec).equals(was));
			tap(a, a == w ? R.id.examanswerwdupexam : R.id.examjudgepdupexam);
		}
		tap(j, R.id.examjudgepdupexam);
		// Finally back with yes on m2 ends the exam, finishing all five screens.
		m2.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		button(AlertDialog.BUTTON_POSITIVE);
		for (Activity a : new Activity[] {s, m, m2, j, w}) {
			assertTrue(a.isFinishing());
			// the system destroys the finished screens
			InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
			// The timer fields are named per screen: minutesLeft on the single screen and mymin on
			// the others; secondsLeft on the single and judge screens and seconds on the rest.
			// Each is set to 0:01 so any timer still running would expire.
			ReflectionHelpers.setField(a, a == s ? "minutesLeft" : "mymin", 0);
			ReflectionHelpers.setField(a, a == s || a == j ? "secondsLeft" : "seconds", 1);
		}
		// Over 3.5 s no screen may show a new dialog, such as a time-up prompt.
		long shown = ShadowDialog.getShownDialogs().size(), end = System.currentTimeMillis() + 3500;
		TestSupport.waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	/** A question picked on the card, then a step back from the next section, opens the section's last question. */
	@Test
	public void cardJumpThenStepBackOpensTheLastQuestionWithItsAnswer() {
		Store.Account u = TestSupport.login(9503);
		examsingle s = paper(u.userid, "11");
		tap(s, R.id.examsingleshowcard);
		answercard c = next(s, answercard.class);
		((ViewGroup) c.findViewById(R.id.dx)).getChildAt(0).performClick();
		exammultiply m = next(c, exammultiply.class);
		tap(m, R.id.exammultiplydxnextexam);
		// Answers A on the second multiple question before leaving through the card.
		tap(m, R.id.exammultiplydxA1);
		tap(m, R.id.exammultiplydxshowcard);
		c = next(m, answercard.class);
		((ViewGroup) c.findViewById(R.id.pd)).getChildAt(0).performClick();
		examjudge j = next(c, examjudge.class);
		tap(j, R.id.examjudgepdshowcard);
		c = next(j, answercard.class);
		((ViewGroup) c.findViewById(R.id.wd)).getChildAt(0).performClick();
		examanswer w = next(c, examanswer.class);
		tap(w, R.id.examanswerwdupexam);
		examjudge j2 = next(w, examjudge.class);
		// Up from the essay section opens the judge section at its last question, "2、".
		waitText(j2, R.id.examjudgepdexam1, "2、");
		tap(j2, R.id.examjudgepdupexam);
		// The first up moves to judge 1; the second leaves for the multiple section, which must
		// open at its last question.
		tap(j2, R.id.examjudgepdupexam);
		exammultiply m2 = next(j2, exammultiply.class);
		waitText(m2, R.id.exammultiplyexam1, "2、");
		// The A picked earlier on that question shows as tempsec, so its answer was kept.
		assertEquals(R.drawable.tempsec, res((ImageView) m2.findViewById(R.id.exammultiplyimagedxA)));
	}
}
