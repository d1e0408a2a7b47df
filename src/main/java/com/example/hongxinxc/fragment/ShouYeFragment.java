/*
 * Builds a home screen that fetches one JSON reply and fills three lists and an image carousel
 * from it. onCreateView inflates the layout, finds the views in init, starts the request and shows
 * a loading dialog. The reply arrives in GuangGaoRequest, which turns each array into beans or
 * maps, sets an adapter, fixes each list's height, and then hands the ad image URLs to
 * initPagerAdapter. The carousel shares the page index what and the flag isContinue between a
 * background thread, the Handler hand and a touch listener, and onStop clears that flag.
 */
package com.example.hongxinxc.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.volley.VolleyError;
import com.example.hongxinxc.SQL.IjkVideoActicity3;
import com.example.hongxinxc.activity.WangLuoActivity;
import com.example.hongxinxc.activity.ZhaoPinActivity;
import com.example.hongxinxc.adapter.WangLuoAdapter;
import com.example.hongxinxc.adapter.WeiKeTangAdapter;
import com.example.hongxinxc.adapter.ZhaoPinAdapter;
import com.example.hongxinxc.bean.CaiJingBean;
import com.example.hongxinxc.bean.MyListView;
import com.example.hongxinxc.fragment.xinwenfragment.PagerAdapter_Tab1;
import com.example.hongxinxc.https.HTTPNetWork;
import com.example.hongxinxc.https.RequestInterface;
import com.example.hongxinxc.mydialog;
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

