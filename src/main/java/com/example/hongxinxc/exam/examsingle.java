/*
 * Runs the single-choice section of a timed exam. It either fetches a paper as JSON from the
 * server or, when the intent carries an "n" extra, re-reads what JsonExam already parsed.
 * Questions appear one at a time on the two alternating pages of a ViewFlipper. Each choice is
 * recorded in userselect, isselect and the shared Userselectmap, and hourhandle counts the clock
 * down once a second. Background threads do all network work (paper, per-question images, collect
 * and uncollect, submission) and pass results to UI-thread Handlers through fields such as
 * examText, collectre and sendre. At the last question the choices and remaining time go to the
 * next non-empty section or to submission, and static holders like carddown, time, Isselect and
 * TempImageMap carry progress between these screens.
 */
package com.example.hongxinxc.exam;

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
import com.example.hongxinxc.answercard;
import com.example.hongxinxc.doneexam;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class examsingle extends Activity {

    /**
     * Cleared only by the exit dialog. While false, the image-download loop stops after the
     * current question and getHttpBitmap returns null without opening a connection.
     */
    boolean exit=true;
    /**
     * Static, so the current question survives into the next instance of this screen; a fresh
     * paper and the exit dialog reset it to 0.
     */
    static int questionIndex=0;
	TextView sec, min;
	private int[] answerid;
	ImageView examsingleimageA,examsingleimageB,examsingleimageC,examsingleimageD,
	examsingleimageA1,examsingleimageB1,examsingleimageC1,examsingleimageD1,
	examsingletiimage,
	examsingleanswerimage,examsingleupexam,examsinglenextexam,examsinglexj,examsinglexj1,
	examsingletiimage1,examsingleanswerimage1,
	examsingleanswerimageA,examsingleanswerimageB,examsingleanswerimageC,examsingleanswerimageD,
	examsingleanswerimageA1,examsingleanswerimageB1,examsingleanswerimageC1,examsingleanswerimageD1;
	TextView examsingledaan,examsingletextexam,examsingletextA,examsingletextB,examsingletextC,examsingletextD;
	TextView examsingledaan1,examsingletextexam1,examsingletextA1,examsingletextB1,examsingletextC1,examsingletextD1;
	ImageButton examsinglecollect,examsingleshowcard;
    LinearLayout examsinglel1,examsinglel2;
	LinearLayout lay;
	/**
	 * The paper URL from the intent on a fresh start, otherwise empty. nextdo moves on to later
	 * sections only when this is not "0".
	 */
	String temp="";
	String[] exam,optionATexts,optionBTexts,optionCTexts,optionDTexts;
	String[] answer;
	/**
	 * Intent extra "type", null unless supplied. When it is non-null, reaching the last question
	 * opens no later section and offers no submission.
	 */
	String type=null;
	Map<Integer, String> usermap=new HashMap<Integer, String>();
	/**
	 * Parsed paper: each key ("ti", "A" to "D", "answer", "questionid", "favorid", the image flags
	 * and so on) maps to an array indexed by question. An "error" key makes loadHandler show
	 * errordialog instead.
	 */
	Map<String,String[]> map=new HashMap<String,String[]>();
	/**
	 * Image URLs keyed by question id plus a suffix: "T" for the question image, "D" for a single
	 * answer image, and "DA" to "DD" for per-option images.
	 */
	Map<String,String> srcmap=new HashMap<String,String>();
	/**
	 * The same keys mapped to downloaded, width-scaled bitmaps. A key not yet loaded gives null,
	 * which leaves the ImageView empty.
	 */
	Map<String,Bitmap> bitmapmap=new HashMap<String, Bitmap>();
	/**
	 * Set once loadHandler has filled the per-question arrays. updo and nextdo do nothing before
	 * that, since they index those arrays.
	 */
	private boolean isgetjson=false;
	/**
	 * false while page 0 (the views without the suffix 1) is on screen, true while page 1 is. Each
	 * step fills the hidden page, flips this flag and shows that page.
	 */
	boolean swap=false;
	/**
	 * Keeps the one-second tick thread alive; the exit dialog, time-up and onDestroy clear it.
	 */
	volatile boolean run =true;
	ViewFlipper viewFlipper;
	/**
	 * Per-question arrays taken from map. The flag arrays hold "1" when the matching image exists.
	 * favorid holds "0" for a question that is not collected, otherwise the server's favourite id,
	 * which the delete request sends.
	 */
	String[] daanhas,daanhasfour ,questionid,imagesrc,tihas,imagetisrc,questiondescribe,favorid;
	String examText="";
	 /**
	  * Static copy of the intent extra "n". -1, the default, fetches a fresh paper; any other
	  * value reuses the parsed paper and saved time. onResume skips its restore when this is
	  * 10000.
	  */
	 public static int nn=0;
	 /**
	  * Remaining time, starting at 119:59 on a fresh paper. hourhandle decrements it, and every
	  * hand-off to another screen copies it into time.min and time.sec.
	  */
	 int minutesLeft=119;
	 int secondsLeft=59;
	
	 /**
	  * Shown while a fresh paper loads and while submitting. It is cancelled by loadHandler,
	  * pointhandler or sendhandler.
	  */
	 mydialog loadingDialog;
	 boolean iscollect=false;
	 String[] httpexam=new String[10];
    /**
     * Per-question choice: 0 for none, 1 to 4 for A to D. loadHandler sizes it to the question
     * count, and it may be replaced by the array saved under "danxuanselect".
     */
    int[] userselect;
    /**
     * Per-question answered flag. loadHandler swaps the new array for Isselect.danxuan, and every
     * hand-off writes it back there.
     */
    boolean[] isselect;
    Color color =new Color();
    float startX;
    /**
     * On a fresh start this is replaced by the intent's URL, which also supplies the exam id.
     */
    private String urlpath="http://quiz-server.example/index.php?exam-api-random-single";
   /**
    * Reply to the submission request, written by the submit thread and read by sendhandler. null
    * makes sendhandler report failure.
    */
   String sendre;
   Bitmap loadedBitmap,loadedBitmap1;
   View view1,view2;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.examsingle);
		// Registers this screen so Examexit can close it together with the other exam screens when
		// the user quits.
		Examexit.getInstance().addActivity(this);
		find();
		carddown.now=1;
		Intent in=getIntent();
		// -1 when the extra is absent, which marks a fresh paper.
		nn=in.getIntExtra("n",-1);
		if (nn==-1) {
		type=in.getStringExtra("type");
        temp=in.getStringExtra("url");
        // The URL must contain "examid="; the text after its first occurrence (up to any second
        // one) becomes Tojson.examid. For example, "...&examid=12&x=1" gives "12&x=1". Without the
        // marker, index 1 does not exist and this throws.
        Tojson.examid=temp.split("examid=")[1];
        urlpath=temp;
        // A new paper starts at the first question of each section, with no answers kept.
        ReExam.re();
        questionIndex=0;
        exammultiply.n=0;
        examjudge.n=0;
		}
		else {
			// Non-empty marker, so loadHandler takes its success branch and re-reads JsonExam
			// instead of parsing a reply.
			this.examText="1";
			// Question chosen on an earlier screen, read before carddown.re() below runs.
			questionIndex= carddown.danxuan;
			this.minutesLeft=time.min;
			this.secondsLeft=time.sec;
		}
		viewFlipper=(ViewFlipper) findViewById(R.id.viewFlipper1);
		 View view = examsingle.this.getLayoutInflater().inflate(R.layout.dialog1,  
		          null); 
		 DisplayMetrics dm = new DisplayMetrics();  
		    getWindowManager().getDefaultDisplay().getMetrics(dm);   
		 // Screen width, used for both sides of the square loading dialog.
		 int width = dm.widthPixels; 
		carddown.re();
		if (nn==-1) {
			loadingDialog=new mydialog(examsingle.this, width,width, view, R.style.dialog, null);
	        loadingDialog.show();
	        loadingDialog.setCanceledOnTouchOutside(false);
	        new Thread(new Runnable() {
			@Override
			public void run() {
				ConnHttp getexam=new ConnHttp(urlpath);
		        // Runs off the UI thread; what the reply holds decides which handler runs next.
		        examText=getexam.getexamconn();//获取JSON
		        try {
					// info "0" sends the reply to pointhandler, which shows its tip and closes the
					// screen. Any other info goes to loadHandler for parsing.
					if (new JSONObject(examText).getString("info").equals("0")) {
						Message m=pointhandler.obtainMessage();
						pointhandler.sendMessage(m);
						
					}
					else {
					   Message m=loadHandler.obtainMessage();//只要获取到json就执行loadhandler
				       loadHandler.sendMessage(m);  
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// An empty or non-JSON reply takes loadHandler's network-failure branch.
					examText="";
					loadHandler.sendMessage(loadHandler.obtainMessage());
				}
		        
			}
		}).start();
		}
		else {
			// Made here too, for the submit and time-up dialogs; it is shown only when submitting.
			loadingDialog=new mydialog(examsingle.this, width,width, view, R.style.dialog, null);
			Message m=loadHandler.obtainMessage();
			loadHandler.sendMessage(m);
		}
        
        // Both pages start with these views hidden; examinitialise and examinitialise1 hide them
        // again on every repaint.
        examsinglexj.setVisibility(View.GONE);
        examsinglexj1.setVisibility(View.GONE);
        
         ImageButton im=(ImageButton) findViewById(R.id.examsingleback);
         im.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View arg0) {
 				showexitdialog();
 			}
 		});
	
		LinearLayout LA=(LinearLayout) findViewById(R.id.examsingleA);
		LinearLayout LB=(LinearLayout) findViewById(R.id.examsingleB);
		LinearLayout LC=(LinearLayout) findViewById(R.id.examsingleC);
		LinearLayout LD=(LinearLayout) findViewById(R.id.examsingleD);
		LinearLayout A1=(LinearLayout) findViewById(R.id.examsingleA1);
		LinearLayout B1=(LinearLayout) findViewById(R.id.examsingleB1);
		LinearLayout C1=(LinearLayout) findViewById(R.id.examsingleC1);
		LinearLayout D1=(LinearLayout) findViewById(R.id.examsingleD1);
		// Option rows of page 0. Each tap records the choice three ways: isselect and userselect
		// by index, and Userselectmap by question id as a letter.
		LA.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isselect[questionIndex]=true;
				userselect[questionIndex]=1;
				usermap.put(questionIndex, questionid[questionIndex]);
				UserSelect myselect=new UserSelect();
				myselect.setId(questionid[questionIndex]);
				myselect.setUserselect("A");	
				Userselectmap.add(questionid[questionIndex],myselect);
				// Repaints all four options plain and then re-marks the choice just stored, so
				// only one option shows as selected.
				examinitialise();
				examsingleimageA.setImageResource(R.drawable.tempsec);
			}
		});
		LB.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isselect[questionIndex]=true;
				userselect[questionIndex]=2;
				UserSelect myselect=new UserSelect();
				myselect.setId(questionid[questionIndex]);
				myselect.setUserselect("B");
				Userselectmap.add(questionid[questionIndex],myselect);
				examinitialise();
				examsingleimageB.setImageResource(R.drawable.tempsec);
			}
		});
		LC.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isselect[questionIndex]=true;
				userselect[questionIndex]=3;
				UserSelect myselect=new UserSelect();
				myselect.setId(questionid[questionIndex]);
				myselect.setUserselect("C");
				Userselectmap.add(questionid[questionIndex],myselect);
				examinitialise();
				examsingleimageC.setImageResource(R.drawable.tempsec);
			}
		});
		LD.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				isselect[questionIndex]=true;
				userselect[questionIndex]=4;
				UserSelect myselect=new UserSelect();
				myselect.setId(questionid[questionIndex]);
				myselect.setUserselect("D");
				Userselectmap.add(questionid[questionIndex],myselect);
				examinitialise();
				examsingleimageD.setImageResource(R.drawable.tempsec);
			}
		});
		// Same handling for page 1's rows, so taps work on whichever page is showing.
		A1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isselect[questionIndex]=true;
				
				userselect[questionIndex]=1;
				UserSelect myselect=new UserSelect();
				myselect.setId(questionid[questionIndex]);
				myselect.setUserselect("A");
				Userselectmap.add(questionid[questionIndex],myselect);
				examinitialise1();
				examsingleimageA1.setImageResource(R.drawable.tempsec);
			}
		});
		B1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isselect[questionIndex]=true;
				userselect[questionIndex]=2;
				UserSelect myselect=new UserSelect();
				myselect.setId(questionid[questionIndex]);
				myselect.setUserselect("B");
				Userselectmap.add(questionid[questionIndex],myselect);
				examinitialise1();
				examsingleimageB1.setImageResource(R.drawable.tempsec);
			}
		});
		C1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isselect[questionIndex]=true;
				userselect[questionIndex]=3;
				UserSelect myselect=new UserSelect();
				myselect.setId(questionid[questionIndex]);
				myselect.setUserselect("C");
				Userselectmap.add(questionid[questionIndex],myselect);
				examinitialise1();
				examsingleimageC1.setImageResource(R.drawable.tempsec);
			}
		});
		D1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isselect[questionIndex]=true;
				userselect[questionIndex]=4;
				UserSelect myselect=new UserSelect();
				myselect.setId(questionid[questionIndex]);
				myselect.setUserselect("D");
				Userselectmap.add(questionid[questionIndex],myselect);
				examinitialise1();
				examsingleimageD1.setImageResource(R.drawable.tempsec);
			}
		});
		// Gives every unanswered question an empty-letter entry so each id is present, saves the
		// choice array, flags and clock for the answer card, then opens it.
		examsingleshowcard.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
		        
				for (int i = 0; i < exam.length; i++) {
					if (!Userselectmap.get().containsKey(questionid[i])) {
						UserSelect u=new UserSelect(questionid[i], "");
						Userselectmap.add(questionid[i], u);
					}
				}
				UserSelect u=new UserSelect();
				u.setDanxuanselect(userselect);
				Userselectmap.add("danxuanselect",u);
				System.out.println("放进去了*********************************");
				Isselect.danxuan=isselect;
				time.min=minutesLeft;
				time.sec=secondsLeft;
				Intent in=new Intent();
				in.setClass(examsingle.this, answercard.class);
				startActivity(in);
			}
		}); 
		examsinglecollect.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Disabled until the request thread finishes, so a second tap cannot start a
				// parallel request for the same question.
				examsinglecollect.setClickable(false);
				// The question on screen at the tap; the reply is stored for it (arg1).
				final int at=questionIndex;
				// favorid "0" means not yet collected, so the tap adds; otherwise it deletes by
				// the stored favourite id. The icon changes at once, and the handler changes it
				// back if the server refuses.
				if (favorid[questionIndex].equals("0")) {
					examsinglecollect.setImageResource(R.drawable.iscollect);
					   new Thread(new Runnable() {
						
						@Override
						public void run() {
							// Shared with the delete path and with both handlers, which read it
							// after the message arrives.
							collectre="";
							ConnHttp sendcollect=new ConnHttp(Urlpath.getSendcollecturlpath()+"&userid="+User.userid+"&questionid="+
						questionid[at]);
							collectre=sendcollect.sendcollect("");
							System.out.println("userid="+User.userid+"&questionid="+
						questionid[questionIndex]);
							System.out.println(collectre);
							iscollect=true;
							Message m=addcollect.obtainMessage();
							m.arg1=at;
							examsinglecollect.setClickable(true);
							addcollect.sendMessage(m);
							System.out.println("+++++++++++++++++++++++++++++++++");
						}
					}).start();
				}
				else {
					examsinglecollect.setImageResource(R.drawable.collect);
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							collectre="";
							ConnHttp sendcollect=new ConnHttp(Urlpath.getDelcollecturlpath()+"&userid="+User.userid+"&favorid="+
                      favorid[at]);
							collectre=sendcollect.sendcollect("");
							Message m=delcollect.obtainMessage();
							m.arg1=at;
							examsinglecollect.setClickable(true);
							delcollect.sendMessage(m);
							System.out.println("++++++++------------------------++++++++++++");
						}
					}).start();
				
				}
				
			}
		});
		
		
		examsingleupexam.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				updo();
			}
		});
		examsinglenextexam.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				nextdo();	
			}
		});
		// Navigation, the answer card and collect stay off until loadHandler has filled the arrays
		// their listeners index.
		examsingleupexam.setClickable(false);
		examsingleshowcard.setClickable(false);
		examsinglenextexam.setClickable(false);
		examsinglecollect.setClickable(false);
	}
	/**
	 * Raw reply of the latest collect or uncollect request.
	 */
	String collectre;
	/**
	 * Runs on the UI thread after an add request. info "1" stores the returned favourite id for
	 * the question shown at the tap (msg.arg1) and raises User.single by one, e.g. "3" to "4"; any
	 * other info restores the plain icon. A reply that is not JSON is only logged.
	 */
	Handler addcollect=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				JSONObject j=new JSONObject(collectre);
				System.out.println(j.toString());
				j.getString("info");
				System.out.println(j.getString("info")+"00000000000000000000000000000000000000000");
				if (j.getString("info").equals("1")) {
				favorid[msg.arg1]=j.getString("favorid");
				User.single=(Integer.parseInt(User.single)+1)+"";//用户单选收藏数加1
				Toast.makeText(examsingle.this.getApplicationContext(), j.getString("tip"),Toast.LENGTH_SHORT).show();
				}
				else {
					iscollect=false;
					examsinglecollect.setImageResource(R.drawable.collect);
					Toast.makeText(examsingle.this.getApplicationContext(), j.getString("tip"),Toast.LENGTH_SHORT).show();							
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Counterpart for removal. info "1" resets favorid for the question to "0" and lowers
	 * User.single by one; otherwise the collected icon comes back. A reply that is not JSON is
	 * only logged.
	 */
	Handler delcollect=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				JSONObject j=new JSONObject(collectre);
				System.out.println(j.toString());
				j.getString("info");
				if (j.getString("info").equals("1")) {
					favorid[msg.arg1]="0";
					User.single=(Integer.parseInt(User.single)-1)+""; //减少用户的收藏
					Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_SHORT).show();
				}
				else {
					iscollect=true;
					examsinglecollect.setImageResource(R.drawable.iscollect);
					Toast.makeText(getApplicationContext(), "取消收藏失败",Toast.LENGTH_SHORT).show();		
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		super.handleMessage(msg);
	
		}
	};
	/**
	 * Called once the image loop ends. It publishes the cache for later instances and fills only
	 * the current question, on the unsuffixed page (a page filled by a later step reads the cache).
	 */
	Handler imagehandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			TempImageMap.setmap(bitmapmap);
			examsingletiimage.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"T"));
			if (daanhas[questionIndex].equals("1")&&daanhasfour[questionIndex].equals("1")) {
				examsingleanswerimageA.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DA"));
				examsingleanswerimageB.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DB"));
				examsingleanswerimageC.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DC"));
				examsingleanswerimageD.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DD"));
			}
			else {
				examsingleanswerimage.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"D"));
			}
			super.handleMessage(msg);
		}
	};
	
	Handler loadHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			// With the non-short-circuit |, the test amounts to examText being non-empty, since
			// "1" is itself non-empty.
			if (!examText.equals("")|examText.equals("1")) {
			    if (nn==-1) {
			    	// Fresh paper: reset the answered flags, parse the reply, and keep the image
			    	// URLs for the download loop below.
			    	Isselect.re();
			    	new JsonExam(examText);
			    	map=JsonExam.jsonsingle();
			    	srcmap=JsonExam.getsrcmap();
				} 
			    else {
			    	// Resumed: reuse JsonExam's parsed data and the bitmaps an earlier
			    	// imagehandler published to TempImageMap.
			    	map=JsonExam.jsonsingle();
			    	bitmapmap=TempImageMap.getmap();
			    	System.out.println(map.toString());
				}
				if (map.containsKey("error")) {
					errordialog();
				}
				else {
					exam=map.get("ti");
					optionATexts=map.get("A");
					optionBTexts=map.get("B");
					optionCTexts=map.get("C");
					optionDTexts=map.get("D");
					favorid=map.get("favorid");
					// Sized by the option-A array, so every per-question array is taken to have
					// that length.
					userselect=new int[optionATexts.length];
				    isselect=new boolean[optionATexts.length];
					isgetjson=true;
					daanhas=map.get("daanhas");
					tihas=map.get("tihas");
					daanhasfour=map.get("daanhasfour");
					answer = map.get("answer");
					questionid = map.get("questionid");
					imagesrc=map.get("src");
					imagetisrc=map.get("tiimage");
					questiondescribe=map.get("questiondescribe");
					System.out.println(questionIndex+"************************************************************************");
					// Page 0 gets the current question; page 1 is filled only when the user steps
					// to another question.
					examsingletextexam.setText(exam[questionIndex]);
					examsingletextA.setText(optionATexts[questionIndex]);
					examsingletextB.setText(optionBTexts[questionIndex]);
					examsingletextC.setText(optionCTexts[questionIndex]);
					examsingletextD.setText(optionDTexts[questionIndex]);
					
					examsingleupexam.setClickable(true);
					examsingleshowcard.setClickable(true);
					examsinglenextexam.setClickable(true);
					examsinglecollect.setClickable(true);
					// Replaces the array just made with the shared flags, so answered marks
					// survive trips between screens.
					isselect=Isselect.danxuan;
					if (Userselectmap.get().containsKey("danxuanselect")) {
					userselect=((UserSelect) Userselectmap.get().get("danxuanselect")).getDanxuanselect();
					System.out.println("获取到了*********************************");
					}
					// Marks the recorded choice on page 0, e.g. 3 marks option C; 0 marks nothing.
					switch (userselect[questionIndex]) {
					case 1:
						examsingleimageA.setImageResource(R.drawable.tempsec);
						break;
					case 2:
						examsingleimageB.setImageResource(R.drawable.tempsec);
								break;
					case 3:
						examsingleimageC.setImageResource(R.drawable.tempsec);
								break;
					case 4:
						examsingleimageD.setImageResource(R.drawable.tempsec);
							break;
					default:
						break;
					}
					if (!favorid[questionIndex].equals("0")) {
						examsinglecollect.setImageResource(R.drawable.iscollect);
					}
					// The loading dialog is shown only on a fresh start.
					if (nn==-1) {
						loadingDialog.cancel();
					}
					// Only a fresh paper downloads images; a resumed one already has them from
					// TempImageMap.
					if (nn==-1) {
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								// Downloads each question's images in order, one blocking request
								// at a time. Pages filled later show whatever has arrived by then,
								// and the current question's images appear when the loop ends.
								for (int i = 0; i < optionATexts.length; i++) {
								if(tihas[i].equals("1")){
									bitmapmap.put(questionid[i]+"T", setbm(getHttpBitmap(srcmap.get(questionid[i]+"T"))));							
								}
								if (daanhas[i].equals("1")&&daanhasfour[i].equals("1")) {
								
									bitmapmap.put(questionid[i]+"DA", setbm(getHttpBitmap(srcmap.get(questionid[i]+"DA"))));								
									bitmapmap.put(questionid[i]+"DB", setbm(getHttpBitmap(srcmap.get(questionid[i]+"DB"))));			
									bitmapmap.put(questionid[i]+"DC", setbm(getHttpBitmap(srcmap.get(questionid[i]+"DC"))));			
									bitmapmap.put(questionid[i]+"DD", setbm(getHttpBitmap(srcmap.get(questionid[i]+"DD"))));			
								}
								else if (daanhas[i].equals("1")) {
									System.out.println(srcmap.get(questionid[i]+"D")+"+++++333333+++++++++++++++++"+questionid[i]);
					                bitmapmap.put(questionid[i]+"D", setbm(getHttpBitmap(srcmap.get(questionid[i]+"D"))));
								}
								// Checked after each question, so quitting through the exit dialog
								// stops the loop within one question's downloads.
								if (!exit) {
									break;
								}
							}
							 Message m=imagehandler.obtainMessage();
							 imagehandler.sendMessage(m);
								
							}
						}).start();
					}
					else {
						Message m=imagehandler.obtainMessage();
						 imagehandler.sendMessage(m);
					}
					// Started on each successful load. It posts one tick per second while run is
					// set; because the flag is read before sleeping, one more tick can arrive
					// after run is cleared.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							while (run) {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								Message m=hourhandle.obtainMessage();
								hourhandle.sendMessage(m);
							}
							
						}
					}).start();
					
					
					}
			}
			else {
				// Only a fresh start can arrive here with an empty reply: it reports the network
				// failure and closes the screen.
				if (nn==-1) {
					loadingDialog.cancel();
					Toast.makeText(getApplicationContext(), "网络连接失败",Toast.LENGTH_SHORT).show();
					finish();
				}
			}
			super.handleMessage(msg);
		}

	};
	
	/**
	 * Handles a paper reply with info "0": cancels the loading dialog and shows the reply's "tip"
	 * in a dialog whose button closes the screen.
	 */
	Handler pointhandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			loadingDialog.cancel();
			try {
				JSONObject j=new JSONObject(examText);
				new AlertDialog.Builder(examsingle.this)
				.setTitle("提示！")
				.setMessage(j.getString("tip"))
				.setPositiveButton ("确定" ,new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1){
					finish();									
				}
			})
			.show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	};
	
	// 倒计时
	Handler hourhandle = new Handler() {

		// Seconds count 58 down to 1 and then wrap to 59 with a minute taken off, so 0 is never
		// shown. From 0:01 the next tick shows -1 and 59, and the tick after that ends the clock.
		public void handleMessage(Message msg) {
			if (minutesLeft>=0) {
			secondsLeft--;			
			if(secondsLeft==0){
				secondsLeft=59;
				minutesLeft--;}
			min.setText(Integer.toString(minutesLeft));
			sec.setText(Integer.toString(secondsLeft));
			}
			else if (run) {run=false;donedialog();}
			super.handleMessage(msg);
			
	}
	};
	
	void find() {
		
		// Binds both pages' views. Names without the suffix 1 belong to page 0 and names ending in
		// 1 to page 1, matching the children onResume selects.
		min = (TextView) findViewById(R.id.examsinglemin);
		sec = (TextView) findViewById(R.id.examsinglesec);
		examsingleupexam=(ImageView) findViewById(R.id.examsingleupexam);
		examsinglenextexam=(ImageView) findViewById(R.id.examsinglenextexam);
		examsinglel1=(LinearLayout) findViewById(R.id.examsinglel1);
		examsinglel2=(LinearLayout) findViewById(R.id.examsinglel2);
		examsingleimageA=(ImageView) findViewById(R.id.examsingleimageA);
		examsingleimageB=(ImageView) findViewById(R.id.examsingleimageB);
		examsingleimageC=(ImageView) findViewById(R.id.examsingleimageC);
		examsingleimageD=(ImageView) findViewById(R.id.examsingleimageD);
		examsingledaan=(TextView) findViewById(R.id.examsingledaan);
		examsingletextexam=(TextView) findViewById(R.id.examsingleexam1);
		examsingletextA=(TextView) findViewById(R.id.examsingletextA);
		examsingletextB=(TextView) findViewById(R.id.examsingletextB);
		examsingletextC=(TextView) findViewById(R.id.examsingletextC);
		examsingletextD=(TextView) findViewById(R.id.examsingletextD);
		
		
		examsinglecollect=(ImageButton) findViewById(R.id.examsinglecollect);
		examsingleshowcard=(ImageButton)findViewById(R.id.examsingleshowcard);
		
		examsinglexj=(ImageView) findViewById(R.id.examsinglexj);
		examsinglexj1=(ImageView) findViewById(R.id.examsinglexj1);
		examsingletiimage=(ImageView) findViewById(R.id.examsingletiimage);
		examsingleanswerimage=(ImageView) findViewById(R.id.examsingleanswerimage);
		
		examsingleanswerimageA=(ImageView) findViewById(R.id.examsingleanswerimageA);
		examsingleanswerimageB=(ImageView) findViewById(R.id.examsingleanswerimageB);
		examsingleanswerimageC=(ImageView) findViewById(R.id.examsingleanswerimageC);		
		examsingleanswerimageD=(ImageView) findViewById(R.id.examsingleanswerimageD);
		
		examsingleimageA1=(ImageView) findViewById(R.id.examsingleimageA1);
		examsingleimageB1=(ImageView) findViewById(R.id.examsingleimageB1);
		examsingleimageC1=(ImageView) findViewById(R.id.examsingleimageC1);
		examsingleimageD1=(ImageView) findViewById(R.id.examsingleimageD1);
		examsingledaan1=(TextView) findViewById(R.id.examsingledaan1);
		examsingletextexam1=(TextView) findViewById(R.id.examsingleexam2);
		examsingletextA1=(TextView) findViewById(R.id.examsingletextA1);
		examsingletextB1=(TextView) findViewById(R.id.examsingletextB1);
		examsingletextC1=(TextView) findViewById(R.id.examsingletextC1);
		examsingletextD1=(TextView) findViewById(R.id.examsingletextD1);
		
		examsingletiimage1=(ImageView) findViewById(R.id.examsingletiimage1);
		examsingleanswerimage1=(ImageView) findViewById(R.id.examsingleanswerimage1);
		
		examsingleanswerimageA1=(ImageView) findViewById(R.id.examsingleanswerimageA1);
		examsingleanswerimageB1=(ImageView) findViewById(R.id.examsingleanswerimageB1);
		examsingleanswerimageC1=(ImageView) findViewById(R.id.examsingleanswerimageC1);		
		examsingleanswerimageD1=(ImageView) findViewById(R.id.examsingleanswerimageD1);
	}
	
	/**
	 * 选项初始化
	 */
	void examinitialise() {
		
		// Resets page 0 for the question at questionIndex: plain option marks and black text,
		// cleared answer label, the xj view hidden, the collect icon taken from favorid, then the
		// recorded choice re-marked. Needs favorid and userselect, so it only works after
		// loadHandler has run.
		examsinglecollect.setBackgroundResource(0);
		examsingleimageA.setImageResource(R.drawable.daan);
		examsingleimageB.setImageResource(R.drawable.daan);
		examsingletextA.setTextColor(color.BLACK);
		examsingletextB.setTextColor(color.BLACK);
		examsingleimageC.setImageResource(R.drawable.daan);
		examsingleimageD.setImageResource(R.drawable.daan);
		examsingletextC.setTextColor(color.BLACK);
		examsingletextD.setTextColor(color.BLACK);
		examsingledaan.setText("");
		examsingledaan.setBackgroundResource(0);
		examsinglexj.setVisibility(View.GONE);
		examsinglecollect.setImageResource(R.drawable.collect);
		System.out.println(favorid[questionIndex]);
		if (!favorid[questionIndex].equals("0")) {
			examsinglecollect.setImageResource(R.drawable.iscollect);
		}
		switch (userselect[questionIndex]) {
		case 1:
			examsingleimageA.setImageResource(R.drawable.tempsec);
			break;
		case 2:
			examsingleimageB.setImageResource(R.drawable.tempsec);
			break;
		case 3:
			examsingleimageC.setImageResource(R.drawable.tempsec);
			break;
		case 4:
			examsingleimageD.setImageResource(R.drawable.tempsec);
			break;
		default:
			break;
		}	
			
	}
	
	void examinitialise1() {
		// Same reset as examinitialise, applied to page 1's views.
		examsinglecollect.setBackgroundResource(0);
		examsingleimageA1.setImageResource(R.drawable.daan);
		examsingleimageB1.setImageResource(R.drawable.daan);
		examsingleimageC1.setImageResource(R.drawable.daan);
		examsingleimageD1.setImageResource(R.drawable.daan);	
		examsingletextA1.setTextColor(color.BLACK);
		examsingletextB1.setTextColor(color.BLACK);
		examsingletextC1.setTextColor(color.BLACK);
		examsingletextD1.setTextColor(color.BLACK);
		examsingledaan1.setText("");
		examsingledaan1.setBackgroundResource(0);
		examsinglexj1.setVisibility(View.GONE);
		examsinglecollect.setImageResource(R.drawable.collect);
		System.out.println(favorid[questionIndex]);
		if (!favorid[questionIndex].equals("0")) {
			examsinglecollect.setImageResource(R.drawable.iscollect);
		}
		switch (userselect[questionIndex]) {
		case 1:
			examsingleimageA1.setImageResource(R.drawable.tempsec);
			break;
		case 2:
			examsingleimageB1.setImageResource(R.drawable.tempsec);
			break;
		case 3:
			examsingleimageC1.setImageResource(R.drawable.tempsec);
		break;
		case 4:
			examsingleimageD1.setImageResource(R.drawable.tempsec);
		break;
		default:
			break;
		}
		
	}
	//滑动
	   @Override
       public boolean onTouchEvent(MotionEvent event) {
          // Only touches no child view consumed reach here. A release to the right of the press
          // goes back one question and a release to the left goes forward; the same x does
          // nothing.
          switch (event.getAction()) {  
          case MotionEvent.ACTION_DOWN:  
                startX=event.getX();
                break;  
          case MotionEvent.ACTION_UP:  
        	  if (event.getX()>startX) {
        		  updo();
			}
        	  else if (event.getX()<startX) {
        		  nextdo();
			}
                break;
          default:
		       break;
		}		  
          return super.onTouchEvent(event);  
       }
   /**
    * 向右滑动的动画
    */
   void right() {
		// With two children, showNext wraps round to the other page, so this shows the page updo
		// just filled.
		viewFlipper.setOutAnimation(this, R.anim.gfhf);   
		viewFlipper.setInAnimation(this, R.anim.gdf);   
		viewFlipper.showNext();
		
	
   }
   /**
    * 向左滑动的动画
    */
