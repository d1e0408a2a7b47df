package com.example.hongxinxc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import stubserver.BackendServer;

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

	/** Call before a test's first request: loading this class starts the server. */
	public static void start() {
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

	/** A phone number of its own for each test. */
	public static String phone(int n) {
		return String.format("139%08d", n);
	}
}
