/*
 * Builds the home news screen: a loading dialog, an auto-scrolling image carousel with dot
 * indicators, a news list and a city picker that reloads the list. On every start it requests one
 * JSON reply. The reply's "ad" entries feed the carousel, its "news" entries fill the list, and
 * its "link" entries supply city names and their list URLs. The city dialog works only after that
 * reply, because it reads the chengshi and listass lists that the reply fills side by side. A
 * background thread moves the carousel through the hand handler every three seconds while
 * isContinue stays true; touches and onStop clear that flag.
 */
package com.example.hongxinxc.fragment.xinwenfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.hongxinxc.activity.ZhaoPinActivity;
import com.example.hongxinxc.adapter.ZhaoPinAdapter;
import com.example.hongxinxc.bean.CaiJingBean;
import com.example.hongxinxc.bean.MyListView;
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

/**
 * 筛选城市  新闻列表   轮播图
 * 首页主要fragment 包括轮播图和新闻列表  以及按城市切换列表
 */
public class BaoKaoFragment extends Fragment implements View.OnClickListener{
		/**
		 * Image URLs from the "ad" array. It stays null until a reply with at least one ad
		 * arrives, and its length sets both the page count and the point where the carousel index
		 * wraps.
		 */
		private String[] imgUrl;
		// 装点点的ImageView数组
		private ImageView[] imageViews;
		
		// 用于接收Handler传递过来的值，设置当前页
		private AtomicInteger what ;
		// 控制viewpager是否可以自动轮播
		private boolean isContinue = false;
		private List<CaiJingBean> list_zhaopin;
		private MyListView lv_jingxuan;
		private Context context;
		ArrayList<HashMap<String, Object>> list;
		private HashMap<String,Object> map = null;
		mydialog dialog;
		private RelativeLayout xuanze;
		private ImageView iv_xxuanze;
		private ScrollView scll;//使在刚进入时滑动到顶端
		private ViewGroup viewGroup_6;
		/**
		 * Holds only the URL of each "link" entry; index i matches city name i in chengshi, which
		 * is how a chosen dialog row finds its URL.
		 */
		private List<CaiJingBean> listass;
		private List<String> chengshi;
		private ViewPager lunbotu;
		private View view2;
		