void left() {
	// showPrevious also wraps, so with two pages it likewise shows the other page.
	viewFlipper.setOutAnimation(this, R.anim.kjh);   
	viewFlipper.setInAnimation(this, R.anim.lkj);   
	viewFlipper.showPrevious();

}
void updo() {
	// Does nothing before the paper loads or at question 0. Otherwise it steps back, fills
	// whichever page is hidden, flips swap and animates to that page.
	if (isgetjson) {
		if (questionIndex !=0 ) {
			questionIndex--;
			// swap false means page 0 is visible, so page 1 is filled and will be shown.
			if (!swap) {
			    examinitialise1();	
			    // Clears images left from the question this page showed before, so a question
			    // without images shows none.
			    examsingletiimage1.setImageBitmap(null);
	    	    examsingleanswerimage1.setImageBitmap(null);
	    	    examsingleanswerimageA1.setImageBitmap(null);
			    examsingleanswerimageB1.setImageBitmap(null);
			    examsingleanswerimageC1.setImageBitmap(null);
	    	    examsingleanswerimageD1.setImageBitmap(null);
		        examsingletextexam1.setText(exam[questionIndex]);
		    	examsingletextA1.setText(optionATexts[questionIndex]);
		    	examsingletextB1.setText(optionBTexts[questionIndex]);
		    	examsingletextC1.setText(optionCTexts[questionIndex]);
		    	examsingletextD1.setText(optionDTexts[questionIndex]);
			// Images come from bitmapmap; if the download loop has not reached this question yet,
			// get returns null and the view stays empty.
			if (tihas[questionIndex].equals("1")) {
			   examsingletiimage1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"T"));
		    }
	      	if (daanhas[questionIndex].equals("1")&&daanhasfour[questionIndex].equals("1")) {
		        examsingleanswerimageA1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DA"));
		        examsingleanswerimageB1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DB"));
		        examsingleanswerimageC1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DC"));
		        examsingleanswerimageD1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DD"));
	    	}
			else{
			   examsingleanswerimage1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"D"));
		    }
	    	swap=true;
				}
			else {
				examinitialise();
			    examsingletiimage.setImageBitmap(null);
	    	    examsingleanswerimage.setImageBitmap(null);
	    	    examsingleanswerimageA.setImageBitmap(null);
			    examsingleanswerimageB.setImageBitmap(null);
			    examsingleanswerimageC.setImageBitmap(null);
	    	    examsingleanswerimageD.setImageBitmap(null);
			    examsingletextexam.setText(exam[questionIndex]);
		    	examsingletextA.setText(optionATexts[questionIndex]);
		    	examsingletextB.setText(optionBTexts[questionIndex]);
		    	examsingletextC.setText(optionCTexts[questionIndex]);
		    	examsingletextD.setText(optionDTexts[questionIndex]);
			if (tihas[questionIndex].equals("1")) {
			   examsingletiimage.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"T"));
		    }
	    	if (daanhas[questionIndex].equals("1")&&daanhasfour[questionIndex].equals("1")) {
		        examsingleanswerimageA.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DA"));
		        examsingleanswerimageB.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DB"));
		        examsingleanswerimageC.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DC"));
		        examsingleanswerimageD.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DD"));
	      	}
	    	else{
			    examsingleanswerimage.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"D"));
		    }
	    	swap=false;
				
			}
	     right();
        }
}
}
void nextdo() {
	if (isgetjson) {
		
	
	   // With 20 questions, indices 0 to 18 step forward; at 19 the else branch hands over to the
	   // next section.
	   if (questionIndex < optionATexts.length - 1) {
		questionIndex++;			
		// Same page choice as in updo: the hidden page is filled and swap flips.
		if (!swap) {
			 examinitialise1();
		     examsingletiimage1.setImageBitmap(null);
    	     examsingleanswerimage1.setImageBitmap(null);
    	     examsingleanswerimageA1.setImageBitmap(null);
		     examsingleanswerimageB1.setImageBitmap(null);
		     examsingleanswerimageC1.setImageBitmap(null);
    	     examsingleanswerimageD1.setImageBitmap(null);
		     examsingletextexam1.setText(exam[questionIndex]);
	    	 examsingletextA1.setText(optionATexts[questionIndex]);
	    	 examsingletextB1.setText(optionBTexts[questionIndex]);
	    	 examsingletextC1.setText(optionCTexts[questionIndex]);
	    	 examsingletextD1.setText(optionDTexts[questionIndex]);
	    if (tihas[questionIndex].equals("1")) {
	       examsingletiimage1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"T"));
    	}
    	if (daanhas[questionIndex].equals("1")&&daanhasfour[questionIndex].equals("1")) {
	        examsingleanswerimageA1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DA"));
	        examsingleanswerimageB1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DB"));
	        examsingleanswerimageC1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DC"));
	        examsingleanswerimageD1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DD"));
    	}
		else{
		    examsingleanswerimage1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"D"));
	    }
    	swap=true;
			}
		else {
			 examinitialise();
			 examsingletiimage.setImageBitmap(null);
			 examsingleanswerimage.setImageBitmap(null);
    	     examsingleanswerimageA.setImageBitmap(null);
		     examsingleanswerimageB.setImageBitmap(null);
		     examsingleanswerimageC.setImageBitmap(null);
    	     examsingleanswerimageD.setImageBitmap(null);
			 examsingletextexam.setText(exam[questionIndex]);
	    	 examsingletextA.setText(optionATexts[questionIndex]);
	    	 examsingletextB.setText(optionBTexts[questionIndex]);
	    	 examsingletextC.setText(optionCTexts[questionIndex]);
	    	 examsingletextD.setText(optionDTexts[questionIndex]);
	    if (tihas[questionIndex].equals("1")) {
	       examsingletiimage.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"T"));
    	}
    	if (daanhas[questionIndex].equals("1")&&daanhasfour[questionIndex].equals("1")) {
	        examsingleanswerimageA.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DA"));
	        examsingleanswerimageB.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DB"));
	        examsingleanswerimageC.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DC"));
	        examsingleanswerimageD.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DD"));
      	}
    	else{
		   examsingleanswerimage.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"D"));
	    }
		swap=false;
				
			}
        // Same animations and flip as left(), which brings up the page just filled.
        viewFlipper.setInAnimation(this, R.anim.lkj);   
		viewFlipper.setOutAnimation(this, R.anim.kjh);   
		viewFlipper.showPrevious(); 
	    }
	   else {
		   // Only a paper opened by URL without a type moves on. JsonExam.multiplynumber,
		   // judgenumber and answernumber are checked in that order, and the first that is not "0"
		   // opens exammultiply, examjudge or examanswer. When all three are "0", done() offers
		   // submission.
		   if (!temp.equals("0")&&type==null) {
			   if (JsonExam.multiplynumber.equals("0")) {
				   if (JsonExam.judgenumber.equals("0")) {
					   if (JsonExam.answernumber.equals("0")) {
						    done();
					   }
					   else{
						   // Before switching, every unanswered id gets an empty entry, and the
						   // choices, flags and remaining time are saved for the next screen.
						   for (int i = 0; i < exam.length; i++) {
								if (!Userselectmap.get().containsKey(questionid[i])) {
									UserSelect u=new UserSelect(questionid[i], "");
									Userselectmap.add(questionid[i], u);
								}
							}
							UserSelect u=new UserSelect();
							u.setDanxuanselect(userselect);
							Userselectmap.add("danxuanselect",u);
							Isselect.danxuan=isselect;
						    Intent in=new Intent();
						    in.setClass(examsingle.this, examanswer.class);
						    time.min=minutesLeft;
						    time.sec=secondsLeft;
						    carddown.wd=10000;
						    startActivity(in);
						    overridePendingTransition(R.anim.lkj, R.anim.kjh);					   					   
					   }
				   }
				   else {
					   for (int i = 0; i < exam.length; i++) {
							if (!Userselectmap.get().containsKey(questionid[i])) {
								UserSelect u=new UserSelect(questionid[i], "");
								Userselectmap.add(questionid[i], u);
							}
						}
						UserSelect u=new UserSelect();
						u.setDanxuanselect(userselect);
						Userselectmap.add("danxuanselect",u);
						Isselect.danxuan=isselect;
						Intent in=new Intent();
						in.setClass(examsingle.this, examjudge.class);
						time.min=minutesLeft;
						time.sec=secondsLeft;
						carddown.pd=10000;
						startActivity(in);
						overridePendingTransition(R.anim.lkj, R.anim.kjh);
				   }
			   }
			   else {//多选
				   
				   
				   for (int i = 0; i < exam.length; i++) {
						if (!Userselectmap.get().containsKey(questionid[i])) {
							UserSelect u=new UserSelect(questionid[i], "");
							Userselectmap.add(questionid[i], u);
						}
					}
					UserSelect u=new UserSelect();
					u.setDanxuanselect(userselect);
					Userselectmap.add("danxuanselect",u);
					Isselect.danxuan=isselect;
					Intent in=new Intent();
					in.setClass(examsingle.this, exammultiply.class);
					time.min=minutesLeft;
					time.sec=secondsLeft;
					carddown.dx=10000;
					startActivity(in);
					overridePendingTransition(R.anim.lkj, R.anim.kjh);	
			   }
			   
		   }
		
	}
	}
}

	//监听back键
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Back opens the exit dialog instead of closing the screen, and super is not called for
        // it; other keys get the default handling.
        boolean returnvalue = false;  
        	if (keyCode == KeyEvent.KEYCODE_BACK) {
        		showexitdialog();
        		
        	}
            else {  
            returnvalue = super.onKeyDown(keyCode, event);  
        }  
        return returnvalue;  
    } 
	
	
	//写文件
	public void writeFileData(String fileName, String message) {
		// Overwrites the app-private file with the message encoded in the platform default
		// charset; any error is only logged.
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

		// Returning false keeps the options menu from being shown.
		return false;
	}
	//图片转换
	   public Bitmap getHttpBitmap(String url) {
		   // Returns null when exit is cleared, when the request throws an IOException, or when
		   // the data does not decode. A connect timeout of 0 means no limit, so the caller waits
		   // as long as the connection takes; it is called only from background threads here.
		   Bitmap bitmap = null;
		   if (exit) {
			URL myFileUrl = null;
			try {
		         myFileUrl = new URL(url);
		          } catch (MalformedURLException e) {
		               e.printStackTrace();
		          }
	    try {
	     HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
	     conn.setConnectTimeout(0);
	     conn.setDoInput(true);
	     conn.connect();
	     InputStream is = conn.getInputStream();
	     bitmap = BitmapFactory.decodeStream(is);
	     is.close();
	     conn.disconnect();
	    } 
	    catch (IOException e) {
	     e.printStackTrace();
	    }
	   }
			return bitmap;
	   }
	  
	   /**
	    * Loads into loadedBitmap on a new thread and signals nothing, so a reader cannot tell when
	    * the field is set.
	    */
	   public  void getbm(final String url){
		   new Thread(new Runnable() {
			
			@Override
			public void run() {
	     loadedBitmap=getHttpBitmap(url);
				
			}
		}).start();
	    }
	//提交试卷
	void done(){
		
		 // Saves the choices, fills empty entries for unanswered ids, then asks for confirmation.
		 // On yes, the whole answer map is appended to the submission URL through Tojson.tojson,
		 // and sendhandler handles the reply.
		 UserSelect n=new UserSelect();//创建一个 选择的集合
		 n.setDanxuanselect(userselect);
		 Userselectmap.add("danxuanselect",n);
		 for (int i = 0; i < exam.length; i++) {
				if (!Userselectmap.get().containsKey(questionid[i])) {
					System.out.println(""+exam.length);
					System.out.println(questionid[i]+"            ////////////////////////");
					UserSelect u=new UserSelect(questionid[i], "");
					Userselectmap.add(questionid[i], u);
				}
			}
		 new AlertDialog.Builder(this)	
			.setMessage("已经是最后一题，是否提交试卷？")
			.setPositiveButton("是", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Kept up until sendhandler cancels it, and cannot be dismissed by tapping
					// outside.
					loadingDialog.show();
					loadingDialog.settext("正在提交试卷 . . .");
					loadingDialog.setCanceledOnTouchOutside(false);
					 new Thread(new Runnable() {
					     @Override
					     public void run() {
    					ConnHttp conn = new 
              ConnHttp(Urlpath.getSenduserexam()+Tojson.tojson(Userselectmap.get()));
    					sendre = conn.getexamconn();//发送数据  
    				    Message m=new Message();
    					sendhandler.sendMessage(m);
    					System.out.println(Tojson.tojson(Userselectmap.get()));
    				    
    				}  
    			}).start();
    			
     			
				}
			})
			.setNegativeButton("否", new DialogInterface.OnClickListener() {
				
				// "否" only closes the dialog; the user stays on the last question with the clock
				// running.
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
				}
			})
			.show();
		 
	    }
	
	//发送exam
	Handler sendhandler=new Handler(){
        // A null reply or info "0" shows a failure toast, and the user stays here and can submit
        // again. Any other info opens doneexam with the raw reply in extra "sendre". The loading
        // dialog is cancelled in every case, including a reply that is not JSON.
        @Override
        public void handleMessage(Message msg) {
        	 try {
            	if (sendre != null) {
            		System.out.println(sendre+"*************************************************");
					JSONObject j = new JSONObject(sendre);
					
					System.out.println(j.toString()+"*************************************************");
					if (j.getString("info").equals("0")) {
						Toast.makeText(examsingle.this,
 "提交失败，请重试！", Toast.LENGTH_SHORT).show();
		
	}
	else {
		Intent in = new Intent();
		in.setClass(examsingle.this, doneexam.class);
		in.putExtra("sendre", sendre);
		startActivity(in);
		Toast.makeText(getApplicationContext(),
				"提交成功！", Toast.LENGTH_SHORT).show();
	}
            		
            	}
            	else {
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
	  * Scales a bitmap to the screen width, keeping its aspect ratio; null in gives null out. For
	  * example, a 540x300 image on a 1080-pixel-wide screen gets scale 2.0 and becomes 1080x600.
	  */
	 public Bitmap setbm(Bitmap bmp){   //校正图片大小
		 Bitmap bitmap = null;
		 if (bmp!=null) {  
		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int bmpWidth=bmp.getWidth();
		int bmpHeight=bmp.getHeight();
		Matrix matrix = new Matrix();  
	     // The float cast keeps the fraction; integer division would turn 1080/720 into 1 instead
	     // of 1.5.
	     float scale = (float) width / bmpWidth;  
	     matrix.postScale(scale, scale);  
	     
	     // Scales the whole source at once; filter true smooths the result.
	     bitmap = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight,  
	matrix, true);  
		
	}
		 return bitmap;
	 }
	 @Override
	 protected void onResume() {
		 // carddown.danxuan holds the index picked on the answer card until this branch uses it
		 // and sets it to 10000. The branch is skipped when nn is 10000.
		 System.out.println(carddown.danxuan+"*********"+nn);
		 if (carddown.danxuan!=10000&&10000!= nn) {
			 // Takes back the choices and clock the answer card may have kept while this screen
			 // was hidden.
			 if (Userselectmap.get().containsKey("danxuanselect")) {
					userselect=((UserSelect) Userselectmap.get().get("danxuanselect")).getDanxuanselect();
					System.out.println("获取了/*/*/*/*/*/*/*/***/");
					}
				minutesLeft=time.min;
				 secondsLeft=time.sec;
				 System.out.println(carddown.danxuan);
				 System.out.println("----------------------------------------------");
				 questionIndex=carddown.danxuan;
				 System.out.println("///////////////////////////////");
				 // Starting from question 0 on page 0, each step toggles both index and page, so
				 // even indices sit on page 0 and odd ones on page 1. This keeps that pairing: 5
				 // gives (5+2)%2 = 1 and page 1, 4 gives 0 and page 0.
				 if (( questionIndex+2)%2==1) {
					 System.out.println("1111111111111111111111111111111");
					 examinitialise1();
				     examsingletiimage1.setImageBitmap(null);
		    	     examsingleanswerimage1.setImageBitmap(null);
		    	     examsingleanswerimageA1.setImageBitmap(null);
				     examsingleanswerimageB1.setImageBitmap(null);
				     examsingleanswerimageC1.setImageBitmap(null);
		    	     examsingleanswerimageD1.setImageBitmap(null);
				     examsingletextexam1.setText(exam[ questionIndex]);
			    	 examsingletextA1.setText(optionATexts[ questionIndex]);
			    	 examsingletextB1.setText(optionBTexts[ questionIndex]);
			    	 examsingletextC1.setText(optionCTexts[ questionIndex]);
			    	 examsingletextD1.setText(optionDTexts[ questionIndex]);
			    	 
			    	 switch (userselect[questionIndex]) {
						case 1:
							examsingleimageA1.setImageResource(R.drawable.tempsec);
							break;
						case 2:
							examsingleimageB1.setImageResource(R.drawable.tempsec);
							break;
						case 3:
							examsingleimageC1.setImageResource(R.drawable.tempsec);
							 break;
						case 4:
							examsingleimageD1.setImageResource(R.drawable.tempsec);
						break;
						default:
							break;
				     }
				 if (tihas[ questionIndex].equals("1")) {
				    examsingletiimage1.setImageBitmap(bitmapmap.get(questionid[ questionIndex]+"T"));
				 }
			  	 if (daanhas[ questionIndex].equals("1")&&daanhasfour[ questionIndex].equals("1")) {
				    examsingleanswerimageA1.setImageBitmap(bitmapmap.get(questionid[ questionIndex]+"DA"));
				    examsingleanswerimageB1.setImageBitmap(bitmapmap.get(questionid[ questionIndex]+"DB"));
			  	    examsingleanswerimageC1.setImageBitmap(bitmapmap.get(questionid[ questionIndex]+"DC"));
				    examsingleanswerimageD1.setImageBitmap(bitmapmap.get(questionid[ questionIndex]+"DD"));
			 	 }
				 else{
				    examsingleanswerimage1.setImageBitmap(bitmapmap.get(questionid[ questionIndex]+"D"));
			  	 }
			  	swap=true;
			  	// Jumps straight to page 1 with no animation; swap was set to match just above.
			  	viewFlipper.setDisplayedChild(1);
			  	carddown.danxuan=10000;
				}
				 else {
					 System.out.println("000000000000000000000000000000000000");
					 examinitialise();
				     examsingletiimage.setImageBitmap(null);
		    	     examsingleanswerimage.setImageBitmap(null);
		    	     examsingleanswerimageA.setImageBitmap(null);
				     examsingleanswerimageB.setImageBitmap(null);
				     examsingleanswerimageC.setImageBitmap(null);
		    	     examsingleanswerimageD.setImageBitmap(null);
				     examsingletextexam.setText(exam[ questionIndex]);
			    	 examsingletextA.setText(optionATexts[ questionIndex]);
			    	 examsingletextB.setText(optionBTexts[ questionIndex]);
			    	 examsingletextC.setText(optionCTexts[ questionIndex]);
			    	 examsingletextD.setText(optionDTexts[ questionIndex]);
			    	 
			    	 switch (userselect[questionIndex]) {
						case 1:
							examsingleimageA.setImageResource(R.drawable.tempsec);
							break;
						case 2:
							examsingleimageB.setImageResource(R.drawable.tempsec);
							break;
						case 3:
							examsingleimageC.setImageResource(R.drawable.tempsec);
							 break;
						case 4:
							examsingleimageD.setImageResource(R.drawable.tempsec);
						break;
						default:
							break;
				     }
					 if (tihas[ questionIndex].equals("1")) {
						    examsingletiimage.setImageBitmap(bitmapmap.get(questionid[ questionIndex]+"T"));
						 }
					  	 if (daanhas[ questionIndex].equals("1")&&daanhasfour[ questionIndex].equals("1")) {
						    examsingleanswerimageA.setImageBitmap(bitmapmap.get(questionid[ questionIndex]+"DA"));
						    examsingleanswerimageB.setImageBitmap(bitmapmap.get(questionid[ questionIndex]+"DB"));
					  	    examsingleanswerimageC.setImageBitmap(bitmapmap.get(questionid[ questionIndex]+"DC"));
						    examsingleanswerimageD.setImageBitmap(bitmapmap.get(questionid[ questionIndex]+"DD"));
					 	 }
						 else{
						    examsingleanswerimage.setImageBitmap(bitmapmap.get(questionid[ questionIndex]+"D"));
					  	 }
					  	swap=false;
					  	viewFlipper.setDisplayedChild(0);
					  	carddown.danxuan=10000;
			 }
		// Set on both branches, as in onCreate, each time this screen comes to the front.
		carddown.now=1;
		super.onResume();
		// Umeng session tracking, paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}
		 else {
				 carddown.now=1;
				 super.onResume();
				 MobclickAgent.onResume(this);
		}
		 }
	void donedialog(){
		
		// Shown when time runs out. Its only button is yes, which submits the same way as done().
		new AlertDialog.Builder(this)
		.setMessage("答题时间到，请提交试卷")
		.setPositiveButton("是", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
				loadingDialog.show();
				loadingDialog.settext("正在提交试卷 . . .");
				loadingDialog.setCanceledOnTouchOutside(false);
				 new Thread(new Runnable() {
				     @Override
				     public void run() {
						ConnHttp conn = new 
				ConnHttp(Urlpath.getSenduserexam()+Tojson.tojson(Userselectmap.get()));
						sendre = conn.getexamconn();//发送数据   
					    Message m=new Message();
						sendhandler.sendMessage(m);
						System.out.println(Tojson.tojson(Userselectmap.get()));
			}  
		}).start();
		}
	})
	.show();
	
	}
	
	void showexitdialog() {
		// Asks before leaving; "否" only closes the dialog and the exam continues.
		new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("是否退出本次练习？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1){
						// Stops image downloads and the timer and resets the shared state so the
						// next paper starts at question 0, then closes every exam screen
						// registered with Examexit.
						exit=false;
						ReExam.re();
						run=false;
						questionIndex=0;
						Examexit.getInstance().exit();
					}
				})
				.setNegativeButton("否",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				}).show();
	
	}
	
	void  errordialog(){
		 // Shown when the parsed paper has an "error" key, with Json.errorid appended to the
		 // message. It cannot be cancelled, so its button, which closes the screen, is the only
		 // way out.
		 AlertDialog d=	new AlertDialog.Builder(this)
		 .setTitle("提示")
		 .setMessage("Sorry！有道题在赶来的路上！"+Json.errorid)
		 .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				finish();
			}
		})
		 .show();
		 d.setCanceledOnTouchOutside(false);
		 d.setCancelable(false);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Ends the Umeng session that onResume started.
		MobclickAgent.onPause(this);
	
	}
	@Override
	protected void onDestroy() {
		// Ends the one-second tick thread with the screen, however it was left.
		run=false;
		super.onDestroy();
	}
}