public class ShouYeFragment extends Fragment {
	private View view2;
	/**
	 * Ad entries from the reply's "ad" array, each a map with "imageurl" and "linkurl" strings
	 * that are empty when the key is absent; only the image URLs are used, copied into imgUrl.
	 */
	ArrayList<HashMap<String, Object>> list;
	private ArrayList<CaiJingBean> imgList;
	private ArrayList<ImageView> images;
	private MyListView lv_zhaopin;
	private MyListView wangluo_gv;
	private MyListView wei_gv;
	private ScrollView scll;
	private String re;
	private String wangluo;
	private HashMap<String, Object> map = null;
	mydialog dialog;
	/**
	 * Carousel image URLs in ad order; its length sets the page count, the wrap point in
	 * whatOption and the loop bound in onPageSelected, so it has to match imageViews.
	 */
	private String[] imgUrl;
	private ViewGroup viewGroup_6;
	private ViewPager lunbotu;
	/**
	 * Indicator dots, one per page, indexed like the pager pages.
	 */
	private ImageView imageViews[];
	private ArrayList<View> dots;
	private Context context;
	/**
	 * Index of the next page to show, advanced only by the carousel thread; the Handler receives a
	 * copy of it as msg.what.
	 */
	private AtomicInteger what;
	/**
	 * Keeps the auto-scroll loop running; it is set true when the carousel is built and cleared by
	 * touch down or move and by onStop.
	 */
	private boolean isContinue = false;
	private List<CaiJingBean> imglist;
	/**
	 * The three list sources are rebuilt on each successful reply, and the click listeners read
	 * them by row position, so they must stay in step with their adapters.
	 */
	private List<CaiJingBean> list_zhaopin;
	private List<CaiJingBean> list_wangluo;
	private List<CaiJingBean> list_wei;
	Thread thread;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view2 = inflater.inflate(R.layout.fragment_shouye, container, false);
		init(view2);
		initHttp();
		// imgUrl is only set by a reply that has already arrived, so this runs when the view is
		// created again after one; it empties the dot row and the pager before the new reply
		// builds them.
		if (imgUrl != null) {
			viewGroup_6.removeAllViews();
			lunbotu.removeAllViews();
		}
		// The dialog is passed the screen width in pixels twice, and touches outside it do not
		// dismiss it; only GuangGaoRequest cancels it.
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog1,
				null);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		dialog = new mydialog(getActivity(), width, width, view, R.style.dialog,
				"正在加载");
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		lv_zhaopin.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), ZhaoPinActivity.class);
				intent.putExtra("url", list_zhaopin.get(position).getUrl());
				startActivity(intent);
			}
		});
		wangluo_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Sends the row's video field, plus its url field under the key "name", to the
				// player screen.
				Intent intent = new Intent(getActivity(),WangLuoActivity.class);
				intent.putExtra("video", list_wangluo.get(position).getVideo()
						.toString());
				intent.putExtra("name", list_wangluo.get(position).getUrl()
						.toString());
				startActivity(intent);
			}
		});
		wei_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// For this list the video address is in the bean's name field, filled from the
				// item's "video" key, while the "name" extra again carries url.
				Intent intent = new Intent(getActivity(),
						IjkVideoActicity3.class);
				intent.putExtra("video", list_wei.get(position).getName()
						.toString());
				intent.putExtra("name", list_wei.get(position).getUrl()
						.toString());

				startActivity(intent);
				
			}
		});
		return view2;
	}

	/**
	 * Single GET whose reply or error goes to GuangGaoRequest; nothing here retries it.
	 */
	private void initHttp() {
		HTTPNetWork.get(getActivity(),
				"http://www.training-site.example/index.php?m=content&c=yhksapi&a=index8",
				new GuangGaoRequest());
	}

	private void init(View view) {
		images = new ArrayList<ImageView>();
		wangluo_gv = (MyListView) view.findViewById(R.id.wangluo_gv);
		lv_zhaopin = (MyListView) view.findViewById(R.id.lv_zhaopin);
		wei_gv = (MyListView) view.findViewById(R.id.wei_gv);
		scll = (ScrollView) view.findViewById(R.id.scll);
		wei_gv.setVerticalScrollBarEnabled(false);
		wangluo_gv.setVerticalScrollBarEnabled(false);
		// Scrolls the page to 20 pixels from the top as the view is set up.
		scll.smoothScrollTo(0, 20);
		viewGroup_6 = (ViewGroup) view.findViewById(R.id.viewGroup_6);
		lunbotu = (ViewPager) view.findViewById(R.id.lunbotu);
		context = getActivity();

		imglist = new ArrayList<CaiJingBean>();

	}

	/**
	 * Handles the home request; the error path and every success path cancel the loading dialog.
	 */
	class GuangGaoRequest implements RequestInterface {
		public void requestError(VolleyError e) {
			dialog.cancel();
		}

		public void requestSuccess(String json) {
			// list is created before the try, so ads parsed before a JSONException are still
			// turned into carousel pages below.
			list = new ArrayList<HashMap<String, Object>>();
			JSONObject ob;
			try {
				list_zhaopin = new ArrayList<CaiJingBean>();
				list_wangluo = new ArrayList<CaiJingBean>();
				list_wei = new ArrayList<CaiJingBean>();
				ob = new JSONObject(json);

				// Each getJSONArray call throws if its key is missing, which skips every later
				// section and jumps to the catch; fields missing inside an item fall back to empty
				// strings instead.
				JSONArray ad = ob.getJSONArray("ad");
				for (int f = 0; f < ad.length(); f++) {
					JSONObject tupian = (JSONObject) ad.get(f);
					map = new HashMap<String, Object>();
					String imageurl = "";
					if (tupian.has("imageurl")) {
						imageurl = tupian.getString("imageurl");
					}
					String linkurl = "";
					if (tupian.has("linkurl")) {
						linkurl = tupian.getString("linkurl");
					}
					map.put("imageurl", imageurl);
					map.put("linkurl", linkurl);
					list.add(map);
				}

				JSONArray news = ob.getJSONArray("news");
				for (int i = 0; i < news.length(); i++) {
					JSONObject tupian = (JSONObject) news.get(i);
					CaiJingBean caijing = new CaiJingBean();

					String title = "";
					if (tupian.has("title")) {
						title = tupian.getString("title");
					}
                   caijing.setTitle(title);
					

					String url = "";
					if (tupian.has("url")) {
						url = tupian.getString("url");
					}
                    caijing.setUrl(url);
					

					String thumb = "";
					if (tupian.has("thumb")) {
						thumb = tupian.getString("thumb");
					}
					caijing.setThumb(thumb);

					String inputtime = "";
					if (tupian.has("inputtime")) {
						inputtime = tupian.getString("inputtime");
					}
					caijing.setInputtime(inputtime);
					

					String views = "";
					if (tupian.has("views")) {
						views = tupian.getString("views");
					}
					caijing.setViews(views);

					list_zhaopin.add(caijing);
				}
				ZhaoPinAdapter zhaopinadapter = new ZhaoPinAdapter(getActivity(), list_zhaopin);
				lv_zhaopin.setAdapter(zhaopinadapter);
				// Rows are measured on a news row, so an empty news array keeps the heights.
				if (!list_zhaopin.isEmpty()) {
				ViewGroup.LayoutParams params = lv_zhaopin.getLayoutParams();
				View listItem = zhaopinadapter.getView(0, null, lv_zhaopin);
				listItem.measure(0, 0);
				// The height fits four rows plus four dividers plus 180 pixels: a 100-pixel row
				// with 2-pixel dividers gives 400 + 8 + 180 = 588.
				params.height = listItem.getMeasuredHeight() * 4 + lv_zhaopin.getDividerHeight() * 4 + 180;
				lv_zhaopin.setLayoutParams(params);
				}

				JSONArray wangluo = ob.getJSONArray("wangluo");				
				for (int j = 0; j < wangluo.length(); j++) {
					JSONObject tupian = (JSONObject) wangluo.get(j);
					CaiJingBean caijing = new CaiJingBean();

					String title = "";
					if (tupian.has("title")) {
						title = tupian.getString("title");
					}
                   caijing.setTitle(title);
					

					String url = "";
					if (tupian.has("url")) {
						url = tupian.getString("url");
					}
                    caijing.setUrl(url);
					

					String video = "";
					if (tupian.has("video")) {
						video = tupian.getString("video");
					}
					caijing.setVideo(video);

					// In this section the bean's thumb field holds the item's "sell_price" and its
					// views field holds the item's "thumb".
					String thumb = "";
					if (tupian.has("sell_price")) {
						thumb = tupian.getString("sell_price");
					}
					caijing.setThumb(thumb);
					

					String views = "";
					if (tupian.has("thumb")) {
						views = tupian.getString("thumb");
					}
					caijing.setViews(views);

					list_wangluo.add(caijing);
				}
				final WangLuoAdapter adapter = new WangLuoAdapter(getActivity(), list_wangluo);
				wangluo_gv.setAdapter(adapter);
				if (!list_zhaopin.isEmpty()) {
				ViewGroup.LayoutParams params1 = wangluo_gv.getLayoutParams();
				// The height comes from a row of the news adapter, not this list's own adapter,
				// with the same four-row formula and the same guard on the news list.
				View listItem1 = zhaopinadapter.getView(0, null, wangluo_gv);
				listItem1.measure(0, 0);
				params1.height = listItem1.getMeasuredHeight() * 4
						+ wangluo_gv.getDividerHeight() * 4 + 180;
				wangluo_gv.setLayoutParams(params1);
				}

				JSONArray wei = ob.getJSONArray("wei");
				for (int s = 0; s < wei.length(); s++) {
					JSONObject tupian = (JSONObject) wei.get(s);
					CaiJingBean caijing = new CaiJingBean();

					String title = "";
					if (tupian.has("title")) {
						title = tupian.getString("title");
					}
                   caijing.setTitle(title);
					

					String url = "";
					if (tupian.has("url")) {
						url = tupian.getString("url");
					}
                    caijing.setUrl(url);
					

					String thumb = "";
					if (tupian.has("sell_price")) {
						thumb = tupian.getString("sell_price");
					}
					caijing.setThumb(thumb);
					

					// The "video" value goes into name, which the wei_gv click listener sends as
					// the video extra.
					String name = "";
					if (tupian.has("video")) {
						name = tupian.getString("video");
					}
					caijing.setName(name);
					

					String views = "";
					if (tupian.has("thumb")) {
						views = tupian.getString("thumb");
					}
					caijing.setViews(views);

					list_wei.add(caijing);
				}
				final WeiKeTangAdapter weiadapter = new WeiKeTangAdapter(getActivity(), list_wei);
				wei_gv.setAdapter(weiadapter);
				if (!list_zhaopin.isEmpty()) {
				ViewGroup.LayoutParams params2 = wei_gv.getLayoutParams();
				View listItem2 = zhaopinadapter.getView(0, null, wei_gv);
				listItem2.measure(0, 0);
				params2.height = listItem2.getMeasuredHeight() * 4
						+ wei_gv.getDividerHeight() * 4+ 180;
				wei_gv.setLayoutParams(params2);
				}
				// The loading dialog closes here, or in the catch when a reply does not parse.
				dialog.cancel();
			} catch (JSONException e) {
				e.printStackTrace();
				dialog.cancel();
			}

			// Runs after the try whether or not parsing finished, and builds the carousel only
			// when at least one ad was read.
			if (list.size() > 0) {
				imgUrl = new String[list.size()];
				for (int i = 0; i < list.size(); i++) {
					imgUrl[i] = list.get(i).get("imageurl").toString();
				}
				initPagerAdapter();
			}

		}

	}

	private void initPagerAdapter() {
		// A pager that already has pages is left as it is, so a repeated reply adds no second set
		// of pages, dots or scroll thread.
		if (lunbotu.getChildCount() > 0) {

		} else {
			List<View> advPics = new ArrayList<View>();
			ImageView img;

			for (int i = 0; i < imgUrl.length; i++) {
				img = new ImageView(context);
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				para.gravity = Gravity.CENTER;
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				img.setLayoutParams(para);
				// A BitmapUtils is made for each image and caches under the app cache directory; a
				// failed load shows the feature_point_cur drawable on that page.
				BitmapUtils bitmapUtils = new BitmapUtils(context, context
						.getCacheDir().getAbsolutePath());
				bitmapUtils.display(img, imgUrl[i],
						new BitmapLoadCallBack<View>() {
							@Override
							public void onLoadCompleted(View container,
									String uri, Bitmap bitmap,
									BitmapDisplayConfig config,
									BitmapLoadFrom from) {
								((ImageView) container).setImageBitmap(bitmap);
							}

							@Override
							public void onLoadFailed(View container,
									String uri, Drawable drawable) {
								((ImageView) container)
										.setImageResource(R.drawable.feature_point_cur);
							}
						});

				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
				advPics.add(img);
			}
			// Makes one 20 by 20 pixel dot per page with 5-pixel padding, the first marked current
			// to match page 0.
			imageViews = new ImageView[advPics.size()];
			for (int i = 0; i < advPics.size(); i++) {
				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(new ViewPager.LayoutParams());
				imageView.getLayoutParams().height = 20;
				imageView.getLayoutParams().width = 20;				
				imageView.setPadding(5, 5, 5, 5);
				imageViews[i] = imageView;
				if (i == 0) {
					imageViews[i]
							.setBackgroundResource(R.drawable.feature_point_cur);
				} else {
					imageViews[i]
							.setBackgroundResource(R.drawable.feature_point);
				}
				viewGroup_6.addView(imageViews[i]);
			}
			lunbotu.setAdapter(new PagerAdapter_Tab1(advPics));
			lunbotu.setOnPageChangeListener(new GuidePageChangeListener());
			isContinue = true;
			// Down falls through to move, so both pause auto-scroll, and up and any other action
			// set the flag back; returning false leaves the event to the pager so swiping still
			// works.
			lunbotu.setOnTouchListener(new View.OnTouchListener() {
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
			// The loop posts the current index to hand, then advances it and sleeps 3 seconds, so
			// page 0 is shown at once and each later page follows 3 seconds apart. It checks
			// isContinue only between rounds, and once it reads false the thread ends.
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
	 * Created with no Looper argument, so it uses the looper of the thread that constructs the
	 * fragment, and setCurrentItem runs there instead of on the carousel thread.
	 */
	private Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			lunbotu.setCurrentItem(msg.what);
		}
	};

	/**
	 * Advances the index with wrap-around: with three images it steps 0, 1, 2, then 3 is above 2
	 * and subtracting 3 gives 0. The 3000 ms sleep sets the slide interval, and an interrupt only
	 * ends the sleep early.
	 */
	private void whatOption() {
		// 自动滚动页指针增一
		what.incrementAndGet();
		if (what.get() > imgUrl.length - 1) {
			what.getAndAdd(-imgUrl.length);
		}
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clearing the flag makes the carousel thread stop once its current sleep ends and it
		// checks the flag again.
		isContinue = false;
	};

	private final class GuidePageChangeListener implements
			ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Marks the selected page's dot current and every other dot plain; position stays
			// below imageViews.length because pages and dots come from the same image count.
			for (int i = 0; i < imgUrl.length; i++) {
				imageViews[position]
						.setBackgroundResource(R.drawable.feature_point_cur);
				if (position != i) {
					imageViews[i]
							.setBackgroundResource(R.drawable.feature_point);
				}
			}
		}
	}
}
