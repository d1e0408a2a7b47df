/*
 * Shows a two-column category picker as a PopupWindow, with parent categories on the left and
 * their children on the right. Tapping a parent with no children reports (parent, 0) and closes.
 * Otherwise maps() converts the parent's children, they are loaded into the right list, and the
 * left list marks that parent as selected. Tapping a child reports the parent adapter's position
 * together with the child position, then closes. Results go through the SelectCategory callback,
 * which may be null.
 */
package com.example.hongxinxc.bean;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.hongxinxc.adapter.RwFuMenuAdapter;
import com.example.hongxinxc.adapter.RwZiMenuAdapter;
import com.example.hongxinxcyhkst.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择分类的PopupWindow
 *
 */
public class SelectPopupWindow extends PopupWindow {

	private RwFuMenuAdapter fuAdapter = null;//父分类adapter
	private RwZiMenuAdapter ziAdapter = null;//子分类adapter
	public interface SelectCategory{
		void selectCategory(int fuPosition,int ziPosition);
	}

	private SelectCategory selectCategory;
	private List<ShiPinMoKuai> fulist;
	/**
	 * Indexed in step with fulist: entry i holds the children of parent i and must exist, possibly
	 * empty, for every parent row.
	 */
	private List<List<ShiPinMoKuai>> zilist;

	/*
	 * 子分类点击监听
	 */
	private AdapterView.OnItemClickListener  childrenItemClickListener = new AdapterView.OnItemClickListener() {	
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			if (selectCategory != null) {
				// The parent index comes from the parent adapter's getPos(), not from this list.
				selectCategory.selectCategory(fuAdapter.getPos(),position);
			}
			SelectPopupWindow.this.dismiss();
		}
	};
	/*
	 * 父分类点击监听
	 */
	private AdapterView.OnItemClickListener  parentItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			if (zilist.get(position).isEmpty()) {
				if (selectCategory != null) {
					selectCategory.selectCategory(position,0);
				}
				SelectPopupWindow.this.dismiss();
			}else{
				ziAdapter.setDatas(maps(zilist.get(position)));
				ziAdapter.notifyDataSetChanged();
				fuAdapter.setSelectedPosition(position);
				fuAdapter.notifyDataSetChanged();
			}			
		}
	};
	ListView rw_lv_zimenu,rw_lv_fumenu;
	public SelectPopupWindow(List<ShiPinMoKuai> fulist, List<List<ShiPinMoKuai>> zilist, Activity activity,SelectCategory selectCategory) {
		this.selectCategory = selectCategory;
		this.fulist = fulist;
		this.zilist =zilist;
		View view = LayoutInflater.from(activity)
				.inflate(R.layout.rw_xuanze_feilei, null);
		final DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.setContentView(view);
		this.setWidth(dm.widthPixels);
		// Full screen width and 60% of screen height in integer math, e.g. 1920 pixels tall gives
		// 1920 * 6 / 10 = 1152.
		this.setHeight(dm.heightPixels * 6 / 10);
		// A background together with outside touch and focus lets a tap outside or the back key
		// dismiss the window.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setFocusable(true);
		view.setFocusableInTouchMode(true);
		rw_lv_fumenu = (ListView) view.findViewById(R.id.rw_fumenufenlei);
		fuAdapter = new RwFuMenuAdapter(activity, this.fulist);
		
		rw_lv_fumenu.setAdapter(fuAdapter);
		rw_lv_fumenu.setOnItemClickListener(parentItemClickListener);
		rw_lv_zimenu = (ListView) view.findViewById(R.id.rw_zimenufenlei);
		// Starts empty and only gets data when a parent with children is tapped.
		ziAdapter = new RwZiMenuAdapter(activity);
		rw_lv_zimenu.setAdapter(ziAdapter);
		rw_lv_zimenu.setOnItemClickListener(childrenItemClickListener);
		
	}

	/** 子分类交给 RwZiMenuAdapter 的形式：img 和 cate_name */
	private List<Map<String, Object>> maps(List<ShiPinMoKuai> zi) {
		// Builds a new list on each call, in the same order as zi; an empty zi yields an empty
		// list.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (ShiPinMoKuai shipin : zi) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", shipin.getThumb());
			map.put("cate_name", shipin.getTitle());
			list.add(map);
		}
		return list;
	}
}
