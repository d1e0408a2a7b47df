/*
 * Shows a finished exam's single-choice questions one at a time for review, marking the user's
 * answer against the correct one. The data comes from a server reply fetched with the "url" extra,
 * or, when an "n" extra is given, from data and images already held by RecordJsonExam and
 * RecordTempImageMap. loadHandler fills parallel per-question arrays, shows the first question
 * and, on a fresh load, starts a thread that downloads and scales every question's images into
 * bitmapmap. Two ViewFlipper pages take turns: updo, nextdo and onResume write the next question
 * into the hidden page and then flip, and the swap flag tracks which page is showing. The collect
 * button adds or removes a favorite on the server, and the last question leads on to the
 * multiple-choice, judgment or answer section, or to a closing dialog.
 */
package com.example.hongxinxc.record;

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

import com.example.hongxinxc.User.User;
import com.example.hongxinxc.exam.Examexit;
import com.example.hongxinxc.mydialog;
import com.example.hongxinxc.net.ConnHttp;
import com.example.hongxinxc.net.Urlpath;
import com.example.hongxinxcyhkst.R;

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

/**
 * Navigation needs loadHandler to have run first; until it has, isgetjson stays false and the
 * buttons stay unclickable, so updo and nextdo do nothing.
 */
public class Recordexamsingle extends Activity {

	//image
	ImageView examsingleimageA,examsingleimageB,examsingleimageC,examsingleimageD,examsinglexj,
	examsingleimageA1,examsingleimageB1,examsingleimageC1,examsingleimageD1,examsinglexj1;
	//text
	TextView examsingledaan,examsingletextexam,examsingletextA,examsingletextB
	,examsingletextC,examsingletextD,
	examsingledaan1,examsingletextexam1,examsingletextA1,examsingletextB1,examsingletextC1,
	examsingletextD1;
	//imageview
	ImageView examsinglenextexam,examsingleupexam,examsingletiimage,examsingleanswerimage,
	examsingleanswerimageA,examsingleanswerimageB,examsingleanswerimageC,examsingleanswerimageD,
	examsingletiimage1,examsingleanswerimage1,
	examsingleanswerimageA1,examsingleanswerimageB1,examsingleanswerimageC1,examsingleanswerimageD1;
	
	/**
	 * A single collect button serves both flipper pages, so every page fill resets its icon from
	 * favorid for the new question.
	 */
	ImageButton examsingleshowcard,examsinglecollect;

