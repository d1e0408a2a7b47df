/*
 * Robolectric tests that drive the login, registration, password reset, profile, feedback and
 * logout screens against the stubserver Store and AccountApi. They check both what the UI shows
 * and what Store recorded. Helpers type text straight into fields and wait for toasts or started
 * activities through TestSupport.waitFor. Screens are chained by building the next activity from
 * the intent the previous one started. Each test uses its own numbers from TestSupport.phone, so
 * registered accounts do not collide.
 */
package com.example.hongxinxc;

import static com.example.hongxinxc.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hongxinxc.GouWuChe.CartFragment;
import com.example.hongxinxc.SQL.IjkVideoActicity3;
import com.example.hongxinxc.User.User;
import com.example.hongxinxc.activity.HongXinActivity;
import com.example.hongxinxc.activity.NiChengActivity;
import com.example.hongxinxc.utils.SharedPreferencesUtil;
import com.example.hongxinxcyhkst.R;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountApi;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() {
		// Runs before every test; account() also calls it partway through a test.
		TestSupport.start();
	}

	@After
	public void tearDown() {
		TestSupport.end();
	}

	/**
	 * Only sets the text, with no focus or key events.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void waitToast(final String text) {
		// Compares only the latest toast, so a newer toast with other text keeps this waiting.
		TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static Intent waitNext(final Activity a) {
		// peek leaves the intent queued until getNextStartedActivity takes it, so each waitNext
		// consumes one started activity.
		TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Logs in on the login screen; returns the screen it opens. */
	static Intent login(String phone, String passwd) {
		// Creates a fresh login screen on every call.
		main m = Robolectric.setupActivity(main.class);
		type(m, R.id.phone, phone);
		type(m, R.id.passwd, passwd);
		m.findViewById(R.id.button1).performClick();
		return waitNext(m);
	}

	/** A user logs in, the process restarts (User is empty again), and the account page syncs. */
	static userabout account(Store.Account u) {
		login(u.phone, u.password);
		// Waits for the login to write the userid before start() empties User, so the account page
		// has to sync from what was stored.
		TestSupport.waitFor(() -> u.userid.equals(User.userid));
		TestSupport.start();
		userabout a = Robolectric.setupActivity(userabout.class);
		// The page is returned only after its sync toast, once its fields are filled.
		waitToast("数据同步完成");
		return a;
	}

	@Test
	public void logInOpensHome() {
		Store.Account u = Store.register(TestSupport.phone(1000), "123456", "考生");
		// The component class of the started intent identifies the next screen.
		assertEquals(HongXinActivity.class.getName(), login(u.phone, "123456").getComponent().getClassName());
		// Also requires the login to set User.userid to this account's id.
		TestSupport.waitFor(() -> u.userid.equals(User.userid));
	}

	@Test
	public void failedLoginShowsOneToast() {
		Store.register(TestSupport.phone(1001), "123456", "考生");
		main m = Robolectric.setupActivity(main.class);
		type(m, R.id.phone, TestSupport.phone(1001));
		type(m, R.id.passwd, "000000");
		m.findViewById(R.id.button1).performClick();
		// Wrong password for a registered number.
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// Same password with a number that was never registered.
		type(m, R.id.phone, TestSupport.phone(1002));
		m.findViewById(R.id.button1).performClick();
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 1);
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		type(m, R.id.passwd, "");
		m.findViewById(R.id.button1).performClick();
		// The empty-password case is asserted without waiting, so its toast must appear on the
		// click itself.
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		// Three attempts and three toasts: each failure shows exactly one.
		assertEquals(3, ShadowToast.shownToastCount());
	}

	@Test
	public void registerThenLogIn() {
		String phone = TestSupport.phone(1003);
		signa a = Robolectric.setupActivity(signa.class);
		type(a, R.id.signphone, phone);
		a.findViewById(R.id.signyzm).performClick();
		waitToast("验证码发送成功");
		// Types the code the stub recorded for this phone, as a user would copy it from the SMS.
		type(a, R.id.yzm, AccountApi.sms.get(phone));
		a.findViewById(R.id.signnext).performClick();
		// signb is built from the intent signa started, with whatever extras signa put on it.
		signb b = Robolectric.buildActivity(signb.class, waitNext(a)).setup().get();
		type(b, R.id.signpasswd1, "abc123");
		type(b, R.id.signpasswd2, "abc123");
		b.findViewById(R.id.done).performClick();
		waitToast("注册成功，请登录");
		// Success returns to the login screen, and the new password works there.
		assertEquals(main.class.getName(), waitNext(b).getComponent().getClassName());
		assertEquals(HongXinActivity.class.getName(), login(phone, "abc123").getComponent().getClassName());
	}

	@Test
	public void registerRefusedForTakenPhone() {
		Store.register(TestSupport.phone(1004), "123456", "考生");
		// Opens signb directly with the phone extra, skipping the SMS step.
		signb b = Robolectric.buildActivity(signb.class,
				new Intent().putExtra("phone", TestSupport.phone(1004))).setup().get();
		type(b, R.id.signpasswd1, "abc123");
		type(b, R.id.signpasswd2, "abc123");
		b.findViewById(R.id.done).performClick();
		waitToast("注册失败，手机号已被注册");
		// A refused registration stays on the page and starts no activity.
		assertEquals(null, shadowOf(b).getNextStartedActivity());
	}

	@Test
	public void resetPasswordThenLogIn() throws Exception {
		Store.Account u = Store.register(TestSupport.phone(1005), "123456", "考生");
		repasswda a = Robolectric.setupActivity(repasswda.class);
		type(a, R.id.repasswdphone, u.phone);
		a.findViewById(R.id.reyzmbtn).performClick();
		// Waits until the activity's reyzm field is no longer empty.
		TestSupport.waitFor(() -> !a.reyzm.isEmpty());
		// Lets real time pass for the resend countdown before its text is read.
		Thread.sleep(1500);
		TestSupport.waitFor(() -> true);
		// Accepts 60 down to 55 seconds to allow for timing; on failure the message shows the
		// actual text.
		assertTrue(text(a, R.id.reyzmtext), text(a, R.id.reyzmtext).matches("(60|5[5-9])s后重发"));
		type(a, R.id.reyzm, AccountApi.sms.get(u.phone));
		a.findViewById(R.id.renext).performClick();
		// The reset continues in repasswdb, built from repasswda's started intent.
		repasswdb b = Robolectric.buildActivity(repasswdb.class, waitNext(a)).setup().get();
		type(b, R.id.repasswdtext1, "654321");
		type(b, R.id.repasswdText2, "654321");
		b.findViewById(R.id.redone).performClick();
		waitToast("密码修改成功，请重新登录");
		assertEquals(main.class.getName(), waitNext(b).getComponent().getClassName());
		// Logs in with the new password.
		assertEquals(HongXinActivity.class.getName(), login(u.phone, "654321").getComponent().getClassName());
	}

	@Test
	public void resetPasswordRefusedForUnknownPhone() {
		repasswda a = Robolectric.setupActivity(repasswda.class);
		type(a, R.id.repasswdphone, TestSupport.phone(1006));
		a.findViewById(R.id.reyzmbtn).performClick();
		// For an unknown number the send step answers with an alert dialog, not a toast.
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("该手机号未注册", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		type(a, R.id.reyzm, "123456");
		a.findViewById(R.id.renext).performClick();
		// Pressing next with a typed code is refused as well, with a toast of the same text,
		// asserted without waiting.
		assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void accountPageShowsSyncedProfile() {
		userabout a = account(Store.register(TestSupport.phone(1007), "123456", "小明"));
		// The nickname and phone come from the synced profile, not from the login form.
		assertEquals("小明", text(a, R.id.grzx_username));
		assertEquals(TestSupport.phone(1007), text(a, R.id.grzx_phone));
	}

	@Test
	public void nicknameIsStoredAndShown() {
		Store.Account u = Store.register(TestSupport.phone(1008), "123456", "考生");
		userabout a = account(u);
		// relativeLayout2 opens the nickname editor.
		a.findViewById(R.id.relativeLayout2).performClick();
		NiChengActivity n = Robolectric.buildActivity(NiChengActivity.class, waitNext(a)).setup().get();
		type(n, R.id.et_nicheng, "新昵称");
		n.findViewById(R.id.bt_queding).performClick();
		waitToast("昵称修改成功");
		// The stub's account is updated, and a fresh restart and sync shows the new name.
		assertEquals("新昵称", u.nickname);
		assertEquals("新昵称", text(account(u), R.id.grzx_username));
	}

	@Test
	public void avatarIsUploadedAndKept() {
		// The avatar flow needs external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Store.Account u = Store.register(TestSupport.phone(1009), "123456", "考生");
		userabout a = account(u);
		a.findViewById(R.id.grzx_photo).performClick();
		// The photo dialog's negative button starts the activity whose result is faked next with
		// an image content URI.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowActivity s = shadowOf(a);
		s.receiveResult(waitNext(a), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = waitNext(a);
		// The returned image goes to the crop action, whose faked result carries a 180x180 bitmap
		// in the data extra.
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		s.receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888)));
		waitToast("头像同步成功");
		// Store kept the uploaded bytes, and after another restart and sync User.usericon must be
		// set again.
		assertNotNull(u.avatar);
		account(u);
		TestSupport.waitFor(() -> User.usericon != null);
	}

	@Test
	public void updateCheckSaysLatest() {
		userabout a = account(Store.register(TestSupport.phone(1010), "123456", "考生"));
		// updata runs the version check.
		a.findViewById(R.id.updata).performClick();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("已经是最新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void logOutThenAccountPageAsksForLogin() {
		userabout a = account(Store.register(TestSupport.phone(1011), "123456", "考生"));
		// grzx_cancle logs out and returns to HongXinActivity.
		a.findViewById(R.id.grzx_cancle).performClick();
		assertEquals(HongXinActivity.class.getName(), waitNext(a).getComponent().getClassName());
		// The stored userid is cleared to an empty string.
		assertEquals("", SharedPreferencesUtil.read(a, "userid"));
		// With no user, opening the account page again shows the login prompt.
		Robolectric.setupActivity(userabout.class);
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("您还没有登录！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void passwordWithPlusRegistersResetsAndLogsIn() {
		// The passwords use +, & and %, which have special meaning in URL query and form encoding,
		// so each step must send them intact.
		String phone = TestSupport.phone(1100);
		signb b = Robolectric.buildActivity(signb.class, new Intent().putExtra("phone", phone)).setup().get();
		type(b, R.id.signpasswd1, "Kao+shi1");
		type(b, R.id.signpasswd2, "Kao+shi1");
		TestSupport.tap(b, R.id.done);
		waitNext(b); // the login screen, opened on success
		assertEquals(HongXinActivity.class.getName(), login(phone, "Kao+shi1").getComponent().getClassName());
		// Logging in with the exact password shows that registration stored it unchanged.
		TestSupport.waitFor(() -> Store.byPhone(phone).userid.equals(User.userid));
		// start() empties User again before the reset screen opens.
		TestSupport.start();
		repasswdb r = Robolectric.buildActivity(repasswdb.class, new Intent().putExtra("phone", phone)).setup().get();
		type(r, R.id.repasswdtext1, "Xin+mi&ma%2");
		type(r, R.id.repasswdText2, "Xin+mi&ma%2");
		TestSupport.tap(r, R.id.redone);
		waitNext(r);
		// Logging in with the new password shows the reset kept it intact.
		assertEquals(HongXinActivity.class.getName(), login(phone, "Xin+mi&ma%2").getComponent().getClassName());
		TestSupport.waitFor(() -> Store.byPhone(phone).userid.equals(User.userid));
		// buying a micro-class logs in again with the stored phone and password
		IjkVideoActicity3 v = Robolectric.buildActivity(IjkVideoActicity3.class, ShopTest.course(IjkVideoActicity3.class, "12")).setup().get();
		// Waits until the course page shows its price before buying.
		TestSupport.waitText(v, R.id.tv_xiangqingmoney, "9.90");
		TestSupport.tap(v, R.id.bt_goumai);
		// A successful purchase starts an intent naming CartFragment.
		assertEquals(CartFragment.class.getName(), waitNext(v).getComponent().getClassName());
	}

	@Test
	public void touchWithNoFieldFocusedLeavesTheScreenOpen() {
		// The same intent, with a phone extra, is used to build all four screens.
		for (Class<? extends Activity> c : Arrays.asList(main.class, repasswda.class, signb.class, feedback.class)) {
			Activity a = Robolectric.buildActivity(c, new Intent().putExtra("phone", TestSupport.phone(9100))).setup().get();
			// The touch lands 5 pixels above the bottom of the window, with no text field focused.
			int bottom = a.getWindow().getDecorView().getHeight() - 5;
			a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bottom, 0));
			// The touch must not close the screen.
			assertFalse(a.isFinishing());
		}
	}

	@Test
	public void aboutPageLinkNoAppOpensKeepsThePage() {
		// With activity checking on, starting an intent that no activity handles throws, so an
		// unhandled link scheme would surface here.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		About a = Robolectric.setupActivity(About.class);
		WebView w = (WebView) a.findViewById(R.id.webin);
		// shouldInterceptRequest returns null for this custom-scheme URL, leaving the WebView to
		// handle it, and the page stays open.
		assertEquals(null, shadowOf(w).getWebViewClient().shouldInterceptRequest(w, "mqqopensdkapi://bizAgent/qm/qr?url=x"));
		assertFalse(a.isFinishing());
	}

	@Test
	public void feedbackFromAccountPageIsStored() {
		Store.Account u = Store.register(TestSupport.phone(1101), "123456", "考生");
		HongXinActivity h = Robolectric.buildActivity(HongXinActivity.class, login(u.phone, "123456")).setup().get();
		// rl_me2 switches to the me tab, and grzx opens the account page.
		TestSupport.tap(h, R.id.rl_me2);
		TestSupport.tap(h, R.id.grzx);
		userabout a = Robolectric.buildActivity(userabout.class, waitNext(h)).setup().get();
		waitToast("数据同步完成");
		TestSupport.tap(a, R.id.feedback);
		feedback f = Robolectric.buildActivity(feedback.class, waitNext(a)).setup().get();
		// Sending empty text shows an alert, checked at once without waiting.
		TestSupport.tap(f, R.id.sendfeedback);
		assertEquals("请写下您的宝贵意见", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		for (String t : new String[] { "题目很好 a+b", "希望多些真题" }) {
			// Toasts are reset before each send, so showedToast matches only this submission's
			// toast.
			ShadowToast.reset();
			type(f, R.id.editfeedback, t);
			TestSupport.tap(f, R.id.sendfeedback);
			TestSupport.waitFor(() -> ShadowToast.showedToast("提交成功！感谢你的反馈！"));
		}
		// Both entries are stored in submission order, with the + kept.
		assertEquals(Arrays.asList("题目很好 a+b", "希望多些真题"), Store.feedback.get(u.userid));
	}

	@Test
	public void logOutLeavesNoPhotoForTheNextUser() throws Exception {
		Store.Account a = Store.register(TestSupport.phone(1102), "123456", "甲");
		// The first user's avatar is set directly in Store from a placeholder image.
		a.avatar = Files.readAllBytes(Paths.get(Store.DATA + "placeholder.png"));
		login(a.phone, "123456");
		TestSupport.waitFor(() -> User.usericon != null); // main's download is done
		TestSupport.start();
		userabout page = Robolectric.setupActivity(userabout.class);
		// The account page also loads the icon before the logout.
		TestSupport.waitFor(() -> User.usericon != null);
		TestSupport.tap(page, R.id.grzx_cancle);
		HongXinActivity h = Robolectric.buildActivity(HongXinActivity.class, waitNext(page)).setup().get();
		TestSupport.tap(h, R.id.rl_me2);
		// After logout the me tab shows no_pic, not the previous user's photo.
		assertEquals(R.drawable.no_pic, shadowOf(((ImageView) h.findViewById(R.id.touxiang)).getDrawable()).getCreatedFromResId());
		// A second user without an avatar logs in, and the tab must still show no_pic.
		Store.Account b = Store.register(TestSupport.phone(1103), "123456", "乙");
		h = Robolectric.buildActivity(HongXinActivity.class, login(b.phone, "123456")).setup().get();
		TestSupport.waitFor(() -> b.userid.equals(User.userid));
		TestSupport.tap(h, R.id.rl_me2);
		assertEquals(R.drawable.no_pic, shadowOf(((ImageView) h.findViewById(R.id.touxiang)).getDrawable()).getCreatedFromResId());
	}
}
