/*
 * Pages through a caller-supplied list of views. Each page adds the view at its position to the
 * container and uses that view as its own key, and removes it when the pager drops the page.
 */
package com.example.hongxinxc.fragment.xinwenfragment;

import java.util.List;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 轮播图的适配器：每页一个 View
 */
public class PagerAdapter_Tab1 extends PagerAdapter {

	private List<View> views;

	public PagerAdapter_Tab1(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the view itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so the same view must not be shown on two pages at
		// once.
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
