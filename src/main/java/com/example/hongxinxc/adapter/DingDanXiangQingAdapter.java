/*
 * Binds order detail rows, filling three text views of the digdanliebiaosiangqing2 layout from
 * each ShiPinMoKuai. Row views are inflated and searched once, then kept in a tag-held HodlerView
 * so recycled rows skip findViewById.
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

public class DingDanXiangQingAdapter extends BaseAdapter {

	private Context context;
	private List<ShiPinMoKuai> list;

	public DingDanXiangQingAdapter(Context context, List<ShiPinMoKuai> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Every row reports id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView hodler = null;
		if (convertView == null) {
			hodler = new HodlerView();
			// 将布局加载给 View 对象
			convertView = LayoutInflater.from(context).inflate(
					R.layout.digdanliebiaosiangqing2, null);
			// 获取里面的布局控件
			hodler.tv_mingcheng = (TextView) convertView
					.findViewById(R.id.tv_mingcheng);
			hodler.shuliang = (TextView) convertView
					.findViewById(R.id.shuliang);
			hodler.tv_danjia = (TextView) convertView
					.findViewById(R.id.tv_danjia);

			convertView.setTag(hodler);
		} else {
			hodler = (HodlerView) convertView.getTag();
		}
		// title goes to tv_mingcheng, thumb to shuliang and teacher to tv_danjia; each getter must
		// return non-null because toString is called on it.
		hodler.tv_mingcheng.setText(list.get(position).getTitle().toString());
		hodler.shuliang.setText(list.get(position).getThumb().toString());
		hodler.tv_danjia.setText(list.get(position).getTeacher().toString());
		return convertView;
	}

	class HodlerView {
		TextView tv_mingcheng;
		TextView shuliang;
		TextView tv_danjia;
	}
}
