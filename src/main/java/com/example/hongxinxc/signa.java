/*
 * Runs the first registration step: the user enters a phone number, asks the server for a
 * verification code, and types it back before moving on to the password screen. Tapping the code
 * button starts two background threads, one posting the number to the server and one ticking once
 * a second. Both report back through Handlers, so UI changes happen on the main thread. The raw
 * server reply is kept in reyzm, which both the send-result handler and the next button parse as
 * JSON. The countdown state (time, timeout, yzmbtndown) is shared by the click listener, both
 * threads, both handlers and the back key.
 */
package com.example.hongxinxc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hongxinxc.net.Urlpath;
import com.example.hongxinxcyhkst.R;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 获取验证码，输入验证码进行注册
 * 
 */
public class signa extends Activity {
	private EditText signPhone;
	private RelativeLayout signyzmbtn;
	private EditText yzm;
	private String httpyzm;
	private String signyzm;
	private TextView textyzm;
	private String phonenumber = "";
	/**
	 * Seconds left on the resend countdown, shown on textyzm; yzmhandler lowers it once per tick
	 * and sets it back to 60 when the countdown ends.
	 */
	int time = 60;
	/**
	 * Keeps the ticking thread looping; it is volatile because that thread reads it while the UI
	 * thread clears it.
	 */
	private volatile boolean timeout = true;

