/*
 * Lazily created singleton that records exam screens once each. exit() finishes all of them and
 * then forgets them.
 */
package com.example.hongxinxc.exam;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 考试中打开的界面，交卷或退出时一起关闭
 */
public class Examexit {

	private static Examexit instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	public static Examexit getInstance() {
		if (instance == null) {
			instance = new Examexit();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Adding the same screen twice has no effect.
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Cleared so that a later exit does not touch screens already finished.
		activityList.clear();
	}
}
