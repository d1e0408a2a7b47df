package com.umeng.fb;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng feedback SDK, which is not served: there is no feedback service to
 * reach, so it only logs the calls.
 */
public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	public void sync() {
		Log.i("FeedbackAgent", "sync");
	}
}
