/*
 * Shows one message. onCreate reads the id from the intent, shows a loading dialog and requests
 * the message on a worker thread. Handler h then closes the dialog on the main thread and fills in
 * the title, time and body. The text shown comes from User.news, which the list screen sets before
 * starting this one; the response is only printed and parsed.
 */
package com.example.hongxinxc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.hongxinxc.User.User;
import com.example.hongxinxc.net.ConnHttp;
import com.example.hongxinxc.net.Urlpath;
import com.example.hongxinxcyhkst.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class news extends Activity{
	mydialog dialog;
	TextView news,newsti,time;
	String id;
	Handler h=new Handler(){
		// Cancels the dialog for any message, but only message 1 fills the views.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dialog.cancel();
			switch (msg.what) {
			case 1:
				newsti.setText(User.news.getSubject());
				newsti.getPaint().setFakeBoldText(true);
				time.setText(User.news.getInputtime());
				news.setText(User.news.getContent());
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news);
		MyApplication.getInstance().addActivity(this);
		ImageButton back=(ImageButton)findViewById(R.id.newsback);
		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			}
			
		});
		id=getIntent().getStringExtra("id");
		View view = getLayoutInflater().inflate(R.layout.dialog1, null);
		// Must run before the thread starts, since h uses the views it looks up.
		init();
		DisplayMetrics dm=new DisplayMetrics();
		//获取屏幕信息
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width=dm.widthPixels;                  //屏幕宽度
		dialog = new mydialog(this, width, width, view,
					R.style.dialog, "正在获取最新消息");
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				ConnHttp conn=new ConnHttp(Urlpath.getNewsurl()+"&id="+id+"&userid="+User.userid);
				System.out.println(Urlpath.getNewsurl()+"&id="+id+"&userid="+User.userid);
				System.out.println(conn.getexamconn());
				try {
					new JSONObject(conn.getexamconn());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				h.sendEmptyMessage(1);
			}
		}).start();
	}
	void init(){
		news=(TextView)this.findViewById(R.id.news);
		newsti=(TextView)this.findViewById(R.id.newsti);
		time=(TextView)this.findViewById(R.id.time);
	}
	/**
	 * Returning false keeps the options menu from being shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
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
