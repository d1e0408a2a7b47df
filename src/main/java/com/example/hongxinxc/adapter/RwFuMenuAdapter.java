/*
 * Lists menu entries from ShiPinMoKuai titles and highlights one selected row. The selected index
 * is kept in pos, set by setSelectedPosition and read in getView, which paints the matching row
 * menu_bgcolor and every other row white.
 */
package com.example.hongxinxc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hongxinxc.bean.ShiPinMoKuai;
import com.example.hongxinxcyhkst.R;

import java.util.List;

public class RwFuMenuAdapter extends BaseAdapter {
	Context context;
	List<ShiPinMoKuai> list;
	/**
	 * Starts at 0, so the first row is highlighted until a selection is set.
	 */
	private int pos;

	public RwFuMenuAdapter(Context context, List<ShiPinMoKuai> list) {
		this.context = context;
		this.list = list;

	}

	@Override
	public int getCount() {
		// A null list shows zero rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so entries have to be read from the caller's own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is built only for a new view but read back from the tag on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.rw_menu_item, null);
			ViewHolder holder = new ViewHolder();
			holder.rw_iv_menu = (ImageView) convertView
					.findViewById(R.id.rw_iv_menu);

			holder.rw_tv_menu = (TextView) convertView
					.findViewById(R.id.rw_tv_menu);
			holder.relative_rw_submenu = (RelativeLayout) convertView
					.findViewById(R.id.relative_rw_submenu);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Both branches set the background, so a recycled row that was highlighted loses it when
		// bound to another position.
		if (pos == position) {

			holder.relative_rw_submenu
					.setBackgroundResource(R.color.menu_bgcolor);

		} else {
			holder.relative_rw_submenu.setBackgroundResource(R.color.white);
		}

		holder.rw_tv_menu.setText(list.get(position).getTitle().toString());
		return convertView;
	}

	class ViewHolder {
		ImageView rw_iv_menu;
		TextView rw_tv_menu;
		RelativeLayout relative_rw_submenu;
	}

	/**
	 * Only stores the index; rows show it when getView next binds them, for example after
	 * notifyDataSetChanged.
	 */
	public void setSelectedPosition(int pos) {
		this.pos = pos;
	}

	public int getPos() {
		return pos;
	}

}
