/*
 * Inflates the news page and attaches a MyPagerAdapter to its ViewPager.
 */
package com.example.hongxinxc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.hongxinxc.adapter.MyPagerAdapter;
import com.example.hongxinxcyhkst.R;

/**
 * 资讯：八个分类，标题条加 ViewPager
 */
public class XinWenFragment extends Fragment {

	private ViewPager view_pager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_xinwen, container, false);
		view_pager = (ViewPager) view.findViewById(R.id.view_pager);
		// A new adapter is made on each onCreateView call. It receives the manager that holds this
		// fragment, not this fragment's child manager.
		view_pager.setAdapter(new MyPagerAdapter(getFragmentManager()));
		return view;
	}
}
