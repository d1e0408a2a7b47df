/*
 * Runs a timed practice session of grouped multiple-choice questions, where each topic has a stem
 * text, an optional picture and its own list of questions with options A to D. onCreate fetches
 * the set over HTTP on a worker thread, and examHandler parses it into topiclist on the UI thread,
 * fills the first page, then starts the picture download and the one-second timer. Two pages in a
 * ViewFlipper take turns: swap tells which one is on screen, and updo and nextdo fill the hidden
 * one from topicIndex and questionIndex before flipping to it. Option taps are stored in
 * userselect so examinitialise and examinitialise1 can redraw the mark when a question comes back,
 * and the collect button adds or removes a favorite through worker threads whose replies the
 * addcollect and delcollect handlers apply. Navigation, show-answer and collect do nothing until
 * isgetjson is set by the first load.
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

public class cailiaod extends Activity {
	/**
	 * Loading dialog, built in onCreate at screen width by screen width and shown again whenever
	 * another round is fetched.
	 */
	mydialog progressDialog;
	ImageButton collect;
	ImageButton showdaan;
	ImageView xj, xj1;
	TextView min, sec;
	/**
	 * Parsed topics; each Topic holds its questions in list, so the question on screen is always
	 * topiclist.get(topicIndex).list.get(questionIndex).
	 */
	List<Topic> topiclist = new ArrayList<Topic>();
	List<Topic> topiclistmore = new ArrayList<Topic>();
	/**
	 * Question id keyed by questionIndex, written when option A on page one is tapped.
	 */
	Map<Integer, String> usermap = new HashMap<Integer, String>();
	Map<String, String[]> map = new HashMap<String, String[]>();
	/**
	 * Picture URLs keyed by topic id plus "T", taken from Json.getsrcmap() after each parse;
	 * bitmapmap uses the same keys.
	 */
	Map<String, String> srcmap = new HashMap<String, String>();
	Map<String, String> srcmapmore = new HashMap<String, String>();
	/**
	 * Scaled topic pictures filled by the download thread in examHandler; a value is null when the
	 * download or decode failed, because setbm passes null through.
	 */
	Map<String, Bitmap> bitmapmap = new HashMap<String, Bitmap>();
	/**
	 * Set only after the first successful parse; updo, nextdo, show-answer and collect check it so
	 * they never index an empty topiclist.
	 */
	private boolean isgetjson = false;
	String[] exam;
	String[] questionid;
	String[] favorid;
	String[] optionsA;
	String[] optionsB;
	String[] optionsC;
	String[] optionsD;
	String[] answer;
	String[] tihas;
	String[] imagesrc;
	String[] imagetisrc;
	String[] daanhas;
	String[] daanhasfour;
	String[] questiondescribe;
	TextView textexam, textexam1;
	TextView textA, textA1;
	TextView textB, textB1;
	TextView textC, textC1;
	TextView textD, textD1;
	Bitmap currentBitmap;
	Bitmap secondBitmap;
	ImageView tiimage, tiimage1;
	ImageView answerimage, answerimage1;
	ImageView answerimageA, answerimageA1;
	ImageView answerimageB, answerimageB1;
	ImageView answerimageC, answerimageC1;
	ImageView answerimageD, answerimageD1;
	ImageView imageA, imageA1;
	ImageView imageB, imageB1;
	ImageView imageC, imageC1;
	ImageView imageD, imageD1;
	TextView daan, daan1;
	LinearLayout layout;
	View view1;
	View view2;
	/**
	 * False while page one (the widgets without the 1 suffix) is on screen, true while page two
	 * is; each move fills the other page and flips this flag.
	 */
	boolean swap = false;
	/**
	 * Becomes true when the user asks for another round; examHandler then appends topics instead
	 * of replacing them and does not start a second timer.
	 */
	boolean more = false;
	/**
	 * Loop condition of the timer thread; cleared by the back button, the back key and onDestroy.
	 */
	boolean run = true;
	ViewFlipper viewFlipper = null;
	/**
	 * X position of the last ACTION_DOWN, compared on ACTION_UP to tell the swipe direction.
	 */
	float startX;
	int questionIndex = 0;// 题目的索引
	int topicIndex = 0;// 题的索引
	String examJson = "";
	ImageView upexam;
	ImageView nextexam;
	/**
	 * Elapsed time shown on screen, advanced once a second by hourhandle.
	 */
	int minutes = 0;
	int seconds = 0;
	private int[] answerid;
	// 判断是否收藏
	boolean iscollect = false;
	// 记录作答情况
	Map<String, Integer> userselect = new HashMap<String, Integer>();

	String[] httpexam = new String[10];
	Color color = new Color();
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
	List<Bitmap> imagelist = new ArrayList<Bitmap>();
	String temp = "";
	/**
	 * Default question URL; onCreate replaces it with the "url" extra unless that extra is "0" or
	 * "1".
	 */
	private String urlpath = Urlpath.getCailiaourl();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The values read back are the fixed ones written in onSaveInstanceState, so a recreated
		// screen still fetches a fresh set and starts at the first question.
		if (savedInstanceState != null) {
			// 获取被保存的值
			int test = savedInstanceState.getInt("IntTest");
			String test2 = savedInstanceState.getString("StrTest");
		}
		setContentView(R.layout.cailiaod);
		find();
		Intent in = getIntent();
		// The caller must pass the "url" extra: "0" and "1" keep the default path, and any other
		// value is used as the full question URL, to which the user id is appended.
		temp = in.getStringExtra("url");
		if (temp.equals("0") || temp.equals("1")) {
		} else {
			urlpath = temp;
		}
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper1);
		// The dialog content comes from the dialog1 layout and is sized square to the screen
		// width.
		View view = getLayoutInflater().inflate(R.layout.dialog1, null);
		// 获取屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		progressDialog = new mydialog(this, width, width, view, R.style.dialog,
				null);
		progressDialog.show();
		// Keeps a touch outside the dialog from dismissing it while the first set is loading.
		progressDialog.setCanceledOnTouchOutside(false);
		// The fetch runs off the UI thread; its text lands in examJson and an empty message tells
		// examHandler to parse it on the main thread, where an empty string is treated as a failed
		// connection.
		new Thread(new Runnable() {

			@Override
			public void run() {
				ConnHttp getexam = new ConnHttp(urlpath + "&userid="
						+ User.userid);
				examJson = getexam.getexamconn();
				// 向Handler发出消息
				Message m = examHandler.obtainMessage();
				examHandler.sendMessage(m);
			}
		}).start();

		// Both check-mark images stay hidden until the show-answer button reveals the one on the
		// current page.
		xj.setVisibility(View.GONE);

		xj1.setVisibility(View.GONE);
		// 返回按钮
		ImageButton im = (ImageButton) findViewById(R.id.cailiaodback);
		// Clearing run lets the timer thread leave its loop after the current one-second sleep.
		im.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 停止计时
				run = false;
				finish();
			}
		});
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
				// The choice is stored under the topic and question indexes joined as text, with 1
				// to 4 standing for A to D; topic 0, question 3 answered A gives key "03" and
				// value 1, which examinitialise replays when the question is shown again.
				userselect.put("" + topicIndex + questionIndex, 1);

				usermap.put(
						questionIndex,
						topiclist.get(topicIndex).list.get(questionIndex)
								.getQuestionid());
				// On a right answer the page is reset, which already replays the stored choice,
				// the mark is set, and nextdo moves straight on; on a wrong one the page stays and
				// daan shows the correct letter.
				if ("A".equals(topiclist.get(topicIndex).list.get(questionIndex)
						.getQuestionanswer())) {
					examinitialise();
					imageA.setImageResource(R.drawable.right);
					textA.setTextColor(color.BLUE);
					nextdo();
				} else {
					// 初始化界面
					examinitialise();
					imageA.setImageResource(R.drawable.error);
					textA.setTextColor(color.RED);
					daan.setBackgroundResource(R.drawable.daanback);
					daan.setText("正确答案是："
							+ topiclist.get(topicIndex).list.get(questionIndex)
									.getQuestionanswer());

				}

			}
		});
		// Same as option A on page one, with code 2 for B.
		LB.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				userselect.put("" + topicIndex + questionIndex, 2);
				if ("B".equals(topiclist.get(topicIndex).list.get(questionIndex)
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
		// Same as option A on page one, with code 3 for C.
		LC.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				userselect.put("" + topicIndex + questionIndex, 3);
				if ("C".equals(topiclist.get(topicIndex).list.get(questionIndex)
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
		// Same as option A on page one, with code 4 for D.
		LD.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				userselect.put("" + topicIndex + questionIndex, 4);
				if ("D".equals(topiclist.get(topicIndex).list.get(questionIndex)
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
		// Page-two copy of the option A handler: it stores the same key and code but redraws
		// through examinitialise1 and writes to daan1.
		A1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				userselect.put("" + topicIndex + questionIndex, 1);
				if ("A".equals(topiclist.get(topicIndex).list.get(questionIndex)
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
				userselect.put("" + topicIndex + questionIndex, 2);
				if ("B".equals(topiclist.get(topicIndex).list.get(questionIndex)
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
				userselect.put("" + topicIndex + questionIndex, 3);
				if ("C".equals(topiclist.get(topicIndex).list.get(questionIndex)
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
				userselect.put("" + topicIndex + questionIndex, 4);
				if ("D".equals(topiclist.get(topicIndex).list.get(questionIndex)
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
		// 显示答案
		showdaan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The page to mark is the one on screen: page one while swap is false.
				if (isgetjson) {
					if (!swap) {
						xj.setVisibility(View.VISIBLE);
						daan.setText("正确答案是："
								+ topiclist.get(topicIndex).list
										.get(questionIndex)
										.getQuestionanswer());
					} else {
						xj1.setVisibility(View.VISIBLE);
						daan1.setText("正确答案是："
								+ topiclist.get(topicIndex).list
										.get(questionIndex)
										.getQuestionanswer());
					}

				}
			}
		});

		// Collect works on whichever page is shown, since one button serves both pages.
		collect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isgetjson) {
					// The question tapped; its reply is stored for it even after a move.
					final int t = topicIndex, q = questionIndex;
					// A favorid of "0" means the question is not a favorite; the icon changes at
					// once, and the reply handler puts it back if the server does not answer info
					// "1".
					if (topiclist.get(topicIndex).list.get(questionIndex)
							.getFavorid().equals("0")) {
						collect.setImageResource(R.drawable.iscollect);
						new Thread(new Runnable() {

							@Override
							public void run() {
								// collectre is shared with the reply handlers: the worker fills it
								// before sending the message, and the handler parses it on the UI
								// thread.
								collectre = "";
								ConnHttp sendcollect = new ConnHttp(
										Urlpath.getSendcollecturlpath()
												+ "&userid="
												+ User.userid
												+ "&questionid="
												+ topiclist.get(t).list
														.get(q)
														.getQuestionid());
								collectre = sendcollect.sendcollect("");
								System.out.println("userid=" + User.userid
										+ "&questionid="
										+ topiclist.get(topicIndex).list
												.get(questionIndex)
												.getFavorid());
								System.out.println(collectre);
								iscollect = true;
								// The tapped question's indexes travel as arg1 and arg2, so the
								// reply updates that question even if the user has moved on by
								// then.
								Message m = addcollect.obtainMessage(0, t, q);
								addcollect.sendMessage(m);
								System.out.println("+++++++++++++++++++++++++++++++++");
							}
						}).start();
					} else {
						collect.setImageResource(R.drawable.collect);
						new Thread(new Runnable() {

							@Override
							public void run() {
								collectre = "";
								// Removal sends the favorid that the add reply stored on the
								// question.
								ConnHttp sendcollect = new ConnHttp(
										Urlpath.getDelcollecturlpath()
												+ "&userid="
												+ User.userid
												+ "&favorid="
												+ topiclist.get(t).list
														.get(q)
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

	String collectre;
	// 收藏结果处理
	Handler addcollect = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			JSONObject j;
			try {
				// The reply must be JSON with "info" and "tip", plus "favorid" on success; text
				// that does not parse is only printed, so the icon keeps the state set on tap.
				j = new JSONObject(collectre);
				System.out.println(j.toString());
				 j.getString("info");
				System.out.println(j.getString("info")
						+ "00000000000000000000000000000000000000000");
				// Storing the returned favorid makes the next tap a removal and makes
				// examinitialise show the filled icon for this question.
				if (j.getString("info").equals("1")) {
					topiclist.get(msg.arg1).list.get(msg.arg2)
							.setFavorid(j.getString("favorid"));
					Toast.makeText(getApplicationContext(), j.getString("tip"),
							Toast.LENGTH_SHORT).show();
				} else {
					// On refusal the flag and icon go back to not collected, and the server's tip
					// is shown.
					iscollect = false;
					collect.setImageResource(R.drawable.collect);
					Toast.makeText(getApplicationContext(), j.getString("tip"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}

	};
	// 取消收藏结果处理
	Handler delcollect = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			JSONObject j;
			try {
				j = new JSONObject(collectre);
				System.out.println(j.toString());
				 j.getString("info");
				// Success sets favorid back to "0" so the question counts as not collected;
				// failure restores the filled icon.
				if (j.getString("info").equals("1")) {
					topiclist.get(msg.arg1).list.get(msg.arg2)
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
		}

	};

	// 控件查找方法
	void find() {
		// Binds both pages' views; it must run after setContentView and before onCreate registers
		// listeners on these fields.
		min = (TextView) findViewById(R.id.min);
		sec = (TextView) findViewById(R.id.sec);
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
		xj = (ImageView) findViewById(R.id.cailiaoxj);
		xj1 = (ImageView) findViewById(R.id.cailiaoxj1);
		tiimage = (ImageView) findViewById(R.id.cailiaotiimage);
		answerimage = (ImageView) findViewById(R.id.cailiaoanswerimage);
		answerimageA = (ImageView) findViewById(R.id.cailiaoanswerimageA);
		answerimageB = (ImageView) findViewById(R.id.cailiaoanswerimageB);
		answerimageC = (ImageView) findViewById(R.id.cailiaoanswerimageC);
		answerimageD = (ImageView) findViewById(R.id.cailiaoanswerimageD);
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
		tiimage1 = (ImageView) findViewById(R.id.cailiaotiimage1);
		answerimage1 = (ImageView) findViewById(R.id.cailiaoanswerimage1);
		answerimageA1 = (ImageView) findViewById(R.id.cailiaoanswerimageA1);
		answerimageB1 = (ImageView) findViewById(R.id.cailiaoanswerimageB1);
		answerimageC1 = (ImageView) findViewById(R.id.cailiaoanswerimageC1);
		answerimageD1 = (ImageView) findViewById(R.id.cailiaoanswerimageD1);
	}

	/**
	 * Redraws page one for the current indexes: all options neutral, no answer text, no check
	 * mark, then the collect icon and any stored choice. It reads topiclist, so it is only valid
	 * after the first load.
	 */
	void examinitialise() {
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
		xj.setVisibility(View.GONE);

		// Plain icon first, then filled when the current question's favorid is anything but "0".
		collect.setImageResource(R.drawable.collect);
		if (!topiclist.get(topicIndex).list.get(questionIndex).getFavorid()
				.equals("0")) {
			collect.setImageResource(R.drawable.iscollect);
		}
		// Replays the stored choice: the chosen option gets a right or error mark, and a wrong
		// choice also shows the correct letter.
		if (userselect.containsKey("" + topicIndex + questionIndex)) {
			switch (userselect.get("" + topicIndex + questionIndex)) {
			// 作答为a
			case 1:
				if ("A".equals(topiclist.get(topicIndex).list
						.get(questionIndex).getQuestionanswer())) {
					imageA.setImageResource(R.drawable.right);
					textA.setTextColor(color.BLUE);
				} else {
					imageA.setImageResource(R.drawable.error);
					textA.setTextColor(color.RED);
					daan.setBackgroundResource(R.drawable.daanback);
					daan.setText("正确答案是："
							+ topiclist.get(topicIndex).list.get(questionIndex)
									.getQuestionanswer());

				}
				break;
			case 2:
				if ("B".equals(topiclist.get(topicIndex).list
						.get(questionIndex).getQuestionanswer())) {
					imageB.setImageResource(R.drawable.right);
					textB.setTextColor(color.BLUE);
				} else {
					imageB.setImageResource(R.drawable.error);
					textB.setTextColor(color.RED);
					daan.setBackgroundResource(R.drawable.daanback);
					daan.setText("正确答案是："
							+ topiclist.get(topicIndex).list.get(questionIndex)
									.getQuestionanswer());
				}
				break;
			case 3:
				if ("C".equals(topiclist.get(topicIndex).list
						.get(questionIndex).getQuestionanswer())) {
					imageC.setImageResource(R.drawable.right);
					textC.setTextColor(color.BLUE);
				} else {
					imageC.setImageResource(R.drawable.error);
					textC.setTextColor(color.RED);
					daan.setBackgroundResource(R.drawable.daanback);
					daan.setText("正确答案是："
							+ topiclist.get(topicIndex).list.get(questionIndex)
									.getQuestionanswer());
				}
				break;
			case 4:
				if ("D".equals(topiclist.get(topicIndex).list
						.get(questionIndex).getQuestionanswer())) {
					imageD.setImageResource(R.drawable.right);
					textD.setTextColor(color.BLUE);
				} else {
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

	/**
	 * Page-two counterpart of examinitialise, writing to the widgets with the 1 suffix and to
	 * daan1.
	 */
	void examinitialise1() {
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
		xj1.setVisibility(View.GONE);

		collect.setImageResource(R.drawable.collect);
		if (!topiclist.get(topicIndex).list.get(questionIndex).getFavorid()
				.equals("0")) {
			collect.setImageResource(R.drawable.iscollect);
		}
		if (userselect.containsKey("" + topicIndex + questionIndex)) {
			switch (userselect.get("" + topicIndex + questionIndex)) {
			// 作答为a
			case 1:
				if ("A".equals(topiclist.get(topicIndex).list
						.get(questionIndex).getQuestionanswer())) {
					imageA1.setImageResource(R.drawable.right);
					textA1.setTextColor(color.BLUE);
				} else {
					imageA1.setImageResource(R.drawable.error);
					textA1.setTextColor(color.RED);
					daan1.setBackgroundResource(R.drawable.daanback);
					daan1.setText("正确答案是："
							+ topiclist.get(topicIndex).list.get(questionIndex)
									.getQuestionanswer());

				}
				break;
			case 2:
				if ("B".equals(topiclist.get(topicIndex).list
						.get(questionIndex).getQuestionanswer())) {
					imageB1.setImageResource(R.drawable.right);
					textB1.setTextColor(color.BLUE);
				} else {
					imageB1.setImageResource(R.drawable.error);
					textB1.setTextColor(color.RED);
					daan1.setBackgroundResource(R.drawable.daanback);
					daan1.setText("正确答案是："
							+ topiclist.get(topicIndex).list.get(questionIndex)
									.getQuestionanswer());
				}
				break;
			case 3:
				if ("C".equals(topiclist.get(topicIndex).list
						.get(questionIndex).getQuestionanswer())) {
					imageC1.setImageResource(R.drawable.right);
					textC1.setTextColor(color.BLUE);
				} else {
					imageC1.setImageResource(R.drawable.error);
					textC1.setTextColor(color.RED);
					daan1.setBackgroundResource(R.drawable.daanback);
					daan1.setText("正确答案是："
							+ topiclist.get(topicIndex).list.get(questionIndex)
									.getQuestionanswer());
				}
				break;
			case 4:
				if ("D".equals(topiclist.get(topicIndex).list
						.get(questionIndex).getQuestionanswer())) {
					imageD1.setImageResource(R.drawable.right);
					textD1.setTextColor(color.BLUE);
				} else {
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

	// 通过界面滑动切换页面事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A swipe whose finger ends to the right of where it went down goes back, and one ending
		// to the left goes forward; down at 300 and up at 500 calls updo, while an unchanged X
		// does nothing.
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
		default:
			break;
		}
		// The event is still passed on, so default handling runs after the navigation.
		return super.onTouchEvent(event);
	}

	// 定义两个方法实现ViewFlipper的左右切换
	void right() {
		// Animates with gfhf and gdf and shows the next child; updo uses this.
		viewFlipper.setOutAnimation(this, R.anim.gfhf);
		viewFlipper.setInAnimation(this, R.anim.gdf);
		viewFlipper.showNext();
	}

	void left() {
		// Uses the same kjh and lkj animations that nextdo sets inline before showPrevious.
		viewFlipper.setOutAnimation(this, R.anim.kjh);
		viewFlipper.setInAnimation(this, R.anim.lkj);
		viewFlipper.showPrevious();
	}

	// 上一题
	void updo() {
		if (isgetjson) {
			// The non-short-circuit OR gives the same result as ||: nothing happens only at topic
			// 0, question 0.
			if (topicIndex != 0 | questionIndex != 0) {
				if (questionIndex != 0) {
					questionIndex = questionIndex - 1;
				} else {
					// Going back across topics sets questionIndex to the previous topic's size and
					// recurses, and the recursive call subtracts one; with 4 questions there,
					// topicIndex becomes 1, questionIndex 4 and then 3, shown as "(4)".
					topicIndex = topicIndex - 1;
					questionIndex = topiclist.get(topicIndex).list.size();
					updo();
					return;
				}
				// The hidden page is filled before the flip, so the page going away keeps its
				// content during the animation.
				if (!swap) {
					examinitialise1();
					// All picture views are cleared; only the topic picture is set again from
					// bitmapmap, and it may still be null while downloads run.
					tiimage1.setImageBitmap(null);
					answerimage1.setImageBitmap(null);
					answerimageA1.setImageBitmap(null);
					answerimageB1.setImageBitmap(null);
					answerimageC1.setImageBitmap(null);
					answerimageD1.setImageBitmap(null);
					// Numbers are shown 1-based; joining the parsed HTML with strings turns it
					// into plain text, so tags are dropped and no styling is kept.
					textexam1.setText((topicIndex + 1) + "、"
							+ Html.fromHtml(topiclist.get(topicIndex).getTigan())
							+ "\n\n\n(" + (questionIndex + 1) + ")、"
							+ Html.fromHtml(topiclist.get(topicIndex).list
									.get(questionIndex).getQuestion()));
					textA1.setText(topiclist.get(topicIndex).list
							.get(questionIndex).getQuestionselectA());
					textB1.setText(topiclist.get(topicIndex).list
							.get(questionIndex).getQuestionselectB());
					textC1.setText(topiclist.get(topicIndex).list
							.get(questionIndex).getQuestionselectC());
					textD1.setText(topiclist.get(topicIndex).list
							.get(questionIndex).getQuestionselectD());
					if (topiclist.get(topicIndex).isHasimage()) {
						tiimage1.setImageBitmap(bitmapmap.get(topiclist
								.get(topicIndex).getId() + "T"));
					}
					swap = true;
				} else {
					examinitialise();
					tiimage.setImageBitmap(null);
					answerimage.setImageBitmap(null);
					answerimageA.setImageBitmap(null);
					answerimageB.setImageBitmap(null);
					answerimageC.setImageBitmap(null);
					answerimageD.setImageBitmap(null);
					textexam.setText((topicIndex + 1)
							+ "、"
							+ Html.fromHtml(topiclist.get(topicIndex)
									.getTigan()) + "\n" + "("
							+ (questionIndex + 1)
							+ ")"
							+ Html.fromHtml(topiclist.get(topicIndex).list
									.get(questionIndex).getQuestion()));
					textA.setText(topiclist.get(topicIndex).list
							.get(questionIndex).getQuestionselectA());
					textB.setText(topiclist.get(topicIndex).list
							.get(questionIndex).getQuestionselectB());
					textC.setText(topiclist.get(topicIndex).list
							.get(questionIndex).getQuestionselectC());
					textD.setText(topiclist.get(topicIndex).list
							.get(questionIndex).getQuestionselectD());
					if (topiclist.get(topicIndex).isHasimage()) {
						tiimage.setImageBitmap(bitmapmap.get(topiclist
								.get(topicIndex).getId() + "T"));
					}
					swap = false;
				}

				// The flip runs only after the hidden page is filled and swap has been updated.
				right();
			}
		}

	}

	// 下一题
	void nextdo() {
		if (isgetjson) {
			System.out.println("k:" + topicIndex + topiclist.size());
			// Below the topic count the normal forward step applies; topicIndex reaching the count
			// means the round is over.
			if (topicIndex < topiclist.size()) {
				// Steps within the current topic while another question is left in it.
				if (questionIndex < topiclist.get(topicIndex).getList().size() - 1) {
					questionIndex = questionIndex + 1;
					if (!swap) {
						examinitialise1();
						tiimage1.setImageBitmap(null);
						answerimage1.setImageBitmap(null);
						answerimageA1.setImageBitmap(null);
						answerimageB1.setImageBitmap(null);
						answerimageC1.setImageBitmap(null);
						answerimageD1.setImageBitmap(null);
						textexam1.setText((topicIndex + 1)
								+ "、"
								+ Html.fromHtml(topiclist.get(topicIndex)
										.getTigan()) + "\n\n\n("
								+ (questionIndex + 1)
								+ ")、"
								+ Html.fromHtml(topiclist.get(topicIndex).list
										.get(questionIndex).getQuestion()));
						textA1.setText(topiclist.get(topicIndex).list
								.get(questionIndex).getQuestionselectA());
						textB1.setText(topiclist.get(topicIndex).list
								.get(questionIndex).getQuestionselectB());
						textC1.setText(topiclist.get(topicIndex).list
								.get(questionIndex).getQuestionselectC());
						textD1.setText(topiclist.get(topicIndex).list
								.get(questionIndex).getQuestionselectD());
						if (topiclist.get(topicIndex).isHasimage()) {
							tiimage1.setImageBitmap(bitmapmap.get(topiclist
									.get(topicIndex).getId() + "T"));
						}
						swap = true;
					} else {
						examinitialise();
						tiimage.setImageBitmap(null);
						answerimage.setImageBitmap(null);
						answerimageA.setImageBitmap(null);
						answerimageB.setImageBitmap(null);
						answerimageC.setImageBitmap(null);
						answerimageD.setImageBitmap(null);
						textexam.setText((topicIndex + 1)
								+ "、"
								+ Html.fromHtml(topiclist.get(topicIndex)
										.getTigan()) + "\n" + "("
								+ (questionIndex + 1)
								+ ")、"
								+ Html.fromHtml(topiclist.get(topicIndex).list
										.get(questionIndex).getQuestion()));
						textA.setText(topiclist.get(topicIndex).list
								.get(questionIndex).getQuestionselectA());
						textB.setText(topiclist.get(topicIndex).list
								.get(questionIndex).getQuestionselectB());
						textC.setText(topiclist.get(topicIndex).list
								.get(questionIndex).getQuestionselectC());
						textD.setText(topiclist.get(topicIndex).list
								.get(questionIndex).getQuestionselectD());
						if (topiclist.get(topicIndex).isHasimage()) {
							tiimage.setImageBitmap(bitmapmap.get(topiclist
									.get(topicIndex).getId() + "T"));
						}
						swap = false;
					}
					// Same animation pair as left(), applied before flipping to the page just
					// filled.
					viewFlipper.setInAnimation(this, R.anim.lkj);
					viewFlipper.setOutAnimation(this, R.anim.kjh);
					viewFlipper.showPrevious();
				} else if (topicIndex < topiclist.size()) {
					topicIndex = topicIndex + 1;
					questionIndex = -1;
					nextdo();
				}

			} else {
				// Puts the indexes back on the last question; questionIndex is computed first
				// because topicIndex still equals the topic count here, so topicIndex - 1 is the
				// last topic.
				questionIndex = topiclist.get(topicIndex - 1).list.size() - 1;
				topicIndex = topiclist.size() - 1;
				// "要" fetches another set from the same URL on a worker thread; "不要" only closes
				// the dialog, leaving the user on the last question.
				new AlertDialog.Builder(this)
						.setMessage("你已经做完了本轮练习，还要继续吗？")
						.setPositiveButton("要",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										progressDialog.show();
										progressDialog
												.setCanceledOnTouchOutside(false);
										new Thread(new Runnable() {

											@Override
											public void run() {
												ConnHttp getexam = new ConnHttp(
														urlpath + "&userid="
																+ User.userid);
												examJson = getexam
														.getexamconn();
												// more is set before the message is sent, so
												// examHandler sees append mode when it runs.
												more = true;
												// 向Handler发出消息
												Message m = examHandler
														.obtainMessage();
												examHandler.sendMessage(m);
											}
										}).start();
									}
								}).setNegativeButton("不要",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {

							}
						}).show();
			}
		}
	}

	Handler imagehandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs after the download loop and sets only page one's topic picture for the current
			// topic; page two gets its picture when the next move fills it.
			tiimage.setImageBitmap(bitmapmap.get(topiclist.get(topicIndex)
					.getId()
					+ "T"));
			super.handleMessage(msg);
		}

	};
	// 获取题目handler
	Handler examHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// An empty examJson means the fetch failed: the dialog closes, a toast appears and the
			// screen finishes.
			if (!examJson.equals("")) {
				if (more) {
					// Append mode: the new topics go after the old ones, and the nextdo call below
					// moves from the last old question into the first new topic, because the
					// end-of-round branch left topicIndex on the last old topic.
					topiclistmore = com.example.hongxinxc.Json
							.topicjson(examJson);
					for (int i = 0; i < topiclistmore.size(); i++) {
						topiclist.add(topiclistmore.get(i));
					}
					// srcmap is replaced with the map Json reports for this parse.
					srcmap = com.example.hongxinxc.Json.getsrcmap();
				} else {
					// First load: the list is replaced and page one is filled for topic 0,
					// question 0; examinitialise then sets the collect icon, and isgetjson enables
					// navigation last.
					topiclist = com.example.hongxinxc.Json.topicjson(examJson);
					srcmap = com.example.hongxinxc.Json.getsrcmap();
					textexam.setText((topicIndex + 1)
							+ "、"
							+ Html.fromHtml(topiclist.get(topicIndex)
									.getTigan()) + "\n(" + (questionIndex + 1)
							+ ")" + Html.fromHtml(topiclist.get(topicIndex).list.get(questionIndex).getQuestion()));
					textA.setText(topiclist.get(topicIndex).list.get(
							questionIndex).getQuestionselectA());
					textB.setText(topiclist.get(topicIndex).list.get(
							questionIndex).getQuestionselectB());
					textC.setText(topiclist.get(topicIndex).list.get(
							questionIndex).getQuestionselectC());
					textD.setText(topiclist.get(topicIndex).list.get(
							questionIndex).getQuestionselectD());
					examinitialise();
					isgetjson = true;
				}

				progressDialog.cancel();
				if (more) {
					nextdo();
				}
				// 下载图片
				new Thread(new Runnable() {
					// 获取题目中的图片
					@Override
					public void run() {
						for (int i = 0; i < topiclist.size(); i++) {
							if (topiclist.get(i).isHasimage()) {
								System.out.println(topiclist.get(i).getId()
										+ "T+++111111++++++++++++++++++++");
								bitmapmap.put(topiclist.get(i).getId() + "T",
										setbm(getHttpBitmap(srcmap.get(topiclist
												.get(i).getId()+"T"))));
							}
						}
						Message m = imagehandler.obtainMessage();
						imagehandler.sendMessage(m);
					}
				}).start();
				// 计时线程
				if (!more) {
					// The timer is started only on the first load, so another round does not add a
					// second ticker; it posts one message a second until run is cleared.
					new Thread(new Runnable() {

						@Override
						public void run() {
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
				progressDialog.cancel();
				Toast.makeText(getApplicationContext(), "网络连接失败",
						Toast.LENGTH_SHORT).show();
				finish();
			}
			super.handleMessage(msg);
		}

	};
	Handler hourhandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs on the UI thread once per tick; at 0:59 a tick makes seconds 60, which resets
			// to 0 and raises minutes to 1. Values are shown without zero padding.
			seconds++;
			if (seconds == 60) {
				seconds = 0;
				minutes++;
			}
			min.setText(Integer.toString(minutes));
			sec.setText(Integer.toString(seconds));
			super.handleMessage(msg);
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back stops the timer and finishes, returning false; other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 停止计时
			run = false;
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public void writeFileData(String fileName, String message) {
		try {
			// MODE_PRIVATE replaces any earlier contents of the file; the text is encoded with the
			// platform default charset, and exceptions are only printed.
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

	// 通过http获取图片
	public Bitmap getHttpBitmap(String url) {
		// Returns null for a malformed URL, on an I/O error, or when the stream cannot be decoded.
		// It blocks, so it is called from worker threads.
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		try {
			System.out.println(url
					+ "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			// A timeout of 0 means the connect waits with no time limit.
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

	public void getbm(final String url) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// currentBitmap is set later on the worker thread, and the caller gets no signal
				// when it is ready.
				currentBitmap = getHttpBitmap(url);
			}
		}).start();
	}

	/**
	 * Scales bmp so that its width equals the screen width, keeping the aspect ratio. Example: on
	 * a 1080 px screen a 540x300 bitmap gets factor 2.0 and becomes 1080x600. A null bmp (a
	 * failed download) stays null.
	 */
	public Bitmap setbm(Bitmap bmp) {
		if (bmp == null) {
			return null;
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;

		int width1 = bmp.getWidth();
		int height1 = bmp.getHeight();
		Matrix matrix = new Matrix();
		// Float division keeps fractional factors: on a 1080 px screen a 720 px-wide picture gets
		// 1.5, where integer division would give 1.
		float scaleWidht = ((float) width / width1);
		matrix.postScale(scaleWidht, scaleWidht);
		Bitmap newbmp = Bitmap
				.createBitmap(bmp, 0, 0, width1, height1, matrix, true);
		return newbmp;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// 将想要保存的值放进savedInstanceState
		savedInstanceState.putInt("IntTest", 0);
		// Only two fixed values go into the bundle; question position, answers and elapsed time
		// are not saved.
		savedInstanceState.putString("StrTest", "savedInstanceState test");
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// 将savedInstanceState的值取出来
		super.onRestoreInstanceState(savedInstanceState);
		int test = savedInstanceState.getInt("IntTest");
		String test2 = savedInstanceState.getString("StrTest");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with the onPause call.
		MobclickAgent.onResume(this);

	}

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