	/**
	 * Created only on the fresh-load path, so every cancel is guarded by startIndex == -1.
	 */
	mydialog loadingDialog;
	LinearLayout lay,examsinglel1,examsinglel2;
	/**
	 * The x position at ACTION_DOWN, compared with the x position at ACTION_UP to tell a swipe's
	 * direction.
	 */
	float startX;
	/**
	 * Parallel arrays indexed by question number, all taken from the same parsed map; a question i
	 * uses exam[i], A[i] to D[i], answer[i], useranswer[i], questionid[i] and the rest. In
	 * favorid, "0" means not collected.
	 */
	String exam[],A[],B[],C[],D[],useranswer[],favorid[],daanhas[],tihas[],answer[],daanhasfour[],
	questionid[],imagesrc[],imagetisrc[],questiondescribe[];
	/**
	 * Sized to the question count in loadHandler and never written in this class.
	 */
	int userselect[];
	/**
	 * All false when created; nextdo and the answer card handler pass it on as
	 * RecordIsselect.danxuan.
	 */
	boolean isselect[]; 
	Map<Integer , String> usermap = new HashMap<Integer,String>();
	/**
	 * Keyed by field name ("ti", "A", "answer", "favorid" and so on); each value holds one string
	 * per question.
	 */
	Map<String , String[]> map = new HashMap<String,String[]>();
	/**
	 * Image URLs keyed the same way as bitmapmap: questionid plus "T", "D" or "DA" to "DD".
	 */
	Map<String , String> srcmap = new HashMap<String,String>();
	private int answerid[]; 
	Bitmap bm ,bm1;
	/**
	 * Set once the arrays are filled; updo and nextdo check it so nothing reads the arrays while
	 * they are still null.
	 */
	private boolean isgetjson = false;
	/**
	 * exit turns false on leaving the screen, which stops the download loop after its current
	 * question and makes getHttpBitmap skip the network. swap is true while flipper child 1 is
	 * displayed.
	 */
	boolean exit = true,swap = false,run = true;
	ViewFlipper viewFlipper = null;
	/**
	 * questionIndex is the question on screen. startIndex is -1 for a fresh load, otherwise the
	 * question to open from the "n" extra.
	 */
	int questionIndex = 0,startIndex = 0;
	/**
	 * The server reply on the fresh path, or "1" on the reuse path so that loadHandler accepts it.
	 */
	String e = "";
	boolean iscollect = false;
	String sendre,collectre;
	String[] httpexam = new String[10];
	View view2,view1;
	Color color = new Color();
	/**
	 * Keeps the "url" extra; it stays "" on the reuse path, so the end-of-section check in nextdo
	 * passes.
	 */
	String temp = "";
	private String urlpath = "";
	/**
	 * Reads the reply in sendre: a null reply or an "info" of "0" shows a failure toast, anything
	 * else shows success. The loading dialog is then closed, even after a JSON error.
	 */
	Handler sendhandler = new Handler(){
		public void handleMessage(Message msg) {
			try {
				if(sendre!=null){
					System.out.println(sendre.toString()+"*************************************************");
					JSONObject j = new JSONObject(sendre);
					System.out.println(j.toString()+"*************************************************");
					if(j.getString("info").equals("0")){
						Toast.makeText(Recordexamsingle.this, "提交失败，请重试！", Toast.LENGTH_SHORT).show();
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
	 * Runs on the main thread with the add-favorite reply; msg.arg1 is the question index captured
	 * when the button was tapped.
	 */
	Handler addcollect = new Handler(){
		public void handleMessage(Message msg) {
			try {
				// An empty reply (collectre starts as "") makes this throw, and the catch puts
				// back the uncollected icon.
				JSONObject j = new JSONObject(collectre);
				System.out.println(j.toString());
				j.getString("info");
				System.out.println(j.getString("info")+"00000000000000000000000000000000000000000");
				if(j.getString("info").equals("1")){
					// The server's new favorite id is kept so that the next tap on this question
					// sends a delete with that id.
					favorid[msg.arg1] = j.getString("favorid");
					Toast.makeText(getApplicationContext(), j.getString("tip"), Toast.LENGTH_SHORT).show();
				}else{
					// On failure, the icon set ahead of the request is undone.
					iscollect = false;
					examsinglecollect.setImageResource(R.drawable.collect);
					Toast.makeText(getApplicationContext(), j.getString("tip"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				examsinglecollect.setImageResource(R.drawable.collect);
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Handles the remove-favorite reply the same way addcollect handles an add, with msg.arg1 as
	 * the question index.
	 */
	Handler delcollect = new Handler(){
		public void handleMessage(Message msg) {
			try {
				JSONObject j = new JSONObject(collectre);
				System.out.println(j.toString());
				j.getString("info");
				if(j.getString("info").equals("1")){
					// Resetting to "0" makes the next tap on this question send an add request.
					favorid[msg.arg1] = "0";
					Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_SHORT).show();
				}else{
					// On failure, the collected state and icon are put back.
					iscollect = true;
					examsinglecollect.setImageResource(R.drawable.iscollect);
					Toast.makeText(getApplicationContext(), "取消收藏失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				examsinglecollect.setImageResource(R.drawable.iscollect);
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Posted once, after the whole download loop finishes or stops, or at once on the reuse path.
	 */
	Handler imagehandler = new Handler(){
		public void handleMessage(Message msg) {
			// Publishes the cache so a later start with an "n" extra can reuse it without
			// downloading. Only the shown question's images are set here; other questions get
			// theirs when their page is filled.
			RecordTempImageMap.setmap(bitmapmap);
			// The title image is set without checking tihas; bitmapmap.get gives null for a
			// question with no title image, which clears the view.
			examsingletiimage.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"T"));
			// Four separate option images are used only when both daanhas and daanhasfour are "1";
			// otherwise the single combined option image, or null, is shown.
			if(daanhas[questionIndex].equals("1")  && daanhasfour[questionIndex].equals("1")){
				examsingleanswerimageA.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DA"));
				examsingleanswerimageB.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DB"));
				examsingleanswerimageC.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DC"));
				examsingleanswerimageD.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DD"));
			}else{
				examsingleanswerimage.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"D"));
			}			
			super.handleMessage(msg);
		};
	};
	Map<String , Bitmap> bitmapmap = new HashMap<String,Bitmap>();
	/**
	 * Runs on the main thread after the fetch thread posts, or straight after onCreate on the
	 * reuse path.
	 */
	Handler loadHandler = new Handler(){
		public void handleMessage(Message msg) {
			// Because of the non-short-circuit OR, the check passes for any non-empty e, including
			// the "1" set on the reuse path.
			if(!e.equals("")|e.equals("1")){
				if(startIndex==-1){
					RecordIsselect.re();
					map = new RecordJsonExam(e).jsonsingle();//将一套考试填充到map中，键为关键字，值为这一关键字中每道题的数据
					srcmap = RecordJsonExam.getsrcmap();//将所有图片连接填充到map中，键为questionid+"T",值为对应图片的连接
				}else {
					// On the reuse path the map is built again from RecordJsonExam without a new
					// reply, and the image cache is taken from RecordTempImageMap instead of being
					// downloaded.
					map = RecordJsonExam.jsonsingle();
					bitmapmap = RecordTempImageMap.getmap();
					System.out.println(map.toString());
				}						
				exam 				= map.get("ti");
				A 					= map.get("A");
				B 					= map.get("B");	
				C 					= map.get("C");
				D 					= map.get("D");
				useranswer 			= map.get("useranswer");
				favorid 			= map.get("favorid");
				// Question count comes from the length of the A array; every other array is
				// indexed up to that length.
				userselect 			= new int[A.length];
				isselect 			= new boolean[A.length];
				isgetjson			= true;
				daanhas				= map.get("daanhas");//存放选项是否为图片标识
				tihas				= map.get("tihas");//存放题是否为图片标识
				daanhasfour			= map.get("daanhasfour");//四个选项是否为图片标识
				answer				= map.get("answer");//正确答案
				questionid			= map.get("questionid");//题目id
				imagesrc			= map.get("src");//此题四个选项图片的连接（若图片存在）
				imagetisrc			= map.get("tiimage");//图片的题的连接
				questiondescribe	= map.get("questiondescribe");//解析
															
				// Page 0 is the one displayed at start, so the first question is written into the
				// page 0 widgets even when startIndex points past question 0.
				examsingletextexam.setText(exam[questionIndex]);
				examsingletextA.setText(A[questionIndex]);
				examsingletextB.setText(B[questionIndex]);
				examsingletextC.setText(C[questionIndex]);
				examsingletextD.setText(D[questionIndex]);

				// The buttons were disabled at the end of onCreate; this message runs only after
				// onCreate returns, so it is the enabling that lasts.
				examsingleupexam.setClickable(true);
				examsingleshowcard.setClickable(true);
				examsinglenextexam.setClickable(true);
				examsinglecollect.setClickable(true);
				
				examsingledaan.setText("正确答案是："+answer[questionIndex]
						+"\n您的答案是："+useranswer[questionIndex]);
				
				// Only the option the user picked is marked: blue with the right icon if it
				// matches the answer, red with the error icon if not. For example, answer "B" and
				// user "C" marks C red, and the text line shows both letters.
				if(useranswer[questionIndex]!=null){
					boolean select = false;
					if(useranswer[questionIndex].equals(answer[questionIndex]))select = true;
					
					if(useranswer[questionIndex].equals("A")){
						if(select){
							examsingletextA.setTextColor(color.BLUE);
							examsingleimageA.setImageResource(R.drawable.right);
						}else{
							examsingletextA.setTextColor(color.RED);
							examsingleimageA.setImageResource(R.drawable.error);
						}
					}			
					if(useranswer[questionIndex].equals("B")){
						if(select){
							examsingletextB.setTextColor(color.BLUE);
							examsingleimageB.setImageResource(R.drawable.right);
						}else{
							examsingletextB.setTextColor(color.RED);
							examsingleimageB.setImageResource(R.drawable.error);
						}
					}		
					if(useranswer[questionIndex].equals("C")){
						if(select){
							examsingletextC.setTextColor(color.BLUE);
							examsingleimageC.setImageResource(R.drawable.right);
						}else{
							examsingletextC.setTextColor(color.RED);
							examsingleimageC.setImageResource(R.drawable.error);
						}
					}		
					if(useranswer[questionIndex].equals("D")){
						if(select){
							examsingletextD.setTextColor(color.BLUE);
							examsingleimageD.setImageResource(R.drawable.right);
						}else{
							examsingletextD.setTextColor(color.RED);
							examsingleimageD.setImageResource(R.drawable.error);
						}
					}	
				}
				
				// The collect icon is only turned on here, never reset, because this is the first
				// fill of the page.
				if(!favorid[questionIndex].equals("0")){
					examsinglecollect.setImageResource(R.drawable.iscollect);
				}
				if(startIndex==-1){
					loadingDialog.cancel();
				}
				if(startIndex==-1){
					// Images are downloaded only on a fresh load; on the reuse path bitmapmap
					// already came from RecordTempImageMap.
					new Thread(new Runnable(){

						@Override
						public void run() {
							// Fills bitmapmap one question at a time. Pages the user reaches
							// before this loop finishes show only the images already stored.
							for(int i=0;i<A.length;i++){
								if(tihas[i].equals("1")){
									bitmapmap.put(questionid[i]+"T", setbm(getHttpBitmap(srcmap.get(questionid[i]+"T"))));
								}
								// Four option images under keys "DA" to "DD", or one image under
								// "D" when only daanhas is "1"; a question with daanhas not "1"
								// gets no option image.
								if(daanhas[i].equals("1") && daanhasfour[i].equals("1")){
									bitmapmap.put(questionid[i]+"DA", setbm(getHttpBitmap(srcmap.get(questionid[i]+"DA"))));
									bitmapmap.put(questionid[i]+"DB", setbm(getHttpBitmap(srcmap.get(questionid[i]+"DB"))));
									bitmapmap.put(questionid[i]+"DC", setbm(getHttpBitmap(srcmap.get(questionid[i]+"DC"))));
									bitmapmap.put(questionid[i]+"DD", setbm(getHttpBitmap(srcmap.get(questionid[i]+"DD"))));
								}else if (daanhas[i].equals("1")){
									System.out.println(srcmap.get(questionid[i]+"D")+"+++++333333+++++++++++++++++"
									+questionid[i]);
									bitmapmap.put(questionid[i]+"D", setbm(getHttpBitmap(srcmap.get(questionid[i]+"D"))));
								}
								// exit turns false when the back button or back key is pressed, so
								// the loop stops after the current question but still posts
								// imagehandler.
								if(!exit){
									break;
								}
							}
							Message m = imagehandler.obtainMessage();
							imagehandler.sendMessage(m);
						}
						
					
					}).start();
				}else{
					Message m = imagehandler.obtainMessage();
					imagehandler.sendMessage(m);
				}
			}else if(startIndex==-1){
				loadingDialog.cancel();
				Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
				finish();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.recordexamsingle);//选择layout
		// Registers this activity with Examexit, whose exit() the back handlers call.
		Examexit.getInstance().addActivity(this);
		RecordUserselectmap.clear();
		find();
		Recordcarddown.now = 1;
		Intent in = getIntent();
		// A missing "n" extra gives -1, which picks the fresh-load path everywhere else in the
		// class.
		startIndex = in.getIntExtra("n", -1);
		if(startIndex==-1){
			temp = in.getStringExtra("url");
			urlpath = temp;
		}else{
			// Marks the data as present so that loadHandler's check passes without a fetch.
			e = "1";
			questionIndex = startIndex;
		}
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper1);//选择使用viewflipper

		View view = getLayoutInflater().inflate(R.layout.dialog1, null);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;

		Recordcarddown.re();
		if(startIndex==-1){
			// The dialog is given the screen width for both of its size arguments.
			loadingDialog = new mydialog(this, width, width, view,R.style.dialog,null);
			loadingDialog.show();
			loadingDialog.setCanceledOnTouchOutside(false);
			new Thread(new Runnable(){
	
				
				@Override
				public void run() {
					ConnHttp getexam;
					// The request URL is the passed URL with the current user id appended as
					// another query parameter.
					getexam = new ConnHttp(urlpath+"&userid="+User.userid);
					e = getexam.getexamconn();
					Message m = loadHandler.obtainMessage();
					loadHandler.sendMessage(m);
				}
	
			}).start();
		}else{
			// Posted instead of run directly, so loadHandler runs after onCreate has finished
			// setting listeners and disabling the buttons.
			Message m = loadHandler.obtainMessage();
			loadHandler.sendMessage(m);
		}	
		// The extra image views on both pages stay hidden until a page is filled by examinitialise
		// or examinitialise1.
		examsinglexj.setVisibility(View.GONE);
		examsinglexj1.setVisibility(View.GONE);
		ImageButton im = (ImageButton) findViewById(R.id.recordexamsingleback);
		im.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Stops image downloads, resets the index and calls the shared exit; the back key
				// does the same in onKeyDown.
				exit = false;
				RecordReExam.re();
				
				run = false;	
				questionIndex = 0;
				Examexit.getInstance().exit();
			}

		});
		// Before opening the answer card, every question id is given an entry with an empty
		// selection if it has none, so the card has one entry per question.
		examsingleshowcard.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Runs only after loadHandler has enabled the button, so exam and questionid are
				// filled by then.
				for(int i=0;i<exam.length;i++){
					if(!RecordUserselectmap.get().containsKey(questionid[i])){
						RecordUserSelect u = new RecordUserSelect(questionid[i],"");
						RecordUserselectmap.add(questionid[i], u);
					}
				}
				RecordIsselect.danxuan = isselect;//当前页面键为question（其为每题内容）中的对应key，值为true的字段存入isselect中
				Intent in = new Intent();
				in.setClass(Recordexamsingle.this, recordanswercard.class);
				startActivity(in);
			}

		});
		// Each tap sends one request on a new thread, and the reply comes back to addcollect or
		// delcollect on the main thread.
		examsinglecollect.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				examsinglecollect.setClickable(false);
				// The icon changes before the request returns; addcollect and delcollect put it
				// back if the server reports failure. The button stays unclickable until the
				// request ends.
				// The question tapped, kept for the request and its reply even if the user moves on.
				final int k = questionIndex;
				// A favorid of "0" means not collected, so this tap adds; any other value is sent
				// as the id to delete.
				if(favorid[questionIndex].equals("0")){
					examsinglecollect.setImageResource(R.drawable.iscollect);

					new Thread(new Runnable(){

						@Override
						public void run() {
							// Cleared first so that, if the request fails, the handler gets an
							// empty string to parse rather than an older reply.
							collectre = "";
							ConnHttp sendcollect = new ConnHttp(Urlpath.getSendcollecturlpath()+"&userid="+User.userid+
									"&questionid="+questionid[k]);
							collectre = sendcollect.sendcollect("");
							System.out.println("userid="+User.userid+
									"&questionid="+questionid[questionIndex]);
							System.out.println(collectre);

							// Set before the reply is checked; addcollect sets it back to false if
							// the server refuses.
							iscollect = true;
							Message m = addcollect.obtainMessage();
							m.arg1 = k;
							addcollect.sendMessage(m);
							examsinglecollect.setClickable(true);
							System.out.println("+++++++++++++++++++++++++++++++++");
						}

						}).start();
				}else{
					examsinglecollect.setImageResource(R.drawable.collect);
					new Thread(new Runnable(){

						@Override
						public void run() {
							collectre = "";
							ConnHttp sendcollect = new ConnHttp(Urlpath.getDelcollecturlpath()+"&userid="+User.userid+
									"&favorid="+favorid[k]);
							collectre = sendcollect.sendcollect("");
							Message m = delcollect.obtainMessage();
							m.arg1 = k;
							delcollect.sendMessage(m);
							examsinglecollect.setClickable(true);
							System.out.println("++++++++"+"------------------------"+"++++++++++++");
						}

						}).start();
				}
			}

		});
		examsingleupexam.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				updo();
			}

		});

