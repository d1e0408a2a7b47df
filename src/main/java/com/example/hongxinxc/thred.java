/*
 * An Android screen that runs a four-option single-choice quiz, with a timer and favorites.
 * onStart checks that a user id is stored; if one is and no questions are loaded yet, a worker
 * thread fetches a batch into examJson and posts to examHandler. examHandler parses the batch with
 * Json.jsonjx and appends each question's fields to parallel lists indexed by questionIndex. It
 * then shows the first question and starts a thread that downloads and scales images into
 * bitmapmap, plus, for the first batch only, a one-second timer. Two pages in the ViewFlipper take
 * turns: each move fills the hidden page and flips to it. Option taps record the choice in
 * userselect and mark it against answerlist, and the collect button adds or removes a favorite
 * through a background request.
 */
package com.example.hongxinxc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.example.hongxinxc.User.User;
import com.example.hongxinxc.net.ConnHttp;
import com.example.hongxinxc.net.Urlpath;
import com.example.hongxinxc.utils.SharedPreferencesUtil;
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
 * 单选的操作过程
 */
public class thred extends Activity {
	//视图翻转（题转换）
	ViewFlipper viewFlipper = null;
	//标题
	TextView title;
	
	/**
	 * Written only when option A on the unsuffixed page is tapped. It maps the question's index to
	 * that question's id.
	 */
	Map<Integer, String> usermap = new HashMap<Integer, String>();
	//请求网址返回来的map
	Map<String,String[]> map = new HashMap<String,String[]>();
	/**
	 * Image URLs from Json.getsrcmap(), keyed by question id plus a suffix. "T" is the question
	 * image, "D" a single answer image, and "DA" to "DD" one image per option.
	 */
	Map<String,String> srcmap = new HashMap<String,String>();
	/**
	 * Scaled bitmaps under the same keys as srcmap, filled by the image thread in examHandler. If
	 * a key is not loaded yet, get returns null and the ImageView is left empty.
	 */
	Map<String, Bitmap> bitmapmap = new HashMap<String,Bitmap>();
	//答案提示、题目和选项文字
	TextView daan,textexam,textA,textB,textC,textD;
	/**
	 * xj is hidden on reset and shown when a wrong option is tapped or the answer is revealed on
	 * the unsuffixed page. xj1 does the same for the second page.
	 */
	ImageView upexam,nextexam,xj;
	//收藏、显示答案
	ImageButton collect,showdaan;
	
