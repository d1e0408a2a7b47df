/*
 * Shows a single-column list of ShiPinMoKuai items in a PopupWindow, filled through RwTimeAdapter.
 * The window spans the full screen width and 70% of its height. A tap reports the row position to
 * the SelectTime callback, if one was given, and then closes the window.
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

import com.example.hongxinxc.adapter.RwTimeAdapter;
import com.example.hongxinxcyhkst.R;

import java.util.List;

/**
 * 选择时间的PopupWindow
 *
 */
public class SimpleListPopupWindow extends PopupWindow {

	private RwTimeAdapter adapter = null;//时间列表adapter
	public interface SelectTime{
		void selectTime(int position);
	}

	private SelectTime selectTime;
	private List<ShiPinMoKuai> list;

	private AdapterView.OnItemClickListener  itemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (selectTime != null) {
				selectTime.selectTime(position);
			}
			// Dismisses even when no callback was given, so every tap closes the picker.
			SimpleListPopupWindow.this.dismiss();
		}
	};
	ListView rw_time_menufenlei;
	public SimpleListPopupWindow(List<ShiPinMoKuai> list, Activity activity,SelectTime selectTime) {
		this.selectTime = selectTime;
		
		this.list = list;
		View view = LayoutInflater.from(activity)
				.inflate(R.layout.rw_xuanze_shijian, null);
		final DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.setContentView(view);
		this.setWidth(dm.widthPixels);
		// Integer math, e.g. a 1280-pixel-tall screen gives 1280 * 7 / 10 = 896 pixels.
		this.setHeight(dm.heightPixels * 7 / 10);
		// The background drawable, with outside touch and focus enabled, lets outside taps and the
		// back key close the popup.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setFocusable(true);
		view.setFocusableInTouchMode(true);
		rw_time_menufenlei = (ListView) view.findViewById(R.id.rw_time_menufenlei);
		adapter = new RwTimeAdapter(activity, this.list);
		rw_time_menufenlei.setAdapter(adapter);
		rw_time_menufenlei.setOnItemClickListener(itemClickListener );
		
		
	}
}
