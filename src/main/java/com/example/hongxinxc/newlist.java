/*
 * Shows the user's message list page by page and opens a tapped message in news. Each onStart
 * resets page to 1 and fetches it on a worker thread. The response reaches handler h as message 1
 * when non-empty or 2 when empty, and load-more responses arrive as message 3. Case 1 replaces the
 * rows and case 3 appends them, both staged through newslist. onLoad compares page with the page
 * count carried by the first row. A tapped message is passed on both through the static User.news
 * and by its id.
 */
package com.example.hongxinxc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.example.hongxinxc.net.ConnHttp;
import com.example.hongxinxc.net.Urlpath;
import com.example.hongxinxc.utils.SharedPreferencesUtil;
import com.example.hongxinxc.view.MyListView;
import com.example.hongxinxcyhkst.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class newlist extends Activity implements MyListView.IXListViewListener{
	private MyListView mListView;
	private Handler mHandler;
	private MyBaseAdapter mAdapter;
	/**
	 * Loading dialog shown in onCreate and cancelled by every branch of h.
	 */
	mydialog dialog;
	private TextView tv;
	/**
	 * Holds one parsed page until appendItems moves it into items.
	 */
	List<mynews> newslist=new ArrayList<mynews>();
	String json="";
	/**
	 * Page last requested; reset to 1 on each onStart and raised by each load-more.
	 */
	int page=1;
	private ArrayList<mynews>items=new ArrayList<mynews>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newlist);
		MyApplication.getInstance().addActivity(this);
		ImageButton back=(ImageButton)findViewById(R.id.newlistback);
		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			}
			
		});
		mHandler = new Handler();
		mListView = (MyListView) findViewById(R.id.newListView);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mAdapter = new MyBaseAdapter(this, items);
		View view = getLayoutInflater().inflate(R.layout.dialog1, null);
		 
		DisplayMetrics dm=new DisplayMetrics();
		//获取屏幕信息
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width=dm.widthPixels;                  //屏幕宽度
		dialog = new mydialog(this, width, width, view,
					R.style.dialog, "正在获取消息列表");
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		mListView = setListViewHeightBasedOnChildren(mListView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
					Intent in=new Intent();
					in.setClass(newlist.this, news.class);
					// The chosen message is stored in User.news, which news reads to fill its
					// views. The title turns grey at once, the colour the adapter uses for a
					// lookstatus other than "0".
					User.news=(mynews)items.get(arg2);
					in.putExtra("id", items.get(arg2).getId());
					startActivity(in);
					((TextView)arg1.findViewById(R.id.textView1)).setTextColor(Color.GRAY);
			}
		});
	}
	@Override
	protected void onStart() {
		super.onStart();
		String userid=SharedPreferencesUtil.read(this, "userid");
		if(userid.equals("")){
			Dialog dialog = new AlertDialog.Builder(this).setTitle("提醒")
					.setMessage("您还没有登录！").setPositiveButton("立即登录", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Intent in = new Intent();
							in.setClass(newlist.this, main.class);
							startActivity(in);
							finish();
						}
					}).show();
			Window window = dialog.getWindow();
			window.getAttributes();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}else{
			// Reset so each return to this screen reloads from the first page, which case 1 then
			// uses to replace the rows rather than append to them.
			page=1;
			new Thread(new Runnable() {

				@Override
				public void run() {
					ConnHttp conn=new ConnHttp(Urlpath.getNewlisturl()+"&page="+page+"&userid="+User.userid);
					json=conn.getexamconn();
					if(!"".equals(json)){
						h.sendEmptyMessage(1);
					}else{
						h.sendEmptyMessage(2);
					}
				}
			}).start();
		}
	
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
    /**
     * Moves the staged page to the end of items and empties newslist.
     */
    private void appendItems() {
    	for(int i = 0; i <newslist.size(); i++) {
			items.add(newslist.get(i));
			System.out.println(items.size());
		}
		newslist.clear();
	}
	
	/**
	 * Same move as appendItems, but items is cleared first, so a reload replaces the whole list.
	 */
	private void replaceItems() {
		items.clear();
		
		for(int i = 0; i < newslist.size(); i++) {
			items.add(newslist.get(i));
		}
		newslist.clear();
	}
	
    private void onLoad() {
		// Load-more stays open while page is below the server's page count.
		if(!items.isEmpty()&&page<Integer.parseInt(items.get(0).getPages())){
			mListView.stopLoadMore();
		}else{
			mListView.noMore();
		}
		
	}

	@Override
	public void onRefresh() {

	}

	/**
	 * Runs the fetch on a new thread after a zero-delay post. page rises first, so the first
	 * load-more asks for page 2, and the answer arrives as message 3 whatever it contains.
	 */
	@Override
	public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						new Thread(new Runnable() {
							@Override
							public void run() {
								page ++;
								ConnHttp listconn = new ConnHttp(Urlpath.getNewlisturl() + "&page="
										+ page+"&userid="+User.userid);
								json=listconn.getexamconn();
								h.sendEmptyMessage(3);
							}
						}).start();
					}
				}, 0);

	}
	Handler h=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONObject j;
				try {
					j = new JSONObject(json);
					// Rows are shown only when the info field is the number 1; otherwise the
					// server's tip text is shown instead.
					if(j.get("info").equals(1)){
						newslist=Json.newsjson(json);
						System.out.println(newslist.size());
						 replaceItems();
						 System.out.println(items.size()+"/*/*/*/*/*/");
						 mListView.setAdapter(mAdapter);
						 onLoad();
						 dialog.cancel();
					}else{
						Toast.makeText(getApplicationContext(), j.getString("tip"), Toast.LENGTH_SHORT).show();  
						dialog.cancel();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.cancel();
				}
				
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "数据为空", Toast.LENGTH_SHORT).show();  
				dialog.cancel();
				break;
			// Load-more: an empty parse adds nothing, but onLoad still runs so the footer leaves
			// its loading state.
			case 3:
				newslist=Json.newsjson(json);
				if(!newslist.isEmpty()){
					 appendItems();
					 mAdapter.notifyDataSetChanged();

				}
				onLoad();
				dialog.cancel();
				break;
			}

		};
	};
	/**
	 * Adds the measured row heights and the dividers between them, e.g. two 80px rows with a 1px
	 * divider give 161px, then sets 10px margins. Without an adapter the view comes back
	 * unchanged.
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
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
        		mlp.setMargins(10,10,10,10);
        //listView.getDividerHeight()获取子项间分隔符占用的高度  
        // params.height最后得到整个ListView完整显示需要的高度  
        listView.setLayoutParams(params);  
        return listView;  
    }  
    /**
     * Adapter reading the items list itself, so notifyDataSetChanged after appendItems shows the
     * new rows.
     */
    public class MyBaseAdapter extends BaseAdapter {
	    private Context mContext;  
	    private List<mynews> mdata;
	    private LayoutInflater mInflater;
	    public MyBaseAdapter(Context context,List<mynews> data){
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
	    	
	    	convertView = mInflater.inflate(R.layout.listitem,null);
	    	// Stores each row's title view in the activity field tv, so tv ends up pointing at the
	    	// last row built.
	    	tv=(TextView) convertView.findViewById(R.id.textView1);
	    	TextView time=(TextView) convertView.findViewById(R.id.textView2);
	    	String subject=mdata.get(position).getSubject();
	    	// Keeps the first 10 characters of the subject and always adds ". . .". A 25-character
	    	// subject shows 10 characters and the dots, and a 4-character one shows all 4 and the
	    	// dots.
	    	tv.setText(subject.substring(0, Math.min(10, subject.length()))+". . .");
	    	System.out.println(mdata.get(position).getSubject());
	    	System.out.println("////////////////////////////////////////");
	    	tv.setTextSize(15);
	    	time.setText(mdata.get(position).getInputtime());
	    	// A lookstatus of "0" shows the title in blue; any other value shows it grey.
	    	if(mdata.get(position).getLookstatus().equals("0")){
	    		System.out.println(mdata.get(position).getLookstatus()+"78787/*/*/*/*/*/");
	    		tv.setTextColor(Color.BLUE);
	    	}else{
	    		System.out.println(mdata.get(position).getLookstatus()+"*/*/*/*/*/");
	    		tv.setTextColor(Color.GRAY);
	    	}
	        return convertView;
	    }
	    
	    
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reports resume and pause to the Umeng analytics agent, as the exam list screen does.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
