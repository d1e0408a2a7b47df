/*
 * Runs the written-answer part of a timed exam: questions come from JsonExam.jsonwd(), and each
 * answer is typed into one of two EditText boxes that take turns on a ViewFlipper as the user
 * moves between questions. Typed text is kept in Userselectmap under the question id. The answer
 * card reads that map, and it is sent as JSON appended to the submit URL when the last-question or
 * timeout dialog is confirmed. A background thread posts to hourhandle once a second to run the
 * countdown, whose minutes and seconds pass through time.min and time.sec. Collecting a question
 * and submitting both run ConnHttp on worker threads and hand the reply to a Handler through the
 * shared fields collectre and sendre.
 */
package com.example.hongxinxc.exam;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.example.hongxinxc.User.User;
import com.example.hongxinxc.answercard;
import com.example.hongxinxc.doneexam;
import com.example.hongxinxc.mydialog;
import com.example.hongxinxc.net.ConnHttp;
import com.example.hongxinxc.net.Urlpath;
import com.example.hongxinxcyhkst.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class examanswer extends Activity {
	String sendre;
	EditText score1;
	/**
	 * False until loadHandler has filled the question arrays; updo and nextdo do nothing before
	 * then, so an early swipe or tap cannot index a null array.
	 */
	private boolean isgetjson = false;
	/**
	 * False while edittext on the first flipper page holds the current question, true while
	 * edittext1 does; every move and every save reads it to pick the box.
	 */
	boolean swap = false;
	mydialog loadingDialog;//加载中dialog
	/**
	 * Read by the tick thread started in loadHandler and cleared on the main thread, hence
	 * volatile; once it is false the thread leaves its loop after its current sleep.
	 */
	volatile boolean run = true;
	float startX;//滑动屏幕变量
	ViewFlipper viewFlipper = null;
	String[] exam; //试题
	String[] answer; //答案
	EditText editscore;
	EditText edittext;
	EditText edittext1;
	public static int nn;
	/**
	 * Index into exam, questionid, favorid and select; it may be preset from carddown.wd, and a
	 * value of -1 is turned into 0 by loadHandler.
	 */
	int currentIndex = 0;//当前题号
	ScrollView show1;
	ScrollView show2;
	View view1;
	View view2;
	/*
	 * min和sec为倒计时分钟，秒
	 */
	boolean[] userselect;
	boolean[] isselect; 
	String[] userscore;
	String collectre; 
	int[] select;
	String[] useranswer;
	String blankText = ""; 
	ImageView examanswerupexam;
	ImageView examanswernextexam;
	TextView examanswerdaan;
	TextView examanswertextexam;
	ImageButton examanswercollect;
	ImageButton examanswerpadaan;
	TextView min;
	TextView sec;
	LinearLayout lay;
	/**
	 * Overwritten in onCreate from time.min and time.sec; hourhandle counts these down.
	 */
	int mymin = 119;
	int seconds = 59;
	Map<String, String[]> map = new HashMap<String, String[]>();
	/**
	 * Replaced in onCreate by what Userselectmap.get() returns; examinitialise and loadHandler
	 * read getIntselect from it.
	 */
	Map<String, UserSelect> selectmap = new HashMap<String, UserSelect>();
	String[] questionid;
	String[] favorid;
	/**
	 * Only score[0] is used, shown as the mark after every question's text.
	 */
	String[] score;
	String[] httpexam = new String[10];
	String temp;
	ImageView examanswerimageA;
	TextView examanswertextA;
	ImageView examanswerimageB;
	TextView examanswertextB;
	Color color = new Color();
	ImageView examanswerimageA1;
	TextView examanswertextA1;
	ImageView examanswerimageB1;
	TextView examanswertextB1;
	TextView examanswerdaan1;
	TextView examanswertextexam1;
	private int[] answerid;
	String[] questiondescribe;
	private String urlpath = "http://quiz.example/index.php?exam-api-random-judge";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.examanswer);
		// Registered so that Examexit.getInstance().exit(), called from showexitdialog, covers
		// this screen as well.
		Examexit.getInstance().addActivity(this);
		carddown.now = 4;
		Intent in = getIntent();
		// Continues the countdown from time.min and time.sec, which the answer-card button also
		// writes before leaving.
		mymin = time.min;
		seconds = time.sec;
		// -1 when no "n" extra was passed; updo uses this to choose between finishing and opening
		// the previous section.
		nn = in.getIntExtra("n", -1);
		if(carddown.wd != 10000) {
			currentIndex = carddown.wd;
			// Taken here, so onResume (which runs before loadHandler) does not jump again.
			carddown.wd = 10000;
		}
		viewFlipper = (ViewFlipper)findViewById(R.id.viewFlipper1);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
        selectmap = Userselectmap.get();
        View view = this.getLayoutInflater().inflate(R.layout.dialog1, null);
    	loadingDialog = new mydialog(this, width, width, view , R.style.dialog, null);
    	loadingDialog.show();//载入dialog
    	loadingDialog.setCanceledOnTouchOutside(false);
    	// The message is queued on this thread's looper, so loadHandler runs only after onCreate
    	// returns; find() below has bound the views by then.
    	Message m = loadHandler.obtainMessage();
    	loadHandler.sendMessage(m);
    	find();
		ImageButton im = (ImageButton) findViewById(R.id.examanswerback);
		im.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showexitdialog();
			}
		});
		examanswerpadaan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Keeps the text of the box on screen before the card reloads the boxes.
				Userselectmap.add(questionid[currentIndex], new UserSelect(questionid[currentIndex], (swap ? edittext1 : edittext).getText().toString()));
				// Gives every question an entry, so the answer card has one per question id, and
				// marks those with an answer.
				for (int i = 0; i < exam.length; i++) {
					if (Userselectmap.get().containsKey(questionid[i])) {
						
					}
					else {
						UserSelect u = new UserSelect(questionid[i], "");
						Userselectmap.add(questionid[i], u);
					}
					userselect[i] = !Userselectmap.get().get(questionid[i]).getUserselect().equals("");
				}
				// The card reads the per-question answered flags from Isselect.wd; the time is
				// stored so the countdown can go on from the same point.
				Isselect.wd = userselect;
				time.min = mymin;
				time.sec = seconds;
				Intent in = new Intent();
				in.setClass(examanswer.this, answercard.class);
				startActivity(in);
			}
		});
		examanswercollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Disabled until the worker thread finishes, so a second tap cannot start an
				// overlapping request.
				examanswercollect.setClickable(false);
				// The question on screen at the tap; the reply is stored for it (arg1).
				final int at = currentIndex;
					// favorid "0" marks a question as not collected; the icon changes at once, and
					// the handlers set it back if the server's info is not "1".
					if (favorid[currentIndex].equals("0")) {
						examanswercollect.setImageResource(R.drawable.iscollect);
						new Thread(new Runnable(){
							@Override
							public void run() {
						// collectre is shared with addcollect and delcollect, which parse it when
						// the message arrives.
						collectre="";
						ConnHttp sendcollect = new ConnHttp(Urlpath.getSendcollecturlpath()+"&userid="+User.userid+"&questionid="+questionid[at]);
						collectre= sendcollect.sendcollect("");
						System.out.println("userid="+User.userid+"&questionid="+questionid[currentIndex]);
						System.out.println(collectre);
						Message m = addcollect.obtainMessage();
						m.arg1 = at;
						addcollect.sendMessage(m);
						examanswercollect.setClickable(true);
						System.out.println("+++++++++++++++++++++++++++++++++");
					}}).start();
					} else {
						examanswercollect.setImageResource(R.drawable.collect);
						new Thread(new Runnable(){
							@Override
							public void run() {
						collectre="";
						ConnHttp sendcollect = new ConnHttp(Urlpath.getDelcollecturlpath()+"&userid="+User.userid+"&favorid="+favorid[at]);
						collectre= sendcollect.sendcollect("");
						Message m = delcollect.obtainMessage();
						m.arg1 = at;
						delcollect.sendMessage(m);
						examanswercollect.setClickable(true);
						System.out.println("++++++++------------------------++++++++++++");
					}}).start();
					}
			}
		});
		examanswerupexam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				updo();	
			}
		});
		
		examanswernextexam.setOnClickListener(new View.OnClickListener() {
			@Override  
			public void onClick(View arg0) {
					nextdo();
			}
		});  
	}
	
	/**
	 * On info "1" it keeps the returned favorid for the tapped question, so a later tap deletes by
	 * that id, and raises User.answer by one, e.g. "4" becomes "5". A reply that is not JSON is
	 * only logged, and the icon stays as set.
	 */
	Handler addcollect = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				JSONObject j  = new JSONObject(collectre);
				System.out.println(j.toString());
				j.getString("info");
				System.out.println(j.getString("info")+"00000000000000000000000000000000000000000");
				if (j.getString("info").equals("1")) {
					favorid[msg.arg1] = j.getString("favorid");
					User.answer = ""+(Integer.parseInt(User.answer)+1);
					Toast.makeText(getApplicationContext(), j.getString("tip"), Toast.LENGTH_SHORT).show();
				} else {
					examanswercollect.setImageResource(R.drawable.collect);
					Toast.makeText(getApplicationContext(), j.getString("tip"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {e.printStackTrace();}
			super.handleMessage(msg);
		}};
	/**
	 * Counterpart of addcollect: on info "1" it resets the slot to "0" and lowers User.answer by
	 * one; otherwise it restores the collected icon.
	 */
	Handler delcollect = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				JSONObject j  = new JSONObject(collectre);
				System.out.println(j.toString());
				j.getString("info");
				if (j.getString("info").equals("1")) {
					favorid[msg.arg1] = "0";
					User.answer = ""+(Integer.parseInt(User.answer)-1); 
					Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_SHORT).show();
				} else {
					examanswercollect.setImageResource(R.drawable.iscollect);
					Toast.makeText(getApplicationContext(), "取消收藏失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {e.printStackTrace();}
			super.handleMessage(msg);
		}};
	
	/**
	 * The views without a trailing 1 belong to the page driven by examinitialise, and edittext1,
	 * examanswerdaan1 and examanswertextexam1 to the page driven by examinitialise1.
	 */
	void find() {
		min = (TextView) findViewById(R.id.examanswerwdmin);
    	sec = (TextView) findViewById(R.id.examanswerwdsec);
		examanswerupexam = (ImageView) findViewById(R.id.examanswerwdupexam);
		examanswernextexam = (ImageView) findViewById(R.id.examanswerwdnextexam);
		examanswerdaan = (TextView) findViewById(R.id.examanswerwddaan);
		examanswertextexam = (TextView) findViewById(R.id.examanswerwdexam1);
		examanswercollect = (ImageButton) findViewById(R.id.examanswerwdcollect);
		examanswerpadaan = (ImageButton) findViewById(R.id.examanswerwdshowcard);
		edittext = (EditText) findViewById(R.id.editTextwd);
		edittext1 = (EditText) findViewById(R.id.editTextwd1);
		examanswerdaan1 = (TextView) findViewById(R.id.examanswerwddaan1);
		examanswertextexam1 = (TextView) findViewById(R.id.examanswerwdexam2);
	}
	
	
	/**
	 * Prepares the first page for currentIndex: clears the answer text, restores the saved text
	 * from Userselectmap and sets the collect icon from favorid. The caller sets the question
	 * text, and an entry must already exist for the id, which loadHandler creates for each
	 * question.
	 */
	void examinitialise() {
		examanswerdaan.setText("");
		examanswerdaan.setBackgroundResource(0);
		examanswercollect.setImageResource(R.drawable.collect);
		edittext.setText(((UserSelect) Userselectmap.get().get(questionid[currentIndex])).getUserselect());
		System.out.println(((UserSelect) Userselectmap.get().get(questionid[currentIndex])).getUserselect());
		if (!favorid[currentIndex].equals("0")) {
			examanswercollect.setImageResource(R.drawable.iscollect);
		}
		if (selectmap.containsKey(questionid[currentIndex])) {
			select[currentIndex] = selectmap.get(questionid[currentIndex]).getIntselect();
		}
	}
	
	/**
	 * Same steps as examinitialise, applied to the second page's views.
	 */
	void examinitialise1() {
		examanswerdaan1.setText("");
		edittext1.setText(((UserSelect) Userselectmap.get().get(questionid[currentIndex])).getUserselect());
		System.out.println(((UserSelect) Userselectmap.get().get(questionid[currentIndex])).getUserselect());
		examanswerdaan1.setBackgroundResource(0);
		examanswercollect.setImageResource(R.drawable.collect);
		if (!favorid[currentIndex].equals("0")) {
			examanswercollect.setImageResource(R.drawable.iscollect);
		}
		if (selectmap.containsKey(questionid[currentIndex])) {
			select[currentIndex] = selectmap.get(questionid[currentIndex]).getIntselect();
		}
	}
	
	/**
	 * A horizontal swipe navigates: a finger moving right goes to the previous question and one
	 * moving left to the next, while a touch with no horizontal movement does neither.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	            startX = event.getX();
	            break;
	        case MotionEvent.ACTION_UP:
	            float endX = event.getX();
	            if (endX > startX) {
	            	updo();
	            }
	            else if (endX < startX) {
	            	nextdo();
	            }
	            break;
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Animated flip used by updo when going back; nextdo sets its own animations and flips with
	 * showPrevious.
	 */
	void right() {
		viewFlipper.setOutAnimation(this, R.anim.gfhf);
		viewFlipper.setInAnimation(this, R.anim.gdf);
		viewFlipper.showNext();
	}
	
	void left() {
		viewFlipper.setOutAnimation(this, R.anim.kjh);
		viewFlipper.setInAnimation(this, R.anim.lkj);
		viewFlipper.showPrevious();
	}
	
	/**
	 * Moves back one question. It first saves the visible box's text under the question being
	 * left, then fills the other page and flips to it. At question 0 it leaves this section
	 * instead.
	 */
	void updo() {
		if (isgetjson) {
			if(currentIndex != 0) {
				currentIndex--;
				// Example: with swap false and currentIndex going from 3 to 2, edittext's text is
				// saved for question 3, the second page is filled for question 2 and swap becomes
				// true.
				if (swap == false) {
					UserSelect user = new UserSelect();
					user.setUserselect(edittext.getText().toString());
					user.setId(questionid[currentIndex+1]);
					Userselectmap.add(questionid[currentIndex+1], user);
					System.out.println(((UserSelect) Userselectmap.get().get(questionid[currentIndex+1])).getUserselect());
					examinitialise1();
					examanswertextexam1.setText(exam[currentIndex]+"("+score[0]+"分)");
					swap = true;
				} else {
					UserSelect user = new UserSelect();
					user.setUserselect(edittext1.getText().toString());
					user.setId(questionid[currentIndex+1]);
					Userselectmap.add(questionid[currentIndex+1], user);
					System.out.println(((UserSelect) Userselectmap.get().get(questionid[currentIndex+1])).getUserselect());
					examinitialise();
					examanswertextexam.setText(exam[currentIndex]+"("+score[0]+"分)");
					swap = false;
				}
				
				right();
			} else {
				
				
				// nn is -1 when no "n" extra was passed; then the answered flags are recomputed
				// for Isselect.wd and the screen closes.
				if (nn == -1) {
					UserSelect user = new UserSelect();
					user.setUserselect(edittext.getText().toString());
					user.setId(questionid[0]);
					Userselectmap.add(questionid[0], user);
					for (int i = 0; i < exam.length; i++) {
						if (Userselectmap.get().containsKey(questionid[i])) {
						}
						else {
							UserSelect u = new UserSelect(questionid[i], "");
							Userselectmap.add(questionid[i], u);
						}
						userselect[i] = !Userselectmap.get().get(questionid[i]).getUserselect().equals("");
					}
					Isselect.wd = userselect;
					finish();
					overridePendingTransition( R.anim.gfhf, R.anim.gdf);
				} else {
					UserSelect user = new UserSelect();
					user.setUserselect(edittext.getText().toString());
					user.setId(questionid[0]);
					Userselectmap.add(questionid[0], user);
					Intent in = new Intent();
					// Otherwise it opens the previous section at its last question: examjudge when
					// JsonExam.judgenumber is not "0", else exammultiply when multiplynumber is
					// not "0", else examsingle, each given the last index of the matching Isselect
					// array.
					if (JsonExam.judgenumber.equals("0")) {
						if (JsonExam.multiplynumber.equals("0")) {
							in.setClass(examanswer.this, examsingle.class);
							carddown.danxuan = Isselect.danxuan.length-1;
							in.putExtra("n", 10000);
						} else {
							in.setClass(examanswer.this, exammultiply.class);
							exammultiply.n = Isselect.dx.length-1;
						}
					} else {
						in.setClass(examanswer.this, examjudge.class);
						examjudge.n = Isselect.pd.length-1;
					}
					startActivity(in);
					finish();
				}
			}
		}
	}
	
	/**
	 * Forward counterpart of updo; after the increment the visible box is saved under currentIndex
	 * - 1. On the last question it saves and asks whether to submit.
	 */
	void nextdo () {
		if (isgetjson) {
			if(currentIndex < exam.length -1) {
				currentIndex++;
				if (swap == false) {
					UserSelect user = new UserSelect();
					user.setUserselect(edittext.getText().toString());
					user.setId(questionid[currentIndex - 1]);
					Userselectmap.add(questionid[currentIndex - 1], user);
					System.out.println(((UserSelect) Userselectmap.get().get(questionid[currentIndex - 1])).getUserselect());
					examinitialise1();
					examanswertextexam1.setText(exam[currentIndex]+"("+score[0]+"分)");
					swap = true;
				} else {
					UserSelect user = new UserSelect();
					user.setUserselect(edittext1.getText().toString());
					user.setId(questionid[currentIndex - 1]);
					Userselectmap.add(questionid[currentIndex - 1], user);
					System.out.println(((UserSelect) Userselectmap.get().get(questionid[currentIndex - 1])).getUserselect());
					examinitialise();
					examanswertextexam.setText(exam[currentIndex]+"("+score[0]+"分)");
					swap = false;
				}
				viewFlipper.setInAnimation(this, R.anim.lkj);
				viewFlipper.setOutAnimation(this, R.anim.kjh);
				viewFlipper.showPrevious();
			} else {
				// 保存最后一题当前显示输入框中的答案
				UserSelect user = new UserSelect();
				user.setUserselect((swap ? edittext1 : edittext).getText().toString());
				user.setId(questionid[currentIndex]);
				Userselectmap.add(questionid[currentIndex], user);
				// Entries made in loadHandler have no id, so each one gets its question id before
				// the map is turned into JSON.
				for (int i = 0; i < exam.length; i++) {
					if (((UserSelect) Userselectmap.get().get(questionid[i])).getId()==null) {
						UserSelect u = new UserSelect(questionid[i], "");
						System.out.println(u.getUserselect()+"***///"+u.getId());
						Userselectmap.add(questionid[i], u);
					}
				}
				// Choosing "否" leaves the user on the last question with its text already saved.
				new AlertDialog.Builder(this).setMessage("已经是最后一题，是否提交试卷？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						loadingDialog.show();
						loadingDialog.settext("正在提交试卷 . . .");
						loadingDialog.setCanceledOnTouchOutside(false);
						new Thread(new Runnable() {
							@Override
							public void run() {
								// The whole answer map is appended to the URL; sendhandler reads
								// sendre after the message arrives.
								ConnHttp conn = new ConnHttp(Urlpath.getSenduserexam()+Tojson.tojson(Userselectmap.get()));
								sendre = conn.getexamconn();
								Message m = new Message();
								sendhandler.sendMessage(m);
								System.out.println(Tojson.tojson(Userselectmap.get()));
						}}).start();
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						
					}
				}).show();
				
			}
		}
	}
	
	/**
	 * Handles a submit reply: null means no reply, info "0" a refusal, and anything else opens
	 * doneexam with the raw reply. The loading dialog is cancelled in every case, including
	 * unparsable JSON, so the user can try again.
	 */
	Handler sendhandler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			try {
				if (sendre!=null) {
					System.out.println(sendre+"*************************************************");
					JSONObject j = new JSONObject(sendre);
					System.out.println(j.toString()+"*************************************************");
					if (j.getString("info").equals("0")) {
						Toast.makeText(examanswer.this, "提交失败，请重试！", Toast.LENGTH_SHORT).show();
					}else {
						Intent in = new Intent();
						in.setClass(examanswer.this, doneexam.class);
						in.putExtra("sendre", sendre);
						startActivity(in);
						Toast.makeText(getApplicationContext(), "提交成功！", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "提交失败，请重试！", Toast.LENGTH_SHORT).show();
				}
			} catch(JSONException e) {
				e.printStackTrace();
			}
			loadingDialog.cancel();
			super.handleMessage(m);
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only shows the exit prompt and returns false without calling super, so the activity
		// stays open until the user confirms.
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			showexitdialog();
		} else{
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
	
	/**
	 * Loads the arrays from JsonExam.jsonwd() under "ti", "answer", "questionid", "favorid",
	 * "score" and "questiondescribe", and sizes the per-question arrays by exam.length. Each
	 * question without a Userselectmap entry gets an empty one, so later lookups by id do not
	 * return null. It then shows the current question on the first page, enables navigation and
	 * starts the tick thread.
	 */
	Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(currentIndex==-1) {
				currentIndex=0;
			}
			map =JsonExam.jsonwd();
			exam = map.get("ti");
			answer = map.get("answer");
			questionid = map.get("questionid");
			userselect = new boolean[exam.length];
			favorid = map.get("favorid");
			score = map.get("score");
			select = new int[exam.length];
			isselect = new boolean[exam.length];
			userscore = new String[exam.length];
			useranswer = new String[exam.length];
			questiondescribe = map.get("questiondescribe");
			for (int i = 0; i < exam.length; i++) {
				if (Userselectmap.get().get(questionid[i])==null) {
					UserSelect user = new UserSelect();
					user.setUserselect("");
					Userselectmap.add(questionid[i], user);
				}
			}
			if (selectmap.containsKey(questionid[currentIndex])) {
				select[currentIndex] = selectmap.get(questionid[currentIndex]).getIntselect();
				switch (select[currentIndex]) {
		        case 1:
		        	examanswerimageA.setImageResource(R.drawable.tempsec);
		        	break;
		        case 2:
		        	examanswerimageB.setImageResource(R.drawable.tempsec);
		            break;
		        }
			}
			examanswertextexam.setText(exam[currentIndex]+"("+score[0]+"分)");
			edittext.setText(((UserSelect) Userselectmap.get().get(questionid[currentIndex])).getUserselect());
			if (!favorid[currentIndex].equals("0")) {
				examanswercollect.setImageResource(R.drawable.iscollect);
			}
			// Set only after every array exists, since updo and nextdo check it.
			isgetjson = true;
			loadingDialog.cancel();
			// Each pass sleeps one second and then posts a tick; the loop ends once run is false.
			new Thread(
					new Runnable() {
						public void run() {
							while(run) {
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
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Countdown tick. seconds wraps to 59 when it reaches 0, so mymin 5, seconds 1 becomes mymin
	 * 4, seconds 59 and the display goes from 5:01 to 4:59. Once mymin is below 0, the first tick
	 * stops the ticker and calls donedialog instead.
	 */
	Handler hourhandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mymin >= 0) {
				seconds--;
				if(seconds==0) {
					seconds = 59;
					mymin--;
				}
				min.setText(Integer.toString(mymin));
				sec.setText(Integer.toString(seconds));
			} else if (run) {
				run = false;
				donedialog();
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void  onResume() {
		// This also runs after onCreate, but onCreate has already set carddown.wd to 10000, so the
		// jump happens only when carddown.wd holds an index and the screen was not opened with n
		// set to 10000.
		if (carddown.wd != 10000 && 10000 != nn) {
			mymin = time.min;
			seconds = time.sec;
			System.out.println(carddown.wd);
			System.out.println("----------------------------------------------");
			currentIndex = carddown.wd;
			System.out.println("///////////////////////////////");
			// Even indexes go on the first page and odd ones on the second, matching how swap
			// alternates from question 0; e.g. index 3 shows page 1 with swap true.
			if ((currentIndex+2)%2 == 1) {
				examinitialise1();
				examanswertextexam1.setText(exam[currentIndex]+"("+score[0]+"分)");
				edittext.setText(((UserSelect) Userselectmap.get().get(questionid[currentIndex])).getUserselect());
				swap = true;
				viewFlipper.setDisplayedChild(1);
				// Reset so a later resume without a new choice stays on the current question.
				carddown.wd = 10000;
			} else {
				examinitialise();
				examanswertextexam.setText(exam[currentIndex]+"("+score[0]+"分)");
				edittext.setText(((UserSelect) Userselectmap.get().get(questionid[currentIndex])).getUserselect());
				swap = false;
				viewFlipper.setDisplayedChild(0);
				carddown.wd = 10000;
			}
			carddown.now = 4;
			super.onResume();
			MobclickAgent.onResume(this);
		} else {
			carddown.now = 4;
			super.onResume();
			MobclickAgent.onResume(this);
		}
	}
	
	/**
	 * Timeout prompt with only a submit button; it submits the same way as the last-question
	 * dialog in nextdo.
	 */
	void donedialog() {
		new AlertDialog.Builder(this).setMessage("答题时间到，请提交试卷")
		.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				loadingDialog.show();
				loadingDialog.settext("正在提交试卷 . . .");
				loadingDialog.setCanceledOnTouchOutside(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						ConnHttp conn = new ConnHttp(Urlpath.getSenduserexam()+Tojson.tojson(Userselectmap.get()));
						sendre = conn.getexamconn();
						Message m = new Message();
						sendhandler.sendMessage(m);
						System.out.println(Tojson.tojson(Userselectmap.get()));
				}}).start();
			}
		}).show();
	}
	
	/**
	 * Back and outside touches cannot dismiss it; its one button finishes the screen.
	 */
	void errordialog() {
		final AlertDialog d = new AlertDialog.Builder(this).setTitle("提示").setMessage("抱歉，试题出现错误，请反馈给我们，谢谢！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						finish();
					}
				}).show();
		d.setCanceledOnTouchOutside(false);
		d.setCancelable(false);
	}
	
	void showexitdialog() {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("是否退出本次练习？")
		.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				ReExam.re();
				// Stops the one-second tick thread.
				run = false;
				currentIndex = 0;
				Examexit.getInstance().exit();
			}
		}).setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		}).show();
	}
	@Override
	public void onPause() {
	    super.onPause();   
	    MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		// Ends the one-second tick thread with the screen, however it was left.
		run = false;
		super.onDestroy();
	}
}
