/*
 * Runs a timed practice session of grouped questions, where each topic has a shared stem and a
 * list of four-option sub-questions. A background thread fetches the set as JSON and posts to
 * examHandler, which parses it into topiclist, shows the first question and starts a one-second
 * ticker feeding hourhandle. Navigation uses topicIndex and questionIndex together: nextdo and
 * updo move the pair, fill whichever of the two flipper pages is hidden, and flip to it, with swap
 * recording which page is showing. Answer taps are stored in userselect so a revisited question
 * redraws its marks, and the favourite button sends add or remove requests whose replies come back
 * through addcollect and delcollect.
 */
package com.example.hongxinxc.cailiao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.example.hongxinxc.Json;
import com.example.hongxinxc.User.User;
import com.example.hongxinxc.mydialog;
import com.example.hongxinxc.net.ConnHttp;
import com.example.hongxinxc.net.Urlpath;
import com.example.hongxinxcyhkst.R;
import com.umeng.analytics.MobclickAgent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding all session state in fields; every handler is created on the main thread, so UI
 * changes from worker threads reach the screen only through sendMessage to these handlers.
 */
public class cailiaodx extends Activity {
	
	TextView daan, daan1;

	TextView min, sec;
	TextView textA, textB, textC, textD;//第一道题答案	
	private int[] answerid;
	String[] tihas;
	String[] answer, optionTextsA, optionTextsB, optionTextsC, optionTextsD;
	ImageView imageA, imageB, imageC, imageD;//第一道题选项颜色
	TextView textA1, textB1, textC1, textD1;//第二道题答案
	ImageView imageA1, imageB1, imageC1, imageD1;//第二道题选项颜色
	TextView textexam, textexam1; //大题内容
	ImageView tiimage, tiimage1, answerimage, answerimage1, answerimageA, answerimageB, answerimageC, answerimageD;
	ImageView answerimageA1, answerimageB1, answerimageC1, answerimageD1;
	ImageButton showdaan; //显示答案；
	ImageView explainMarkA, explainMarkB; //解析标识
	ImageView upexam, nextexam;
	ImageButton collect;

	View view1, view2;
	LinearLayout lay;
	mydialog loadingDialog;
	Bitmap loadedBitmap, loadedBitmap1;
	/**
	 * Replaced as a whole by examHandler after each download; before the first reply arrives it is
	 * empty, so any index into it fails.
	 */
	List<Topic> topiclist = new ArrayList<Topic>();
	Map<Integer, String> usermap = new HashMap<Integer, String>();
	Map<String, String[]> map = new HashMap<String, String[]>(); //答题模块
	Map<String, String> srcmap = new HashMap<String, String>(); //题目图片地址
	Map<String, Bitmap> bitmapmap = new HashMap<String, Bitmap>(); //题目图片

	/**
	 * Set true once a download has been parsed; showdaan, collect, updo and nextdo return without
	 * acting while it is false.
	 */
	private boolean isgetjson=false;
	/**
	 * False while the first page (views without the 1 suffix) is showing, true while the second
	 * page is; each move fills the other page and inverts it.
	 */
	boolean swap = false;
	/**
	 * Set by the reload thread started from the end-of-set dialog and never cleared, so it also
	 * keeps the ticker from being started a second time.
	 */
	boolean more = false; //是否向下做题
	/**
	 * Loop condition of the ticker thread; written on the main thread and read on the ticker
	 * thread.
	 */
	boolean run = true; //时钟是否运行

	ViewFlipper viewFlipper = null;// 定义

