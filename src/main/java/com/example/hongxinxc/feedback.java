/*
 * Collects free-text feedback and posts it with the user id to the feedback API on a background
 * thread. The thread stores the reply in response and posts an empty message to handler, which
 * shows a success toast, or, if the reply is empty, a dialog offering to send again. An empty box
 * is refused with a prompt, and touching the screen hides the soft keyboard.
 */
package com.example.hongxinxc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.hongxinxc.User.User;
import com.example.hongxinxc.https.HTTPConstants;
import com.example.hongxinxc.net.ConnHttp;
import com.example.hongxinxcyhkst.R;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class feedback extends Activity {
	/**
	 * Snapshot of the box taken in send, read by the network thread.
	 */
	String userfeedback = "";
	ImageButton back;
	EditText edit;
	RelativeLayout send;
	/**
	 * Reply body; empty is treated as a failed submission.
	 */
	String response = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);
		MyApplication.getInstance().addActivity(this);
		init();
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only an exact empty string is refused; text of just spaces is sent.
				if (edit.getText().toString().equals("")) {
					new AlertDialog.Builder(feedback.this)
							.setIcon(R.drawable.aa)
							.setTitle("提醒")
							.setMessage("请写下您的宝贵意见")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
										}
									}).show();
				} else {
					send();
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	void init() {
		back = (ImageButton) findViewById(R.id.feedbackback);
		edit = (EditText) findViewById(R.id.editfeedback);
		send = (RelativeLayout) findViewById(R.id.sendfeedback);
	}

	void send() {
		// Taken on the main thread before the thread starts, so the thread never reads the
		// EditText.
		userfeedback = edit.getText().toString();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Body is form-encoded: uid plus content URL-encoded as UTF-8, so characters
					// such as "&" and "=" in the text do not break the fields.
					response = new ConnHttp(HTTPConstants.API_FEEDBACK).send("uid=" + User.userid
							+ "&content=" + URLEncoder.encode(userfeedback, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Message handlemessage = new Message();
				handler.sendMessage(handlemessage);
			}
		}).start();
	}

	/**
	 * Created on the main thread, so it can show toasts and dialogs for the thread's result.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (!response.equals("")) {
				Toast t = Toast.makeText(getApplicationContext(), "提交成功！感谢你的反馈！",
						Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
			} else {
				new AlertDialog.Builder(feedback.this).setTitle("提示")
						.setMessage("抱歉！您的反馈提交失败，是否重新提交？")
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {

							}
						})
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Retry calls send again, which reads the box's current text
								// rather than the text that failed.
								send();
							}
						}).show();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the shared main menu and returns true so it is shown.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch outside a view hides the keyboard of the focused view; with nothing focused it
		// returns false.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (getCurrentFocus() == null) return false;
		return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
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
}
