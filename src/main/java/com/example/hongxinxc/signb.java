/*
 * Runs the second registration step: the user sets a password for the phone number passed in the
 * "phone" extra, and both are submitted to the server. The done button checks the two fields,
 * shows a progress dialog and sends the request on a background thread. That thread stores the
 * last reply line in registerResponse and always posts to rehandler. rehandler then parses the
 * reply on the main thread, closes the dialog, and either opens the main screen or shows the
 * failure reason.
 */
package com.example.hongxinxc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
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

public class signb extends Activity {
	private EditText signpasswd1;
	private EditText signpasswd2;
	String userphone;
	String password1, password2;
	private RelativeLayout doneButton;
	/**
	 * A new progress dialog is created on each submit and cancelled by rehandler.
	 */
	mydialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不显示标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.signb);
		MyApplication.getInstance().addActivity(signb.this); // 添加Activity至集合
		Intent in = getIntent();
		
		// Phone number chosen in the previous step.
		userphone = in.getExtras().getString("phone");

		signpasswd1 = (EditText) findViewById(R.id.signpasswd1);
		signpasswd2 = (EditText) findViewById(R.id.signpasswd2);
		
		
		ImageButton im = (ImageButton) findViewById(R.id.signbback);
		im.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) { 
				finish();
			}
		});

		doneButton = (RelativeLayout) findViewById(R.id.done);
		doneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				password1 = signpasswd1.getText().toString();
				password2 = signpasswd2.getText().toString();
				// An empty first password is rejected before the match check; a non-empty first
				// password with a different second one shows a mismatch.
				if (!password1.equals("")) {
					if (password1.equals(password2)) {
						Issign.setIssign("1");
						LayoutInflater factory = getLayoutInflater();// 获得自定义布局 
						final View view = factory.inflate(R.layout.dialog1, null);
						
						dialog = new mydialog(signb.this, view,R.style.dialog,"正在注册 . . .");//创建dialog
						dialog.show();
						// Not cancelable, so the dialog stays until rehandler cancels it.
						dialog.setCancelable(false); 
			            new Thread(new Runnable() {
							@Override
							public void run() {
								// Reset first, so a failed request leaves it empty instead of
								// holding a previous reply.
								registerResponse = "";
								try {   
			            		   // The password and phone are URL-encoded into the query string;
			            		   // the POST body is empty.
			            		   URL url=new URL(Urlpath.getSendsing()+"&userpassword="+URLEncoder.encode(password1, "UTF-8")+"&cellphone=" + URLEncoder.encode(userphone, "UTF-8"));
			            		   			               System.out.println("http://www.exam-site.example/index.php?m=exam&c" +
			            		   "=app&a=register&&userpassword=***&cellphone=" + userphone);
			      	        	  HttpURLConnection urlconn= (HttpURLConnection) url.openConnection();
			      	        	
			      	        	  urlconn.setRequestMethod("POST");
			      	        	  urlconn.setDoInput(true);
			      	        	  urlconn.setDoOutput(true); 
			      	        	  urlconn.setUseCaches(false);
			      	        	  urlconn.setInstanceFollowRedirects(true);

										DataOutputStream output = new DataOutputStream(
												urlconn.getOutputStream());
			      	       // 写入POST参数
			      	        output.writeBytes("");
			      	        output.flush();
			      	        output.close();
			      	        // 获取服务器response数据
			      	        InputStreamReader in=new InputStreamReader(urlconn.getInputStream());
				  			BufferedReader buffer=new BufferedReader(in);
				  			String inputLine=null;
							// Only the last line of the reply is kept.
							while(((inputLine=buffer.readLine())!=null)){
								registerResponse = inputLine;
							}
			      	        System.out.println(registerResponse);
			      	        in.close();
			      	        urlconn.disconnect();
			                  } catch (MalformedURLException e) {
			      			e.printStackTrace();
			      		} catch (IOException e) {
			      			e.printStackTrace();
			      		}
							// Placed outside the try, so the handler runs even when the request
							// throws and the dialog is always closed.
							Message m = rehandler.obtainMessage();
	  			   		    rehandler.sendMessage(m);
						}
					}).start();
					
						
					} else {
						Toast.makeText(signb.this.getApplicationContext(), "密码不一致",
								Toast.LENGTH_SHORT).show();
					}
				} else if (password1.equals("")) {
					Toast.makeText(signb.this.getApplicationContext(), "密码不能为空",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
	}
	/**
	 * An info of "1" sets tip to null and counts as success; otherwise tip becomes the separator
	 * plus the server's tip, e.g. tip "x" gives "注册失败，x". If parsing fails, including on an empty
	 * reply, tip stays "" and the toast is just "注册失败".
	 */
	Handler rehandler = new Handler() {
		public void handleMessage(Message msg) {
		String tip = "";
		try {
			JSONObject j = new JSONObject(registerResponse);
			tip = j.getString("info").equals("1") ? null : "，" + j.getString("tip");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(tip != null){
			dialog.cancel();
			Toast.makeText(getApplicationContext(), "注册失败" + tip, Toast.LENGTH_SHORT).show();
		}else{
			 dialog.cancel();
			 Intent intent = new Intent();
				// On success the main screen opens and a register event is logged before the
				// toast.
				intent.setClass(signb.this, main.class);
				startActivity(intent);
				MobclickAgent.onEvent(signb.this, "register");
			Toast.makeText(getApplicationContext(), "注册成功，请登录", Toast.LENGTH_SHORT).show();
		}
		super.handleMessage(msg);
		}
	};
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

        // Touches not taken by a view hide the soft keyboard; it returns false when nothing has
        // focus, otherwise whether the keyboard was hidden.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
       //  隐藏软键盘
         if (getCurrentFocus() == null) return false;
         return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }
	@Override
	public void onResume() {
        super.onResume();
        // Analytics session tracking, paired with onPause.
        MobclickAgent.onResume(this);
	}
	 
	@Override
	public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
	}
	/**
	 * Last line of the register reply; the send thread writes it before posting to rehandler.
	 */
	String registerResponse = "";
}