	/**
	 * True while the code button may start a new request. It is cleared on each request and set
	 * again whenever the countdown resets, so taps during a countdown are ignored.
	 */
	boolean yzmbtndown = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不显示标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.signa);
		MyApplication.getInstance().addActivity(signa.this); // 添加Activity至集合
		signPhone = (EditText) findViewById(R.id.signphone);
		signyzmbtn = (RelativeLayout) findViewById(R.id.signyzm);

		yzm = (EditText) findViewById(R.id.yzm);
		textyzm = (TextView) findViewById(R.id.textyzm);
		ImageButton im = (ImageButton) findViewById(R.id.signaback);// 返回
		im.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		signyzmbtn.setOnClickListener(new OnClickListener() {// 获取验证码
			@Override
			public void onClick(View arg0) {
				// 倒计时部分
				phonenumber = signPhone.getText().toString();
				if (phonenumber.equals("") || phonenumber == null) {
					Toast.makeText(signa.this, "请输入正确的手机号", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (yzmbtndown) {

						// Order matters: timeout must be true before the ticking thread starts, or
						// its loop would exit at once and reset the button.
						timeout = true;
						yzmbtndown = false;
						textyzm.setText(time + "s后重发");
						// 获取验证码部分
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									// The phone number is URL-encoded and appended to the
									// send-code path; the POST body itself is written empty.
									String path = Urlpath.getSendsingmsm()
											+ URLEncoder.encode(phonenumber, "UTF-8");

									URL url = new URL(path);
									HttpURLConnection urlconn = (HttpURLConnection) url
											.openConnection();

									urlconn.setRequestMethod("POST");
									urlconn.setDoInput(true);
									urlconn.setDoOutput(true);
									urlconn.setUseCaches(false);
									urlconn.setInstanceFollowRedirects(true);

									DataOutputStream output = new DataOutputStream(
											urlconn.getOutputStream());
									System.out.println(phonenumber);
									output.writeBytes("");
									// 刷新缓存
									output.flush();
									// 关闭流
									output.close();
									// Cleared only after the request is sent, so if connecting or
									// writing throws, the previous reply is kept.
									reyzm = "";
									InputStreamReader in = new InputStreamReader(
											urlconn.getInputStream());
									BufferedReader buffer = new BufferedReader(
											in);
									String inputLine = null;
									// Each line overwrites reyzm, so only the last line of the
									// reply is kept and later parsed as JSON.
									while (((inputLine = buffer.readLine()) != null)) {
										reyzm = inputLine;
									}
									in.close();
									urlconn.disconnect();
									// Posted only after a full read; if an IOException is thrown,
									// no message is sent and the countdown simply runs on.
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

						// Ticks once a second while timeout holds, then sends one final message
						// after the loop; that message finds timeout false and resets the button.
						// An interrupt also ends the loop early and leads to the same reset.
						new Thread(new Runnable() {

							@Override
							public void run() {
								// 每秒通知一次倒计时
								while (timeout) {
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										break;
									}
									Message m = yzmhandler.obtainMessage();
									yzmhandler.sendMessage(m);
								}
								// 倒计时结束后复位按钮
								yzmhandler.sendMessage(yzmhandler.obtainMessage());
							}
						}).start();
					}
				}
			}
		});

		RelativeLayout signnext = (RelativeLayout) findViewById(R.id.signnext);
		signnext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				signyzm = yzm.getText().toString();
				// An empty reyzm (no code requested yet, or the request failed before reading) or
				// an empty typed code is reported as a wrong code.
				phonenumber = signPhone.getText().toString();
				// reyzm为获取验证码的返回结果
				// 获取验证码不成功
				if (reyzm.equals("") || signyzm.equals("")) {
					Toast.makeText(getApplicationContext(), "验证码错误",
							Toast.LENGTH_SHORT).show();
				} else {
					JSONObject j;
					try {
						j = new JSONObject(reyzm);
						// An info of "1" means the code was sent and rand holds it; the typed code
						// is compared ignoring case, e.g. "a1b2" matches "A1B2".
						if (j.getString("info").equals("1")) {
							httpyzm = j.getString("rand");
							phonenumber = signPhone.getText().toString();
							System.out.println(httpyzm);
							signyzm = yzm.getText().toString();
							System.out.println(signyzm);
							if (PhonenumberVerification.isnumber(phonenumber)) {
								if (yzmverification.isyzm(signyzm, httpyzm)) {
									// On a match the countdown is stopped and the button
									// re-enabled before the password screen opens with the number
									// as the "phone" extra.
									timeout = false;
									time = 30;
									textyzm.setText("获取验证码");
									yzmbtndown = true;
									Intent intent = new Intent();
									intent.setClass(signa.this, signb.class);
									Bundle data = new Bundle();
									data.putString("phone", phonenumber);
									intent.putExtras(data);
									startActivity(intent);
								} else {
									Toast.makeText(signa.this, "验证码错误",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(signa.this, "请输入正确的手机号",
										Toast.LENGTH_SHORT).show();
							}
						}else if(j.getString("tip").equals("1")){
							Toast.makeText(getApplicationContext(), "验证码发送失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}else if(!PhonenumberVerification.isnumber(phonenumber)){
							Toast.makeText(signa.this, "请输入正确的手机号",
									Toast.LENGTH_SHORT).show();
						}
						else{
							Toast.makeText(getApplicationContext(), "手机号已被注册", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Runs on the main thread after the send thread has filled reyzm. On success it shows a toast;
	 * otherwise it shows a dialog and cancels the countdown so the user can request again.
	 */
	Handler issignhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			JSONObject j;
			try {
				j = new JSONObject(reyzm);
				System.out.println(j.toString());
				if (j.getString("info").equals("1")) {
					Toast.makeText(signa.this, "验证码发送成功", Toast.LENGTH_SHORT)
							.show();
				}else if (j.getString("tip").equals("1")) {
					new AlertDialog.Builder(signa.this).setMessage("验证码发送失败，请重试！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						  @Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						  }).show();
					// Clearing timeout stops the ticking thread. Its final message then lowers
					// time to 59, sees timeout false and resets it to 60, so the button ends up
					// reset either way.
					timeout = false;
					time = 60;
					textyzm.setText("获取验证码");
					yzmbtndown = true;
				} else {
					// Any other reply shows the server's tip text as the dialog message.
					new AlertDialog.Builder(signa.this).setTitle("提示")
							.setMessage(j.getString("tip"))
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
	
								}
							}).show();
					timeout = false;
					time = 60;
					textyzm.setText("获取验证码");
					yzmbtndown = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Called once per second by the ticking thread. Starting from 60, the label reads 59s, 58s and
	 * so on. At time 1, timeout is cleared and the loop exits; the extra message takes time to 0,
	 * which resets the label, time and button.
	 */
	Handler yzmhandler = new Handler() {
		public void handleMessage(Message msg) {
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// Back resets the countdown state, which also stops the ticking thread, then closes the
		// screen and returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			timeout = false;
			time = 60;
			textyzm.setText("获取验证码");
			yzmbtndown = true;
			finish();
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items.
		return true;
	}

	@Override
	public void onResume() {
        super.onResume();
        // Session tracking for the analytics agent, paired with onPause.
        MobclickAgent.onResume(this);
	}
	 
	@Override
	public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
	}
	/**
	 * Last line of the send-code reply; the send thread writes it, and the main thread reads it
	 * after issignhandler's message or later from the next button.
	 */
	String reyzm = "";

}
