/*
 * Builds a three-level expandable course list. Each outer row shows a chapter title from Test and
 * hosts a NoScrollListview fed by SecondAdapter with that chapter's Aaa sections, and an open
 * section hosts another NoScrollListview fed by ThreeAdapter with its Last entries. Expansion
 * state lives in each Aaa's isopen flag, so it outlives the rows that show it. Tapping a section
 * header flips that flag and posts 1 on the default EventBus. Tapping an entry either plays its
 * url value through IjkVideoActicity or, when that value is empty, shows a notice dialog shared by
 * the whole adapter.
 */
package com.example.hongxinxc.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hongxinxc.SQL.IjkVideoActicity;
import com.example.hongxinxc.bean.Test;
import com.example.hongxinxc.fragment.ShiPinXiangQing.NoScrollListview;
import com.example.hongxinxcyhkst.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ShiPinAdapter extends BaseAdapter {

	private Context context;
	private List<Test> mlist;   //保存所有章节
	 /**
	  * Built lazily on the first tap of an entry with an empty url, then reused by every
	  * ThreeAdapter row, so repeated taps reuse one dialog.
	  */
	 private AlertDialog dialog;
	public ShiPinAdapter(Context context, List<Test> mlist) {
		super();
		this.context = context;
		this.mlist = mlist;   
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 视频类外层listview的adapter
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 子布局对象初始化
		View v = LayoutInflater.from(context).inflate(R.layout.items2, null);
		//流程对象
		TextView text = (TextView) v.findViewById(R.id.text);
		//节点
		NoScrollListview noscroll = (NoScrollListview) v.findViewById(R.id.noscroll);
		
		//设置流程
		text.setText(mlist.get(position).getZhang());
		// Each call inflates a fresh row and a new SecondAdapter, ignoring convertView, so the
		// nested lists always read the current isopen flags from mlist.
		SecondAdapter adapter = new SecondAdapter(context, mlist.get(position).getSecond());
		noscroll.setAdapter(adapter);
		return v;
	}

	// 二级菜单拆分
	class SecondAdapter extends BaseAdapter {

		private Context context;
		private List<Test.Aaa> mmlist;
		ImageView iv;

		public SecondAdapter(Context context, List<Test.Aaa> mlist) {
			super();
			this.context = context;
			this.mmlist = mlist;
		}

		@Override
		public int getCount() {
			return mmlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mmlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			View v = LayoutInflater.from(context).inflate(R.layout.items, null);
			TextView text = (TextView) v.findViewById(R.id.text1);
			RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.rl);
			iv = (ImageView) v.findViewById(R.id.iv);
			NoScrollListview noscroll = (NoScrollListview) v.findViewById(R.id.noscroll1);
			text.setText(mmlist.get(position).getTitle());
			//判断节点是否添加数据隐藏
			if(mmlist.get(position).isIsopen()){
				// A closed section leaves its inner list without an adapter, so it shows no
				// entries.
				ThreeAdapter adapter = new ThreeAdapter(context, mmlist.get(position).getListtitle());
				noscroll.setAdapter(adapter);
			}
			rl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
						//判断节点数据隐藏
					if(mmlist.get(position).isIsopen()){
						// The flag is flipped on the Aaa object held in mlist itself; this
						// listener does not call notifyDataSetChanged, so the EventBus post below
						// is its only outward signal.
						mmlist.get(position).setIsopen(false);
					} else{
						mmlist.get(position).setIsopen(true);
					}
					EventBus.getDefault().post(1);
				}
			});
			return v;
		}
	}

	class ThreeAdapter extends BaseAdapter {

		private Context context;
		private List<Test.Last> mmmlist;
		public ThreeAdapter(Context context, List<Test.Last> mmlist) {
			super();
			this.context = context;
			this.mmmlist = mmlist;
		}

		@Override
		public int getCount() {
			return mmmlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mmmlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		String value;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = LayoutInflater.from(context).inflate(R.layout.items3, null);
			TextView text = (TextView) v.findViewById(R.id.text);
			text.setText(mmmlist.get(position).getName().toString());
		
			if(!mmmlist.get(position).getUrl().equals("0")){
				
				value = mmmlist.get(position).getUrl().toString();
			}else{
				value = mmmlist.get(position).getUrl().toString();
			}
			// 每个条目保留自己的地址
			final String itemValue = value;
			text.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only an empty url string blocks playback; any other value, including "0",
					// goes to the player as the video id.
					if(itemValue.equals("")){
						if(dialog ==null){
							dialog =new AlertDialog.Builder(context)
							.setTitle("您还有没有购买，或者已过有效期！")
							.setItems(new String[]{"确定" }, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
						}).create();}
			      
	                // The isShowing check stops a second show() on the shared dialog; tapping the
	                // single 确定 item closes it.
	                if (!dialog.isShowing()) {
	                	dialog.show();
					}
					}else{
				// Opens the player in portrait mode with PlayType.vid, passing the entry's url
				// string unchanged.
				IjkVideoActicity.intentTo(context, IjkVideoActicity.PlayMode.portrait,
						IjkVideoActicity.PlayType.vid, itemValue, false);
						}
				}
			});

			return v;
		}
	}
}
