/*
 * Process-wide application object. It sets up the image loader once and keeps a list of activities
 * that exit() can finish together.
 */
package com.example.hongxinxc;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：初始化图片加载器，记录打开的界面以便一起退出
 */
public class MyApplication extends Application {

	/**
	 * Set in onCreate; getInstance returns null before that.
	 */
	private static MyApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public void addActivity(Activity activity) {
		// Adding the same activity twice has no effect.
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Cleared after finishing, so a later exit does not finish the same activities again.
		activityList.clear();
	}
}
