/*
 * Shows the user's collected questions one at a time, fetched page by page from the server, and
 * lets the user remove each one from the collection or add it back. onCreate starts a background
 * request for page 1. Its raw reply lands in e, and the handler h parses it, appends each question
 * to a set of parallel lists, and starts a second thread that downloads the page's images into
 * bitmapmap before imagehandler draws them. updo and nextdo are reached by the arrow buttons or a
 * horizontal swipe. They move the index n, fill whichever of two view sets is off screen and flip
 * the ViewFlipper, and at the last loaded question nextdo requests the next page instead. The
 * collect button sends an add or delete request on a thread, and addcollect or delcollect applies
 * the reply to favoridlist and User.single.
 */
package com.example.hongxinxc.collect;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.example.hongxinxc.Json;
import com.example.hongxinxc.MyApplication;
import com.example.hongxinxc.User.User;
import com.example.hongxinxc.mydialog;
import com.example.hongxinxc.net.ConnHttp;
import com.example.hongxinxc.net.Urlpath;
import com.example.hongxinxcyhkst.R;
import com.umeng.analytics.MobclickAgent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class singlecollect extends Activity {
	// 设置view
	ImageView singlenextexam, singleupexam;
	/**
	 * Per-question columns of the page most recently parsed in h, all indexed together with exam;
	 * each new page replaces them, while the lists below keep every page.
	 */
	String[] A, B, C, D, answer;
	TextView singledaan, singletextexam, singletextA, singletextB, singletextC,
			singletextD, singledaan1, singletextexam1, singletextA1,
			singletextB1, singletextC1, singletextD1, xj, xj1;
	float startX = 0;
	/**
	 * bm receives the result of getbm's download thread.
	 */
	Bitmap bm, bm1;

	ImageView singlexj, singlexj1, singletiimage, singleanswerimage,
			singleanswerimageA, singleanswerimageB, singleanswerimageC,
			singleanswerimageD, singletiimage1, singleanswerimage1,
			singleanswerimageA1, singleanswerimageB1, singleanswerimageC1,
			singleanswerimageD1;
	/**
	 * Page of collected questions last requested; it starts at 1 for the request in onCreate and
	 * nextdo raises it before each further request.
	 */
	int page = 1;
	Map<Integer, String> usermap = new HashMap<Integer, String>();
	Map<String, String[]> map = new HashMap<String, String[]>(); //试题
	Map<String, String> srcmap = new HashMap<String, String>(); //路径
	/**
	 * Scaled images keyed by question id plus a suffix: T for the question image, D for a single
	 * answer image, DA to DD for four option images, so question id 57 gives keys such as 57T and
	 * 57DA. The download thread writes these and the main thread reads them.
	 */
	Map<String, Bitmap> bitmapmap = new HashMap<String, Bitmap>(); // 转换到bitmap
	/**
	 * Stays false until a page with questions has been parsed; updo, nextdo and the collect button
	 * do nothing before then, because the lists are still empty.
	 */
	private boolean isgetjson = false; // 判断是否获得到json数据
	/**
	 * False while the unsuffixed view set is on screen and true while the set ending in 1 is; updo
	 * and nextdo fill the other set, flip to it and toggle this flag.
	 */
	boolean swap = false; // 切换view
	LinearLayout lay;
	boolean run = true;
	ViewFlipper viewFlipper = null;
	/**
	 * Index into the lists of the question on screen, from 0 to list size minus one.
	 */
	int n = 0;
	/**
	 * Set by nextdo's page request so that h moves on to the first newly loaded question when the
	 * page arrives; nothing here clears it afterwards.
	 */
	boolean more = false;
	/**
	 * Raw reply of the last list request; h treats an empty string as a failed connection.
	 */
	String e = "";
	mydialog dl;
	TextView min, sec;
	int m = 0, s = 0;
	boolean iscollect = false;
	ImageButton singlecollect_2; //收藏
	/**
	 * Raw reply of the last add or delete request, written by the request thread and parsed by
	 * addcollect or delcollect.
	 */
	String collectre;
	String[] exam, questionid, favorid, daanhas, tihas, daanhasfour,
			imagesrc, imagetisrc, questiondescribe;
	String[] httpexam = new String[10];
	private int[] answerid;
	int[] userselect;
	Color color = new Color();

	/**
	 * Parallel lists holding every loaded page in order, so index n points at the same question in
	 * each; h appends one entry to every list for each question.
	 */
	List<String> examlist = new ArrayList<String>();
	List<String> Alist = new ArrayList<String>();
	List<String> Blist = new ArrayList<String>();
	List<String> Clist = new ArrayList<String>();
	List<String> Dlist = new ArrayList<String>();
	List<String> answerlist = new ArrayList<String>();
	List<String> questionidlist = new ArrayList<String>();
	List<String> imagesrclist = new ArrayList<String>();
	List<String> imagetisrclist = new ArrayList<String>();
	List<String> tihaslist = new ArrayList<String>();
	List<String> daanhaslist = new ArrayList<String>();
	List<String> daanhasfourlist = new ArrayList<String>();
	List<String> questiondescribelist = new ArrayList<String>();
	/**
	 * "0" means the question is not collected; any other value is the favorite id that the delete
	 * request sends.
	 */
	List<String> favoridlist = new ArrayList<String>();

	String temp = "";
	View view1, view2;
	private String urlpath = Urlpath.getGetcollecturlpath();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android rejects window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏

		if (savedInstanceState != null) {// 销毁后恢复被保存的数据。
			savedInstanceState.getInt("IntTest");
			savedInstanceState.getString("StrTest");
		}
		setContentView(R.layout.single);
		MyApplication.getInstance().addActivity(this); // 添加到集合
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper1);

		View view = getLayoutInflater().inflate(R.layout.dialog1, null);
		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// Loading dialog is passed the screen width twice and stays up until h cancels it.
		dl = new mydialog(singlecollect.this, width, width, view, R.style.dialog, null);
		dl.show();
		dl.setCanceledOnTouchOutside(false);

		
		
		// The request runs off the main thread; h was created on the main thread, so its
		// handleMessage, which touches views, runs there.
		new Thread(new Runnable() {

			@Override
			public void run() {
				ConnHttp getexam = new ConnHttp(urlpath + "&userid="
						+ User.userid + "&page=" + "1"
						+ "&questid=" + 1);

				e = getexam.getexamconn();
				Message m = h.obtainMessage();
				h.sendMessage(m);

			}
		}).start();

		// find runs after the thread starts but before h can handle its message, because that
		// message is queued on the main thread, which is still busy in onCreate. The views h fills
		// are therefore already looked up.
		find();

		ImageButton im = (ImageButton) findViewById(R.id.singlecollectback);
		im.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				run = false;

				finish();
			}
		});

		// Depends on singlecollect_2 having been set by find above.
		singlecollect_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Nothing to collect until a page of questions has arrived.
				if (!isgetjson) return;
				// The request thread re-enables the button, so a second tap cannot start another
				// request while this one is still waiting for its reply.
				singlecollect_2.setClickable(false);
				// The question tapped, kept for the request and its reply even if the user moves on.
				final int k = n;
				

				// A favorid of "0" means the question is not collected yet, so the tap adds it;
				// otherwise it deletes it using the stored favorid.
				if (favoridlist.get(n).equals("0")) {
					// 发送添加收藏

					singlecollect_2.setImageResource(R.drawable.iscollect);
					// The icon changes before the reply arrives; addcollect switches it back if
					// the server refuses or the reply cannot be parsed.
					new Thread(new Runnable() {

						@Override
						public void run() {
							collectre = "";
							ConnHttp sendcollect = new ConnHttp(
									Urlpath.getSendcollecturlpath()+"&userid="+User.userid+"&questionid="+questionidlist.get(k));
							collectre = sendcollect.sendcollect("");
							iscollect = true;
							Message m = addcollect.obtainMessage();
							// arg1 carries k so the handler updates the entry of the question that
							// was tapped.
							m.arg1 = k;
							singlecollect_2.setClickable(true);
							addcollect.sendMessage(m);
							System.out
									.println("+++++++++++++++++++++++++++++++++");
						}
					}).start();

				} else {
					// 发送删除收藏
					singlecollect_2.setImageResource(R.drawable.collect);
					new Thread(new Runnable() {

						@Override
						public void run() {

							collectre = "";
							// Deletion is addressed by the stored favorid, not by the question id.
							ConnHttp sendcollect = new ConnHttp(Urlpath
									.getDelcollecturlpath()+"&userid="+User.userid+"&favorid="+favoridlist.get(k));
							collectre = sendcollect.sendcollect("");
							Message m = delcollect.obtainMessage();
							m.arg1 = k;
							// 设置按钮是否能点击
							singlecollect_2.setClickable(true);
							delcollect.sendMessage(m);
							System.out.println("++++++++"
									+ "------------------------"
									+ "++++++++++++");

						}
					}).start();
				}
			}
		});
		singleupexam.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				updo();
			}
		});

		singlenextexam.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				nextdo();
			}
		});

	}
	// 处理添加收藏的结果
	Handler addcollect = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// An info of "1" means success: the returned favorid replaces "0" at index arg1, and
			// the count in User.single goes up by one. Any other info, or a reply that cannot be
			// parsed, resets the icon to not collected.
			JSONObject j;
			try {
				j = new JSONObject(collectre);
				System.out.println(j.toString());
				j.getString("info");

				if (j.getString("info").equals("1")) {
					favoridlist.set(msg.arg1, j.getString("favorid"));
					// User.single holds the count as a string, so it is parsed, changed and turned
					// back into text, e.g. "4" becomes "5".
					User.single = (Integer.parseInt(User.single)+1)+"";

					Toast.makeText(getApplicationContext(),
							j.getString("tip"), Toast.LENGTH_SHORT).show();

				} else {
					iscollect = false;
					singlecollect_2.setImageResource(R.drawable.collect);
					Toast.makeText(getApplicationContext(),
							j.getString("tip"), Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				singlecollect_2.setImageResource(R.drawable.collect);
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}

	};

	// 处理取消收藏的结果
	Handler delcollect = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Mirrors addcollect: an info of "1" clears the entry and lowers the count by one, and
			// any other outcome restores the collected icon.
			JSONObject j;
			try {
				j = new JSONObject(collectre);
				System.out.println(j.toString());
				j.getString("info");

				if (j.getString("info").equals("1")) {
					// Storing "0" makes the next tap on this question an add again.
					favoridlist.set(msg.arg1, "0");
					User.single = (Integer.parseInt(User.single)-1)+"";
					Toast.makeText(getApplicationContext(), "取消收藏",
							Toast.LENGTH_SHORT).show();
				} else {
					iscollect = true;
					singlecollect_2.setImageResource(R.drawable.iscollect);
					Toast.makeText(getApplicationContext(), "取消收藏失败",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				singlecollect_2.setImageResource(R.drawable.iscollect);
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}

	};

	// 查找控件id
	void find() {
		// Two view sets, the unsuffixed one and the one ending in 1, are the two pages the flipper
		// alternates between.
		singleupexam = (ImageView) findViewById(R.id.singleupexam);
		singlenextexam = (ImageView) findViewById(R.id.singlenextexam);
		singledaan = (TextView) findViewById(R.id.singledaan);
		singletextexam = (TextView) findViewById(R.id.singleexam1);
		singletextA = (TextView) findViewById(R.id.singletextA);
		singletextB = (TextView) findViewById(R.id.singletextB);
		singletextC = (TextView) findViewById(R.id.singletextC);
		singletextD = (TextView) findViewById(R.id.singletextD);
		singlecollect_2 = (ImageButton) findViewById(R.id.singlecollect);

		singlexj = (ImageView) findViewById(R.id.singlexj);
		singlexj1 = (ImageView) findViewById(R.id.singlexj);
		xj = (TextView) findViewById(R.id.singlexjtext);
		xj1 = (TextView) findViewById(R.id.singlexjtext1);
		singletiimage = (ImageView) findViewById(R.id.singletiimage);
		singleanswerimage = (ImageView) findViewById(R.id.singleanswerimage);
		singleanswerimageA = (ImageView) findViewById(R.id.singleanswerimageA);
		singleanswerimageB = (ImageView) findViewById(R.id.singleanswerimageB);
		singleanswerimageC = (ImageView) findViewById(R.id.singleanswerimageC);
		singleanswerimageD = (ImageView) findViewById(R.id.singleanswerimageD);

		singledaan1 = (TextView) findViewById(R.id.singledaan1);
		singletextexam1 = (TextView) findViewById(R.id.singleexam2);
		singletextA1 = (TextView) findViewById(R.id.singletextA1);
		singletextB1 = (TextView) findViewById(R.id.singletextB1);
		singletextC1 = (TextView) findViewById(R.id.singletextC1);
		singletextD1 = (TextView) findViewById(R.id.singletextD1);
		singletiimage1 = (ImageView) findViewById(R.id.singletiimage1);
		singleanswerimage1 = (ImageView) findViewById(R.id.singleanswerimage1);
		singleanswerimageA1 = (ImageView) findViewById(R.id.singleanswerimageA1);
		singleanswerimageB1 = (ImageView) findViewById(R.id.singleanswerimageB1);
		singleanswerimageC1 = (ImageView) findViewById(R.id.singleanswerimageC1);
		singleanswerimageD1 = (ImageView) findViewById(R.id.singleanswerimageD1);

	}

	void examinitialise() {
		// Sets the description and collect icon for question n on the unsuffixed set. The icon is
		// reset first so that a question that is not collected never keeps the previous question's
		// filled icon.
		singlecollect_2.setImageResource(R.drawable.collect);
		
			System.out.println(favoridlist.get(n)
					+ "/////////////////////////////");
			

			xj.setText(questiondescribelist.get(n));

			if (!favoridlist.get(n).equals("0")) {
				singlecollect_2.setImageResource(R.drawable.iscollect);
			}
		

	}

	/**
	 * Same as examinitialise, for the view set ending in 1.
	 */
	void examinitialise1() {
		singlecollect_2.setImageResource(R.drawable.collect);
		xj1.setText(questiondescribelist.get(n));

		if (!favoridlist.get(n).equals("0")) {
			singlecollect_2.setImageResource(R.drawable.iscollect);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A swipe is judged only by where the finger went down and where it came up: moving right
		// goes to the previous question, moving left to the next, and equal x does nothing.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			if (event.getX() > startX) {
				updo();

			} else if (event.getX() < startX) {
				nextdo();
			}

			break;

		}

		return super.onTouchEvent(event);
	}

	/**
	 * Flips with the animations used when going back to an earlier question.
	 */
	void right() {

		viewFlipper.setOutAnimation(singlecollect.this, R.anim.gfhf);
		viewFlipper.setInAnimation(singlecollect.this, R.anim.gdf);
		viewFlipper.showNext();

	}

	void left() {

		viewFlipper.setOutAnimation(singlecollect.this, R.anim.kjh);
		viewFlipper.setInAnimation(singlecollect.this, R.anim.lkj);
		viewFlipper.showPrevious();

	}

	/**
	 * Does nothing before the first page or at question 0. Otherwise it steps n back and fills the
	 * view set that is not on screen. Images are cleared first so a question without pictures does
	 * not show the last one's. Then the text and any downloaded bitmaps are set, swap is toggled,
	 * and right() flips to that set.
	 */
	void updo() {

		if (isgetjson) {
			if (n != 0) {

				n--;

				if (!swap) {
					examinitialise1();
					singletiimage1.setImageBitmap(null);
					singleanswerimage1.setImageBitmap(null);
					singleanswerimageA1.setImageBitmap(null);
					singleanswerimageB1.setImageBitmap(null);
					singleanswerimageC1.setImageBitmap(null);
					singleanswerimageD1.setImageBitmap(null);

					singletextexam1.setText(n + 1 + "、" + examlist.get(n));
					singletextA1.setText(Alist.get(n));
					singletextB1.setText(Blist.get(n));
					singletextC1.setText(Clist.get(n));
					singletextD1.setText(Dlist.get(n));
					singledaan1.setText("答案：" + answerlist.get(n));
					if (tihaslist.get(n).equals("1")) {
						singletiimage1.setImageBitmap(bitmapmap.get(questionidlist
								.get(n) + "T"));
					}

					// Both flags "1" means four option images; otherwise the single answer image
					// is used. A key not yet downloaded yields null, which leaves the view empty.
					if (daanhaslist.get(n).equals("1")
							&& daanhasfourlist.get(n).equals("1")) {

						singleanswerimageA1.setImageBitmap(bitmapmap
								.get(questionidlist.get(n) + "DA"));
						singleanswerimageB1.setImageBitmap(bitmapmap
								.get(questionidlist.get(n) + "DB"));
						singleanswerimageC1.setImageBitmap(bitmapmap
								.get(questionidlist.get(n) + "DC"));
						singleanswerimageD1.setImageBitmap(bitmapmap
								.get(questionidlist.get(n) + "DD"));
					} else {
						singleanswerimage1.setImageBitmap(bitmapmap.get(questionidlist
								.get(n) + "D"));
					}

					swap = true;
				} else {
					examinitialise();
					singletiimage.setImageBitmap(null);
					singleanswerimage.setImageBitmap(null);
					singleanswerimageA.setImageBitmap(null);
					singleanswerimageB.setImageBitmap(null);
					singleanswerimageC.setImageBitmap(null);
					singleanswerimageD.setImageBitmap(null);

					singletextexam.setText(n + 1 + "、" + examlist.get(n));
					singletextA.setText(Alist.get(n));
					singletextB.setText(Blist.get(n));
					singletextC.setText(Clist.get(n));
					singletextD.setText(Dlist.get(n));
					singledaan.setText("答案：" + answerlist.get(n));
					if (tihaslist.get(n).equals("1")) {
						singletiimage.setImageBitmap(bitmapmap.get(questionidlist
								.get(n) + "T"));
					}

					if (daanhaslist.get(n).equals("1")
							&& daanhasfourlist.get(n).equals("1")) {

						singleanswerimageA.setImageBitmap(bitmapmap
								.get(questionidlist.get(n) + "DA"));
						singleanswerimageB.setImageBitmap(bitmapmap
								.get(questionidlist.get(n) + "DB"));
						singleanswerimageC.setImageBitmap(bitmapmap
								.get(questionidlist.get(n) + "DC"));
						singleanswerimageD.setImageBitmap(bitmapmap
								.get(questionidlist.get(n) + "DD"));
					} else {
						singleanswerimage.setImageBitmap(bitmapmap.get(questionidlist
								.get(n) + "D"));
					}

					swap = false;
				}

				right();
			}
		}

	}

	/**
	 * Works like updo but moves forward. At the last loaded question it requests the next page
	 * instead; for example, with 10 questions loaded and n at 9 it asks for page 2.
	 */
	void nextdo() {
		if (isgetjson) {

			// The check uses Alist's size, which grows with every other list in h.
			if (n < Alist.size() - 1) {
				n++;
				if (!swap) {
					examinitialise1();
					singletiimage1.setImageBitmap(null);
					singleanswerimage1.setImageBitmap(null);
					singleanswerimageA1.setImageBitmap(null);
					singleanswerimageB1.setImageBitmap(null);
					singleanswerimageC1.setImageBitmap(null);
					singleanswerimageD1.setImageBitmap(null);

					singletextexam1.setText(n + 1 + "、" + examlist.get(n));
					singletextA1.setText(Alist.get(n));
					singletextB1.setText(Blist.get(n));
					singletextC1.setText(Clist.get(n));
					singletextD1.setText(Dlist.get(n));
					singledaan1.setText("答案：" + answerlist.get(n));
					if (tihaslist.get(n).equals("1")) {
						singletiimage1.setImageBitmap(bitmapmap.get(questionidlist
								.get(n) + "T"));
					}

					if (daanhaslist.get(n).equals("1")
							&& daanhasfourlist.get(n).equals("1")) {

						singleanswerimageA1.setImageBitmap(bitmapmap
								.get(questionidlist.get(n) + "DA"));
						singleanswerimageB1.setImageBitmap(bitmapmap
								.get(questionidlist.get(n) + "DB"));
						singleanswerimageC1.setImageBitmap(bitmapmap
								.get(questionidlist.get(n) + "DC"));
						singleanswerimageD1.setImageBitmap(bitmapmap
								.get(questionidlist.get(n) + "DD"));
					} else {
						singleanswerimage1.setImageBitmap(bitmapmap.get(questionidlist
								.get(n) + "D"));
					}

					swap = true;
				} else {
					examinitialise();
					singletiimage.setImageBitmap(null);
					singleanswerimage.setImageBitmap(null);
					singleanswerimageA.setImageBitmap(null);
					singleanswerimageB.setImageBitmap(null);
					singleanswerimageC.setImageBitmap(null);
					singleanswerimageD.setImageBitmap(null);

					singletextexam.setText(n + 1 + "、" + examlist.get(n));
					singletextA.setText(Alist.get(n));
					singletextB.setText(Blist.get(n));
					singletextC.setText(Clist.get(n));
					singletextD.setText(Dlist.get(n));
					singledaan.setText("答案：" + answerlist.get(n));
					if (tihaslist.get(n).equals("1")) {
						singletiimage.setImageBitmap(bitmapmap.get(questionidlist
								.get(n) + "T"));
					}

					if (daanhaslist.get(n).equals("1")
							&& daanhasfourlist.get(n).equals("1")) {

						singleanswerimageA.setImageBitmap(bitmapmap
								.get(questionidlist.get(n) + "DA"));
						singleanswerimageB.setImageBitmap(bitmapmap
								.get(questionidlist.get(n) + "DB"));
						singleanswerimageC.setImageBitmap(bitmapmap
								.get(questionidlist.get(n) + "DC"));
						singleanswerimageD.setImageBitmap(bitmapmap
								.get(questionidlist.get(n) + "DD"));
					} else {
						singleanswerimage.setImageBitmap(bitmapmap.get(questionidlist
								.get(n) + "D"));
					}

					swap = false;
				}

				// 设置切换动画，从右边进入，左边退出
				viewFlipper.setInAnimation(this, R.anim.lkj);
				// Uses the same animations as left(), but with the next question's content.
				viewFlipper.setOutAnimation(this, R.anim.kjh);
				// 显示下一页
				viewFlipper.showPrevious();
			} else {
				// 已到本页末尾，加载下一页收藏
				page++;
				// The dialog covers the screen while the page loads; h cancels it on every
				// outcome.
				dl.show();
				dl.setCanceledOnTouchOutside(false);

				new Thread(new Runnable() {

					@Override
					public void run() {

						ConnHttp getexam = new ConnHttp(urlpath
								+ "&userid=" + User.userid + "&page=" + Integer.toString(page)
							+ "&questid=" + 1);

						e = getexam.getexamconn();
						// Tells h to advance into the new page once it has been appended.
						more = true;
						Message m = h.obtainMessage();
						h.sendMessage(m);

					}
				}).start();

			}
		}

	}

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is handled here by finishing the activity, yet the method returns false for it;
		// other keys go to the default handling.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			run = false;

			finish();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	/**
	 * Overwrites the named file in app-private storage with the message in the platform default
	 * charset; any error is only printed.
	 */
	public void writeFileData(String fileName, String message) {
		try {
			FileOutputStream fout = openFileOutput(fileName, MODE_PRIVATE);
			byte[] bytes = message.getBytes();
			fout.write(bytes);
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

//	获得服务器json并转换
	Handler h = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String info = null;
			if (!e.equals("")) {

				try {
					JSONObject t = new JSONObject(e);

					System.out.println(t.toString()
							+ "00000000000000000000000000.....000000000");
					// A reply without info also lands in the JSONException branch and is reported
					// as a failed connection.
					info = t.getString("info");
				} catch (JSONException e1) {
					e1.printStackTrace();
					dl.cancel();
					Toast.makeText(getApplicationContext(), "网络连接失败",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// An info of "0" is treated as no further collected questions: no list changes,
				// and page stays at its raised value.
				if (!info.equals("0")) {

					// The reply is split into per-field arrays keyed by names such as ti and A;
					// the image URLs for the same page are read from Json right after.
					map = Json.collectjsonjx(e);
					srcmap = Json.getsrcmap();
					exam = map.get("ti");
					A = map.get("A");
					B = map.get("B");
					C = map.get("C");
					D = map.get("D");
					favorid = map.get("favorid");
					isgetjson = true;
					daanhas = map.get("daanhas");
					tihas = map.get("tihas");
					daanhasfour = map.get("daanhasfour");
					answer = map.get("answer");
					questionid = map.get("questionid");
					questiondescribe = map.get("questiondescribe");

					// Every array is read at the same index, bounded by the length of exam.
					for (int i = 0; i < exam.length; i++) {
						System.out.println(exam[i]);
						examlist.add(exam[i]);
						Alist.add(A[i]);
						Blist.add(B[i]);
						Clist.add(C[i]);
						Dlist.add(D[i]);
						answerlist.add(answer[i]);
						questionidlist.add(questionid[i]);
						tihaslist.add(tihas[i]);
						daanhaslist.add(daanhas[i]);
						daanhasfourlist.add(daanhasfour[i]);
						questiondescribelist.add(questiondescribe[i]);
						favoridlist.add(favorid[i]);

					}
					// Always writes the first loaded question to the unsuffixed set, even on a
					// later page; the nextdo call below then moves n forward.
					singletextexam.setText("1" + "、" + examlist.get(0));

					singletextA.setText(Alist.get(0));
					singletextB.setText(Blist.get(0));
					singletextC.setText(Clist.get(0));
					singletextD.setText(Dlist.get(0));
					singledaan.setText("答案：" + answerlist.get(0));

					xj.setText(questiondescribelist.get(n));
					if (!favoridlist.get(n).equals("0")) {
						singlecollect_2.setImageResource(R.drawable.iscollect);
					}

					// Called only after the new entries are appended, so nextdo sees n below the
					// last index and steps into the new page.
					if (more) {
						nextdo();

					}

					dl.cancel();

					// The thread reads this page's own arrays and a copy of its image paths: a later
					// page replaces the fields and Json clears its map while the downloads still run.
					final String[] A = singlecollect.this.A, tihas = singlecollect.this.tihas, questionid = singlecollect.this.questionid;
					final String[] daanhas = singlecollect.this.daanhas, daanhasfour = singlecollect.this.daanhasfour;
					final Map<String, String> srcmap = new HashMap<String, String>(singlecollect.this.srcmap);
					new Thread(new Runnable() {

						@Override
						public void run() {

							// Downloads are sequential and each one is scaled to screen width
							// before it is stored under the same key that updo and nextdo read.
							for (int i = 0; i < A.length; i++) {

								if (tihas[i].equals("1")) {

									bitmapmap.put(questionid[i] + "T",
											setbm(getHttpBitmap(srcmap.get(questionid[i]
													+ "T"))));
								}

								if (daanhas[i].equals("1")
										&& daanhasfour[i].equals("1")) {

									bitmapmap
											.put(questionid[i] + "DA",
													setbm(getHttpBitmap(srcmap.get(questionid[i]
															+ "DA"))));
									bitmapmap
											.put(questionid[i] + "DB",
													setbm(getHttpBitmap(srcmap.get(questionid[i]
															+ "DB"))));
									bitmapmap
											.put(questionid[i] + "DC",
													setbm(getHttpBitmap(srcmap.get(questionid[i]
															+ "DC"))));
									bitmapmap
											.put(questionid[i] + "DD",
													setbm(getHttpBitmap(srcmap.get(questionid[i]
															+ "DD"))));
								} else {
									if (daanhas[i].equals("1")) {
										System.out.println(srcmap
												.get(questionid[i] + "D")
												+ "+++++333333+++++++++++++++++"
												+ questionid[i]);

										bitmapmap
												.put(questionid[i] + "D",
														setbm(getHttpBitmap(srcmap.get(questionid[i]
																+ "D"))));
									}
								}

							}

							// Sent once, after every image of this page has been fetched.
							Message m = imagehandler.obtainMessage();
							imagehandler.sendMessage(m);

						}
					}).start();
				}
				else {
				
					dl.cancel();
					Toast.makeText(getApplicationContext(),"已加载全部收藏",Toast.LENGTH_SHORT).show();
				}
			} else {
				dl.cancel();
				Toast.makeText(getApplicationContext(), "网络连接失败",
						Toast.LENGTH_SHORT).show();
			}

			super.handleMessage(msg);
		}

	};

	// 图片加载完成后显示第一题的图片
	Handler imagehandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Shows the images of the question now shown, read from bitmapmap under the same
			// keys the download thread used.
			singletiimage.setImageBitmap(bitmapmap.get(questionidlist.get(n) + "T"));

			// Uses the same flag test as updo and nextdo to choose between four option images and
			// one answer image.
			if (daanhaslist.get(n).equals("1") && daanhasfourlist.get(n).equals("1")) {
				singleanswerimageA.setImageBitmap(bitmapmap.get(questionidlist.get(n)
						+ "DA"));
				singleanswerimageB.setImageBitmap(bitmapmap.get(questionidlist.get(n)
						+ "DB"));
				singleanswerimageC.setImageBitmap(bitmapmap.get(questionidlist.get(n)
						+ "DC"));
				singleanswerimageD.setImageBitmap(bitmapmap.get(questionidlist.get(n)
						+ "DD"));
			}

			else {
				singleanswerimage.setImageBitmap(bitmapmap.get(questionidlist.get(n)
						+ "D"));
			}

			super.handleMessage(msg);
		}

	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	// 加载图片
		public Bitmap getHttpBitmap(String url) {
			// Returns null for a malformed URL. After an I/O error it returns whatever was decoded
			// before the failure, or null if nothing was. It blocks the calling thread, and here
			// it is called only from background threads.
			URL myFileUrl = null;
			Bitmap bitmap = null;
			try {
				myFileUrl = new URL(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return null;
			}
			try {
				HttpURLConnection conn = (HttpURLConnection) myFileUrl
						.openConnection();
				conn.setConnectTimeout(0);// 设等待时间为无限
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				// decodeStream yields null when the data is not an image it can decode.
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
				conn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		   /**
		    * Downloads on its own thread and stores the result in bm with no notification, so bm
		    * stays null until that thread finishes.
		    */
		   public void getbm(final String url)
		   {

		    new Thread(new Runnable() {

		     @Override
		     public void run() {

		      bm=getHttpBitmap(url);

		     }
		    }).start();

		   }

		   //图片自适应屏幕
		   public Bitmap setbm(Bitmap bmp) {

		    // Scales both axes by screen width over image width, keeping the aspect ratio: a 360
		    // by 200 image on a 540-pixel screen is scaled by 1.5 to 540 by 300. A null input from
		    // a failed download returns null.
		    DisplayMetrics dm = new DisplayMetrics();
		    getWindowManager().getDefaultDisplay().getMetrics(dm);
		    int width = dm.widthPixels; // 手机屏幕的宽度
		    if (bmp == null) return null; // 下载失败，跳过此图
		    int width1 = bmp.getWidth();
		    int height1 = bmp.getHeight();
		    Matrix matrix = new Matrix();

		    float scaleWidht = (float) width / width1;
		    matrix.postScale(scaleWidht, scaleWidht);// 缩放图片动作
		    Bitmap newbmp = Bitmap.createBitmap(bmp, 0, 0, width1, height1, matrix, true);
		    return newbmp;

		   }
		    @Override
		    public void onSaveInstanceState(Bundle savedInstanceState) {// 意外销毁时的数据保存
		        // Saves a fixed pair of test values; onCreate and onRestoreInstanceState read them
		        // back without keeping them.
		        savedInstanceState.putInt("IntTest", 0);
		        savedInstanceState.putString("StrTest","savedInstanceState test");
		        super.onSaveInstanceState(savedInstanceState);
		    }   
		      
		    @Override
		    public void onRestoreInstanceState(Bundle savedInstanceState) {// 数据重建
		        super.onRestoreInstanceState(savedInstanceState);
		        savedInstanceState.getInt("IntTest");
		        savedInstanceState.getString("StrTest");
		        
		    }
		    // 友盟统计
		      @Override
		      public void onResume() {
		           super.onResume();
		           // Umeng analytics pairs this call with the one in onPause to time each visit to
		           // the screen.
		           MobclickAgent.onResume(this);
		           }
		           @Override
		           public void onPause() {
		               super.onPause();
		               MobclickAgent.onPause(this);
		               }
		           

}