	//记录x坐标
	float startX;
	/**
	 * Set once a batch has been parsed. Until then, showdaan, collect, updo and nextdo do nothing.
	 */
	private boolean isgetjson = false;
	/**
	 * False while the unsuffixed widgets show the current question, true while the "1" widgets do.
	 * updo and nextdo flip it on every move, and they are the only code that changes
	 * questionIndex, so an even index is always on the unsuffixed page.
	 */
	boolean swap = false;
	/**
	 * Set by the load-more thread and never cleared. When examHandler sees it, it advances one
	 * question after appending and does not start a second timer thread.
	 */
	boolean more = false;
	/**
	 * Keeps the once-per-second timer thread looping. The back button, the back key and onDestroy
	 * clear it, so the thread ends after its next tick.
	 */
	boolean run = true;
	//实时问题下标
	int questionIndex = 0;
	//网络返回的数据
	String examJson = "";
	//计时器
	int minutes = 0;
	/**
	 * Advanced only by hourhandle. min and sec show these two counters.
	 */
	int seconds = 0;
	TextView min,sec;
	//记录当前题是否已收藏
	boolean iscollect = false;
	/**
	 * The "1" widgets form the second page of the flipper and mirror the unsuffixed first page one
	 * to one.
	 */
	TextView xjtext,daan1,textexam1,textA1,textB1,textC1,textD1,xjtext1;
	ImageView xj1;
	/**
	 * Marker images beside each option. They show the daan drawable when neutral and right or
	 * error once that option is chosen.
	 */
	ImageView imageA,imageB,imageC,imageD,imageA1,imageB1,imageC1,imageD1;
	View view1,view2;
	/**
	 * Image slots for the question image and for the answers: either one answerimage or four
	 * per-option images, picked by the daanhas and daanhasfour flags.
	 */
	ImageView tiimage,answerimage,answerimageA,answerimageB,answerimageC,answerimageD;
	ImageView tiimage1,answerimage1,answerimageA1,answerimageB1,answerimageC1,answerimageD1;
	//记录用户选择结果
	List<Integer> userselect = new ArrayList<Integer>();
	//线程取返回的字符串数组
	String[] exam,optionA,optionB,optionC,optionD,answer;
	private int[] answerid;
	//获取网络返回的题目id，图片地址，收藏id
	String[] questionid,imagesrc,imagetisrc,daanhas,tihas,daanhasfour,questiondescribe,favorid;
	String[] httpexam = new String[10];
	/**
	 * An instance used only to reach Color's static constants, such as color.BLUE.
	 */
	Color color = new Color();
	//题目转换
	List<String> examlist = new ArrayList<String>();
	/**
	 * Option texts of each question, indexed like examlist. nextdo uses Alist.size() as the
	 * question count.
	 */
	List<String> Alist = new ArrayList<String>();
	List<String> Blist = new ArrayList<String>();
	List<String> Clist = new ArrayList<String>();
	List<String> Dlist = new ArrayList<String>();
	/**
	 * Correct letter of each question. It is compared with "A" to "D" to grade taps and redraws.
	 */
	List<String> answerlist = new ArrayList<String>();
	List<String> questionidlist = new ArrayList<String>();
	List<String> imagesrclist = new ArrayList<String>();
	List<String> imagetisrclist = new ArrayList<String>();
	List<String> tihaslist = new ArrayList<String>();
	List<String> daanhaslist = new ArrayList<String>();
	List<String> daanhasfourlist = new ArrayList<String>();
	List<String> questiondescribelist = new ArrayList<String>();
	/**
	 * "0" means not favorited. Any other value is the favorite id that the delete request sends.
	 */
	List<String> favoridlist = new ArrayList<String>();
	/**
	 * Holds the "url" intent extra read in onCreate.
	 */
	String temp="";
	LinearLayout lay;
	//加载对话框
	mydialog loadingDialog;
	/**
	 * Default question URL. onCreate replaces it with the intent's "url" extra unless that extra
	 * is "0" or "1".
	 */
	private String urlpath = Urlpath.getExamdurlpath();
	/**
	 * The body of the latest favorite reply. The worker thread writes it before posting, and
	 * addcollect or delcollect parses it on the main thread. Add and delete share it.
	 */
	String collectre;
	/**
	 * Handles the add-favorite reply. Handlers built as fields are created when the activity is
	 * constructed, so they run on the main thread. info "1" stores the returned favorid at the
	 * tapped index (msg.arg1) and raises the User.single count by one. Any other value undoes the
	 * optimistic icon and iscollect. If parsing fails, only the stack trace is printed and the
	 * icon stays as set.
	 */
	Handler addcollect = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			JSONObject j;
			try {
				j = new JSONObject(collectre);
				System.out.println(j.toString());
				String info = j.getString("info");
				if(j.getString("info").equals("1"))
				{
					// Uses msg.arg1 rather than questionIndex, so the id lands on the question
					// that was tapped even if the user has moved on.
					favoridlist.set(msg.arg1,j.getString("favorid"));
					// User.single is kept as a decimal string, so it is parsed, incremented and
					// turned back into text; "4" becomes "5".
					User.single = Integer.parseInt(User.single)+1+"";
					Toast.makeText(getApplicationContext(), j.getString("tip"), Toast.LENGTH_SHORT).show();
				}else
				{
					iscollect = false;
					collect.setImageResource(R.drawable.collect);
					Toast.makeText(getApplicationContext(), j.getString("tip"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Handles the remove-favorite reply in the same way as addcollect. Success resets the entry to
	 * "0" and lowers User.single by one; failure puts the favorited icon and iscollect back.
	 */
	Handler delcollect = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			JSONObject j;
			try {
				j = new JSONObject(collectre);
				System.out.println(j.toString());
				String info = j.getString("info");
				if(j.getString("info").equals("1"))
				{
					favoridlist.set(msg.arg1, "0");
					User.single = Integer.parseInt(User.single)-1+"";
					Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_SHORT).show();
				}else
				{
					iscollect  = true;
					collect.setImageResource(R.drawable.iscollect);
					Toast.makeText(getApplicationContext(), "取消收藏失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};
	
	 /*onSaveInstanceState, 
	         onRestoreInstanceState 用于活动状态之间数据的保存与恢复。 
	*/ 
	        //首先执行 
	        @Override 
	        protected void onCreate(Bundle savedInstanceState) { 
	                super.onCreate(savedInstanceState); 
	                // 设定窗口无标题 
	                requestWindowFeature(Window.FEATURE_NO_TITLE); 
	 
	 
	                // Reads back the two placeholder values that onSaveInstanceState puts; they go
	                // into locals only.
	                if(savedInstanceState != null) { 
	 
	                        int i = savedInstanceState.getInt("IntTest");                    
	                        String s = savedInstanceState.getString("StrTest"); 
	 
	                } 
	 
	                // The layout must be set before find(), because find looks up every widget in
	                // it.
	                setContentView(R.layout.exam); 
	                find();
	                //取intent
	                Intent in = getIntent();
	                // The caller must supply a "url" extra. Any value other than "0" or "1" is
	                // used as the question URL.
	                temp = in.getStringExtra("url");
	                if(!temp.equals("0")&&!temp.equals("1"))
	                {
	                	urlpath=temp;
	                }
	                // The "type" extra is also required. An empty value keeps the layout's title.
	                String titletext = in.getStringExtra("type");
	                System.out.println(titletext);
	                System.out.println("111111111111111111111111111");
	                if(!titletext.equals(""))
	                {
	                	title.setText(titletext);
	                }
	                viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper1); 
	                
	                //显示加载对话框
	                
	        		View view = getLayoutInflater().inflate(R.layout.dialog1, null);
	        		// The loading dialog is built from the screen width in pixels. It stays up
	        		// until examHandler cancels it, and touching outside does not close it.
	        		DisplayMetrics dm = new DisplayMetrics();
	        		getWindowManager().getDefaultDisplay().getMetrics(dm);
	        		int width = dm.widthPixels;
	        		loadingDialog = new mydialog(this, width, width, view,
	        				R.style.dialog, null);
	        		loadingDialog.show();
	        		loadingDialog.setCanceledOnTouchOutside(false);
	        		
	                // The xj images stay hidden until an answer is marked wrong or revealed.
	                xj.setVisibility(View.GONE);
	                xj1.setVisibility(View.GONE);
	                ImageButton im = (ImageButton) findViewById(R.id.back);
	                im.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// Clearing run lets the timer thread end before the screen closes.
							run = false;
							finish();
						}
					});
	                // LA to LD are the option rows of the unsuffixed page, and A1 to D1 those of
	                // the second page. Each row's listener only updates the widgets of its own
	                // page.
	                LinearLayout LA = (LinearLayout) findViewById(R.id.A);
	    	        LinearLayout LB = (LinearLayout) findViewById(R.id.B);
	    	        LinearLayout LC = (LinearLayout) findViewById(R.id.C);
	    	        LinearLayout LD = (LinearLayout) findViewById(R.id.D);
	    	        LinearLayout A1 = (LinearLayout) findViewById(R.id.A1);
	    	        LinearLayout B1 = (LinearLayout) findViewById(R.id.B1);
	    	        LinearLayout C1 = (LinearLayout) findViewById(R.id.C1);
	    	        LinearLayout D1 = (LinearLayout) findViewById(R.id.D1);
	    	        // Stores choice 1 (A) for the current question. examinitialise then redraws
	    	        // the page, which already marks A from userselect, and this code adds the
	    	        // verdict text. For example, with answer "C", A is marked error, and the hint
	    	        // becomes the longer wrong-answer message with the explanation and xj shown.
	    	        LA.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							userselect.set(questionIndex,1);
							usermap.put(questionIndex, questionidlist.get(questionIndex));
							if("A".equals(answerlist.get(questionIndex)))
							{
								examinitialise();
								imageA.setImageResource(R.drawable.right);
								textA.setTextColor(color.BLUE);
								daan.setText("恭喜你答对了");
								daan.setTextColor(color.BLUE);
							}else
							{
								examinitialise();
								imageA.setImageResource(R.drawable.error);
								textA.setTextColor(color.RED);
								daan.setBackgroundResource(R.drawable.daanback);
								xjtext.setText(questiondescribelist.get(questionIndex));
								daan.setText("很遗憾你答错了，正确答案是："+answerlist.get(questionIndex));
								xj.setVisibility(View.VISIBLE);
							}
						}
					});
	    	        // Same flow as option A with choice 2 and letter "B", except that usermap is
	    	        // not written.
	    	        LB.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							userselect.set(questionIndex, 2);
							if("B".equals(answerlist.get(questionIndex)))
							{
								examinitialise();
								imageB.setImageResource(R.drawable.right);
								textB.setTextColor(color.BLUE);
								daan.setText("恭喜你答对了");
								daan.setTextColor(color.BLUE);
							}else
							{
								examinitialise();
								imageB.setImageResource(R.drawable.error);
								textB.setTextColor(color.RED);
								daan.setBackgroundResource(R.drawable.daanback);
								daan.setText("很遗憾你答错了，正确答案是："+answerlist.get(questionIndex));
								xjtext.setText(questiondescribelist.get(questionIndex));
								xj.setVisibility(View.VISIBLE);
							}
						}
						
					});
	    	        // Same flow with choice 3 and letter "C".
	    	        LC.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							userselect.set(questionIndex, 3);
							if("C".equals(answerlist.get(questionIndex)))
							{
								examinitialise();
								imageC.setImageResource(R.drawable.right);
								textC.setTextColor(color.BLUE);
								daan.setText("恭喜你答对了");
								daan.setTextColor(color.BLUE);
							}else{
								examinitialise();
								imageC.setImageResource(R.drawable.error);
								textC.setTextColor(color.RED);
								daan.setBackgroundResource(R.drawable.daanback);
								daan.setText("很遗憾你答错了，正确答案是："+answerlist.get(questionIndex));
								xjtext.setText(questiondescribelist.get(questionIndex));
								xj.setVisibility(View.VISIBLE);
							}
							
						}
					});
	    	        // Same flow with choice 4 and letter "D".
	    	        LD.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							userselect.set(questionIndex, 4);
							if("D".equals(answerlist.get(questionIndex)))
							{
								examinitialise();
								imageD.setImageResource(R.drawable.right);
								textD.setTextColor(color.BLUE);
								daan.setText("恭喜你答对了");
								daan.setTextColor(color.BLUE);
							}else
							{
								examinitialise();
								imageD.setImageResource(R.drawable.error);
								textD.setTextColor(color.RED);
								daan.setBackgroundResource(R.drawable.daanback);
								daan.setText("很遗憾你答错了，正确答案是："+answerlist.get(questionIndex));
								xjtext.setText(questiondescribelist.get(questionIndex));
								xj.setVisibility(View.VISIBLE);
							}
							
						}
					});
	    	        // Second-page counterpart of option A. It resets through examinitialise1 and
	    	        // writes the "1" widgets.
	    	        A1.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							userselect.set(questionIndex, 1);
							if("A".equals(answerlist.get(questionIndex)))
							{
								examinitialise1();
								imageA1.setImageResource(R.drawable.right);
								textA1.setTextColor(color.BLUE);
								daan1.setText("恭喜你答对了");
								daan1.setTextColor(color.BLUE);
							}else
							{
								examinitialise1();
								imageA1.setImageResource(R.drawable.error);
								textA1.setTextColor(color.RED);
								daan1.setBackgroundResource(R.drawable.daanback);
								daan1.setText("很遗憾你答错了，正确答案是："+answerlist.get(questionIndex));
								xjtext1.setText(questiondescribelist.get(questionIndex));
								xj1.setVisibility(View.VISIBLE);
								
							}
						}
					});
	    	        // Second-page counterpart of option B, with choice 2.
	    	        B1.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							userselect.set(questionIndex, 2);
							if("B".equals(answerlist.get(questionIndex)))
							{
								examinitialise1();
								imageB1.setImageResource(R.drawable.right);
								textB1.setTextColor(color.BLUE);
								daan1.setText("恭喜你答对了");
								daan1.setTextColor(color.BLUE);
							}else
							{
								examinitialise1();
								imageB1.setImageResource(R.drawable.error);
								textB1.setTextColor(color.RED);
								daan1.setBackgroundResource(R.drawable.daanback);
								daan1.setText("很遗憾你答错了，正确答案是："+answerlist.get(questionIndex));
								xjtext1.setText(questiondescribelist.get(questionIndex));
								xj1.setVisibility(View.VISIBLE);
								
							}
						}
						
					});
	    	        // Second-page counterpart of option C, with choice 3.
	    	        C1.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							userselect.set(questionIndex, 3);
							if("C".equals(answerlist.get(questionIndex)))
							{
								examinitialise1();
								imageC1.setImageResource(R.drawable.right);
								textC1.setTextColor(color.BLUE);
								daan1.setText("恭喜你答对了");
								daan1.setTextColor(color.BLUE);
							}else{
								examinitialise1();
								imageC1.setImageResource(R.drawable.error);
								textC1.setTextColor(color.RED);
								daan1.setBackgroundResource(R.drawable.daanback);
								daan1.setText("很遗憾你答错了，正确答案是："+answerlist.get(questionIndex));
								xjtext1.setText(questiondescribelist.get(questionIndex));
								xj1.setVisibility(View.VISIBLE);
								
							}
							
						}
					});
	    	        // Second-page counterpart of option D, with choice 4.
	    	        D1.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							userselect.set(questionIndex, 4);
							if("D".equals(answerlist.get(questionIndex)))
							{
								examinitialise1();
								imageD1.setImageResource(R.drawable.right);
								textD1.setTextColor(color.BLUE);
								daan1.setText("恭喜你答对了");
								daan1.setTextColor(color.BLUE);
							}else
							{
								examinitialise1();
								imageD1.setImageResource(R.drawable.error);
								textD1.setTextColor(color.RED);
								daan1.setBackgroundResource(R.drawable.daanback);
								daan1.setText("很遗憾你答错了，正确答案是："+answerlist.get(questionIndex));
								xj1.setVisibility(View.VISIBLE);
								xjtext1.setText(questiondescribelist.get(questionIndex));
							}
							
						}
					});
	    	        // Reveals the correct letter and the explanation without recording a choice.
	    	        // The page is chosen by parity, because an even questionIndex is always shown
	    	        // on the unsuffixed page.
	    	        showdaan.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							if(isgetjson)
							{
								if(questionIndex%2==0)
								{
									xj.setVisibility(View.VISIBLE);
									daan.setText("正确答案是："+answerlist.get(questionIndex));
									xjtext.setText(questiondescribelist.get(questionIndex));
								}else
								{
									xj1.setVisibility(View.VISIBLE);
									daan1.setText("正确答案是："+answerlist.get(questionIndex));
									xjtext1.setText(questiondescribelist.get(questionIndex));
								}
							}
							
						}
					});
	    	        // Toggles the favorite state of the current question. The icon changes at
	    	        // once, and the reply handler reverts it if the server refuses. The button is
	    	        // disabled until the worker has its reply, so taps do not overlap.
	    	        collect.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							collect.setClickable(false);
							// The question tapped; its reply is stored for it even after a move.
							final int index = questionIndex;
							if(isgetjson)
							{
								// A "0" entry means the question is not a favorite yet, so this
								// branch adds it.
								if(favoridlist.get(questionIndex).equals("0"))
								{
									collect.setImageResource(R.drawable.iscollect);
									new Thread(new Runnable() {
										
										@Override
										public void run() {
											collectre = "";
											// The add request carries the user id and the tapped
											// question's id.
											ConnHttp sendcollect = new ConnHttp(Urlpath.getSendcollecturlpath()+"&userid=" + User.userid+"&questionid="+questionidlist.get(index));
											collectre = sendcollect.sendcollect("");
											System.out.println("userid=" + User.userid+"&questionid="+questionidlist.get(questionIndex));
											System.out.println(collectre);
											iscollect = true;
											Message m = addcollect.obtainMessage();
											m.arg1 = index;
											collect.setClickable(true);
											addcollect.sendMessage(m);
											System.out.println("+++++++++++++++++++++++++++++++++");
										}
									}).start();
								}else
								{
									collect.setImageResource(R.drawable.collect);
									new Thread(new Runnable() {
										
										@Override
										public void run() {
											collectre = "";
											// The remove request sends the stored favorite id
											// instead of the question id.
											ConnHttp sendcollect = new ConnHttp(Urlpath.getDelcollecturlpath() + "&userid=" + User.userid+"&favorid="+favoridlist.get(index));
											collectre = sendcollect.sendcollect("");
											Message m = delcollect.obtainMessage();
											m.arg1 = index;
											collect.setClickable(true);
											delcollect.sendMessage(m);
											System.out.println("++++++++------------------------++++++++++++");
										}
									}).start();
								}
							}	
						}
					});
	    	        // Arrow taps go through the same paths as swipes.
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
	         
	        /**
	         * Runs on every start. With no stored user id, it shows a dialog that cannot be
	         * dismissed and whose only button opens main and closes this screen.
	         */
	        @Override
	        protected void onStart(){
	        	super.onStart();
	        	//检测是否已登陆
	        	if(SharedPreferencesUtil.read(this, "userid").equals(""))
	        	{
	        		 Dialog dialog = new AlertDialog.Builder(this)  
	        		            .setTitle("提醒")  
	        		            .setMessage("您还没有登录！")  
	        		            .setPositiveButton("立即登录", new DialogInterface.OnClickListener() {  
	        		                @Override  
	        		                public void onClick(DialogInterface arg0, int arg1) {  
	        		                	Intent in = new Intent();
	        		                	in.setClass(thred.this, main.class);
	        		                	startActivity(in);
	        		                	finish();
	        		                }  
	        		            })
	        		            .show(); 
	        		        //通过window得到对话框的布局参数，通过此可以直接设置对话框的属性 
	        		        Window window = dialog.getWindow(); 
	        		        WindowManager.LayoutParams lp = window.getAttributes(); 
	        		        dialog.setCanceledOnTouchOutside(false);
	        		        dialog.setCancelable(false);
	        	}else if(examlist.isEmpty())
	        	{
	        		// Runs on onStart until the first batch is in, so coming back to this screen
	        		// does not request and append another batch.
	        		new Thread(new Runnable() {
						
						@Override
						public void run() {
							// The question request appends the user id to urlpath. The reply, or
							// an empty string, is handed to examHandler.
							ConnHttp getexam = new ConnHttp(urlpath + "&userid=" + User.userid);
							examJson = getexam.getexamconn();
							Message m = examHandler.obtainMessage();
							examHandler.sendMessage(m);
						}
					}).start();
	        	}
	        }

	        //获取控件
	        void find()
	        {
	        	// Caches every widget of both flipper pages. It must run after setContentView.
	        	min = (TextView) findViewById(R.id.min);
		        sec = (TextView) findViewById(R.id.sec);
		        upexam = (ImageView) findViewById(R.id.upexam);
		        nextexam = (ImageView) findViewById(R.id.nextexam);
		        title = (TextView) findViewById(R.id.singletitle);
		        imageA=(ImageView) findViewById(R.id.imageA);
		        imageB=(ImageView) findViewById(R.id.imageB);
		        imageC=(ImageView) findViewById(R.id.imageC);
		        imageD=(ImageView) findViewById(R.id.imageD);
		        daan = (TextView) findViewById(R.id.daan);
		        textexam = (TextView) findViewById(R.id.exam1);
		        textA = (TextView) findViewById(R.id.textA);
		        textB = (TextView) findViewById(R.id.textB);
		        textC = (TextView) findViewById(R.id.textC);
		        textD = (TextView) findViewById(R.id.textD);
		        collect = (ImageButton) findViewById(R.id.collect);
		        showdaan = (ImageButton) findViewById(R.id.showdaan);
		        xj = (ImageView) findViewById(R.id.xj);
		        xjtext = (TextView) findViewById(R.id.xjtext);
		        xjtext1 = (TextView) findViewById(R.id.xjtext1);
		        xj1 = (ImageView) findViewById(R.id.xj1);
		        tiimage = (ImageView) findViewById(R.id.tiimage);
		        answerimage = (ImageView) findViewById(R.id.answerimage);
		        answerimageA = (ImageView) findViewById(R.id.answerimageA);
		        answerimageB = (ImageView) findViewById(R.id.answerimageB);
		        answerimageC = (ImageView) findViewById(R.id.answerimageC);
		        answerimageD = (ImageView) findViewById(R.id.answerimageD);
		        imageA1=(ImageView) findViewById(R.id.imageA1);
		        imageB1=(ImageView) findViewById(R.id.imageB1);
		        imageC1=(ImageView) findViewById(R.id.imageC1);
		        imageD1=(ImageView) findViewById(R.id.imageD1);
		        daan1 = (TextView) findViewById(R.id.daan1);
		        textexam1 = (TextView) findViewById(R.id.exam2);
		        textA1 = (TextView) findViewById(R.id.textA1);
		        textB1 = (TextView) findViewById(R.id.textB1);
		        textC1 = (TextView) findViewById(R.id.textC1);
		        textD1 = (TextView) findViewById(R.id.textD1);
		        tiimage1 = (ImageView) findViewById(R.id.tiimage1);
		        answerimage1 = (ImageView) findViewById(R.id.answerimage1);
		        answerimageA1 = (ImageView) findViewById(R.id.answerimageA1);
		        answerimageB1 = (ImageView) findViewById(R.id.answerimageB1);
		        answerimageC1 = (ImageView) findViewById(R.id.answerimageC1);
		        answerimageD1 = (ImageView) findViewById(R.id.answerimageD1);
	        }
	        //题目初始化
	        void examinitialise()
	        {
	        	// Resets the unsuffixed page to neutral, sets the favorite icon from favoridlist,
	        	// and reapplies the choice saved in userselect. For example, with choice 2 and
	        	// answer "B", B shows right in blue. With choice 2 and answer "D", B shows error
	        	// in red and the hint reads the correct answer D. A choice of 0 matches no case,
	        	// so the page stays neutral.
	        	collect.setBackgroundResource(0);
	        	imageA.setImageResource(R.drawable.daan);imageB.setImageResource(R.drawable.daan);
		        textA.setTextColor(color.BLACK);textB.setTextColor(color.BLACK);
		        imageC.setImageResource(R.drawable.daan);imageD.setImageResource(R.drawable.daan);
		        textC.setTextColor(color.BLACK);textD.setTextColor(color.BLACK);
		        daan.setText("");
		        xjtext.setText("");
		        daan.setBackgroundResource(0);
		        xj.setVisibility(View.GONE);
		        collect.setImageResource(R.drawable.collect);
		        if(!favoridlist.get(questionIndex).equals("0"))
		        {
		        	collect.setImageResource(R.drawable.iscollect);
		        }
		        switch(userselect.get(questionIndex))
		        {
		        case 1:
		        	if("A".equals(answerlist.get(questionIndex)))
					{
						imageA.setImageResource(R.drawable.right);
						textA.setTextColor(color.BLUE);
					}else
					{
						imageA.setImageResource(R.drawable.error);
						textA.setTextColor(color.RED);
						daan.setBackgroundResource(R.drawable.daanback);
						daan.setText("正确答案是："+answerlist.get(questionIndex));
					}
		        	break;
		        case 2:
		        	if("B".equals(answerlist.get(questionIndex)))
					{
						imageB.setImageResource(R.drawable.right);
						textB.setTextColor(color.BLUE);
					}else
					{
						imageB.setImageResource(R.drawable.error);
						textB.setTextColor(color.RED);
						daan.setBackgroundResource(R.drawable.daanback);
						daan.setText("正确答案是："+answerlist.get(questionIndex));
					}
		        	break;
		        case 3:
		        	if("C".equals(answerlist.get(questionIndex)))
					{
						imageC.setImageResource(R.drawable.right);
						textC.setTextColor(color.BLUE);
					}else
					{
						imageC.setImageResource(R.drawable.error);
						textC.setTextColor(color.RED);
						daan.setBackgroundResource(R.drawable.daanback);
						daan.setText("正确答案是："+answerlist.get(questionIndex));
					}
		        	break;
		        case 4:
		        	if("D".equals(answerlist.get(questionIndex)))
					{
						imageD.setImageResource(R.drawable.right);
						textD.setTextColor(color.BLUE);
					}else
					{
						imageD.setImageResource(R.drawable.error);
						textD.setTextColor(color.RED);
						daan.setBackgroundResource(R.drawable.daanback);
						daan.setText("正确答案是："+answerlist.get(questionIndex));
					}
		        	break;
		        }
	        }
	        /**
	         * Same reset and redraw as examinitialise, but for the second page's "1" widgets.
	         */
	        void examinitialise1()
	        {
	        	collect.setBackgroundResource(0);
	        	imageA1.setImageResource(R.drawable.daan);imageB1.setImageResource(R.drawable.daan);
	        	imageC1.setImageResource(R.drawable.daan);imageD1.setImageResource(R.drawable.daan);
		        textA1.setTextColor(color.BLACK);textB1.setTextColor(color.BLACK);
		        textC1.setTextColor(color.BLACK);textD1.setTextColor(color.BLACK);
		        daan1.setText("");
		        xjtext1.setText("");
		        daan1.setBackgroundResource(0);
		        xj1.setVisibility(View.GONE);
		        collect.setImageResource(R.drawable.collect);
		        if(!favoridlist.get(questionIndex).equals("0"))
		        {
		        	collect.setImageResource(R.drawable.iscollect);
		        }
		        switch(userselect.get(questionIndex))
		        {
		        case 1:
		        	if("A".equals(answerlist.get(questionIndex)))
					{
						imageA1.setImageResource(R.drawable.right);
						textA1.setTextColor(color.BLUE);
					}else
					{
						imageA1.setImageResource(R.drawable.error);
						textA1.setTextColor(color.RED);
						daan1.setBackgroundResource(R.drawable.daanback);
						daan1.setText("正确答案是："+answerlist.get(questionIndex));
					}
		        	break;
		        case 2:
		        	if("B".equals(answerlist.get(questionIndex)))
					{
						imageB1.setImageResource(R.drawable.right);
						textB1.setTextColor(color.BLUE);
					}else
					{
						imageB1.setImageResource(R.drawable.error);
						textB1.setTextColor(color.RED);
						daan1.setBackgroundResource(R.drawable.daanback);
						daan1.setText("正确答案是："+answerlist.get(questionIndex));
					}
		        	break;
		        case 3:
		        	if("C".equals(answerlist.get(questionIndex)))
					{
						imageC1.setImageResource(R.drawable.right);
						textC1.setTextColor(color.BLUE);
					}else
					{
						imageC1.setImageResource(R.drawable.error);
						textC1.setTextColor(color.RED);
						daan1.setBackgroundResource(R.drawable.daanback);
						daan1.setText("正确答案是："+answerlist.get(questionIndex));
					}
		        	break;
		        case 4:
		        	if("D".equals(answerlist.get(questionIndex)))
					{
						imageD1.setImageResource(R.drawable.right);
						textD1.setTextColor(color.BLUE);
					}else
					{
						imageD1.setImageResource(R.drawable.error);
						textD1.setTextColor(color.RED);
						daan1.setBackgroundResource(R.drawable.daanback);
						daan1.setText("正确答案是："+answerlist.get(questionIndex));
					}
		        	break;
		        }
	        }
	        /*
	         * 移动事件
	         *			*/ 

	        @Override
	        public boolean onTouchEvent(MotionEvent event)
	        {
	               // A swipe is judged only by comparing the up x with the down x, with no minimum
	               // distance. Moving right goes back, moving left goes forward, and equal x does
	               // nothing.
	               switch(event.getAction())
	               {
	                      case MotionEvent.ACTION_DOWN:
	                      startX = event.getX(); 
	                      break; 
	                      case MotionEvent.ACTION_UP:
	                      if (event.getX() > startX) 
	                      {
	                    	  updo();
	                      }else
	                      {
	                    	  if(event.getX() < startX){ 
	                             nextdo();
	                    	  }
	                      }
	               }
	               return super.onTouchEvent(event);
	         }

	        //上一个题切换动画
	         void right(){
	               //加入动画效果
	               viewFlipper.setOutAnimation(this,  R.anim.gfhf); 
	               // Used by updo. It sets these two animations and then advances the flipper to
	               // its next child.
	               viewFlipper.setInAnimation(this,  R.anim.gdf); 
	               viewFlipper.showNext();
	         }
	        //下一个题切换动画
	         void left(){
	               //加入动画效果
	               viewFlipper.setOutAnimation(this,  R.anim.kjh); 
	               // Plays the same pair of animations that nextdo sets inline, then shows the
	               // previous child.
	               viewFlipper.setInAnimation(this,  R.anim.lkj); 
	               viewFlipper.showPrevious();
	               
	         }
	         
	         //上一个
	         void updo()
	         {
	        	 // Does nothing at the first question or before any batch has loaded. Otherwise it
	        	 // fills whichever page is hidden with the previous question and flips to it.
	        	 if (isgetjson) {
						if(questionIndex != 0)
						{
							questionIndex--;
							// With swap false, the unsuffixed page is visible, so the "1" page is
							// filled and becomes current.
							if(!swap)
				        	 {
								examinitialise1();
								// Old bitmaps are cleared first, because a question without images
								// would otherwise show the images of the question last drawn on
								// this page.
								tiimage1.setImageBitmap(null);
								answerimage1.setImageBitmap(null);
								answerimageA1.setImageBitmap(null);
								answerimageB1.setImageBitmap(null);
								answerimageC1.setImageBitmap(null);
								answerimageD1.setImageBitmap(null);
								textexam1.setText(questionIndex+1+"、"+examlist.get(questionIndex));
								textA1.setText(Alist.get(questionIndex));
								textB1.setText(Blist.get(questionIndex));
								textC1.setText(Clist.get(questionIndex));
								textD1.setText(Dlist.get(questionIndex));
								if(tihaslist.get(questionIndex).equals("1"))
								{
									// The bitmap is looked up by question id plus "T". It is null
									// if the image thread has not loaded it yet.
									tiimage1.setImageBitmap(bitmapmap.get(questionidlist.get(questionIndex)+"T"));
								}
								// Four per-option images are used only when both flags are "1".
								// Otherwise the single "D" image is tried, which is null when the
								// question has none.
								if(daanhaslist.get(questionIndex).equals("1")&&daanhasfourlist.get(questionIndex).equals("1"))
								{
									answerimageA1.setImageBitmap(bitmapmap.get(questionidlist.get(questionIndex)+"DA"));
									answerimageB1.setImageBitmap(bitmapmap.get(questionidlist.get(questionIndex)+"DB"));
									answerimageC1.setImageBitmap(bitmapmap.get(questionidlist.get(questionIndex)+"DC"));
									answerimageD1.setImageBitmap(bitmapmap.get(questionidlist.get(questionIndex)+"DD"));
								}else
								{
									answerimage1.setImageBitmap(bitmapmap.get(questionidlist.get(questionIndex)+"D"));
								}
								swap = true;
				        	 }else
				        	 {
				        		examinitialise();
				        		tiimage.setImageBitmap(null);
								answerimage.setImageBitmap(null);
								answerimageA.setImageBitmap(null);
								answerimageB.setImageBitmap(null);
								answerimageC.setImageBitmap(null);
								answerimageD.setImageBitmap(null);
				        		textexam.setText(questionIndex+1+"、"+examlist.get(questionIndex));
								textA.setText(Alist.get(questionIndex));
								textB.setText(Blist.get(questionIndex));
								textC.setText(Clist.get(questionIndex));
								textD.setText(Dlist.get(questionIndex));
								//加载图片
								if(tihaslist.get(questionIndex).equals("1"))
								{
									tiimage.setImageBitmap(bitmapmap.get(questionidlist.get(questionIndex)+"T"));
								}
								if(daanhaslist.get(questionIndex).equals("1")&&daanhasfourlist.get(questionIndex).equals("1"))
								{
									answerimageA.setImageBitmap(bitmapmap.get(questionidlist.get(questionIndex)+"DA"));
									answerimageB.setImageBitmap(bitmapmap.get(questionidlist.get(questionIndex)+"DB"));
									answerimageC.setImageBitmap(bitmapmap.get(questionidlist.get(questionIndex)+"DC"));
									answerimageD.setImageBitmap(bitmapmap.get(questionidlist.get(questionIndex)+"DD"));
								}else
								{
									answerimage.setImageBitmap(bitmapmap.get(questionidlist.get(questionIndex)+"D"));
								}
								swap = false;
				        	 }
				        	 right();
						}
				}
		      }
	         //下一个
	         void nextdo()
	         {
	        	 	// Moves to the next loaded question in the same way updo moves back. At the
	        	 	// last question, it asks whether to load another batch instead.
	        	 	if (isgetjson) {
							// With 10 loaded questions, indices 0 to 9 can advance, and index 9
							// leads to the load-more dialog.
							if(questionIndex < Alist.size()-1)
							{
								questionIndex++;
								if(!swap)
					        	 {
					        		 examinitialise1();
					        		 tiimage1.setImageBitmap(null);
										answerimage1.setImageBitmap(null);
										answerimageA1.setImageBitmap(null);
										answerimageB1.setImageBitmap(null);
										answerimageC1.setImageBitmap(null);
										answerimageD1.setImageBitmap(null);
					        		 textexam1.setText(questionIndex+1+"、"+examlist.get(questionIndex));
										textA1.setText(Alist.get(questionIndex));
										textB1.setText(Blist.get(questionIndex));
										textC1.setText(Clist.get(questionIndex));
										textD1.setText(Dlist.get(questionIndex));
										//页面加载
										if(tihaslist.get(questionIndex).equals("1"))
										{
											tiimage1.setImageBitmap(bitmapmap.get(questionidlist.get(questionIndex)+"T"));
										}
										if(daanhaslist.get(questionIndex).equals("1")&&daanhasfourlist.get(questionIndex).equals("1"))
										{
											answerimageA1.setImageBitmap(bitmapmap.get(questionidlist.get(questionIndex)+"DA"));
											answerimageB1.setImageBitmap(bitmapmap.get(questionidlist.get(questionIndex)+"DB"));
											answerimageC1.setImageBitmap(bitmapmap.get(questionidlist.get(questionIndex)+"DC"));
											answerimageD1.setImageBitmap(bitmapmap.get(questionidlist.get(questionIndex)+"DD"));
										}else
										{
											answerimage1.setImageBitmap(bitmapmap.get(questionidlist.get(questionIndex)+"D"));
										}
										swap = true;
					        	 }else
					        	 {
					        		 examinitialise();
					        		 tiimage.setImageBitmap(null);
										answerimage.setImageBitmap(null);
										answerimageA.setImageBitmap(null);
										answerimageB.setImageBitmap(null);
										answerimageC.setImageBitmap(null);
										answerimageD.setImageBitmap(null);
					        		 textexam.setText(questionIndex+1+"、"+examlist.get(questionIndex));
										textA.setText(Alist.get(questionIndex));
										textB.setText(Blist.get(questionIndex));
										textC.setText(Clist.get(questionIndex));
										textD.setText(Dlist.get(questionIndex));
										//加载图片
										if(tihaslist.get(questionIndex).equals("1"))
										{
											tiimage.setImageBitmap(bitmapmap.get(questionidlist.get(questionIndex)+"T"));
										}
										if(daanhaslist.get(questionIndex).equals("1")&&daanhasfourlist.get(questionIndex).equals("1"))
										{
											answerimageA.setImageBitmap(bitmapmap.get(questionidlist.get(questionIndex)+"DA"));
											answerimageB.setImageBitmap(bitmapmap.get(questionidlist.get(questionIndex)+"DB"));
											answerimageC.setImageBitmap(bitmapmap.get(questionidlist.get(questionIndex)+"DC"));
											answerimageD.setImageBitmap(bitmapmap.get(questionidlist.get(questionIndex)+"DD"));
										}else
										{
											answerimage.setImageBitmap(bitmapmap.get(questionidlist.get(questionIndex)+"D"));
										}
										swap = false;
					        	 }
					        	 viewFlipper.setInAnimation(this,  R.anim.lkj); 
					        	 viewFlipper.setOutAnimation(this,  R.anim.kjh);
					        	 viewFlipper.showPrevious();
							}else
							{
								// The dialog's strings come from resources. The negative button
								// just closes it.
								new AlertDialog.Builder(this).setMessage(R.string.message).setPositiveButton(R.string.dialogY, new DialogInterface.OnClickListener() {
					   				public void onClick(DialogInterface dialog, int whichButton) {
					   					// The new batch is appended by examHandler. This thread
					   					// sets more before posting the reply, and examHandler
					   					// reads more when it handles that reply.
					   					loadingDialog.show();
					   					loadingDialog.setCanceledOnTouchOutside(false);
					   					new Thread(new Runnable() {
											
											@Override
											public void run() {
												ConnHttp getexam = new ConnHttp(urlpath + "&userid=" + User.userid);
												examJson = getexam.getexamconn();
												more=true;
												Message m = examHandler.obtainMessage();
												examHandler.sendMessage(m);
											}
										}).start();
					   				}
					   			}).setNegativeButton(R.string.dialogN, new DialogInterface.OnClickListener() {
					   				public void onClick(DialogInterface dialog, int whichButton) {
					   				}
					   			}).show();
							}
						}
	         }
	         
	         @Override
	         public boolean onKeyDown (int keyCode, KeyEvent event)
	         {
	        	 // The back key stops the timer thread and closes the screen. Other keys go to the
	        	 // default handling.
	        	 boolean ret = false;
	        	 switch (keyCode) {
	        	
	        	 	case KeyEvent.KEYCODE_BACK:
	        	 		run = false;
	        	 		finish();
	        	 		break;

	        	 	default:
	        	 		ret = super.onKeyDown(keyCode, event);
	        	 		break;	
	        	 }
	        	 return ret;
	         }
	         //网络请求题目成功后返回成功信息
	         Handler examHandler = new Handler()
		   		{

		   			@Override
		   			public void handleMessage(Message msg) {
		   				// An empty examJson means the request returned nothing. The dialog is
		   				// closed, a network-failure toast is shown, and the screen finishes.
		   				if(!examJson.equals(""))
		   				{
		   					String jsonText = null;
		   					try {
		   						JSONObject t = new JSONObject(examJson);
		   						// If parsing fails, jsonText stays null and writeFileData writes
		   						// nothing, since it catches every exception. The reply is still
		   						// handed to Json.jsonjx below.
		   						jsonText = new String(t.toString().getBytes(),"UTF-8");
		   					} catch (JSONException e2) {
		   						e2.printStackTrace();
		   					} catch (UnsupportedEncodingException e1) {
		   						e1.printStackTrace();
		   					}
		   					// Overwrites the private file "tremp" with the reply serialised by
		   					// JSONObject.
		   					writeFileData("tremp", jsonText);
		   				excute:	{
		   					
		   					// Json.jsonjx turns the reply into arrays keyed by field name. An
		   					// "error" key shows errordialog instead of loading.
		   					map = Json.jsonjx(examJson);
		   					if(map.containsKey("error"))
		   					{
		   						errordialog();
		   					}else{
		   					srcmap = Json.getsrcmap();
		   					exam = map.get("ti");
		   					optionA = map.get("A");
		   					optionB = map.get("B");
		   					optionC = map.get("C");
		   					optionD = map.get("D");
		   					//收藏id
		   					favorid = map.get("favorid");
		   					isgetjson = true;
		   					daanhas = map.get("daanhas");
		   					tihas = map.get("tihas");
		   					//是否有四张答案图片
		   					daanhasfour = map.get("daanhasfour");
		   					//答案
		   					answer = map.get("answer");
		   					//题目id
		   					questionid = map.get("questionid");
		   					imagesrc = map.get("src");
		   					//图片src
		   					imagetisrc = map.get("tiimage");
		   					questiondescribe = map.get("questiondescribe");
		   					// Appends every question of this batch to the lists, using exam.length
		   					// as the count. Each array is read at the same index. Every new
		   					// question also gets userselect 0, meaning unanswered.
		   					for(int i=0 ; i< exam.length ; i++)
		   					{
		   						System.out.println(exam[i]);
		   						examlist.add(exam[i]);Alist.add(optionA[i]);
		   						Blist.add(optionB[i]);Clist.add(optionC[i]);Dlist.add(optionD[i]);
		   						answerlist.add(answer[i]);questionidlist.add(questionid[i]);
		   						tihaslist.add(tihas[i]);daanhaslist.add(daanhas[i]);daanhasfourlist.add(daanhasfour[i]);
		   						questiondescribelist.add(questiondescribe[i]);favoridlist.add(favorid[i]);
		   						userselect.add(0);
		   					}
		   					// Writes element 0 of examlist into the unsuffixed page. For the first
		   					// batch, questionIndex is 0, so the label reads "1、" plus the first
		   					// question.
		   					textexam.setText(questionIndex+1+"、"+examlist.get(0));
		   					textA.setText(Alist.get(0));
		   					textB.setText(Blist.get(0));
		   					textC.setText(Clist.get(0));
		   					textD.setText(Dlist.get(0));
		   					examinitialise();
		   					// For a later batch, this moves one question forward from the old last
		   					// question onto the first new one.
		   					if(more)
		   					{
		   						nextdo();
		   					}
		   					loadingDialog.cancel();
		   					//线程读取图片
		   					new Thread(new Runnable() {
								
								@Override
								public void run() {
									// Downloads this batch's images in question order, using the
									// arrays of the batch just parsed. Each image is scaled to the
									// screen width before it is stored. A failed download is
									// stored as null.
									for(int i = 0; i<optionA.length;i++)
									{
										if(tihas[i].equals("1"))
										{
											System.out.println(srcmap.get(questionid[i]+"T")+"+++111111++++++++++++++++++++"+questionid[i]);
											bitmapmap.put(questionid[i]+"T",setbm(getHttpBitmap(srcmap.get(questionid[i]+"T"))));
										}
										if(daanhas[i].equals("1")&&daanhasfour[i].equals("1"))
										{
											bitmapmap.put(questionid[i]+"DA",setbm(getHttpBitmap(srcmap.get(questionid[i]+"DA"))));
											bitmapmap.put(questionid[i]+"DB",setbm(getHttpBitmap(srcmap.get(questionid[i]+"DB"))));
											bitmapmap.put(questionid[i]+"DC",setbm(getHttpBitmap(srcmap.get(questionid[i]+"DC"))));
											bitmapmap.put(questionid[i]+"DD",setbm(getHttpBitmap(srcmap.get(questionid[i]+"DD"))));
										}else if(daanhas[i].equals("1"))
										{
											System.out.println(srcmap.get(questionid[i]+"D")+"+++++333333+++++++++++++++++"+questionid[i]);
											bitmapmap.put(questionid[i]+"D",setbm(getHttpBitmap(srcmap.get(questionid[i]+"D"))));
										}
									}
									// imagehandler runs once, after every image of the batch has
									// been tried.
									Message m = imagehandler.obtainMessage();
									imagehandler.sendMessage(m);
									
								}
							}).start();
		   				    //启动计时线程，每秒刷新一次
		   					if(!more)
		   					{
		   						new Thread(new Runnable() {
		   							
		   							@Override
		   							public void run() {
		   								// Sleeps one second per loop and posts a tick. An
		   								// interrupt ends the loop, and so does clearing run.
		   								while(run)
		   								{
		   									try {
		   										Thread.sleep(1000);
		   									} catch (InterruptedException e) {
		   										break;
		   									}
		   									Message m = hourhandle.obtainMessage();
			   		   						hourhandle.sendMessage(m);
		   								}
		   								
		   							}
		   						}).start();
		   					}
		   					
		   					break excute;
		   				}
		   				}
		   				}else
		   				{
		   					loadingDialog.cancel();
		   					Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
		   					finish();
		   				}
		   				super.handleMessage(msg);
		   			}
		   			};
		   			Handler imagehandler = new Handler(){

		   				@Override
		   				public void handleMessage(Message msg) {
		   					// Shows the images of questionid[0], the first question of the batch,
		   					// on the unsuffixed page while that page shows it. Other questions take
		   					// theirs from bitmapmap when navigated to. A missing key gives null.
		   					if(!swap&&questionidlist.get(questionIndex).equals(questionid[0]))
		   					{
		   					tiimage.setImageBitmap(bitmapmap.get(questionid[0]+"T"));
		   					if(daanhas[0].equals("1")&&daanhasfour[0].equals("1"))
		   					{
		   						answerimageA.setImageBitmap(bitmapmap.get(questionid[0]+"DA"));
		   						answerimageB.setImageBitmap(bitmapmap.get(questionid[0]+"DB"));
		   						answerimageC.setImageBitmap(bitmapmap.get(questionid[0]+"DC"));
		   						answerimageD.setImageBitmap(bitmapmap.get(questionid[0]+"DD"));
		   					}else
		   					{
		   						answerimage.setImageBitmap(bitmapmap.get(questionid[0]+"D"));
		   					}
		   					}
		   					super.handleMessage(msg);
		   				}
		   				
		   			};
		            //计时器刷新时间
		   			Handler hourhandle = new Handler()
		   			{

					@Override
					public void handleMessage(Message msg) {
						// Counts seconds from 0 to 59 and then carries into minutes, so 59 plus
						// one tick shows minute +1 and second 0. Neither value is zero-padded.
						seconds++;
						if(seconds == 60)
						{
							seconds = 0;
							minutes++;
						}
						min.setText(""+Integer.toString(minutes));
						sec.setText(""+Integer.toString(seconds));
						super.handleMessage(msg);
					}
					};
	         @Override
	         public boolean onCreateOptionsMenu(Menu menu) {
	               // Returning false keeps the options menu from being shown.
	               return false;
	         }
	         
	         //网络获取图片
	         public Bitmap getHttpBitmap(String url)
	         {
	        	//设置一个URL地址
	        	URL myFileUrl = null;
	        	//得到一个Bitmap图片
	        	Bitmap bitmap = null;
    	        // Returns null if the URL cannot be parsed.
    	        try {
    	        	myFileUrl = new URL(url);
    	        	} catch (MalformedURLException e) {
    	        		e.printStackTrace();
    	        		return null;
    	        	} 
    	        try {
    	        	System.out.println(url+"aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
      	        	  // Any IOException while connecting or reading leaves bitmap null.
      	        	  // BitmapFactory also returns null for data it cannot decode.
      	        	  HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();
    	              //连接超时为0，即不限时
    	              conn.setConnectTimeout(0);
    	              conn.setDoInput(true);
    	              conn.connect();
    	              InputStream is =conn.getInputStream();
    	              bitmap =BitmapFactory.decodeStream(is);
    	              is.close();
    	              conn.disconnect();
    	        	} catch (IOException e) {
    	        		e.printStackTrace();
    	        	}
    	        return bitmap;
	         }
	        //开启线程获取网络bitmap
	         public void getbm(final String url)
			{
				// Downloads on a worker thread and stores the result in loadedBitmap, with no
				// notification when it is done.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						loadedBitmap = getHttpBitmap(url);
					}
				}).start();
			}
	         Bitmap loadedBitmap,spareBitmap;
	         //按屏幕宽度缩放图片
	         public Bitmap setbm(Bitmap bmp)
	         {
	        	 // Scales the bitmap by one factor on both axes so that its width matches the
	        	 // screen width, keeping the aspect ratio. On a 1080-pixel screen, a 540x300 image
	        	 // has scale 2.0 and becomes 1080x600. A null input returns null.
	        	 if (bmp != null) {
		        	  DisplayMetrics dm = new DisplayMetrics();
		        	  getWindowManager().getDefaultDisplay().getMetrics(dm);
		        	  int width =dm.widthPixels; 
		              // 创建操作图片用的matrix对象
		              	 Matrix matrix = new Matrix();
		              //计算缩放比例
		              int w = bmp.getWidth(); 
		              int h = bmp.getHeight();
		              float scale_x = (float) width/w;
		              matrix.postScale(scale_x, scale_x);
		              // 创建新的图片
		              	 Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, w,h, matrix, true);
		              
		              return bitmap;
		        	 }
	        	 return null;	
	         }
	         @Override
	         public void onSaveInstanceState(Bundle savedInstanceState) { 
	                // 活动状态将要被销毁前，保存临时数据
	                // 通过Bundle对象保存数据，该对象将被提供给onCreate()和onRestoreInstanceState() 
	                savedInstanceState.putInt("IntTest", 0 ); 
	                // Stores only these two fixed values. Question lists, position and timer are
	                // not saved.
	                savedInstanceState.putString("StrTest", "savedInstanceState test"); 
	                 
	                // Always call the superclass so it can save the view hierarchy 
	                super.onSaveInstanceState(savedInstanceState); 
	        } 
	         public void writeFileData(String fileName,String message){
	            try{
	                  // MODE_PRIVATE replaces any earlier content of the file. Every exception,
	                  // including a null message, is caught and printed.
	                  FileOutputStream fout = openFileOutput(fileName, MODE_PRIVATE);
	                byte [] bytes = message.getBytes();
	                fout.write(bytes);
	                fout.close();
	                  }
	            catch(Exception e){
	                e.printStackTrace();
	                  }
	            
	        }
	        @Override 
	        public void onRestoreInstanceState(Bundle savedInstanceState) { 
	                // Always call the superclass so it can restore the view hierarchy 
	                super.onRestoreInstanceState(savedInstanceState); 
	                 
	                // 通过Bundle对象来重新获取活动状态被销毁前保存的数据
	                 
	                int i = savedInstanceState.getInt("IntTest"); 
	                // Reads back the same placeholder values into locals.
	                String s = savedInstanceState.getString("StrTest"); 
	     
	        } 
	        void errordialog(){
	        	// Shows Json.errorid after the message. The dialog cannot be cancelled, and its
	        	// only button closes the screen.
	        	AlertDialog d = new AlertDialog.Builder(this)
	              .setTitle("提示")
	              .setMessage("Sorry！有道题在赶来的路上！"+Json.errorid)
	              .setPositiveButton("确定", new DialogInterface.OnClickListener() {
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
				// Reports resume and pause to MobclickAgent, paired with the lifecycle calls.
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
