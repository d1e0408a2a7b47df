/*
 * Shows an about screen with the app version, a website link, a dial button and three text items
 * that load pages in an embedded WebView. Tapping a text item shows jumpDialog, sets isshow and
 * starts the load. The WebView client keeps http(s) loads inside the view and hands any other
 * scheme to the system as a VIEW intent. When the user comes back, onResume sees isshow, clears it
 * and cancels the dialog. onResume and onPause also forward to the analytics agent as a pair.
 */
package com.example.hongxinxc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hongxinxcyhkst.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于界面
 *
 */
public class About extends Activity {

	private ImageButton back;
	private TextView versionText;
	private LinearLayout websiteLink;
	private TextView in, in1, in2, in3;
	WebView webView;
	mydialog jumpDialog;
	/**
	 * Set only by the three text-item taps; onResume reads it so the dialog is cancelled once
	 * after returning, not on every resume.
	 */
	private boolean isshow = false;
	private LinearLayout phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		MyApplication.getInstance().addActivity(this);
		back = (ImageButton) findViewById(R.id.aboutback);
		versionText = (TextView) findViewById(R.id.bbh);
		websiteLink = (LinearLayout) findViewById(R.id.openurl);
		in = (TextView) findViewById(R.id.injon);
		in1 = (TextView) findViewById(R.id.injon1);
		in2 = (TextView) findViewById(R.id.injon2);
		webView = (WebView) findViewById(R.id.webin);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setUseWideViewPort(true);// 设定是否支持缩略模式（应用窗口）
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);// 控制网页缩放（参考显示控件）
		// Links stay inside webView instead of opening the default browser.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
				view.loadUrl(url);
				// 相应完成返回true
				return true;
			}
			@SuppressLint("NewApi")
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				// Any URL whose scheme begins with http stays on the default path; every other
				// scheme goes to the system below.
				if(url.startsWith("http")||url.startsWith("https")){
					return super.shouldInterceptRequest(view, url);
				}
				else{
					// 非http链接交给系统处理
					Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						startActivity(in);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();// 没有应用能打开该链接
					}
					// Null lets the WebView handle the request itself; the system intent has
					// already been fired by then.
					return null;
				}
			}
		});
		final View v1 = getLayoutInflater().inflate(R.layout.dialog1, null);
		// Both size arguments get the screen width in pixels, e.g. 1080 and 1080 on a display 1080
		// pixels wide.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		jumpDialog = new mydialog(About.this, width, width, v1, R.style.dialog,
				"正在跳转 ");
		phone = (LinearLayout) findViewById(R.id.openphone);

		// getVersionName throws if the package lookup fails; the catch then leaves the label as
		// the layout defines it.
		try {
			versionText.setText("版本："+getVersionName()+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An implicit VIEW intent opens an external handler, unlike the text items, which load
		// inside webView.
		websiteLink.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse("http://www.training.example");
						intent.setData(content_url);
						startActivity(intent);
					}
				});
		phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in and places no call
				// itself.
				Intent i =new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+"010000000000"));
				startActivity(i);
			}
		});
		in.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog goes up before the load starts, and the flag lets onResume remove it
				// after the system app returns control.
				jumpDialog.show();
				isshow = true;
				webView.loadUrl("http://jq.qq.com/?_wv=1027&k=GROUP_KEY_1");
				
			}
		});
		in1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpDialog.show();
				isshow = true;
				webView.loadUrl("http://jq.qq.com/?_wv=1027&k=GROUP_KEY_2");
				
			}
		});
		in2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpDialog.show();
				isshow = true;
				webView.loadUrl("http://jq.qq.com/?_wv=1027&k=GROUP_KEY_3");
				
			}
		});
		back.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						About.this.finish();
					}
				});
	}

	/**
	 * Reads versionName of this app's own package with no extra flags; NameNotFoundException
	 * propagates to the try in onCreate.
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		String version = packInfo.versionName;
		return version;
	}
	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs at first start, when isshow is still false, so the dialog is only
		// cancelled after a text-item tap.
		if (isshow) {
			isshow = false;
			jumpDialog.cancel();
		}
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}
}
