/*
 * Shows the user's collected true/false questions one at a time, loading them page by page from
 * the server and flipping between two alternating panes of a ViewFlipper. onCreate shows a loading
 * dialog and fetches page 1 on a worker thread into e, then handler h parses it, appends it to the
 * parallel lists and fills the first pane. nextdo and updo move the index n, write the question
 * into the pane not currently shown and flip to it. When n reaches the end of the lists, nextdo
 * fetches the next page and sets more, so h advances once the new items are appended. The collect
 * button adds or removes a favorite on a worker thread; addcollect and delcollect read the reply
 * from collectre and update favoridlist at the tapped index.
 */
package com.example.hongxinxc.collect;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.example.hongxinxc.MyApplication;
import com.example.hongxinxc.User.User;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class judgecollect extends Activity {//收藏判断题
	mydialog dl;//加载
	TextView min,sec;
	int page=1;//加载第几页
	Map<Integer,String> usermap=new HashMap<Integer,String>();//存用户选择答案
	Map<String,String[]> map=new HashMap<String,String[]>();//存题目信息
	Map<String,String> srcmap=new HashMap<String,String>();//名字和路径
	Map<String,Bitmap> bitmapmap=new HashMap<String,Bitmap>();//存储图片
	/**
	 * Raw arrays from one parsed page; h copies them into the lists below, which keep every page
	 * loaded so far.
	 */
	String[] exam,answer,questionid,questiondescribe,favorid;
	private boolean isgetjson=false;//是否已获取题目
	/**
	 * False while the first pane set (judgecollecttextexam, judgecollectdaan, judgecollectxjtext)
	 * is visible, so the next question goes into the second set; each move toggles it.
	 */
	boolean swap=false;
	boolean run=true;
	ViewFlipper viewFlipper = null;//页面切换
	/**
	 * Index into all the parallel lists at once, counted across every page loaded, not within one
	 * page.
	 */
	int n=0;//题目下标
	TextView judgecollecttextexam,judgecollecttextexam1;//题目
	TextView judgecollectdaan,judgecollectdaan1;//答案区
	private TextView judgecollectxjtext,judgecollectxjtext1;//详解内容
	Bitmap bm,bm1;
	ImageView judgecollectupexam,judgecollectnextexam,judgecollectxj,judgecollectxj1;
	/**
	 * X position at ACTION_DOWN, compared against the ACTION_UP position to pick the swipe
	 * direction.
	 */
	float startX;
	ImageButton judgecollectcollect;
	/**
	 * Set by the paging thread in nextdo so that h steps forward into the newly appended items.
	 */
	boolean more=false;//是否需要更多题目
	/**
	 * Raw page reply written by a worker thread and read by h; an empty string is treated as a
	 * network failure.
	 */
	String e="";
	int[] userselect;
	int m=0;int s=0;
	boolean iscollect=false;
	private int[] answerid;
	String[] httpexam=new String[10];
	LinearLayout lay;
	Color color=new Color();
	/**
	 * Reply to the last add or remove request; the worker writes it before sending the message,
	 * and the handler parses it.
	 */
	String collectre;//收藏结果
	List<String> examlist=new ArrayList<String>();
	List<String> answerlist=new ArrayList<String>();
	List<String> questionidlist=new ArrayList<String>();
	List<String> imagesrclist=new ArrayList<String>();
	List<String> imagetisrclist=new ArrayList<String>();
	List<String> tihaslist=new ArrayList<String>();
	List<String> daanhaslist=new ArrayList<String>();
	List<String> daanhasfourlist=new ArrayList<String>();
	List<String> questiondescribelist=new ArrayList<String>();
	List<String> favoridlist=new ArrayList<String>();
	String temp="";
	View view1 ,view2;
	/**
	 * List endpoint; userid, page and questid are appended on every request.
	 */
	private String urlpath = Urlpath.getGetcollecturlpath();
	/**
	 * Runs on the main thread after an add request. On info "1" it stores the returned favorid at
	 * the tapped index (arg1), so the next tap there removes it, and raises the User.judge count
	 * held as a string. Otherwise it reverts the optimistic icon.
	 */
	Handler addcollect =new Handler(){
		public void handleMessage(android.os.Message msg) {
			try {
				JSONObject j=new JSONObject(collectre);
				System.out.println(j.toString());
				// If info is missing this throws, and the catch restores the uncollected icon.
				j.getString("info");
				if(j.getString("info").equals("1")){
					favoridlist.set(msg.arg1, j.getString("favorid"));
					User.judge=(Integer.parseInt(User.judge)+1)+"";
					Toast.makeText(getApplicationContext(), j.getString("tip"), Toast.LENGTH_SHORT).show();
				}else{
					iscollect=false;
					judgecollectcollect.setImageResource(R.drawable.collect);
					Toast.makeText(getApplicationContext(), j.getString("tip"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				judgecollectcollect.setImageResource(R.drawable.collect);
				e.printStackTrace();
			}
		
			super.handleMessage(msg);
		};
	};
	/**
	 * Mirror of addcollect for removal. Success marks the index "0" so the next tap adds it again,
	 * and lowers User.judge; failure puts the collected icon back.
	 */
	Handler delcollect =new Handler(){
	public void handleMessage(android.os.Message msg) {
		try {
			JSONObject j=new JSONObject(collectre);
			System.out.println(j.toString());
			j.getString("info");
			if(j.getString("info").equals("1")){
				favoridlist.set(msg.arg1, "0");
				User.judge=(Integer.parseInt(User.judge)-1)+"";
				Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_SHORT).show();
			}else{
				iscollect=true;
				judgecollectcollect.setImageResource(R.drawable.iscollect);
				Toast.makeText(getApplicationContext(), "取消收藏失败", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			judgecollectcollect.setImageResource(R.drawable.iscollect);
			e.printStackTrace();
		}
	
		super.handleMessage(msg);
	};
};
	@SuppressLint("HandlerLeak")
	Handler h = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String info=null;
			if(!e.equals("")){//判断题目加载是不是空的-网络
				try {
					// A reply that is not JSON, or has no info, cancels the dialog and stops here
					// with the lists unchanged.
					info=new JSONObject(e).getString("info");
				} catch (JSONException e1) {
					e1.printStackTrace();
					dl.cancel();
					Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// Info "0" means the server has no more collected items, so n stays on the last
				// loaded question.
				if(!info.equals("0")){	
					map=Json.jsonpdcollect(e);//调用接口解析，下同
					srcmap=Json.getsrcmap();
					exam=map.get("ti");
					favorid=map.get("favorid");
					isgetjson=true;
					answer=map.get("answer");
					questionid=map.get("questionid");
					questiondescribe=map.get("questiondescribe");
					// Appends index by index so that position i refers to the same question in all
					// five lists; answer, questionid, questiondescribe and favorid are read at
					// each index of exam.
					for(int i=0;i<exam.length;i++){//存到集合
						System.out.println(exam[i]);
						examlist.add(exam[i]);
						answerlist.add(answer[i]);
						questionidlist.add(questionid[i]);
						questiondescribelist.add(questiondescribe[i]);
						favoridlist.add(favorid[i]);
					}
					// Numbering shown to the user is 1-based, so item 0 is labelled "1、".
					judgecollecttextexam.setText("1、"+examlist.get(0));
					judgecollectxjtext.setText(questiondescribelist.get(n));
					judgecollectdaan.setText("答案："+answerlist.get(0));
					if(!favoridlist.get(n).equals("0")){
						judgecollectcollect.setImageResource(R.drawable.iscollect);
					}
					// On a paging fetch n is still the old last index, so nextdo now finds n <
					// size-1 and moves into the first new item.
					if(more){
						nextdo();
					}
					dl.cancel();
				}else{//没有更多收藏
					dl.cancel();
					Toast.makeText(getApplicationContext(), "已加载全部收藏", Toast.LENGTH_SHORT).show();
				}
			}else{
				dl.cancel();
				Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
			}
			
			super.handleMessage(msg);
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐去标题
		if (savedInstanceState != null) {
			int intTest = savedInstanceState.getInt("IntTest");
			String strTest = savedInstanceState.getString("StrTest");
		}
		setContentView(R.layout.judgecollect);
		MyApplication.getInstance().addActivity(this);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper1);
		View view =getLayoutInflater().inflate(R.layout.dialog1, null);
		  DisplayMetrics dm = new DisplayMetrics();  //取得窗口属性   
		    getWindowManager().getDefaultDisplay().getMetrics(dm);
		    //窗口的宽度   
		  int width = dm.widthPixels; 
		  // The loading dialog is sized square, using the screen width for both sides.
		  dl = new mydialog(this, width, width, view, R.style.dialog,null);
		  dl.show();
		  dl.setCanceledOnTouchOutside(false);
		// The request runs off the main thread; the empty message only wakes h, which reads the
		// reply from e.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ConnHttp getexam=new ConnHttp(urlpath+"&userid="+User.userid+"&page=1&questid=3");
				e=getexam.getexamconn();
				Message m=h.obtainMessage();
				h.sendMessage(m);	
			}
		}).start();
		find();
		ImageButton im=(ImageButton) findViewById(R.id.judgecollectback);
		im.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				run=false;
				finish();
			}
		});
		judgecollectcollect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Nothing to collect until a page of questions has arrived.
				if(!isgetjson) return;
				// Blocks repeat taps until the worker thread re-enables the button after its
				// request.
				judgecollectcollect.setClickable(false);
				// The question tapped, kept for the request and its reply even if the user moves on.
				final int k=n;
				// A favorid of "0" marks a question that is not collected, so the tap adds it; any
				// other value is the id used to remove it.
				if(favoridlist.get(n).equals("0")){
					// The icon changes before the reply arrives; the handler sets it back if the
					// server reports failure.
					judgecollectcollect.setImageResource(R.drawable.iscollect);
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Cleared first so the handler parses only this request's reply.
							collectre="";
							ConnHttp sendcollect=new ConnHttp(Urlpath.getSendcollecturlpath()+"&userid="+User.userid+"&questionid="+questionidlist.get(k));
							collectre=sendcollect.sendcollect("");
							System.out.println(collectre);
							iscollect=true;
							Message m=addcollect.obtainMessage();
							m.arg1=k;
							judgecollectcollect.setClickable(true);
							addcollect.sendMessage(m);
							System.out.println("+++++++++++++++++++++++++++++++++");
						}
					}).start();
				}else{
					judgecollectcollect.setImageResource(R.drawable.collect);
					new Thread(new Runnable() {
						@Override
						public void run() {
							collectre="";
							ConnHttp sendcollect=new ConnHttp(Urlpath.getDelcollecturlpath()+"&userid="+User.userid+"&favorid="+favoridlist.get(k));
							collectre=sendcollect.sendcollect("");
							Message m=delcollect.obtainMessage();
							m.arg1=k;
							judgecollectcollect.setClickable(true);
							delcollect.sendMessage(m);
							System.out.println("++++++++------------------------++++++++++++");
						}
					}).start();
				}
			}
		});
		judgecollectupexam.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updo();
			}
		});
		judgecollectnextexam.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				nextdo();
			}
		});	
	}

	/**
	 * Binds two matching sets of views, one per flipper pane: the unsuffixed fields use the exam1
	 * id and the "1"-suffixed fields use exam2.
	 */
	void find() {//初始化
		judgecollectupexam = (ImageView) findViewById(R.id.judgecollectupexam);
		judgecollectnextexam = (ImageView) findViewById(R.id.judgecollectnextexam);
		judgecollectdaan = (TextView) findViewById(R.id.judgecollectdaan);
		judgecollecttextexam = (TextView) findViewById(R.id.judgecollectexam1);
		judgecollectcollect=(ImageButton) findViewById(R.id.judgecollectcollect);
		judgecollectxj = (ImageView) findViewById(R.id.judgecollectxj); 
		judgecollectxj1 = (ImageView) findViewById(R.id.judgecollectxj1); 
		judgecollectxjtext= (TextView) findViewById(R.id.judgecollectxjtext); 
		judgecollectxjtext1= (TextView) findViewById(R.id.judgecollectxjtext1); 
		judgecollectdaan1 = (TextView) findViewById(R.id.judgecollectdaan1);
		judgecollecttextexam1 = (TextView) findViewById(R.id.judgecollectexam2);
	}
	/**
	 * Prepares the first pane for question n: the collect icon is reset to uncollected, then
	 * switched to collected when favoridlist holds a real id. examinitialise1 does the same for
	 * the second pane.
	 */
	void examinitialise() {
		judgecollectcollect.setImageResource(R.drawable.collect);
		judgecollectxjtext.setText(questiondescribelist.get(n));
		if(!favoridlist.get(n).equals("0")){
			judgecollectcollect.setImageResource(R.drawable.iscollect);
		}
	}
	void examinitialise1() {
		judgecollectcollect.setImageResource(R.drawable.collect);
		judgecollectxjtext1.setText(questiondescribelist.get(n));
		if(!favoridlist.get(n).equals("0")){
			judgecollectcollect.setImageResource(R.drawable.iscollect);
		}
	}

	/**
	 * A rightward drag goes back and a leftward drag goes forward; for example, down at x=100 and
	 * up at x=300 calls updo. Equal positions do nothing.
	 */
	public boolean onTouchEvent(MotionEvent event) {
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
	 * Animation and direction for moving back; updo calls it after filling the hidden pane.
	 */
	void right(){
		viewFlipper.setOutAnimation(this, R.anim.gfhf);
		viewFlipper.setInAnimation(this, R.anim.gdf);
		viewFlipper.showNext();
	}
	void left(){
		viewFlipper.setOutAnimation(this, R.anim.kjh);
		viewFlipper.setInAnimation(this, R.anim.lkj);
		viewFlipper.showPrevious();
	}
	/**
	 * Does nothing before the first page loads or when already on the first question.
	 */
	void updo(){
		if((!isgetjson)||(n==0)){
		}else{
			n=n-1;
			if(!swap){
				examinitialise1();
				judgecollecttextexam1.setText((n+1)+"、"+examlist.get(n));
				judgecollectdaan1.setText("答案："+answerlist.get(n));
				swap=true;
			}else{
				examinitialise();
				judgecollecttextexam.setText((n+1)+"、"+examlist.get(n));
				judgecollectdaan.setText("答案："+answerlist.get(n));
				swap=false;
			}
			right();
		}
	}
	/**
	 * Inside the loaded lists it steps forward and flips. At the last item it fetches another page
	 * instead; for example, with 10 items and n=9, tapping next requests page 2.
	 */
	void nextdo(){
		if(!isgetjson){
		}else{
			if(n<examlist.size()-1){
				n=n+1;
				if(!swap){
					examinitialise1();
					judgecollecttextexam1.setText((n+1)+"、"+examlist.get(n));
					judgecollectdaan1.setText("答案："+answerlist.get(n));
					swap=true;
				}else{
					examinitialise();
					judgecollecttextexam.setText((n+1)+"、"+examlist.get(n));
					judgecollectdaan.setText("答案："+answerlist.get(n));
					swap=false;
				}
				viewFlipper.setInAnimation(this, R.anim.lkj);
				viewFlipper.setOutAnimation(this, R.anim.kjh);
				viewFlipper.showPrevious();
			}else{//需要加载更多，加page
				// The page number rises before the request, and the worker thread reads the new
				// value.
				page=page+1;
				dl.show();
				dl.setCanceledOnTouchOutside(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						ConnHttp getexam=new ConnHttp(urlpath+"&userid="+User.userid+"&page="+Integer.toString(page)+"&questid=3");
						e=getexam.getexamconn();
						// Set before h is messaged, so h sees it when it processes the new items.
						more=true;
						Message m=h.obtainMessage();
						h.sendMessage(m);
					}
				}).start();
			}
		}
	} 
	/**
	 * Back finishes the activity and reports the key as unhandled (false); other keys go to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			run=false;
			finish();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
	/**
	 * Replaces the content of an app-private file with the message bytes in the platform default
	 * charset; exceptions are only printed.
	 */
	public void writeFileData(String fileName, String message) {
		try {
			FileOutputStream fout = openFileOutput(fileName, MODE_PRIVATE);
			byte[] bytes = message.getBytes();
			fout.write(bytes);
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
	/**
	 * Downloads and decodes one image and returns null if the connection or decoding fails. A
	 * timeout of 0 means the connect call waits without limit.
	 */
	public Bitmap getHttpBitmap(String url){
		URL myFileUrl =null;                
		Bitmap bitmap=null;              
		try {              
		    myFileUrl = new URL(url);  
		} catch (MalformedURLException e) {  
		    e.printStackTrace();  
		}              
		try {                         
		    HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();                	
		    conn.setConnectTimeout(0);    
		    conn.setDoInput(true);            
		    conn.connect();                               
		    InputStream is = conn.getInputStream();     
		    bitmap = BitmapFactory.decodeStream(is);    
		    is.close();
		    conn.disconnect(); 
		} catch (IOException e) {  
		    e.printStackTrace();  
		}                
		return bitmap;                
	}
	/**
	 * Loads into bm on a worker thread and returns at once; no message signals when bm is set.
	 */
	public void getbm(final String url){
		  new Thread(new Runnable() {  
            @Override  
            public void run() {   
            	bm=getHttpBitmap(url);
            }  
 }).start();
	}
	/**
	 * Scales uniformly so the width matches the screen; for example, on a 1080-pixel screen a
	 * 540x300 image gets a factor of 2.0 and becomes 1080x600.
	 */
	public Bitmap setbm(Bitmap bmp){//按屏幕宽度缩放图片
	    DisplayMetrics dm = new DisplayMetrics();  //取得窗口属性   
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    //窗口的宽度   
	    int width=dm.widthPixels;
	    int width1=bmp.getWidth();//取得原图尺寸
		int height1=bmp.getHeight();
		Matrix matrix=new Matrix();//创建对象取得缩放比
		float scaleWidht=(float)width/width1;
		matrix.postScale(scaleWidht, scaleWidht);//取得矩形缩放比
		Bitmap newbmp=Bitmap.createBitmap(bmp, 0, 0, width1, height1,matrix , true);//缩放原图
		return newbmp;
	}
	/**
	 * Stores fixed test values that onCreate and onRestoreInstanceState read back into local
	 * variables.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putInt("IntTest", 0);
		savedInstanceState.putString("StrTest", "savedInstanceState test");

		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		int intTest = savedInstanceState.getInt("IntTest");
		String strTest = savedInstanceState.getString("StrTest");
	}
	/**
	 * Umeng analytics session tracking, paired with MobclickAgent.onPause below.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
