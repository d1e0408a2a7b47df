/*
 * Shows four collection categories, single, multiply, judge and answer, with the counts held in
 * User's static fields. Each tile opens its own collect activity unless its count is exactly "0",
 * in which case an alert says nothing has been collected. Each time the screen starts, onStart
 * checks the stored userid. If it is empty, a dialog that can't be dismissed sends the user to
 * main and finishes this screen. onResume and onPause forward to the analytics agent.
 */
package com.example.hongxinxc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hongxinxc.User.User;
import com.example.hongxinxc.collect.answercollect;
import com.example.hongxinxc.collect.judgecollect;
import com.example.hongxinxc.collect.multiplycollect;
import com.example.hongxinxc.collect.singlecollect;
import com.example.hongxinxc.utils.SharedPreferencesUtil;
import com.example.hongxinxcyhkst.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MyCollection extends Activity {
	private mydialog dialog,d;
	ImageButton back;
	LinearLayout dxcollect,pdcollect,danxuancollect,wdcollect;
	TextView judgesum,singlesum,multiplysum,answer;
	Map<String,String[]> singlemap = new HashMap<String,String[]>();
	String singlejson="";
	private Map<String, String> srcmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mycollection);
		MyApplication.getInstance().addActivity(this);
		// init must run before the listeners are attached, because it assigns the views they are
		// set on.
		init();
		final View v2 = getLayoutInflater().inflate(R.layout.dialog2, null);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		dialog = new mydialog(this, width, width, v2, R.style.dialog,null);
		// The dialog is shown and then cancelled at once, so it isn't visible when the screen
		// appears.
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.cancel();
		back.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MyCollection.this.finish();
					}
				});
		danxuancollect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the exact string "0" blocks; any other value, including an empty one, opens
				// singlecollect.
				if(User.single.equals("0")){
					mydialog();
				}else{
					Intent in = new Intent();
					in.setClass(MyCollection.this,singlecollect.class);
					MyCollection.this.startActivity(in);
				}
			}
		});
		dxcollect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(User.multiply.equals("0")){
					mydialog();
				}else{
					Intent in = new Intent();
					in.setClass(MyCollection.this,multiplycollect.class);
					MyCollection.this.startActivity(in);
				}
			}
		});
		pdcollect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(User.judge.equals("0")){
					mydialog();
				}else{
					Intent in = new Intent();
					in.setClass(MyCollection.this,judgecollect.class);
					MyCollection.this.startActivity(in);
				}
			}
		});
		wdcollect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(User.answer.equals("0")){
					mydialog();
				}else{
					Intent in = new Intent();
					in.setClass(MyCollection.this,answercollect.class);
					MyCollection.this.startActivity(in);
				}
			}
		});
	}
	/**
	 * Counts are written only here, once from onCreate, so they are not refreshed on return from a
	 * collect screen. For example, User.single "12" shows as "共  12 题".
	 */
	void init(){
		back = (ImageButton) findViewById(R.id.collectback);
		danxuancollect=(LinearLayout) findViewById(R.id.danxuancollect);
		dxcollect=(LinearLayout) findViewById(R.id.dxcollect);
		pdcollect=(LinearLayout) findViewById(R.id.pdcollect);
		wdcollect=(LinearLayout) findViewById(R.id.wdcollect);
		judgesum=(TextView) findViewById(R.id.judgesum);
		singlesum=(TextView) findViewById(R.id.singlesum);
		multiplysum=(TextView) findViewById(R.id.multiplysum);
		answer=(TextView) findViewById(R.id.answersum);
		singlesum.setText("共  "+User.single+" 题");
		judgesum.setText("共  "+User.judge+" 题");
		multiplysum.setText("共  "+User.multiply+" 题");
		answer.setText("共  "+User.answer+" 题");
	}
	/**
	 * The button does nothing beyond the dialog's own dismissal.
	 */
	void mydialog(){
		new AlertDialog.Builder(MyCollection.this).setTitle("提示")
				.setMessage("你还没有收藏")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the screen becomes visible, so the login check repeats after
		// every return.
		String userid = SharedPreferencesUtil.read(this,"userid");
		if(userid.equals("")){
			Dialog dialog = new AlertDialog.Builder(this)
					.setTitle("提醒")
					.setMessage("您还没有登录！")
					.setPositiveButton("立即登录", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							Intent in =new Intent();
							in.setClass(MyCollection.this, main.class);
							startActivity(in);
							// Finishing here means the back key from main doesn't return to this
							// logged-out screen.
							finish();
						}
					}).show();
			Window window = dialog.getWindow();
			window.getAttributes();
			// Together with setCancelable(false), this blocks outside touches and the back key, so
			// the login button is the only way to close the dialog.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}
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
