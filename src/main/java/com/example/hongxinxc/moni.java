/*
 * Lists mock exams page by page and opens the chosen one in examsingle. onStart either blocks the
 * screen with a login prompt when no userid is stored, or, while the list is still empty, fetches
 * page 1 on a worker thread and passes the JSON to areahandler. onLoadMore fetches the next page
 * the same way and passes it to morehandler. Both handlers parse the response into parallel
 * arrays, stage one Exam per row in examitems and move them into items, the list the adapter
 * reads. onLoad compares page with exampages, the server's page count, to decide whether load-more
 * stays open.
 */
package com.example.hongxinxc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hongxinxc.User.User;
import com.example.hongxinxc.exam.examsingle;
import com.example.hongxinxc.net.ConnHttp;
import com.example.hongxinxc.net.Urlpath;
import com.example.hongxinxc.utils.SharedPreferencesUtil;
import com.example.hongxinxc.view.MyListView;
import com.example.hongxinxcyhkst.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class moni extends Activity implements MyListView.IXListViewListener{
	
	/**
	 * Parsed response holding parallel arrays under the keys examlist, url, examid, point and
	 * pages; index i of each array describes the same exam.
	 */
	private Map<String, String[]> exammap = new HashMap<String, String[]>();
	private String[] examid;
	private String[] examurl;
	private String[] examlist;
	private String[] point;
	private String exampages;
	private String examlistjson;
	private String ass;
	private String temp = "";
	private MyListView mListView;
	private Handler mHandler;
	private MyBaseAdapter mAdapter;
	/**
	 * Rows shown by mAdapter; examitems holds one freshly parsed page until geneItems appends it
	 * here.
	 */
	private ArrayList<Exam>items=new ArrayList<Exam>();
	private ArrayList<Exam>examitems=new ArrayList<Exam>();
	/**
	 * Page last requested; starts at 1 and is raised by each load-more before its request is
	 * built.
	 */
	private int page = 1;
	private mydialog dialog;
	private Exam exam;
	/**
	 * Base list address; each request appends &page and &userid to it.
	 */
	private String url=Urlpath.getExammonilisturl();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.monilianxi);
		MyApplication.getInstance().addActivity(this);
		mListView = (MyListView) findViewById(R.id.mListView);
		mListView.setPullLoadEnable(true);
		mAdapter = new MyBaseAdapter(this, items);
		DisplayMetrics dm1 = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm1);
		width1 = dm1.widthPixels; 
		mListView.setXListViewListener(this);
		mHandler = new Handler();
		ImageButton back = (ImageButton) findViewById(R.id.moniback);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		DisplayMetrics dm = new DisplayMetrics();