		examsinglenextexam.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				nextdo();
			}

		});
		// Disabled until loadHandler has filled the arrays, because every one of these listeners
		// reads them.
		examsingleupexam.setClickable(false);
		examsingleshowcard.setClickable(false);
		examsinglenextexam.setClickable(false);
		examsinglecollect.setClickable(false);
	}
	/**
	 * Looks up every widget on both flipper pages; names ending in 1 belong to the second page.
	 */
	void find(){
		//image//////////////////////////////////////
		examsingleupexam 	= (ImageView) findViewById(R.id.recordexamsingleupexam);
		examsinglenextexam 	= (ImageView) findViewById(R.id.recordexamsinglenextexam);
		examsingleimageA = (ImageView) findViewById(R.id.recordexamsingleimageA);
		examsingleimageB = (ImageView) findViewById(R.id.recordexamsingleimageB);
		examsingleimageC = (ImageView) findViewById(R.id.recordexamsingleimageC);	
		examsingleimageD = (ImageView) findViewById(R.id.recordexamsingleimageD);	
		//////////////////////////////////////////////////text/////////////////////////////////////////////////////	
		examsingledaan = (TextView) findViewById(R.id.recordexamsingledaan);	
		examsingletextexam = (TextView) findViewById(R.id.recordexamsingleexam1);	
		examsingletextA = (TextView) findViewById(R.id.recordexamsingletextA);	
		examsingletextB = (TextView) findViewById(R.id.recordexamsingletextB);	
		examsingletextC = (TextView) findViewById(R.id.recordexamsingletextC);	
		examsingletextD = (TextView) findViewById(R.id.recordexamsingletextD);

		examsinglecollect 	= (ImageButton) findViewById(R.id.recordexamsinglecollect);
		examsingleshowcard 	= (ImageButton) findViewById(R.id.recordexamsingleshowcard);

		examsinglexj = (ImageView) findViewById(R.id.recordexamsinglexj);
		examsinglexj1 = (ImageView) findViewById(R.id.recordexamsinglexj1);

		examsingletiimage =(ImageView) findViewById(R.id.recordexamsingletiimage);
		examsingleanswerimage  =(ImageView) findViewById(R.id.recordexamsingleanswerimage);
		examsingleanswerimageA =(ImageView) findViewById(R.id.recordexamsingleanswerimageA);
		examsingleanswerimageB =(ImageView) findViewById(R.id.recordexamsingleanswerimageB);
		examsingleanswerimageC =(ImageView) findViewById(R.id.recordexamsingleanswerimageC);
		examsingleanswerimageD =(ImageView) findViewById(R.id.recordexamsingleanswerimageD);	

		/////////////////////////second////////////////////////////////////////////

		examsingleimageA1 = (ImageView) findViewById(R.id.recordexamsingleimageA1);
		examsingleimageB1 = (ImageView) findViewById(R.id.recordexamsingleimageB1);
		examsingleimageC1 = (ImageView) findViewById(R.id.recordexamsingleimageC1);	
		examsingleimageD1 = (ImageView) findViewById(R.id.recordexamsingleimageD1);	
		//////////////////////////////////////////////////text/////////////////////////////////////////////////////	
		examsingledaan1 = (TextView) findViewById(R.id.recordexamsingledaan1);	
		examsingletextexam1 = (TextView) findViewById(R.id.recordexamsingleexam2);	
		examsingletextA1 = (TextView) findViewById(R.id.recordexamsingletextA1);	
		examsingletextB1 = (TextView) findViewById(R.id.recordexamsingletextB1);	
		examsingletextC1 = (TextView) findViewById(R.id.recordexamsingletextC1);	
		examsingletextD1 = (TextView) findViewById(R.id.recordexamsingletextD1);	

		examsingletiimage1 	=(ImageView) findViewById(R.id.recordexamsingletiimage1);
		examsingleanswerimage1  =(ImageView) findViewById(R.id.recordexamsingleanswerimage1);
		examsingleanswerimageA1 =(ImageView) findViewById(R.id.recordexamsingleanswerimageA1);
		examsingleanswerimageB1 =(ImageView) findViewById(R.id.recordexamsingleanswerimageB1);
		examsingleanswerimageC1 =(ImageView) findViewById(R.id.recordexamsingleanswerimageC1);
		examsingleanswerimageD1 =(ImageView) findViewById(R.id.recordexamsingleanswerimageD1);

	}
     /**
      * Resets page 0 for the question at questionIndex, so callers must update the index before
      * calling it. Option icons go back to daan, text goes back to black, and then the user's
      * answer is marked.
      */
     void examinitialise(){
    	 	examsinglecollect.setBackgroundResource(0);

     		examsingleimageA.setImageResource(R.drawable.daan);
     		examsingleimageB.setImageResource(R.drawable.daan);
     		examsingletextA.setTextColor(color.BLACK);
     		examsingletextB.setTextColor(color.BLACK);
     		examsingleimageC.setImageResource(R.drawable.daan);
     		examsingleimageD.setImageResource(R.drawable.daan);
     		examsingletextC.setTextColor(color.BLACK);
     		examsingletextD.setTextColor(color.BLACK);
     		examsingledaan.setBackgroundResource(0);
     		
     		// Shown from the first page change on, after onCreate hid it.
     		examsinglexj.setVisibility(View.VISIBLE);
     		
     		// The shared collect button is reset to uncollected first and then turned on only if
     		// this question has a favorid.
     		examsinglecollect.setImageResource(R.drawable.collect);
     		if(!favorid[questionIndex].equals("0")){
     			examsinglecollect.setImageResource(R.drawable.iscollect);
			}
     	

     		// A null user answer leaves all four options unmarked, and the text line shows the
     		// word null.
     		if(useranswer[questionIndex]!=null){
     		boolean select = false;
     		if(useranswer[questionIndex].equals(answer[questionIndex]))select = true;
     		
     		if(useranswer[questionIndex].equals("A")){
     			if(select){
     				examsingletextA.setTextColor(color.BLUE);
     				examsingleimageA.setImageResource(R.drawable.right);
     			}else{
     				examsingletextA.setTextColor(color.RED);
     				examsingleimageA.setImageResource(R.drawable.error);
     			}
     		}			
     		if(useranswer[questionIndex].equals("B")){
     			if(select){
     				examsingletextB.setTextColor(color.BLUE);
     				examsingleimageB.setImageResource(R.drawable.right);
     			}else{
     				examsingletextB.setTextColor(color.RED);
     				examsingleimageB.setImageResource(R.drawable.error);
     			}
     		}		
     		if(useranswer[questionIndex].equals("C")){
     			if(select){
     				examsingletextC.setTextColor(color.BLUE);
     				examsingleimageC.setImageResource(R.drawable.right);
     			}else{
     				examsingletextC.setTextColor(color.RED);
     				examsingleimageC.setImageResource(R.drawable.error);
     			}
     		}		
     		if(useranswer[questionIndex].equals("D")){
     			if(select){
     				examsingletextD.setTextColor(color.BLUE);
     				examsingleimageD.setImageResource(R.drawable.right);
     			}else{
     				examsingletextD.setTextColor(color.RED);
     				examsingleimageD.setImageResource(R.drawable.error);
     			}
     		}
     		}
     		
     		examsingledaan.setText("正确答案是："+answer[questionIndex]
     	    		+"\n您的答案是："+useranswer[questionIndex]);
     	
}   
	/**
	 * The page 1 version of examinitialise; it also reads questionIndex, so the index must be
	 * updated first.
	 */
	void examinitialise1(){
		examsinglecollect.setBackgroundResource(0);
		
			examsingleimageA1.setImageResource(R.drawable.daan);
			examsingleimageB1.setImageResource(R.drawable.daan);
			examsingleimageC1.setImageResource(R.drawable.daan);
			examsingleimageD1.setImageResource(R.drawable.daan);
			examsingletextA1.setTextColor(color.BLACK);
			examsingletextB1.setTextColor(color.BLACK);
			examsingletextC1.setTextColor(color.BLACK);
			examsingletextD1.setTextColor(color.BLACK);
			// Cleared before the rewrite below; the end result is the same answer text as on page
			// 0.
			examsingledaan1.setText("");
			examsingledaan1.setBackgroundResource(0);
			
			examsinglexj1.setVisibility(View.VISIBLE);
			
			examsinglecollect.setImageResource(R.drawable.collect);
			if(!favorid[questionIndex].equals("0")){
				examsinglecollect.setImageResource(R.drawable.iscollect);
			}
		
			if(useranswer[questionIndex]!=null){
				boolean select = false;
				if(useranswer[questionIndex].equals(answer[questionIndex]))select = true;
				
				if(useranswer[questionIndex].equals("A")){
					if(select){
						examsingletextA1.setTextColor(color.BLUE);
						examsingleimageA1.setImageResource(R.drawable.right);
					}else{
						examsingletextA1.setTextColor(color.RED);
						examsingleimageA1.setImageResource(R.drawable.error);
					}
				}			
				if(useranswer[questionIndex].equals("B")){
					if(select){
						examsingletextB1.setTextColor(color.BLUE);
						examsingleimageB1.setImageResource(R.drawable.right);
					}else{
						examsingletextB1.setTextColor(color.RED);
						examsingleimageB1.setImageResource(R.drawable.error);
					}
				}		
				if(useranswer[questionIndex].equals("C")){
					if(select){
						examsingletextC1.setTextColor(color.BLUE);
						examsingleimageC1.setImageResource(R.drawable.right);
					}else{
						examsingletextC1.setTextColor(color.RED);
						examsingleimageC1.setImageResource(R.drawable.error);
					}
				}		
				if(useranswer[questionIndex].equals("D")){
					if(select){
						examsingletextD1.setTextColor(color.BLUE);
						examsingleimageD1.setImageResource(R.drawable.right);
					}else{
						examsingletextD1.setTextColor(color.RED);
						examsingleimageD1.setImageResource(R.drawable.error);
					}
				}
			}
			
			examsingledaan1.setText("正确答案是："+answer[questionIndex]
					+"\n您的答案是："+useranswer[questionIndex]);
		
}
/**
 * A swipe anywhere not handled by a child view moves between questions; equal down and up
 * positions do nothing.
 */
