/*
 * Fills a list with CaiJingBean items, one listview_zhapin row each, showing title, input time and
 * view count. A new view gets a HodlerView with its three TextViews stored as its tag, and a
 * recycled view reads them back. Because of this, only the text is reset on each call.
 */
package com.example.hongxinxc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.hongxinxc.bean.CaiJingBean;
import com.example.hongxinxcyhkst.R;

import java.util.List;

public class ZhaoPinAdapter extends BaseAdapter {
	private List<CaiJingBean> list;	
	private Context context;

	public ZhaoPinAdapter(Context context,List<CaiJingBean> list) {
		super();
		this.context = context;
		this.list = list;
		}

@Override
public int getCount() {
	// The row count follows the list size, so an empty list shows no rows. The list is kept by
	// reference, so later changes appear after notifyDataSetChanged.
	return list.size();
}

@Override
public Object getItem(int position) {
	return list.get(position);
}

@Override
public long getItemId(int position) {
	return 0;
}

@Override
public View getView(int position, View view, ViewGroup arg2) {
	HodlerView hodler;
	if (view == null) {
		hodler = new HodlerView();
		view = LayoutInflater.from(context).inflate(
				R.layout.listview_zhapin,
				null);
		hodler.fabu_tvbiaoti = (TextView) view
				.findViewById(R.id.fabu_tvbiaoti);
		hodler.fabu_tvshijian = (TextView) view
				.findViewById(R.id.fabu_tvshijian);
		hodler.fabu_tvdianji= (TextView) view
				.findViewById(R.id.fabu_tvdianji);
		view.setTag(hodler);
	} else {
		hodler = (HodlerView) view.getTag();
	}
	// 设置标题赋值
	hodler.fabu_tvbiaoti.setText(list.get(position).getTitle());
	// 设置时间
	hodler.fabu_tvshijian.setText(list.get(position).getInputtime());
	//设置阅读次数
	hodler.fabu_tvdianji.setText(list.get(position).getViews());
	
return view;
}
	class HodlerView {
		TextView fabu_tvbiaoti;
		TextView fabu_tvshijian;
		TextView fabu_tvdianji;
	}
}
