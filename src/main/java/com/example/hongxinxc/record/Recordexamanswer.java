/*
 * Shows a recorded exam's questions one at a time with their reference answers, using two
 * ViewFlipper pages that take turns as the user moves. onCreate posts a message so that
 * loadHandler fills the per-question arrays from RecordJsonExam after the views are bound. updo
 * and nextdo then move questionIndex, refill whichever page is hidden and flip to it, with swap
 * recording which page holds the current question. Collect taps send their request on a worker
 * thread and hand the reply to addcollect or delcollect on the main thread, which update favorid.
 * Before leaving for the answer card or the end of the exam, each question without a stored
 * selection gets an empty entry in RecordUserselectmap.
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
import com.example.hongxinxc.exam.Examexit;
import com.example.hongxinxc.jsonString;
import com.example.hongxinxc.mydialog;
import com.example.hongxinxc.net.ConnHttp;
import com.example.hongxinxc.net.Urlpath;
import com.example.hongxinxcyhkst.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Recordexamanswer extends Activity {

	/**
	 * sendre is the reply read by sendhandler; collectre holds the latest collect or uncollect
	 * reply, written on a worker thread and parsed by addcollect or delcollect.
	 */
	String sendre,collectre,temp;
	/**
	 * Both arrays are sized to the question count in loadHandler; userselect is handed to
	 * RecordIsselect.wd before this screen is left.
	 */
	boolean[] isselect,userselect;
	/**
	 * Parallel arrays under the keys "ti", "answer", "questionid", "favorid" and
	 * "questiondescribe"; one index addresses the same question in every array.
	 */
	Map<String, String[]> map = new HashMap<String, String[]>();
	/**
	 * Stored selections keyed by question id; onCreate replaces this empty map with the one from
	 * RecordUserselectmap.get().
	 */
	Map<String, RecordUserSelect> selectmap=new HashMap<String, RecordUserSelect>();
	View view1,view2;
	LinearLayout lay;
	EditText recordansweredit,recordansweredit1;
	ImageView examanswerupexam, examanswernextexam, examanswerimageA,
			examanswerimageA1, examanswerimageB, examanswerimageB1;
	TextView examanswerdaan, examanswerdaan1, examanswertextA, examanswertextA1,
			examanswertextB, examanswertextB1, examanswertextexam,
			examanswertextexam1;
	ImageButton examanswercollect, examanswerpadaan;
	ScrollView show1, show2;
	String[] answer;
	/**
	 * In favorid, "0" means the question is not collected; any other value is the id sent when the
	 * favourite is removed.
	 */
	String[] exam, questionid,favorid,questiondescribe;
	mydialog loadingDialog;
	int startIndex;
	/**
	 * Stays false until loadHandler has assigned the arrays; until then updo and nextdo do
	 * nothing, so an early swipe cannot index a null array.
	 */
	private boolean isgetjson=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recordexamanswer);
		Examexit.getInstance().addActivity(this);
		Recordcarddown.now=4;
		// Stays -1 when the intent carries no "n"; updo() later relies on that -1 to tell how this
		// screen was opened.
		startIndex = getIntent().getIntExtra("n", -1);
		questionIndex=startIndex;
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper1);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// From here on selectmap is the shared store, so entries added through RecordUserselectmap
		// are seen by examinitialise and examinitialise1.
		selectmap = RecordUserselectmap.get();
		View view = getLayoutInflater().inflate(R.layout.dialog1, null);
		loadingDialog = new mydialog(
				Recordexamanswer.this, width,
				width, view, R.style.dialog, null);
		loadingDialog.show();
		loadingDialog.setCanceledOnTouchOutside(false);
		// Posting the message instead of loading inline makes handleMessage run on a later pass of
		// the main loop, after find() below has bound the views it writes to.
		Message m = loadHandler.obtainMessage();
		loadHandler.sendMessage(m);
		find();

		// 返回
		ImageButton im=(ImageButton)findViewById(R.id.recordanswerback);
		im.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				RecordReExam.re();
				run=false;
				questionIndex=0;
				
				Examexit.getInstance().exit();
			}
		});
		
		
		// 查看答案
		examanswerpadaan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each unanswered question gets an empty selection so that the answer card finds
				// an entry for every question id.
				for(int i=0;i<exam.length;i++){
					if(!RecordUserselectmap.get().containsKey(questionid[i])){
						RecordUserSelect u=new RecordUserSelect(questionid[i], "");
						RecordUserselectmap.add(questionid[i], u);
					}
				}
				RecordIsselect.wd=userselect;
				Intent in = new Intent();
				in.setClass(Recordexamanswer.this, recordanswercard.class);
				startActivity(in);
			}
		});

		// 收藏
		examanswercollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Kept disabled until the worker thread ends, so one tap's request cannot overlap
				// another's and overwrite the shared collectre.
				examanswercollect.setClickable(false);
				// The question tapped, kept for the request and its reply even if the user moves on.
				final int k=questionIndex;
				if(favorid[questionIndex].equals("0")){
					// The icon changes before the reply arrives; addcollect puts it back if the
					// server refuses or the reply is not JSON.
					examanswercollect.setImageResource(R.drawable.iscollect);
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							collectre="";
							ConnHttp sendcollect=new ConnHttp(Urlpath.getSendcollecturlpath()+"&userid="+User.userid+"&questionid="+questionid[k]);
							collectre=sendcollect.sendcollect("");
							System.out.println("userid="+User.userid+"&questionid="+questionid[questionIndex]);
							System.out.println(collectre);
							Message m =addcollect.obtainMessage();
							// arg1 carries k, so the reply updates the favorid of the question
							// that was tapped even if the user has since moved on.
							m.arg1=k;
							addcollect.sendMessage(m);
							examanswercollect.setClickable(true);
							System.out.println("+++++++++++++++++++++++++++++++++");
						}
					}).start();
				}
				else{
					// The icon changes optimistically here too; delcollect restores the collected
					// icon when removal fails.
					examanswercollect.setImageResource(R.drawable.collect);
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							collectre="";
							ConnHttp sendcollect=new ConnHttp(Urlpath.getDelcollecturlpath()+"&userid="+User.userid+"&favorid="+favorid[k]);
							collectre=sendcollect.sendcollect("");
							Message m =delcollect.obtainMessage();
							m.arg1=k;
							delcollect.sendMessage(m);
							examanswercollect.setClickable(true);
							System.out.println("++++++++------------------------++++++++++++");
						}
					}).start();
				}
			}
		});
		
		// 上一题
		examanswerupexam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				updo();
			}
		});

		// 下一题
		examanswernextexam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				nextdo();
			}
		});
	}
	/**
	 * Reports a submit reply held in sendre: null or an info of "0" shows a failure toast and
	 * anything else shows success. The loading dialog is cancelled in every case, including a JSON
	 * error.
	 */
	Handler sendhandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
			if(sendre!=null){
				System.out.println(sendre.toString()+"*************************************************");
				JSONObject j=new JSONObject(sendre);
				System.out.println(j.toString()+"*************************************************");
				
				if(j.getString("info").equals("0")){
					Toast.makeText(Recordexamanswer.this, "提交失败，请重试！", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(), "提交成功！", Toast.LENGTH_SHORT).show();
					
				}
			}else{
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
	 * On info "1" it stores the favorid from the reply, so the next tap on that question sends the
	 * removal request; on any other info, or a reply that does not parse, the icon goes back to
	 * not collected.
	 */
	Handler addcollect = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			
				try {
					JSONObject j = new JSONObject(collectre);
					System.out.println(j.toString());
					j.getString("info");
					System.out.println(j.getString("info")+"00000000000000000000000000000000000000000");
					if (j.getString("info").equals("1")) {
						favorid[msg.arg1]=j.getString("favorid");
						Toast.makeText(getApplicationContext(), j.getString("tip"),
								Toast.LENGTH_SHORT).show();
					} else {
						examanswercollect.setImageResource(R.drawable.collect);
						Toast.makeText(getApplicationContext(), j.getString("tip"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					examanswercollect.setImageResource(R.drawable.collect);

					e.printStackTrace();
				}
			super.handleMessage(msg);
		}
	};
	/**
	 * On info "1" the question is marked uncollected with "0"; otherwise, or on a parse error, the
	 * collected icon is shown again.
	 */
	Handler delcollect = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			
				try {
					JSONObject j = new JSONObject(collectre);
					System.out.println(j.toString());
					j.getString("info");
					if (j.getString("info").equals("1")) {
						favorid[msg.arg1]="0";
						Toast.makeText(getApplicationContext(), "取消收藏",
								Toast.LENGTH_SHORT).show();
					} else {
						examanswercollect.setImageResource(R.drawable.iscollect);
						Toast.makeText(getApplicationContext(), "取消收藏失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					examanswercollect.setImageResource(R.drawable.iscollect);

					e.printStackTrace();
				}
			super.handleMessage(msg);
		}
	};
	/**
	 * Runs once, from onCreate. A start index of -1 becomes 0, so the first question is shown.
	 * Every per-question array is sized from "ti", so the other keys must hold at least that many
	 * entries.
	 */
	Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (questionIndex==-1) {
				questionIndex=0;
			}
			map = RecordJsonExam.jsonwd();
			exam = map.get("ti");
			answer = map.get("answer");
			questionid=map.get("questionid");
			userselect=new boolean[exam.length];
			favorid=map.get("favorid");
			select = new int[exam.length];
			isselect = new boolean[exam.length];
			questiondescribe=map.get("questiondescribe");
			// A stored selection is copied into select[] for the starting question only; the
			// others are refreshed as the user reaches them.
			if(selectmap.containsKey(questionid[questionIndex])){
				select[questionIndex]=selectmap.get(questionid[questionIndex]).getIntselect();
				switch (select[questionIndex]) {
				case 1:
					examanswerimageA.setImageResource(R.drawable.tempsec);
					break;
				case 2:
					examanswerimageB.setImageResource(R.drawable.tempsec);
					break;
				default:
					break;
				}
			}
			examanswertextexam.setText(exam[questionIndex]);
			examanswerdaan.setText("参考答案："+jsonString.myString(questiondescribe[questionIndex]));
			// The collect icon starts as the layout draws it and changes only when the question
			// already has a favourite id.
			if(!favorid[questionIndex].equals("0")){
				examanswercollect.setImageResource(R.drawable.iscollect);
			}
			// Set only after every array is assigned, which opens navigation in updo and nextdo.
			isgetjson=true;
			loadingDialog.cancel();
			super.handleMessage(msg);
		}
	};

	private int[] answerid;
	int select[];
	private String urlpath = "http://exam.example/index.php?exam-api-random-judge";
	/**
	 * swap is false while page 0 shows the current question and true while page 1 does; run is set
	 * to false when the screen is left.
	 */
	boolean swap = false, run = true;
	/** ViewFlipper控件 */
	ViewFlipper viewFlipper = null;
	/** 当前的索引值 */
	int questionIndex = 0;
	String e = "";
	String[] httpexam = new String[10];
	Color color = new Color();

	/**
	 * Binds the page 0 views and their page 1 twins, whose names end in 1.
	 */
	void find() {
		examanswerupexam = (ImageView) findViewById(R.id.recordanswerupexam);
		examanswernextexam = (ImageView) findViewById(R.id.recordanswernextexam);
		examanswerdaan = (TextView) findViewById(R.id.recordanswerdaan);
		examanswertextexam = (TextView) findViewById(R.id.recordanswertext);
		examanswercollect = (ImageButton) findViewById(R.id.recordanswercollect);
		examanswerpadaan = (ImageButton) findViewById(R.id.shorecordanswerdaan);
		recordansweredit=(EditText)findViewById(R.id.editTextrecordanswer);
		recordansweredit1=(EditText)findViewById(R.id.editTextrecordanswer1);
		examanswerdaan1 = (TextView) findViewById(R.id.recordanswerdaan1);
		examanswertextexam1 = (TextView) findViewById(R.id.recordanswertext1);
	}

	/** 清空按钮实现 */
	void examinitialise() {
		examanswerdaan.setText("参考答案："+jsonString.myString(questiondescribe[questionIndex]));
		examanswerdaan.setBackgroundResource(0);
		examanswercollect.setImageResource(R.drawable.collect);
		if(!favorid[questionIndex].equals("0")){
			examanswercollect.setImageResource(R.drawable.iscollect);
		}
		if(selectmap.containsKey(questionid[questionIndex])){
			select[questionIndex]=selectmap.get(questionid[questionIndex]).getIntselect();
		}
	}

	/**
	 * Page 1 counterpart of examinitialise, writing the views whose names end in 1.
	 */
	void examinitialise1() {
		
		
		examanswerdaan1.setText("参考答案："+jsonString.myString(questiondescribe[questionIndex]));
		examanswerdaan1.setBackgroundResource(0);
		examanswercollect.setImageResource(R.drawable.collect);
		if(!favorid[questionIndex].equals("0")){
			examanswercollect.setImageResource(R.drawable.iscollect);
		}
		if(selectmap.containsKey(questionid[questionIndex])){
			select[questionIndex]=selectmap.get(questionid[questionIndex]).getIntselect();
		}
	}

	float startX;
	
	/** 重写OnTouch，以用来左右框移动 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float x = event.getX();
			if (x > startX) {
				updo();
			} else if (x < startX) {
				nextdo();
			}
			break;
		}
		return super.onTouchEvent(event);
	}
	/** 向左滑动 */
	void right() {
		viewFlipper.setOutAnimation(Recordexamanswer.this, R.anim.gfhf);
		viewFlipper.setInAnimation(Recordexamanswer.this, R.anim.gdf);
		viewFlipper.showNext();
	}
	/** 向右滑动 */
	void left() {
		viewFlipper.setOutAnimation(Recordexamanswer.this, R.anim.kjh);
		viewFlipper.setInAnimation(Recordexamanswer.this, R.anim.lkj);
		viewFlipper.showPrevious();
	}
	/**
	 * Goes back one question, filling the hidden page before the flip. At index 0 it leaves
	 * instead. When no "n" was passed, it first fills empty selections and publishes userselect,
	 * then finishes. Otherwise it opens the judge screen if judgenumber is not "0", else the
	 * multiple-choice screen if multiplynumber is not "0", else the single-choice screen, each at
	 * its last question. For example, judgenumber "0" and multiplynumber "3" start
	 * Recordexammultiply with n = dx.length-1.
	 */
	void updo() {
		if(isgetjson){
		if (questionIndex != 0) // 执行ViewFlipper
		{
			questionIndex--;
			if (!swap) {
				examinitialise1();
				examanswertextexam1.setText(exam[questionIndex]);
				swap = true;
			} else {
				examinitialise();
				examanswertextexam.setText(exam[questionIndex]);
				swap = false;
			}
			right();
		} else {
			if(startIndex==-1){
				for(int i=0;i<exam.length;i++){
					if(!RecordUserselectmap.get().containsKey(questionid[i])){
						RecordUserSelect u=new RecordUserSelect(questionid[i], "");
						RecordUserselectmap.add(questionid[i], u);
					}
				}
				RecordIsselect.wd=userselect;
				finish();
				overridePendingTransition(R.anim.gfhf, R.anim.gdf);
				return;
			}
			Intent in = new Intent();
			if(RecordJsonExam.judgenumber.equals("0")){
				if(RecordJsonExam.multiplynumber.equals("0")){
					in.setClass(this, Recordexamsingle.class);
					in.putExtra("n", RecordIsselect.danxuan.length-1);
				}else{
					in.setClass(this, Recordexammultiply.class);
					in.putExtra("n", RecordIsselect.dx.length-1);
				}
			}else{
				in.setClass(this, Recordexamjudge.class);
				in.putExtra("n", RecordIsselect.pd.length-1);
			}
			
			startActivity(in);
			finish();
		}
		}
	}
	/**
	 * Goes forward one question, filling the hidden page before the flip. On the last question it
	 * only fills empty selections and shows a notice, staying where it is.
	 */
	void nextdo() {
		if(isgetjson){
			if (questionIndex < exam.length - 1) {
				questionIndex++;
				if (!swap) {
					examinitialise1();
					examanswertextexam1.setText(exam[questionIndex]);
					swap = true;
				} else {
					examinitialise();
					examanswertextexam.setText(exam[questionIndex]);
					swap = false;
				}
				// Same animations and direction as left(); with two pages either call flips to the
				// other page.
				viewFlipper.setInAnimation(Recordexamanswer.this, R.anim.lkj);
				viewFlipper.setOutAnimation(Recordexamanswer.this, R.anim.kjh);
				viewFlipper.showPrevious();
			} else {
				for(int i=0;i<exam.length;i++){
					if(!RecordUserselectmap.get().containsKey(questionid[i])){
						RecordUserSelect u=new RecordUserSelect(questionid[i], "");
						RecordUserselectmap.add(questionid[i], u);
					}
				}
				new AlertDialog.Builder(Recordexamanswer.this)
				.setMessage("已经是最后一题 !")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				}).show();
			}
		}
	}
	/** 响应按键keyDown */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key runs the same exit steps as the back button and returns false; other keys
		// get the default handling.
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 返回键
			RecordReExam.re();
			run = false;
			questionIndex=0;
			Examexit.getInstance().exit();
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}
	// 友盟统计模块-------------------------
	@Override
	protected void onResume() {
		// The value 10000 or the question shown means no jump was requested while this screen
		// was hidden.
		if(Recordcarddown.wd==10000||Recordcarddown.wd==questionIndex){
			Recordcarddown.wd=10000;
			Recordcarddown.now=4;
			super.onResume();
			MobclickAgent.onResume(this);
		}else{System.out.println(Recordcarddown.wd);System.out.println("----------------------------------------------");
			// Jumps to the index set while this screen was hidden. The page is set directly,
			// without an animation.
			questionIndex=Recordcarddown.wd;
			System.out.println("///////////////////////////////");
			// Parity chooses the page: even indexes go on page 0 and odd ones on page 1. For
			// example, wd 3 gives (3+2)%2 = 1, so page 1 is used and swap becomes true.
			if((questionIndex+2)%2==1){
				examinitialise1();
				examanswertextexam1.setText(exam[questionIndex]);
				swap=true;
				viewFlipper.setDisplayedChild(1);
				// Reset so that the next resume does not jump again.
				Recordcarddown.wd=10000;
			}
			else {
				examinitialise();
				examanswertextexam.setText(exam[questionIndex]);
				swap=false;
				viewFlipper.setDisplayedChild(0);
				Recordcarddown.wd=10000;
			}
			Recordcarddown.now=4;
			super.onResume();
			MobclickAgent.onResume(this);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
