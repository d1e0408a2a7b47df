/*
 * Lets the user pick an area and a year from lists fetched at startup, then pages through the
 * matching exam papers in MyListView. Network calls run on plain threads that store the response
 * string in a field and signal areahandler or listhandler. Those handlers run on the main thread,
 * parse with Areajson or Json, and update the UI; an empty string stands for a failed request.
 * page and pages track paging: the OK button resets to page 1, onLoadMore advances, and
 * listhandler decides whether the footer keeps offering more.
 */
package com.example.hongxinxc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hongxinxc.User.User;
import com.example.hongxinxc.exam.examsingle;
import com.example.hongxinxc.net.ConnHttp;
import com.example.hongxinxc.net.Urlpath;
import com.example.hongxinxc.view.MyListView;
import com.example.hongxinxcyhkst.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

/**
 * 历年真题：选择地区和年份，确定后列出该地区该年份的试卷，免费试卷直接进入考试。
 */
public class linianzhenti extends Activity implements MyListView.IXListViewListener {

	private MyListView xListView;
	private TextView textdiqu, textyear;
	private String[] area, areaid;
	/**
	 * Built from the parallel year and yearid arrays; the year dialog reads labels and ids from it
	 * by index.
	 */
	private ArrayList<year> years = new ArrayList<year>();
	/**
	 * Empty until chosen in the dialogs; the OK button refuses to search while either one is
	 * empty.
	 */
	private String selectareaid = "", selectyearid = "";
	/**
	 * Written by worker threads and read by the handlers after sendEmptyMessage.
	 */
	private String areajson = "", yearjson = "", examlistjson = "";
	private ArrayList<Exam> items = new ArrayList<Exam>();
	private BaseAdapter mAdapter;
	private int page = 1;
	/**
	 * Total page count from the last list response; compared with page to decide when loading
	 * ends.
	 */
	private int pages = 0;
	private mydialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.linianzhenti);
		MyApplication.getInstance().addActivity(this);
		ImageButton back = (ImageButton) findViewById(R.id.lnztback);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		textdiqu = (TextView) findViewById(R.id.textdiqu);
		textyear = (TextView) findViewById(R.id.textyear);
		xListView = (MyListView) findViewById(R.id.xListView);
		xListView.setXListViewListener(this);
		mAdapter = new BaseAdapter() {
			public int getCount() {
				return items.size();
			}

			public Object getItem(int position) {
				return items.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call; convertView is not reused.
				convertView = getLayoutInflater().inflate(R.layout.listitem, null);
				TextView tv = (TextView) convertView.findViewById(R.id.textView1);
				tv.setText(items.get(position).getName());
				tv.setTextSize(16);
				return convertView;
			}
		};
		xListView.setAdapter(mAdapter);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// 免费试卷直接进入考试，收费试卷先提示扣除积分，确定后同样进入
				final Intent in = new Intent();
				in.setClass(linianzhenti.this, examsingle.class);
				in.putExtra("url", items.get(arg2).getUrl());
				in.putExtra("n", -1);
				// Only a point value of exactly "0" counts as free. Any other string asks first,
				// and cancelling starts nothing.
				if (items.get(arg2).getPoint().equals("0")) {
					startActivity(in);
				} else {
					new AlertDialog.Builder(linianzhenti.this).setTitle("提示！")
							.setMessage("该套试卷将扣除" + items.get(arg2).getPoint() + "积分，是否继续？")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface d, int which) {
									startActivity(in);
								}
							}).setNegativeButton("取消", null).show();
				}
			}
		});
		findViewById(R.id.diqu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// area stays null until areahandler parses a successful response, so this dialog
				// cannot open before then.
				if (area == null) {
					Toast.makeText(linianzhenti.this, "地区列表为空", Toast.LENGTH_SHORT).show();
					return;
				}
				new AlertDialog.Builder(linianzhenti.this).setTitle("选择地区")
						.setItems(area, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface d, int which) {
								// area and areaid are parallel, so the chosen index gives both the
								// name and the id.
								selectareaid = areaid[which];
								textdiqu.setText(area[which]);
							}
						}).show();
			}
		});
		findViewById(R.id.year).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (years.size() == 0) {
					Toast.makeText(linianzhenti.this, "年份列表为空", Toast.LENGTH_SHORT).show();
					return;
				}
				// The labels are rebuilt from years each time the dialog opens.
				String[] names = new String[years.size()];
				for (int i = 0; i < names.length; i++) {
					names[i] = years.get(i).getYear();
				}
				new AlertDialog.Builder(linianzhenti.this).setTitle("选择年份")
						.setItems(names, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface d, int which) {
								selectyearid = years.get(which).getYearid();
								textyear.setText(years.get(which).getYear());
							}
						}).show();
			}
		});
		findViewById(R.id.secletok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (selectareaid.equals("") || selectyearid.equals("")) {
					Toast.makeText(linianzhenti.this, "请选择地区和年份", Toast.LENGTH_SHORT).show();
					return;
				}
				// A new search starts over with page 1 and an empty list. setPullLoadEnable(true)
				// also clears any earlier noMore state.
				page = 1;
				items.clear();
				mAdapter.notifyDataSetChanged();
				xListView.setPullLoadEnable(true);
				// listhandler cancels this dialog when the response arrives.
				dialog.show();
				load();
			}
		});
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		View view = getLayoutInflater().inflate(R.layout.dialog1, null);
		// A square loading dialog as wide as the screen; passing null text leaves the layout's own
		// text.
		dialog = new mydialog(this, dm.widthPixels, dm.widthPixels, view, R.style.dialog, null);
		dialog.setCanceledOnTouchOutside(false);
		// Stays up until areahandler runs, and touching outside it does not dismiss it.
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Both lookups run in turn on one thread, and one message is sent after both
				// finish, so the handler sees both results.
				areajson = new ConnHttp(Urlpath.getAreaurl()).getexamconn();
				yearjson = new ConnHttp(Urlpath.getYearurl()).getexamconn();
				areahandler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Created on the main thread, so handleMessage runs there.
	 */
	Handler areahandler = new Handler() {
		public void handleMessage(Message msg) {
			dialog.cancel();
			// Either empty response aborts: area stays null and years stays empty, so both pickers
			// then show their empty-list toast.
			if (areajson.equals("") || yearjson.equals("")) {
				Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
				return;
			}
			Map<String, String[]> m = Areajson.jsonjx(areajson);
			area = m.get("area");
			areaid = m.get("areaid");
			Map<String, String[]> y = Areajson.yearjson(yearjson);
			years.clear();
			// Stops at once when Areajson returns no year array; year and yearid are read at the
			// same index.
			for (int i = 0; y.get("year") != null && i < y.get("year").length; i++) {
				years.add(new year(y.get("year")[i], y.get("yearid")[i]));
			}
		}
	};

	/** 在子线程里请求当前页的试卷列表，结果交给 listhandler */
	private void load() {
		// Built on the calling thread, so the URL captures the page and selections at the moment
		// of the call, with User.userid appended.
		final String url = Urlpath.getExamlisturl() + "&areaid=" + selectareaid + "&yearid=" + selectyearid
				+ "&page=" + page + "&userid=" + User.userid;
		new Thread(new Runnable() {
			@Override
			public void run() {
				examlistjson = new ConnHttp(url).getexamconn();
				listhandler.sendEmptyMessage(0);
			}
		}).start();
	}

	Handler listhandler = new Handler() {
		public void handleMessage(Message msg) {
			dialog.cancel();
			// An empty string means the request failed; stopLoadMore lets the footer be tried
			// again.
			if (examlistjson.equals("")) {
				Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
				xListView.stopLoadMore();
				return;
			}
			Map<String, String[]> exammap = Json.jsonexamlist(examlistjson);
			// A null or error key means no results. The toast appears only for the first page;
			// later pages just end with noMore.
			if (exammap.containsKey("null") || exammap.containsKey("error")) {
				if (page == 1) {
					Toast.makeText(getApplicationContext(), "试题列表为空", Toast.LENGTH_SHORT).show();
				}
				xListView.noMore();
				return;
			}
			String[] examlist = exammap.get("examlist");
			// examid, url, examlist and point are parallel arrays, and each index becomes one
			// Exam.
			for (int i = 0; i < examlist.length; i++) {
				items.add(new Exam(exammap.get("examid")[i], exammap.get("url")[i], examlist[i], exammap.get("point")[i]));
			}
			// pages comes from the first element of the pages array. With pages 3, pages 1 and 2
			// end in stopLoadMore and page 3 ends in noMore.
			pages = Integer.parseInt(exammap.get("pages")[0]);
			mAdapter.notifyDataSetChanged();
			if (page < pages) {
				xListView.stopLoadMore();
			} else {
				xListView.noMore();
			}
		}
	};

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// page advances before the request, so the response is added after the rows already shown.
		page++;
		load();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
