/*
 * Pages a ViewPager through the fragments of the given list, in list order. The list is kept by
 * reference, so its size sets the page count.
 */
package com.example.hongxinxc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 课程详情的两页：详情和章节
 */
public class IndexViewPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> list;

	public IndexViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
