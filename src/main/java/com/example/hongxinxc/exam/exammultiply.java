/*
 * Runs the multiple-choice section of a timed exam. loadHandler fills the question arrays from
 * JsonExam.jsondx(), restores earlier picks from the shared selection map, and starts a one-second
 * ticker that drives the countdown in hourhandle. Questions are drawn on a two-face ViewFlipper:
 * updo and nextdo paint the hidden face with the new question and then flip to it, and swap
 * records which face is current. Each option tap toggles a letter in secanswre[n] and writes the
 * result to Userselectmap under the question id before answercard, the next section or the
 * submission is opened. Favorite toggling and submission make HTTP calls on background threads and
 * hand the replies to addcollect, delcollect and sendhandler on the main thread.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class exammultiply extends Activity
{
	String[] exam;											//多选题干
	String[] optionATexts;									//多选问答案A
	String[] optionBTexts;
	String[] optionCTexts;
	String[] optionDTexts;
	boolean[] userselect;									//boolean数组判断是否选中
	/**
	 * Replaced in loadHandler by the array held in Isselect.dx. A flag turns true on any tap on
	 * that question, even one that removes the last letter; clearUnselected turns it back to false
	 * when the stored selection is empty.
	 */
	boolean[] isselect;										//boolean数组判断是否选中
	/**
	 * The four secA..secD arrays mirror whether each letter is in secanswre for that question.
	 * They are set from stored selections on load and navigation, and are toggled by option taps.
	 */
	boolean[] secA;											//A是否被选中
	boolean[] secB;											//B是否被选中
	boolean[] secC;											//C是否被选中
	boolean[] secD;											//D是否被选中
	/**
	 * Letters are kept in tap order, e.g. tapping C and then A gives "CA". Removing a letter with
	 * replace keeps the order of the others.
	 */
	String[] secanswre;										//保存问题的答案ABCD
	String[] answer;										//多选题最终答案
	String[] questionid;									//多选id
	String[] favorid;										//收藏id
	/**
	 * Filled from JsonExam.jsondx(): keys "ti", "A" to "D", "favorid", "answer" and "questionid",
	 * or an "error" key when loading failed.
	 */
	Map<String,String[]> map=new HashMap<String, String[]>();
	Map<String,UserSelect> selectmap=new HashMap<String, UserSelect>();//用于记录走过的每一题的答案
	private int [] answerid;
	ImageButton exammultiplycollect;
	ImageButton exammultiplydxshowdaan ;					//查看答案
	ImageView  exammultiplyupexam ;							//上一题
	ImageView  exammultiplynextexam ;  						//下一题
	ImageView exammultiplyimageA;							//ABCD图片
	ImageView exammultiplyimageB;
	ImageView exammultiplyimageC;
	ImageView exammultiplyimageD;
	ImageView exammultiplyimageA1;							//找背面功能的ABCD图片
	ImageView exammultiplyimageB1;
	ImageView exammultiplyimageC1;
	ImageView exammultiplyimageD1;
	TextView exammultiplydaan;								//答案
	TextView exammultiplydaan1;
	TextView exammultiplytextexam;						//设置题干
	TextView exammultiplytextexam1; 						//背面题干
	TextView exammultiplytextA;							//ABCD选项
	TextView exammultiplytextA1;							//背面ABCD选项
	TextView exammultiplytextB;
	TextView exammultiplytextB1;
	TextView exammultiplytextC;
	TextView exammultiplytextC1;
	TextView exammultiplytextD;
	TextView exammultiplytextD1;
	/**
	 * Raw reply of the last add or remove request, written by the worker thread and read by the
	 * handler it posts to. Both request kinds share this field.
	 */
	String collectre;
	mydialog loadingDialog;
	/**
	 * Index of the question on screen. It is static, so its value outlives this activity instance
	 * and can be set before the screen opens.
	 */
	public static int n=0;
	/**
	 * The "n" extra of the starting intent, or -1 when there is none. onResume skips its jump
	 * logic when this equals 10000.
	 */
	public static int nn;
	/**
	 * Stays false until loadHandler has filled the arrays, so updo and nextdo do nothing before
	 * that.
	 */
	private boolean isgetjson=false;
	ViewFlipper  viewFlipper=null; 
	View view1,view2;
	float startX;
	/**
	 * false while the current question is on flipper child 0 (the plain views), true while it is
	 * on child 1 (the views ending in 1).
	 */
	boolean swap=false;
	/**
	 * Read by the ticker thread on each pass, hence volatile. Setting it to false ends the loop
	 * after at most one more tick.
	 */
	volatile boolean run=true;
	String blankText="";
	String temp;
	LinearLayout lay;

	TextView min;
	TextView sec;
	/**
	 * These defaults are overwritten in onCreate from time.min and time.sec.
	 */
	int mymin=119;
	int seconds=59;
	String[] httpexam=new String[10];
	android.graphics.Color color=new android.graphics.Color();
	private String urlpath="http://exam.example/index.php?exam-api-random-multiply";
	boolean isA=false;
	boolean isB=false;
	boolean isC=false;
	boolean isD=false;
	/**
	 * Submission reply, written by the worker thread in done() or donedialog() and read by
	 * sendhandler.
	 */
	String sendre;
	/**
	 * Handles a submission reply on the main thread. A non-null reply whose info is not "0" opens
	 * doneexam and passes the raw reply in the "sendre" extra. A null reply or info "0" only shows
	 * a failure toast.
	 */
	Handler sendhandler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			try {
				if(sendre!=null){
					System.out.println(sendre+"*************************************************");
					JSONObject j=new JSONObject(sendre);
					System.out.println(j.toString()+"*************************************************");
					if(j.getString("info").equals("0")){
						Toast.makeText(exammultiply.this, "提交失败，请重试！", Toast.LENGTH_SHORT).show();
					}else{

						Intent in=new Intent();
						in.setClass(exammultiply.this, doneexam.class);
						in.putExtra("sendre", sendre);
						startActivity(in);
						Toast.makeText(getApplicationContext(), "提交成功！", Toast.LENGTH_SHORT).show();
					}
				}
				else{
					Toast.makeText(getApplicationContext(), "提交失败，请重试！", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs after every branch, and also after a JSON parse failure, so the submit dialog
			// never stays open.
			loadingDialog.cancel();
			super.handleMessage(msg);
		}
	};

	
	/**
	 * Reply to an add request. On success it stores the returned favorid for the question asked
	 * and raises the collected count in User.multiply by one.
	 */
	Handler addcollect=new Handler(){
		public void handleMessage(android.os.Message msg) {
			try {
				JSONObject j=new JSONObject(collectre);
				System.out.println(j.toString());
				System.out.println(j.getString("info")+"00000000000000000000000000000000000000000");
				if(j.getString("info").equals("1")){
					// Stored at the index captured at tap time, so the right question is updated
					// even if the user has moved on meanwhile.
					favorid[msg.arg1]=j.getString("favorid");
					// User.multiply holds the count as a string, so "3" becomes "4".
					User.multiply=""+(Integer.parseInt(User.multiply)+1);
					Toast.makeText(getApplicationContext(), j.getString("tip"), Toast.LENGTH_SHORT).show();
				}
				else{
					// The click listener already switched to the collected icon before the request
					// was sent; a refusal switches it back.
					exammultiplycollect.setImageResource(R.drawable.collect);
					Toast.makeText(getApplicationContext(), j.getString("tip"), Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Handles the reply to a remove request: on info "1" it resets the question's favorid and
	 * lowers User.multiply by one, otherwise it restores the collected icon.
	 */
	Handler delcollect=new Handler(){
		public void handleMessage(android.os.Message msg) {
			try {
				JSONObject j=new JSONObject(collectre);
				System.out.println(j.toString());
				if(j.getString("info").equals("1")){
					// "0" is the value the click listener and examinitialise test for "not
					// collected".
					favorid[msg.arg1]="0"; 
					User.multiply=""+(Integer.parseInt(User.multiply)-1);
					Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_SHORT).show();
				}
				else{
					exammultiplycollect.setImageResource(R.drawable.iscollect);
					Toast.makeText(getApplicationContext(), "取消收藏失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Runs once after onCreate. It loads the questions, builds the per-question state, restores
	 * saved picks, draws question n on the front face and starts the countdown ticker.
	 */
	Handler loadHandler=new Handler(){
		public void handleMessage(Message msg) {
			// A start index of -1 is treated as the first question.
			if(n==-1){
				n=0;
			}

			map=JsonExam.jsondx();
			// On a load error nothing is initialised and isgetjson stays false. The dialog it
			// shows ends the screen.
			if(map.containsKey("error")){
				errordialog();
			}
			else{
				exam= map.get("ti");//多选题干
				optionATexts=map.get("A");//多选问答案A
				optionBTexts=map.get("B");
				optionCTexts=map.get("C");
				optionDTexts=map.get("D");
				favorid=map.get("favorid");
				answer=map.get("answer");
				questionid=map.get("questionid");
				// Every per-question array is sized by the number of question texts, so all
				// option, id and favorid arrays must be at least that long.
				userselect=new boolean[exam.length];			//boolean数组判断是否选中
				isselect=new boolean[exam.length];
				secA=new boolean[exam.length];				//A是否被选中
				secB=new boolean[exam.length];				//B是否被选中
				secC=new boolean[exam.length];				//C是否被选中
				secD=new boolean[exam.length];				//D是否被选中
				secanswre=new String[exam.length];
				// The shared flags from Isselect.dx take the place of the fresh array just
				// allocated.
				isselect=Isselect.dx;
				exammultiplytextexam.setText(exam[n]);			//标题
				exammultiplytextA.setText(optionATexts[n]);		//多选问答案A
				exammultiplytextB.setText(optionBTexts[n]);
				exammultiplytextC.setText(optionCTexts[n]);
				exammultiplytextD.setText(optionDTexts[n]);
				// Only the collected icon is set here; the layout's default is used when favorid
				// is "0".
				if(!favorid[n].equals("0")){
					exammultiplycollect.setImageResource(R.drawable.iscollect);
				}
				// The strings start empty so that the += in the option listeners yields "A" rather
				// than "nullA".
				for(int i=0;i<exam.length;i++){

					secanswre[i]="";	
				}
				//恢复已保存的选项
				for(int i=0;i<exam.length;i++){
					// Example: a stored selection of "BD" sets secanswre[i] to "BD" and turns on
					// secB[i] and secD[i].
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
				// Only question n's icons are drawn here. Other questions get their icons drawn
				// when they are navigated to.
				if(secA[n]|secB[n]|secC[n]|secD[n]){

					if(secA[n]){
						exammultiplyimageA.setImageResource(R.drawable.tempsec);
					}
					if(secB[n]){
						exammultiplyimageB.setImageResource(R.drawable.tempsec);
					}
					if(secC[n]){
						exammultiplyimageC.setImageResource(R.drawable.tempsec);
					}
					if(secD[n]){
						exammultiplyimageD.setImageResource(R.drawable.tempsec);
					}

				}
				// From here on, taps on previous, next and swipes take effect.
				isgetjson=true;

				loadingDialog.cancel();
				// The ticker starts only after a successful load. It posts one message per second,
				// so hourhandle updates the views on the main thread; it stops once run is false.
				new Thread(new Runnable() {

					public void run() {

						while(run)
						{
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
			super.handleMessage(msg);
		}

	};
	/**
	 * Counts down one second per tick. When seconds reaches 0 it shows as 59 with one minute less,
	 * so 0 is never displayed. For example, 2:01 becomes 1:59. Once mymin is below zero, the first
	 * tick stops the ticker and calls donedialog() instead.
	 */
	Handler hourhandle=new Handler(){
		public void handleMessage(Message msg) {

			if(mymin>=0){
				seconds--;
				if(seconds==0){
					seconds=59;
					mymin--;
				}
				min.setText(Integer.toString(mymin));
				sec.setText(Integer.toString(seconds));
			}
			else if(run){

				// Cleared before the dialog so that ticks already queued fall through both
				// branches and no second dialog opens.
				run=false;
				donedialog();
			}
			super.handleMessage(msg);

			
		};
	};
	/**
	 * Sets up the screen, takes the remaining time and any pending jump target from the shared
	 * static fields, queues the load, and wires every button and option area.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exammultiply);

		Examexit.getInstance().addActivity(this);
		carddown.now=2;
		Intent in=getIntent();
		// The countdown resumes from the time left by another screen instead of the field
		// defaults.
		mymin=time.min;
		seconds=time.sec;
		// Kept in nn so that onResume can test it.
		nn=in.getIntExtra("n", -1);
		if(carddown.dx!=10000){
			n=carddown.dx;
			// Taken here, so onResume (which runs before loadHandler) does not jump again.
			carddown.dx=10000;
		}		viewFlipper=(ViewFlipper) findViewById(R.id.viewFlipper1);
		View view = getLayoutInflater().inflate(R.layout.dialog1, null);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// A square loading dialog as wide as the screen, kept up until loadHandler finishes.
		loadingDialog = new mydialog(this, width,width,view,R.style.dialog,null);
		loadingDialog.show();
		loadingDialog.setCanceledOnTouchOutside(false);
		selectmap=Userselectmap.get();
		// The message is handled only after onCreate returns, so find() below has bound the views
		// before loadHandler uses them.
		Message m=loadHandler.obtainMessage();
		loadHandler.sendMessage(m);
		find();

		ImageButton im =(ImageButton)findViewById(R.id.exammultiplyback);
		im.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				showexitdialog();
			}
		});

		// LA..LD are the option areas on the front face and A1..D1 those on the back face. Both
		// sets run the same toggle on question n, but each updates the icons of its own face.
		LinearLayout LA=(LinearLayout)findViewById(R.id.exammultiplydxA);
		LinearLayout LB=(LinearLayout)findViewById(R.id.exammultiplydxB);
		LinearLayout LC=(LinearLayout)findViewById(R.id.exammultiplydxC);
		LinearLayout LD=(LinearLayout)findViewById(R.id.exammultiplydxD);
		LinearLayout A1=(LinearLayout)findViewById(R.id.exammultiplydxA1);
		LinearLayout B1=(LinearLayout)findViewById(R.id.exammultiplydxB1);
		LinearLayout C1=(LinearLayout)findViewById(R.id.exammultiplydxC1);
		LinearLayout D1=(LinearLayout)findViewById(R.id.exammultiplydxD1);


		// Toggles A for the current question: a tap adds the letter and shows the selected icon, a
		// second tap removes it and shows the plain icon.
		LA.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				// Marked as touched even when this tap removes the last letter; clearUnselected
				// handles that case later.
				isselect[n]=true;
				if(!secA[n]){
					secanswre[n]+="A";
					exammultiplyimageA.setImageResource(R.drawable.tempsec);
					secA[n]=true;
					UserSelect myselect=new UserSelect();
					myselect.setId(questionid[n]);
					myselect.setUserselect(secanswre[n]);
					// A new UserSelect replaces any earlier entry for this question id, so the map
					// always holds the latest string, possibly "".
					Userselectmap.add(questionid[n], myselect);
				}
				else{
					secanswre[n]=secanswre[n].replace("A", "");
					exammultiplyimageA.setImageResource(R.drawable.daan);
					secA[n]=false;
					UserSelect myselect=new UserSelect();
					myselect.setId(questionid[n]);
					myselect.setUserselect(secanswre[n]);
					Userselectmap.add(questionid[n], myselect);
				}

			}
		});
		LB.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				isselect[n]=true;
				if(!secB[n]){
					secanswre[n]+="B";
					exammultiplyimageB.setImageResource(R.drawable.tempsec);
					secB[n]=true;
					UserSelect myselect=new UserSelect();
					myselect.setId(questionid[n]);
					myselect.setUserselect(secanswre[n]);
					Userselectmap.add(questionid[n], myselect);
				}
				else{
					secanswre[n]=secanswre[n].replace("B", "");
					exammultiplyimageB.setImageResource(R.drawable.daan);
					secB[n]=false;
					UserSelect myselect=new UserSelect();
					myselect.setId(questionid[n]);
					myselect.setUserselect(secanswre[n]);
					Userselectmap.add(questionid[n], myselect);
				}

			}
		});
		LC.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				isselect[n]=true;
				if(!secC[n]){
					secanswre[n]+="C";
					exammultiplyimageC.setImageResource(R.drawable.tempsec);
					secC[n]=true;
					UserSelect myselect=new UserSelect();
					myselect.setId(questionid[n]);
					myselect.setUserselect(secanswre[n]);
					Userselectmap.add(questionid[n], myselect);
				}
				else{
					secanswre[n]=secanswre[n].replace("C", "");
					exammultiplyimageC.setImageResource(R.drawable.daan);
					secC[n]=false;
					UserSelect myselect=new UserSelect();
					myselect.setId(questionid[n]);
					myselect.setUserselect(secanswre[n]);
					Userselectmap.add(questionid[n], myselect);
				}

			}
		});
		LD.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				isselect[n]=true;
				if(!secD[n]){
					secanswre[n]+="D";
					exammultiplyimageD.setImageResource(R.drawable.tempsec);
					secD[n]=true;
					UserSelect myselect=new UserSelect();
					myselect.setId(questionid[n]);
					myselect.setUserselect(secanswre[n]);
					Userselectmap.add(questionid[n], myselect);
				}
				else{
					secanswre[n]=secanswre[n].replace("D", "");
					exammultiplyimageD.setImageResource(R.drawable.daan);
					secD[n]=false;
					UserSelect myselect=new UserSelect();
					myselect.setId(questionid[n]);
					myselect.setUserselect(secanswre[n]);
					Userselectmap.add(questionid[n], myselect);
				}

			}
		});
		// Back-face copy of the A toggle, drawing on exammultiplyimageA1.
		A1.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				isselect[n]=true;
				if(!secA[n]){
					secanswre[n]+="A";
					exammultiplyimageA1.setImageResource(R.drawable.tempsec);
					secA[n]=true;
					UserSelect myselect=new UserSelect();
					myselect.setId(questionid[n]);
					myselect.setUserselect(secanswre[n]);
					Userselectmap.add(questionid[n], myselect);
				}
				else{
					secanswre[n]=secanswre[n].replace("A", "");
					exammultiplyimageA1.setImageResource(R.drawable.daan);
					secA[n]=false;
					UserSelect myselect=new UserSelect();
					myselect.setId(questionid[n]);
					myselect.setUserselect(secanswre[n]);
					Userselectmap.add(questionid[n], myselect);
					
				}

			}
		});
		B1.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				isselect[n]=true;
				if(!secB[n]){
					secanswre[n]+="B";
					exammultiplyimageB1.setImageResource(R.drawable.tempsec);
					secB[n]=true;
					UserSelect myselect=new UserSelect();
					myselect.setId(questionid[n]);
					myselect.setUserselect(secanswre[n]);
					Userselectmap.add(questionid[n], myselect);
				}
				else{
					secanswre[n]=secanswre[n].replace("B", "");
					exammultiplyimageB1.setImageResource(R.drawable.daan);
					secB[n]=false;
					UserSelect myselect=new UserSelect();
					myselect.setId(questionid[n]);
					myselect.setUserselect(secanswre[n]);
					Userselectmap.add(questionid[n], myselect);
				}

			}
		});
		C1.setOnClickListener(new OnClickListener() {

			
			public void onClick(View arg0) {

				isselect[n]=true;
				if(!secC[n]){
					secanswre[n]+="C";
					exammultiplyimageC1.setImageResource(R.drawable.tempsec);
					secC[n]=true;
					UserSelect myselect=new UserSelect();
					myselect.setId(questionid[n]);
					myselect.setUserselect(secanswre[n]);
					Userselectmap.add(questionid[n], myselect);
				}
				else{
					secanswre[n]=secanswre[n].replace("C", "");
					exammultiplyimageC1.setImageResource(R.drawable.daan);
					secC[n]=false;
					UserSelect myselect=new UserSelect();
					myselect.setId(questionid[n]);
					myselect.setUserselect(secanswre[n]);
					Userselectmap.add(questionid[n], myselect);
				}

			}
		});
		D1.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				isselect[n]=true;
				if(!secD[n]){
					secanswre[n]+="D";			
					exammultiplyimageD1.setImageResource(R.drawable.tempsec);
					secD[n]=true;
					UserSelect myselect=new UserSelect();
					myselect.setId(questionid[n]);
					myselect.setUserselect(secanswre[n]);
					Userselectmap.add(questionid[n], myselect);
				}
				else{
					secanswre[n]=secanswre[n].replace("D", "");
					exammultiplyimageD1.setImageResource(R.drawable.daan);
					secD[n]=false;
					UserSelect myselect=new UserSelect();
					myselect.setId(questionid[n]);
					myselect.setUserselect(secanswre[n]);
					Userselectmap.add(questionid[n], myselect);
				}

			}
		});

		// Adds or removes the current question from the favorites, depending on whether its
		// favorid is "0".
		exammultiplycollect.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				// Blocks repeated taps until the worker thread has a reply; the thread turns
				// clicking back on.
				exammultiplycollect.setClickable(false);
				// The question on screen at the tap; the reply is stored for it (arg1).
				final int at=n;
				if(favorid[n].equals("0")){
					// The icon changes before the request is sent; addcollect reverts it if the
					// server refuses.
					exammultiplycollect.setImageResource(R.drawable.iscollect);
					new Thread(new Runnable() {

						
						public void run() {
							collectre="";
							// Uses the captured index, so the request names the question that was
							// on screen at the tap.
							ConnHttp sendcollect=new ConnHttp(Urlpath.getSendcollecturlpath()+"&userid="+User.userid+"&questionid="+questionid[at]);
							collectre=sendcollect.sendcollect("");
							System.out.println("userid="+User.userid+"&questionid="+questionid[n]);
							System.out.println(collectre);
							Message m=addcollect.obtainMessage();
							m.arg1=at;
							exammultiplycollect.setClickable(true);
							addcollect.sendMessage(m);
							System.out.println("+++++++++++++++++++++++++++++++++");
						}
					}).start();	

				}
				else{
					// Optimistic change, reverted by delcollect on failure.
					exammultiplycollect.setImageResource(R.drawable.collect);
					new Thread(new Runnable() {


						
						public void run() {
							collectre="";
							// Removal is keyed by the favorid that the server returned when the
							// question was added.
							ConnHttp sendcollect=new ConnHttp(Urlpath.getDelcollecturlpath()+"&userid="+User.userid+"&favorid="+favorid[at]);
							collectre=sendcollect.sendcollect("");
							Message m=delcollect.obtainMessage();
							m.arg1=at;
							exammultiplycollect.setClickable(true);
							delcollect.sendMessage(m);
							System.out.println("++++++++------------------------++++++++++++");
						}
					}).start();	


				}				
				
			}
		});

		//查看答案
		exammultiplydxshowdaan.setOnClickListener(new OnClickListener() {


			
			public void onClick(View arg0) {
				// Before opening the answer card, selections that were emptied again are marked
				// unanswered, and every question without an entry gets a blank one.
				clearUnselected();
				for(int i=0;i<exam.length;i++){
					if(!Userselectmap.get().containsKey(questionid[i])){
						UserSelect u=new UserSelect(questionid[i],"");
						Userselectmap.add(questionid[i], u);
					}
				}
				// Publishes the flags and the remaining time so that answercard and any screen
				// opened later can read them.
				Isselect.dx=isselect;
				time.min=mymin;
				time.sec=seconds;
				Intent in=new Intent();
				in.setClass(exammultiply.this, answercard.class);
				startActivity(in);
			}
		});
		exammultiplyupexam.setOnClickListener(new OnClickListener() {

			
			public void onClick(View arg0) {
				updo();


			}
		});
		exammultiplynextexam.setOnClickListener(new OnClickListener() {

			
			public void onClick(View arg0) {
				nextdo();
			}
		});
	}

	/**
	 * Binds both faces of the flipper. The plain views are child 0 and the views ending in 1 are
	 * child 1.
	 */
	void find(){
		min=(TextView)findViewById(R.id.exammultiplymin);
		sec=(TextView)findViewById(R.id.exammultiplysec);
		exammultiplyupexam=(ImageView)findViewById(R.id.exammultiplydxupexam);
		exammultiplynextexam=(ImageView)findViewById(R.id.exammultiplydxnextexam);

		exammultiplyimageA=(ImageView)findViewById(R.id.exammultiplyimagedxA);
		exammultiplyimageB=(ImageView)findViewById(R.id.exammultiplyimagedxB);
		exammultiplyimageC=(ImageView)findViewById(R.id.exammultiplyimagedxC);
		exammultiplyimageD=(ImageView)findViewById(R.id.exammultiplyimagedxD);

		exammultiplydaan=(TextView)findViewById(R.id.exammultiplydxdaan);

		exammultiplytextexam=(TextView)findViewById(R.id.exammultiplyexam1);
		exammultiplytextA=(TextView)findViewById(R.id.exammultiplytextdxA);
		exammultiplytextB=(TextView)findViewById(R.id.exammultiplytextdxB);
		exammultiplytextC=(TextView)findViewById(R.id.exammultiplytextdxC);
		exammultiplytextD=(TextView)findViewById(R.id.exammultiplytextdxD);
		exammultiplycollect=(ImageButton)findViewById(R.id.exammultiplydxcollect);//收藏
		exammultiplydxshowdaan =(ImageButton)findViewById(R.id.exammultiplydxshowcard);	//查看答案


		exammultiplyimageA1=(ImageView)findViewById(R.id.exammultiplyimagedxA1);
		exammultiplyimageB1=(ImageView)findViewById(R.id.exammultiplyimagedxB1);
		exammultiplyimageC1=(ImageView)findViewById(R.id.exammultiplyimagedxC1);
		exammultiplyimageD1=(ImageView)findViewById(R.id.exammultiplyimagedxD1);

		exammultiplydaan1=(TextView)findViewById(R.id.exammultiplydxdaan1);
		exammultiplytextexam1=(TextView)findViewById(R.id.exammultiplydxexam2);
		exammultiplytextA1=(TextView)findViewById(R.id.exammultiplytextdxA1);
		exammultiplytextB1=(TextView)findViewById(R.id.exammultiplytextdxB1);
		exammultiplytextC1=(TextView)findViewById(R.id.exammultiplytextdxC1);
		exammultiplytextD1=(TextView)findViewById(R.id.exammultiplytextdxD1);
	}

	/**
	 * Resets the front face to plain icons, black text, an empty answer line and the collect icon
	 * of question n. Callers change n first, because favorid[n] decides the icon.
	 */
	void examinitialise(){

		exammultiplyimageA.setImageResource(R.drawable.daan);
		exammultiplyimageB.setImageResource(R.drawable.daan);
		exammultiplytextA.setTextColor(color.BLACK);
		exammultiplytextB.setTextColor(color.BLACK);
		exammultiplyimageC.setImageResource(R.drawable.daan);
		exammultiplyimageD.setImageResource(R.drawable.daan);
		exammultiplytextC.setTextColor(color.BLACK);
		exammultiplytextD.setTextColor(color.BLACK);
		exammultiplydaan.setText("");
		exammultiplydaan.setBackgroundResource(0);
		exammultiplycollect.setImageResource(R.drawable.collect);
		if(!favorid[n].equals("0")){
			exammultiplycollect.setImageResource(R.drawable.iscollect);
		}
	}
	/**
	 * Same reset as examinitialise, for the back face.
	 */
	void examinitialise1(){
		exammultiplyimageA1.setImageResource(R.drawable.daan);
		exammultiplyimageB1.setImageResource(R.drawable.daan);
		exammultiplyimageC1.setImageResource(R.drawable.daan);
		exammultiplyimageD1.setImageResource(R.drawable.daan);
		exammultiplytextA1.setTextColor(color.BLACK);
		exammultiplytextB1.setTextColor(color.BLACK);
		exammultiplytextC1.setTextColor(color.BLACK);
		exammultiplytextD1.setTextColor(color.BLACK);
		exammultiplydaan1.setText("");
		exammultiplydaan1.setBackgroundResource(0);
		exammultiplycollect.setImageResource(R.drawable.collect);
		if(!favorid[n].equals("0")){
			exammultiplycollect.setImageResource(R.drawable.iscollect);
		}
	}
	/**
	 * A horizontal swipe over the screen changes the question: finishing to the right of the start
	 * point goes back, finishing to the left goes forward, and equal x does nothing.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				startX=event.getX();
				break;
			case MotionEvent.ACTION_UP:
				// Example: down at x=100 and up at x=300 calls updo().
				if(event.getX()>startX){
					updo();
				}
				else if(event.getX()<startX){
					nextdo();
				}
				break;
		}

		return super.onTouchEvent(event);
	}
	/**
	 * Plays one animation pair and shows the other child. With two children, showNext and
	 * showPrevious both reach the other face.
	 */
	void right(){
		viewFlipper.setOutAnimation(this,R.anim.gfhf);
		viewFlipper.setInAnimation(this,R.anim.gdf);
		viewFlipper.showNext();
	}
	/**
	 * Mirror of right() with the other animation pair.
	 */
	void left(){
		viewFlipper.setOutAnimation(this,R.anim.kjh);
		viewFlipper.setInAnimation(this,R.anim.lkj);
		viewFlipper.showPrevious();
	}



	/**
	 * Goes back one question by painting it on the hidden face and flipping to it. On the first
	 * question it leaves the section instead.
	 */
	void updo(){
		if(isgetjson){
			if(n!=0){
				n--;
				// Paints the back face when the front is showing, and the front face otherwise,
				// then flips swap to match.
				if(!swap){
					examinitialise1();
					exammultiplytextexam1.setText(exam[n]);
					exammultiplytextA1.setText(optionATexts[n]);
					exammultiplytextB1.setText(optionBTexts[n]);
					exammultiplytextC1.setText(optionCTexts[n]);
					exammultiplytextD1.setText(optionDTexts[n]);
					// Stored letters only turn flags on here. A letter removed by a tap was
					// already cleared in secX by that tap.
					if(selectmap.containsKey(questionid[n])&&selectmap.get(questionid[n]).getUserselect()!=null){
						if(selectmap.get(questionid[n]).getUserselect().indexOf("A")!=-1){
							secA[n]=true;
						}
						if(selectmap.get(questionid[n]).getUserselect().indexOf("B")!=-1){
							secB[n]=true;
						}
						if(selectmap.get(questionid[n]).getUserselect().indexOf("C")!=-1){
							secC[n]=true;
						}
						if(selectmap.get(questionid[n]).getUserselect().indexOf("D")!=-1){
							secD[n]=true;
						}
					}

					swap=true;
					if(secA[n]|secB[n]|secC[n]|secD[n]){
						if(secA[n]){
							exammultiplyimageA1.setImageResource(R.drawable.tempsec);
						}
						if(secB[n]){
							exammultiplyimageB1.setImageResource(R.drawable.tempsec);
						}
						if(secC[n]){
							exammultiplyimageC1.setImageResource(R.drawable.tempsec);
						}
						if(secD[n]){
							exammultiplyimageD1.setImageResource(R.drawable.tempsec);
						}


					}
				}else{
					examinitialise();
					exammultiplytextexam.setText(exam[n]);
					exammultiplytextA.setText(optionATexts[n]);
					exammultiplytextB.setText(optionBTexts[n]);
					exammultiplytextC.setText(optionCTexts[n]);
					exammultiplytextD.setText(optionDTexts[n]);
					if(selectmap.containsKey(questionid[n])&&selectmap.get(questionid[n]).getUserselect()!=null){
						if(selectmap.get(questionid[n]).getUserselect().indexOf("A")!=-1){
							secA[n]=true;
						}
						if(selectmap.get(questionid[n]).getUserselect().indexOf("B")!=-1){
							secB[n]=true;
						}
						if(selectmap.get(questionid[n]).getUserselect().indexOf("C")!=-1){
							secC[n]=true;
						}
						if(selectmap.get(questionid[n]).getUserselect().indexOf("D")!=-1){
							secD[n]=true;
						}
					}

					swap=false;
					if(secA[n]|secB[n]|secC[n]|secD[n]){
						if(secA[n]){
							exammultiplyimageA.setImageResource(R.drawable.tempsec);
						}
						if(secB[n]){
							exammultiplyimageB.setImageResource(R.drawable.tempsec);
						}
						if(secC[n]){
							exammultiplyimageC.setImageResource(R.drawable.tempsec);
						}
						if(secD[n]){
							exammultiplyimageD.setImageResource(R.drawable.tempsec);
						}

					}

				}
				// Flip after painting, so the animation reveals the finished face.
				right();
			}else{
				// At question 0 the section closes. First it cleans up the flags, fills blank
				// entries and publishes Isselect.dx, as the answer card button does.
				clearUnselected();
				for(int i=0;i<exam.length;i++){
					if(!Userselectmap.get().containsKey(questionid[i])){
						UserSelect u=new UserSelect(questionid[i],"");
						Userselectmap.add(questionid[i], u);
					}
				}
				Isselect.dx=isselect;
				// Sets carddown.danxuan to the last index of Isselect.danxuan before this screen
				// finishes.
				carddown.danxuan=Isselect.danxuan.length-1;
				finish();
				overridePendingTransition(R.anim.gfhf,R.anim.gdf);
			}
		}


	}

	/**
	 * Goes forward one question by painting the hidden face and flipping. On the last question it
	 * either submits or opens the next section.
	 */
	void nextdo(){
		if(isgetjson){
			// The bound uses optionATexts, which is assumed to be as long as exam.
			if(n<optionATexts.length-1){
				n++;
				if(!swap){
					examinitialise1();
					exammultiplytextexam1.setText(exam[n]);
					exammultiplytextA1.setText(optionATexts[n]);
					exammultiplytextB1.setText(optionBTexts[n]);
					exammultiplytextC1.setText(optionCTexts[n]);
					exammultiplytextD1.setText(optionDTexts[n]);
					swap=true;
					if(selectmap.containsKey(questionid[n])&&selectmap.get(questionid[n]).getUserselect()!=null){
						if(selectmap.get(questionid[n]).getUserselect().indexOf("A")!=-1){
							secA[n]=true;
						}
						if(selectmap.get(questionid[n]).getUserselect().indexOf("B")!=-1){
							secB[n]=true;
						}
						if(selectmap.get(questionid[n]).getUserselect().indexOf("C")!=-1){
							secC[n]=true;
						}
						if(selectmap.get(questionid[n]).getUserselect().indexOf("D")!=-1){
							secD[n]=true;
						}
					}

					if(secA[n]|secB[n]|secC[n]|secD[n]){
						if(secA[n]){
							exammultiplyimageA1.setImageResource(R.drawable.tempsec);
						}
						if(secB[n]){
							exammultiplyimageB1.setImageResource(R.drawable.tempsec);
						}
						if(secC[n]){
							exammultiplyimageC1.setImageResource(R.drawable.tempsec);
						}
						if(secD[n]){
							exammultiplyimageD1.setImageResource(R.drawable.tempsec);
						}


					}
				}else{
					examinitialise();
					exammultiplytextexam.setText(exam[n]);
					exammultiplytextA.setText(optionATexts[n]);
					exammultiplytextB.setText(optionBTexts[n]);
					exammultiplytextC.setText(optionCTexts[n]);
					exammultiplytextD.setText(optionDTexts[n]);
					swap=false;
					if(selectmap.containsKey(questionid[n])&&selectmap.get(questionid[n]).getUserselect()!=null){
						if(selectmap.get(questionid[n]).getUserselect().indexOf("A")!=-1){
							secA[n]=true;
						}
						if(selectmap.get(questionid[n]).getUserselect().indexOf("B")!=-1){
							secB[n]=true;
						}
						if(selectmap.get(questionid[n]).getUserselect().indexOf("C")!=-1){
							secC[n]=true;
						}
						if(selectmap.get(questionid[n]).getUserselect().indexOf("D")!=-1){
							secD[n]=true;
						}
					}

					if(secA[n]|secB[n]|secC[n]|secD[n]){
						if(secA[n]){
							exammultiplyimageA.setImageResource(R.drawable.tempsec);
						}
						if(secB[n]){
							exammultiplyimageB.setImageResource(R.drawable.tempsec);
						}
						if(secC[n]){
							exammultiplyimageC.setImageResource(R.drawable.tempsec);
						}
						if(secD[n]){
							exammultiplyimageD.setImageResource(R.drawable.tempsec);
						}

					}

				}
				// Same animations and flip as left().
				viewFlipper.setInAnimation(this, R.anim.lkj);
				viewFlipper.setOutAnimation(this, R.anim.kjh);

				viewFlipper.showPrevious();
			}
			else{
				// Routing after the last question: judgenumber "0" with answernumber "0" offers
				// submission; judgenumber "0" with another answernumber opens examanswer; any
				// other judgenumber opens examjudge. In the last two cases this screen stays open
				// underneath.
				if(JsonExam.judgenumber.equals("0")){
					if(JsonExam.answernumber.equals("0")){
						done();
					}else{
						clearUnselected();
						System.out.println(exam.length+"////////////**************");
						for(int i=0;i<exam.length;i++){
							if(!Userselectmap.get().containsKey(questionid[i])){
								UserSelect u=new UserSelect(questionid[i],"");
								Userselectmap.add(questionid[i], u);
							}
						}
						Isselect.dx=isselect;
						Intent in=new Intent();
						in.setClass(exammultiply.this, examanswer.class);
						time.min=mymin;
						time.sec=seconds;
						// Along with the extra "n" of -1, this is the state handed to examanswer
						// for its start.
						carddown.wd=10000;
						in.putExtra("n", -1);
						startActivity(in);
						overridePendingTransition(R.anim.lkj,R.anim.kjh);
					}
					
				}
				else{
					clearUnselected();
					System.out.println(exam.length+"////////////**************");
					for(int i=0;i<exam.length;i++){
						if(!Userselectmap.get().containsKey(questionid[i])){
							UserSelect u=new UserSelect(questionid[i],"");
							Userselectmap.add(questionid[i], u);
						}
					}
					Isselect.dx=isselect;
					Intent in=new Intent();
					in.setClass(exammultiply.this, examjudge.class);
					time.min=mymin;
					time.sec=seconds;
					// Same handover as for examanswer, through carddown.pd, for examjudge.
					carddown.pd=10000;
					in.putExtra("n", -1);
					startActivity(in);
					overridePendingTransition(R.anim.lkj,R.anim.kjh);
				}
			}}

	}

	/**
	 * Fills a blank entry for every unvisited question, then asks for confirmation. "Yes" submits
	 * all stored selections on a worker thread, and sendhandler handles the reply.
	 */
	void done(){
		for(int i=0;i<exam.length;i++){
			if(!Userselectmap.get().containsKey(questionid[i])){
				UserSelect u=new UserSelect(questionid[i],"");
				Userselectmap.add(questionid[i], u);
			}
		}
		new AlertDialog.Builder(this)
		.setMessage("已经是最后一题，是否提交试卷？")
		.setPositiveButton("是", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
				loadingDialog.show();
				loadingDialog.settext("正在提交试卷 . . .");
				loadingDialog.setCanceledOnTouchOutside(false);
				new Thread(new Runnable() {

					
					public void run() {
						// The whole selection map, converted by Tojson, is appended to the submit
						// URL, and the request is made off the main thread.
						ConnHttp conn=new ConnHttp(Urlpath.getSenduserexam()+ Tojson.tojson(Userselectmap.get()));
						sendre=conn.getexamconn();
						Message m=new Message();
						sendhandler.sendMessage(m);
						System.out.println(Tojson.tojson(Userselectmap.get()));

					}
				}).start();
			}
		})
		.setNegativeButton("否", new DialogInterface.OnClickListener() {


			public void onClick(DialogInterface arg0, int arg1) {

			}
		})
		.show();

	}
	
	/**
	 * Any other key gets the default handling and its result.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r = false;


		// The back key does not close the screen directly. It asks for confirmation.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			showexitdialog();
		}

		else{
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}
	/**
	 * Returning false keeps the options menu from being shown.
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return false;
	}
	/**
	 * Only questions whose stored selection is exactly "" are reset. Questions with no entry keep
	 * their flag.
	 */
	void clearUnselected(){
		for(int i=0;i<isselect.length;i++){
			if(selectmap.containsKey(questionid[i])&&"".equals(selectmap.get(questionid[i]).getUserselect())){
					isselect[i]=false;
				}
			}
	}
	
	/**
	 * When another screen has left a jump target in carddown.dx, it shows that question with the
	 * remaining time from time, then consumes the target. Otherwise it only does the usual resume
	 * work.
	 */
	protected void onResume() {
		System.out.println(carddown.dx+"*********"+nn);
		if(carddown.dx!=10000&&10000!=nn){
		mymin=time.min;
		seconds=time.sec;
		
		System.out.println(carddown.dx);
		System.out.println("----------------------------------------------");
			n=carddown.dx;
			System.out.println("///////////////////////////////");
		// Odd indexes go on the back face and even ones on the front face. Example: n=3 gives
		// 5%2=1, so child 1; n=4 gives 6%2=0, so child 0.
		if((n+2)%2==1){
		examinitialise1();
		exammultiplytextexam1.setText(exam[n]);
		exammultiplytextA1.setText(optionATexts[n]);
		exammultiplytextB1.setText(optionBTexts[n]);
		exammultiplytextC1.setText(optionCTexts[n]);
		exammultiplytextD1.setText(optionDTexts[n]);
		swap=true;
		if(selectmap.containsKey(questionid[n])&&selectmap.get(questionid[n]).getUserselect()!=null){
			if(selectmap.get(questionid[n]).getUserselect().indexOf("A")!=-1){
				secA[n]=true;
			}
			if(selectmap.get(questionid[n]).getUserselect().indexOf("B")!=-1){
				secB[n]=true;
			}
			if(selectmap.get(questionid[n]).getUserselect().indexOf("C")!=-1){
				secC[n]=true;
			}
			if(selectmap.get(questionid[n]).getUserselect().indexOf("D")!=-1){
				secD[n]=true;
			}
		}
		if(secA[n]|secB[n]|secC[n]|secD[n]){
			if(secA[n]){
				exammultiplyimageA1.setImageResource(R.drawable.tempsec);
			}
			if(secB[n]){
				exammultiplyimageB1.setImageResource(R.drawable.tempsec);
			}
			if(secC[n]){
				exammultiplyimageC1.setImageResource(R.drawable.tempsec);
			}
			if(secD[n]){
				exammultiplyimageD1.setImageResource(R.drawable.tempsec);
			}
		}
		
		 // Shows the painted face directly, without animation, to match swap=true.
		 viewFlipper.setDisplayedChild(1);	 
		 // Consumed, so a later resume does not jump again.
		 carddown.dx=10000;
		}
		else{
			examinitialise();
			exammultiplytextexam.setText(exam[n]);
			exammultiplytextA.setText(optionATexts[n]);
			exammultiplytextB.setText(optionBTexts[n]);
			exammultiplytextC.setText(optionCTexts[n]);
			exammultiplytextD.setText(optionDTexts[n]);
			swap=false;
			if(selectmap.containsKey(questionid[n])&&selectmap.get(questionid[n]).getUserselect()!=null){
				if(selectmap.get(questionid[n]).getUserselect().indexOf("A")!=-1){
					secA[n]=true;
				}
				if(selectmap.get(questionid[n]).getUserselect().indexOf("B")!=-1){
					secB[n]=true;
				}
				if(selectmap.get(questionid[n]).getUserselect().indexOf("C")!=-1){
					secC[n]=true;
				}
				if(selectmap.get(questionid[n]).getUserselect().indexOf("D")!=-1){
					secD[n]=true;
				}
			}
			if(secA[n]|secB[n]|secC[n]|secD[n]){
				if(secA[n]){
					exammultiplyimageA.setImageResource(R.drawable.tempsec);
				}
				if(secB[n]){
					exammultiplyimageB.setImageResource(R.drawable.tempsec);
				}
				if(secC[n]){
					exammultiplyimageC.setImageResource(R.drawable.tempsec);
				}
				if(secD[n]){
					exammultiplyimageD.setImageResource(R.drawable.tempsec);
				}
			}
			
			 viewFlipper.setDisplayedChild(0);	 
			 carddown.dx=10000;
		}
		
		// Both branches end with the same resume steps and the analytics resume call.
		carddown.now=2;
		super.onResume();
		MobclickAgent.onResume(this);
		}
		else{
			// No pending jump: the screen keeps its question and its running countdown.
			carddown.now=2;
		super.onResume();
		MobclickAgent.onResume(this);
		}
	}
	/**
	 * Shown when the countdown ends. Its only button submits the stored selections the same way
	 * done() does.
	 */
	void donedialog(){
		new AlertDialog.Builder(this).setMessage("答题时间到，请提交试卷")
		.setPositiveButton("是", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
				loadingDialog.show();
				loadingDialog.settext("正在提交试卷 . . .");
				loadingDialog.setCanceledOnTouchOutside(false);
				new Thread(new Runnable() {

					
					public void run() {
						ConnHttp conn=new ConnHttp(Urlpath.getSenduserexam()+ Tojson.tojson(Userselectmap.get()));
						sendre=conn.getexamconn();
						Message m=new Message();
						sendhandler.sendMessage(m);
						System.out.println(Tojson.tojson(Userselectmap.get()));

					}
				}).start();
			}
		})
		.show();
	}
	/**
	 * Shown when loading failed. It displays Json.errorid with the message, and its only button
	 * finishes the screen.
	 */
	void errordialog(){
		
		AlertDialog d = new AlertDialog.Builder(this)
		.setTitle("提示") 
		.setMessage("Sorry！有道题在赶来的路上！"+Json.errorid)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				finish();
			}
		})
		.show();
		// The dialog can't be dismissed by touching outside or by pressing back, so the button is
		// the only way out.
		d.setCanceledOnTouchOutside(false);
		d.setCancelable(false);
	}
	/**
	 * Confirms leaving the exercise. "No" does nothing.
	 */
	void showexitdialog(){
		new AlertDialog.Builder(this).setTitle("提示")
        .setMessage("是否退出本次练习？")
        .setPositiveButton("是", new DialogInterface.OnClickListener() {
			
			
			public void onClick(DialogInterface arg0, int arg1) {
				// Clears the exam state with ReExam.re(), stops the ticker, and resets the shared
				// question index before exit() is called on the Examexit instance this screen
				// registered with in onCreate.
				ReExam.re();
				run=false;
				// n is static, so without this the next exam would open at the old index.
				n=0;
				Examexit.getInstance().exit();
			}
		}).setNegativeButton("否", new DialogInterface.OnClickListener() {
		
		
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			
		}
	}).show();
	}

	/**
	 * Pairs with MobclickAgent.onResume in onResume, so the analytics session covers the time this
	 * screen is visible.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		// Ends the one-second tick thread with the screen, however it was left.
		run=false;
		super.onDestroy();
	}
}