@Override
public boolean onTouchEvent(MotionEvent event) {
	switch (event.getAction()) {
	case MotionEvent.ACTION_DOWN:
		// 获得x轴坐标
		startX = event.getX();
		break;
	case MotionEvent.ACTION_UP:
		// 获得移动后的x轴坐标
		float moveX = event.getX();
		// A finger moving right goes to the previous question, and a finger moving left goes to
		// the next one.
		if (moveX > startX)
			updo();
		else if (moveX < startX)
			nextdo();
		break;
	}
	// The event is still passed to the Activity default, so the swipe handling does not change the
	// value returned.
	return super.onTouchEvent(event);
}

//下一个动画
void right() {
	// With two children, showNext and showPrevious both show the other page; only the animation
	// pair sets the apparent direction.
	viewFlipper.setOutAnimation(this, R.anim.gfhf);
	viewFlipper.setInAnimation(this, R.anim.gdf);
	viewFlipper.showNext();
}

// 上一个动画
void left() {
	// Same page switch as right(), with the reverse animations; nextdo sets these same animations
	// directly.
	viewFlipper.setOutAnimation(this, R.anim.kjh);
	viewFlipper.setInAnimation(this, R.anim.lkj);
	viewFlipper.showPrevious();
}

/**
 * Goes back one question: returns at question 0 or before the data has loaded, otherwise fills the
 * hidden page and flips.
 */
