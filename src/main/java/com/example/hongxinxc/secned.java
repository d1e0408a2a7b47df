/*
 * A title-less activity that places a new ZaiXianFragment into main_menu_layout when created.
 */
package com.example.hongxinxc;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.example.hongxinxc.fragment.ZaiXianFragment;
import com.example.hongxinxcyhkst.R;

/**
 * 考试中心：显示 ZaiXianFragment
 */
public class secned extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.secned);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.main_menu_layout, new ZaiXianFragment()).commit();
	}
}
