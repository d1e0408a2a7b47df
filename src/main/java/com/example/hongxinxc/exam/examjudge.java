/*
 * Runs the two-choice (A/B) section of a timed exam paper on one screen. onCreate queues a
 * message, and loadHandler then fills parallel question arrays from JsonExam and starts a thread
 * that sends hourhandle a tick each second; when the time runs out, hourhandle opens the submit
 * dialog. Each choice goes into the shared Userselectmap keyed by question id, and the two
 * ViewFlipper pages take turns holding the current question, with swap telling which page's
 * widgets are live. Leaving either end of the section hands over to the neighbouring screen, and
 * favorites and the final submission go through worker threads that report back via handlers.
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

public class examjudge extends Activity {
	ScrollView show1,show2;
	View view1,view2;
	LinearLayout lay;
	/**
	 * False while page 0 (examjudgetextexam, examjudgeimageA/B) holds the current question and
	 * true while page 1 (the widgets ending in 1) holds it; updo, nextdo and onResume change it
	 * together with the flipper's displayed child.
	 */
	boolean swap=false;
	/**
	 * X position of the last ACTION_DOWN, compared with the ACTION_UP position in onTouchEvent to
	 * pick the swipe direction.
	 */
	float startX;
	boolean[] isselect;
	private int[] answerid;
	String temp;
	/**
	 * Keeps the tick thread looping; volatile because that thread reads it while the UI thread
	 * clears it.
	 */
	volatile boolean run=true;
	private String urlpath="http://quiz.training-portal.example/index.php?exam-api-random-judge";
	/**
	 * False until loadHandler has filled the arrays; updo and nextdo do nothing before then, so
	 * early taps or swipes never index the arrays while they are still unset.
	 */
	private boolean isgetjson=false;
	mydialog  loadingDialog;
	TextView min,sec;
	ImageButton examjudgecollect,examjudgepadaan;
	ImageView examjudgeupexam,examjudgenextexam;
	ImageView examjudgeimageA,examjudgeimageB,examjudgeimageA1,examjudgeimageB1;
	TextView examjudgetextexam,examjudgetextexam1,examjudgetextA,examjudgetextB,examjudgetextA1,examjudgetextB1,examjudgedaan,examjudgedaan1;
	/**
	 * Filled by loadHandler from JsonExam.jsonpd(); the arrays under "ti", "answer", "questionid"
	 * and "favorid" are parallel, one entry per question index.
	 */
	Map<String, String[]> map=new HashMap<String, String[]>();
	Map<String,UserSelect> selectmap=new HashMap<String, UserSelect>();
	/**
	 * favorid[i] is "0" while question i is not a favorite; otherwise it holds the id the server
	 * returned, which the remove request sends back.
	 */
	String[] exam,answer,questionid,favorid;
	boolean userselect[]; 
	/**
	 * Per question: 1 after choosing A, 2 after choosing B, 0 when nothing has been recorded.
	 */
	int select[];
	ViewFlipper viewFlipper=null;
	/**
	 * n is static, so the current index can be set by other screens (examanswer sets it) and
	 * survives this activity. A fresh paper and the exit dialog reset it to 0.
	 */
	public static int n=0,nn;
	String blankText="";
	/**
	 * Remaining time as minutes and seconds; overwritten from time.min and time.sec in onCreate
	 * and written back to them before the answer card or the answer screen is opened.
	 */
	int mymin=119,secondsLeft=59;
	String collectre;
	String sendre;
	String httpexam[]=new String[10];
	Color color=new Color();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.examjudge);
       Examexit.getInstance().addActivity(this);
        carddown.now=3;
        Intent in=getIntent();
        mymin=time.min;
        secondsLeft=time.sec;
        // Keeps the "n" extra the caller sent, -2 when absent; updo finishes this screen at the
        // first question when it is -1, and onResume does not apply a card jump when it is 10000.
        nn=in.getIntExtra("n", -2);
        // carddown.pd holds a question index to open at, or 10000 when no jump is waiting.
        if(carddown.pd!=10000){
        	n=carddown.pd;
        	// Taken here, so onResume (which runs before loadHandler) does not jump again.
        	carddown.pd=10000;
        }
       viewFlipper=(ViewFlipper)findViewById(R.id.viewFlipper1);
        DisplayMetrics dm = new DisplayMetrics();

		// 获取屏幕信息

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int width=dm.widthPixels;
		// Choices are later written through Userselectmap.add and read back from selectmap
		// whenever a page is redrawn.
		selectmap=Userselectmap.get();
		View dialogview=getLayoutInflater().inflate(R.layout.dialog1, null);
 		// The loading dialog is sized from the screen width in both dimensions, stays up until
 		// loadHandler has loaded the paper, and is reused later as the submission progress dialog.
 		loadingDialog=new mydialog(this, width, width, dialogview,R.style.dialog, null);
 		loadingDialog.show();
 		loadingDialog.setCanceledOnTouchOutside(false);
 		
 		// Loading is posted to the main looper instead of running inline, so it runs after
 		// onCreate returns and after find() below has bound the widgets it writes to.
 		Message m=loadHandler.obtainMessage();
 		loadHandler.sendMessage(m);
 		find();
        ImageButton im=(ImageButton)findViewById(R.id.examjudgeback);
        im.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				showexitdialog();
			}
        });
         LinearLayout layoutA=(LinearLayout)findViewById(R.id.examjudgepdA);
         LinearLayout layoutB=(LinearLayout)findViewById(R.id.examjudgepdB);
         LinearLayout layoutA1=(LinearLayout)findViewById(R.id.examjudgepdA1);
         LinearLayout layoutB1=(LinearLayout)findViewById(R.id.examjudgepdB1);
         // A and B on page 0 store 1 or 2 in select, mark the question answered in userselect and
         // record a UserSelect with the letter under the question id in Userselectmap;
         // examinitialise then redraws the page, and the chosen mark is set last so it is the one
         // shown.
         layoutA.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {

				select[n]=1;
				userselect[n]=true;
				UserSelect myselect=new UserSelect();
				myselect.setId(questionid[n]);
				myselect.setUserselect("A");
				myselect.setIntselect(1);
				Userselectmap.add(questionid[n], myselect);
				examinitialise();
				examjudgeimageA.setImageResource(R.drawable.tempsec);
			}
        	 
         });
         layoutB.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				select[n]=2;
				userselect[n]=true;
				UserSelect myselect=new UserSelect();
				myselect.setId(questionid[n]);
				myselect.setUserselect("B");
				myselect.setIntselect(2);
				Userselectmap.add(questionid[n], myselect);
				examinitialise();
				examjudgeimageB.setImageResource(R.drawable.tempsec);
			}
        	 
         });
         // Same as the A and B handlers above, for the widgets of page 1, which is redrawn with
         // examinitialise1.
         layoutA1.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {

				select[n]=1;
				userselect[n]=true;
				UserSelect myselect=new UserSelect();
				myselect.setId(questionid[n]);
				myselect.setUserselect("A");
				myselect.setIntselect(1);
				Userselectmap.add(questionid[n], myselect);
				examinitialise1();
				examjudgeimageA1.setImageResource(R.drawable.tempsec);
			}
        	 
         });
         layoutB1.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				select[n]=2;
				userselect[n]=true;
				UserSelect myselect=new UserSelect();
				myselect.setId(questionid[n]);
				myselect.setUserselect("B");
				myselect.setIntselect(2);
				Userselectmap.add(questionid[n], myselect);
				examinitialise1();
				examjudgeimageB1.setImageResource(R.drawable.tempsec);
			}
        	 
         });
         
         // Before the answer card opens, every question id gets an entry, with an empty choice for
         // unanswered ones, and the answered flags and the remaining time are published through
         // Isselect.pd and time.
         examjudgepadaan.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				for(int i=0;i<exam.length;i++){
					if(!Userselectmap.get().containsKey(questionid[i])){
						UserSelect u=new UserSelect(questionid[i],"");
	 					Userselectmap.add(questionid[i], u);
	 				}
				}
				Isselect.pd=userselect;
				time.min=mymin;
				time.sec=secondsLeft;
				
				Intent in=new Intent();
				in.setClass(examjudge.this, answercard.class);
				startActivity(in);
				
			}
        	 
         });
         examjudgecollect.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		// The button stays disabled until the worker thread has its reply, so a second tap
        		// cannot start another request meanwhile.
        		examjudgecollect.setClickable(false);
        		// The question on screen at the tap; the reply is stored for it (arg1).
        		final int at=n;
        		// The icon is switched at once; if the server reports failure, the handler sets it
        		// back.
        		if(favorid[n].equals("0")){
        			examjudgecollect.setImageResource(R.drawable.iscollect);
        		new Thread(new Runnable(){
    				public void run() {
    					collectre="";
    					// The add request carries the user id and the question id; the raw reply
    					// is left in collectre for addcollect to parse on the UI thread.
    					ConnHttp sendcollect=new ConnHttp(Urlpath.getSendcollecturlpath()+"&userid="
    				+User.userid+"&questionid="+
    				questionid[at]);
    				    collectre=sendcollect.sendcollect("");
    				    System.out.println("userid="+User.userid+"&questionid="+
        				questionid[n]);
    				    System.out.println(collectre);
    					Message m=addcollect.obtainMessage();
    					m.arg1=at;
    					examjudgecollect.setClickable(true);
    					addcollect.sendMessage(m);
    					System.out.println("+++++++++++++++++++++++++++++++++");
    					
    				}
        			
        		}).start();
        			
        	}else{
        		examjudgecollect.setImageResource(R.drawable.collect);
        		new Thread(new Runnable(){
    				public void run() {
    					collectre="";
    					// The remove request sends the favorite id the server gave when the
    					// question was added.
    					ConnHttp sendcollect=new ConnHttp(
    					Urlpath.getDelcollecturlpath()+"&userid="+User.userid+"&favorid="+favorid[at]);
    				    collectre=sendcollect.sendcollect("");
    					Message m=delcollect.obtainMessage();
    					m.arg1=at;
    					examjudgecollect.setClickable(true);
    					delcollect.sendMessage(m);
    					System.out.println("++++++++------------------------++++++++++++");
    				}
        			
        		}).start();
        	}
        	}
         });
         examjudgeupexam.setOnClickListener(new OnClickListener(){
 			public void onClick(View arg0) {
 				updo();
 			}
         	 
          });
         examjudgenextexam.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				nextdo();	
			}
        	 
         });
        
	}
	/**
	 * Runs on the UI thread. When info is "1", the new favorite id is stored for the question in
	 * arg1 rather than the current n, so paging away during the request still files it under the
	 * right question, and User.judge, a count kept as a decimal string, goes up by one; otherwise
	 * the icon is reset. The tip text is shown either way, and a reply that is not valid JSON is
	 * only logged.
	 */
	Handler addcollect=new Handler(){
		public void handleMessage(Message msg){
			// 更新UI
			
			try {
				JSONObject j=new JSONObject(collectre);
				System.out.println(j.toString());
				j.getString("info");
				System.out.println(j.getString("info")+"00000000000000000000000000000000000000000");
				if(j.getString("info").equals("1")){
					favorid[msg.arg1]=j.getString("favorid");
		               User.judge=""+(Integer.parseInt(User.judge)+1);
					
					Toast.makeText(getApplicationContext(), j.getString("tip"), Toast.LENGTH_SHORT).show();
				}else{
					examjudgecollect.setImageResource(R.drawable.collect);
					Toast.makeText(getApplicationContext(), j.getString("tip"), Toast.LENGTH_SHORT).show();
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
			super.handleMessage(msg);
 		}
  };
  /**
   * Mirror of addcollect: on info "1" the question in arg1 goes back to favorid "0" and User.judge
   * drops by one; on any other info the collected icon is restored.
   */
  Handler delcollect=new Handler(){
	public void handleMessage(Message msg){
		// 更新UI
		
		try {
			JSONObject j=new JSONObject(collectre);
			System.out.println(j.toString());
			j.getString("info");
			if(j.getString("info").equals("1")){
				
	               favorid[msg.arg1]="0";
	               User.judge=""+(Integer.parseInt(User.judge)-1);

				Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_SHORT).show();
			}else{
				examjudgecollect.setImageResource(R.drawable.iscollect);
				Toast.makeText(getApplicationContext(), "取消收藏失败", Toast.LENGTH_SHORT).show();
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		super.handleMessage(msg);
	}
};
	/**
	 * Runs once, after onCreate. Arrays are sized from the question count, and the answered flags
	 * are taken from the static Isselect.pd. Only page 0 is drawn here, because the flipper starts
	 * on child 0 with swap false.
	 */
	Handler loadHandler=new Handler(){
		public void handleMessage(Message msg){
			// 更新UI 
			if(n==-1){
				n=0;
			}
			map=JsonExam.jsonpd();
			exam=map.get("ti");
			answer=map.get("answer");
			questionid=map.get("questionid");
			userselect=new boolean[exam.length];
			favorid=map.get("favorid");
			select=new int[exam.length];
			isselect=new boolean[exam.length];
			userselect=Isselect.pd;
			// Restores the mark for a question answered earlier, for example when n came from
			// carddown.pd.
			if(selectmap.containsKey(questionid[n])){
				select[n]=selectmap.get(questionid[n]).getIntselect();
				switch(select[n]){
				case 1:
					examjudgeimageA.setImageResource(R.drawable.tempsec);break;
				case 2:
					examjudgeimageB.setImageResource(R.drawable.tempsec);break;		
				}
			}
		    examjudgetextexam.setText(exam[n]);
			if(!favorid[n].equals("0")){
	 			examjudgecollect.setImageResource(R.drawable.iscollect);
	 		}
			// From here on, updo and nextdo may act.
			isgetjson=true;
			loadingDialog.cancel();
			// This ticker posts one tick per second for as long as run is true. The exit dialog's
			// yes, time-up and onDestroy set run to false.
			new Thread(new Runnable(){
				public void run() {
                     while(run){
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
			super.handleMessage(msg);
		}
	};
	Handler hourhandle=new Handler(){
		@Override
		public void handleMessage(Message msg){
			// Each tick removes one second, and reaching 0 seconds wraps to 59 and takes a minute
			// off: from 1:01 a single tick shows 0:59. At 0:01, a tick sets mymin to -1, and the
			// next tick finds it negative and ends the exam.
			if(mymin>=0){
					secondsLeft--;
					if (secondsLeft==0){
						secondsLeft = 59 ; 
						mymin--;
					}
			    min.setText(Integer.toString(mymin));
				sec.setText(Integer.toString(secondsLeft)); 
			}else if(run){
				                 // stop the ticker so the time-up dialog is shown only once (a tick
				                 // already on its way is ignored)
				                 run=false;
				                 donedialog();
	                
             }
				super.handleMessage(msg);
		}
	};
  /**
   * Binds the widgets of both flipper pages; must run before any handler or listener touches them.
   */
  void find(){
	  min=(TextView)findViewById(R.id.examjudgepdmin);
	  sec=(TextView)findViewById(R.id.examjudgepdsec);
	  examjudgeupexam=(ImageView)findViewById(R.id.examjudgepdupexam);
      examjudgenextexam=(ImageView)findViewById(R.id.examjudgepdnextexam);
      examjudgeimageA=(ImageView)findViewById(R.id.examjudgeimagepdA);
      examjudgeimageB=(ImageView)findViewById(R.id.examjudgeimagepdB);
      examjudgedaan=(TextView)findViewById(R.id.examjudgepddaan);
      examjudgetextexam=(TextView)findViewById(R.id.examjudgepdexam1);
      examjudgetextA=(TextView)findViewById(R.id.examjudgetextpdA);
      examjudgetextB=(TextView)findViewById(R.id.examjudgetextpdB);
	  examjudgecollect=(ImageButton)findViewById(R.id.examjudgepdcollect);
      examjudgepadaan=(ImageButton)findViewById(R.id.examjudgepdshowcard);
      examjudgeimageA1=(ImageView)findViewById(R.id.examjudgeimagepdA1);
      examjudgeimageB1=(ImageView)findViewById(R.id.examjudgeimagepdB1);
      examjudgedaan1=(TextView)findViewById(R.id.examjudgepddaan1);
      examjudgetextexam1=(TextView)findViewById(R.id.examjudgepdexam2);
      examjudgetextA1=(TextView)findViewById(R.id.examjudgetextpdA1);
      examjudgetextB1=(TextView)findViewById(R.id.examjudgetextpdB1);
  }
  /**
   * Resets page 0 to the unanswered look, sets the favorite icon from favorid[n] and puts back the
   * mark of any choice stored for the current question, so callers set n first.
   */
  void examinitialise(){
	  examjudgeimageA.setImageResource(R.drawable.daan);
		examjudgeimageB.setImageResource(R.drawable.daan);
		examjudgetextA.setTextColor(color.BLACK);
		examjudgetextB.setTextColor(color.BLACK);
		examjudgedaan.setText("");
		examjudgedaan.setBackgroundResource(0);
		examjudgecollect.setImageResource(R.drawable.collect);
		if(!favorid[n].equals("0")){
			examjudgecollect.setImageResource(R.drawable.iscollect);
		}
		if(selectmap.containsKey(questionid[n])){
			select[n]=selectmap.get(questionid[n]).getIntselect();
			switch(select[n]){
			case 1:
				examjudgeimageA.setImageResource(R.drawable.tempsec);break;
			case 2:
				examjudgeimageB.setImageResource(R.drawable.tempsec);break;
			}
		}
		
		
  }
  /**
   * Same reset for page 1's widgets.
   */
  void examinitialise1(){
	  examjudgeimageA1.setImageResource(R.drawable.daan);
		examjudgeimageB1.setImageResource(R.drawable.daan);
		examjudgetextA1.setTextColor(color.BLACK);
		examjudgetextB1.setTextColor(color.BLACK);
		examjudgedaan1.setText("");
		examjudgedaan1.setBackgroundResource(0);
		examjudgecollect.setImageResource(R.drawable.collect);
		if(!favorid[n].equals("0")){
			examjudgecollect.setImageResource(R.drawable.iscollect);
		}
		if(selectmap.containsKey(questionid[n])){
			select[n]=selectmap.get(questionid[n]).getIntselect();
			switch(select[n]){
			case 1:
				examjudgeimageA1.setImageResource(R.drawable.tempsec);break;
			case 2:
				examjudgeimageB1.setImageResource(R.drawable.tempsec);break;
			}
		}
		
		
  }
	/**
	 * A horizontal swipe over areas that no child view consumes pages through the questions:
	 * ending right of the start goes back, ending left goes forward, and an unchanged X does
	 * nothing.
	 */
	public boolean onTouchEvent(MotionEvent event){
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			startX=event.getX();
			        break;
		case MotionEvent.ACTION_UP:
			       if(event.getX()>startX){
			    		updo();
			    	}else if(event.getX()<startX){
			    		nextdo();
			    	}
			
			       
			
			    	break;
		default:
			 break;
		
		}
		return super.onTouchEvent(event);
	}
	/**
	 * Called by updo; with two pages, showNext switches to the other page.
	 */
	void  right(){
		
		        viewFlipper.setOutAnimation(this, R.anim.gfhf);
		        viewFlipper.setInAnimation(this,R.anim.gdf); 
		        viewFlipper.showNext();
		
	}
     void  left(){
    	 
		        viewFlipper.setOutAnimation(this, R.anim.kjh);
		        viewFlipper.setInAnimation(this, R.anim.lkj);
		        viewFlipper.showPrevious();
		
    	 
     }
    /**
     * Steps back one question: the lower n is loaded into the page not on screen, swap is flipped,
     * and right() brings that page in. At question 0 the section is left in one of two ways.
     */
    void updo(){
    	if(isgetjson){
            if(n!=0){
            	n--;
            	if(swap==false){
            		examinitialise1();
            		examjudgetextexam1.setText(exam[n]);
                	swap=true;
            	}else{
            		examinitialise();
            		examjudgetextexam.setText(exam[n]);
            		swap=false;
            	}
        		right();
        		
            	}else if(nn==-1){
            	for(int i=0;i<exam.length;i++){
     				 if(!Userselectmap.get().containsKey(questionid[i])){
     					 UserSelect u=new UserSelect(questionid[i],"");
     					 Userselectmap.add(questionid[i], u);
     				 }
				
			}		
     				
     				Isselect.pd=userselect;
     				finish();
     				overridePendingTransition(R.anim.gfhf, R.anim.gdf);  
            		
    	
            }else{
            	Intent in=new Intent();
            	// Otherwise the previous section's screen is started and this one finished:
            	// examsingle when JsonExam.multiplynumber is "0", exammultiply otherwise, each set
            	// to its last question.
            	if(JsonExam.multiplynumber.equals("0")){
            		in.setClass(examjudge.this,examsingle.class);
            		// The index is set before the activity starts so it opens on its last
            		// question, reusing the paper already loaded.
            		carddown.danxuan=Isselect.danxuan.length-1;
            		in.putExtra("n", 10000);
            	}
            	else{in.setClass(examjudge.this,exammultiply.class);
            	    exammultiply.n=Isselect.dx.length-1;
            	}
            	
            	startActivity(in);
            	finish();
            	
            }
    	}
    
       
        	
        	
        
    }
   /**
    * Steps forward the same way as updo, loading question n+1 into the hidden page and showing it
    * with showPrevious, which with two pages also switches pages. Past the last question it offers
    * to submit when JsonExam.answernumber is "0", and opens examanswer otherwise.
    */
   void nextdo(){
	   if(isgetjson){
		   if(n<exam.length-1){
	        	n++;
	        	if(swap==false){
	        		examinitialise1();
	        		examjudgetextexam1.setText(exam[n]);
	            	swap=true;
	        	}else{
	        		examinitialise();
	        		examjudgetextexam.setText(exam[n]);
	        		swap=false;
	        	}
	        	viewFlipper.setInAnimation(this, R.anim.lkj);
	 	        viewFlipper.setOutAnimation(this, R.anim.kjh);
	 	        viewFlipper.showPrevious();
	    
	        }
	        else if(JsonExam.answernumber.equals("0")){
	        	// Every question id gets an entry first, so the JSON built by Tojson covers the
	        	// whole paper, answered or not.
	        	for(int i=0;i<exam.length;i++){
    				 if(!Userselectmap.get().containsKey(questionid[i])){
    					 UserSelect u=new UserSelect(questionid[i],"");
    					 Userselectmap.add(questionid[i], u);
    				 }
				
			}		 new AlertDialog.Builder(this).setMessage("已经是最后一题，是否提交试卷？").setPositiveButton("是", new DialogInterface.OnClickListener() {
					
  					public void onClick(DialogInterface arg0, int arg1) {
  						   
  						loadingDialog.show();
  						loadingDialog.settext("正在提交试卷 . . .");
  						loadingDialog.setCanceledOnTouchOutside(false);
   						 new Thread(new Runnable(){
 							@Override
 							public void run() {
 								// The answers are appended to the submit URL as JSON; the reply
 								// lands in sendre, and sendhandler deals with it on the UI thread.
 								ConnHttp conn=new ConnHttp(Urlpath.getSenduserexam()+Tojson.tojson(Userselectmap.get()));
 								sendre=conn.getexamconn();
 								Message m=new Message();
 								sendhandler.sendMessage(m);
                                System.out.println(Tojson.tojson(Userselectmap.get()));								
 							}
 							 
 						 }).start();
  			
  						}
  					}).setNegativeButton("否", new DialogInterface.OnClickListener() {
         						
         						public void onClick(DialogInterface arg0, int arg1) {
         							
         						}
         					}).show();
	        	
	        }else{
	        	clearBlankSelections();
	        	System.out.println(exam.length+"////////////**************");
		        	for(int i=0;i<exam.length;i++){
		 				 if(!Userselectmap.get().containsKey(questionid[i])){
		 					 UserSelect u=new UserSelect(questionid[i],"");
		 					 Userselectmap.add(questionid[i], u);
		 				 }
		            }
		 				Isselect.pd=userselect;
		 				// examanswer is opened with n = -1 and carddown.wd set to 10000, after the
		 				// flags and the remaining time are published; this screen is not finished,
		 				// so it stays beneath.
		 				Intent in=new Intent();
		 				in.setClass(examjudge.this, examanswer.class);
		 				time.min=mymin;
		 				time.sec=secondsLeft;
		 				carddown.wd=10000;
		 				in.putExtra("n", -1);
		 				startActivity(in);
		 				overridePendingTransition(R.anim.lkj, R.anim.kjh);
		 				      			 		
	        	
	        }}
	      
	      
   }
    void clearBlankSelections() {
		for (int i = 0; i < userselect.length; i++) {
			if (selectmap.containsKey(questionid[i]) && selectmap.get(questionid[i]).getUserselect()=="") {
				userselect[i] = false;
			}
		}
	}
   
	/**
	 * The back key asks before leaving, with the ticker still running. It returns false without
	 * passing the key on, so the default back handling never runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isEnd = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showexitdialog();

		} else {

			isEnd = super.onKeyDown(keyCode, event);

		}

		return isEnd;

	}
    /**
     * Returning false means no options menu is shown.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
		return false;

	}  
	@Override
	protected void onResume() {
		System.out.println(carddown.pd+"*********"+nn);
		// A pending carddown.pd jump is applied when the screen comes back, unless it was opened
		// with n = 10000. The time is reloaded from time, and the page is chosen by parity: pd = 3
		// gives (3+2)%2 = 1, so page 1 with swap true, while even indexes go on page 0. pd is
		// reset to 10000 so the jump happens once.
		if(carddown.pd!=10000&&10000!=nn){
			mymin=time.min;
	        secondsLeft=time.sec;
	        System.out.println(carddown.pd);
	        System.out.println("----------------------------------------------");
			n=carddown.pd;
			System.out.println("///////////////////////////////");
			if(((n+2)%2)==1){
				examinitialise1();
        		examjudgetextexam1.setText(exam[n]);
            	swap=true;
            	viewFlipper.setDisplayedChild(1);
            	carddown.pd=10000;
			}else{
				examinitialise();
        		examjudgetextexam.setText(exam[n]);
        		swap=false;
        		viewFlipper.setDisplayedChild(0);
        		carddown.pd=10000;
			}
			carddown.now=3;
			super.onResume();
			MobclickAgent.onResume(this);
		}else{
			carddown.now=3;
			 super.onResume(); 
			 MobclickAgent.onResume(this);
		}
       
	}
	/**
	 * Handles the submission reply on the UI thread. A null reply or info "0" shows the failure
	 * toast and stays here; any other info opens doneexam with the raw reply. The loading dialog
	 * is closed in every case, including invalid JSON, since the cancel call follows the catch.
	 */
	Handler sendhandler=new Handler(){
		public void handleMessage(Message msg){
			// 更新UI 
			
			try {
				if (sendre!=null) {
					 System.out.println(sendre+"*************************************************");
					 JSONObject j=new JSONObject(sendre);
					 System.out.println(j.toString()+"*************************************************");
					 
					    			
					    			if(j.getString("info").equals("0")){
					    				Toast.makeText(examjudge.this, "提交失败，请重试！", Toast.LENGTH_SHORT).show();
					    			}else{
					    			
					    			Intent in=new Intent();
                                    in.setClass(examjudge.this, doneexam.class);
                                    in.putExtra("sendre", sendre);
                                    startActivity(in);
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
	 * Shown when time runs out; its only button submits the answers the same way as the
	 * last-question dialog in nextdo.
	 */
	void donedialog(){
		new AlertDialog.Builder(this).setMessage("答题时间到，请提交试卷").setPositiveButton("是", new DialogInterface.OnClickListener() {
			
				public void onClick(DialogInterface arg0, int arg1) {
					loadingDialog.show();
					loadingDialog.settext("正在提交试卷 . . .");
					loadingDialog.setCanceledOnTouchOutside(false);
					 new Thread(new Runnable(){
						@Override
						public void run() {
							ConnHttp conn=new ConnHttp(Urlpath.getSenduserexam()+Tojson.tojson(Userselectmap.get()));
							sendre=conn.getexamconn();
							Message m=new Message();
							sendhandler.sendMessage(m);
                           System.out.println(Tojson.tojson(Userselectmap.get()));								
						}
						 
					 }).start();
		
					}
				}).show();
	}
	 /**
	  * Neither Back nor an outside touch dismisses this dialog; its button finishes the screen.
	  */
	 void errordialog(){
		   AlertDialog d= new AlertDialog.Builder(this).setTitle("提示").setMessage("抱歉，试题出现错误，请反馈给我们，谢谢！").setPositiveButton("确定", new DialogInterface.OnClickListener(){

				public void onClick(DialogInterface arg0, int arg1) {
					finish();	
				}
				   
			   }).show();
		   d.setCanceledOnTouchOutside(false);
		   d.setCancelable(false);
	   }
	  /**
	   * Yes calls ReExam.re(), stops the tick thread, resets the shared index n to 0 and calls
	   * exit() on Examexit, with which onCreate registered this screen; no leaves everything
	   * running.
	   */
	  void showexitdialog(){
		  new AlertDialog.Builder(this).setTitle("提示").setMessage("是否退出本次练习？").setPositiveButton("是", new DialogInterface.OnClickListener() {
				
					public void onClick(DialogInterface arg0, int arg1) {
						ReExam.re();
						run=false;
						n=0;
						Examexit.getInstance().exit();			
						}
					}).setNegativeButton("否", new DialogInterface.OnClickListener() {
	 						
	 						public void onClick(DialogInterface arg0, int arg1) {
	 							
	 						}
	 					}).show();
	  }
		/**
		 * Pairs with MobclickAgent.onResume in onResume for the analytics session.
		 */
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