void updo(){
	if(isgetjson&&questionIndex!=0){
		questionIndex--;
		// swap false means page 0 is showing, so the previous question goes into page 1; swap is
		// then flipped to match the page now showing.
		if(!swap){
			examinitialise1();
			// Images are cleared first so that a question without images does not keep the
			// previous question's pictures.
			examsingletiimage1.setImageBitmap(null);
			examsingleanswerimage1.setImageBitmap(null);
			examsingleanswerimageA1.setImageBitmap(null);
			examsingleanswerimageB1.setImageBitmap(null);
			examsingleanswerimageC1.setImageBitmap(null);
			examsingleanswerimageD1.setImageBitmap(null);
			
			examsingletextexam1.setText(exam[questionIndex]);
			examsingletextA1.setText(A[questionIndex]);
			examsingletextB1.setText(B[questionIndex]);
			examsingletextC1.setText(C[questionIndex]);
			examsingletextD1.setText(D[questionIndex]);
				if(tihas[questionIndex].equals("1")){
					examsingletiimage1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"T"));
				}
				if(daanhas[questionIndex].equals("1")  && daanhasfour[questionIndex].equals("1")){
					examsingleanswerimageA1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DA"));
					examsingleanswerimageB1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DB"));
					examsingleanswerimageC1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DC"));
					examsingleanswerimageD1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DD"));
				}else{
					examsingleanswerimage1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"D"));
				}
				// After this flip, page 1 is the visible child.
				swap = true;
			}else{
				examinitialise();
				examsingletiimage.setImageBitmap(null);
				examsingleanswerimage.setImageBitmap(null);
				examsingleanswerimageA.setImageBitmap(null);
				examsingleanswerimageB.setImageBitmap(null);
				examsingleanswerimageC.setImageBitmap(null);
				examsingleanswerimageD.setImageBitmap(null);
				
				examsingletextexam.setText(exam[questionIndex]);
				examsingletextA.setText(A[questionIndex]);
				examsingletextB.setText(B[questionIndex]);
				examsingletextC.setText(C[questionIndex]);
				examsingletextD.setText(D[questionIndex]);
				if(tihas[questionIndex].equals("1")){
					examsingletiimage.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"T"));
				}
				if(daanhas[questionIndex].equals("1")  && daanhasfour[questionIndex].equals("1")){
					examsingleanswerimageA.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DA"));
					examsingleanswerimageB.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DB"));
					examsingleanswerimageC.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DC"));
					examsingleanswerimageD.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DD"));
				}else{
					examsingleanswerimage.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"D"));
				}
				swap = false;
			}
	
		// The flip comes after the hidden page is filled, so the animation shows the new question
		// rather than the old one.
		right();
	}
}

