/*
 * First step of a password reset: the user enters a phone number, asks for a verification code,
 * and then submits the code. Tapping the code button starts two threads. One POSTs the number to
 * the send-message URL, keeps the reply in reyzm and signals issignhandler. The other ticks
 * yzmhandler once a second to run the resend countdown. The next button parses reyzm as JSON and
 * compares the typed code with its "rand" value through yzmverification.isyzm. On a match it opens
 * repasswdb with the phone as the "phone" extra. The countdown fields time, timeout and yzmbtndown
 * are reset together wherever the countdown must stop: success, failed send, back button and back
 * key.
 */
package com.example.hongxinxc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hongxinxc.net.Urlpath;
import com.example.hongxinxcyhkst.R;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class repasswda extends Activity {
	private EditText repasswdphone;
	private EditText repasswdyzm;
	private RelativeLayout reyzmbt;
	private RelativeLayout renext;
	private ImageButton reabtn;
	private String phonenumber = ""; // 获取手机号
	/**
	 * Seconds left in the resend countdown. yzmhandler decrements it once per tick, and every
	 * reset puts it back to 60.
	 */
	int time = 60;
	/**
	 * Written on the UI thread and read by the countdown thread, so it is volatile. Setting it
	 * false ends that thread's loop after its current sleep.
	 */
	private volatile boolean timeout = true;
	private TextView textyzm;
	/**
	 * While false, taps on the code button are ignored, so only one request and one countdown
	 * start per cycle.
	 */
	boolean yzmbtndown = true;// 返回验证码按钮是否可按的状态码
	/**
	 * Set by the request thread to the last line of the server reply. It stays empty until a reply
	 * arrives, and the next button treats empty as "no code yet".
	 */
	String reyzm = ""; // 获取服务器验证码
	private String httpyzm;
	private String signyzm;// 存储输入的验证码

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.repasswda);
		MyApplication.getInstance().addActivity(this);
		repasswdphone = (EditText) findViewById(R.id.repasswdphone);
		repasswdyzm = (EditText) findViewById(R.id.reyzm);
		reyzmbt = (RelativeLayout) findViewById(R.id.reyzmbtn);
		renext = (RelativeLayout) findViewById(R.id.renext);
		reabtn = (ImageButton) findViewById(R.id.reaback);
		textyzm = (TextView) findViewById(R.id.reyzmtext);
		renext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				signyzm=repasswdyzm.getText().toString();
				// An empty reyzm means no reply has come back yet. That case also ends in the
				// "code cannot be empty" toast, not only an empty input.
				if(!reyzm.equals("") && !signyzm.equals("")){
					try {
						JSONObject j=new JSONObject(reyzm);
						if(j.getString("info").equals("1")){// info 为 1 时返回中带有验证码 rand
							httpyzm=j.getString("rand");
							phonenumber = repasswdphone.getText().toString();
							signyzm=repasswdyzm.getText().toString();
							// The field is read again here, so the number is validated as it
							// stands now, which may differ from the one the code was sent to.
							if(PhonenumberVerification.isnumber(phonenumber)){
								if(yzmverification.isyzm(signyzm,httpyzm)){
									// Stopping the countdown before leaving means the screen shows
									// a usable code button if the user returns to it.
									timeout = false;
									time = 60;
									textyzm.setText("获取验证码");
									yzmbtndown = true;
									Intent intent = new Intent();
									intent.setClass(repasswda.this,
											repasswdb.class);
									intent.putExtra("phone", phonenumber);
									startActivity(intent);
								}else{
									Toast.makeText(repasswda.this, "验证码错误", Toast.LENGTH_SHORT).show();
								}
								
							}else {
								Toast.makeText(repasswda.this, "请输入正确的手机号",
										Toast.LENGTH_SHORT).show();
							}
						}else {
							// A tip of "1" marks a failed send. Any other tip is shown as "not
							// registered" unless the number stored at request time is invalid.
							if(j.getString("tip").equals("1")){
								Toast.makeText(getApplicationContext(), "验证码发送失败，请稍后重试", Toast.LENGTH_SHORT).show();
							}else{
								if(!(PhonenumberVerification.isnumber(phonenumber))){
									Toast.makeText(repasswda.this, "请输入正确的手机号",
											Toast.LENGTH_SHORT).show();
								}else {
									Toast.makeText(getApplicationContext(), "该手机号未注册", Toast.LENGTH_SHORT).show();
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
				}

			}
		});

		reabtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				timeout = false;
				time = 60;
				textyzm.setText("获取验证码");
				yzmbtndown = true;
				finish(); // 关闭

			}
		});
		reyzmbt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				phonenumber = repasswdphone.getText().toString();
				if (PhonenumberVerification.isnumber(phonenumber)) {
					// Repeat taps during a running countdown do nothing.
					if (yzmbtndown) {
						timeout = true;
						yzmbtndown = false;
						// Shows the full 60 at once, because the first tick only arrives after one
						// second.
						textyzm.setText(time + "s后重发");

						// 在线程中获取服务器的验证码
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									URL url = new URL(Urlpath.getSendmsm()
											+ phonenumber);
									HttpURLConnection urlconn = (HttpURLConnection) url
											.openConnection();
									urlconn.setRequestMethod("POST");
									urlconn.setDoInput(true);
									urlconn.setDoOutput(true);
									urlconn.setUseCaches(false);
									urlconn.setInstanceFollowRedirects(true);
									// Cleared before reading, so the next button sees no reply
									// while this request is in flight.
									reyzm = "";
									InputStreamReader in = new InputStreamReader(
											urlconn.getInputStream());// 获取返回的值
									BufferedReader buffer = new BufferedReader(
											in);
									String input;
									// Only the final line survives; for a multi-line reply, the
									// earlier lines are overwritten.
									while ((input = buffer.readLine()) != null)
										reyzm = input;
									in.close();
									urlconn.disconnect();
									// The handler was created on the UI thread, so the reply is
									// handled there. On an IOException no message is sent and the
									// countdown simply runs out.
									Message m = issignhandler
											.obtainMessage();
									issignhandler.sendMessage(m);

								} catch (MalformedURLException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}).start();

						// 发送验证码提示倒计时
						new Thread(new Runnable() {
							@Override
							public void run() {
								// One more message is sent after the loop ends. That extra tick
								// makes yzmhandler see timeout false and restore the button.
								// Trace: the 59th tick brings time to 1 and clears timeout. The
								// loop exits, and the final tick takes time to 0, which triggers
								// the reset to 60.
								while (timeout) {
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										break;
									}
									Message m = yzmhandler.obtainMessage();
									yzmhandler.sendMessage(m);
								}
								yzmhandler.sendMessage(yzmhandler.obtainMessage());
							}
						}).start();

					}
				} else {
					Toast.makeText(repasswda.this, "请输入正确的手机号",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			timeout = false;
			time = 60;
			textyzm.setText("获取验证码");
			yzmbtndown = true;
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	/**
	 * A touch that reaches the activity hides the soft keyboard. It returns false when no view has
	 * focus.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() == null) return false;
		return imm.hideSoftInputFromWindow(repasswda.this.getCurrentFocus()
				.getWindowToken(), 0);
	}

	// 处理发送验证码请求的返回结果
	Handler issignhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				JSONObject j=new JSONObject(reyzm);
				if(!j.getString("info").equals("1")){
					if(j.getString("tip").equals("1")){
						new AlertDialog.Builder(repasswda.this)
						.setMessage("验证码发送失败，请重试！")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface arg0,
											int arg1) {
									}
								}).show();
						timeout = false;
						time = 60;
						textyzm.setText("获取验证码");
						yzmbtndown = true;
					}else {
						new AlertDialog.Builder(repasswda.this)
						.setTitle("提示")
						.setMessage(j.getString("tip"))
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface arg0,
											int arg1) {
									}
								}).show();
						timeout = false;
						time = 60;
						textyzm.setText("获取验证码");
						yzmbtndown = true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			}
	};

	// 显示发送验证码倒计时
	Handler yzmhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each tick decrements first. Any tick that finds time at 0 or timeout false resets
			// the countdown, so an early stop also restores the button on the next tick.
			time--;
			if (time > 0 && timeout) {
				textyzm.setText(time + "s后重发");
				if (time == 1) {
					timeout = false;
				}

			} else {
				time = 60;
				textyzm.setText("获取验证码");
				yzmbtndown = true;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking is paired with onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
