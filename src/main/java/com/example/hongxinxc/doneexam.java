/*
 * Shows the result of a finished exam. onCreate parses the "sendre" intent extra as JSON and takes
 * the full-marks and earned-score strings from its "examhistory" object. It then binds the two
 * TextViews and starts a Handler loop that animates the earned score upward. The handler reads
 * score and ehscore on every message, so json must run before the first message is sent.
 */
package com.example.hongxinxc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hongxinxcyhkst.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class doneexam extends Activity {

	/**
	 * Whole points counted so far; as an int it can step past a fractional ehscore.
	 */
	int shown = 0;
	TextView scoretext;
	String ehscore;
	String score;
	Thread thread;
	LinearLayout container;

	TextView myScoreText;
	/**
	 * Set to false when the count stops.
	 */
	boolean counting = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//去掉Activity的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);     
		
		setContentView(R.layout.doneexam);
		MyApplication.getInstance().addActivity(doneexam.this);
		
		json(getIntent().getStringExtra("sendre"));
		

		init();
		
		// The first tick comes after 15 ms, and each later tick re-posts itself.
		handler.sendEmptyMessageDelayed(0, 15);
	}

	void init() {
	
		myScoreText = (TextView) findViewById(R.id.myscore);
		scoretext = (TextView) findViewById(R.id.score);
		
	}

	// Counts the displayed score up by one every 10 ms until it reaches ehscore
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			System.out.println(Double.parseDouble(ehscore));

			scoretext.setText("满分：" + score);

			// shown counts up by whole points; the step that reaches or passes ehscore shows
			// ehscore itself, so "87.5" ends as 87.5.
			if (shown < Double.parseDouble(ehscore)) {

				shown = shown + 1;
				myScoreText.setText(shown < Double.parseDouble(ehscore) ? "" + shown : ehscore);

					handler.sendEmptyMessageDelayed(0, 10);

			} else {

				// The loop ends here because no further message is posted.
				counting = false;
			}

			super.handleMessage(msg);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back opens secned and returns without calling super, so the default back handling does
		// not run for this key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(doneexam.this, secned.class));
			return false;

		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * On a JSONException the stack trace is printed and score and ehscore keep their earlier
	 * values, which are null on the first call.
	 */
	void json(String json){

		 JSONObject j;
		try {
			System.out.println(json);
			j = new JSONObject(json);

			JSONObject jj = j.getJSONObject("examhistory");

			System.out.println(jj.toString());
			score = jj.getString("score");
			ehscore = jj.getString("ehscore");

			System.out.println(j.toString());
			System.out.println("+++++++++++++++++++++++++++++++++++++++++++++++++++");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
