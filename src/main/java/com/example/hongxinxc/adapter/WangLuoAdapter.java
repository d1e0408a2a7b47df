/*
 * Feeds a grid with CaiJingBean items. Row views are recycled through a HodlerView kept in the
 * view's tag, so each cell's image and two text views are looked up only once. Per call, the image
 * is loaded from getViews() through the shared Universal Image Loader instance with
 * ImageLoaderUtils' default options, the first text shows getTitle() and the second shows
 * getThumb().
 */
package com.example.hongxinxc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hongxinxc.bean.CaiJingBean;
import com.example.hongxinxc.imageloder.ImageLoaderUtils;
import com.example.hongxinxcyhkst.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WangLuoAdapter extends BaseAdapter {
	Context context;

	ImageLoader imageLoader = ImageLoader.getInstance();
	List<CaiJingBean> mUrList;
	
	public WangLuoAdapter(Context context,List<CaiJingBean> caijingList) {
		super();
		this.context =context;
		this.mUrList =caijingList;
	}
	@Override
	public int getCount() {
		// The count is fixed at three whatever the list holds, so the list needs at least three
		// entries or getItem and getView throw IndexOutOfBoundsException.
		return 3 ;
	}

	public Object getItem(int position) {
		return mUrList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		HodlerView hodler;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gridtview_wangluo, null);
			hodler = new HodlerView();
			 hodler.ib_wangluo= (ImageView) convertView.findViewById(R.id.ib_wangluo);
			 hodler.tv_wangluo1=(TextView) convertView.findViewById(R.id.tv_wangluo1);
			 hodler.tv_wangluo2=(TextView) convertView.findViewById(R.id.tv_wangluo2);
			 convertView.setTag(hodler);
		} else {
			hodler = (HodlerView) convertView.getTag();
		}
		//图片路径
		imageLoader.displayImage(mUrList.get(position).getViews(), hodler.ib_wangluo,
				ImageLoaderUtils.getDefaultOptions());
		//标题
		hodler.tv_wangluo1.setText(mUrList.get(position).getTitle().toString());
		// Title and thumb must be non-null, since toString() is called on both.
		hodler.tv_wangluo2.setText(mUrList.get(position).getThumb().toString());
		
		return convertView;
	}
	class HodlerView{
		ImageView ib_wangluo;
		TextView tv_wangluo1;
		TextView tv_wangluo2;
		}
}
