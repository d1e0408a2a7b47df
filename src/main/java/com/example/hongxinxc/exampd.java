/*
 * Runs a timed true/false quiz: once a stored user id is found, a background thread fetches a
 * batch of questions, and examHandler parses it into parallel lists indexed by the current
 * position n. A one-second ticker thread drives the minute and second display. Two sets of
 * question views inside a ViewFlipper take turns; swap records which set holds the current
 * question, and nextdo or updo fill the other set before flipping. Tapping A or B records the
 * choice in select and colours the result, while examinitialise and examinitialise1 redraw a set
 * from that record. The collect button adds or removes a favourite over the network, and
 * addcollect or delcollect apply the reply to favoridlist and User.judge.
 */
package com.example.hongxinxc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.example.hongxinxc.User.User;
import com.example.hongxinxc.exam.JsonExam;
import com.example.hongxinxc.net.ConnHttp;
import com.example.hongxinxc.net.Urlpath;
import com.example.hongxinxc.utils.SharedPreferencesUtil;
import com.example.hongxinxcyhkst.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class exampd extends Activity {
	
	String[] exam;
	String[] answer;
	private int[] answerid;
	String[] questionid;
	String[] questiondescribe;
	String[] favorid;
	/**
	 * Choice per question: 0 before any tap, 1 after A, 2 after B. examinitialise and
	 * examinitialise1 replay it whenever a page is redrawn.
	 */
	List<Integer> select = new ArrayList<Integer>();
	/**
	 * examHandler reads the keys ti, answer, questionid, questiondescribe and favorid, each an
	 * array with one entry per question. An error key sends the screen to errordialog instead.
	 */
	Map<String, String[]> map = new HashMap<String, String[]>();//存储JSON元素的地方
	ScrollView show1, show2;// 判断题是一个卷轴
	/**
	 * Stays false until examHandler has filled the lists. updo, nextdo and showdaan do nothing
	 * until then, since they index the lists with n.
	 */
	private boolean isgetjson = false;//判断是否获取到了数据
	/**
	 * false means the current question sits in the textexam, textA and daan views; true means it
	 * sits in textexam1, textA1 and daan1.
	 */
	boolean swap = false;// 用来标记当前显示的是哪一页
	TextView pdxj, pdxj1;
	/**
	 * Loop condition for the one-second ticker thread. The back button, the back key and onDestroy
	 * clear it.
	 */
	boolean run = true;
	ViewFlipper viewFlipper = null;//翻页容器
	LinearLayout lay;
	View view1, view2;// 判断题
	TextView min;
	TextView sec;
	ImageButton collect, showdaan;
	/**
	 * Raw reply of the latest favourite request, written by the network thread and parsed by
	 * addcollect or delcollect.
	 */
	String collectre;
	ImageView imageA, imageA1, imageB, imageB1, upexam, nextexam, xj, xj1;// 按钮提示图
	TextView textexam, textexam1, textA, textA1, textB, textB1, //判断题字体
			daan, daan1;// 答案
	ImageButton showcard;
	float startX;// 监听手指移动的开始位置
	/**
	 * Ranges from 0 to examlist.size() - 1; nextdo and updo move it by one.
	 */
	int n = 0;// 记录当前列表下标
	/**
	 * Read from the starting intent's url extra. The value "1" switches parsing to JsonExam and
	 * lets updo at the first question close the screen.
	 */
	String temp;//记录上一个界面是什么，用于判断下一题是干什么的。
	String examJson = "";// 存储服务器获取到的JSON数据。
	/**
	 * Elapsed minutes (m) and seconds (s) shown by hourhandle; s runs from 0 to 59 and carries
	 * into m.
	 */
	int m = 0;
	int s = 0;
	String[] httpexam = new String[10];
	Color color = new Color();
	/**
	 * examlist, answerlist, questionidlist, questiondescribelist, favoridlist, select and
	 * userselect all grow together in examHandler, one entry per question, so index n addresses
	 * the same question in each.
	 */
	List<String> examlist = new ArrayList<String>();

	List<String> answerlist = new ArrayList<String>(); //答案集合

	List<String> questionidlist = new ArrayList<String>();// 题号

	List<String> imagesrclist = new ArrayList<String>();
	List<String> imagetisrclist = new ArrayList<String>();
	List<String> tihaslist = new ArrayList<String>();
	List<String> daanhaslist = new ArrayList<String>();
	List<String> daanhasfourlist = new ArrayList<String>();

	List<String> questiondescribelist = new ArrayList<String>();// 题解
	List<String> favoridlist = new ArrayList<String>();// 收藏id
	/**
	 * examHandler uses it to step into the new batch with nextdo and to avoid starting a second
	 * ticker thread.
	 */
	boolean more = false;//如果点过下一页，变为true

	/**
	 * Set to true for a question once A or B has been tapped. It stays in step with select.
	 */
	List<Boolean> userselect = new ArrayList<Boolean>();

	/**
	 * Question-fetch address. onStart and nextdo both append the user id to it, so every fetch
	 * sends the same query.
	 */
	private String urlpath = Urlpath.getExampdurlpath();
	/**
	 * Runs after the add-favourite request. On info "1", it stores the returned favorid for
	 * the question tapped (msg.arg1) and raises User.judge by one, parsed and written back as a string. Otherwise it
	 * restores the uncollected icon that was swapped in before the request.
	 */
	Handler addcollect = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			JSONObject j;
			try {
				j = new JSONObject(collectre);
				System.out.println(j.toString());
				j.getString("info");
				System.out.println(j.getString("info")+"00000000000000000000000000000000000000000");
				if (j.getString("info").equals("1")) {
					// msg.arg1 holds the index captured at tap time, so the favorid lands on the
					// tapped question even if n has moved since.
					favoridlist.set(msg.arg1, j.getString("favorid"));
					// User.judge holds a count as text, e.g. "4" becomes "5".
					User.judge = (Integer.parseInt(User.judge)+1)+"";
					Toast.makeText(getApplicationContext(), j.getString("tip"),
							Toast.LENGTH_SHORT).show();
				}else{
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
	/**
	 * Runs after the remove-favourite request. On success, the question tapped goes back to "0", meaning
	 * not collected, and User.judge drops by one. On failure, it restores the collected icon.
	 */
	Handler delcollect = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			JSONObject j;
			try {
				j = new JSONObject(collectre);
				System.out.println(j.toString());
				j.getString("info");
				if (j.getString("info").equals("1")) {
					// Writing "0" back makes the next collect tap send an add request again.
					favoridlist.set(msg.arg1, "0");
					// e.g. "5" becomes "4".
					User.judge = (Integer.parseInt(User.judge)-1)+"";
					Toast.makeText(getApplicationContext(), "取消收藏",
							Toast.LENGTH_SHORT).show();					
				}else{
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
	/**
	 * Runs on the main thread after each question fetch, whether it came from onStart or from
	 * nextdo's dialog. It appends the new batch to the lists rather than replacing them.
	 */
	Handler examHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// An empty examJson means the fetch returned nothing, so the else branch reports a network
			// failure and closes the screen. When temp is "1", the question map comes from
			// JsonExam instead of this response.
			if (!examJson.equals("")) {//如果服务器返回的数据不是空，那么从这里开始。
				//根据按钮判断上一个界面是什么，然后判断这一题是什么，分别捕获json值。
				if(!temp.equals("1")){
					map = Json.jsonpd(examJson);
				}else{
					map = JsonExam.jsonpd();
				}
				if(map.containsKey("error")){
					errordialog();//判断如果题库数据有误，那么弹出这个窗口
				}else{						
					exam = map.get("ti");
					answer = map.get("answer");
					questionid = map.get("questionid");
					questiondescribe = map.get("questiondescribe");
					favorid = map.get("favorid");
					// The loop bound comes from the question array. answer, questionid,
					// questiondescribe and favorid are read at the same index, so each needs at
					// least as many entries.
					for (int i = 0; i < exam.length; i++) {
						System.out.println(exam[i]);//这些都是捕获到的JSON值并且放到集合里
						examlist.add(exam[i]);
						answerlist.add(answer[i]);
						questionidlist.add(questionid[i]);
						// Each new question starts unanswered: false here and 0 in select.
						userselect.add(false);
						select.add(0);
						questiondescribelist.add(questiondescribe[i]);
						favoridlist.add(favorid[i]);
					}

					// Set before nextdo, which returns at once while this flag is false.
					isgetjson = true;
					if(more){//如果判断在点过下一页的情况下，那么向服务器请求的就是新JSON的那一题，并且展示。
						// After appending, n is below the last index again, so nextdo advances
						// into the first new question. For example, n at 9 of 10 loaded moves to
						// 10 of 20.
						nextdo();
					}
					loadingDialog.cancel();//把dialog撤销
					textexam.setText((n + 1) + "、" + examlist.get(n));//显示当前题目
					examinitialise();
					if (!more) {//如果没点过下一页，那么开始记时
						// Started only for the first batch. The existing thread keeps ticking
						// through later batches until run is cleared.
						new Thread(new Runnable() {

							@Override
							public void run() {
								while (run) {
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									// The thread only posts an empty message. hourhandle does the
									// counting on the main thread, where the TextViews may be
									// touched.
									Message m = hourhandle.obtainMessage();
									hourhandle.sendMessage(m);
								}
							}

						}).start();
					}
				}
			}else{
				loadingDialog.cancel();
				Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
				finish();
			}

			super.handleMessage(msg);

		}

	};
	
	//每秒更新一次计时显示
	Handler hourhandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Example: after 125 ticks, m is 2 and s is 5. s never shows 60, because it resets
			// within the same tick.
			s++;
			if (s == 60) {
				s = 0;
				m++;
			}
			min.setText(Integer.toString(m));
			sec.setText(Integer.toString(s));
			super.handleMessage(msg);
		}  
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除程序的标题
		setContentView(R.layout.exampd);
		MyApplication.getInstance().addActivity(this);
		temp = this.getIntent().getStringExtra("url");
		viewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipper1);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int width = dm.widthPixels;

		View view = getLayoutInflater().inflate(R.layout.dialog1, null);

		// Square loading dialog, screen width on both sides; examHandler cancels it once the data is
		// handled.
		loadingDialog = new mydialog(this, width, width, view, R.style.dialog, null);

		loadingDialog.show();

		// Outside touches do not close it; only examHandler cancels it.
		loadingDialog.setCanceledOnTouchOutside(false);
		find();//这里将那些实体对像一个个的声明
		ImageButton image = (ImageButton) this.findViewById(R.id.back);
		image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Stops the ticker thread before the screen closes.
				run = false;
				finish();
			}
		});

		// pdA and pdB belong to the first set of views, pdA1 and pdB1 to the second. Each pair
		// records the same select values: 1 for A and 2 for B.
		LinearLayout LA = (LinearLayout) this.findViewById(R.id.pdA);//这里将点击A相关选项的触发
		LinearLayout LB = (LinearLayout) this.findViewById(R.id.pdB);
		LinearLayout A1 = (LinearLayout) this.findViewById(R.id.pdA1);
		LinearLayout B1 = (LinearLayout) this.findViewById(R.id.pdB1);

		LA.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The choice is stored before redrawing, so examinitialise already paints it. The
				// lines after it add the result text and, on a wrong answer, the explanation.
				select.set(n, 1);
				userselect.set(n, true);
				// answerlist holds "A" or "B". Comparing from the literal side keeps a null entry
				// from throwing.
				if ("A".equals(answerlist.get(n))) {
					examinitialise();
					imageA.setImageResource(R.drawable.right);
					textA.setTextColor(Color.BLUE);
					daan.setText("恭喜你答对了");
				} else {
					examinitialise();
					imageA.setImageResource(R.drawable.error);
					textA.setTextColor(Color.RED);
					daan.setBackgroundResource(R.drawable.daanback);
					daan.setText("很遗憾你答错了，正确答案是："+answerlist.get(n));
					xj.setVisibility(View.VISIBLE);
					pdxj.setText(questiondescribelist.get(n));
				}

			}

		});
		LB.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same flow as the A option, recording 2.
				select.set(n, 2);
				userselect.set(n, true);
				if ("B".equals(answerlist.get(n))) {
					examinitialise();
					imageB.setImageResource(R.drawable.right);
					textB.setTextColor(Color.BLUE);
					daan.setText("恭喜你答对了");
				} else {
					examinitialise();
					imageB.setImageResource(R.drawable.error);
					textB.setTextColor(Color.RED);
					daan.setBackgroundResource(R.drawable.daanback);
					daan.setText("很遗憾你答错了，正确答案是："+answerlist.get(n));
					xj.setVisibility(View.VISIBLE);
					pdxj.setText(questiondescribelist.get(n));
				}
			}
		});
		A1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Second-set copy of the A handler, drawing into the 1-suffixed views.
				select.set(n, 1);
				userselect.set(n, true);
				if ("A".equals(answerlist.get(n))) {
					examinitialise1();
					imageA1.setImageResource(R.drawable.right);
					textA1.setTextColor(Color.BLUE);
					daan1.setText("恭喜你答对了");
				} else {
					examinitialise1();
					imageA1.setImageResource(R.drawable.error);
					textA1.setTextColor(Color.RED);
					daan1.setBackgroundResource(R.drawable.daanback);
					daan1.setText("很遗憾你答错了，正确答案是："+answerlist.get(n));
					xj1.setVisibility(View.VISIBLE);
					pdxj1.setText(questiondescribelist.get(n));
				}

			}
		});
		B1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				select.set(n, 2);
				userselect.set(n, true);
				if ("B".equals(answerlist.get(n))) {
					examinitialise1();
					imageB1.setImageResource(R.drawable.right);
					textB1.setTextColor(Color.BLUE);
					daan1.setText("恭喜你答对了");
				} else {
					examinitialise1();
					imageB1.setImageResource(R.drawable.error);
					textB1.setTextColor(Color.RED);
					daan1.setBackgroundResource(R.drawable.daanback);
					daan1.setText("很遗憾你答错了，正确答案是："+answerlist.get(n));
					xj1.setVisibility(View.VISIBLE);
					pdxj1.setText(questiondescribelist.get(n));
				}
			}
		});
		// Reveals the answer in both sets without recording a choice in select. A later redraw of
		// this question therefore shows it unanswered again.
		showdaan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isgetjson) {
					// An answer other than "A" or "B" matches no branch and leaves both sets
					// unchanged.
					if ("A".equals(answerlist.get(n))) {
						examinitialise1();
						imageA1.setImageResource(R.drawable.right);
						textA1.setTextColor(Color.BLUE);
						daan1.setText("正确答案是："+answerlist.get(n));
						xj1.setVisibility(View.VISIBLE);
						pdxj1.setText(questiondescribelist.get(n));
					}
					if ("B".equals(answerlist.get(n))) {
						examinitialise1();
						imageB1.setImageResource(R.drawable.right);
						textB1.setTextColor(Color.BLUE);
						daan1.setText("正确答案是："+answerlist.get(n));
						xj1.setVisibility(View.VISIBLE);
						pdxj1.setText(questiondescribelist.get(n));
					}
					if ("A".equals(answerlist.get(n))) {
						examinitialise();
						imageA.setImageResource(R.drawable.right);
						textA.setTextColor(Color.BLUE);
						daan.setText("正确答案是："+answerlist.get(n));
						xj.setVisibility(View.VISIBLE);
						pdxj.setText(questiondescribelist.get(n));
					}
					if ("B".equals(answerlist.get(n))) {
						examinitialise();
						imageB.setImageResource(R.drawable.right);
						textB.setTextColor(Color.BLUE);
						daan.setText("正确答案是："+answerlist.get(n));
						xj.setVisibility(View.VISIBLE);
						pdxj.setText(questiondescribelist.get(n));
					}
				}
			}
		});

		collect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Disabled at once so repeated taps cannot start overlapping requests. The network
				// thread turns it back on after posting its result.
				collect.setClickable(false);
				// Captured so the thread and the reply handler both refer to the tapped question,
				// even if n changes during the request.
				final int index = n;
				if (isgetjson) {
					// favorid "0" means not collected, so this branch adds the question. Any other
					// value is a favorid, which the else branch sends for removal.
					if (favoridlist.get(n).equals("0")) {
						// The icon changes before the reply arrives; addcollect puts it back if
						// the server refuses.
						collect.setImageResource(R.drawable.iscollect);
						new Thread(new Runnable() {

							@Override
							public void run() {
								collectre = "";
								ConnHttp sendcollect = new ConnHttp(
										Urlpath.getSendcollecturlpath()+"&userid="+User.userid+"&questionid="+questionidlist.get(index));
								collectre = sendcollect.sendcollect("");
								System.out.println("userid="+User.userid+"&questionid="+questionidlist.get(n));
								System.out.println(collectre);
								Message m = addcollect.obtainMessage();
								m.arg1 = index;
								addcollect.sendMessage(m);
								collect.setClickable(true);
								System.out.println("+++++++++++++++++++++++++++++++++");
							}

						}).start();
					} else {
						// Likewise swapped early; delcollect restores the collected icon on
						// failure.
						collect.setImageResource(R.drawable.collect);
						new Thread(new Runnable() {

							@Override
							public void run() {
								collectre = "";
								ConnHttp sendcollect = new ConnHttp(
										Urlpath.getDelcollecturlpath()+"&userid="+User.userid+"&favorid="+favoridlist.get(index));
								collectre = sendcollect.sendcollect("");
								Message m = delcollect.obtainMessage();
								m.arg1 = index;
								delcollect.sendMessage(m);
								collect.setClickable(true);
								System.out.println("++++++++------------------------++++++++++++");
							}

						}).start();
					}
				}
			}
		});
		upexam.setOnClickListener(new OnClickListener() {//点上一页的图片
			@Override
			public void onClick(View arg0) {
				updo();

			}

		});
		nextexam.setOnClickListener(new OnClickListener() {//点下一页的图片
			@Override
			public void onClick(View arg0) {
				nextdo();
			}
		});
	}
	mydialog loadingDialog;

	@Override
	protected void onStart() {
		super.onStart();
		// Without a stored userid, a dialog that cannot be dismissed offers only the login screen.
		// Otherwise onStart fetches until the first batch is in, and examHandler appends it to the lists.
		if (SharedPreferencesUtil.read(this, "userid").equals("")) {//判断有木有登陆
			Dialog dialog = new AlertDialog.Builder(this).setTitle("提醒")
					.setMessage("您还没有登录！")
					.setPositiveButton("立即登录",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
									Intent in = new Intent();
									in.setClass(exampd.this, main.class);
									startActivity(in);
									finish();

								}
							}).show();
			Window window = dialog.getWindow();
			window.getAttributes();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		} else if (examlist.isEmpty()) {//登陆了，获取服务器数据
			new Thread(new Runnable() {	
				@Override
				public void run() {
					// The HTTP call runs off the main thread, and its result reaches the UI only
					// through examHandler.
					ConnHttp getexam = new ConnHttp(urlpath + "&userid=" + User.userid);
					examJson = getexam.getexamconn();
					Message m = examHandler.obtainMessage();
					examHandler.sendMessage(m);
				}
			}).start();
		}
	}

	/**
	 * Binds every view used later. It must run before any listener or examinitialise touches them,
	 * which onCreate ensures by calling it before setting listeners.
	 */
	void find() {
		show2 = (ScrollView) this.findViewById(R.id.show2);
		min = (TextView) this.findViewById(R.id.pdmin);
		sec = (TextView) this.findViewById(R.id.pdsec);
		upexam = (ImageView) this.findViewById(R.id.pdupexam);
		nextexam = (ImageView) this.findViewById(R.id.pdnextexam);
		imageA = (ImageView) this.findViewById(R.id.imagepdA);
		imageB = (ImageView) this.findViewById(R.id.imagepdB);
		daan = (TextView) this.findViewById(R.id.pddaan);
		textexam = (TextView) this.findViewById(R.id.pdexam1);
		textA = (TextView) this.findViewById(R.id.textpdA);
		textB = (TextView) this.findViewById(R.id.textpdB);
		collect = (ImageButton) this.findViewById(R.id.pdcollect);
		showdaan = (ImageButton) this.findViewById(R.id.pdshowdaan);
		pdxj = (TextView) this.findViewById(R.id.pdxj);
		pdxj1 = (TextView) this.findViewById(R.id.pdxj1);
		xj = (ImageView) this.findViewById(R.id.pdxjimage);
		xj1 = (ImageView) this.findViewById(R.id.pdxjimage1);

		imageA1 = (ImageView) this.findViewById(R.id.imagepdA1);
		imageB1 = (ImageView) this.findViewById(R.id.imagepdB1);
		daan1 = (TextView) this.findViewById(R.id.pddaan1);
		textexam1 = (TextView) this.findViewById(R.id.pdexam2);
		textA1 = (TextView) this.findViewById(R.id.textpdA1);
		textB1 = (TextView) this.findViewById(R.id.textpdB1);
		
		// Hides the first set's explanation icon until a wrong answer or showdaan shows it.
		xj.setVisibility(View.GONE);
	}
	/**
	 * Redraws the first set for question n. It clears marks and text, sets the collect icon from
	 * favoridlist, then replays the stored choice. select 0 matches no case and leaves the set
	 * neutral.
	 */
	void examinitialise() {
		// 初始化
		imageA.setImageResource(R.drawable.daan);
		imageB.setImageResource(R.drawable.daan);

		textA.setTextColor(Color.BLACK);
		textB.setTextColor(Color.BLACK);

		daan.setText("");
		daan.setBackgroundResource(0);
		pdxj.setText("");
		xj.setVisibility(View.GONE);
		// Defaults to not collected, then switches below when a favorid is stored, so the icon
		// follows favoridlist.
		collect.setImageResource(R.drawable.collect);

		if (!favoridlist.get(n).equals("0")) {
			collect.setImageResource(R.drawable.iscollect);
		}

		switch (select.get(n)) {
		case 1:
			if ("A".equals(answerlist.get(n))) {
				imageA.setImageResource(R.drawable.right);
				textA.setTextColor(Color.BLUE);
			}

			else {
				// A wrong stored choice shows the correct answer but not the explanation; only the
				// tap handlers and showdaan fill that in.
				imageA.setImageResource(R.drawable.error);
				textA.setTextColor(Color.RED);
				daan.setBackgroundResource(R.drawable.daanback);

				daan.setText("正确答案是："+answerlist.get(n));

			}
			break;
		case 2:
			if ("B".equals(answerlist.get(n))) {
				imageB.setImageResource(R.drawable.right);
				textB.setTextColor(Color.BLUE);
			} else {
				imageB.setImageResource(R.drawable.error);
				textB.setTextColor(Color.RED);
				daan.setBackgroundResource(R.drawable.daanback);

				daan.setText("正确答案是："+answerlist.get(n));

			}
			break;
	
		}
	}

	/**
	 * Same redraw for the second set's views. It also sets the shared collect icon.
	 */
	void examinitialise1() {
		imageA1.setImageResource(R.drawable.daan);
		imageB1.setImageResource(R.drawable.daan);

		textA1.setTextColor(Color.BLACK);
		textB1.setTextColor(Color.BLACK);

		
		daan1.setText("");
		daan1.setBackgroundResource(0);

		collect.setImageResource(R.drawable.collect);
		pdxj1.setText("");
		xj1.setVisibility(View.GONE);

		if (!favoridlist.get(n).equals("0")) {
			collect.setImageResource(R.drawable.iscollect);
		}

		switch (select.get(n)) {
		case 1:
			if ("A".equals(answerlist.get(n))) {
				imageA1.setImageResource(R.drawable.right);
				textA1.setTextColor(Color.BLUE);
			}

			else {
				imageA1.setImageResource(R.drawable.error);
				textA1.setTextColor(Color.RED);
				daan1.setBackgroundResource(R.drawable.daanback);

				daan1.setText("正确答案是："+answerlist.get(n));

			}
			break;
		case 2:
			if ("B".equals(answerlist.get(n))) {
				imageB1.setImageResource(R.drawable.right);
				textB1.setTextColor(Color.BLUE);
			} else {
				imageB1.setImageResource(R.drawable.error);
				textB1.setTextColor(Color.RED);
				daan1.setBackgroundResource(R.drawable.daanback);

				daan1.setText("正确答案是："+answerlist.get(n));

			}
			break;

		}
	}

	/**
	 * Treats any horizontal difference between press and release as a swipe. For example, down at
	 * x 300 and up at 120 goes to the next question, up at 450 goes back, and an exact tap changes
	 * nothing.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getX();
			break;
		// No break follows, but this is the last case, so control simply leaves the switch.
		case MotionEvent.ACTION_UP:
			if (event.getX() > startX) {
				updo();
			} else if (event.getX() < startX) {
				nextdo();
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Shows the next flipper child with the gfhf/gdf animations; updo calls it.
	 */
	void right() {
		viewFlipper.setOutAnimation(this, R.anim.gfhf);
		viewFlipper.setInAnimation(this, R.anim.gdf);
		viewFlipper.showNext();
	}

	/**
	 * Shows the previous child with the kjh/lkj animations, the same move nextdo makes inline.
	 */
	void left() {
		viewFlipper.setOutAnimation(this, R.anim.kjh);
		viewFlipper.setInAnimation(this, R.anim.lkj);
		viewFlipper.showPrevious();
	}

	void updo() {
		if (isgetjson) {//在建议你看重第一个if，判断的是isgetjson重点先捕获json再操作，不然会出意想不到的结果

			if (n == 0) {//如果n是第一题且temp为"1"，那么上一页直接退出当前activity
				// With n at 0 and temp not "1", updo does nothing.
				if (temp.equals("1")) {
					finish();
					overridePendingTransition(R.anim.gfhf, R.anim.gdf);
					return;
				}

			} else {//非第一题的情况。先把n的下标-1，然后开始判断页码

				// n drops first so the page being filled shows the earlier question. For example,
				// moving back from question 5 (n 4) fills the other set with question 4.
				n--;
				if (!swap) {//swap是标示flag逻辑，false第一页，true第二页
					examinitialise1();
					textexam1.setText((n + 1) + "、" + examlist.get(n));
													swap = true;
				} else {
					examinitialise();
					textexam.setText((n + 1) + "、" + examlist.get(n));
					swap = false;
				}
			
				// Flips only after the hidden set is filled, so the incoming page already shows
				// question n.
				right();
				
			} 
		}
	}

	void nextdo() {
		if (isgetjson) {
			// At the last loaded question, the dialog offers to fetch another batch. examHandler appends it
			// and, with more set, advances into it.
			if (n < (examlist.size() - 1)) {
				// e.g. n at 3 with 10 loaded becomes 4, and the hidden set shows "5、" followed by
				// that question.
				n++;
				if (!swap) {
					examinitialise1();
					textexam1.setText((n + 1) + "、" + examlist.get(n));
					swap = true;
				} else {
					examinitialise();
					textexam.setText((n + 1) + "、" + examlist.get(n));
					swap = false;
				}
				// Same animations and move as left().
				viewFlipper.setInAnimation(this, R.anim.lkj);
				viewFlipper.setOutAnimation(this, R.anim.kjh);
				viewFlipper.showPrevious();
			
			} else {
				new AlertDialog.Builder(exampd.this).setMessage(R.string.message)
						.setPositiveButton(R.string.dialogY,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										loadingDialog.show();
										loadingDialog.setCanceledOnTouchOutside(false);
										new Thread(new Runnable() {

											@Override
											public void run() {
												ConnHttp getexam = new ConnHttp(
														urlpath + "&userid=" + User.userid);
												examJson = getexam.getexamconn();
												// Set on the network thread before posting, so
												// examHandler sees it when the message arrives.
												more = true;
												Message m = examHandler.obtainMessage();
												examHandler.sendMessage(m);
											}

										}).start();
									}
								}).setNegativeButton(R.string.dialogN,
								new DialogInterface.OnClickListener() {
									// Declining leaves n at the last loaded question.
									public void onClick(DialogInterface arg0,
											int arg1) {
									}								
								}).show();
			}
		}
	}

	/**
	 * Returning false keeps any options menu from showing.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {

		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key stops the ticker and closes the screen, then returns false. Other keys go
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			run = false;
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
	/**
	 * Blocking error notice: neither back nor an outside touch dismisses it, so its only button
	 * closes the screen.
	 */
	void errordialog(){
		AlertDialog d=new AlertDialog.Builder(exampd.this).setTitle("提示").setMessage("抱歉，试题出现错误，请反馈给我们，谢谢！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				finish();
			}
		}).show();
		d.setCanceledOnTouchOutside(false);
		d.setCancelable(false);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reports the screen's resume and pause to the Umeng analytics agent.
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
