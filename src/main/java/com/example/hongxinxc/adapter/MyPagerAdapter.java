/*
 * Supplies the eight titled pages of a ViewPager through FragmentPagerAdapter. The catalogs list
 * fixes the page count and titles, and getItem maps each position to a fragment class in a
 * matching fixed order.
 */
package com.example.hongxinxc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.hongxinxc.fragment.xinwenfragment.BaoKaoFragment;
import com.example.hongxinxc.fragment.xinwenfragment.BaoKaoZhiDaoFragment;
import com.example.hongxinxc.fragment.xinwenfragment.BiShiFragment;
import com.example.hongxinxc.fragment.xinwenfragment.BiShiZhiDaoFragment;
import com.example.hongxinxc.fragment.xinwenfragment.KaoQingFragment;
import com.example.hongxinxc.fragment.xinwenfragment.MianShiZhiDaoFragment;
import com.example.hongxinxc.fragment.xinwenfragment.MianShiiFragment;
import com.example.hongxinxc.fragment.xinwenfragment.TiYanFragment;

import java.util.ArrayList;
import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {

	private final List<String> catalogs = new ArrayList<String>();
	private KaoQingFragment kaoqin;
	private BaoKaoFragment kaoshi;
	private MianShiiFragment mianshi;
	private BiShiFragment bishi;
	private BaoKaoZhiDaoFragment baokaozhidao;
	private MianShiZhiDaoFragment mianshizhidao;
	private BiShiZhiDaoFragment bishizhidao;
	private TiYanFragment tiyan;
	private List<Fragment> list;

	/**
	 * Title order must match the fragment order in getItem: position 0 pairs the first title with
	 * BaoKaoFragment, position 3 the fourth with KaoQingFragment, through TiYanFragment at 7.
	 */
	public MyPagerAdapter(FragmentManager fm) {
		super(fm);
		catalogs.add("招考公告");
		catalogs.add("面试公告");
		catalogs.add("笔试公告");
		catalogs.add("考情分析");
		catalogs.add("报考条件");
		catalogs.add("报考流程");
		catalogs.add("网申报名");
		catalogs.add("体验通知");
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Positions outside 0 to 7 throw IndexOutOfBoundsException from ArrayList.get.
		return catalogs.get(position);
	}

	@Override
	public int getCount() {
		return catalogs.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Each call builds all eight fragments and returns only the one at position; the fields
		// keep the last set built. FragmentPagerAdapter asks for an item only when its
		// FragmentManager holds no fragment for that position.
		list = new ArrayList<Fragment>();
		kaoshi = new BaoKaoFragment();
		mianshi = new MianShiiFragment();
		bishi = new BiShiFragment();
		kaoqin = new KaoQingFragment();
		baokaozhidao = new BaoKaoZhiDaoFragment();
		mianshizhidao = new MianShiZhiDaoFragment();
		bishizhidao = new BiShiZhiDaoFragment();
		tiyan = new TiYanFragment();
		list.add(kaoshi);
		list.add(mianshi);
		list.add(bishi);
		list.add(kaoqin);
		list.add(baokaozhidao);
		list.add(mianshizhidao);
		list.add(bishizhidao);
		list.add(tiyan);
		return list.get(position);
	}
}
