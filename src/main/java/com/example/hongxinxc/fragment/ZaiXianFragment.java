/*
 * Home-screen fragment: its buttons and rows open other activities, and it shows an auto-rotating
 * banner of advertisement images. Every onStart sends an HTTP request, and GuangGaoRequest parses
 * the image URLs from the JSON reply into imgUrl, then calls initPagerAdapter. initPagerAdapter
 * builds one page and one indicator dot per URL, then starts a background thread. Every three
 * seconds that thread posts the next page index to the hand handler, which moves the ViewPager on
 * the main thread. The shared isContinue flag controls the rotation: touches and onStop clear it,
 * so the loop stops at its next check.
 */
package com.example.hongxinxc.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.LayoutParams;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.example.hongxinxc.MyCollection;
import com.example.hongxinxc.MyRecord;
import com.example.hongxinxc.Zxlx;
import com.example.hongxinxc.examdx;
import com.example.hongxinxc.exampd;
import com.example.hongxinxc.examwd;
import com.example.hongxinxc.fragment.xinwenfragment.PagerAdapter_Tab1;
import com.example.hongxinxc.https.HTTPNetWork;
import com.example.hongxinxc.https.RequestInterface;
import com.example.hongxinxc.linianzhenti;
import com.example.hongxinxc.moni;
import com.example.hongxinxc.mydialog;
import com.example.hongxinxc.newlist;
import com.example.hongxinxc.thred;
import com.example.hongxinxc.userabout;
import com.example.hongxinxcyhkst.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZaiXianFragment extends Fragment implements OnClickListener {

	RelativeLayout main_title_left;
	private RelativeLayout rl_kaoshijilu, rl_shoucang;
	/**
	 * Only cleared by nHandler below and never read here, so it has no effect on the screen.
	 */
	private boolean isExit = false;
	Handler nHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			isExit = false;
		};
	};
	private Context context;
	private ViewGroup viewGroup_6;
	private ViewPager lunbotu;
	private ImageView[] imageViews;
	/**
	 * Index of the banner page to show next; created by the rotation thread, then advanced and
	 * wrapped by whatOption.
	 */
	private AtomicInteger what;
	AlertDialog selectdialog;

	/**
	 * One banner image URL per entry of the server's "ad" array; null until the first successful
	 * reply. Its length also sets the dot count and the wrap-around point.
	 */
	private String[] imgUrl;
	private ImageButton main_news, sjlx, zhenti, moni, zxlx;
	private HashMap<String, Object> map = null;

	/**
	 * Rotation loop condition, written by the UI thread and read by the rotation thread. Once it
	 * is false the running thread exits, and only a later initPagerAdapter starts a new one.
	 */
	private boolean isContinue = false;

	/**
	 * Runs on the main thread, so page changes requested by the background rotation thread happen
	 * where views may be touched.
	 */
	private Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			lunbotu.setCurrentItem(msg.what);

		}
	};

	private mydialog dl;
	private View view2;
	AlertDialog selectsumdialog;

	/**
	 * find must run before any listener is attached, because it fills the button and layout fields
	 * that are used below.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view2 = inflater.inflate(R.layout.fragment_zaixian, container, false);
		super.onCreate(savedInstanceState);

		find(view2);

		sjlx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) { //随机练习选卷框

			// Passing -1 shows the list with no item checked, so any tap counts as a choice. The
			// tapped index is mapped to an exam activity and the dialog then closes.
			selectsumdialog = new AlertDialog.Builder(getActivity())
						.setTitle("")
						.setSingleChoiceItems(R.array.selecttx, -1,
								new DialogInterface.OnClickListener() {
									
									@Override
    								public void onClick(DialogInterface arg0,
											int arg1) {
										
										// The case numbers follow the order of the entries in
										// R.array.selecttx; an index with no matching case does
										// nothing and leaves the dialog open.
										switch (arg1) {
										case 0:
											Intent in = new Intent();
											in.setClass(getActivity(), thred.class);
											in.putExtra("url", "0");
											in.putExtra("type", "");
											ZaiXianFragment.this.startActivity(in);
											selectsumdialog.cancel();
											break;
										case 1:
											Intent inn = new Intent();
											inn.setClass(getActivity(), examdx.class);
											inn.putExtra("url", "1");
											ZaiXianFragment.this.startActivity(inn);
											selectsumdialog.cancel();
											break;
										case 2:
											Intent inn2 = new Intent();
											inn2.setClass(getActivity(), exampd.class);
											inn2.putExtra("url", "0");
											ZaiXianFragment.this.startActivity(inn2);
											selectsumdialog.cancel();
											break;
										case 3:
											Intent inn3 = new Intent();
											inn3.setClass(getActivity(), examwd.class);
											inn3.putExtra("url", "0");
											ZaiXianFragment.this.startActivity(inn3);
											selectsumdialog.cancel();
											break;

										default:
											break;
										}
										
									}
								}).show();
			
			}
		});
		main_news.setOnClickListener(new OnClickListener() {// 跳转资讯

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), newlist.class);
						ZaiXianFragment.this.startActivity(intent);
					}
				});
		main_title_left.setOnClickListener(new OnClickListener() {// 跳到个人主页

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), userabout.class);
						ZaiXianFragment.this.startActivity(intent);
					}
				});
		moni.setOnClickListener(new OnClickListener() {// 模考实景

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), moni.class);
						ZaiXianFragment.this.startActivity(intent);
					}
				});
		zhenti.setOnClickListener(new OnClickListener() {// 历年真题

					@Override
					public void onClick(View arg0) {
						Intent in = new Intent();
						in.setClass(getActivity(), linianzhenti.class);
						ZaiXianFragment.this.startActivity(in);
					}
				});
		zxlx.setOnClickListener(new OnClickListener() {// 在线练习

					@Override
					public void onClick(View arg0) {
						Intent in = new Intent();
						in.setClass(getActivity(), Zxlx.class);
						ZaiXianFragment.this.startActivity(in);
					}
				});
		rl_kaoshijilu.setOnClickListener(new OnClickListener() {// 考试记录

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), MyRecord.class);
						ZaiXianFragment.this.startActivity(intent);
					}
				});
		rl_shoucang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent();
				in.setClass(getActivity(), MyCollection.class);
				ZaiXianFragment.this.startActivity(in);

			}
		});
		return view2;
	}

	@Override
	public void onStart() {
		super.onStart();
		initHttp();
		// If an earlier load filled imgUrl, the old dots and pages are removed. The ViewPager then
		// has no children, so initPagerAdapter's guard lets the next reply rebuild the banner.
		if (imgUrl != null) {
			viewGroup_6.removeAllViews();
			lunbotu.removeAllViews();

		}	
	}

	/**
	 * The reply comes back through GuangGaoRequest: requestSuccess on success, requestError on
	 * failure.
	 */
	private void initHttp() {
		HTTPNetWork.get(getActivity(),
				"http://www.exam-portal.example/index.php?m=content&c=yhksapi&a=xwlists&catid=819&num=5&areaid=2", new GuangGaoRequest());
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Also stores the hosting activity as context, which initPagerAdapter later uses to create
	 * ImageViews and the BitmapUtils cache.
	 */
	void find(View view2) {
		main_news = (ImageButton) view2.findViewById(R.id.main_bottom_news);
		main_title_left = (RelativeLayout) view2
				.findViewById(R.id.main_title_left);
		sjlx = (ImageButton) view2.findViewById(R.id.main_circle_right);
		zhenti = (ImageButton) view2.findViewById(R.id.main_circle_bottom);
		moni = (ImageButton) view2.findViewById(R.id.main_circle_top);
		zxlx = (ImageButton) view2.findViewById(R.id.main_circle_left);
		rl_kaoshijilu = (RelativeLayout) view2
				.findViewById(R.id.rl_kaoshijilu);
		rl_shoucang = (RelativeLayout) view2
				.findViewById(R.id.rl_shoucang);
		viewGroup_6 = (ViewGroup) view2.findViewById(R.id.viewGroup_6);
		lunbotu = (ViewPager) view2.findViewById(R.id.lunbotu);
		context = getActivity();

	}

	
	// 填充ViewPager页面的适配器
	private void initPagerAdapter() {
		// Builds the banner only while the ViewPager has no child views, so a second reply cannot
		// stack a duplicate set of pages and dots.
		if (lunbotu.getChildCount() <= 0) {
			// 显示广告图片
			List<View> advPics = new ArrayList<View>();
			ImageView img = null;
			for (int i = 0; i < imgUrl.length; i++) {
				img = new ImageView(context);
				// 设置LinearLayout.LayoutParams 用于设置图片宽度，高度
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				para.gravity = Gravity.CENTER; // 设置图片居中
				img.setScaleType(ScaleType.FIT_XY); // 设置图片填充
				img.setLayoutParams(para);// 为img绑定参数
				// 用BitmapUtils把图片加载到指定img窗口
				BitmapUtils bitmapUtils = new BitmapUtils(context, context
						.getCacheDir().getAbsolutePath());
				// Loads the image asynchronously into img, using the app cache directory. A failed
				// load shows the feature_point_cur drawable in place of the picture.
				bitmapUtils.display(img, imgUrl[i],
						new BitmapLoadCallBack<View>() {

							@Override
							public void onLoadFailed(View arg0, String arg1,
									Drawable arg2) {
								ImageView v = (ImageView) arg0;
								v.setImageResource(R.drawable.feature_point_cur);
							}

							@Override
							public void onLoadCompleted(View arg0, String arg1,
									Bitmap arg2, BitmapDisplayConfig arg3,
									BitmapLoadFrom arg4) {
								ImageView v = (ImageView) arg0;
								v.setImageBitmap(arg2);
							}
						});
				img.setOnClickListener(new OnClickListener() {// 设置监听器

							@Override
							public void onClick(View arg0) {

							}
						});
				advPics.add(img); // 添加图片到数组，用于填充viewpager
			}
			// 设置小圆点,替换布局的小圆点
			imageViews = new ImageView[advPics.size()]; // 引导点的数量=广告图的数量
			// Dots are 20x20 pixels with 5 pixels of padding. Only the first starts highlighted,
			// matching the ViewPager's first page.
			for (int i = 0; i < advPics.size(); i++) {
				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(new LayoutParams());
				imageView.getLayoutParams().height = 20; // 设置引导点的高度
				imageView.getLayoutParams().width = 20; // 设置引导点的宽度
				imageView.setPadding(5, 5, 5, 5); // 设置引导点的大小之间的间隔
				imageViews[i] = imageView;
				if (i == 0) {
					// 默认第一页是高亮
					imageViews[i]
							.setBackgroundResource(R.drawable.feature_point_cur);
				} else {
					imageViews[i]
							.setBackgroundResource(R.drawable.feature_point);
				}
				viewGroup_6.addView(imageViews[i]); // 把创建好的引导点添加到线性布局里面
			}

			// Pages and dots are built from the same list, so imageViews.length equals
			// imgUrl.length; onPageSelected depends on that.
			lunbotu.setAdapter(new PagerAdapter_Tab1(advPics)); // 为ViewPager绑定适配器
			lunbotu.setOnPageChangeListener(new GuidePageChangeListener()); // 绑定ViewPager滑动改变图片和改变指引点背景色的听器
			isContinue = true;

			// A press falls through into the move case, so pressing and dragging both clear
			// isContinue, and lifting sets it again. Returning false lets the ViewPager still
			// handle the swipe itself.
			lunbotu.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						isContinue = false;
					case MotionEvent.ACTION_MOVE:
						isContinue = false;
						break;
					case MotionEvent.ACTION_UP:
						isContinue = true;
						break;
					default:
						isContinue = true;
						break;
					}
					return false;
				}
			});
			// The loop posts the current index first and then sleeps, so page 0 is requested at
			// once and page 1 about three seconds later.
			new Thread(new Runnable() {

				@Override
				public void run() {
					what = new AtomicInteger(0);
					while (isContinue) {
						hand.sendEmptyMessage(what.get());
						whatOption();
					}

				}
			}).start();

		}
	}

	/**
	 * Advances the shared index and then blocks the calling rotation thread for three seconds.
	 * With 5 URLs, index 4 becomes 5, which is greater than 4, so subtracting 5 wraps it back to
	 * 0.
	 */
	private void whatOption() {
		what.incrementAndGet();
		if (what.get() > (imgUrl.length - 1)) {
			// 超过最后一张时回到第一张
			what.getAndAdd(-imgUrl.length);
		}
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Clearing the flag ends the rotation loop after its current sleep, so no page changes are
	 * posted while the fragment is stopped.
	 */
	@Override
	public void onStop() {
		super.onStop();
		isContinue = false;
	}

	// 指引页面更改事件监听器
	private final class GuidePageChangeListener implements
			OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Marks the dot at the selected position as current and resets every other dot. The loop
		 * bound uses imgUrl.length, which equals the number of dots.
		 */
		@Override
		public void onPageSelected(int arg0) {
			// 设置图片滚动指引点背景颜色的改变
			for (int i = 0; i < imgUrl.length; i++) {
				imageViews[arg0]
						.setBackgroundResource(R.drawable.feature_point_cur);
				if (arg0 != i) {
					imageViews[i].setBackgroundResource(R.drawable.feature_point);
				}
			}
		}
	}

	/**
	 * Receives the banner request's result. It fills imgUrl and builds the carousel only when at
	 * least one ad entry was parsed.
	 */
	class GuangGaoRequest implements RequestInterface{
		public void requestSuccess(String json) {
			ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			try {
				JSONObject ob = new JSONObject(json);
				// The "news" array is looked up but not kept; if either "news" or "ad" is missing,
				// a JSONException is thrown, list stays empty and the banner is left unchanged.
				ob.getJSONArray("news");
				JSONArray ad = ob.getJSONArray("ad");
				for (int f = 0; f < ad.length(); f++) {
					JSONObject tupian = (JSONObject) ad.get(f);
					map = new HashMap<String, Object>();
					String imageurl;
					// An ad entry without "imageurl" is kept with an empty URL, so the page and
					// dot counts still match the number of ads.
					if (tupian.has("imageurl")) {
						imageurl = tupian.getString("imageurl");
					} else {
						imageurl = "";
					}
					map.put("imageurl", imageurl);
					list.add(map);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// An empty or unparsable reply leaves imgUrl and the current banner as they were.
			if (list.size() > 0) {// 轮播图
				imgUrl = new String[list.size()];
				for (int i = 0; i < list.size(); i++) {
					imgUrl[i] = list.get(i).get("imageurl").toString();
				}
				initPagerAdapter();

			}
		}

		/**
		 * A network failure is only logged; the banner keeps whatever it showed before.
		 */
		public void requestError(VolleyError e) {
			Log.i("home错误", "sax,--------");
		}
	}

}
