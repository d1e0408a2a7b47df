/*
 * Lists submenu entries, each a map with an optional "img" URL and a "cate_name" label, in the
 * same rw_menu_item row layout as RwFuMenuAdapter. Data arrives through setDatas, not the
 * constructor, and getView loads each image with the shared Universal Image Loader instance and
 * ImageLoaderUtils' default options.
 */
package com.example.hongxinxc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hongxinxc.imageloder.ImageLoaderUtils;
import com.example.hongxinxcyhkst.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class RwZiMenuAdapter extends BaseAdapter {
	Context context;
	
	List<Map<String, Object>> list;
	private ImageLoader imageloader;

	public RwZiMenuAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Only replaces the list reference; shown rows change after the caller notifies the adapter.
	 * Until it is called, getCount returns 0.
	 */
	public void setDatas(List<Map<String, Object>> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.rw_menu_item, null);
			ViewHolder holder = new ViewHolder();
			holder.rw_iv_menu = (ImageView) convertView
					.findViewById(R.id.rw_iv_menu);

			holder.rw_tv_menu = (TextView) convertView
					.findViewById(R.id.rw_tv_menu);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// getInstance returns the process-wide loader, so reassigning it on each bind keeps using
		// one loader.
		imageloader = ImageLoader.getInstance();
		// 图片的url地址

		String image = "";
		// A map without an "img" key passes the empty string to displayImage as its URL.
		if (list.get(position).containsKey("img")) {
			image = list.get(position).get("img").toString();
		}
		// 显示图片 显示在imageView上 可以使用框架中已经完成的配置
		imageloader.displayImage(image, holder.rw_iv_menu, ImageLoaderUtils.getDefaultOptions());
		// cate_name must be present and non-null, since toString is called on it.
		holder.rw_tv_menu.setText(list.get(position).get("cate_name")
				.toString());
		return convertView;
	}

	class ViewHolder {
		ImageView rw_iv_menu;
		TextView rw_tv_menu;
	}
}