		/**
		 * Created on the thread that builds the fragment, so the carousel thread's messages are
		 * handled there; msg.what carries the page index, not a message type.
		 */
		private Handler hand = new  Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				lunbotu.setCurrentItem(msg.what);
			}
		};
		
		/**
		 * Its handleMessage does nothing; it is used only to post the delayed close of the loading
		 * dialog.
		 */
		private  Handler handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				
			}
		};
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

			//加载loading顺序影响加载画面展示，必须放在最前
			View view1 = getActivity().getLayoutInflater().inflate(R.layout.dialog1, null);
			// The screen width in pixels is passed to mydialog for both of its size arguments.
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			dialog = new mydialog(getActivity(), width,width , view1, R.style.dialog, "正在加载");
			dialog.show();
			
			// Closes the loading dialog after 5000 ms whether or not a reply came; a successful
			// home reply closes it sooner.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dialog.cancel();
				}
			},5000);
			
			dialog.setCanceledOnTouchOutside(false);
			
			view2 = inflater.inflate(R.layout.fragment_home,container,false);
			init(view2);
			initOnClickListener();
			return view2;
		}
		
		
		private void initOnClickListener() {
			lv_jingxuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(getActivity(),	ZhaoPinActivity.class);
					// The entry is read from the adapter, so it is the row shown even after a failed
					// response has replaced list_zhaopin.
					intent.putExtra("url", ((CaiJingBean) parent.getItemAtPosition(position)).getUrl());
					startActivity(intent);
				}
				
			});
			
		}
		
		
		
		private void init(View v) {
			lv_jingxuan = (MyListView) v.findViewById(R.id.lv_jingxuan);
			xuanze = (RelativeLayout) v.findViewById(R.id.xuanze);
			xuanze.setOnClickListener(this);
			iv_xxuanze = (ImageView)v.findViewById(R.id.iv_xxuanze);
			scll = (ScrollView)v.findViewById(R.id.scll);
			scll.smoothScrollTo(0, 20);
			viewGroup_6 = (ViewGroup) v.findViewById(R.id.viewGroup_6);
			lunbotu = (ViewPager) v.findViewById(R.id.lunbotu);
			context = getActivity();
		}
		
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.xuanze:
				getcity();
				break;
			}
		}
		
		 private void getcity(){
				  // chengshi stays null until a home reply has parsed its "link" array, so taps
				  // before then do nothing.
				  if (chengshi == null) {
					  return;
				  }
				  final String[] cities = chengshi.toArray(new String[chengshi.size()]); 
				  Dialog alertDialog = new AlertDialog.Builder(getActivity()).  
				       setTitle("请选择您所在的城市").  
				       setItems(cities, new DialogInterface.OnClickListener() {  
				         @Override  
				         public void onClick(DialogInterface dialog, int which) {  
				           Toast.makeText(getActivity(), cities[which], Toast.LENGTH_SHORT).show(); 
				           // which is the tapped row, and it indexes listass in step with cities;
				           // the reply then replaces the news list through ChengShi.
				           HTTPNetWork.get(getActivity(), listass.get(which).getUrl(), new ChengShi());
				         }  
				      }).  
				       setPositiveButton("确定", new DialogInterface.OnClickListener() { 
				         @Override  
				         public void onClick(DialogInterface dialog, int which) {  
				           Toast.makeText(getActivity(), "点击确定按钮", Toast.LENGTH_SHORT).show(); 
				         }
				      }).  
				       create(); 
				  alertDialog.show();
		  }
		

		@Override
		public void onStart() {
			super.onStart();
			
			// Requests the home data again on each start, so coming back to the fragment refreshes
			// the list, the carousel and the cities.
			initHttp();
			
			// Clears the old dots and pages, so that initPagerAdapter, which only builds while the
			// pager has no children, builds the carousel again from the new reply.
			if(imgUrl !=null){
				viewGroup_6.removeAllViews();
				lunbotu.removeAllViews();
				
			}
		}
		
		private void initHttp(){
			HTTPNetWork.get(getActivity(), "http://www.news-portal.example/index.php?m=content&c=yhksapi&a=xwlists&catid=819&num=5&areaid=2", new GuangGaoRequest());
		}
		
		// 准备数据,用于加载轮播的图片
		
		private void initPagerAdapter() {
			// Guards against building twice: pages and dots are added only while the pager holds
			// no child views.
			if (lunbotu.getChildCount() <= 0) {
				// 放轮播图片View的集合
				List<View> advPics = new ArrayList<View>();
				for (int i = 0; i < imgUrl.length; i++) {
					ImageView img = new ImageView(context);
					LinearLayout.LayoutParams para;
					para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT);
					para.gravity = Gravity.CENTER;
					img.setScaleType(ImageView.ScaleType.FIT_XY);
					img.setLayoutParams(para);
					// A new BitmapUtils using the app cache directory is made for each image; a
					// failed load shows the feature_point_cur drawable instead.
					BitmapUtils bitmapUtils = new BitmapUtils(context, context.getCacheDir().getAbsolutePath());			
					bitmapUtils.display(img, imgUrl[i],new BitmapLoadCallBack<View>() {
						@Override
						public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
							((ImageView)container).setImageBitmap(bitmap);

						}

						@Override
						public void onLoadFailed(View container, String uri, Drawable drawable) {
							((ImageView)container).setImageResource(R.drawable.feature_point_cur);
						}
					});
					// 将轮播要切换的图片资源添加进advPics中
					advPics.add(img);
				}

				imageViews = new ImageView[advPics.size()];
				// 根据有多少个界面给imageView设置宽高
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
				// 此时是可以轮播的
				isContinue = true;
				// Touching pauses auto-scroll: down and move clear the flag, while up and any
				// other action set it. Returning false lets the pager still handle the swipe.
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

				// The loop posts the current index to hand, which switches the page on its own
				// thread, then advances the index and sleeps. Once the loop reads isContinue as
				// false the thread returns; only another call that passes the guard above starts a
				// new one.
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
		// 对what进行累加，超出图片数量后回到开头，然后等待下一次切换
		private void whatOption() {
			// Wraps by subtracting the page count. For example, with 3 images the index runs 0, 1,
			// 2, then 3 becomes 0. The 3000 ms sleep sets the scroll interval, and an interrupt
			// only ends the wait early.
			what.incrementAndGet();
			if (what.get() > imgUrl.length - 1) {
				what.getAndAdd(-imgUrl.length);
			}
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}
		}
		
		
		// 监听ViewPager的页面切换
		private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// 滑到第几个页面，对应的圆点被选中，其余圆点恢复普通背景
			@Override
			public void onPageSelected(int arg0) {
				// Each pass re-highlights dot arg0 and resets dot i unless i is arg0, so after the
				// loop only the selected dot is highlighted; imageViews has one entry per URL, so
				// imgUrl.length bounds it.
				for (int i = 0; i < imgUrl.length; i++) {
					imageViews[arg0].setBackgroundResource(R.drawable.feature_point_cur);
					if (arg0 != i) {
						imageViews[i].setBackgroundResource(R.drawable.feature_point);
					}
				}
			}

		}
		
		@Override
		public void onStop() {
			super.onStop();
			// Stops the carousel thread after its current sleep. The next start does not restart
			// it directly; the next reply's initPagerAdapter does.
			isContinue = false;
		}

		class GuangGaoRequest implements RequestInterface {
			@Override
			public void requestSuccess(String json) {
				// Made before parsing, so it exists even when parsing fails; ads parsed before a
				// JSONException still reach the carousel below.
				list= new ArrayList<HashMap<String, Object>>();
				try {
					list_zhaopin = new ArrayList<CaiJingBean>();
					JSONObject ob = new JSONObject(json);
					JSONArray news = ob.getJSONArray("news");
					JSONArray ad = ob.getJSONArray("ad");
					for (int f = 0; f < ad.length(); f++) {
						JSONObject tupian = (JSONObject) ad.get(f);
						map = new HashMap<String, Object>();
						// Missing keys become empty strings, so imgUrl never receives a null.
						String imageurl = tupian.has("imageurl") ? tupian.getString("imageurl") : "";
						String linkurl = tupian.has("linkurl") ? tupian.getString("linkurl") : "";
						map.put("imageurl", imageurl);
						map.put("linkurl", linkurl);
						list.add(map);
					}


					for(int i=0;i<news.length();i++){
						JSONObject tupian = (JSONObject) news.get(i);
						CaiJingBean caijing = new CaiJingBean();
						caijing.setTitle(tupian.has("title")?tupian.getString("title"):"");
						caijing.setUrl(tupian.has("url")?tupian.getString("url"):"");
						caijing.setThumb(tupian.has("thumb")?tupian.getString("thumb"):"");
						caijing.setInputtime(tupian.has("inputtime")?tupian.getString("inputtime"):"");
						caijing.setViews(tupian.has("views")?tupian.getString("views"):"");
						list_zhaopin.add(caijing);
					}
					ZhaoPinAdapter zhaopinadapter = new ZhaoPinAdapter(getActivity(), list_zhaopin);
					lv_jingxuan.setAdapter(zhaopinadapter);
					// Rows are measured on item 0, so an empty news array keeps the height.
					if (!list_zhaopin.isEmpty()) {
					ViewGroup.LayoutParams params = lv_jingxuan.getLayoutParams();
					int totalHeight = 0;  
			        View listItem = zhaopinadapter.getView(0, null, lv_jingxuan);    
			        listItem.measure(0, 0); // 计算子项View 的宽高    
			        // Sizes the list for four rows, four dividers and 180 px, whatever the number
			        // of news items. For example, a 100 px row and a 2 px divider give 400 + 8 +
			        // 180 = 588 px.
			        totalHeight = listItem.getMeasuredHeight() * 4 + lv_jingxuan.getDividerHeight() * 4+180;
			        
			        params.height = totalHeight;
			        lv_jingxuan.setLayoutParams(params);
					}
			        
					// A missing "link" key throws here after the list is shown. That leaves
					// chengshi and listass from the previous reply, and the loading dialog waits
					// for its 5-second timer.
					JSONArray link = ob.getJSONArray("link");
					chengshi = new ArrayList<String>();
					listass= new ArrayList<CaiJingBean>();
					for (int f = 0; f < link.length(); f++) {
						JSONObject tupian = (JSONObject) link.get(f);
						CaiJingBean caijingbean = new CaiJingBean();
						String name = tupian.has("name") ? tupian.getString("name") : "";
						caijingbean.setUrl(tupian.has("url") ? tupian.getString("url") : "");
						chengshi.add(name);
						listass.add(caijingbean);
					}
					//获取到数据后 同时取消loading
					dialog.cancel();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after the try block, so the carousel is rebuilt from any ads collected even
				// if a later key was missing.
				if(list.size()>0){
				imgUrl=new String[list.size()];
				for (int i = 0; i < list.size(); i++) {
					imgUrl[i] = list.get(i).get("imageurl").toString();
					}
					initPagerAdapter();
				}
			}

			@Override
			public void requestError(VolleyError e) {
				// Only logs: the loading dialog is closed by its 5-second timer and the old data
				// stays on screen.
				Log.i("home错误", "sax,--------");
			}
		}

		
		
		
		/**
		 * Handles the reply to a city choice with the same news parsing and height rule as the
		 * home reply, but it leaves the carousel, the cities and the loading dialog alone.
		 */
		class ChengShi implements RequestInterface {
			@Override
			public void requestSuccess(String json) {
				try {
					// The field is replaced, not cleared, so if parsing fails the adapter already
					// on screen keeps the old rows.
					list_zhaopin = new ArrayList<CaiJingBean>();
					JSONObject ob = new JSONObject(json);
					JSONArray news = ob.getJSONArray("news");


					for(int i=0;i<news.length();i++){
						JSONObject tupian = (JSONObject) news.get(i);
						CaiJingBean caijing = new CaiJingBean();
						caijing.setTitle(tupian.has("title")?tupian.getString("title"):"");
						caijing.setUrl(tupian.has("url")?tupian.getString("url"):"");
						caijing.setThumb(tupian.has("thumb")?tupian.getString("thumb"):"");
						caijing.setInputtime(tupian.has("inputtime")?tupian.getString("inputtime"):"");
						caijing.setViews(tupian.has("views")?tupian.getString("views"):"");
						list_zhaopin.add(caijing);
					}
					ZhaoPinAdapter zhaopinadapter = new ZhaoPinAdapter(getActivity(), list_zhaopin);
					lv_jingxuan.setAdapter(zhaopinadapter);
					// Rows are measured on item 0, so an empty news array keeps the height.
					if (!list_zhaopin.isEmpty()) {
					ViewGroup.LayoutParams params = lv_jingxuan.getLayoutParams();
					int totalHeight = 0;  
			        View listItem = zhaopinadapter.getView(0, null, lv_jingxuan);    
			        listItem.measure(0, 0); // 计算子项View 的宽高    
			        totalHeight = listItem.getMeasuredHeight() * 4 + lv_jingxuan.getDividerHeight() * 4+180;
			        params.height = totalHeight;
			        lv_jingxuan.setLayoutParams(params);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestError(VolleyError e) {
				
			}
		}
}
