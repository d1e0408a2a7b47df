package com.example.hongxinxc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.hongxinxc.cailiao.cailiaod;
import com.example.hongxinxc.cailiao.cailiaodx;
import com.example.hongxinxc.net.Urlpath;
import com.example.hongxinxcyhkst.R;

/**
 * 专项练习: each entry opens the practice of one section or subject. The choice questions go to
 * thred with that section's address as extra "url" and its name as extra "type"; 资料分析 opens
 * the material-analysis screens.
 */
public class Zxlx extends Activity {
	ImageButton back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhuanxianglianxi);
		MyApplication.getInstance().addActivity(this);
		back = (ImageButton) findViewById(R.id.zxlxback);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Zxlx.this.finish();
			}
		});
		lianxi(R.id.zhzsjc, thred.class, Urlpath.getZhsjcurl());
		lianxi(R.id.jrkj, thred.class, Urlpath.getJrkjurl());
		lianxi(R.id.english, thred.class, Urlpath.getEnglish());
		lianxi(R.id.engdanxuan, thred.class, Urlpath.getEnglishd());
		lianxi(R.id.engyd, thred.class, Urlpath.getEnglishyd());
		lianxi(R.id.yanyu, thred.class, Urlpath.getYylj());
		lianxi(R.id.panduan, thred.class, Urlpath.getPdtl());
		lianxi(R.id.zyzs, thred.class, Urlpath.getSlgx());
		lianxi(R.id.ziliao, cailiaod.class, Urlpath.getCailiaourl());
		lianxi(R.id.more, cailiaodx.class, Urlpath.getCailiaourl());
	}

	/** The entry opens the screen with the section's address; its label becomes the title. */
	private void lianxi(int id, final Class<?> screen, final String url) {
		final TextView entry = (TextView) findViewById(id);
		entry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(Zxlx.this, screen);
				in.putExtra("url", url);
				in.putExtra("type", entry.getText().toString());
				Zxlx.this.startActivity(in);
			}
		});
	}
}
