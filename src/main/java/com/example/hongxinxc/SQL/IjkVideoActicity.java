/*
 * Plays one video in a VideoView with the system media controls. intentTo packs the orientation,
 * source type, value and autoplay flag as extras. onCreate reads them back, builds the path, and
 * starts playback only when asked. Playback pauses when the screen leaves the foreground.
 */
package com.example.hongxinxc.SQL;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

import com.example.hongxinxcyhkst.R;

/**
 * 播放一个视频：按 vid 取视频地址，放进 VideoView（播放器的替身）
 */
public class IjkVideoActicity extends Activity {
	/** 视频文件的地址，后面接 vid */
	public static final String VIDEO = "http://www.learnapp.example/video/";

	/**
	 * Passed by name. Any value other than "portrait", including a missing extra, gives landscape.
	 */
	public enum PlayMode {
		portrait, landscape
	}

	/**
	 * vid turns the value into a file name under VIDEO; url uses the value as the full address.
	 */
	public enum PlayType {
		vid, url
	}

	private VideoView videoview;

	public static void intentTo(Context context, PlayMode playMode, PlayType playType, String value, boolean startNow) {
		Intent intent = new Intent(context, IjkVideoActicity.class);
		intent.putExtra("playMode", playMode.name());
		intent.putExtra("playType", playType.name());
		intent.putExtra("value", value);
		intent.putExtra("startNow", startNow);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_small);
		Intent intent = getIntent();
		setRequestedOrientation(PlayMode.portrait.name().equals(intent.getStringExtra("playMode"))
				? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		String value = intent.getStringExtra("value");
		// Example: type vid with value "abc" plays VIDEO + "abc.mp4".
		String path = PlayType.vid.name().equals(intent.getStringExtra("playType")) ? VIDEO + value + ".mp4" : value;
		videoview = (VideoView) findViewById(R.id.videoview);
		videoview.setMediaController(new MediaController(this));
		videoview.setVideoURI(Uri.parse(path));
		// Without startNow, the video waits for the controller's play button.
		if (intent.getBooleanExtra("startNow", false)) {
			videoview.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		videoview.pause();
	}
}
