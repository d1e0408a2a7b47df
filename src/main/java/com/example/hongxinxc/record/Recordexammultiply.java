/*
 * Shows a review of multiple-choice questions already answered, one at a time, with the correct
 * answer, the user's answer and each chosen option marked right or wrong. loadHandler fills
 * parallel arrays from RecordJsonExam.jsondx() and seeds RecordUserselectmap. The saved selections
 * then set the per-option flags secA to secD that drive the marks. Two pages in a ViewFlipper
 * alternate: swap records which page holds the current question, and updo and nextdo fill the
 * other page before animating to it. Favourite toggling runs HTTP calls on worker threads and
 * returns through the addcollect and delcollect handlers; moving past either end hands off to
 * other screens through static fields on Recordcarddown and RecordIsselect.
 */
package com.example.hongxinxc.record;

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
import android.view.LayoutInflater;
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
import com.example.hongxinxc.exam.Examexit;
import com.example.hongxinxc.mydialog;
import com.example.hongxinxc.net.ConnHttp;
import com.example.hongxinxc.net.Urlpath;
import com.example.hongxinxcyhkst.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Recordexammultiply extends Activity {
	ImageView recordmultiplyupexam, recordmultiplynextexam;
	/**
	 * Parallel per-question arrays read from the map in loadHandler; every method indexes them
	 * with the same questionIndex, so they are expected to share exam's length.
	 */
	String[]exam,optionA,optionB,optionC,optionD;
	/**
	 * favorid holds "0" for a question not in favourites, otherwise the id the server returned,
	 * which the delete request sends back; secanswre keeps each question's saved selection string,
	 * or "" when there is none.
	 */
	String[]favorid,useranswer,answer,questionid,secanswre;
	private int[] answerid;
	/**
	 * Reply body of the latest favourite request, written by a worker thread and then parsed by
	 * addcollect or delcollect on the main thread; one field serves both requests.
	 */
	String collectre;
	String sendre;
	String temp;
	mydialog loadingDialog;
	LinearLayout lay;
	View view1, view2;
	/**
	 * Option icons and texts of the first ViewFlipper page; the fields ending in 1 below are the
	 * same widgets on the second page.
	 */
	ImageView recordmultiplyimageA, recordmultiplyimageB,
			recordmultiplyimageC, recordmultiplyimageD;
	TextView recordmultiplydaan,recordmultiplytextexam;
	TextView recordmultiplytextA, recordmultiplytextB, recordmultiplytextC,recordmultiplytextD;
	ImageView recordmultiplyimageA1,recordmultiplyimageB1,recordmultiplyimageC1,recordmultiplyimageD1;
	TextView recordmultiplydaan1,recordmultiplytextexam1;
	TextView recordmultiplytextA1,recordmultiplytextB1,recordmultiplytextC1,recordmultiplytextD1;
	boolean[]userselect;
	ImageButton recordmultiplycollect, recordmultiplydxshowdaan;
	/**
	 * X position recorded at ACTION_DOWN and compared with the ACTION_UP position to decide the
	 * swipe direction.
	 */
	float startX;
	
	
	Map<String, String[]>map=new HashMap<String, String[]>();
	/**
	 * Stays false until loadHandler has filled every array, so updo and nextdo ignore taps and
	 * swipes that arrive earlier.
	 */
	private boolean isgetjson=false;
	/**
	 * secA to secD flag, per question, whether the saved selection contains that letter; this
	 * class only ever sets them to true. isselect is replaced in loadHandler by the array held in
	 * RecordIsselect.dx.
	 */
	boolean[] secA,secB,secC,secD,isselect;

	/**
	 * False while the current question sits on page 0 of the flipper, true while it sits on page
	 * 1; navigation writes the next question into the page not shown and then flips this flag.
	 */
	boolean swap = false;
	boolean run = true;
	ViewFlipper viewFlipper = null;
	/**
	 * Zero-based index of the question on screen, shared by every array above.
	 */
	int questionIndex = 0;
	private int startIndex;

	String e = "";
	String[] httpexam = new String[10];
	Color color = new Color();

	boolean isA = false, isB = false, isC = false, isD = false;
	/**
	 * Saved selections keyed by question id; loadHandler replaces it with the map that
	 * RecordUserselectmap.get() returns.
	 */
	Map<String, RecordUserSelect>selectmap=new HashMap<String, RecordUserSelect>();
	
	private String urlpath = "http://exam.example/index.php?exam-api-random-multiply";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recordexammultiply);
		// Registers this screen with Examexit, whose exit() the back button and the back key both
		// call.
		Examexit.getInstance().addActivity(this);
		// Sets the value 2 on Recordcarddown.now; onResume sets the same value again each time the
		// screen comes back.
		Recordcarddown.now=2;
		Intent in=getIntent();
		// The -1 default marks a missing extra; loadHandler then opens the first question.
		startIndex=in.getIntExtra("n", -1);
		questionIndex=startIndex;

		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper1);
		LayoutInflater inflaterDl = getLayoutInflater();
		final View layout = inflaterDl.inflate(R.layout.dialog1,
				null);
		DisplayMetrics dm;
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// The loading dialog is a width by width square, from the screen's pixel width, and cannot
		// be dismissed by an outside touch; loadHandler cancels it once the data is shown.
		loadingDialog = new mydialog(this, width, width, layout, R.style.dialog,
				null);
		loadingDialog.show();
		loadingDialog.setCanceledOnTouchOutside(false);
		// The message is queued rather than handled at once, so loadHandler runs after onCreate
		// returns, when find() below has already bound the views it writes to.
		Message m=loadHandler.obtainMessage();
		loadHandler.sendMessage(m);
		find();
		ImageButton im = (ImageButton) findViewById(R.id.recordmultiplyback);
		// Back button: same steps as the back key in onKeyDown, clearing via RecordReExam.re() and
		// leaving through Examexit.
		im.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RecordReExam.re();
				run = false;
				questionIndex = 0;
				Examexit.getInstance().exit();

			}
		});

		/**
		 * 收藏接口
		 */
		recordmultiplycollect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Disabled until the worker thread re-enables it, so a second tap cannot start
				// another request while one is pending.
				recordmultiplycollect.setClickable(false);
				// The question tapped, kept for the request and its reply even if the user moves on.
				final int k = questionIndex;
				// A favorid of "0" means the question is not a favourite, so the tap adds it; any
				// other value is sent back to remove it. The icon changes at once, and the handler
				// restores it if the request fails.
				if (favorid[questionIndex]
						.equals("0")) {
					recordmultiplycollect
							.setImageResource(R.drawable.iscollect);
					// The HTTP call runs off the main thread. Its reply goes through the collectre
					// field to addcollect, which runs on the main thread. The index k is the one
					// tapped.
					new Thread(new Runnable() {
						@Override
						public void run() {
							collectre = "";
							ConnHttp sendcollect = new ConnHttp(
									Urlpath.getSendcollecturlpath()
											+ "&userid=" + User.userid
											+ "&questionid="
											+ questionid[k]
							);
							collectre = sendcollect.sendcollect("");
							System.out.println("userid="+ User.userid
									+ "&questionid="+ questionid[questionIndex]);
							System.out.println(collectre);
							Message m = addcollect
									.obtainMessage();
							m.arg1 = k;
							addcollect.sendMessage(m);
							recordmultiplycollect.setClickable(true);
							System.out
									.println("+++++++++++++++++++++++++++++++++");
						}
					}).start();
				}
				else {
					// Removal path: the request carries favorid[k], and delcollect resets that
					// entry to "0" on success.
					recordmultiplycollect
							.setImageResource(R.drawable.collect);
					new Thread(new Runnable() {
						@Override
						public void run() {
							collectre = "";
							ConnHttp sendcollect = new ConnHttp(
									Urlpath.getDelcollecturlpath()
											+ "&userid=" + User.userid
											+ "&favorid="
											+ favorid[k]
							);
							collectre = sendcollect.sendcollect("");
							Message m = delcollect
									.obtainMessage();
							m.arg1 = k;
							delcollect.sendMessage(m);
							recordmultiplycollect.setClickable(true);
							System.out
									.println("++++++++------------------------++++++++++++");
						}
					}).start();
				}
			}

		});

		/**
		 * 显示答题卡
		 */
		recordmultiplydxshowdaan
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Before opening the answer card, questions whose record is empty are
						// cleared in isselect, every question without a record gets an empty one,
						// and isselect is published through RecordIsselect.dx for recordanswercard
						// to read.
						markUnanswered();
						for(int i=0;i<exam.length;i++){
							if(!RecordUserselectmap.get().containsKey(questionid[i])){
								RecordUserSelect u=new RecordUserSelect(questionid[i], "");
								RecordUserselectmap.add(questionid[i], u);
							}
						}
						RecordIsselect.dx = isselect;
						Intent in = new Intent();
						in.setClass(Recordexammultiply.this, recordanswercard.class);
						startActivity(in);
					}
				});
		
		/**
		 * 点击前一题
		 */
		recordmultiplyupexam.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				updo();
			}
		});

		/**
		 * 点击后一题
		 */
		recordmultiplynextexam.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				nextdo();
			}
		});

	}

	/**
	 * Binds the widgets of both flipper pages; it must run before loadHandler's message is
	 * handled, since that handler writes into these views.
	 */
	void find() {
		recordmultiplyupexam = (ImageView) findViewById(R.id.recordmultiplydxupexam);
		recordmultiplynextexam = (ImageView) findViewById(R.id.recordmultiplydxnextexam);
		recordmultiplyimageA = (ImageView) findViewById(R.id.recordmultiplyimagedxA);
		recordmultiplyimageB = (ImageView) findViewById(R.id.recordmultiplyimagedxB);
		recordmultiplyimageC = (ImageView) findViewById(R.id.recordmultiplyimagedxC);
		recordmultiplyimageD = (ImageView) findViewById(R.id.recordmultiplyimagedxD);
		recordmultiplydaan = (TextView) findViewById(R.id.recordmultiplydxdaan);
		recordmultiplytextexam = (TextView) findViewById(R.id.recordmultiplydxexam1);
		recordmultiplytextA = (TextView) findViewById(R.id.recordmultiplytextdxA);
		recordmultiplytextB = (TextView) findViewById(R.id.recordmultiplytextdxB);
		recordmultiplytextC = (TextView) findViewById(R.id.recordmultiplytextdxC);
		recordmultiplytextD = (TextView) findViewById(R.id.recordmultiplytextdxD);
		recordmultiplycollect = (ImageButton) findViewById(R.id.recordmultiplydxcollect);
		recordmultiplydxshowdaan = (ImageButton) findViewById(R.id.recordmultiplydxshowcard);
		recordmultiplyimageA1 = (ImageView) findViewById(R.id.recordmultiplyimagedxA1);
		recordmultiplyimageB1 = (ImageView) findViewById(R.id.recordmultiplyimagedxB1);
		recordmultiplyimageC1 = (ImageView) findViewById(R.id.recordmultiplyimagedxC1);
		recordmultiplyimageD1 = (ImageView) findViewById(R.id.recordmultiplyimagedxD1);
		recordmultiplydaan1 = (TextView) findViewById(R.id.recordmultiplydxdaan1);
		recordmultiplytextexam1 = (TextView) findViewById(R.id.recordmultiplydxexam2);
		recordmultiplytextA1 = (TextView) findViewById(R.id.recordmultiplytextdxA1);
		recordmultiplytextB1 = (TextView) findViewById(R.id.recordmultiplytextdxB1);
		recordmultiplytextC1 = (TextView) findViewById(R.id.recordmultiplytextdxC1);
		recordmultiplytextD1 = (TextView) findViewById(R.id.recordmultiplytextdxD1);

	}

	/**
	 * 初始化①
	 */
	void examinitialise() {
		// Resets the first page before a question is drawn on it, so right or error marks left
		// from an earlier question disappear: every icon back to daan, all option texts black.
		recordmultiplyimageA.setImageResource(R.drawable.daan);
		recordmultiplyimageB.setImageResource(R.drawable.daan);
		recordmultiplyimageC.setImageResource(R.drawable.daan);
		recordmultiplyimageD.setImageResource(R.drawable.daan);
		recordmultiplytextA.setTextColor(color.BLACK);
		recordmultiplytextB.setTextColor(color.BLACK);
		recordmultiplytextC.setTextColor(color.BLACK);
		recordmultiplytextD.setTextColor(color.BLACK);
		recordmultiplydaan.setText("正确答案是："+answer[questionIndex]+"\n您的答案是："+useranswer[questionIndex]);
		recordmultiplydaan.setBackgroundResource(0);
		// The favourite button is shared by both pages, so its icon is set from favorid for the
		// question being shown.
		recordmultiplycollect.setImageResource(R.drawable.collect);
		if (!favorid[questionIndex]
				.equals("0")) {
			recordmultiplycollect.setImageResource(R.drawable.iscollect);
		}
	}

	/**
	 * 初始化②
	 */
	void examinitialise1() {
		// Same reset for the second page's widgets; the answer line and the favourite icon follow
		// questionIndex, so questionIndex must already point at the new question.
		recordmultiplyimageA1.setImageResource(R.drawable.daan);
		recordmultiplyimageB1.setImageResource(R.drawable.daan);
		recordmultiplyimageC1.setImageResource(R.drawable.daan);
		recordmultiplyimageD1.setImageResource(R.drawable.daan);
		recordmultiplytextA1.setTextColor(color.BLACK);
		recordmultiplytextB1.setTextColor(color.BLACK);
		recordmultiplytextC1.setTextColor(color.BLACK);
		recordmultiplytextD1.setTextColor(color.BLACK);
		recordmultiplydaan1.setText("正确答案是："+answer[questionIndex]+"\n您的答案是："+useranswer[questionIndex]);
		recordmultiplydaan1.setBackgroundResource(0);
		recordmultiplycollect.setImageResource(R.drawable.collect);
		if (!favorid[questionIndex]
				.equals("0")) {
			recordmultiplycollect.setImageResource(R.drawable.iscollect);
		}
	}

	/**
	 * 监听左右滑动
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A finger lifted to the right of where it went down moves back, to the left moves
		// forward, and at the same x does nothing. Example: down at 300 and up at 120 calls
		// nextdo. The event is still passed to the superclass.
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
	 * 向右动画
	 */
	void right() {
		// Animates to the other page and is used when going back; with two children, showNext and
		// showPrevious both land on the page not shown.
		viewFlipper.setOutAnimation(this, R.anim.gfhf);
		viewFlipper.setInAnimation(this, R.anim.gdf);
		viewFlipper.showNext();
	}

	/**
	 * 向左动画
	 */
	void left() {
		viewFlipper.setOutAnimation(this, R.anim.kjh);
		viewFlipper.setInAnimation(this, R.anim.lkj);
		viewFlipper.showPrevious();
	}

	/**
	 * 向上函数
	 */
	void updo() {
		// Before the data is loaded nothing happens. Above index 0 it steps back and draws the
		// question on the hidden page; at index 0 it records state and leaves the screen.
		if (isgetjson) {
			if (questionIndex != 0) {

				questionIndex--;
				// swap false means the current question is on page 0, so the earlier question goes
				// onto page 1, and swap is flipped to match.
				if (!swap) {
					examinitialise1();
					recordmultiplytextexam1.setText(exam[questionIndex]);
					recordmultiplytextA1.setText(optionA[questionIndex]);
					recordmultiplytextB1.setText(optionB[questionIndex]);
					recordmultiplytextC1.setText(optionC[questionIndex]);
					recordmultiplytextD1.setText(optionD[questionIndex]);
					// Merges the letters of the saved selection into the flags; a letter already
					// flagged stays flagged, since nothing here clears a flag.
					if(selectmap.containsKey(questionid[questionIndex])&&selectmap.get(questionid[questionIndex]).getUserselect()!=null){
						if(selectmap.get(questionid[questionIndex]).getUserselect().indexOf("A")!=-1){
							secA[questionIndex]=true;
						}
						if(selectmap.get(questionid[questionIndex]).getUserselect().indexOf("B")!=-1){
							secB[questionIndex]=true;
						}
						if(selectmap.get(questionid[questionIndex]).getUserselect().indexOf("C")!=-1){
							secC[questionIndex]=true;
						}
						if(selectmap.get(questionid[questionIndex]).getUserselect().indexOf("D")!=-1){
							secD[questionIndex]=true;
						}
					}
						swap = true;
				
					// Each selected letter gets the right icon and blue text when the correct
					// answer string contains that letter, else the error icon and red text.
					// Unselected options keep the reset look. Example: answer "AC", selection
					// "AB": A is right, B is error, C and D unchanged.
					if(secA[questionIndex]|secB[questionIndex]|secC[questionIndex]|secD[questionIndex]){
						if(secA[questionIndex]){
							if(answer[questionIndex].indexOf("A")!=-1){
								recordmultiplyimageA1.setImageResource(R.drawable.right);
							recordmultiplytextA1.setTextColor(Color.BLUE);
							}
							else{
								recordmultiplyimageA1.setImageResource(R.drawable.error);
								recordmultiplytextA1.setTextColor(Color.RED);
							}
						}
						if(secB[questionIndex]){
							if(answer[questionIndex].indexOf("B")!=-1){
								recordmultiplyimageB1.setImageResource(R.drawable.right);
								recordmultiplytextB1.setTextColor(Color.BLUE);
							}
							else{
								recordmultiplyimageB1.setImageResource(R.drawable.error);
								recordmultiplytextB1.setTextColor(Color.RED);
							}
						}
						if(secC[questionIndex]){
							if(answer[questionIndex].indexOf("C")!=-1){
								recordmultiplyimageC1.setImageResource(R.drawable.right);
								recordmultiplytextC1.setTextColor(Color.BLUE);

							}
							else{
								recordmultiplyimageC1.setImageResource(R.drawable.error);
								recordmultiplytextC1.setTextColor(Color.RED);
			
							}
						}
						if(secD[questionIndex]){
							if(answer[questionIndex].indexOf("D")!=-1){
								recordmultiplyimageD1.setImageResource(R.drawable.right);
								recordmultiplytextD1.setTextColor(Color.BLUE);
							}
							else{
								recordmultiplyimageD1.setImageResource(R.drawable.error);
								recordmultiplytextD1.setTextColor(Color.RED);
							}
						}
					}

				} else {
					// swap true means the current question is on page 1, so the earlier question
					// goes onto page 0 and swap returns to false.
					examinitialise();
					recordmultiplytextexam.setText(exam[questionIndex]);
					recordmultiplytextA.setText(optionA[questionIndex]);
					recordmultiplytextB.setText(optionB[questionIndex]);
					recordmultiplytextC.setText(optionC[questionIndex]);
					recordmultiplytextD.setText(optionD[questionIndex]);
					swap = false;
					
					if(selectmap.containsKey(questionid[questionIndex])&&selectmap.get(questionid[questionIndex]).getUserselect()!=null){
						if(selectmap.get(questionid[questionIndex]).getUserselect().indexOf("A")!=-1){
							secA[questionIndex]=true;
						}
						if(selectmap.get(questionid[questionIndex]).getUserselect().indexOf("B")!=-1){
							secB[questionIndex]=true;
						}
						if(selectmap.get(questionid[questionIndex]).getUserselect().indexOf("C")!=-1){
							secC[questionIndex]=true;
						}
						if(selectmap.get(questionid[questionIndex]).getUserselect().indexOf("D")!=-1){
							secD[questionIndex]=true;
						}
					}
					if(secA[questionIndex]|secB[questionIndex]|secC[questionIndex]|secD[questionIndex]){
						if(secA[questionIndex]){
							if(answer[questionIndex].indexOf("A")!=-1){
							recordmultiplyimageA.setImageResource(R.drawable.right);
							recordmultiplytextA.setTextColor(Color.BLUE);
							}
							else{
								recordmultiplyimageA.setImageResource(R.drawable.error);
								recordmultiplytextA.setTextColor(Color.RED);
							}
						}
						if(secB[questionIndex]){
							if(answer[questionIndex].indexOf("B")!=-1){
								recordmultiplyimageB.setImageResource(R.drawable.right);
								recordmultiplytextB.setTextColor(Color.BLUE);
							}
							else{
								recordmultiplyimageB.setImageResource(R.drawable.error);
								recordmultiplytextB.setTextColor(Color.RED);
							}
						}
						if(secC[questionIndex]){
							if(answer[questionIndex].indexOf("C")!=-1){
								recordmultiplyimageC.setImageResource(R.drawable.right);
								recordmultiplytextC.setTextColor(Color.BLUE);
							}
							else{
								recordmultiplyimageC.setImageResource(R.drawable.error);
								recordmultiplytextC.setTextColor(Color.RED);
							}
						}
						if(secD[questionIndex]){
							if(answer[questionIndex].indexOf("D")!=-1){
								recordmultiplyimageD.setImageResource(R.drawable.right);
								recordmultiplytextD.setTextColor(Color.BLUE);
							}
							else{
								recordmultiplyimageD.setImageResource(R.drawable.error);
								recordmultiplytextD.setTextColor(Color.RED);
							}
						}
					}

				}
				/**
				 * 向右动画
				 */
				right();

			} else {
				// At the first question: sync records as the answer-card button does, set
				// Recordcarddown.danxuan to the last index of RecordIsselect.danxuan (9 for a
				// ten-element array), then finish this screen with a slide animation.
				markUnanswered();
				for(int i=0;i<exam.length;i++){
					if(!RecordUserselectmap.get().containsKey(questionid[i])){
						RecordUserSelect u=new RecordUserSelect(questionid[i], "");
						RecordUserselectmap.add(questionid[i], u);
					}
				}
				RecordIsselect.dx=isselect;
				Recordcarddown.danxuan=RecordIsselect.danxuan.length-1;
				finish();
				overridePendingTransition(R.anim.gfhf, R.anim.gdf);
			}
		}
	}

	/**
	 * 向下函数
	 */
	void nextdo() {
		// Mirror of updo that steps forward and animates with left(). The bound is optionA.length
		// minus one: with five questions, indices 0 to 4 step forward, and a tap at 4 takes the
		// hand-off branch.
		if (isgetjson) {
			if (questionIndex < optionA.length - 1) {
				questionIndex++;
				if (!swap) {
					examinitialise1();
					recordmultiplytextexam1.setText(exam[questionIndex]);
					recordmultiplytextA1.setText(optionA[questionIndex]);
					recordmultiplytextB1.setText(optionB[questionIndex]);
					recordmultiplytextC1.setText(optionC[questionIndex]);
					recordmultiplytextD1.setText(optionD[questionIndex]);

					swap = true;
					
					if(selectmap.containsKey(questionid[questionIndex])&&selectmap.get(questionid[questionIndex]).getUserselect()!=null){
						if(selectmap.get(questionid[questionIndex]).getUserselect().indexOf("A")!=-1){
							secA[questionIndex]=true;
						}
						if(selectmap.get(questionid[questionIndex]).getUserselect().indexOf("B")!=-1){
							secB[questionIndex]=true;
						}
						if(selectmap.get(questionid[questionIndex]).getUserselect().indexOf("C")!=-1){
							secC[questionIndex]=true;
						}
						if(selectmap.get(questionid[questionIndex]).getUserselect().indexOf("D")!=-1){
							secD[questionIndex]=true;
						}
					}
					if(secA[questionIndex]|secB[questionIndex]|secC[questionIndex]|secD[questionIndex]){
						if(secA[questionIndex]){
							if(answer[questionIndex].indexOf("A")!=-1){
							recordmultiplyimageA1.setImageResource(R.drawable.right);
							recordmultiplytextA1.setTextColor(Color.BLUE);
							}
							else{
								recordmultiplyimageA1.setImageResource(R.drawable.error);
								recordmultiplytextA1.setTextColor(Color.RED);
							}
						}
						if(secB[questionIndex]){
							if(answer[questionIndex].indexOf("B")!=-1){
								recordmultiplyimageB1.setImageResource(R.drawable.right);
								recordmultiplytextB1.setTextColor(Color.BLUE);
							}
							else{
								recordmultiplyimageB1.setImageResource(R.drawable.error);
								recordmultiplytextB1.setTextColor(Color.RED);
							}
						}
						if(secC[questionIndex]){
							if(answer[questionIndex].indexOf("C")!=-1){
								recordmultiplyimageC1.setImageResource(R.drawable.right);
								recordmultiplytextC1.setTextColor(Color.BLUE);
							}
							else{
								recordmultiplyimageC1.setImageResource(R.drawable.error);
								recordmultiplytextC1.setTextColor(Color.RED);
							}
						}
						if(secD[questionIndex]){
							if(answer[questionIndex].indexOf("D")!=-1){
								recordmultiplyimageD1.setImageResource(R.drawable.right);
								recordmultiplytextD1.setTextColor(Color.BLUE);
							}
							else{
								recordmultiplyimageD1.setImageResource(R.drawable.error);
								recordmultiplytextD1.setTextColor(Color.RED);
							}
						}
					}
				}
				else {
					// swap true means the current question is on page 1, so the next one is
					// written to page 0 and swap returns to false.
					examinitialise();
					recordmultiplytextexam.setText(exam[questionIndex]);
					recordmultiplytextA.setText(optionA[questionIndex]);
					recordmultiplytextB.setText(optionB[questionIndex]);
					recordmultiplytextC.setText(optionC[questionIndex]);
					recordmultiplytextD.setText(optionD[questionIndex]);
					
					swap = false;
					
					if(selectmap.containsKey(questionid[questionIndex])&&selectmap.get(questionid[questionIndex]).getUserselect()!=null){
						if(selectmap.get(questionid[questionIndex]).getUserselect().indexOf("A")!=-1){
							secA[questionIndex]=true;
						}
						if(selectmap.get(questionid[questionIndex]).getUserselect().indexOf("B")!=-1){
							secB[questionIndex]=true;
						}
						if(selectmap.get(questionid[questionIndex]).getUserselect().indexOf("C")!=-1){
							secC[questionIndex]=true;
						}
						if(selectmap.get(questionid[questionIndex]).getUserselect().indexOf("D")!=-1){
							secD[questionIndex]=true;
						}
					}
					if(secA[questionIndex]|secB[questionIndex]|secC[questionIndex]|secD[questionIndex]){
						if(secA[questionIndex]){
							if(answer[questionIndex].indexOf("A")!=-1){
							recordmultiplyimageA.setImageResource(R.drawable.right);
							recordmultiplytextA.setTextColor(Color.BLUE);
							}
							else{
								recordmultiplyimageA.setImageResource(R.drawable.error);
								recordmultiplytextA.setTextColor(Color.RED);
							}
						}
						if(secB[questionIndex]){
							if(answer[questionIndex].indexOf("B")!=-1){
								recordmultiplyimageB.setImageResource(R.drawable.right);
								recordmultiplytextB.setTextColor(Color.BLUE);
							}
							else{
								recordmultiplyimageB.setImageResource(R.drawable.error);
								recordmultiplytextB.setTextColor(Color.RED);
							}
						}
						if(secC[questionIndex]){
							if(answer[questionIndex].indexOf("C")!=-1){
								recordmultiplyimageC.setImageResource(R.drawable.right);
								recordmultiplytextC.setTextColor(Color.BLUE);
							}
							else{
								recordmultiplyimageC.setImageResource(R.drawable.error);
								recordmultiplytextC.setTextColor(Color.RED);
							}
						}
						if(secD[questionIndex]){
							if(answer[questionIndex].indexOf("D")!=-1){
								recordmultiplyimageD.setImageResource(R.drawable.right);
								recordmultiplytextD.setTextColor(Color.BLUE);
							}
							else{
								recordmultiplyimageD.setImageResource(R.drawable.error);
								recordmultiplytextD.setTextColor(Color.RED);
							}
						}
					}

				}

				/**
				 * 向左动画
				 */

				left();

			} else if(RecordJsonExam.judgenumber.equals("0")){
				if(RecordJsonExam.answernumber.equals("0")){
			done();
			}
				else{
					markUnanswered();
					System.out.println(exam.length+"////////////**************");
					for(int i=0;i<exam.length;i++){
						if(!RecordUserselectmap.get().containsKey(questionid[i])){
							RecordUserSelect u=new RecordUserSelect(questionid[i], "");
							RecordUserselectmap.add(questionid[i], u);
						}
					}
					RecordIsselect.dx=isselect;
	                Intent in=new Intent();
	                in.setClass(this, Recordexamanswer.class);
					Recordcarddown.wd=10000;
	                // Passes n as -1, the same value this screen's onCreate reads when no start
	                // index is given; Recordcarddown.wd is set to 10000, the value onResume here
	                // treats as no pending jump.
	                in.putExtra("n", -1);
	                startActivity(in);
	                overridePendingTransition(R.anim.lkj, R.anim.kjh);
				}
			}else{
				// When judgenumber is not "0", records are synced the same way and Recordexamjudge
				// opens, with Recordcarddown.pd set to 10000 and n as -1.
				markUnanswered();
				System.out.println(exam.length+"////////////**************");
				for(int i=0;i<exam.length;i++){
					if(!RecordUserselectmap.get().containsKey(questionid[i])){
						RecordUserSelect u=new RecordUserSelect(questionid[i], "");
						RecordUserselectmap.add(questionid[i], u);
					}
				}
				RecordIsselect.dx=isselect;
                Intent in=new Intent();
                in.setClass(this, Recordexamjudge.class);
				Recordcarddown.pd=10000;
                in.putExtra("n", -1);
                startActivity(in);
                overridePendingTransition(R.anim.lkj, R.anim.kjh);
			}
		}
	}

	/**
	 * 退出键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leaves the whole review through Examexit and returns false; every other key
		// goes to the default handling.
		boolean res = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			RecordReExam.re();
			run = false;
			questionIndex = 0;
			Examexit.getInstance().exit();
			break;

		default:
			res = super.onKeyDown(keyCode, event);
			break;
		}
		return res;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps any options menu from being shown.
		return false;
	}

	// 未作答的题标记为未选
	void markUnanswered() {
		// Clears isselect[i] only when question i has a record and getUserselect() == "" holds;
		// questions without a record keep their flag. Because isselect shares its array with
		// RecordIsselect.dx after loading, the change is visible there too.
		for (int i = 0; i < isselect.length; i++) {
			if(selectmap.containsKey(questionid[i])&&selectmap.get(questionid[i]).getUserselect()==""){
			isselect[i] = false;
			}			
		}
	}

	/**
	 * 提示已经是最后一题
	 */
	void done() {
		// Gives every question without a record an empty one first, so other screens find an entry
		// for every id; the dialog's only button just closes it.
		for(int i=0;i<exam.length;i++){
			if(!RecordUserselectmap.get().containsKey(questionid[i])){
				RecordUserSelect u=new RecordUserSelect(questionid[i], "");
				RecordUserselectmap.add(questionid[i], u);
			}
		}
		new AlertDialog.Builder(Recordexammultiply.this)
				.setTitle("提示")
				.setMessage("已经是最后一题.")
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						}).show();
	}

	@Override
	protected void onResume() {
		// Recordcarddown.dx holds a question index chosen elsewhere, and 10000 means there is no
		// jump to make. A value equal to the question shown is ignored as well. It is reset to
		// 10000 either way, so a later resume does not jump again.
		if (Recordcarddown.dx != 10000 && Recordcarddown.dx != questionIndex) {
			System.out.println(Recordcarddown.dx);
			System.out.println("----------------------------------------------");
			questionIndex = Recordcarddown.dx;
			System.out.println("///////////////////////////////");
			// 奇数题显示在第二页，偶数题显示在第一页
			if ((questionIndex + 2) % 2 == 1) {
				examinitialise1();
				recordmultiplytextexam1.setText(exam[questionIndex]);
				recordmultiplytextA1.setText(optionA[questionIndex]);
				recordmultiplytextB1.setText(optionB[questionIndex]);
				recordmultiplytextC1.setText(optionC[questionIndex]);
				recordmultiplytextD1.setText(optionD[questionIndex]);
				recordmultiplydaan1.setText("正确答案是："+answer[questionIndex]+"\n您的答案是："+useranswer[questionIndex]);
				swap = true;
				if(selectmap.containsKey(questionid[questionIndex])&&selectmap.get(questionid[questionIndex]).getUserselect()!=null){
					if(selectmap.get(questionid[questionIndex]).getUserselect().indexOf("A")!=-1){
						secA[questionIndex]=true;
					}
					if(selectmap.get(questionid[questionIndex]).getUserselect().indexOf("B")!=-1){
						secB[questionIndex]=true;
					}
					if(selectmap.get(questionid[questionIndex]).getUserselect().indexOf("C")!=-1){
						secC[questionIndex]=true;
					}
					if(selectmap.get(questionid[questionIndex]).getUserselect().indexOf("D")!=-1){
						secD[questionIndex]=true;
					}
				}
				if(secA[questionIndex]|secB[questionIndex]|secC[questionIndex]|secD[questionIndex]){
					if(secA[questionIndex]){
						if(answer[questionIndex].indexOf("A")!=-1){
							recordmultiplyimageA1.setImageResource(R.drawable.right);
							recordmultiplytextA1.setTextColor(Color.BLUE);
						}
						else{
							recordmultiplyimageA1.setImageResource(R.drawable.error);
							recordmultiplytextA1.setTextColor(Color.RED);
						}
					}
					if(secB[questionIndex]){
						if(answer[questionIndex].indexOf("B")!=-1){
							recordmultiplyimageB1.setImageResource(R.drawable.right);
							recordmultiplytextB1.setTextColor(Color.BLUE);
						}
						else{
							recordmultiplyimageB1.setImageResource(R.drawable.error);
							recordmultiplytextB1.setTextColor(Color.RED);
						}
					}
					if(secC[questionIndex]){
						if(answer[questionIndex].indexOf("C")!=-1){
							recordmultiplyimageC1.setImageResource(R.drawable.right);
							recordmultiplytextC1.setTextColor(Color.BLUE);
						}
						else{
							recordmultiplyimageC1.setImageResource(R.drawable.error);
							recordmultiplytextC1.setTextColor(Color.RED);
						}
					}
					if(secD[questionIndex]){
						if(answer[questionIndex].indexOf("D")!=-1){
							recordmultiplyimageD1.setImageResource(R.drawable.right);
							recordmultiplytextD1.setTextColor(Color.BLUE);
						}
						else{
							recordmultiplyimageD1.setImageResource(R.drawable.error);
							recordmultiplytextD1.setTextColor(Color.RED);
						}
					}
				}
				// Jumps to the page directly, with no animation, unlike the swipe path.
				viewFlipper.setDisplayedChild(1);
				Recordcarddown.dx = 10000;
			} else {
				examinitialise();
				recordmultiplytextexam.setText(exam[questionIndex]);
				recordmultiplytextA.setText(optionA[questionIndex]);
				recordmultiplytextB.setText(optionB[questionIndex]);
				recordmultiplytextC.setText(optionC[questionIndex]);
				recordmultiplytextD.setText(optionD[questionIndex]);
				recordmultiplydaan.setText("正确答案是："+answer[questionIndex]+"\n您的答案是："+useranswer[questionIndex]);
				swap = false;
				if(selectmap.containsKey(questionid[questionIndex])&&selectmap.get(questionid[questionIndex]).getUserselect()!=null){
					if(selectmap.get(questionid[questionIndex]).getUserselect().indexOf("A")!=-1){
						secA[questionIndex]=true;
					}
					if(selectmap.get(questionid[questionIndex]).getUserselect().indexOf("B")!=-1){
						secB[questionIndex]=true;
					}
					if(selectmap.get(questionid[questionIndex]).getUserselect().indexOf("C")!=-1){
						secC[questionIndex]=true;
					}
					if(selectmap.get(questionid[questionIndex]).getUserselect().indexOf("D")!=-1){
						secD[questionIndex]=true;
					}
				}
				if(secA[questionIndex]|secB[questionIndex]|secC[questionIndex]|secD[questionIndex]){
					if(secA[questionIndex]){
						if(answer[questionIndex].indexOf("A")!=-1){
							recordmultiplyimageA.setImageResource(R.drawable.right);
							recordmultiplytextA.setTextColor(Color.BLUE);
						}
						else{
							recordmultiplyimageA.setImageResource(R.drawable.error);
							recordmultiplytextA.setTextColor(Color.RED);
						}
					}
					if(secB[questionIndex]){
						if(answer[questionIndex].indexOf("B")!=-1){
							recordmultiplyimageB.setImageResource(R.drawable.right);
							recordmultiplytextB.setTextColor(Color.BLUE);
						}
						else{
							recordmultiplyimageB.setImageResource(R.drawable.error);
							recordmultiplytextB.setTextColor(Color.RED);
						}
					}
					if(secC[questionIndex]){
						if(answer[questionIndex].indexOf("C")!=-1){
							recordmultiplyimageC.setImageResource(R.drawable.right);
							recordmultiplytextC.setTextColor(Color.BLUE);
						}
						else{
							recordmultiplyimageC.setImageResource(R.drawable.error);
							recordmultiplytextC.setTextColor(Color.RED);
						}
					}
					if(secD[questionIndex]){
						if(answer[questionIndex].indexOf("D")!=-1){
							recordmultiplyimageD.setImageResource(R.drawable.right);
							recordmultiplytextD.setTextColor(Color.BLUE);
						}
						else{
							recordmultiplyimageD.setImageResource(R.drawable.error);
							recordmultiplytextD.setTextColor(Color.RED);
						}
					}
				}
				viewFlipper.setDisplayedChild(0);
				Recordcarddown.dx = 10000;
			}
			Recordcarddown.now = 2;
			// super.onResume runs on both branches, after Recordcarddown.dx has been reset to
			// 10000.
			super.onResume();
		} else {
			Recordcarddown.dx = 10000;
			Recordcarddown.now = 2;
			super.onResume();
		}
	}

	/**
	 * A null sendre counts as a failure, and so does an info of "0". The loading dialog is
	 * cancelled on every path, including a JSONException.
	 */
	Handler sendhandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			try {
				if (sendre != null) {
					System.out.println(sendre.toString()
							+ "*************************************************");
					JSONObject j = new JSONObject(sendre);
					System.out
							.println(j.toString()
									+ "*************************************************");

					if (j.getString("info").equals("0")) {
						Toast.makeText(Recordexammultiply.this, "提交失败，请重试！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), "提交成功！", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "提交失败，请重试！", Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			loadingDialog.cancel();
			super.handleMessage(msg);
		}
	};

	/**
	 * 收藏接口
	 */
	Handler addcollect = new Handler() {
		// Runs on the main thread once the add-favourite request returns; msg.arg1 carries the
		// index tapped, not the current one.
		@Override
		public void handleMessage(Message msg) {
			try {
				JSONObject j = new JSONObject(collectre);
				System.out.println(j.toString());
				j.getString("info");
				System.out.println(j.getString("info")
						+ "00000000000000000000000000000000000000000");
				// On info "1" the returned favorid is stored for that question, so the next tap
				// sends a removal; any other info, or unparsable JSON, turns the shared icon back
				// to the plain one.
				if (j.getString("info").equals("1")) {
					favorid[msg.arg1]=j.getString("favorid");
						Toast.makeText(getApplicationContext(),
								j.getString("tip"), Toast.LENGTH_SHORT).show();
				} else {
					recordmultiplycollect.setImageResource(R.drawable.collect);
					Toast.makeText(getApplicationContext(),
							j.getString("tip"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				recordmultiplycollect.setImageResource(R.drawable.collect);
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 取消收藏接口
	 */
	Handler delcollect = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				JSONObject j = new JSONObject(collectre);
				System.out.println(j.toString());
				j.getString("info");
				if (j.getString("info").equals("1")) {
					favorid[msg.arg1]="0";
						Toast.makeText(getApplicationContext(),
								"取消收藏", Toast.LENGTH_SHORT).show();
				} else {
					recordmultiplycollect.setImageResource(R.drawable.iscollect);
					Toast.makeText(getApplicationContext(),
							"取消收藏失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				recordmultiplycollect.setImageResource(R.drawable.iscollect);
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * 把用户答案存入选择记录
	 */
	void useranswer(){
		// Adds one record per question to RecordUserselectmap, keyed by question id: the server's
		// useranswer when present, or "" when it is null.
		for(int i=0;i< optionA.length;i++){
			if(useranswer[i]!=null){
				RecordUserSelect user=new RecordUserSelect(questionid[i], useranswer[i]);
				RecordUserselectmap.add(questionid[i], user);
			}
			else{
				RecordUserSelect user=new RecordUserSelect(questionid[i],"");
				RecordUserselectmap.add(questionid[i], user);
			}
			System.out.println(useranswer[i]);
		}
	}
	
	Handler loadHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The -1 default from the intent becomes 0 here; any other start index is kept.
			if(questionIndex==-1){
				questionIndex=0;
			}
			
			map=RecordJsonExam.jsondx();
			exam=map.get("ti");
			optionA=map.get("A");
			optionB=map.get("B");
			optionC=map.get("C");
			optionD=map.get("D");
			favorid=map.get("favorid");
			useranswer=map.get("useranswer");
			answer=map.get("answer");
			questionid=map.get("questionid");
			// Flag arrays are sized from exam.length, so every later index loop relies on the
			// other arrays being at least as long.
			userselect=new boolean[exam.length];
			isselect=new boolean[exam.length];
			 secA=new boolean[exam.length];
			 secB=new boolean[exam.length];
			 secC=new boolean[exam.length];
			 secD=new boolean[exam.length];
			 secanswre=new String[exam.length];
			 // isselect now refers to the same array as RecordIsselect.dx, so the array allocated
			 // just above is dropped.
			 isselect=RecordIsselect.dx;
			// The first question always goes on page 0, which matches swap starting as false.
			recordmultiplytextexam.setText(exam[questionIndex]);
			recordmultiplytextA.setText(optionA[questionIndex]);
			recordmultiplytextB.setText(optionB[questionIndex]);
			recordmultiplytextC.setText(optionC[questionIndex]);
			recordmultiplytextD.setText(optionD[questionIndex]);
			recordmultiplydaan.setText("正确答案是："+answer[questionIndex]+"\n您的答案是："+useranswer[questionIndex]);
			if (!favorid[questionIndex]
					.equals("0")) {
				recordmultiplycollect.setImageResource(R.drawable.iscollect);
			}
			
			// Every saved selection starts as "", and the loop below overwrites it for questions
			// with a non-empty record.
			for(int i=0;i<exam.length;i++){
				secanswre[i]="";
			}
			// The server answers are added before the map is read, so selectmap has a record for
			// every question id.
			useranswer();
			selectmap= RecordUserselectmap.get();
			 for(int i=0;i<exam.length;i++){
					// Turns each stored selection into flags: a selection "BD" sets secB and secD
					// for that question and leaves secA and secC false.
					if(selectmap.containsKey(questionid[i])&&selectmap.get(questionid[i]).getUserselect()!=""){
						secanswre[i]=selectmap.get(questionid[i]).getUserselect();
						System.out.println(selectmap.get(questionid[i]).getUserselect());
						System.out.println("************************************");
						if(selectmap.get(questionid[i]).getUserselect().indexOf("A")!=-1){
							secA[i]=true;
						}
						if(selectmap.get(questionid[i]).getUserselect().indexOf("B")!=-1){
							secB[i]=true;
							System.out.println("************************************"+i);
						}
						if(selectmap.get(questionid[i]).getUserselect().indexOf("C")!=-1){
							secC[i]=true;
						}
						if(selectmap.get(questionid[i]).getUserselect().indexOf("D")!=-1){
							secD[i]=true;
						}
					}
				}
			 
				 // Marks the options of the question now on page 0, using the rule shared with
				 // updo and nextdo: blue right for a chosen correct letter, red error for a chosen
				 // wrong one.
				 if(secA[questionIndex]|secB[questionIndex]|secC[questionIndex]|secD[questionIndex]){
					 if(secA[questionIndex]){
							if(answer[questionIndex].indexOf("A")!=-1){
							recordmultiplyimageA.setImageResource(R.drawable.right);
							recordmultiplytextA.setTextColor(Color.BLUE);
							}
							else{
								recordmultiplyimageA.setImageResource(R.drawable.error);
								recordmultiplytextA.setTextColor(Color.RED);
							}
						}
					 if(secB[questionIndex]){
							if(answer[questionIndex].indexOf("B")!=-1){
								recordmultiplyimageB.setImageResource(R.drawable.right);
								recordmultiplytextB.setTextColor(Color.BLUE);
							}
							else{
								recordmultiplyimageB.setImageResource(R.drawable.error);
								recordmultiplytextB.setTextColor(Color.RED);
							}
						}
					 if(secC[questionIndex]){
							if(answer[questionIndex].indexOf("C")!=-1){
								recordmultiplyimageC.setImageResource(R.drawable.right);
								recordmultiplytextC.setTextColor(Color.BLUE);
							}
							else{
								recordmultiplyimageC.setImageResource(R.drawable.error);
								recordmultiplytextC.setTextColor(Color.RED);
							}
						}
					 if(secD[questionIndex]){
							if(answer[questionIndex].indexOf("D")!=-1){
								recordmultiplyimageD.setImageResource(R.drawable.right);
								recordmultiplytextD.setTextColor(Color.BLUE);
							}
							else{
								recordmultiplyimageD.setImageResource(R.drawable.error);
								recordmultiplytextD.setTextColor(Color.RED);
							}
						}
					 }

			// Set only after every array and flag is ready, so navigation cannot reach a null
			// array; the dialog is cancelled after that.
			isgetjson=true;
			loadingDialog.cancel();
			super.handleMessage(msg);
		}
	};
}