//		 获取屏幕信息
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels; // 屏幕宽度
		 View view = getLayoutInflater().inflate(R.layout.dialog3, null);
		// Loading dialog sized to the screen width in both directions; every branch of areahandler
		// cancels it once the first response is handled.
		dialog = new mydialog(this, width, width, view,
				R.style.dialog,null);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		// Runs before areahandler attaches the adapter to the list.
		mListView = setListViewHeightBasedOnChildren(mListView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The exam opens with n set to -1: directly for a point cost of "0"; any other value
				// first asks the user to confirm the deduction.
				final Intent in = new Intent();
				in.setClass(moni.this, examsingle.class);
				in.putExtra("url", items.get(arg2).getUrl());
				in.putExtra("n", -1);
				if(items.get(arg2).getPoint().equals("0")){
					startActivity(in);
				}else{
				    new AlertDialog.Builder(moni.this) 
					   .setTitle("提示！")
					   .setMessage("该套试卷将扣除"+items.get(arg2).getPoint()+"积分，是否继续？")
					   .setPositiveButton("确定", new DialogInterface.OnClickListener() {
						   public void onClick(DialogInterface dialog,
								   int which) {
							   // The intent goes through pointhandler, so startActivity runs on
							   // the main thread, where pointhandler was created.
							   new Thread(new Runnable() {
								   @Override
								   public void run() {
									   Message m=new Message();
									   m.obj=in;
									   pointhandler.sendMessage(m);
								   }
							}).start();
						   }
				    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					   @Override
					   public void onClick(DialogInterface dialog, int which) {

					   }
				   }).show();				
				}
			}
			
		});
	}
	@Override
	protected void onStart() {
		super.onStart();
		String userid=SharedPreferencesUtil.read(this, "userid");
		// With no stored userid the dialog can be neither cancelled nor dismissed by touching
		// outside it, so its one button is the only way on: it opens main and closes this screen.
		if(userid.equals("")){
			Dialog dialog = new AlertDialog.Builder(this).setTitle("提醒")
					.setMessage("您还没有登录！").setPositiveButton("立即登录", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Intent in = new Intent();
							in.setClass(moni.this, main.class);
							startActivity(in);
							finish();
						}
					}).show();
			Window window = dialog.getWindow();
			window.getAttributes();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}else if(items.isEmpty()){
			// Runs on onStart until the first page is in, so coming back to this screen does not
			// append the list again. The result goes to areahandler, which runs on the main
			// thread because it was created there.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					ConnHttp listconn = new ConnHttp(url + "&page=" + page+"&userid="+User.userid);
					examlistjson = listconn.getexamconn();
					Message m = areahandler.obtainMessage();
					areahandler.sendMessage(m);
				}
			}).start();
		}
		
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

    /**
     * Handles a load-more response and skips parsing once page has passed the page count. For
     * example, with pages "3" the fourth request leaves the list unchanged and onLoad switches the
     * footer to noMore.
     */
    Handler morehandler = new Handler() {
		public void handleMessage(Message msg) {
			if (page <= Integer.parseInt(exampages)) {
				exammap = Json.jsonexamlist(examlistjson);
				// A failed request or an empty page adds nothing, and the next load-more asks for
				// the same page again.
				if (!exammap.containsKey("examlist")) {
					page--;
					onLoad();
					return;
				}
				examlist = exammap.get("examlist");
				examurl = exammap.get("url");
				examid = exammap.get("examid");
				point = exammap.get("point");
				// The page count is refreshed from every page that parses.
				exampages = exammap.get("pages")[0];
				for (int i = 0; i < examlist.length; i++) {
					exam=new Exam(examid[i],examurl[i],examlist[i],point[i]);
					examitems.add(exam);
				}
				geneItems();
				mAdapter.notifyDataSetChanged();
			}
			onLoad();
			super.handleMessage(msg);
		};
	};
	/**
	 * Handles the first page. An empty response string means the connection failed, and a map with
	 * a "null" key means the list is empty. Otherwise the rows are built and the adapter is
	 * attached here for the first time.
	 */
	Handler areahandler = new Handler() {
		public void handleMessage(Message msg) {
			if(!examlistjson.equals("")){
				exammap = Json.jsonexamlist(examlistjson);
				if (!exammap.containsKey("null")) {
					examlist = exammap.get("examlist");
					examurl = exammap.get("url");
					examid = exammap.get("examid");
					point = exammap.get("point");
					exampages=exammap.get("pages")[0];
					for (int i = 0; i < examlist.length; i++) {
						exam=new Exam(examid[i],examurl[i],examlist[i],point[i]);
						examitems.add(exam);					}
					geneItems();
					mListView.setAdapter(mAdapter);
					dialog.cancel();
					} else {
					dialog.cancel();
					Toast.makeText(getApplicationContext(), "试题列表为空", Toast.LENGTH_SHORT)
							.show();
				}

			}else{
				dialog.cancel();
				Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT)
						.show();
			}
			super.handleMessage(msg);
		};
	};
	
    Handler pointhandler=new Handler(){

		public void handleMessage(Message msg) {
			startActivity((Intent) msg.obj);
		}

		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			return super.sendMessageAtTime(msg, uptimeMillis);
		}
	};

	/**
	 * Appends the staged page to items in order, then empties the staging list so the next page
	 * starts from nothing.
	 */
	private void geneItems() {
		for(int i = 0; i <examitems.size(); i++) {
			items.add(examitems.get(i));
		}
		examitems.clear();
	}
	
	/**
	 * Replaces items with the first examlist.length staged exams; examitems must hold at least
	 * that many, or get throws.
	 */
	private void usergeneItems() {
		items.clear();
		
		for(int i = 0; i < examlist.length; i++) {
			items.add(examitems.get(i));
		}
		examitems.clear();
	}
	

	/**
	 * Keeps load-more open while page is within exampages, e.g. page 2 of 3; once page is past it,
	 * the list shows no more.
	 */
	private void onLoad() {
		if(page<=Integer.parseInt(exampages)){
			mListView.stopLoadMore();
		}else{
			mListView.noMore();
		}
		
	}

	/**
	 * Pull-to-refresh does nothing; the list changes only through onStart and onLoadMore.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Posted with no delay on the main-thread handler, and the request itself then runs on a
		// new thread. page is raised before the URL is built, so the first load-more asks for page
		// 2.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						page++;
						ConnHttp listconn = new ConnHttp(url + "&page="
								+ page+"&userid="+User.userid);
						examlistjson = listconn.getexamconn();
						Message m = morehandler.obtainMessage();
						morehandler.sendMessage(m);
					}
				}).start();
			}
		},0);

	}
	/**
	 * Sizes the list to show every row at once. It adds the measured heights of all rows and one
	 * divider between each pair, e.g. three 100px rows with 2px dividers give 304px, then sets a
	 * 10px margin on each side. Returns the view unchanged when no adapter is attached, and the
	 * cast needs layout params that are MarginLayoutParams.
	 */
	public MyListView setListViewHeightBasedOnChildren(MyListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return listView;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
		mlp.setMargins(10, 10, 10, 10);
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
		return listView;
	}
	/**
	 * Adapter over the shared items list itself, so appending to items and calling
	 * notifyDataSetChanged is enough to show new rows.
	 */
	public class MyBaseAdapter extends BaseAdapter {
	    private Context mContext;  
	    private List<Exam> mdata;
	    private LayoutInflater mInflater;
	    public MyBaseAdapter(Context context,List<Exam> data){
	         mInflater = LayoutInflater.from(context);
	         this.mContext = context;
	         mdata=data;
	    }

	    /**
	     * 获取数量
	     */
	    public int getCount() {
	        return mdata.size();
	    }

	    /**
	     * 获取某一位置的数据
	     */
	    public Object getItem(int position) {
	        // Gives no item back; the click listener reads items by position instead.
	        return null;
	    }

	    /**
	     * 获取唯一标识
	     */
	    public long getItemId(int position) {
	        return position;
	    }

	    /**
	     * 获取视图
	     */
	    @Override
	    public View getView(int position, View convertView,
	            ViewGroup parent) {
	    	
	    	// Inflates a new row on every call instead of reusing convertView; each row shows only
	    	// the exam name at 16sp.
	    	convertView = mInflater.inflate(R.layout.listitem,null);

	    	TextView tv=(TextView) convertView.findViewById(R.id.textView1);
	    	tv.setText(mdata.get(position).getName());
	    	tv.setTextSize(16);
	        return convertView;
	    }
	    
	    
	}

	  float width1 ;
   @Override
   public void onResume() {
   super.onResume();
   // Reports this screen's resume to the Umeng analytics agent; paired with the onPause call
   // below.
   MobclickAgent.onResume(this);
   }
 @Override
 public void onPause() {
  super.onPause();
  MobclickAgent.onPause(this);
  }
 
}
