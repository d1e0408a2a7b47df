/*
 * Full-screen, title-less screen whose whole content comes from the activity_shipinxiangqing
 * layout; it creates no fragments or listeners of its own.
 */
package com.example.hongxinxc.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.example.hongxinxc.fragment.ShiPinXiangQing.Fragmentone;
import com.example.hongxinxc.fragment.ShiPinXiangQing.Fragmenttwo;
import com.example.hongxinxcyhkst.R;

public class ShiPinActivity extends FragmentActivity {

	Fragmenttwo fragmentHome;
	Fragmentone fragmentShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shipinxiangqing);
		
	}
		
}
