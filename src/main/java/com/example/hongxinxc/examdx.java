/*
 * Runs a multiple-choice practice screen: once a stored user id is found, a background thread
 * downloads the question bank, examLoadHandler parses it into parallel per-question lists and
 * shows the first question, and a one-second timer thread starts. Two copies of the question
 * layout sit in a ViewFlipper; updo and nextdo, reached from buttons or a horizontal swipe, fill
 * the hidden copy with the neighbouring question and flip to it, and swap records which copy is
 * visible. Option taps toggle per-question selection flags that both copies share, and the submit
 * buttons grade those flags against the answer letters. The collect button adds or removes a
 * favourite through a request whose reply is handled on the main thread. Reaching the last
 * question offers to fetch another batch, which is appended to the lists before moving on.
 */
package com.example.hongxinxc;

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
import android.widget.RelativeLayout;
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

//多选题处理
public class examdx extends Activity{
	LinearLayout lay;
	/**
	 * Result of the JSON parser, keyed by field name (ti, A to D, answer, favorid, questionid,
	 * questiondescribe) with one array entry per question, or holding an error key when the parser
	 * reports a problem; replaced on each load.
	 */
	Map<String,String[]>map=new HashMap<String,String[]>();
		private boolean isgetjson=false;//标记第一次请求题数据时 若数据未请求完初始化数据就会导致数据处理出问题 造成崩溃
	 boolean swap=false;//标识布局的切换
		boolean more=false; //判断是否再次加载题库数据
		/**
		 * Keeps the timer thread looping; the back button, the back key and onDestroy clear it, so
		 * the thread ends after its current one-second sleep.
		 */
		boolean run=true;
	ViewFlipper viewFlipper = null;
/**
 * X position of the last ACTION_DOWN, compared with the ACTION_UP position to tell a swipe to the
 * right from a swipe to the left.
 */
float startX;
	int currentIndex=0;//当前显示题目的序标
	String examJson="";//保存请求json数据的字符串
	
	int minutes=0;//计时器计算的分钟
	/**
	 * Seconds part of the elapsed time, wrapped back to 0 at 60 by hourhandle.
	 */
	int seconds=0;
	
	String secanswre="";//用户选取的答案
	List<Boolean>secAlist=new ArrayList<Boolean>();//二级表保存用户A等选项的选取状态
	List<Boolean>secBlist=new ArrayList<Boolean>();
	List<Boolean>secClist=new ArrayList<Boolean>();
	List<Boolean>secDlist=new ArrayList<Boolean>();
	/**
	 * Gets one false entry per loaded question alongside the selection lists, so its size tracks
	 * the number of questions.
	 */
	List<Boolean>userselect=new ArrayList<Boolean>();
String []httpexam=new String [10];
/**
 * Used here to read the Color constants BLUE, RED and BLACK.
 */
Color color=new Color();
	
//ABC等选项
TextView textA;
TextView textA1;
TextView textB;
TextView textB1;
TextView textC;
TextView textC1;
TextView textD;
TextView textD1;
ImageView imageA;
ImageView imageA1;
ImageView imageB;
ImageView imageB1;
ImageView imageC;
ImageView imageC1;
ImageView imageD;
ImageView imageD1;

//题目
TextView textexam;
TextView textexam1;
//计时器的分钟秒
TextView sec;
TextView min;

//按钮
ImageView upexam;
ImageView nextexam;
//显示答案
TextView daan;
TextView daan1;
//解析图标
ImageView xj;
ImageView xj1;
//解析
TextView dxxj;
TextView dxxj1;
View view1;
View view2;

ImageButton dxshowdaan;//显示答案
/**
 * Favourite button shared by both pages; its icon is iscollect when the current question is
 * collected and collect otherwise.
 */
ImageButton collect;
//各组题存储
	List<String>examlist=new ArrayList<String>();
	List<String>Alist=new ArrayList<String>();
	List<String>Blist=new ArrayList<String>();
	List<String>Clist=new ArrayList<String>();
	List<String>Dlist=new ArrayList<String>();
	/**
	 * Correct answer of each question as a string of option letters; grading only tests whether
	 * each of A, B, C and D occurs in it, so letter order and other characters do not matter.
	 */
	List<String>answerlist=new ArrayList<String>();
	List<String>questionidlist=new ArrayList<String>();
	List<String>imagesrclist=new ArrayList<String>();
	List<String>imagetisrclist=new ArrayList<String>();
	List<String>tihaslist=new ArrayList<String>();
	List<String>daanhaslist=new ArrayList<String>();
	List<String>daanhasfourlist=new ArrayList<String>();
	List<String>questiondescribelist=new ArrayList<String>();
	/**
	 * Favourite id per question: the string 0 means not collected, and any other value is the id
	 * the server returned, which is sent back to remove the favourite.
	 */
	List<String>favoridlist=new ArrayList<String>();
	
	/**
	 * Waiting dialog shown during the first load and during each extra-batch request;
	 * examLoadHandler cancels it.
	 */
	mydialog loadingDialog;
boolean isA=false;
boolean isB=false;
boolean isC=false;
boolean isD=false;	
	private String urlpath =Urlpath.getExamdxurlpath();// 题库链接
	/**
	 * Arrays taken from map on the latest load; each load overwrites them, so the lists above are
	 * what carry the questions afterwards.
	 */
	String [] exam;
	String[] optionsA;
	String[] optionsB;
	String[] optionsC;
	String[] optionsD;
	String[] questiondescribe;
	String [] favorid;
	String[] answer;
	String []questionid;
	private int []answerid;
	/**
	 * Value of the url extra: 1 makes examLoadHandler parse the downloaded JSON with Json.jsondx,
	 * any other value calls JsonExam.jsondx instead, and 0 lets updo close the screen when going
	 * back from the first question.
	 */
	String temp;
	 String collectre;//收藏请求返回的数值
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		// The title bar is removed before setContentView, because Android rejects window features
		// requested after the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.examdx);
		MyApplication.getInstance().addActivity(this);
		Intent in=getIntent();
	 temp=in.getStringExtra("url"); //接收传来的链接地址
		viewFlipper=(ViewFlipper)findViewById(R.id.viewFlipper1);
		  // Content view for the waiting dialog; mydialog receives the screen width twice, for
		  // both size arguments.
		  View view=getLayoutInflater().inflate(R.layout.dialog1, null);
		  
//等待框  
		  DisplayMetrics dm = new DisplayMetrics();
		  getWindowManager().getDefaultDisplay().getMetrics(dm);
		  int winWidth = dm.widthPixels;
			 loadingDialog = new mydialog(this,winWidth,winWidth, view,R.style.dialog,null);
			loadingDialog.show();
			loadingDialog.setCanceledOnTouchOutside(false);
		// find() must run before the listeners below, which use collect, dxshowdaan, upexam and
		// nextexam directly and the option views when clicked.
		find();


//系统按钮
		ImageButton im=(ImageButton)findViewById(R.id.back);
    // Clearing run stops the timer thread's loop before the screen closes.
    im.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			run=false;
			finish();
		}
	});
