/*
 * Lists the user's past exams a page at a time and opens one for review on tap. load() fetches the
 * current page on a worker thread into the json field, then signals handler. handler parses that
 * reply on the main thread, appends rows to items, and tells the list whether more pages remain.
 * onLoadMore moves page forward until it reaches the page count from the server. A progress dialog
 * covers the first fetch.
 */
package com.example.hongxinxc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hongxinxc.User.User;
import com.example.hongxinxc.net.ConnHttp;
import com.example.hongxinxc.net.Urlpath;
import com.example.hongxinxc.record.Recordexamsingle;
import com.example.hongxinxc.view.MyListView;
import com.example.hongxinxcyhkst.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

/**
 * 考试记录：分页列出用户提交过的试卷，点击一条打开该次考试的回顾
 */
public class MyRecord extends Activity implements MyListView.IXListViewListener{
	private MyListView mListView;
	private MyBaseAdapter mAdapter;
	private mydialog dialog;
	/**
	 * Each row is {name, score, review url, formatted start time}. Each new page is appended; rows
	 * are never replaced.
	 */
	private ArrayList<String[]> items = new ArrayList<String[]>();
	/**
	 * Written by the worker thread just before it messages handler, and read only in
	 * handleMessage.
	 */
	private String json = "";
	/**
	 * page is the page last asked for, starting at 1. pages is the total page count from the last
	 * reply.
	 */
	private int page = 1,pages = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myrecord);
		MyApplication.getInstance().addActivity(this);
		ImageButton back = (ImageButton) findViewById(R.id.recordback);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mListView = (MyListView) findViewById(R.id.myrecordListView);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mAdapter = new MyBaseAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Clicks at positions past the loaded rows are ignored.
				if(arg2 >= items.size()){
					return;
				}
				Intent in = new Intent();
				in.setClass(MyRecord.this, Recordexamsingle.class);
				// Index 2 of the row holds the review url.
				in.putExtra("url", items.get(arg2)[2]);
				startActivity(in);
			}
		});
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		View view = getLayoutInflater().inflate(R.layout.dialog1, null);
		dialog = new mydialog(this, width, width, view, R.style.dialog, "正在获取考试记录");
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		load();
	}
	void load(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The address is built from the current page and User.userid at the moment the
				// thread runs.
				ConnHttp conn = new ConnHttp(Urlpath.getHistoryurl()+"&page="+page+"&userid="+User.userid);
				json = conn.getexamconn();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// The dialog is closed on every reply, including failures.
			dialog.cancel();
			// An empty reply is reported as a network failure, and no rows are added.
			if(json.equals("")){
				Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
				return;
			}
			Map<String, String[]> map = Json.jsonexamhistorylist(json);
			// An "error" key from the parser is shown as no data, and the list keeps the rows it
			// already had.
			if(map.containsKey("error")){
				Toast.makeText(getApplicationContext(), "数据为空", Toast.LENGTH_SHORT).show();
				return;
			}
			pages = Integer.parseInt(map.get("pages")[0]);
			String[] exam = map.get("examlist");
			// The parallel arrays are all read at the same index i, so examscore, url and
			// examstarttime are taken to be at least as long as examlist.
			for(int i = 0; i < exam.length; i++){
				items.add(new String[]{exam[i], map.get("examscore")[i], map.get("url")[i],
						Json.getStrTime(map.get("examstarttime")[i])});
			}
			mAdapter.notifyDataSetChanged();
			// Example: if pages is 3 after page 1 loads, the footer stays loadable. Once page
			// reaches 3, noMore is shown instead.
			if(page < pages){
				mListView.stopLoadMore();
			}else{
				mListView.noMore();
			}
		};
	};
	@Override
	public void onRefresh() {
	}
	@Override
	public void onLoadMore() {
		// This also covers a pull before any reply arrives: pages starts at 1, so on page 1 it
		// shows noMore.
		if(page < pages){
			page++;
			load();
		}else{
			mListView.noMore();
		}
	}
	class MyBaseAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		MyBaseAdapter(Context context){
			mInflater = LayoutInflater.from(context);
		}
		public int getCount() {
			return items.size();
		}
		public Object getItem(int position) {
			return items.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated for every position. textView2 shows the score followed by
			// the start time.
			convertView = mInflater.inflate(R.layout.listitem, null);
			TextView tv = (TextView) convertView.findViewById(R.id.textView1);
			TextView time = (TextView) convertView.findViewById(R.id.textView2);
			tv.setText(items.get(position)[0]);
			time.setText("得分："+items.get(position)[1]+"    "+items.get(position)[3]);
			return convertView;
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
