/*
 * Main screen with five bottom tabs, each showing its own fragment in content_layout. initTab adds
 * the first tab's fragment and sets currentFragment. After that, each tap goes through onClick to
 * a clickTabNLayout method. That method creates the tab's fragment the first time it is needed,
 * calls addOrShowFragment to hide the current fragment and add or show the chosen one, then
 * recolours all five icon and text pairs so only the chosen tab is yellow with its active icon.
 * The back key asks for confirmation before calling MyApplication's exit().
 */
package com.example.hongxinxc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hongxinxc.MyApplication;
import com.example.hongxinxc.fragment.MeFragment;
import com.example.hongxinxc.fragment.ShiPinFragment;
import com.example.hongxinxc.fragment.ShouYeFragment;
import com.example.hongxinxc.fragment.XinWenFragment;
import com.example.hongxinxc.fragment.ZaiXianFragment;
import com.example.hongxinxcyhkst.R;
import com.umeng.fb.FeedbackAgent;

public class HongXinActivity extends FragmentActivity implements View.OnClickListener {
	
	// 底部小部件
	private Fragment currentFragment;
	/**
	 * Each tab's fragment stays null until its tab is first chosen, then is kept, so later taps
	 * hide and show the same instance instead of making a new one.
	 */
	private Fragment knowFragment;
	private Fragment iWantKnowFragment;
	private Fragment shiPinFragment;
	private Fragment zaiXianFragment;
	private Fragment meFragment;
	/**
	 * Clickable containers of the first three tabs; rl_me1 and rl_me2 below are the fourth
	 * (ZaiXianFragment) and fifth (MeFragment) tabs.
	 */
	private RelativeLayout knowLayout;
	private RelativeLayout iWantKnowLayout;
	private RelativeLayout meLayout;
	
	private RelativeLayout rl_me1;
	private RelativeLayout rl_me2;
	
	/**
	 * One icon and one label per tab, in the same order as the layouts; every tab method rewrites
	 * all five pairs.
	 */
	private ImageView knowImg;
	private ImageView iWantKnowImg;
	private ImageView meImg;
	
	private ImageView iv_me1;
	private ImageView iv_me2;
	
	private TextView knowTv;
	private TextView iWantKnowTv;
	private TextView meTv;
	
	private TextView tv_me1;
	private TextView tv_me2;

	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				
				break;
			