//ABCD选项按钮
	LinearLayout LA;
	LA=(LinearLayout)findViewById(R.id.dxA);
	LinearLayout LB;
	LB=(LinearLayout)findViewById(R.id.dxB);
	LinearLayout LC;
	LC=(LinearLayout)findViewById(R.id.dxC);
	LinearLayout LD;
	LD=(LinearLayout)findViewById(R.id.dxD);
	//第二个布局
	LinearLayout A1;
	A1=(LinearLayout)findViewById(R.id.dxA1);
	LinearLayout B1;
	B1=(LinearLayout)findViewById(R.id.dxB1);
	LinearLayout C1;
	C1=(LinearLayout)findViewById(R.id.dxC1);
	LinearLayout D1;
	D1=(LinearLayout)findViewById(R.id.dxD1);
	//两个交卷按钮
	RelativeLayout secok;
	secok=(RelativeLayout)findViewById(R.id.secok);
	RelativeLayout secok1;
	secok1=(RelativeLayout)findViewById(R.id.secok1);
	// Submit for the first page: grades the current question by comparing each option's flag with
	// whether its letter occurs in the answer. It reads answerlist at currentIndex, so it needs
	// the first load to have completed. For answer AC with A and B selected: A shows right, B
	// error in red, C blue but unselected, so the text reports a wrong answer with your answer AB.
	secok.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Starts true and any mismatch clears it, so only an exact match between the selected
			// and correct letter sets counts as right.
			boolean isright=true;
			//交卷判断
			if(answerlist.get(currentIndex).indexOf("A")!=-1){//若是该题本来的正确答案包含A选项即选择正确 改变图标为正确并显示
				
				imageA.setImageResource(R.drawable.tempsec);
				textA.setTextColor(color.BLUE);
			
					
					// A correct letter that was not chosen keeps the blue text and tempsec icon,
					// showing the user what was missed.
					if(secAlist.get(currentIndex)==true){
					imageA.setImageResource(R.drawable.right);
					
					// Selected letters are appended in A to D order to build the answer shown to
					// the user.
					secanswre+="A";
					
					}
					else{
						isright=false;
						
					}
				}
			else{//若本来答案不含A但他改选为A则错误 显示红色并显示X
				if(secAlist.get(currentIndex)==true){
					isright=false;
					secanswre+="A";
					imageA.setImageResource(R.drawable.error);
					textA.setTextColor(color.RED);
				}
			}
			if(answerlist.get(currentIndex).indexOf("B")!=-1){
				
					imageB.setImageResource(R.drawable.tempsec);
					textB.setTextColor(color.BLUE);
					if(secBlist.get(currentIndex)==true){
					imageB.setImageResource(R.drawable.right);
				
					secanswre+="B";
					
					}
					else{
						isright=false;
					
					}
			}
			else{
				
					if(secBlist.get(currentIndex)==true){
						isright=false;
						secanswre+="B";
						imageB.setImageResource(R.drawable.error);
						textB.setTextColor(color.RED);

					}
			}
			if(answerlist.get(currentIndex).indexOf("C")!=-1){
				
					imageC.setImageResource(R.drawable.tempsec);
					textC.setTextColor(color.BLUE);
					if(secClist.get(currentIndex)==true){
					imageC.setImageResource(R.drawable.right);
					
					secanswre+="C";
					}
					else{
						isright=false;
		
					}
			
			}
			else{
				
					if(secClist.get(currentIndex)==true){
						isright=false;
						secanswre+="C";
						imageC.setImageResource(R.drawable.error);
						textC.setTextColor(color.RED);
					}
				
			}	
			if(answerlist.get(currentIndex).indexOf("D")!=-1)	{
				
					imageD.setImageResource(R.drawable.tempsec);
					textD.setTextColor(color.BLUE);
					if(secDlist.get(currentIndex)==true){
					imageD.setImageResource(R.drawable.right);
			
					secanswre+="D";
					}
					else{
						isright=false;
					}
				
			
		}
			else{
			
					if(secDlist.get(currentIndex)==true){
						isright=false;
						secanswre+="D";
						imageD.setImageResource(R.drawable.error);
						textD.setTextColor(color.RED);
					}
				}
			//以下为提示框内容
			if(isright==true){
				daan.setText("恭喜你答对了，答案是："+answerlist.get(currentIndex)+"\n"+"你的答案是："+secanswre);
				secanswre="";
				xj.setVisibility(View.VISIBLE);
				dxxj.setText(questiondescribelist.get(currentIndex));
				
			}
			else{
				daan.setText("很遗憾你答错了，正确答案是："+answerlist.get(currentIndex)+"\n"+"你的答案是："+secanswre);
				secanswre="";
				xj.setVisibility(View.VISIBLE);
				dxxj.setText(questiondescribelist.get(currentIndex));
			}	
		}
	});
	// Same grading as secok, applied to the second page's views and to daan1, xj1 and dxxj1.
	secok1.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
				boolean isright=true;
				if(answerlist.get(currentIndex).indexOf("A")!=-1){
					
					imageA1.setImageResource(R.drawable.tempsec);
					textA1.setTextColor(color.BLUE);
				
						
						if(secAlist.get(currentIndex)==true){
						imageA1.setImageResource(R.drawable.right);
						
						secanswre+="A";
						
						}
						else{
							isright=false;
							
						}
					}
				else{
					if(secAlist.get(currentIndex)==true){
						isright=false;
						secanswre+="A";
						imageA1.setImageResource(R.drawable.error);
						textA1.setTextColor(color.RED);
					}
				}
				
				if(answerlist.get(currentIndex).indexOf("B")!=-1){
					
						imageB1.setImageResource(R.drawable.tempsec);
						textB1.setTextColor(color.BLUE);
						if(secBlist.get(currentIndex)==true){
						imageB1.setImageResource(R.drawable.right);
					
						secanswre+="B";
						
						}
						else{
							isright=false;
						
						}
				}
				else{
					if(secBlist.get(currentIndex)==true){
						isright=false;
						secanswre+="B";
						imageB1.setImageResource(R.drawable.error);
						textB1.setTextColor(color.RED);

					}
				}
				if(answerlist.get(currentIndex).indexOf("C")!=-1){
					
						imageC1.setImageResource(R.drawable.tempsec);
						textC1.setTextColor(color.BLUE);
						if(secClist.get(currentIndex)==true){
						imageC1.setImageResource(R.drawable.right);
						
						secanswre+="C";
						}
						else{
							isright=false;
			
						}
				
				}
				else{
					
						if(secClist.get(currentIndex)==true){
							isright=false;
							secanswre+="C";
							imageC1.setImageResource(R.drawable.error);
							textC1.setTextColor(color.RED);
						}
					
				}	
				if(answerlist.get(currentIndex).indexOf("D")!=-1)	{
					
						imageD1.setImageResource(R.drawable.tempsec);
						textD1.setTextColor(color.BLUE);
						if(secDlist.get(currentIndex)==true){
						imageD1.setImageResource(R.drawable.right);
				
						secanswre+="D";
						}
						else{
							isright=false;
						}
					
				
			}
				else{
				
						if(secDlist.get(currentIndex)==true){
							isright=false;
							secanswre+="D";
							imageD1.setImageResource(R.drawable.error);
							textD1.setTextColor(color.RED);
						}
					}
				
				if(isright==true){
					daan1.setText("恭喜你答对了，答案是："+answerlist.get(currentIndex)+"\n"+"你的答案是："+secanswre);
					secanswre="";
					xj1.setVisibility(View.VISIBLE);
					dxxj1.setText(questiondescribelist.get(currentIndex));
				}
				else{
					daan1.setText("很遗憾你答错了，正确答案是："+answerlist.get(currentIndex)+"\n"+"你的答案是："+secanswre);
					secanswre="";
					xj1.setVisibility(View.VISIBLE);
					dxxj1.setText(questiondescribelist.get(currentIndex));
				}
			}
	});
	
	
	//点击选项按钮选取或取消选取
	LA.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			if(secAlist.get(currentIndex)==false){
				imageA.setImageResource(R.drawable.tempsec);
				secAlist.set(currentIndex, true);
				}
				else{
					imageA.setImageResource(R.drawable.daan);
					secAlist.set(currentIndex, false);
				}
		}
	});
	// Same toggle for option B on the first page.
	LB.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			if(secBlist.get(currentIndex)==false){
				imageB.setImageResource(R.drawable.tempsec);
				secBlist.set(currentIndex, true);
				}
				else{
					imageB.setImageResource(R.drawable.daan);
					secBlist.set(currentIndex, false);
				}
	
		}
	});
	LC.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			if(secClist.get(currentIndex)==false){
				imageC.setImageResource(R.drawable.tempsec);
				secClist.set(currentIndex, true);
				}
				else{
					imageC.setImageResource(R.drawable.daan);
					secClist.set(currentIndex, false);
				}
		
		}
	});
	LD.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			if(secDlist.get(currentIndex)==false){
				imageD.setImageResource(R.drawable.tempsec);
				secDlist.set(currentIndex, true);
				}
				else{
					imageD.setImageResource(R.drawable.daan);
					secDlist.set(currentIndex, false);
				}
			
		}
	});
	// Second-page toggle for A; it writes the same secAlist entry as LA and updates only the
	// second page's icon.
	A1.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			if(secAlist.get(currentIndex)==false){
				imageA1.setImageResource(R.drawable.tempsec);
				secAlist.set(currentIndex, true);
				}
				else{
					imageA1.setImageResource(R.drawable.daan);
					secAlist.set(currentIndex, false);
				}
		
		}
	});
	B1.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			if(secBlist.get(currentIndex)==false){
				imageB1.setImageResource(R.drawable.tempsec);
				secBlist.set(currentIndex, true);
				}
				else{
					imageB1.setImageResource(R.drawable.daan);
					secBlist.set(currentIndex, false);
				}
		
		}
	});
	C1.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			if(secClist.get(currentIndex)==false){
				imageC1.setImageResource(R.drawable.tempsec);
				secClist.set(currentIndex, true);
				}
				else{
					imageC1.setImageResource(R.drawable.daan);
					secClist.set(currentIndex, false);
				}
				
		}
	});
	D1.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			if(secDlist.get(currentIndex)==false){
				imageD1.setImageResource(R.drawable.tempsec);
				secDlist.set(currentIndex, true);
				}
				else{
					imageD1.setImageResource(R.drawable.daan);
					secDlist.set(currentIndex, false);
				}
		}
	});
	 // The button is disabled until the request thread finishes, and the icon is switched before
	 // the reply arrives; addcollect or delcollect puts it back if the server reports failure. The
	 // request branches run only after the first load has set isgetjson.
	 collect.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				collect.setClickable(false);
				// The question tapped; its reply is stored for it even after a move.
				final int index=currentIndex;
				if(isgetjson==true){
					// 0 means the question is not yet collected, so this branch adds it by
					// question id; otherwise the stored favourite id is sent for removal.
					if(favoridlist.get(currentIndex).equals("0")){
						collect.setImageResource(R.drawable.iscollect);
						
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								
								// collectre is shared with the handler: the thread stores the raw
								// reply there, and the message carries only the question index in
								// arg1.
								collectre="";
								ConnHttp sendcollect =new ConnHttp(Urlpath.getSendcollecturlpath()+"&userid="+User.userid+"&questionid="+questionidlist.get(index));
								collectre=sendcollect.sendcollect("");
								System.out.println("userid="+User.userid+"&questionid="+questionidlist.get(currentIndex));
								System.out.println(collectre);
								Message m=addcollect.obtainMessage();
								m.arg1=index;
								collect.setClickable(true);
								// Posting to addcollect moves the JSON handling onto the main
								// thread, where the Handler was created.
								addcollect.sendMessage(m);
								System.out.println("+++++++++++++++++++++++++++++++++");
							}
						}).start();
						
						
					}
					else
					{
						collect.setImageResource(R.drawable.collect);
						
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								
								collectre="";
								// Removal is keyed by the favourite id that the server returned
								// when the question was collected.
								ConnHttp sendcollect =new ConnHttp(Urlpath.getDelcollecturlpath()+"&userid="+User.userid+"&favorid="+favoridlist.get(index));
							
								collectre=sendcollect.sendcollect("");
								Message m=delcollect.obtainMessage();
								m.arg1=index;
								
								collect.setClickable(true);
								delcollect.sendMessage(m);
								System.out.println("++++++++------------------------++++++++++++");
							}
						}).start();
						
						
					}
						
					}
				
				
			}
		});
	// Reveals the answer with the same marking as the submit buttons but shows only the correct
	// letters. Even indexes use the first page and odd ones the second: starting from index 0 on
	// the first page, each move changes currentIndex by one and flips swap, so parity and page
	// stay together.
	dxshowdaan.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Does nothing before the first load has filled the lists.
			if(isgetjson==true){
				if(currentIndex%2==0){
					boolean isright=true;
					if(answerlist.get(currentIndex).indexOf("A")!=-1){
						
						imageA.setImageResource(R.drawable.tempsec);
						textA.setTextColor(color.BLUE);
					
							
							if(secAlist.get(currentIndex)==true){
							imageA.setImageResource(R.drawable.right);
							
							secanswre+="A";
							
							}
							else{
								isright=false;
								
							}
						}
					else{//若本来答案不含A但他改选为A则错误 显示红色并显示X
						if(secAlist.get(currentIndex)==true){
							isright=false;
							secanswre+="A";
							imageA.setImageResource(R.drawable.error);
							textA.setTextColor(color.RED);
						}
					}
					if(answerlist.get(currentIndex).indexOf("B")!=-1){
						
							imageB.setImageResource(R.drawable.tempsec);
							textB.setTextColor(color.BLUE);
							if(secBlist.get(currentIndex)==true){
							imageB.setImageResource(R.drawable.right);
						
							secanswre+="B";
							
							}
							else{
								isright=false;
							
							}
					}
					else{
						
							if(secBlist.get(currentIndex)==true){
								isright=false;
								secanswre+="B";
								imageB.setImageResource(R.drawable.error);
								textB.setTextColor(color.RED);

							}
					}
					if(answerlist.get(currentIndex).indexOf("C")!=-1){
						
							imageC.setImageResource(R.drawable.tempsec);
							textC.setTextColor(color.BLUE);
							if(secClist.get(currentIndex)==true){
							imageC.setImageResource(R.drawable.right);
							
							secanswre+="C";
							}
							else{
								isright=false;
				
							}
					
					}
					else{
						
							if(secClist.get(currentIndex)==true){
								isright=false;
								secanswre+="C";
								imageC.setImageResource(R.drawable.error);
								textC.setTextColor(color.RED);
							}
						
					}	
					if(answerlist.get(currentIndex).indexOf("D")!=-1)	{
						
							imageD.setImageResource(R.drawable.tempsec);
							textD.setTextColor(color.BLUE);
							if(secDlist.get(currentIndex)==true){
							imageD.setImageResource(R.drawable.right);
					
							secanswre+="D";
							}
							else{
								isright=false;
							}
						
					
				}
					else{
					
							if(secDlist.get(currentIndex)==true){
								isright=false;
								secanswre+="D";
								imageD.setImageResource(R.drawable.error);
								textD.setTextColor(color.RED);
							}
						}
					
					
					// Both branches set the same text; unlike submit, the user's letters are not
					// shown, so secanswre is only cleared.
					if(isright==true){
						daan.setText("答案是："+answerlist.get(currentIndex));
						secanswre="";
						xj.setVisibility(View.VISIBLE);
						dxxj.setText(questiondescribelist.get(currentIndex));
					}
					else{
						daan.setText("答案是："+answerlist.get(currentIndex));
						secanswre="";
						xj.setVisibility(View.VISIBLE);
						dxxj.setText(questiondescribelist.get(currentIndex));
					}
				}
				else{
					boolean isright=true;
					if(answerlist.get(currentIndex).indexOf("A")!=-1){
						
						imageA1.setImageResource(R.drawable.tempsec);
						textA1.setTextColor(color.BLUE);
					
							
							if(secAlist.get(currentIndex)==true){
							imageA1.setImageResource(R.drawable.right);
							
							secanswre+="A";
							
							}
							else{
								isright=false;
								
							}
						}
					else{
						if(secAlist.get(currentIndex)==true){
							isright=false;
							secanswre+="A";
							imageA1.setImageResource(R.drawable.error);
							textA1.setTextColor(color.RED);
						}
					}
					
					if(answerlist.get(currentIndex).indexOf("B")!=-1){
						
							imageB1.setImageResource(R.drawable.tempsec);
							textB1.setTextColor(color.BLUE);
							if(secBlist.get(currentIndex)==true){
							imageB1.setImageResource(R.drawable.right);
						
							secanswre+="B";
							
							}
							else{
								isright=false;
							
							}
					}
					else{
						if(secBlist.get(currentIndex)==true){
							isright=false;
							secanswre+="B";
							imageB1.setImageResource(R.drawable.error);
							textB1.setTextColor(color.RED);

						}
					}
					if(answerlist.get(currentIndex).indexOf("C")!=-1){
						
							imageC1.setImageResource(R.drawable.tempsec);
							textC1.setTextColor(color.BLUE);
							if(secClist.get(currentIndex)==true){
							imageC1.setImageResource(R.drawable.right);
							
							secanswre+="C";
							}
							else{
								isright=false;
				
							}
					
					}
					else{
						
							if(secClist.get(currentIndex)==true){
								isright=false;
								secanswre+="C";
								imageC1.setImageResource(R.drawable.error);
								textC1.setTextColor(color.RED);
							}
						
					}	
					if(answerlist.get(currentIndex).indexOf("D")!=-1)	{
						
							imageD1.setImageResource(R.drawable.tempsec);
							textD1.setTextColor(color.BLUE);
							if(secDlist.get(currentIndex)==true){
							imageD1.setImageResource(R.drawable.right);
					
							secanswre+="D";
							}
							else{
								isright=false;
							}
						
					
				}
					else{
					
							if(secDlist.get(currentIndex)==true){
								isright=false;
								secanswre+="D";
								imageD1.setImageResource(R.drawable.error);
								textD1.setTextColor(color.RED);
							}
						}
					if(isright==true){
						daan1.setText("答案是："+answerlist.get(currentIndex));
						secanswre="";
						xj1.setVisibility(View.VISIBLE);
						dxxj1.setText(questiondescribelist.get(currentIndex));
					}
					else{
						daan1.setText("答案是："+answerlist.get(currentIndex));
						secanswre="";
						xj1.setVisibility(View.VISIBLE);
						dxxj1.setText(questiondescribelist.get(currentIndex));
					}
				}
			}
			
		}
	});
	
	// Previous and next buttons share updo and nextdo with the swipe handling in onTouchEvent.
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
@Override
protected void onStart(){
	// Runs each time the screen becomes visible. Without a stored user id it shows a dialog that
	// cannot be dismissed and whose only button opens main and closes this screen. With an id, it
	// fetches the bank only while examlist is empty, so returning to the screen after a successful
	// load does not download again.
	super.onStart();
	if(SharedPreferencesUtil.read(examdx.this, "userid").equals("")){
		final AlertDialog dialog=new  AlertDialog.Builder(this)
		.setTitle("提醒")
		.setMessage("您还没有登录！")
		.setPositiveButton("立即登录", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				Intent in=new Intent();
				in.setClass(examdx.this, main.class);
				startActivity(in);
				finish();
			}
		})
		.show();
		Window dialogWindow = dialog.getWindow();
		dialogWindow.getAttributes();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
	}else if(examlist.isEmpty()){
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The request runs off the main thread; examJson is left for examLoadHandler,
				// which treats an empty string as a failed connection.
				ConnHttp getexam=new ConnHttp(urlpath+"&userid="+User.userid);
				examJson=getexam.getexamconn(); //获得题库json
	/*------------题库加载失败处理--------------*/
				Message m=examLoadHandler.obtainMessage();
				examLoadHandler.sendMessage(m);
			}
		}).start();
	}
}
//二级选号的收藏
Handler addcollect=new Handler(){
	// Handles the add-favourite reply stored in collectre. On info 1 it records the returned
	// favorid for the question in msg.arg1 and adds one to User.multiply, a count kept as a
	// string; otherwise it restores the uncollected icon. In both cases the server's tip is shown.
	public void handleMessage(android.os.Message msg) {
		try {
			// A reply that is not JSON or has no info key ends in the catch block without changing
			// the icon or the lists.
			JSONObject j=new JSONObject(collectre);
			System.out.println(j.toString());
			j.getString("info");
			System.out.println(j.getString("info")+"00000000000000000000000000000000000000000");
			if(j.getString("info").equals("1")){
				favoridlist.set(msg.arg1, j.getString("favorid"));
				// User.multiply must hold an integer string or parseInt throws; a count of 5
				// becomes 6.
				User.multiply=(Integer.parseInt(User.multiply)+1)+"";
				Toast.makeText(getApplicationContext(), j.getString("tip"), Toast.LENGTH_SHORT).show();
			}
			else{
				collect.setImageResource(R.drawable.collect);
				Toast.makeText(getApplicationContext(), j.getString("tip"), Toast.LENGTH_SHORT).show();
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		super.handleMessage(msg);
	};
};
//二级选号的取消收
Handler delcollect =new Handler(){
	// Handles the removal reply: on info 1 the question's favorid goes back to 0 and User.multiply
	// drops by one; otherwise the collected icon is restored. The toast texts here are fixed
	// rather than taken from the reply.
	public void handleMessage(android.os.Message msg) {
		try {
			JSONObject j=new JSONObject(collectre);
			System.out.println(j.toString());
			j.getString("info");
			if(j.getString("info").equals("1")){
				favoridlist.set(msg.arg1, "0");
				User.multiply=(Integer.parseInt(User.multiply)-1)+"";
				Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_SHORT).show();
			}
			else{
				collect.setImageResource(R.drawable.iscollect);
				Toast.makeText(getApplicationContext(), "取消收藏失败", Toast.LENGTH_SHORT).show();
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		super.handleMessage(msg);
	};
};
	//处理题库数据加载结果
	Handler examLoadHandler=new Handler(){
	
		// Runs on the main thread after each bank request, the first one and every extra batch. It
		// appends every parsed question to the lists with all options unselected and shows the
		// question at currentIndex on the first page. Only then does it set isgetjson, which
		// unlocks navigation, the show-answer button and favourites.
		public void handleMessage(android.os.Message msg) {
		if(!examJson.equals("")){//检查网络是否链接
			if(temp.equals("1")){//根据传来的值进行题库更新
				// With url 1 the downloaded JSON is parsed; otherwise JsonExam.jsondx is called
				// with no arguments, and examJson serves only as the connection check.
				map=Json.jsondx(examJson);//获的各组题信息的数据
			}
			else{
				map=JsonExam.jsondx();
			}
			if(map.containsKey("error")){
				errordialog();
			}
			else{ //更新各组题
				 exam=map.get("ti");
				 optionsA=map.get("A");
				 optionsB=map.get("B");
				 optionsC=map.get("C");
				 optionsD=map.get("D");
				 questiondescribe=map.get("questiondescribe");
				  favorid=map.get("favorid");
				 answer=map.get("answer");
				 questionid=map.get("questionid");
			 // Every array is read at index i up to exam.length, so the parser must return arrays
			 // at least that long for each key.
			 for(int i=0;i<exam.length;i++){
				System.out.println(exam[i]);
				 examlist.add(exam[i]);
				 Alist.add(optionsA[i]);
				 Blist.add(optionsB[i]);
				 Clist.add(optionsC[i]);
				 Dlist.add(optionsD[i]);
				 questiondescribelist.add(questiondescribe[i]);
				 answerlist.add(answer[i]);
				 questionidlist.add(questionid[i]);
				 favoridlist.add(favorid[i]);
				 System.out.println(favoridlist.get(i));
				 // New questions start with all four flags false, so none counts as answered until
				 // the user taps an option.
				 userselect.add(false);
				 secAlist.add(false);
				 secBlist.add(false);
				 secClist.add(false);
				 secDlist.add(false);
			 }
				// currentIndex+1 gives a 1-based number: index 0 is shown as 1、 followed by the
				// question text.
				textexam.setText(currentIndex+1+"、"+examlist.get(currentIndex));
		
			textA.setText(Alist.get(currentIndex));
			textB.setText(Blist.get(currentIndex));
			textC.setText(Clist.get(currentIndex));
			textD.setText(Dlist.get(currentIndex));
			examinitialise();
			isgetjson=true;//请求数据成功
			//当在进行next操作时再次将数据加载进来 更新UI
			if(more==true){
				nextdo();
			}
			// Cancelled after nextdo, so a new batch has already moved on when the dialog goes.
			loadingDialog.cancel();//消失等待框
			// The timer thread starts only on the first successful load; later batches run with
			// more already set, so no second thread is started.
			if(more==false){
			new Thread(new Runnable() {
				
				@Override
				public void run() {
				// Each pass sleeps one second and posts a tick to hourhandle, which updates the
				// text on the main thread.
				while(run){
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							// An interrupt leaves the loop at once instead of waiting for run to
							// be cleared.
							break;
						}
						Message m=hourhandle.obtainMessage();
						hourhandle.sendMessage(m);
				/*------------计时器消息--------------*/
					}
				}
			}).start();}
		}
		}
		else{
			
			// An empty reply closes the screen after the network-failure toast.
			loadingDialog.cancel();
			Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
			finish();
			//提示框 网络连接失败
			
		}
			super.handleMessage(msg);
		};
	};
	//计时器计时重新改变TextView的值
	Handler hourhandle=new Handler(){

		// Adds one second per tick and carries into minutes, so 4 minutes 59 becomes 5 and 0; the
		// seconds text is not zero-padded.
		public void handleMessage(android.os.Message msg) {
			seconds++;
			if(seconds==60){
				seconds=0;
				minutes++;
			}
			min.setText(Integer.toString(minutes));
			sec.setText(Integer.toString(seconds));
			super.handleMessage(msg);
		};
	};
	
	void find(){
		// Binds the views of both flipper pages; the first page's analysis icon starts hidden.
		min=(TextView)findViewById(R.id.dxmin);
		sec=(TextView)findViewById(R.id.dxsec);
		upexam=(ImageView)findViewById(R.id.dxupexam);
		nextexam=(ImageView)findViewById(R.id.dxnextexam);
		imageA=(ImageView)findViewById(R.id.imagedxA);
		imageB=(ImageView)findViewById(R.id.imagedxB);
		imageC=(ImageView)findViewById(R.id.imagedxC);
		imageD=(ImageView)findViewById(R.id.imagedxD);
		xj=(ImageView)findViewById(R.id.dxxjimage);
		xj1=(ImageView)findViewById(R.id.dxxjimage1);
		daan=(TextView)findViewById(R.id.dxdaan);
		dxxj=(TextView)findViewById(R.id.dxxj);
		dxxj1=(TextView)findViewById(R.id.dxxj1);
		textexam=(TextView)findViewById(R.id.dxexam1);
		textA=(TextView)findViewById(R.id.textdxA);
		textB=(TextView)findViewById(R.id.textdxB);
		textC=(TextView)findViewById(R.id.textdxC);
		textD=(TextView)findViewById(R.id.textdxD);
		collect=(ImageButton)findViewById(R.id.dxcollect);
		dxshowdaan=(ImageButton)findViewById(R.id.dxshowdaan);
		//第二
		imageA1=(ImageView)findViewById(R.id.imagedxA1);
		imageB1=(ImageView)findViewById(R.id.imagedxB1);
		imageC1=(ImageView)findViewById(R.id.imagedxC1);
		imageD1=(ImageView)findViewById(R.id.imagedxD1);
		daan1=(TextView)findViewById(R.id.dxdaan1);
		textexam1=(TextView)findViewById(R.id.dxexam2);
		textA1=(TextView)findViewById(R.id.textdxA1);
		textB1=(TextView)findViewById(R.id.textdxB1);
		textC1=(TextView)findViewById(R.id.textdxC1);
		textD1=(TextView)findViewById(R.id.textdxD1);
		xj.setVisibility(View.GONE);
	}
	//初始化第一题目界面
	void examinitialise(){
		// Resets the first page for the question at currentIndex: icons back to daan, text black,
		// answer and analysis cleared. Callers set the question text and options afterwards, and
		// any re-grading runs after this reset.
		secanswre="";
		imageA.setImageResource(R.drawable.daan);
		imageB.setImageResource(R.drawable.daan);
		textA.setTextColor(color.BLACK);
		textB.setTextColor(color.BLACK);
		imageC.setImageResource(R.drawable.daan);
		imageD.setImageResource(R.drawable.daan);
		textC.setTextColor(color.BLACK);
		textD.setTextColor(color.BLACK);
		daan.setText("");
		dxxj.setText("");
		xj.setVisibility(View.GONE);
		daan.setBackgroundResource(0);
		collect.setImageResource(R.drawable.collect);
		
		// Any value other than 0 is a favourite id, so the icon shows the question as collected.
		if(!favoridlist.get(currentIndex).equals("0")){
			collect.setImageResource(R.drawable.iscollect);
		}
		
	}
	//初始化第二题目界面
	void examinitialise1(){
		// Same reset for the second page; the favourite icon is shared by both pages, so it is set
		// here too.
		secanswre="";
		imageA1.setImageResource(R.drawable.daan);
		imageB1.setImageResource(R.drawable.daan);
		imageC1.setImageResource(R.drawable.daan);
		imageD1.setImageResource(R.drawable.daan);
		textA1.setTextColor(color.BLACK);
		textB1.setTextColor(color.BLACK);
		textC1.setTextColor(color.BLACK);
		textD1.setTextColor(color.BLACK);
		daan1.setText("");
		dxxj1.setText("");
		xj1.setVisibility(View.GONE);
		daan1.setBackgroundResource(0);
		collect.setImageResource(R.drawable.collect);
		
		if(!favoridlist.get(currentIndex).equals("0")){
			collect.setImageResource(R.drawable.iscollect);
		}
	}
	//重写OnTouch事件监听下一题上一题
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Compares the lift position with the press position: a finger moving right goes to the
		// previous question, moving left goes to the next, and no movement does nothing. Only
		// touches that no child view consumed reach this method.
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
	//切换题目UI
	void right() {
		// Animation pair used when going back from updo; nextdo performs the same calls as left()
		// inline.
		viewFlipper.setOutAnimation(this, R.anim.gfhf); 
		viewFlipper.setInAnimation(this,R.anim.gdf); 
		viewFlipper.showNext();
	}
	void left() {
		
		viewFlipper.setOutAnimation(this, R.anim.kjh); 
		viewFlipper.setInAnimation(this,R.anim.lkj); 
		viewFlipper.showPrevious();
	}
	//上一题点击处理事件
	void updo(){
		//首先判断第一次请求数据是否完成 若不成功则不做任何操作
		if(isgetjson==true){ 
			// Going back from question 0 does not move; with url 0 the screen closes instead,
			// using these same animations.
			if(currentIndex!=0){
				currentIndex--;
				// swap false means the first page is showing, so the previous question is written
				// into the second page before the flip, and swap is flipped to match.
				if(!swap){
					//更新UI题目信息填充 并重置该题原先的数据 
					examinitialise1();
					textexam1.setText(currentIndex+1+"、"+examlist.get(currentIndex));
					textA1.setText(Alist.get(currentIndex));
					textB1.setText(Blist.get(currentIndex));
					textC1.setText(Clist.get(currentIndex));
					textD1.setText(Dlist.get(currentIndex));
							
			
					swap=true;
					//若该题用户以选择答案则显示对错
					boolean answered=secAlist.get(currentIndex)|secBlist.get(currentIndex)|secClist.get(currentIndex);
					answered|=secDlist.get(currentIndex);
					if(answered==true){
						
						boolean isright=true;
						if(answerlist.get(currentIndex).indexOf("A")!=-1){
							
							imageA1.setImageResource(R.drawable.tempsec);
							textA1.setTextColor(color.BLUE);
						
								
								if(secAlist.get(currentIndex)==true){
								imageA1.setImageResource(R.drawable.right);
								
								secanswre+="A";
								
								}
								else{
									isright=false;
									
								}
							}
						else{
							if(secAlist.get(currentIndex)==true){
								isright=false;
								secanswre+="A";
								imageA1.setImageResource(R.drawable.error);
								textA1.setTextColor(color.RED);
							}
						}
						if(answerlist.get(currentIndex).indexOf("B")!=-1){
							
								imageB1.setImageResource(R.drawable.tempsec);
								textB1.setTextColor(color.BLUE);
								if(secBlist.get(currentIndex)==true){
								imageB1.setImageResource(R.drawable.right);
							
								secanswre+="B";
								
								}
								else{
									isright=false;
								
								}
						}
						else{
							if(secBlist.get(currentIndex)==true){
								isright=false;
								secanswre+="B";
								imageB1.setImageResource(R.drawable.error);
								textB1.setTextColor(color.RED);

							}
						}
						if(answerlist.get(currentIndex).indexOf("C")!=-1){
							
								imageC1.setImageResource(R.drawable.tempsec);
								textC1.setTextColor(color.BLUE);
								if(secClist.get(currentIndex)==true){
								imageC1.setImageResource(R.drawable.right);
								
								secanswre+="C";
								}
								else{
									isright=false;
					
								}
						
						}
						else{
							
								if(secClist.get(currentIndex)==true){
									isright=false;
									secanswre+="C";
									imageC1.setImageResource(R.drawable.error);
									textC1.setTextColor(color.RED);
								}
							
						}	
						if(answerlist.get(currentIndex).indexOf("D")!=-1)	{
							
								imageD1.setImageResource(R.drawable.tempsec);
								textD1.setTextColor(color.BLUE);
								if(secDlist.get(currentIndex)==true){
								imageD1.setImageResource(R.drawable.right);
						
								secanswre+="D";
								}
								else{
									isright=false;
								}
							
						
					}
						else{
						
								if(secDlist.get(currentIndex)==true){
									isright=false;
									secanswre+="D";
									imageD1.setImageResource(R.drawable.error);
									textD1.setTextColor(color.RED);
								}
							}
						//以下显示
						if(isright==true){
							daan1.setText("你答对了，答案是："+answerlist.get(currentIndex)+"\n"+"你的答案是："+secanswre);
							secanswre="";
							
						}
						else{
							daan1.setText("你答错了，答案是："+answerlist.get(currentIndex)+"\n"+"你的答案是："+secanswre);
							secanswre="";
							
						}
					
					} 
					
				}
				else{
					// Here the second page is showing, so the first page receives the question and
					// swap returns to false.
					examinitialise();
					textexam.setText(currentIndex+1+"、"+examlist.get(currentIndex));
				textA.setText(Alist.get(currentIndex));
				textB.setText(Blist.get(currentIndex));
				textC.setText(Clist.get(currentIndex));
				textD.setText(Dlist.get(currentIndex));
					swap=false;
					boolean answered=secAlist.get(currentIndex)|secBlist.get(currentIndex)|secClist.get(currentIndex);
					answered|=secDlist.get(currentIndex);
					if(answered==true){
						boolean isright=true;
						
						if(answerlist.get(currentIndex).indexOf("A")!=-1){
							
							imageA.setImageResource(R.drawable.tempsec);
							textA.setTextColor(color.BLUE);
						
								
								if(secAlist.get(currentIndex)==true){
								imageA.setImageResource(R.drawable.right);
								
								secanswre+="A";
								
								}
								else{
									isright=false;
									
								}
							}
						else{
							if(secAlist.get(currentIndex)==true){
								isright=false;
								secanswre+="A";
								imageA.setImageResource(R.drawable.error);
								textA.setTextColor(color.RED);
							}
						}
						
						if(answerlist.get(currentIndex).indexOf("B")!=-1){
							
								imageB.setImageResource(R.drawable.tempsec);
								textB.setTextColor(color.BLUE);
								if(secBlist.get(currentIndex)==true){
								imageB.setImageResource(R.drawable.right);
								
								secanswre+="B";
								
								}
								else{
									isright=false;
								
								}
						}
						else{
							
								if(secBlist.get(currentIndex)==true){
									isright=false;
									secanswre+="B";
									imageB.setImageResource(R.drawable.error);
									textB.setTextColor(color.RED);

								}
						}
						if(answerlist.get(currentIndex).indexOf("C")!=-1){
							
								imageC.setImageResource(R.drawable.tempsec);
								textC.setTextColor(color.BLUE);
								if(secClist.get(currentIndex)==true){
								imageC.setImageResource(R.drawable.right);
								
								secanswre+="C";
								}
								else{
									isright=false;
					
								}
						
						}
						else{
							
								if(secClist.get(currentIndex)==true){
									isright=false;
									secanswre+="C";
									imageC.setImageResource(R.drawable.error);
									textC.setTextColor(color.RED);
								}
							
						}	
						if(answerlist.get(currentIndex).indexOf("D")!=-1)	{
							
								imageD.setImageResource(R.drawable.tempsec);
								textD.setTextColor(color.BLUE);
								if(secDlist.get(currentIndex)==true){
								imageD.setImageResource(R.drawable.right);
						
								secanswre+="D";
								}
								else{
									isright=false;
								}
							
						
					}
						else{
						
								if(secDlist.get(currentIndex)==true){
									isright=false;
									secanswre+="D";
									imageD.setImageResource(R.drawable.error);
									textD.setTextColor(color.RED);
								}
							}
						if(isright==true){
							daan.setText("你答对了，答案是："+answerlist.get(currentIndex)+"\n"+"你的答案是："+secanswre);
							secanswre="";
							
						}
						else{
							daan.setText("你答错了，答案是："+answerlist.get(currentIndex)+"\n"+"你的答案是："+secanswre);
							secanswre="";
							
						}
					
					}
				}
				// The flip runs after the hidden page is filled, so the finished page slides in.
				right();//切换界面
			}
			else{
				
				if(temp.equals("0")){
					finish();
					overridePendingTransition(R.anim.gfhf, R.anim.gdf);
				}
			}
		}
	}
	//点击下一题处理
	void nextdo(){		
		if(isgetjson==true){
			// Moves on only while a later question is loaded; at the last one it offers to fetch
			// another batch instead.
			if(currentIndex<Alist.size()-1){
			//若为否则显示下一道题目
				currentIndex++;
				// Mirrors updo: the hidden page gets the next question, and any earlier selection
				// on it is re-graded.
				if(!swap){
					//更新题目并对显示用户选择正确或错误
					examinitialise1();
					textexam1.setText(currentIndex+1+"、"+examlist.get(currentIndex));
				textA1.setText(Alist.get(currentIndex));
				textB1.setText(Blist.get(currentIndex));
				textC1.setText(Clist.get(currentIndex));
				textD1.setText(Dlist.get(currentIndex));
					
					
					swap=true;
					
					boolean answered=secAlist.get(currentIndex)|secBlist.get(currentIndex)|secClist.get(currentIndex);
					answered|=secDlist.get(currentIndex);
					if(answered==true){
						boolean isright=true;
						if(answerlist.get(currentIndex).indexOf("A")!=-1){
							
							imageA1.setImageResource(R.drawable.tempsec);
							textA1.setTextColor(color.BLUE);
						
								
								if(secAlist.get(currentIndex)==true){
								imageA1.setImageResource(R.drawable.right);
								
								secanswre+="A";
								
								}
								else{
									isright=false;
									
								}
							}
						else{
							if(secAlist.get(currentIndex)==true){
								isright=false;
								secanswre+="A";
								imageA1.setImageResource(R.drawable.error);
								textA1.setTextColor(color.RED);
							}
						}
						if(answerlist.get(currentIndex).indexOf("B")!=-1){
							
								imageB1.setImageResource(R.drawable.tempsec);
								textB1.setTextColor(color.BLUE);
								if(secBlist.get(currentIndex)==true){
								imageB1.setImageResource(R.drawable.right);
							
								secanswre+="B";
								
								}
								else{
									isright=false;
								
								}
						}
						else{
							if(secBlist.get(currentIndex)==true){
								isright=false;
								secanswre+="B";
								imageB1.setImageResource(R.drawable.error);
								textB1.setTextColor(color.RED);

							}
						}
						if(answerlist.get(currentIndex).indexOf("C")!=-1){
							
								imageC1.setImageResource(R.drawable.tempsec);
								textC1.setTextColor(color.BLUE);
								if(secClist.get(currentIndex)==true){
								imageC1.setImageResource(R.drawable.right);
								
								secanswre+="C";
								}
								else{
									isright=false;
					
								}
						
						}
						else{
							
								if(secClist.get(currentIndex)==true){
									isright=false;
									secanswre+="C";
									imageC1.setImageResource(R.drawable.error);
									textC1.setTextColor(color.RED);
								}
							
						}	
						if(answerlist.get(currentIndex).indexOf("D")!=-1)	{
							
								imageD1.setImageResource(R.drawable.tempsec);
								textD1.setTextColor(color.BLUE);
								if(secDlist.get(currentIndex)==true){
								imageD1.setImageResource(R.drawable.right);
						
								secanswre+="D";
								}
								else{
									isright=false;
								}
							
						
					}
						else{
						
								if(secDlist.get(currentIndex)==true){
									isright=false;
									secanswre+="D";
									imageD1.setImageResource(R.drawable.error);
									textD1.setTextColor(color.RED);
								}
							}
						if(isright==true){
							daan1.setText("你答对了，答案是："+answerlist.get(currentIndex)+"\n"+"你的答案是："+secanswre);
							secanswre="";
							
						}
						else{
							daan1.setText("你答错了，答案是："+answerlist.get(currentIndex)+"\n"+"你的答案是："+secanswre);
							secanswre="";
							
						}
					
					} 
				
					
				}
				else{
					examinitialise();
					textexam.setText(currentIndex+1+"、"+examlist.get(currentIndex));
				textA.setText(Alist.get(currentIndex));
				textB.setText(Blist.get(currentIndex));
				textC.setText(Clist.get(currentIndex));
				textD.setText(Dlist.get(currentIndex));
					swap=false;
					boolean answered=secAlist.get(currentIndex)|secBlist.get(currentIndex)|secClist.get(currentIndex);
					answered|=secDlist.get(currentIndex);
					if(answered==true){
						boolean isright=true;
						if(answerlist.get(currentIndex).indexOf("A")!=-1){
							
							imageA.setImageResource(R.drawable.tempsec);
							textA.setTextColor(color.BLUE);
						
								
								if(secAlist.get(currentIndex)==true){
								imageA.setImageResource(R.drawable.right);
								
								secanswre+="A";
								
								}
								else{
									isright=false;
									
								}
							}
						else{
							if(secAlist.get(currentIndex)==true){
								isright=false;
								secanswre+="A";
								imageA.setImageResource(R.drawable.error);
								textA.setTextColor(color.RED);
							}
						}
						if(answerlist.get(currentIndex).indexOf("B")!=-1){
							
								imageB.setImageResource(R.drawable.tempsec);
								textB.setTextColor(color.BLUE);
								if(secBlist.get(currentIndex)==true){
								imageB.setImageResource(R.drawable.right);
							
								secanswre+="B";
								
								}
								else{
									isright=false;
								
								}
						}
						else{
							if(secBlist.get(currentIndex)==true){
								isright=false;
								secanswre+="B";
								imageB.setImageResource(R.drawable.error);
								textB.setTextColor(color.RED);

							}
						}
						if(answerlist.get(currentIndex).indexOf("C")!=-1){
							
								imageC.setImageResource(R.drawable.tempsec);
								textC.setTextColor(color.BLUE);
								if(secClist.get(currentIndex)==true){
								imageC.setImageResource(R.drawable.right);
								
								secanswre+="C";
								}
								else{
									isright=false;
					
								}
						
						}
						else{
							
								if(secClist.get(currentIndex)==true){
									isright=false;
									secanswre+="C";
									imageC.setImageResource(R.drawable.error);
									textC.setTextColor(color.RED);
								}
							
						}	
						if(answerlist.get(currentIndex).indexOf("D")!=-1)	{
							
								imageD.setImageResource(R.drawable.tempsec);
								textD.setTextColor(color.BLUE);
								if(secDlist.get(currentIndex)==true){
								imageD.setImageResource(R.drawable.right);
						
								secanswre+="D";
								}
								else{
									isright=false;
								}
							
						
					}
						else{
						
								if(secDlist.get(currentIndex)==true){
									isright=false;
									secanswre+="D";
									imageD.setImageResource(R.drawable.error);
									textD.setTextColor(color.RED);
								}
							}
						if(isright==true){
							daan.setText("你答对了，答案是："+answerlist.get(currentIndex)+"\n"+"你的答案是："+secanswre);
							secanswre="";
							
						}
						else{
							daan.setText("你答错了，答案是："+answerlist.get(currentIndex)+"\n"+"你的答案是："+secanswre);
							secanswre="";
							
						}
					
					}
				}
				//切换题目界面
				viewFlipper.setInAnimation(this,R.anim.lkj); 
				// Same animations and showPrevious call as left(), used when advancing.
				viewFlipper.setOutAnimation(this, R.anim.kjh); 
				viewFlipper.showPrevious();
				//判断是否继续加载题库
			}else{
				// The extra request uses the same URL as the first load; examLoadHandler appends
				// the batch and then calls nextdo.
				new AlertDialog.Builder(this)
				.setMessage(R.string.message)
				.setPositiveButton(R.string.dialogY, new DialogInterface.OnClickListener() {
	/*------------是否加载题目提示框--------------*/				
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					// The waiting dialog stays up until examLoadHandler cancels it.
					loadingDialog.show();
					loadingDialog.setCanceledOnTouchOutside(false);
					//请求题库
					new Thread(new Runnable() {
						
					
						@Override
						public void run() {
							
							ConnHttp getexam=new ConnHttp(urlpath+"&userid="+User.userid);
							examJson=getexam.getexamconn();
							// more is set before the message is sent, so the handler sees it and
							// advances instead of starting another timer.
							more=true;
							Message m=examLoadHandler.obtainMessage();
							examLoadHandler.sendMessage(m);
						}
					}).start();
					
					}
				}).setNegativeButton(R.string.dialogN, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						
					}
				}).show();
			}
		}
	}
	
	//重写返回键事件 停止计时并关闭activity
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// The back key stops the timer and closes the screen, returning false; other keys keep the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				run=false;
        		finish();
					flag=false;
		}
		else{
			flag= super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	   // Returning false keeps the options menu from being shown.
	   return false;
	}

	/*
	 * 提示框
	 */
	void errordialog(){
	// Shown when the parser reports an error key; its message appends Json.errorid, and it can
	// only be dismissed by its button, which closes the screen.
	AlertDialog d=new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("Sorry！有道题在赶来的路上！"+Json.errorid)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					
				examdx.this.finish();
					
				}
			})
			.show();
	d.setCanceledOnTouchOutside(false);
	d.setCancelable(false);
	}
	public void onResume() {
	    super.onResume();
	    // Analytics session tracking is paired with the activity's resume and pause.
	    MobclickAgent.onResume(this);
	}
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	// However the screen ends, the timer thread stops after its next tick.
	protected void onDestroy() {
	    run=false;
	    super.onDestroy();
	}
}
