/*
 * Personal-centre tab. It shows the current user's nickname, phone and avatar from the static User
 * fields, and routes six entries to their screens. onResume redraws the profile each time the tab
 * returns, so changes made on other screens show up. onClick builds one intent for the tapped
 * entry's id and starts it.
 */
package com.example.hongxinxc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hongxinxc.About;
import com.example.hongxinxc.GouWuChe.CartFragment;
import com.example.hongxinxc.MyCollection;
import com.example.hongxinxc.MyRecord;
import com.example.hongxinxc.User.User;
import com.example.hongxinxc.activity.WoDeDingDanActivity;
import com.example.hongxinxc.imageloder.ImageLoaderUtils;
import com.example.hongxinxc.userabout;
import com.example.hongxinxcyhkst.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 个人中心：昵称、手机号和头像，以及账号、订单、购物车、收藏、考试记录和关于的入口
 */
public class MeFragment extends Fragment implements View.OnClickListener {
	private ImageView touxiang;
	private TextView name, grzx_phone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_me, container, false);
		touxiang = (ImageView) view.findViewById(R.id.touxiang);
		name = (TextView) view.findViewById(R.id.name);
		grzx_phone = (TextView) view.findViewById(R.id.grzx_phone);
		view.findViewById(R.id.grzx).setOnClickListener(this);
		view.findViewById(R.id.rl_shoucang1).setOnClickListener(this);
		view.findViewById(R.id.getjifen).setOnClickListener(this);
		view.findViewById(R.id.rl_shoucang).setOnClickListener(this);
		view.findViewById(R.id.rl_kaoshijilu).setOnClickListener(this);
		view.findViewById(R.id.grzx_cancle1).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		// Done in onResume rather than in onCreateView, so values set while another screen was
		// open are picked up.
		super.onResume();
		name.setText(User.nickname);
		grzx_phone.setText(User.userphone);
		// A bitmap that is already set is used first. Otherwise the avatar is loaded from
		// usericonsrc with the default options.
		if (User.usericon != null) {
			touxiang.setImageBitmap(User.usericon);
		} else {
			ImageLoader.getInstance().displayImage(User.usericonsrc, touxiang, ImageLoaderUtils.getDefaultOptions());
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Each id registered in onCreateView has a case, so the intent always has a target before
		// startActivity.
		switch (v.getId()) {
		case R.id.grzx:
			intent.setClass(getActivity(), userabout.class);
			break;
		case R.id.rl_shoucang1:
			intent.setClass(getActivity(), WoDeDingDanActivity.class);
			// ass "0" here, while the cart's checkout passes "1"; WoDeDingDanActivity receives it
			// as an extra.
			intent.putExtra("ass", "0");
			break;
		// The getjifen entry opens the cart screen.
		case R.id.getjifen:
			intent.setClass(getActivity(), CartFragment.class);
			break;
		case R.id.rl_shoucang:
			intent.setClass(getActivity(), MyCollection.class);
			break;
		case R.id.rl_kaoshijilu:
			intent.setClass(getActivity(), MyRecord.class);
			break;
		case R.id.grzx_cancle1:
			intent.setClass(getActivity(), About.class);
			break;
		}
		startActivity(intent);
	}
}
