/*
 * Draws each ShiPinMoKuai of a time menu as one row that shows only its title.
 */
package com.example.hongxinxc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.hongxinxc.bean.ShiPinMoKuai;
import com.example.hongxinxcyhkst.R;

import java.util.List;

/**
 * 时间选择列表的行
 */
public class RwTimeAdapter extends BaseAdapter {
	Context context;
	List<ShiPinMoKuai> list;

	public RwTimeAdapter(Context context, List<ShiPinMoKuai> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing, so the list view never asks for a
		// position.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only its text is set again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.rw_time_menu_item, null);
		}
		TextView rw_tv_time_menu = (TextView) convertView.findViewById(R.id.rw_tv_time_menu);
		// Only getTitle is read; the other ShiPinMoKuai fields play no part in this list.
		rw_tv_time_menu.setText(list.get(position).getTitle());
		return convertView;
	}
}