/**
 * Goes forward one question, or at the last question moves on to the next section of the exam or
 * shows the closing dialog.
 */
void nextdo(){
	if(isgetjson){
	// For example, with 10 questions the indexes run from 0 to 9; at index 9 the else branch below
	// runs instead.
	if(questionIndex<(A.length-1)){

		questionIndex++;
		// Same page alternation as updo: the new question goes into whichever page is hidden.
		if(!swap){
			examinitialise1();

			examsingletiimage1.setImageBitmap(null);
			examsingleanswerimage1.setImageBitmap(null);
			examsingleanswerimageA1.setImageBitmap(null);
			examsingleanswerimageB1.setImageBitmap(null);
			examsingleanswerimageC1.setImageBitmap(null);
			examsingleanswerimageD1.setImageBitmap(null);

			examsingletextexam1.setText(exam[questionIndex]);
			examsingletextA1.setText(A[questionIndex]);
			examsingletextB1.setText(B[questionIndex]);
			examsingletextC1.setText(C[questionIndex]);
			examsingletextD1.setText(D[questionIndex]);

			if(tihas[questionIndex].equals("1")){
				examsingletiimage1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"T"));
			}
			if(daanhas[questionIndex].equals("1")  && daanhasfour[questionIndex].equals("1")){
				examsingleanswerimageA1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DA"));
				examsingleanswerimageB1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DB"));
				examsingleanswerimageC1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DC"));
				examsingleanswerimageD1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DD"));
			}else{
				examsingleanswerimage1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"D"));
			}
			
			swap = true;
		}else{
			examinitialise();
			examsingletiimage.setImageBitmap(null);
			examsingleanswerimage.setImageBitmap(null);
			examsingleanswerimageA.setImageBitmap(null);
			examsingleanswerimageB.setImageBitmap(null);
			examsingleanswerimageC.setImageBitmap(null);
			examsingleanswerimageD.setImageBitmap(null);
			
			examsingletextexam.setText(exam[questionIndex]);
			examsingletextA.setText(A[questionIndex]);
			examsingletextB.setText(B[questionIndex]);
			examsingletextC.setText(C[questionIndex]);
			examsingletextD.setText(D[questionIndex]);
			if(tihas[questionIndex].equals("1")){
				examsingletiimage.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"T"));
			}
			if(daanhas[questionIndex].equals("1")  && daanhasfour[questionIndex].equals("1")){
				examsingleanswerimageA.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DA"));
				examsingleanswerimageB.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DB"));
				examsingleanswerimageC.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DC"));
				examsingleanswerimageD.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DD"));
			}else{
				examsingleanswerimage.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"D"));
			}
			swap =false;
		}
		
		// Uses the previous-direction animations with showPrevious; with only two pages this still
		// shows the hidden page that was just filled.
		viewFlipper.setInAnimation(this, R.anim.lkj);
		viewFlipper.setOutAnimation(this, R.anim.kjh);
		viewFlipper.showPrevious();
	}else{
		// temp is the "url" extra, or "" on the reuse path; a value of "0" makes the last question
		// do nothing.
		if (!temp.equals("0")) {
			// Sections are tried in order: multiple-choice first, then judgment, then answer, each
			// taken when RecordJsonExam's count for it is not "0". If all three are "0", done()
			// shows the last-question dialog.
			if(RecordJsonExam.multiplynumber.equals("0")){
				if(RecordJsonExam.judgenumber.equals("0")){
					if(RecordJsonExam.answernumber.equals("0")){
						done();
					}else{
						// Fills in empty selections for unanswered questions before leaving, as
						// the answer card button does.
						for(int i=0;i<exam.length;i++){
							if(!RecordUserselectmap.get().containsKey(questionid[i])){
								RecordUserSelect u = new RecordUserSelect(questionid[i],"");
								RecordUserselectmap.add(questionid[i], u);
							}
						}
						RecordIsselect.danxuan = isselect;//当前页面键为question（其为每题内容）中的对应key，值为true的字段存入isselect中
						Intent in = new Intent();
						in.setClass(Recordexamsingle.this, Recordexamanswer.class);
						startActivity(in);
						// Set after startActivity; the new activity is created only after this
						// handler returns, so it sees this value.
						Recordcarddown.wd = 10000;
						//这是在java中有进出画面时调用的函数,第一个参数为进入时的画面，第二个是出去时的画面
						Recordexamsingle.this.overridePendingTransition(R.anim.lkj, R.anim.kjh);
					}
				}else{
					for(int i=0;i<exam.length;i++){
						if(!RecordUserselectmap.get().containsKey(questionid[i])){
							RecordUserSelect u = new RecordUserSelect(questionid[i],"");
							RecordUserselectmap.add(questionid[i], u);
						}
					}
					RecordIsselect.danxuan = isselect;//当前页面键为question（其为每题内容）中的对应key，值为true的字段存入isselect中						
					Intent in = new Intent();
					in.setClass(Recordexamsingle.this, Recordexamjudge.class);
					startActivity(in);
					// Same hand-off as the answer branch, with Recordcarddown.pd set for the
					// judgment screen.
					Recordcarddown.pd = 10000;
					//这是在java中有进出画面时调用的函数,第一个参数为进入时的画面，第二个是出去时的画面
					Recordexamsingle.this.overridePendingTransition(R.anim.lkj, R.anim.kjh);
				}
			}else{
				for(int i=0;i<exam.length;i++){
					if(!RecordUserselectmap.get().containsKey(questionid[i])){
						RecordUserSelect u = new RecordUserSelect(questionid[i],"");
						RecordUserselectmap.add(questionid[i], u);
					}
				}
				RecordIsselect.danxuan = isselect;//当前页面键为question（其为每题内容）中的对应key，值为true的字段存入isselect中			
				Intent in = new Intent();
				in.setClass(Recordexamsingle.this, Recordexammultiply.class);
				startActivity(in);
				// Same hand-off again, with Recordcarddown.dx set for the multiple-choice screen.
				Recordcarddown.dx = 10000;
				//这是在java中有进出画面时调用的函数,第一个参数为进入时的画面，第二个是出去时的画面
				Recordexamsingle.this.overridePendingTransition(R.anim.lkj, R.anim.kjh);
			}
		}
	}
	}
}
/**
 * The back key does the same as the on-screen back button and returns false; any other key goes to
 * the default handling.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		exit = false;
		RecordReExam.re();
		
		run = false;	
		questionIndex = 0;
		Examexit.getInstance().exit();
	} else {
	     return super.onKeyDown(keyCode, event);
	}
	return false;
}
/**
 * Errors from opening or writing the file are caught and printed, so the caller gets no failure
 * signal.
 */
