/*
 * Video detail screen. It pairs a two-page ViewPager with two menu labels and keeps the
 * highlighted label in step with the page, whether the page changes by tapping or by swiping. The
 * "video" extra from the starting Intent is kept in vid and passed to IjkVideoActicity when the
 * play image is tapped. setIsLogined and its getters only store and return login values for other
 * code.
 */
package com.example.hongxinxc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hongxinxc.SQL.IjkVideoActicity;
import com.example.hongxinxc.adapter.IndexViewPagerAdapter;
import com.example.hongxinxc.fragment.ShiPinXiangQing.Fragmentone;
import com.example.hongxinxc.fragment.ShiPinXiangQing.Fragmenttwo;
import com.example.hongxinxcyhkst.R;

import java.util.ArrayList;
import java.util.List;

public class WangLuoActivity extends FragmentActivity implements View.OnClickListener {

	Fragmenttwo fragmentHome;
	Fragmentone fragmentShare;

	private IndexViewPagerAdapter adapter;

	private long exittime = 0;
	private ViewPager viewpager_index;
	private LinearLayout index_menu_home, index_menu_share;
	private TextView index_menu_home_text, index_menu_share_text;
	private Button cada;
	private ImageView iv_mianfei;
	String vid;

	/**
	 * Adapter page order: index 0 holds Fragmenttwo (the home label) and index 1 holds Fragmentone
	 * (the share label). chooseItem relies on this order.
	 */
	List<Fragment> listFragment = new ArrayList<Fragment>();

	int w = 0;
	int h = 0;
	int adjusted_h = 0;
	private int stopPosition = 0;
	private int i;
	private String uid;
	private String icon;
	private boolean isLogined;
	ImageView progressBar;

	@SuppressLint("ShowToast")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.video_small2);

		// 初始化页面及屏幕控件
		init();

		// 初始化页面Fragment
		initFragment();

		// 设置页面监听
		setOnPageChangeListener();
		// Only the "video" extra is kept; vid is null if the starting Intent had no such extra.
		Intent intent2 = getIntent();
		intent2.getStringExtra("name");
		vid = intent2.getStringExtra("video");
		iv_mianfei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the player in portrait mode with vid as the video id; vid is read at tap
				// time.
				IjkVideoActicity.intentTo(WangLuoActivity.this, IjkVideoActicity.PlayMode.portrait, IjkVideoActicity.PlayType.vid, vid, false);

			}
		});
	}

	@Override
	protected void onStart() {

		super.onStart();

	}

	// 初始化Fragment
	private void initFragment() {

		// Runs after init(), because setAdapter and chooseItem below use viewpager_index and the
		// label views it looks up.
		fragmentHome = new Fragmenttwo();
		fragmentShare = new Fragmentone();

		listFragment.add(fragmentHome);
		listFragment.add(fragmentShare);

		adapter = new IndexViewPagerAdapter(getSupportFragmentManager(),listFragment);
		viewpager_index.setAdapter(adapter);

		// Marks the home label for the first page without calling clearAll; both labels start in
		// their layout colours.
		chooseItem(0);
	}

	// 页面监听方法
	public void setOnPageChangeListener() {

		// Only the scroll-state callback acts. onPageSelected and onPageScrolled are empty, so
		// swipe highlighting happens only when the pager settles.
		viewpager_index.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

				// By SCROLL_STATE_SETTLING, getCurrentItem() gives the page being settled onto,
				// so the menu colour changes as a swipe lands.
				if (ViewPager.SCROLL_STATE_SETTLING == arg0) {
					i = viewpager_index.getCurrentItem();
					clearAll();
					chooseItem(i);
				}
			}
		});

	}
	

	/**
	 * Resets both labels to the hei colour so chooseItem can then mark just one of them.
	 */
	public void clearAll() {
		
		index_menu_home_text.setTextColor(getResources().getColor(R.color.hei));		
		index_menu_share_text.setTextColor(getResources().getColor(R.color.hei));

	}

	/**
	 * 0 colours the home label and 1 the share label. Any other value changes nothing, so after
	 * clearAll both labels would stay hei.
	 */
	public void chooseItem(int option) {

		switch (option) {
		case 0:
			
			index_menu_home_text.setTextColor(getResources().getColor(R.color.base_yellow));

			break;
		case 1:
			
			index_menu_share_text.setTextColor(getResources().getColor(R.color.base_yellow));
			break;
		default:
			break;

		}

	}

	/**
	 * Looks up the play image, the pager and both menu items, making this activity the click
	 * listener for the two menu containers.
	 */
	private void init() {
		
		 iv_mianfei = (ImageView) findViewById(R.id.iv_mianfei);
		viewpager_index = (ViewPager) findViewById(R.id.viewpager_index);
		
		
		index_menu_home = (LinearLayout) findViewById(R.id.index_menu_home);
		index_menu_home.setOnClickListener(this);
		index_menu_home_text = (TextView) findViewById(R.id.index_menu_home_text);
		index_menu_share = (LinearLayout) findViewById(R.id.index_menu_share);
		index_menu_share.setOnClickListener(this);
		index_menu_share_text = (TextView) findViewById(R.id.index_menu_share_text);
	

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.index_menu_home:

			// Switches the page first, then recolours the labels directly instead of waiting for
			// the scroll-state callback.
			viewpager_index.setCurrentItem(0);

			clearAll();
			chooseItem(0);
			break;
		case R.id.index_menu_share:

			viewpager_index.setCurrentItem(1);

			clearAll();
			chooseItem(1);
			break;

		default:
			break;
		}

	}

	/**
	 * Stores the login flag, id and icon; the getters return false and null until this is called.
	 */
	public void setIsLogined(boolean isLogined, String uid, String icon) {

		this.isLogined = isLogined;
		this.uid = uid;
		this.icon = icon;

	}

	public boolean getLogined() {
		return isLogined;
	}

	public String getUid() {
		return uid;
	}

	public String getIcon() {
		return icon;
	}
}
