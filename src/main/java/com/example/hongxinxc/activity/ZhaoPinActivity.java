/*
 * Shows a title-less WebView that loads the URL passed in the "url" extra, logging it first under
 * the tag linkurl.
 */
package com.example.hongxinxc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;

import com.example.hongxinxcyhkst.R;

public class ZhaoPinActivity extends Activity {
	private WebView listvi;
	private Intent intent;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fabumain);
		intent = super.getIntent();
		String linkurl = intent.getStringExtra("url");
		listvi = (WebView) findViewById(R.id.listvi);
		Log.i("linkurl", linkurl);
		// Only that page is loaded; no WebViewClient or settings are set here.
		listvi.loadUrl(linkurl);
	}
}
