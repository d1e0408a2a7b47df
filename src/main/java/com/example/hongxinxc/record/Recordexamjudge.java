/*
 * Shows a recorded set of true/false questions one at a time, each with its correct answer, the
 * user's recorded answer and a right or wrong mark on the chosen option. Two pages in a
 * ViewFlipper alternate. The swap flag says which page is showing, and each move fills the hidden
 * page (examinitialise or examinitialise1) before flipping to it. Data arrive through loadHandler,
 * which reads RecordJsonExam, puts the recorded answers into the shared RecordUserselectmap and
 * sets isgetjson so navigation by buttons or swipes starts working. Favourite toggles and the
 * final submission run network calls on background threads and report back through Handlers that
 * read the shared fields collectre and sendre.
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
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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

public class Recordexamjudge extends Activity {
	/**
	 * Parallel arrays indexed by question position: text, correct letter, id, recorded answer and
	 * favourite id, all taken from the map that loadHandler reads.
	 */
	String[] exam;
	String[] answer;
	String[] questionid;
	String[] useranswer;
	/**
	 * A favorid of "0" means the question is not a favourite; any other value is the id sent when
	 * removing it.
	 */
	String[] favorid;
	/**
	 * Per-question selection code copied from the shared map: 1 marks A, 2 marks B, and any other
	 * value leaves both options unmarked.
	 */
	int[] select;
	private int[] answerid;
	/**
	 * Flags handed on through RecordIsselect.pd: isselect when moving past the last question,
	 * userselect for the answer card or when leaving from the first question. Both are created all
	 * false and sized to the question count.
	 */
	boolean[] isselect;
	boolean[] userselect;
	/**
	 * X position of the last ACTION_DOWN, compared on ACTION_UP to choose the swipe direction.
	 */
	float startX;
	mydialog loadingDialog;
	String temp;
	ImageView recordexamjudgeimageA,recordexamjudgeimageB,recordexamjudgeimageA1,recordexamjudgeimageB1;
	TextView recordexamjudgedaan,recordexamjudgedaan1,recordexamjudgetextexam,recordexamjudgetextexam1;
	TextView recordexamjudgetextA,recordexamjudgetextA1,recordexamjudgetextB,recordexamjudgetextB1;
	ImageView recordexamjudgeupexam,recordexamjudgenextexam;
	ImageButton recordexamjudgecollect,recordexamjudgepadaan;
	ScrollView show1,show2;
	Map<String,String[]> map = new HashMap<String,String[]>();
	/**
	 * Stays false until loadHandler has filled the arrays; until then updo and nextdo do nothing,
	 * because they index those arrays.
	 */
	private boolean isgetjson=false;
	LinearLayout lay;
	View view1,view2;
	/**
	 * False while the page with the unsuffixed views is showing, true while the page with the
	 * views ending in 1 is showing.
	 */
	boolean swap=false;
	boolean run = true;
	ViewFlipper viewFlipper = null;
	/**
	 * Index of the shown question. It starts from the "n" extra, and a value of -1 becomes 0 when
	 * the data are loaded.
	 */
	int questionIndex=0;
	/**
	 * The "n" extra as received, or -1 when it is absent; updo uses it to choose where to go from
	 * the first question.
	 */
	int startIndex;
	String e = "";
	String[] httpexam = new String[10];
	Color color = new Color();
	/**
	 * Set in loadHandler to the shared map from RecordUserselectmap.get(), keyed by question id.
	 */
	Map<String,RecordUserSelect> selectmap=new HashMap<String,RecordUserSelect>();
	/**
	 * Raw replies written by background threads and read by the handlers once sendMessage
	 * delivers.
	 */
	String sendre;
	String collectre;
	private String urlpath = "http://exam.example/index.php?exam-api-random-judge";
	Handler sendhandler = new Handler(){
		@SuppressWarnings("unused")
		public void handleMessage(android.os.Message msg){
			try {
				if(sendre != null){
					System.out.println(sendre.toString()+"*************************************************");
					JSONObject j = new JSONObject(sendre);
					System.out.println(j.toString()+"*************************************************");
					if(j.getString("info").equals("0")){
						Toast.makeText(Recordexamjudge.this,"提交失败，请重试！",Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(Recordexamjudge.this.getApplicationContext(),"提交成功！",Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(Recordexamjudge.this.getApplicationContext(),"提交失败，请重试！",Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			loadingDialog.cancel();
			super.handleMessage(msg);
		}
	};
	Handler addcollect = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
        	try {
				JSONObject j = new JSONObject(collectre);
				System.out.println(j.toString());
				j.getString("info");
				System.out.println(j.getString("info")+"00000000000000000000000000000000000000000");
				if(j.getString("info").equals("1")){
					// Uses arg1 rather than questionIndex, because the user may have moved to
					// another question while the request ran.
					favorid[msg.arg1]=j.getString("favorid");
		        	Toast.makeText(Recordexamjudge.this.getApplicationContext(), j.getString("tip"), Toast.LENGTH_SHORT).show();
				}else{
					recordexamjudgecollect.setImageResource(R.drawable.collect);
					Toast.makeText(Recordexamjudge.this.getApplicationContext(), j.getString("tip"),Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				recordexamjudgecollect.setImageResource(R.drawable.collect);
				e.printStackTrace();
			} 
        	
            super.handleMessage(msg);
        }
    };
    Handler delcollect=new Handler(){
    	// Mirror of addcollect for removal: success resets that question's favorid to "0", and
    	// failure restores the collected icon.
    	public void handleMessage(Message msg){
    		try {
				JSONObject j = new JSONObject(collectre);
				System.out.println(j.toString());
				j.getString("info");
				if(j.getString("info").equals("1")){
					favorid[msg.arg1]="0";
		        	Toast.makeText(Recordexamjudge.this.getApplicationContext(), "取消收藏", Toast.LENGTH_SHORT).show();
				}else{
					recordexamjudgecollect.setImageResource(R.drawable.iscollect);
					Toast.makeText(Recordexamjudge.this.getApplicationContext(),"取消收藏失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				recordexamjudgecollect.setImageResource(R.drawable.iscollect);
				e.printStackTrace();
			} 	
			super.handleMessage(msg);
    	}
    };
    Handler loadHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
        	
        	if(questionIndex==-1){
        		questionIndex=0;
        	}
        	// Every per-question array below is sized from exam.length, so the map's other arrays
        	// are indexed up to that length.
        	map = RecordJsonExam.jsonpd();
	   		exam = map.get("ti");	
	   		answer = map.get("answer");
	   		questionid = map.get("questionid");
	   		useranswer = map.get("useranswer");
	   		userselect=new boolean[exam.length];
	   		favorid = map.get("favorid");
	   		select=new int[exam.length];
	   		isselect = new boolean[exam.length];
	   		// Must run before selectmap is read, so that the recorded answers are already in the
	   		// shared map.
	   		useranswer();
	   		selectmap=RecordUserselectmap.get();
	   		// Only page 0's views are marked here, since swap starts false and page 0 is shown
	   		// first.
	   		if(selectmap.containsKey(questionid[questionIndex])==true){
	   			
				select[questionIndex]=selectmap.get(questionid[questionIndex]).getIntselect();
				switch(select[questionIndex]){
				case 1:
					if(answer[questionIndex].equals("A")){
						// Blue text with the right icon means the recorded option is the correct
						// one; red text with the error icon means it is not.
						recordexamjudgeimageA.setImageResource(R.drawable.right);
						recordexamjudgetextA.setTextColor(Color.BLUE);
					}else{
						recordexamjudgeimageA.setImageResource(R.drawable.error);
						recordexamjudgetextA.setTextColor(Color.RED);
					}
					break;
				case 2:
					if(answer[questionIndex].equals("B")){
						recordexamjudgeimageB.setImageResource(R.drawable.right);
						recordexamjudgetextB.setTextColor(Color.BLUE);
					}else{
						recordexamjudgeimageB.setImageResource(R.drawable.error);
						recordexamjudgetextB.setTextColor(Color.RED);
					}
					break;
				}
			}
	   		recordexamjudgetextexam.setText(exam[questionIndex]);
			recordexamjudgedaan.setText("正确答案是："+answer[questionIndex]+"\n您的答案是："+useranswer[questionIndex]);
				
			if(!favorid[questionIndex].equals("0")){
	        	recordexamjudgecollect.setImageResource(R.drawable.iscollect);
	        }			
	        // From here on, updo and nextdo may index the arrays.
	        isgetjson=true;
			loadingDialog.cancel();
            super.handleMessage(msg);
        }
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recordexamjudge);
		// Registers this activity with Examexit, whose exit() the back button and the back key
		// both call.
		Examexit.getInstance().addActivity(this);
		Recordcarddown.now=3;
		Intent in=getIntent();
		// -1 when the extra is missing; loadHandler turns that into the first question.
		startIndex=in.getIntExtra("n", -1);
		questionIndex=startIndex;
		viewFlipper=(ViewFlipper) findViewById(R.id.viewFlipper1);
		DisplayMetrics dm=new DisplayMetrics();
		Recordexamjudge.this.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int width = dm.widthPixels;
		LayoutInflater inflater=getLayoutInflater();					
		View view = inflater.inflate(R.layout.dialog1, null);					
		// The loading dialog is width by width pixels, taken from the display metrics, and cannot
		// be closed by tapping outside; loadHandler cancels it.
		loadingDialog = new mydialog(Recordexamjudge.this,
				width, width, view, R.style.dialog,
				null);
		loadingDialog.show();
		loadingDialog.setCanceledOnTouchOutside(false);
		// The message is only queued here, so find() below runs before the handler touches any
		// view.
		Message m = loadHandler.obtainMessage();
		loadHandler.sendMessage(m);
		find();
	   
		ImageButton im=(ImageButton) findViewById(R.id.recordexamjudgeback);	
		im.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Same steps as the back key in onKeyDown.
				RecordReExam.re();				
				run=false;
				questionIndex=0;
				Examexit.getInstance().exit();
			}		
		});
		recordexamjudgepadaan.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Questions with no entry yet get an empty selection, so the shared map holds
				// every question before the answer card opens.
				for(int i=0;i<exam.length;i++){
					if(RecordUserselectmap.get().containsKey(questionid[i])==false){
						RecordUserSelect u = new RecordUserSelect(questionid[i],"");
						RecordUserselectmap.add(questionid[i], u);
					}
				}
				// The flags go through the static RecordIsselect.pd, not through the Intent.
				RecordIsselect.pd = userselect;
				Intent in = new Intent();
				in.setClass(Recordexamjudge.this,recordanswercard.class);				
				startActivity(in);
			}			
		});
		recordexamjudgecollect.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Stays unclickable until the background thread finishes, so a second tap cannot
				// start another request meanwhile.
				recordexamjudgecollect.setClickable(false);
				// The question tapped, kept for the request and its reply even if the user moves on.
				final int k=questionIndex;
				// The icon changes at once, and the handler reverts it if the server refuses.
				if(favorid[questionIndex].equals("0")){
					recordexamjudgecollect.setImageResource(R.drawable.iscollect);
					new Thread(new Runnable(){
						@Override
						public void run() {													
							collectre = "";
							ConnHttp sendcollect = new ConnHttp(Urlpath.getSendcollecturlpath()+"&userid="+User.userid+"&questionid="+questionid[k]);
					        collectre=sendcollect.sendcollect("");
					        System.out.println("userid="+User.userid+"&questionid="+questionid[questionIndex]);
					        System.out.println(collectre);
					        Message m = addcollect.obtainMessage();  
					        m.arg1=k;
					        addcollect.sendMessage(m);  
					        recordexamjudgecollect.setClickable(true);
					        System.out.println("+++++++++++++++++++++++++++++++++");
						}
						
					}).start();
					
				}else{
					recordexamjudgecollect.setImageResource(R.drawable.collect);
					new Thread(new Runnable(){
						@Override
						public void run() {
							collectre = "";
							// Removal sends the stored favorid rather than the question id, both
							// in the URL and as the request body.
							ConnHttp sendcollect = new ConnHttp(Urlpath.getDelcollecturlpath()+"&userid="+User.userid+"&favorid="+favorid[k]);
					        collectre=sendcollect.sendcollect("userid="+User.userid+"&favorid="+favorid[k]);
					        Message m = delcollect.obtainMessage();  
					        m.arg1=k;
					        delcollect.sendMessage(m);  
					        recordexamjudgecollect.setClickable(true);
					        System.out.println("++++++++------------------------++++++++++++");
						}
						
					}).start();
				}
			}
		});
		recordexamjudgeupexam.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0){
				updo();
			}
		});
		recordexamjudgenextexam.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0){
				nextdo();
			}
		});
	}
	void find(){
		recordexamjudgeupexam = (ImageView) findViewById(R.id.recordjudgeupexam);
		recordexamjudgenextexam = (ImageView) findViewById(R.id.recordjudgenextexam);
		recordexamjudgeimageA = (ImageView) findViewById(R.id.imagerecordjudgeA);
		recordexamjudgeimageB = (ImageView) findViewById(R.id.imagerecordjudgeB);
		recordexamjudgedaan = (TextView) findViewById(R.id.recordjudgedaan);
		recordexamjudgetextexam = (TextView) findViewById(R.id.recordjudgeexam1);
		recordexamjudgetextA = (TextView) findViewById(R.id.textrecordjudgeA);
		recordexamjudgetextB = (TextView) findViewById(R.id.textrecordjudgeB);
		recordexamjudgecollect=(ImageButton) findViewById(R.id.recordjudgecollect);
		recordexamjudgepadaan=(ImageButton) findViewById(R.id.recordjudgeshowcard);
		recordexamjudgeimageA1 = (ImageView) findViewById(R.id.imagerecordjudgeA1);
		recordexamjudgeimageB1 = (ImageView) findViewById(R.id.imagerecordjudgeB1);
		recordexamjudgedaan1 = (TextView) findViewById(R.id.recordjudgedaan1);
		recordexamjudgetextexam1 = (TextView) findViewById(R.id.recordjudgeexam2);
		recordexamjudgetextA1 = (TextView) findViewById(R.id.textrecordjudgeA1);
		recordexamjudgetextB1 = (TextView) findViewById(R.id.textrecordjudgeB1);	
	}
	/**
	 * Prepares page 0 for questionIndex. It sets neutral icons and black text, the answer line and
	 * the favourite icon, then puts a right or error mark on the recorded option. The question
	 * text is left to the caller.
	 */
	void examinitialise(){		
		recordexamjudgeimageA.setImageResource(R.drawable.daan);
		recordexamjudgeimageB.setImageResource(R.drawable.daan);		
		recordexamjudgetextA.setTextColor(color.BLACK);
		recordexamjudgetextB.setTextColor(color.BLACK);
		recordexamjudgedaan.setText("正确答案是："+answer[questionIndex]+"\n您的答案是："+useranswer[questionIndex]);
		recordexamjudgedaan.setBackgroundResource(0);		
		recordexamjudgecollect.setImageResource(R.drawable.collect);
		if(!favorid[questionIndex].equals("0")){
        	recordexamjudgecollect.setImageResource(R.drawable.iscollect);
        }		
		if(selectmap.containsKey(questionid[questionIndex])==true){
			select[questionIndex]=selectmap.get(questionid[questionIndex]).getIntselect();
			System.out.println(select[questionIndex]+"*****************************");
			// Example: with answer "B" and stored code 1, A gets the error icon and red text. Code
			// 3, used for no recorded answer, matches no case and leaves both options neutral.
			switch(select[questionIndex]){
			case 1:
				if(answer[questionIndex].equals("A")){
					recordexamjudgeimageA.setImageResource(R.drawable.right);
					recordexamjudgetextA.setTextColor(Color.BLUE);
				}else{
					recordexamjudgeimageA.setImageResource(R.drawable.error);
					recordexamjudgetextA.setTextColor(Color.RED);
				}
				break;
			case 2:
				if(answer[questionIndex].equals("B")){
					recordexamjudgeimageB.setImageResource(R.drawable.right);
					recordexamjudgetextB.setTextColor(Color.BLUE);
				}else{
					recordexamjudgeimageB.setImageResource(R.drawable.error);
					recordexamjudgetextB.setTextColor(Color.RED);
				}
				break;
			}
		}
	}
	/**
	 * Same steps as examinitialise, applied to page 1, whose views end in 1.
	 */
	void examinitialise1(){
		
		recordexamjudgeimageA1.setImageResource(R.drawable.daan);
		recordexamjudgeimageB1.setImageResource(R.drawable.daan);		
		recordexamjudgetextA1.setTextColor(color.BLACK);
		recordexamjudgetextB1.setTextColor(color.BLACK);
		recordexamjudgedaan1.setText("正确答案是："+answer[questionIndex]+"\n您的答案是："+useranswer[questionIndex]);
		recordexamjudgedaan1.setBackgroundResource(0);		
		recordexamjudgecollect.setImageResource(R.drawable.collect);
		if(!favorid[questionIndex].equals("0")){
        	recordexamjudgecollect.setImageResource(R.drawable.iscollect);
        }		
		if(selectmap.containsKey(questionid[questionIndex])==true){
			
			select[questionIndex]=selectmap.get(questionid[questionIndex]).getIntselect();
			System.out.println(select[questionIndex]+"*****************************");
			switch(select[questionIndex]){
			case 1:
				if(answer[questionIndex].equals("A")){
					recordexamjudgeimageA1.setImageResource(R.drawable.right);
					recordexamjudgetextA1.setTextColor(Color.BLUE);
				}else{
					recordexamjudgeimageA1.setImageResource(R.drawable.error);
					recordexamjudgetextA1.setTextColor(Color.RED);
				}
				break;
			case 2:
				if(answer[questionIndex].equals("B")){
					recordexamjudgeimageB1.setImageResource(R.drawable.right);
					recordexamjudgetextB1.setTextColor(Color.BLUE);
				}else{
					recordexamjudgeimageB1.setImageResource(R.drawable.error);
					recordexamjudgetextB1.setTextColor(Color.RED);
				}
				break;
			}
		}			
	}
	/**
	 * Example: down at x=300 and up at x=120 is a leftward swipe and shows the next question. Up
	 * at x=420 shows the previous one, and an equal x does nothing. The event is still passed to
	 * the superclass.
	 */
	public boolean onTouchEvent(MotionEvent event){
		  switch(event.getAction()){
		  case MotionEvent.ACTION_DOWN : 
			  startX=event.getX();
			  break;
		  case MotionEvent.ACTION_UP:
			  if(event.getX()>startX){
				  updo();
			  }else if(event.getX()<startX){
				  nextdo();
			  }
			  break;
		  }
		  return super.onTouchEvent(event);
	}
	/**
	 * With two pages in the flipper, showNext and showPrevious both reach the other page, so
	 * right() and left() differ only in their animations.
	 */
	void right(){		
		viewFlipper.setOutAnimation(Recordexamjudge.this,R.anim.gfhf);
		viewFlipper.setInAnimation(Recordexamjudge.this, R.anim.gdf);
		viewFlipper.showNext();
	}
	void left(){
		viewFlipper.setOutAnimation(Recordexamjudge.this,R.anim.kjh);
		viewFlipper.setInAnimation(Recordexamjudge.this, R.anim.lkj);
		viewFlipper.showPrevious();
	}
	/**
	 * Goes back one question by filling the hidden page and flipping to it. At the first question
	 * it either finishes, when opened without "n", or starts the single- or multiple-choice screen
	 * at its last question.
	 */
	void updo(){
		if(isgetjson){
			if(questionIndex!=0){
				questionIndex--;					
				// When swap is false, page 0 is showing, so page 1 receives the new question; when
				// it is true, the reverse.
				if(swap==false){
					examinitialise1();
					recordexamjudgetextexam1.setText(exam[questionIndex]);
					swap=true;
				}else{
					examinitialise();
					recordexamjudgetextexam.setText(exam[questionIndex]);
					swap=false;
				}
				right();
		 	}else if(startIndex==-1){
		 		
		 		// Fills in missing entries the same way as the answer-card button before leaving.
		 		for(int i=0;i<exam.length;i++){
	 				if(RecordUserselectmap.get().containsKey(questionid[i])==false){
	 					RecordUserSelect u = new RecordUserSelect(questionid[i],"");
	 					RecordUserselectmap.add(questionid[i], u);
	 				}
	 			}
		 		RecordIsselect.pd = userselect;
				finish();
				overridePendingTransition(R.anim.gfhf,R.anim.gdf);
		 	}
			else{
		 		Intent in = new Intent();		 		
		 		// A multiplynumber of "0" chooses the single-choice screen at the last index of
		 		// RecordIsselect.danxuan; otherwise the multiple-choice screen at the last index
		 		// of RecordIsselect.dx.
		 		if(RecordJsonExam.multiplynumber.equals("0")){
		 			
		 			in.setClass(Recordexamjudge.this, Recordexamsingle.class);
		 			in.putExtra("n", RecordIsselect.danxuan.length-1);
		 		}else{
		 			
		 			in.setClass(Recordexamjudge.this, Recordexammultiply.class);
		 			in.putExtra("n", RecordIsselect.dx.length-1);
		 		}	 				    		
		 		startActivity(in);
			    finish();
		 	}	
		}
	}
	/**
	 * Moves forward in the same way as updo. At the last question, an answernumber of "0" asks
	 * whether to submit; any other value opens Recordexamanswer with an "n" of -1.
	 */
	void nextdo(){
		if(isgetjson){
			if(questionIndex<exam.length-1){
				questionIndex++;					
				if(swap==false){
					examinitialise1();
					recordexamjudgetextexam1.setText(exam[questionIndex]);
					swap=true;		
				}else{
					examinitialise();
					recordexamjudgetextexam.setText(exam[questionIndex]);
					swap=false;
				}
				// Applies the same animations as left(), inline.
				viewFlipper.setInAnimation(Recordexamjudge.this,R.anim.lkj);
				viewFlipper.setOutAnimation(Recordexamjudge.this, R.anim.kjh);
				viewFlipper.showPrevious();
			}else if(RecordJsonExam.answernumber.equals("0")){
				for(int i=0;i<exam.length;i++){
					if(RecordUserselectmap.get().containsKey(questionid[i])==false){
						RecordUserSelect u = new RecordUserSelect(questionid[i],"");
						RecordUserselectmap.add(questionid[i], u);
					}
				}
				new AlertDialog.Builder(Recordexamjudge.this)							
				.setMessage("已经是最后一题，是否提交试卷？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {			    		    		
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						loadingDialog.show();
						loadingDialog.setCanceledOnTouchOutside(false);						 
						// The network call runs off the main thread; sendhandler reports the
						// result and closes the dialog.
						new Thread(new Runnable(){
							@Override
							public void run() {
								// The whole shared selection map, turned into JSON by
								// RecordTojson, is appended to the submit URL.
								ConnHttp conn = new ConnHttp(
									Urlpath.getSenduserexam()+RecordTojson.tojson(RecordUserselectmap.get()));
								sendre = conn.getexamconn();
								Message m = new Message();
								sendhandler.sendMessage(m);
								System.out.println(RecordTojson.tojson(RecordUserselectmap.get()));
							}
						}).start();
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {}
				}).show();
			}else{
				clearUnselected();
				System.out.println(exam.length+"////////////**************");
				for(int i=0;i<exam.length;i++){
					if(RecordUserselectmap.get().containsKey(questionid[i])==false){
						RecordUserSelect u = new RecordUserSelect(questionid[i],"");
						RecordUserselectmap.add(questionid[i], u);
					}
				}
				RecordIsselect.pd = isselect;
				Intent in = new Intent();
				in.setClass(Recordexamjudge.this, Recordexamanswer.class);
				Recordcarddown.wd = 10000;
				in.putExtra("n", -1);
				startActivity(in);
				overridePendingTransition(R.anim.lkj,R.anim.kjh);
			}		
		}
	}
	/**
	 * Clears the isselect flag for each question whose entry in selectmap has an empty selection
	 * string; questions with no entry keep their flag.
	 */
	void clearUnselected(){
		for(int i=0;i<isselect.length;i++){
			if(selectmap.containsKey(questionid[i])){
				if(selectmap.get(questionid[i]).getUserselect() == ""){
					isselect[i]=false;
				}
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Returns false after exiting instead of passing the key on, so the default back handling
		// does not run as well.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			RecordReExam.re();
			run=false;
			questionIndex=0;
			Examexit.getInstance().exit();
			result = false;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}
	protected void onResume(){
		// Recordcarddown.pd holds 10000 when no jump is pending. A jump to the question shown is
		// also ignored. It is reset to 10000 either way, so a later resume does not jump again.
		if(Recordcarddown.pd != 10000 && Recordcarddown.pd!=questionIndex){
			System.out.println(Recordcarddown.pd);
		    System.out.println("----------------------------------------------");
		    questionIndex=Recordcarddown.pd;		    
		    System.out.println("///////////////////////////////");
			
			// Odd indexes go to page 1 and even ones to page 0. Example: a jump to question 5
			// gives (5+2)%2 = 1, so page 1 is filled, swap becomes true and child 1 is displayed.
			if((questionIndex + 2)%2 == 1){
				examinitialise1();
    			recordexamjudgetextexam1.setText(exam[questionIndex]);
    			recordexamjudgedaan1.setText("正确答案是："+answer[questionIndex]+"\n您的答案是："+useranswer[questionIndex]);
    			swap=true;
    			viewFlipper.setDisplayedChild(1);
    			Recordcarddown.pd = 10000;				    			
			}else{
				
				examinitialise();
				recordexamjudgetextexam.setText(exam[questionIndex]);
				recordexamjudgedaan.setText("正确答案是："+answer[questionIndex]+"\n您的答案是："+useranswer[questionIndex]);
				swap=false;
				viewFlipper.setDisplayedChild(0);
				Recordcarddown.pd = 10000;
			}
			Recordcarddown.now=3;
			// super.onResume() is called in both branches, as Android requires of every onResume
			// override.
			super.onResume();
		}else{
			Recordcarddown.pd = 10000;
			Recordcarddown.now=3;
			super.onResume();
		}				
	}
	// Stores each recorded answer as a selection: 1 for A, 2 for B, 3 when there is none
	void useranswer(){
		for(int i=0;i<exam.length;i++){
			if(useranswer[i]!=null){
				System.out.println(useranswer[i]);

				// An answer containing both letters is added twice, and the code 2 entry is added
				// last.
				if(useranswer[i].indexOf("A")!=-1){
					RecordUserSelect user = new RecordUserSelect(questionid[i],useranswer[i]);
					user.setIntselect(1);
					RecordUserselectmap.add(questionid[i], user);
				}
				if(useranswer[i].indexOf("B")!=-1){
					RecordUserSelect user = new RecordUserSelect(questionid[i],useranswer[i]);
					user.setIntselect(2);
					RecordUserselectmap.add(questionid[i], user);
				}			
			}else{
				// A null answer still gets an entry, with code 3, which no case in examinitialise
				// or examinitialise1 marks.
				RecordUserSelect user = new RecordUserSelect(questionid[i],useranswer[i]);
				user.setIntselect(3);
				System.out.println("*************************************//////////////////////////");
				RecordUserselectmap.add(questionid[i], user);
			}
		}
	}	
}