public void writeFileData(String fileName, String message) {
	try {
		// MODE_PRIVATE creates a private file and overwrites any existing one; the bytes use the
		// platform default charset.
		FileOutputStream fout = openFileOutput(fileName, MODE_PRIVATE);
		// If write throws, close is skipped and the exception is printed by the catch below.
		byte[] bytes = message.getBytes();
		fout.write(bytes);
		fout.close();

	} catch (Exception e) {
		e.printStackTrace();
	}
}
/**
 * Returning false means no options menu is shown.
 */
@Override
public boolean onCreateOptionsMenu(Menu menu) {
	return false;
}
	/***
	 * 得到网络图片
	 * @param url
	 * @return
	 */
	public Bitmap getHttpBitmap(String url){
		// Returns null if exit is already false, if the URL cannot be parsed, or if the connection
		// or stream fails.
		URL myFileUrl = null;
		Bitmap bitmap = null;
		if(exit){
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		
		try {
			HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();
			// A connect timeout of 0 means the connection waits without limit.
			conn.setConnectTimeout(0);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			// decodeStream gives null if the data is not an image it can decode; setbm then stores
			// null in the cache.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		}
		return bitmap;
    } 
   
	/**
	 * Downloads into the shared field bm on a new thread and notifies nothing; bm is null until
	 * the download ends.
	 */
	public void getbm(final String url){
		new Thread(new Runnable() {
			@Override
			public void run() {
				bm = getHttpBitmap(url);

			}

		}).start();
	}
	/**
	 * Gives every unanswered question an empty selection, then shows a dialog saying this is the
	 * last question; its only button just closes the dialog.
	 */
	void done(){
		for(int i=0;i<exam.length;i++){
			if(!RecordUserselectmap.get().containsKey(questionid[i])){
				RecordUserSelect u = new RecordUserSelect(questionid[i],"");
				RecordUserselectmap.add(questionid[i], u);
			}
		}

		new AlertDialog.Builder(Recordexamsingle.this)
		.setMessage("已经是最后一题。")
		.setPositiveButton("是", new DialogInterface.OnClickListener() {

			public void onClick(
					DialogInterface arg0, int arg1) {
			}
		}).show();

	}
	/**
	 * Scales an image to the screen width while keeping its aspect ratio, because one factor is
	 * used for both axes.
	 */
	public Bitmap setbm(Bitmap bmp){
		Bitmap bitmap;
		if(bmp!=null){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		int width = bmp.getWidth();
		int height =bmp.getHeight();
		Matrix matrix = new Matrix();
		// For example, a 1080-pixel-wide screen and a 540×300 image give a factor of 2.0 and a
		// 1080×600 result.
		float scalewidht = ((float)w/width);
		matrix.postScale(scalewidht, scalewidht);
		bitmap = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
		}else{
			bitmap = null;
		}
		return bitmap;
		
	}
	@Override
	protected void onResume() {
		// 10000 means no question was picked on the answer card, and a pick equal to the question
		// shown is also ignored. Every branch resets danxuan to 10000 so the same pick is not
		// applied twice.
		if(Recordcarddown.danxuan != 10000&&Recordcarddown.danxuan != questionIndex){
			
			System.out.println(Recordcarddown.danxuan);
			System.out.println("----------------------------------------------");		
			// The index picked on the answer card replaces the current one before either page is
			// filled.
			questionIndex = Recordcarddown.danxuan;//在点击答题卡后会将点到的那道题目的存在danxuan中
			System.out.println("///////////////////////////////");		
			// The page is chosen by the parity of the index, not by which page is showing: an odd
			// index such as 5 gives (5+2)%2 = 1 and uses page 1, while 4 gives 0 and uses page 0.
			if((questionIndex+2)%2==1){
				System.out.println("1111111111111111111111111111111");	
				examinitialise1();
		    	
				examsingletiimage1.setImageBitmap(null);
				examsingleanswerimage1.setImageBitmap(null);
				examsingleanswerimageA1.setImageBitmap(null);
				examsingleanswerimageB1.setImageBitmap(null);
				examsingleanswerimageC1.setImageBitmap(null);
				examsingleanswerimageD1.setImageBitmap(null);
				
				examsingletextexam1.setText(exam[questionIndex]);
				examsingletextA1.setText(A[questionIndex]);
				examsingletextB1.setText(B[questionIndex]);
				examsingletextC1.setText(C[questionIndex]);
				examsingletextD1.setText(D[questionIndex]);
		    	if(tihas[questionIndex].equals("1")){
		    		examsingletiimage1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"T"));
				}
		    	
		    	examsingledaan1.setText("正确答案是："+answer[questionIndex]
						+"\n您的答案是："+useranswer[questionIndex]);
		    	
		    	if(daanhas[questionIndex].equals("1")  && daanhasfour[questionIndex].equals("1")){
		    		examsingleanswerimageA1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DA"));
		    		examsingleanswerimageB1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DB"));
		    		examsingleanswerimageC1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DC"));
		    		examsingleanswerimageD1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DD"));
				}else{
					examsingleanswerimage1.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"D"));
				}
				swap = true;
				// Jumps straight to the filled page without an animation, and swap is set above to
				// match it.
				viewFlipper.setDisplayedChild(1);
				Recordcarddown.danxuan = 10000;
			}else{
				System.out.println("000000000000000000000000000000000000");		
				examinitialise();
		    	
				examsingletiimage.setImageBitmap(null);
				examsingleanswerimage.setImageBitmap(null);
				examsingleanswerimageA.setImageBitmap(null);
				examsingleanswerimageB.setImageBitmap(null);
				examsingleanswerimageC.setImageBitmap(null);
				examsingleanswerimageD.setImageBitmap(null);
				
				examsingletextexam.setText(exam[questionIndex]);
				examsingletextA.setText(A[questionIndex]);
				examsingletextB.setText(B[questionIndex]);
				examsingletextC.setText(C[questionIndex]);
				examsingletextD.setText(D[questionIndex]);
				
		    	examsingledaan.setText("正确答案是："+answer[questionIndex]
						+"\n您的答案是："+useranswer[questionIndex]);
		    	
		    	if(tihas[questionIndex].equals("1")){
		    		examsingletiimage.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"T"));
				}
		    	if(daanhas[questionIndex].equals("1")  && daanhasfour[questionIndex].equals("1")){
		    		examsingleanswerimageA.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DA"));
		    		examsingleanswerimageB.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DB"));
		    		examsingleanswerimageC.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DC"));
		    		examsingleanswerimageD.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"DD"));
		    	}else{
		    		examsingleanswerimage.setImageBitmap(bitmapmap.get(questionid[questionIndex]+"D"));
		    	}
		    	swap = false;
		    	viewFlipper.setDisplayedChild(0);
				Recordcarddown.danxuan = 10000;

		    					
			}
			// super.onResume is called in both branches, as the Android lifecycle requires.
			Recordcarddown.now = 1;
			super.onResume();
		}else{
			// Clears any leftover pick, including one equal to the question already shown, so it
			// is not applied on a later resume.
			Recordcarddown.danxuan = 10000;
			Recordcarddown.now = 1;
			super.onResume();
		}
	}
}