			default:
				break;
			}
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tabs' fragments are made anew below, so none is restored from an earlier instance.
		super.onCreate(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_one);
		
		// Registers this activity with the application object, whose exit() is what the back-key
		// dialog's confirm button calls.
		MyApplication.getInstance().addActivity(HongXinActivity.this);
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.sync(); // 问题推送代码
		// 获取界面的控件
		initUI();
		// 初始化效果
		initTab();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key opens the dialog; other keys fall straight through to the return
		// below.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setTitle("温馨提示");
			alert.setMessage("确定要退出吗？");
			// setButton fills the positive slot, so confirming calls MyApplication's exit().
			alert.setButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					MyApplication.getInstance().exit();
				}
			});
			
			// The cancel button's listener is empty, so choosing it only closes the dialog.
			alert.setButton2("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {

				}
			});
			alert.show();
		}
		// Returns false for every key, back included, so no key event is reported as handled here.
		return false;
	}

	/**
	 * 获取界面的控件
	 */
	private void initUI() {
		// Each id must exist in activity_one. findViewById returns null for a missing id, and the
		// setOnClickListener calls below would then throw.
		knowLayout = (RelativeLayout) findViewById(R.id.rl_know);
		iWantKnowLayout = (RelativeLayout) findViewById(R.id.rl_want_know);
		meLayout = (RelativeLayout) findViewById(R.id.rl_me);
		rl_me1=(RelativeLayout) findViewById(R.id.rl_me1);
		rl_me2=(RelativeLayout) findViewById(R.id.rl_me2);
		
		
		// 给布局设置监听事件
		knowLayout.setOnClickListener(this);
		iWantKnowLayout.setOnClickListener(this);
		meLayout.setOnClickListener(this);
		rl_me1.setOnClickListener(this);
		rl_me2.setOnClickListener(this);
		

		knowImg = (ImageView) findViewById(R.id.iv_know);
		iWantKnowImg = (ImageView) findViewById(R.id.iv_i_want_know);
		meImg = (ImageView) findViewById(R.id.iv_me);
		
		// 我资料
		
		iv_me1=(ImageView) findViewById(R.id.iv_me1);
		iv_me2=(ImageView) findViewById(R.id.iv_me2);
		

		knowTv = (TextView) findViewById(R.id.tv_know);
		iWantKnowTv = (TextView) findViewById(R.id.tv_i_want_know);
		meTv = (TextView) findViewById(R.id.tv_me);
		
		tv_me1=(TextView) findViewById(R.id.tv_me1);
		tv_me2=(TextView) findViewById(R.id.tv_me2);
	}

	/**
	 * 初始化效果
	 */
	private void initTab() {
		// Must run after initUI, because the recolouring below writes to the views initUI looks
		// up.
		if (knowFragment == null) {
			knowFragment = new ShouYeFragment();// 第一步：实例化Fragment对象
		}
		// When knowFragment is already added, nothing here runs and currentFragment keeps its
		// existing value.
		if (!knowFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction()// 第四步：第一次启动Activity，必须要new出对象

					.add(R.id.content_layout, knowFragment).commit();
			// This is the fragment addOrShowFragment hides on the first switch, so it has to be
			// set before any tab is tapped.
			currentFragment = knowFragment;
			knowImg.setImageResource(R.drawable.shouye);
			knowTv.setTextColor(getResources().getColor(R.color.base_yellow));

			iWantKnowImg.setImageResource(R.drawable.xinwen_hui);
			iWantKnowTv.setTextColor(getResources().getColor(
					R.color.base_xiaiao));

			meImg.setImageResource(R.drawable.shipin_hui);
			meTv.setTextColor(getResources().getColor(R.color.base_xiaiao));
			
			iv_me2.setImageResource(R.drawable.main_menu_my_unselected);
			tv_me2.setTextColor(getResources().getColor(R.color.base_xiaiao));
			
			iv_me1.setImageResource(R.drawable.kaoshi_hui);
			tv_me1.setTextColor(getResources().getColor(R.color.base_xiaiao));
		}
	}

	/**
	 * Maps each tab container's id to its tab method; ids other than the five tabs are ignored.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_know:
			clickTab1Layout();
			break;
		case R.id.rl_want_know:
			clickTab2Layout();
			break;
		case R.id.rl_me:
			clickTab3Layout();
			break;
		case R.id.rl_me1:
			clickTab4Layout();
			break;
		case R.id.rl_me2:
			clickTab5Layout();
			break;
		default:
			break;

		}
	}

	/**
	 * 当第一个按钮被点击时，变换底部按钮及主索引页面
	 */
	private void clickTab1Layout() {
		// Tapping the tab that is already showing still recolours the tabs, but addOrShowFragment
		// commits nothing because the fragment equals currentFragment.
		if (knowFragment == null) {
			knowFragment = new ShouYeFragment();
		}
		addOrShowFragment(getSupportFragmentManager().beginTransaction(),knowFragment);
		// The first tab's active icon is shouye; the other tab methods switch it to
		// main_menu_home_unselected rather than back to a _hui drawable.
		knowImg.setImageResource(R.drawable.shouye);
		knowTv.setTextColor(getResources().getColor(R.color.base_yellow));

		iWantKnowImg.setImageResource(R.drawable.xinwen_hui);
		iWantKnowTv
				.setTextColor(getResources().getColor(R.color.base_xiaiao));

		meImg.setImageResource(R.drawable.shipin_hui);
		meTv.setTextColor(getResources().getColor(R.color.base_xiaiao));
		
		iv_me2.setImageResource(R.drawable.main_menu_my_unselected);
		tv_me2.setTextColor(getResources().getColor(R.color.base_xiaiao));
		
		iv_me1.setImageResource(R.drawable.kaoshi_hui);
		tv_me1.setTextColor(getResources().getColor(R.color.base_xiaiao));
		
	}

	/**
	 * 当第二个按钮被点击时，变换底部按钮及主索引页面
	 */

	private void clickTab2Layout() {
		if (iWantKnowFragment == null) {
			iWantKnowFragment = new XinWenFragment();
		}
		addOrShowFragment(getSupportFragmentManager().beginTransaction(),
				iWantKnowFragment);
		
		
		// Inactive first-tab icon; the other inactive tabs use their _hui drawables or
		// main_menu_my_unselected.
		knowImg.setImageResource(R.drawable.main_menu_home_unselected);
		knowTv
		.setTextColor(getResources().getColor(R.color.base_xiaiao));

		iWantKnowImg.setImageResource(R.drawable.xinwen_lan);
		iWantKnowTv.setTextColor(getResources().getColor(
				R.color.base_yellow));

		meImg.setImageResource(R.drawable.shipin_hui);
		meTv.setTextColor(getResources().getColor(R.color.base_xiaiao));
		
		iv_me2.setImageResource(R.drawable.main_menu_my_unselected);
		tv_me2.setTextColor(getResources().getColor(R.color.base_xiaiao));
		
		iv_me1.setImageResource(R.drawable.kaoshi_hui);
		tv_me1.setTextColor(getResources().getColor(R.color.base_xiaiao));
	}

	/**
	 * 当第三个按钮被点击时，变换底部按钮及主索引页面
	 */
	private void clickTab3Layout() {
		// Third tab: created on first use, then shown with shipin_lan and a yellow label while the
		// rest go grey.
		if (shiPinFragment == null) {
			shiPinFragment = new ShiPinFragment();
		}
		addOrShowFragment(getSupportFragmentManager().beginTransaction(),
				shiPinFragment);
		knowImg.setImageResource(R.drawable.main_menu_home_unselected);
		knowTv
		.setTextColor(getResources().getColor(R.color.base_xiaiao));

		iWantKnowImg.setImageResource(R.drawable.xinwen_hui);
		iWantKnowTv.setTextColor(getResources().getColor(
				R.color.base_xiaiao));

		meImg.setImageResource(R.drawable.shipin_lan);
		meTv.setTextColor(getResources().getColor(R.color.base_yellow));
		
		iv_me2.setImageResource(R.drawable.main_menu_my_unselected);
		tv_me2.setTextColor(getResources().getColor(R.color.base_xiaiao));
		
		iv_me1.setImageResource(R.drawable.kaoshi_hui);
		tv_me1.setTextColor(getResources().getColor(R.color.base_xiaiao));
	}
	
	private void clickTab4Layout() {
		// Fourth tab (rl_me1): the only method that sets kaoshi_lan and makes tv_me1 yellow.
		if (zaiXianFragment == null) {
			zaiXianFragment = new ZaiXianFragment();
		}
		addOrShowFragment(getSupportFragmentManager().beginTransaction(),
				zaiXianFragment);
		knowImg.setImageResource(R.drawable.main_menu_home_unselected);
		knowTv
		.setTextColor(getResources().getColor(R.color.base_xiaiao));

		iWantKnowImg.setImageResource(R.drawable.xinwen_hui);
		iWantKnowTv.setTextColor(getResources().getColor(
				R.color.base_xiaiao));

		meImg.setImageResource(R.drawable.shipin_hui);
		meTv.setTextColor(getResources().getColor(R.color.base_xiaiao));
		
		iv_me2.setImageResource(R.drawable.main_menu_my_unselected);
		tv_me2.setTextColor(getResources().getColor(R.color.base_xiaiao));
		
		iv_me1.setImageResource(R.drawable.kaoshi_lan);
		tv_me1.setTextColor(getResources().getColor(R.color.base_yellow));
	}
	
	// 我的
	private void clickTab5Layout() {
		// Fifth tab (rl_me2): the only method that sets gerenzhongxin and makes tv_me2 yellow.
		if (meFragment == null) {
			meFragment = new MeFragment();
		}
		addOrShowFragment(getSupportFragmentManager().beginTransaction(),
				meFragment);
		knowImg.setImageResource(R.drawable.main_menu_home_unselected);
		knowTv
		.setTextColor(getResources().getColor(R.color.base_xiaiao));

		iWantKnowImg.setImageResource(R.drawable.xinwen_hui);
		iWantKnowTv.setTextColor(getResources().getColor(
				R.color.base_xiaiao));

		meImg.setImageResource(R.drawable.shipin_hui);
		meTv.setTextColor(getResources().getColor(R.color.base_xiaiao));
		
		iv_me2.setImageResource(R.drawable.gerenzhongxin);
		tv_me2.setTextColor(getResources().getColor(R.color.base_yellow));
		
		iv_me1.setImageResource(R.drawable.kaoshi_hui);
		tv_me1.setTextColor(getResources().getColor(R.color.base_xiaiao));
	}
	
	/**
	 * 添加或者显示碎片
	 * 
	 * @param transaction
	 * @param fragment
	 */
	private void addOrShowFragment(FragmentTransaction transaction,
			Fragment fragment) {

		// Returns before committing anything when the chosen fragment is already current, so the
		// transaction passed in is dropped unused.
		if (currentFragment == fragment)
			return;

		// A fragment added on its first selection is hidden, not removed, when another tab is
		// chosen. The else branch then only has to show it again, and its instance and view state
		// are kept.
		if (!fragment.isAdded()) { // 如果当前fragment未被添加，则添加到Fragment管理器中
			transaction.hide(currentFragment)
					.add(R.id.content_layout, fragment).commit();
		} else {
			transaction.hide(currentFragment).show(fragment).commit();
		}

		// Updated at once, although commit() only schedules the transaction; the next call
		// compares against this new value.
		currentFragment = fragment;

	}
	
	
}
