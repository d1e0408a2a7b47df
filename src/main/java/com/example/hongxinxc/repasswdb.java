/*
 * Second step of a password reset: it takes the phone number passed from repasswda and accepts a
 * new password typed twice. A background thread POSTs the URL-encoded phone and password and keeps
 * the last reply line in re. It then signals handler on the UI thread. There the reply is parsed
 * as JSON, and info "1" opens main and closes this screen; any other value shows a failure toast.
 */
package com.example.hongxinxc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.hongxinxc.User.User;
import com.example.hongxinxc.net.Urlpath;
import com.example.hongxinxcyhkst.R;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class repasswdb extends Activity {
	private EditText repasswd1;
	private EditText repasswd2;
	private RelativeLayout redone;
	private ImageButton rebbtn;
	/**
	 * This starting value is replaced by the intent extra in onCreate.
	 */
	String phonenumber = User.userphone;
	String re;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.repasswdb);
		MyApplication.getInstance().addActivity(this);
		
		Intent intent1 = getIntent();
		try {
			// The extra overwrites both this field and the shared User.userphone, and the request
			// below reads User.userphone.
			phonenumber = intent1.getStringExtra("phone");
			User.userphone=phonenumber;
		} catch (Exception e) {

		}
		repasswd1 = (EditText) findViewById(R.id.repasswdtext1);
		rebbtn = (ImageButton) findViewById(R.id.rebback);
		repasswd2 = (EditText) findViewById(R.id.repasswdText2);
		redone = (RelativeLayout) findViewById(R.id.redone);
		redone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				password = repasswd1.getText().toString();
				System.out.println("a=******");
				confirmPassword = repasswd2.getText().toString();
				// Checks run in order: non-empty, at least 6 characters, then equal to the
				// confirmation. For example, "12345" is rejected for length before the two fields
				// are compared.
				if(!password.equals("")){
					if(password.length()>=6){
						if(password.equals(confirmPassword)){
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										// Both values are URL-encoded as UTF-8, so characters such
										// as & or + in the password cannot split the query string.
										URL url = new URL(Urlpath
												.getSendrepasswd() + URLEncoder.encode(User.userphone, "UTF-8")
												+ "&password=" + URLEncoder.encode(password, "UTF-8"));
										// Logs the request with the password masked.
										System.out.println("http://www.school.example/index.php?m=exam&c=app&a=getPassword&cellphone="
												+ User.userphone
												+ "&password=******");
										HttpURLConnection urlconn = (HttpURLConnection) url
												.openConnection();
										urlconn.setRequestMethod("POST");
										urlconn.setDoInput(true);
										urlconn.setDoOutput(true);
										urlconn.setUseCaches(false);
										urlconn.setInstanceFollowRedirects(true);
										// Only the last line of the reply is kept.
										re = "";
										InputStreamReader in = new InputStreamReader(
												urlconn.getInputStream());// 获取返回的值
										BufferedReader buffer = new BufferedReader(
												in);
										String input;
										while ((input = buffer.readLine()) != null)
											re = input;
										in.close();
										urlconn.disconnect();
										// On an IOException no message is sent, so the user sees
										// no result.
										Message m = handler.obtainMessage();
										handler.sendMessage(m);

									} catch (MalformedURLException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}).start();	
						}else {
							Toast.makeText(getApplicationContext(), "密码不一致", Toast.LENGTH_SHORT).show();
						}
						
					}else{
						Toast.makeText(getApplicationContext(), "密码长度不能少于6个字符", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		rebbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish(); // 关闭
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	/**
	 * These are fields, not locals, so the Runnable started by the done button can read password.
	 */
	String password;
	String confirmPassword;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// An unparsable reply, including an empty one, goes to the catch block and shows no
			// toast.
			if (re!=null) {
				JSONObject j;
				try {
					j = new JSONObject(re);
					System.out.println(j.toString());
					// On success the user is sent to main to log in again, and this screen is
					// finished.
					if (j.getString("info").equals("1")) {
						// 修改成功
						Toast.makeText(getApplicationContext(),
								"密码修改成功，请重新登录", Toast.LENGTH_SHORT).show();
						Intent intent=new Intent();
						intent.setClass(repasswdb.this, main.class);
						startActivity(intent);
						repasswdb.this.finish();
					} else {
						Toast.makeText(getApplicationContext(),
								"密码修改失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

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
