package com.example.hongxinxc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.hongxinxc.User.User;
import com.example.hongxinxc.utils.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.BackendServer;
import stubserver.Store;

/**
 * Starts the backend stand-in for the tests and waits for the app's request threads.
 */
public class TestSupport {

	static {
		try {
			BackendServer.start();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The screens this test opened; end() closes them. */
	private static final List<Activity> opened = new ArrayList<>();
	private static Application watched;

	/** Call in @Before: loading this class starts the server; no one is logged in. */
	public static void start() {
		Application app = RuntimeEnvironment.getApplication();
		if (app != watched) {
			watched = app;
			opened.clear();
			app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				public void onActivityCreated(Activity a, Bundle b) { opened.add(a); }
				public void onActivityStarted(Activity a) {}
				public void onActivityResumed(Activity a) {}
				public void onActivityPaused(Activity a) {}
				public void onActivityStopped(Activity a) {}
				public void onActivitySaveInstanceState(Activity a, Bundle b) {}
				public void onActivityDestroyed(Activity a) {}
			});
		}
		User.userid = User.username = User.userphone = User.nickname = User.email = User.usericonsrc = "";
		User.single = User.multiply = User.judge = User.answer = User.messagetotal = "0";
		User.usericon = null;
		User.news = null;
	}

	/**
	 * Call in @After: takes the test's screens off the window and destroys them, so their timer
	 * threads stop and a late tick or reply lays out nothing while the next test starts.
	 */
	public static void end() {
		for (Activity a : opened) {
			View decor = a.getWindow().getDecorView();
			if (decor.isAttachedToWindow()) {
				a.getWindowManager().removeViewImmediate(decor);
			}
			if (!a.isDestroyed()) {
				new Instrumentation().callActivityOnDestroy(a);
			}
		}
		opened.clear();
	}

	/** Registers a user on the server and leaves the login state that main's login leaves. */
	public static Store.Account login(int n) {
		Store.Account a = Store.register(phone(n), "123456", "考生" + n);
		User.userid = a.userid;
		User.userphone = a.phone;
		User.nickname = a.nickname;
		SharedPreferencesUtil.write(RuntimeEnvironment.getApplication(), "userid", a.userid);
		return a;
	}

	/** Idles the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits until the TextView shows the part. */
	public static void waitText(Activity a, int id, String part) {
		waitFor(() -> text(a, id).contains(part));
	}

	/** Clicks the view and runs what the click posted. */
	public static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A phone number of its own for each test. */
	public static String phone(int n) {
		return String.format("139%08d", n);
	}
}