	/**
	 * Position of the current sub-question inside topiclist.get(topicIndex).list; nextdo and updo
	 * set it to -1 or to the list size briefly before a recursive call puts it back in range.
	 */
	int questionIndex = 0; // 问题索引
	int topicIndex = 0;
	/**
	 * Raw reply of the exam request, written by a worker thread and read by examHandler once the
	 * message arrives.
	 */
	String examJson = "";
	int minuteCount = 0;
	int secondCount = 0;
	boolean iscollect = false; //试题是否收藏
	/**
	 * Choice per question, 1 to 4 for A to D, keyed by the two indices joined as text, e.g. topic
	 * 1 question 2 gives "12"; examinitialise and examinitialise1 read it to redraw earlier
	 * answers.
	 */
	Map<String,Integer> userselect=new HashMap<String, Integer>();
 	String[] questionid, imagesrc, imagetisrc, daanhas, daanhasfour,
			questiondescribe, favorid, exam;
	String[] httpexam = new String[10];
	Color color = new Color();
	/**
	 * Default exam request address; onCreate replaces it with the "url" extra unless that extra is
	 * "0" or "1".
	 */
	private String urlpath = Urlpath.getCailiaourl();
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
	List<String> favoridlist = new ArrayList<String>();
	/**
	 * Reply text of the latest favourite request, written by the worker thread before it posts to
	 * addcollect or delcollect, which parse it.
	 */
	String collectre;
	String temp="";

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title bar must be turned off before setContentView, and find() must bind the view
		// fields before any listener below or explainMarkA is used.
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The values read here are the fixed ones written by onSaveInstanceState; nothing else is
		// restored, so a recreated activity downloads a fresh set.
		if (null != savedInstanceState) {
			/** Retrieve the integer data */
			int intTest = savedInstanceState.getInt("IntTest");
			/** Retrieve the String data */
			String strTest = savedInstanceState.getString("StrTest");
		}
		setContentView(R.layout.cailiaod);
		find();
		Intent in=getIntent();
		 temp=in.getStringExtra("url");
		// Only an extra other than "0" or "1" counts as an address; for those two values the
		// default from Urlpath stays.
		if(!temp.equals("0")&&!temp.equals("1"))
		urlpath=temp;
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper1);
		// 弹出循环对话框
		View view = getLayoutInflater().inflate(R.layout.dialog1, null);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;

		// The loading dialog is built square, with the screen width as both sides, and cannot be
		// dismissed by touching outside it.
		loadingDialog = new mydialog(this, width, width, view, R.style.dialog, null);
		loadingDialog.show();


		loadingDialog.setCanceledOnTouchOutside(false);
		//连接服务器，获取练习题目
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The network call runs off the main thread; examHandler then does the parsing and
				// all view updates on the main thread.
				ConnHttp getexam = new ConnHttp(urlpath + "&userid="+User.userid);
				examJson = getexam.getexamconn();
				Message m = examHandler.obtainMessage();
				examHandler.sendMessage(m);
			}
		}).start();

		// Both explanation marks start hidden; showdaan reveals the one on the page being shown.
		explainMarkA.setVisibility(View.GONE); //解析标识消失
		explainMarkB.setVisibility(View.GONE);

		ImageButton im = (ImageButton) findViewById(R.id.cailiaodback);
		im.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Stopping the ticker before finish() lets its thread end after at most one more
				// second.
				run = false;
				cailiaodx.this.finish();
			}
		});

		//答案选择按钮
		LinearLayout LA = (LinearLayout) findViewById(R.id.cailiaoA);
		LinearLayout LB = (LinearLayout) findViewById(R.id.cailiaoB);
		LinearLayout LC = (LinearLayout) findViewById(R.id.cailiaoC);
		LinearLayout LD = (LinearLayout) findViewById(R.id.cailiaoD);
		LinearLayout A1 = (LinearLayout) findViewById(R.id.cailiaoA1);
		LinearLayout B1 = (LinearLayout) findViewById(R.id.cailiaoB1);
		LinearLayout C1 = (LinearLayout) findViewById(R.id.cailiaoC1);
		LinearLayout D1 = (LinearLayout) findViewById(R.id.cailiaoD1);

		LA.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Records the choice before examinitialise runs, so that call already redraws this
				// pick from userselect; the lines after it set the same marks again.
				userselect.put(""+topicIndex+questionIndex,1);
				// usermap keeps the question id under the sub-question index, so entries from
				// different topics with the same index replace each other.
				usermap.put(questionIndex, topiclist.get(topicIndex).list.get(questionIndex).getQuestionid());
				// The comparison is case-sensitive against the letter stored as the question's
				// answer; a correct pick moves straight on through nextdo, while a wrong one stays
				// and writes the correct letter into daan.
				if ("A"
						.equals(topiclist.get(topicIndex).list.get(questionIndex)
								.getQuestionanswer())) {
					examinitialise();
					imageA.setImageResource(R.drawable.right);
					textA.setTextColor(color.BLUE);

					nextdo();
				} else {
					examinitialise();
					imageA.setImageResource(R.drawable.error);
					textA.setTextColor(color.RED);
					// The answer line gets its highlighted background only on a wrong pick;
					// examinitialise clears it again on the next redraw.
					daan.setBackgroundResource(R.drawable.daanback);
					daan.setText("正确答案是："
							+ topiclist.get(topicIndex).list.get(questionIndex)
									.getQuestionanswer());
				}

			}
		});

		LB.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				userselect.put(""+topicIndex+questionIndex,2);
				if ("B"
						.equals(topiclist.get(topicIndex).list.get(questionIndex)
								.getQuestionanswer())) {
					examinitialise();
					imageB.setImageResource(R.drawable.right);
					textB.setTextColor(color.BLUE);

					nextdo();
				} else {
					examinitialise();
					imageB.setImageResource(R.drawable.error);
					textB.setTextColor(color.RED);
					daan.setBackgroundResource(R.drawable.daanback);
					daan.setText("正确答案是："
							+ topiclist.get(topicIndex).list.get(questionIndex)
									.getQuestionanswer());
				}
			}
		});
		LC.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				userselect.put(""+topicIndex+questionIndex,3);
				if ("C"
						.equals(topiclist.get(topicIndex).list.get(questionIndex)
								.getQuestionanswer())) {
					examinitialise();
					imageC.setImageResource(R.drawable.right);
					textC.setTextColor(color.BLUE);

					nextdo();
				} else {
					examinitialise();
					imageC.setImageResource(R.drawable.error);
					textC.setTextColor(color.RED);
					daan.setBackgroundResource(R.drawable.daanback);
					daan.setText("正确答案是："
							+ topiclist.get(topicIndex).list.get(questionIndex)
									.getQuestionanswer());
				}
			}
		});
		LD.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				userselect.put(""+topicIndex+questionIndex,4);
				if ("D"
						.equals(topiclist.get(topicIndex).list.get(questionIndex)
								.getQuestionanswer())) {
					examinitialise();
					imageD.setImageResource(R.drawable.right);
					textD.setTextColor(color.BLUE);

					nextdo();
				} else {
					examinitialise();
					imageD.setImageResource(R.drawable.error);
					textD.setTextColor(color.RED);
					daan.setBackgroundResource(R.drawable.daanback);
					daan.setText("正确答案是："
							+ topiclist.get(topicIndex).list.get(questionIndex)
									.getQuestionanswer());
				}
			}
		});
		// The A1 to D1 handlers mirror the ones above for the second flipper page, using
		// examinitialise1, the suffixed views and daan1.
		A1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				userselect.put(""+topicIndex+questionIndex,1);
				if ("A"
						.equals(topiclist.get(topicIndex).list.get(questionIndex)
								.getQuestionanswer())) {
					examinitialise1();
					imageA1.setImageResource(R.drawable.right);
					textA1.setTextColor(color.BLUE);

					nextdo();
				} else {
					examinitialise1();
					imageA1.setImageResource(R.drawable.error);
					textA1.setTextColor(color.RED);
					daan1.setBackgroundResource(R.drawable.daanback);
					daan1.setText("正确答案是："
							+ topiclist.get(topicIndex).list.get(questionIndex)
									.getQuestionanswer());
				}

			}
		});

		B1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				userselect.put(""+topicIndex+questionIndex,2);
				if ("B"
						.equals(topiclist.get(topicIndex).list.get(questionIndex)
								.getQuestionanswer())) {
					examinitialise1();
					imageB1.setImageResource(R.drawable.right);
					textB1.setTextColor(color.BLUE);

					nextdo();
				} else {
					examinitialise1();
					imageB1.setImageResource(R.drawable.error);
					textB1.setTextColor(color.RED);
					daan1.setBackgroundResource(R.drawable.daanback);
					daan1.setText("正确答案是："
							+ topiclist.get(topicIndex).list.get(questionIndex)
									.getQuestionanswer());
				}
			}
		});
		C1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				userselect.put(""+topicIndex+questionIndex,3);
				if ("C"
						.equals(topiclist.get(topicIndex).list.get(questionIndex)
								.getQuestionanswer())) {
					examinitialise1();
					imageC1.setImageResource(R.drawable.right);
					textC1.setTextColor(color.BLUE);

					nextdo();
				} else {
					examinitialise1();
					imageC1.setImageResource(R.drawable.error);
					textC1.setTextColor(color.RED);
					daan1.setBackgroundResource(R.drawable.daanback);
					daan1.setText("正确答案是："
							+ topiclist.get(topicIndex).list.get(questionIndex)
									.getQuestionanswer());
				}
			}
		});
		D1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				userselect.put(""+topicIndex+questionIndex,4);
				if ("D"
						.equals(topiclist.get(topicIndex).list.get(questionIndex)
								.getQuestionanswer())) {
					examinitialise1();
					imageD1.setImageResource(R.drawable.right);
					textD1.setTextColor(color.BLUE);

					nextdo();
				} else {
					examinitialise1();
					imageD1.setImageResource(R.drawable.error);
					textD1.setTextColor(color.RED);
					daan1.setBackgroundResource(R.drawable.daanback);
					daan1.setText("正确答案是："
							+ topiclist.get(topicIndex).list.get(questionIndex)
									.getQuestionanswer());
				}
			}
		});
		//显示答案
		showdaan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isgetjson){				
				// The page on screen is marked: the first page's answer line while swap is false,
				// the second's otherwise.
				if (!swap) {			
					explainMarkA.setVisibility(View.VISIBLE); //解析标识
					daan.setText("正确答案是："
							+ topiclist.get(topicIndex).list.get(questionIndex)
									.getQuestionanswer());
				} else {
					explainMarkB.setVisibility(View.VISIBLE);
					daan1.setText("正确答案是："
							+ topiclist.get(topicIndex).list.get(questionIndex)
									.getQuestionanswer());
				}					
				}
			}
		});
		//收藏该题目
		collect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isgetjson){
				// The question tapped; its reply is stored for it even after a move.
				final int t = topicIndex, q = questionIndex;
				// A favorid of "0" means not yet a favourite, so this branch adds and the else
				// branch removes; the icon is switched at once and the handler restores it if the
				// server refuses.
				if (topiclist.get(topicIndex).list.get(questionIndex)
						.getFavorid().equals("0")) {
					collect.setImageResource(R.drawable.iscollect);
					new Thread(new Runnable() {

						@Override
						public void run() {
							collectre = "";
							ConnHttp sendcollect = new ConnHttp(
									Urlpath.getSendcollecturlpath()
											+ "&userid="
											+ User.userid
											+ "&questionid="
											+ topiclist
													.get(t).list.get(q)
													.getQuestionid());
							collectre = sendcollect.sendcollect("");
							System.out
									.println("userid=" + User.userid
											+ "&questionid="
											+ topiclist
													.get(topicIndex).list.get(questionIndex)
													.getFavorid());
							System.out.println(collectre);
							iscollect = true;
							// The captured topic and question indices travel as arg1 and arg2, so
							// addcollect updates the question that was tapped even if the user has
							// moved on.
							Message m = addcollect.obtainMessage(0, t, q);
							addcollect.sendMessage(m);
							System.out.println("+++++++++++++++++++++++++++++++++");
						}
					}).start();
				} else {
					// Removal sends the stored favorid rather than the question id, as the
					// server's identifier for the favourite entry.
					collect.setImageResource(R.drawable.collect);
					new Thread(new Runnable() {

						@Override
						public void run() {
							collectre = "";
							ConnHttp sendcollect = new ConnHttp(
									Urlpath.getDelcollecturlpath()
											+ "&userid="
											+ User.userid
											+ "&favorid="
											+ topiclist
													.get(t).list.get(q)
													.getFavorid());
							collectre = sendcollect.sendcollect("");
							Message m = delcollect.obtainMessage(0, t, q);
							delcollect.sendMessage(m);
							System.out.println("++++++++------------------------++++++++++++");
						}
					}).start();
				}
				
				}
			}
		});
		// The arrow buttons and horizontal swipes in onTouchEvent both end in updo or nextdo.
		upexam.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				updo();
				
			}
		});
		nextexam.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				nextdo();						
			}
			
		});

	}
	//收藏题目处理
	Handler addcollect = new Handler() {
		// Parses collectre; any missing key or bad JSON throws JSONException, which is only
		// printed, leaving the optimistically switched icon as it is.
		public void handleMessage(Message msg) {
			JSONObject j;
			try {
				j = new JSONObject(collectre);
				System.out.println(j.toString());
				j.getString("info");
				System.out.println(j.getString("info")+"00000000000000000000000000000000000000000");
				// On "1" the favorid returned by the server is stored so a later tap takes the
				// removal branch; any other value undoes the icon change and shows the server's
				// tip.
				if (j.getString("info").equals("1")) {
					topiclist
							.get(msg.arg1).list.get(msg.arg2)
							.setFavorid(j.getString("favorid"));
					Toast.makeText(getApplicationContext(), j.getString("tip"),
							Toast.LENGTH_SHORT).show();
					
				} else {
					iscollect = false;
					collect.setImageResource(R.drawable.collect);
					Toast.makeText(getApplicationContext(), j.getString("tip"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			super.handleMessage(msg);
		};
	};
	/**
	 * Handles the reply to a removal request in the same way as addcollect, with fixed toast texts
	 * instead of the server's tip.
	 */
	Handler delcollect = new Handler() {
		public void handleMessage(Message msg) {
			JSONObject j;
			try {
				j = new JSONObject(collectre);
				System.out.println(j.toString());
				j.getString("info");
				// Success sets favorid back to "0", the value examinitialise and the collect
				// listener read as not a favourite.
				if (j.getString("info").equals("1")) {
					topiclist
					.get(msg.arg1).list.get(msg.arg2)
							.setFavorid("0");
					Toast.makeText(getApplicationContext(), "取消收藏",
							Toast.LENGTH_SHORT).show();
					
				} else {
					iscollect = true;
					collect.setImageResource(R.drawable.iscollect);
					Toast.makeText(getApplicationContext(), "取消收藏失败",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			super.handleMessage(msg);
		};
	};

	/**
	 * Binds every view field used elsewhere; the unsuffixed views belong to the first flipper page
	 * and those ending in 1 to the second.
	 */
	void find() {
		min = (TextView) findViewById(R.id.min);// 分钟
		sec = (TextView) findViewById(R.id.sec);// 秒
		upexam = (ImageView) findViewById(R.id.cailiaoupexam);
		nextexam = (ImageView) findViewById(R.id.cailiaonextexam);
		imageA = (ImageView) findViewById(R.id.cailiaoimageA);
		imageB = (ImageView) findViewById(R.id.cailiaoimageB);
		imageC = (ImageView) findViewById(R.id.cailiaoimageC);
		imageD = (ImageView) findViewById(R.id.cailiaoimageD);
		daan = (TextView) findViewById(R.id.cailiaodaan);
		textexam = (TextView) findViewById(R.id.cailiaoexam1);
		textA = (TextView) findViewById(R.id.cailiaotextA);
		textB = (TextView) findViewById(R.id.cailiaotextB);
		textC = (TextView) findViewById(R.id.cailiaotextC);
		textD = (TextView) findViewById(R.id.cailiaotextD);
		collect = (ImageButton) findViewById(R.id.cailiaocollect);
		showdaan = (ImageButton) findViewById(R.id.cailiaoshowdaan);
		explainMarkA = (ImageView) findViewById(R.id.cailiaoxj);
		explainMarkB = (ImageView) findViewById(R.id.cailiaoxj1);
		tiimage =(ImageView) findViewById(R.id.cailiaotiimage);
		answerimage =(ImageView) findViewById(R.id.cailiaoanswerimage);
		answerimageA =(ImageView) findViewById(R.id.cailiaoanswerimageA);
		answerimageB =(ImageView) findViewById(R.id.cailiaoanswerimageB);
		answerimageC =(ImageView) findViewById(R.id.cailiaoanswerimageC);
		answerimageD =(ImageView) findViewById(R.id.cailiaoanswerimageD);
		
		imageA1 = (ImageView) findViewById(R.id.cailiaoimageA1);
		imageB1 = (ImageView) findViewById(R.id.cailiaoimageB1);
		imageC1 = (ImageView) findViewById(R.id.cailiaoimageC1);
		imageD1 = (ImageView) findViewById(R.id.cailiaoimageD1);
		daan1 = (TextView) findViewById(R.id.cailiaodaan1);
		textexam1 = (TextView) findViewById(R.id.cailiaoexam2);
		textA1 = (TextView) findViewById(R.id.cailiaotextA1);
		textB1 = (TextView) findViewById(R.id.cailiaotextB1);
		textC1 = (TextView) findViewById(R.id.cailiaotextC1);
		textD1 = (TextView) findViewById(R.id.cailiaotextD1);
		tiimage1 =(ImageView) findViewById(R.id.cailiaotiimage1);
		answerimage1 =(ImageView) findViewById(R.id.cailiaoanswerimage1);
		answerimageA1=(ImageView) findViewById(R.id.cailiaoanswerimageA1);
		answerimageB1=(ImageView) findViewById(R.id.cailiaoanswerimageB1);
		answerimageC1=(ImageView) findViewById(R.id.cailiaoanswerimageC1);
		answerimageD1=(ImageView) findViewById(R.id.cailiaoanswerimageD1);
	}

	// 状态初始化
	void examinitialise() {		
		// Clears the first page's option marks, answer line and explanation mark, then redraws the
		// favourite icon and any stored choice for the question at topicIndex and questionIndex,
		// so it must run after those indices are set.
		collect.setBackgroundResource(0);
		imageA.setImageResource(R.drawable.daan);
		imageB.setImageResource(R.drawable.daan);
		textA.setTextColor(color.BLACK);
		textB.setTextColor(color.BLACK);
		imageC.setImageResource(R.drawable.daan);
		imageD.setImageResource(R.drawable.daan);
		textC.setTextColor(color.BLACK);
		textD.setTextColor(color.BLACK);
		daan.setText("");
		daan.setBackgroundResource(0);
		explainMarkA.setVisibility(View.GONE); //解析标识消失
		// The icon is first set to the not-favourite image and switched only when favorid differs
		// from "0".
		collect.setImageResource(R.drawable.collect);
		if (!topiclist
				.get(topicIndex).list.get(questionIndex)
				.getFavorid().equals("0")) {
			collect.setImageResource(R.drawable.iscollect);
		}
		// A question with no stored choice keeps all options black with the plain mark; a stored
		// choice is redrawn right or wrong exactly as the tap handlers draw it.
		if(userselect.containsKey(""+topicIndex+questionIndex)){
			switch (userselect.get(""+topicIndex+questionIndex)) {
			case 1:	
				if ("A"
						.equals(topiclist.get(topicIndex).list.get(questionIndex)
								.getQuestionanswer())) {
					imageA.setImageResource(R.drawable.right);
					textA.setTextColor(color.BLUE);
				}
				else{
					imageA.setImageResource(R.drawable.error);
					textA.setTextColor(color.RED);
					daan.setBackgroundResource(R.drawable.daanback);
					daan.setText("正确答案是："
							+ topiclist.get(topicIndex).list.get(questionIndex)
									.getQuestionanswer());
				}
				break;
			case 2:		
				if ("B"
						.equals(topiclist.get(topicIndex).list.get(questionIndex)
								.getQuestionanswer())) {
					imageB.setImageResource(R.drawable.right);
					textB.setTextColor(color.BLUE);
				}
				else{
					imageB.setImageResource(R.drawable.error);
					textB.setTextColor(color.RED);
					daan.setBackgroundResource(R.drawable.daanback);
					daan.setText("正确答案是："
							+ topiclist.get(topicIndex).list.get(questionIndex)
									.getQuestionanswer());
				}				
				break;
			case 3:
				if ("C"
						.equals(topiclist.get(topicIndex).list.get(questionIndex)
								.getQuestionanswer())) {
					imageC.setImageResource(R.drawable.right);
					textC.setTextColor(color.BLUE);
				}
				else{
					imageC.setImageResource(R.drawable.error);
					textC.setTextColor(color.RED);
					daan.setBackgroundResource(R.drawable.daanback);
					daan.setText("正确答案是："
							+ topiclist.get(topicIndex).list.get(questionIndex)
									.getQuestionanswer());
				}
				break;
			case 4:
				if ("D"
						.equals(topiclist.get(topicIndex).list.get(questionIndex)
								.getQuestionanswer())) {
					imageD.setImageResource(R.drawable.right);
					textD.setTextColor(color.BLUE);
				}
				else{
					imageD.setImageResource(R.drawable.error);
					textD.setTextColor(color.RED);
					daan.setBackgroundResource(R.drawable.daanback);
					daan.setText("正确答案是："
							+ topiclist.get(topicIndex).list.get(questionIndex)
									.getQuestionanswer());
				}
				break;
			
			 
			}
		}
	}
	// 状态初始化
	void examinitialise1() {	
		// Same reset and redraw as examinitialise, applied to the second page's views and to
		// explainMarkB.
		collect.setBackgroundResource(0);
		imageA1.setImageResource(R.drawable.daan);
		imageB1.setImageResource(R.drawable.daan);
		imageC1.setImageResource(R.drawable.daan);
		imageD1.setImageResource(R.drawable.daan);
		textA1.setTextColor(color.BLACK);
		textB1.setTextColor(color.BLACK);		
		textC1.setTextColor(color.BLACK);		
		textD1.setTextColor(color.BLACK);
		daan1.setText("");
		daan1.setBackgroundResource(0);
		explainMarkB.setVisibility(View.GONE); //解析标识消失
		collect.setImageResource(R.drawable.collect);
		if (!topiclist
				.get(topicIndex).list.get(questionIndex)
				.getFavorid().equals("0")) {
			collect.setImageResource(R.drawable.iscollect);
		}
		if(userselect.containsKey(""+topicIndex+questionIndex)){
			switch (userselect.get(""+topicIndex+questionIndex)) {
			case 1:	
				if ("A"
						.equals(topiclist.get(topicIndex).list.get(questionIndex)
								.getQuestionanswer())) {
					imageA1.setImageResource(R.drawable.right);
					textA1.setTextColor(color.BLUE);
				}
				else{
					imageA1.setImageResource(R.drawable.error);
					textA1.setTextColor(color.RED);
					daan1.setBackgroundResource(R.drawable.daanback);
					daan1.setText("正确答案是："
							+ topiclist.get(topicIndex).list.get(questionIndex)
									.getQuestionanswer());
				}
				break;
			case 2:		
				if ("B"
						.equals(topiclist.get(topicIndex).list.get(questionIndex)
								.getQuestionanswer())) {
					imageB1.setImageResource(R.drawable.right);
					textB1.setTextColor(color.BLUE);
				}
				else{
					imageB1.setImageResource(R.drawable.error);
					textB1.setTextColor(color.RED);
					daan1.setBackgroundResource(R.drawable.daanback);
					daan1.setText("正确答案是："
							+ topiclist.get(topicIndex).list.get(questionIndex)
									.getQuestionanswer());
				}				
				break;
			case 3:
				if ("C"
						.equals(topiclist.get(topicIndex).list.get(questionIndex)
								.getQuestionanswer())) {
					imageC1.setImageResource(R.drawable.right);
					textC1.setTextColor(color.BLUE);
				}
				else{
					imageC1.setImageResource(R.drawable.error);
					textC1.setTextColor(color.RED);
					daan1.setBackgroundResource(R.drawable.daanback);
					daan1.setText("正确答案是："
							+ topiclist.get(topicIndex).list.get(questionIndex)
									.getQuestionanswer());
				}
				break;
			case 4:
				if ("D"
						.equals(topiclist.get(topicIndex).list.get(questionIndex)
								.getQuestionanswer())) {
					imageD1.setImageResource(R.drawable.right);
					textD1.setTextColor(color.BLUE);
				}
				else{
					imageD1.setImageResource(R.drawable.error);
					textD1.setTextColor(color.RED);
					daan1.setBackgroundResource(R.drawable.daanback);
					daan1.setText("正确答案是："
							+ topiclist.get(topicIndex).list.get(questionIndex)
									.getQuestionanswer());
				}
				break;
			
			 
			}
		}	
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Compares the X where the finger went down with the X where it was lifted: moving right
		// goes back, moving left goes forward, and equal positions do nothing.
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
	 * X of the last ACTION_DOWN, kept between the down and up events.
	 */
	float startX;

	/**
	 * Flips forward with one pair of animations; updo uses it after filling the hidden page.
	 */
	void right() {
		viewFlipper.setOutAnimation(this, R.anim.gfhf);
		viewFlipper.setInAnimation(this, R.anim.gdf);// 添加动画效果
		viewFlipper.showNext();// 向右淡化过渡效果向后看一页
	}

	/**
	 * Flips backward with the other pair of animations; nextdo applies the same pair and call
	 * directly.
	 */
	void left() {
		viewFlipper.setOutAnimation(this, R.anim.kjh);

		viewFlipper.setInAnimation(this, R.anim.lkj);// 添加动画效果
		viewFlipper.showPrevious();// 向左淡化过渡效果向前看一页
	}
	
	void updo(){
		// Moves back unless the view is already on question 0 of topic 0.
		if (isgetjson && ((topicIndex != 0) | (questionIndex != 0))) {
			if (questionIndex != 0) {
				questionIndex -= 1;
				// The hidden page is filled: when swap is false the first page is showing, so the
				// second is reset, its images cleared and its texts set, and swap is inverted to
				// match the flip below.
				if (!swap) {
					examinitialise1();
					tiimage1.setImageBitmap(null);
					answerimage1.setImageBitmap(null);
					answerimageA1.setImageBitmap(null);
					answerimageB1.setImageBitmap(null);
					answerimageC1.setImageBitmap(null);
					answerimageD1.setImageBitmap(null);
					textexam1.setText(topicIndex+1+"、"+topiclist.get(topicIndex).getTigan()+"\n\n\n("
							+ (questionIndex + 1)+")、"
							+ Html.fromHtml(topiclist.get(topicIndex).list.get(questionIndex)
									.getQuestion()));
					textA1.setText(topiclist.get(topicIndex).list
							.get(questionIndex).getQuestionselectA());
					textB1.setText(topiclist.get(topicIndex).list
							.get(questionIndex).getQuestionselectB());
					textC1.setText(topiclist.get(topicIndex).list
							.get(questionIndex).getQuestionselectC());
					textD1.setText(topiclist.get(topicIndex).list
							.get(questionIndex).getQuestionselectD());
					swap = true;
				} else {// 第一套题显示，清空其他试题
					examinitialise();
					tiimage.setImageBitmap(null);
					answerimage.setImageBitmap(null);
					answerimageA.setImageBitmap(null);
					answerimageB.setImageBitmap(null);
					answerimageC.setImageBitmap(null);
					answerimageD.setImageBitmap(null);
					textexam.setText(topicIndex+1+"、"+topiclist.get(topicIndex).getTigan()+"\n("
							+ (questionIndex + 1) +")"
							+ Html.fromHtml(topiclist.get(topicIndex).list.get(questionIndex)
									.getQuestion()));
					textA.setText(topiclist.get(topicIndex).list
							.get(questionIndex).getQuestionselectA());
					textB.setText(topiclist.get(topicIndex).list
							.get(questionIndex).getQuestionselectB());
					textC.setText(topiclist.get(topicIndex).list
							.get(questionIndex).getQuestionselectC());
					textD.setText(topiclist.get(topicIndex).list
							.get(questionIndex).getQuestionselectD());
					swap = false;
				}
						
				// The flip happens after the hidden page is filled so the new question is already
				// in place when it appears.
				right();
			} else {
				// The recursive call steps back onto the last question of the previous topic.
				topicIndex -= 1;
				// Example: if the previous topic has 3 sub-questions, questionIndex becomes 3 here
				// and the recursive call lowers it to 2 before drawing.
				questionIndex = topiclist.get(topicIndex).list.size();
				updo();
			}

		}		
	}
	/**
	 * nextdo跳转到下一页
	 */
	void nextdo() {
		if(isgetjson){
		// Moves on unless the view is on the last sub-question of the last topic; example with
		// topics of 3 and 2 sub-questions: at topic 0 question 2 the inner test fails and the else
		// branch enters topic 1, and at topic 1 question 1 both tests fail and the dialog below
		// opens.
		if (topicIndex < topiclist.size() - 1 || questionIndex < topiclist.get(topicIndex).getList().size() - 1) {
			if (questionIndex < topiclist.get(topicIndex).getList().size() - 1) {
				questionIndex += 1;
				// As in updo, the page that is not showing receives the question and swap is
				// inverted before the flip.
				if (!swap) {
					examinitialise1();
					tiimage1.setImageBitmap(null);
					answerimage1.setImageBitmap(null);
					answerimageA1.setImageBitmap(null);
					answerimageB1.setImageBitmap(null);
					answerimageC1.setImageBitmap(null);
					answerimageD1.setImageBitmap(null);
					textexam1.setText(topicIndex+1+"、"+topiclist.get(topicIndex).getTigan()+"\n\n\n("
							+ (questionIndex + 1)+")、"
							+ Html.fromHtml(topiclist.get(topicIndex).list.get(questionIndex)
									.getQuestion()));
					textA1.setText(topiclist.get(topicIndex).list
							.get(questionIndex).getQuestionselectA());
					textB1.setText(topiclist.get(topicIndex).list
							.get(questionIndex).getQuestionselectB());
					textC1.setText(topiclist.get(topicIndex).list
							.get(questionIndex).getQuestionselectC());
					textD1.setText(topiclist.get(topicIndex).list
							.get(questionIndex).getQuestionselectD());					
					swap = true;					
				} else {// 第一套题显示，清空其他试题
					examinitialise();
					tiimage.setImageBitmap(null);
					answerimage.setImageBitmap(null);
					answerimageA.setImageBitmap(null);
					answerimageB.setImageBitmap(null);
					answerimageC.setImageBitmap(null);
					answerimageD.setImageBitmap(null);
					
					textexam.setText(topicIndex+1+"、" + topiclist.get(topicIndex).getTigan()+"\n("
							+ (questionIndex + 1)+")、"
							+ Html.fromHtml(topiclist.get(topicIndex).list.get(questionIndex)
									.getQuestion()));
					textA.setText(topiclist.get(topicIndex).list
							.get(questionIndex).getQuestionselectA());
					textB.setText(topiclist.get(topicIndex).list
							.get(questionIndex).getQuestionselectB());
					textC.setText(topiclist.get(topicIndex).list
							.get(questionIndex).getQuestionselectC());
					textD.setText(topiclist.get(topicIndex).list
							.get(questionIndex).getQuestionselectD());					
					swap = false;
				}
				viewFlipper.setInAnimation(this, R.anim.lkj);
				viewFlipper.setOutAnimation(this, R.anim.kjh);
				viewFlipper.showPrevious();// 向左淡化过渡效果向前看一页
			}
			else{
				// At the last question of a topic, the recursive call draws question 0 of the next
				// topic (questionIndex -1 plus one).
				if(topicIndex < topiclist.size()- 1){
					topicIndex+=1;
					questionIndex=-1;
					nextdo();
				}
			}
		} else {		
			// At the end of the set the user is asked whether to continue; "要" shows the loading
			// dialog and fetches a new set with more set, while "不要" leaves the view where it is.
			AlertDialog.Builder dialog = new AlertDialog.Builder(this)
					.setMessage("你已经做完了本轮练习，还要继续吗？")
					.setPositiveButton("要",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									loadingDialog.show();
									loadingDialog.setCanceledOnTouchOutside(false);
									new Thread(new Runnable() { // 获取练习题
														@Override
														public void run() {
															ConnHttp getexam = new ConnHttp(
																	urlpath + "&userid="+User.userid);
															examJson = getexam
																	.getexamconn();
															more = true;
															Message m = examHandler
																	.obtainMessage();
															examHandler
																	.sendMessage(m);
														}
													}).start();
								}
							})

					.setNegativeButton("不要", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {

						}
					});
			dialog.show();
		}
		}
	}

	/**
	 * Runs on the main thread once per ticker message; e.g. at 59 seconds the next tick reaches
	 * 60, which resets seconds to 0 and adds one minute, so the labels show 1 and 0.
	 */
	Handler hourhandle = new Handler() {
		public void handleMessage(Message msg) {
			secondCount++;
			if (secondCount == 60) {
				secondCount = 0;
				minuteCount++;
			}
			min.setText(Integer.toString(minuteCount));
			sec.setText(Integer.toString(secondCount));
			super.handleMessage(msg);
		}
	};
	// 加载某题图片
	Handler imagehandler = new Handler() {
		// Reads the pictures of the question held in questionid[0] from bitmapmap, using keys made
		// from that id plus "T" for the stem, "DA" to "DD" for the four options and "D" for a
		// single answer picture.
		public void handleMessage(Message msg) {
					tiimage.setImageBitmap(bitmapmap.get(questionid[0]+"T")); //加载题目描述图片
					// Four separate option pictures are used only when both daanhas[0] and
					// daanhasfour[0] are "1"; otherwise the single answer picture is shown.
					if(daanhas[0].equals("1")&&daanhasfour[0].equals("1")){
						answerimageA.setImageBitmap(bitmapmap.get(questionid[0]+"DA")); //加载A选项图片
						answerimageB.setImageBitmap(bitmapmap.get(questionid[0]+"DB")); //加载B选项图片
						answerimageC.setImageBitmap(bitmapmap.get(questionid[0]+"DC")); //加载C选项图片
						answerimageD.setImageBitmap(bitmapmap.get(questionid[0]+"DD")); //加载D选项图片					
					}
					else{
						answerimage.setImageBitmap(bitmapmap.get(questionid[0]+"D")); //加载答案图片
					}
			super.handleMessage(msg);
		}
	};
	Handler examHandler = new Handler() {
		public void handleMessage(Message msg) {			
			// An empty reply is treated as a connection failure: the loading dialog closes, a
			// toast is shown and the activity finishes.
			if (!examJson.equals("")) {
				String jsonText = null;
				JSONObject t;
				try {
					t = new JSONObject(examJson);

					// Re-serialises the parsed object and decodes its bytes in the default charset
					// as UTF-8; if parsing failed, jsonText stays null.
					jsonText = new String(t.toString().getBytes(), "UTF-8");
				} catch (JSONException e2) {
					e2.printStackTrace();
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}		
				System.out.println(jsonText);
				// The reply is saved to the private file "tremp", overwriting any earlier copy.
				cailiaodx.this.writeFileData("tremp", jsonText);
				// The question list is rebuilt from the raw reply, and the picture addresses are
				// read from Json after that parse.
				topiclist = Json.topicjson(examJson);
				srcmap = Json.getsrcmap(); //获取图片集合

				// Draws the question at the current indices on the first page, which is 0 and 0 on
				// the first load.
				textexam.setText(topicIndex+1+"、"+topiclist.get(topicIndex).getTigan()+"\n("
						+ (questionIndex + 1) +")"
						+ Html.fromHtml(topiclist.get(topicIndex).list.get(questionIndex)
								.getQuestion()));
				textA.setText(topiclist.get(topicIndex).list.get(questionIndex)
						.getQuestionselectA());
				textB.setText(topiclist.get(topicIndex).list.get(questionIndex)
						.getQuestionselectB());
				textC.setText(topiclist.get(topicIndex).list.get(questionIndex)
						.getQuestionselectC());
				textD.setText(topiclist.get(topicIndex).list.get(questionIndex)
						.getQuestionselectD());					

				// Set only after topiclist holds the new set, so navigation and the favourite and
				// answer buttons start working from this point.
				isgetjson=true;
				// A reload started from the end-of-set dialog sets more, so the view moves on
				// to the first question of the new set.
				if (more) {
					// questionIndex -1 makes nextdo's increment land on question 0 of topic 0 and
					// flip to it.
					topicIndex = 0;
					questionIndex = -1;
					nextdo();
				}
				loadingDialog.cancel();
				// The ticker is started only by the first load; reloads keep the one already
				// running, so the time counts across sets.
				if (!more) {// 首次加载时启动计时
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The loop ends only when run becomes false, which the back button and
							// the back key both set before finish(), as does onDestroy.
							while (run) {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								Message m = hourhandle.obtainMessage();
								hourhandle.sendMessage(m);
							}

						}
					}).start();
				}
				} else {
				loadingDialog.cancel();
				Toast.makeText(getApplicationContext(), "网络连接失败",
						Toast.LENGTH_SHORT).show();
				cailiaodx.this.finish();
			}

			super.handleMessage(msg);
		};
	};


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key stops the ticker and finishes, returning false; other keys go to the
		// default handling.
		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			run = false;
			this.finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;

	}

	/**
	 * Writes the text with the default charset to an app-private file, replacing its content; any
	 * failure, including a null message, is caught and only printed.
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}

	/**
	 * Downloads and decodes one picture on the calling thread, so it must not run on the main
	 * thread; a connect timeout of 0 means waiting without limit, and null is returned when the
	 * stream cannot be decoded or an IOException occurs.
	 */
	public Bitmap getHttpBitmap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			System.out.println(url+"aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setConnectTimeout(0);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Returns at once; loadedBitmap is set later by the worker thread, so it cannot be read right
	 * after this call.
	 */
	public void getbm(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadedBitmap = getHttpBitmap(url);
			}
		}).start();

	}

	/**
	 * Scales a bitmap uniformly so its width equals the screen width; e.g. a 540 by 300 image on a
	 * 1080-pixel-wide screen gets factor 2.0 and becomes 1080 by 600.
	 */
	public Bitmap setbm(Bitmap bmp) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels; // 屏幕宽度
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidht = (float) screenWidth / width;
		matrix.postScale(scaleWidht, scaleWidht);// 长和宽放大缩小的比例
		Bitmap newbmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix,
				true);
		return newbmp;
	}

	/**
	 * Saves only a fixed integer and string; the question position, choices and timer are not kept
	 * across recreation.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		/** Set the integer data */
		outState.putInt("IntTest", 0);
		/** Set the String data */
		outState.putString("StrTest", "savedInstanceState test");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		/** Retrieve the integer data */
		int intTest = savedInstanceState.getInt("IntTest");
		/** Retrieve the String data */
		String strTest = savedInstanceState.getString("StrTest");
	}

	/**
	 * Reports the resume to the Umeng analytics agent after the default handling.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Reports the pause to the Umeng analytics agent after the default handling.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// However the screen ends, the timer thread stops after its next tick.
		run = false;
		super.onDestroy();
	}

}
