/*
 * Shows the user's collected multiple-choice questions one at a time and lets them un-collect or
 * re-collect each one. Pages of questions come from a server on worker threads and are handed to
 * `examHandler` on the main thread. The handler appends each page to parallel lists and starts a
 * thread that downloads stem images into `bitmapmap`. `updo` and `nextdo` move `index`, fill
 * whichever of the two `ViewFlipper` panes is hidden and flip to it; stepping past the last
 * question fetches the next page. The collect button posts an add or delete request whose reply
 * text is left in `collectre` for `addcollect` or `delcollect` to apply.
 */
package com.example.hongxinxc.collect;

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

public class multiplycollect extends Activity {
	/**
	 * Number of the most recently requested page; `nextdo` increments it before asking for the
	 * following page.
	 */
	int page=1;
	ImageView multiplynextexam,multiplyupexam;
	TextView min,sec;
	TextView multiplydaan,multiplydaan1;
	Map<Integer,String> usermap =new HashMap<Integer, String>();
	/**
	 * Filled by `Json.collectjsonjx`: each key (such as "ti", "A", "answer", "favorid") maps to an
	 * array with one entry per question on the current page.
	 */
	Map<String, String[]> map=new HashMap<String, String[]>();//考试科目信息Map
	Map<String,String> srcmap=new HashMap<String, String>();//考题图片链接
	/**
	 * Stem images keyed by question id plus "T", filled by the background download thread; a key
	 * not yet present reads as null, so the pane simply shows no image until the download
	 * finishes.
	 */
	Map<String, Bitmap> bitmapmap=new HashMap<String, Bitmap>();
	String[] exam,imagesrc,imagetisrc,answer;//考题、原画id、图片服务器id、答案id;
	int[] userselect;	
	/**
	 * Per-page arrays from the latest parse; display code reads the matching `*list` fields below,
	 * which accumulate every page loaded so far.
	 */
	String[] optionA,optionB,optionC,optionD,tihas,daanhas,daanhasfour,questionid,questiondescribe,favorid;
	/**
	 * Reply body of the latest add or remove request, written on the worker thread before its
	 * message is sent and parsed by `addcollect` or `delcollect`.
	 */
	String collectre;
	private boolean isgetjson=false;//数据是否获取完成
	private int[] answerid;
	TextView multiplytextexam,multiplytextexam1,multiplytextA,multiplytextB,multiplytextC,multiplytextD,multiplytextA1,multiplytextB1,multiplytextC1,multiplytextD1,xj,xj1;
	ImageView multiplytiimage,multiplyxj,multiplyxj1,multiplytiimage1;
	LinearLayout lay;
	/**
	 * `swap` is false while the unsuffixed views (`multiplytextexam`, `multiplytextA`…) are on
	 * screen and true while the "1"-suffixed pane is; each move fills the other pane and toggles
	 * it.
	 */
	boolean swap=false,run=true;//视图切换控制及运行标志
	float startX;//滑动起始地址
	ViewFlipper viewFlipper=null;
	/**
	 * Zero-based position of the shown question in the accumulated lists; the on-screen number is
	 * index+1.
	 */
	int index=0;
	View view1,view2;
	Bitmap bm,bm1;
	ImageButton multiplycollect_2;
	/**
	 * Set by the worker that fetches a later page so `examHandler`, after appending, calls
	 * `nextdo` to step onto the first new question.
	 */
	boolean more=false;
	/**
	 * Raw response of the question request; an empty string is treated by `examHandler` as a
	 * failed connection.
	 */
	String examResponse="";
	int count=0,selected=0;
	mydialog dl;
	boolean iscollect=false;
	String []httpexam=new String[10];
	Color color=new Color();
	List<String> examlist=new ArrayList<String>();
	List<String> Alist=new ArrayList<String>();
	List<String> Blist=new ArrayList<String>();
	List<String> Clist=new ArrayList<String>();
	List<String> Dlist=new ArrayList<String>();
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
	private String urlpath=Urlpath.getGetcollecturlpath();//获取收藏接口
	@Override
    protected void onCreate(Bundle savedInstanceState) {	   
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	if(savedInstanceState != null){
			int IntTest  = savedInstanceState.getInt("IntTest");
			String StrTest = savedInstanceState.getString("StrTest");
		   }
    	setContentView(R.layout.multiplycollect);
    	MyApplication.getInstance().addActivity(this);
    	/*初始化viewFlipper*/
		viewFlipper=(ViewFlipper)findViewById(R.id.viewFlipper1);
		// Content view for the loading dialog, which is sized `width` by `width` from the screen's
		// pixel width.
		View view=getLayoutInflater().inflate(R.layout.dialog1, null);
    	DisplayMetrics dm=new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		//获取屏幕分辨率
		int width=dm.widthPixels;
		//根据分辨率自定义dialog
		dl=new mydialog(this,width,width,view,R.style.dialog,null);//解决显示效果
		// The dialog stays up until `examHandler` cancels it on success, failure or end of data.
		dl.show();
    	dl.setCanceledOnTouchOutside(false);
    	// The network call runs off the main thread; posting to `examHandler` moves parsing and
    	// view updates back onto it.
    	new Thread(new Runnable()
		{
			public void run() 
			{
				ConnHttp getexam=new ConnHttp(urlpath+"&userid="+User.userid+"&page=1&questid=2");
				examResponse=getexam.getexamconn();		
				Message message=examHandler.obtainMessage();
				examHandler.sendMessage(message);
			}
		}).start();
    	// Must bind the views here: the listeners below use `multiplycollect_2`, `multiplyupexam`
    	// and `multiplynextexam`, and `examHandler` cannot run before `onCreate` returns.
    	find();
    	ImageButton im=(ImageButton)findViewById(R.id.multiplycollectback);
		im.setOnClickListener(new ImageButton.OnClickListener(){
				
				@Override
				public void onClick(View arg0) {
					run=false;
					finish();
				}
			
		});
		multiplycollect_2.setOnClickListener(new ImageButton.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Nothing to collect until a page of questions has arrived.
				if(!isgetjson) return;
				multiplycollect_2.setClickable(false);
				// The question tapped, kept for the request and its reply even if the user moves on.
				final int k=index;
				// A favorid of "0" means the question is not collected, so the tap adds it;
				// otherwise it deletes by that favorid. The icon changes at once, and the handlers
				// switch it back if the server refuses.
				if(favoridlist.get(index).equals("0")){
					multiplycollect_2.setImageResource(R.drawable.iscollect);
					new Thread(new Runnable(){
						public void run() {
							collectre="";
							ConnHttp sendcollect=new ConnHttp(Urlpath.getSendcollecturlpath()+"&userid="
									+User.userid+"&questionid="+questionidlist.get(k));
							collectre=sendcollect.sendcollect("");//获取结果
							iscollect=true;
							Message message=addcollect.obtainMessage();
							// Carries the tapped position so the reply updates that question's
							// favorid even if `index` has changed meanwhile.
							message.arg1=k;
							multiplycollect_2.setClickable(true);
							addcollect.sendMessage(message);
							System.out.println("+++++++++++++++++++++++++++++++++");
						}
						
					}).start();
					
				}else{
					multiplycollect_2.setImageResource(R.drawable.collect);
					new Thread(new Runnable(){
						public void run() {
							collectre="";
							ConnHttp sendcollect=new ConnHttp(Urlpath.getDelcollecturlpath()+"&userid="
									+User.userid+"&favorid="+favoridlist.get(k)
							);
							collectre=sendcollect.sendcollect("");//获取结果
							Message message=delcollect.obtainMessage();
							message.arg1=k;
							multiplycollect_2.setClickable(true);
							delcollect.sendMessage(message);
							System.out.println("++++++++------------------------++++++++++++");
					}
						
				}).start();
		
				}
			}
		});
		multiplyupexam.setOnClickListener(new ImageView.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				updo();
			}
		});
		multiplynextexam.setOnClickListener(new ImageView.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				nextdo();
				}
			});
    }
	/**
	 * On info "1" stores the server's new favorid, so a later tap deletes by it, and raises the
	 * collected count `User.multiply`, which is kept as a string. Any other info, or a reply that
	 * is not JSON, returns the icon to not-collected.
	 */
	Handler addcollect=new Handler(){
		public void handleMessage(Message message){
			try {
				JSONObject j =new JSONObject(collectre);
				System.out.println(j.toString());
				String info=j.getString("info");
				if(j.getString("info").equals("1")){
					favoridlist.set(message.arg1,j.getString("favorid"));
					User.multiply=(Integer.parseInt(User.multiply)+1)+"";
					Toast.makeText(getApplicationContext(), j.getString("tip"),Toast.LENGTH_SHORT).show();
				}else{
					iscollect=false;
					multiplycollect_2.setImageResource(R.drawable.collect);
					Toast.makeText(getApplicationContext(), j.getString("tip"),Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				multiplycollect_2.setImageResource(R.drawable.collect);
				e.printStackTrace();
			}
			
			super.handleMessage(message);
		}
	};
	/**
	 * Mirror of `addcollect`: success resets the favorid to "0" and lowers `User.multiply` by one;
	 * failure or unparsable text restores the collected icon.
	 */
	Handler delcollect=new Handler(){
		public void handleMessage(Message message){
			try {
				JSONObject j =new JSONObject(collectre);
				System.out.println(j.toString());
				String info=j.getString("info");
				if(j.getString("info").equals("1")){
					favoridlist.set(message.arg1,"0");
					User.multiply=(Integer.parseInt(User.multiply)-1)+"";
					Toast.makeText(getApplicationContext(),"取消收藏",Toast.LENGTH_SHORT).show();
				}else{
					iscollect=true;
					multiplycollect_2.setImageResource(R.drawable.iscollect);
					Toast.makeText(getApplicationContext(), "取消收藏失败",Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				multiplycollect_2.setImageResource(R.drawable.iscollect);
				e.printStackTrace();
			}
			
			super.handleMessage(message);
		}
	};
	// 解析收藏列表结果，追加到各列表并显示第一题
	Handler examHandler=new Handler(){
		public void handleMessage(Message m){
			String info = null;
			// `getexamconn()` leaves an empty string when the connection fails, so empty means
			// show the failure toast.
			if(!examResponse.equals("")){  //因为getexamconn()方法是网络连接的方法，因此需要给一个Boolean判断是否连接成功
				try {					
					JSONObject j=new JSONObject(examResponse);
					info=j.getString("info");
				} catch (JSONException e1) {
					e1.printStackTrace();
					dl.cancel();
					Toast.makeText(getApplicationContext(),"网络连接失败",Toast.LENGTH_SHORT).show();
					return;
				}
				// info "0" means the server returned no further favorites; anything else is parsed
				// as a page.
				if(!info.equals("0")){
					map=Json.collectjsonjx(examResponse);
					srcmap=Json.getsrcmap();
					exam=map.get("ti");
					optionA=map.get("A");
					optionB=map.get("B");
					optionC=map.get("C");
					optionD=map.get("D");
					favorid=map.get("favorid");
					isgetjson=true;
			    	daanhas=map.get("daanhas");
			    	tihas=map.get("tihas");
			    	daanhasfour=map.get("daanhasfour");
			    	answer=map.get("answer");
			    	questionid=map.get("questionid");
			    	questiondescribe=map.get("questiondescribe");
					// All per-page arrays are read with the same index as `exam`, so row i of
					// every list describes one question. With a 10-question first page, indices
					// 0–9 are filled and page 2 starts at 10.
					for(int i=0;i<exam.length;i++){
						System.out.println(exam[i]);
						examlist.add(exam[i]);
							Alist.add(optionA[i]);
							Blist.add(optionB[i]);
							Clist.add(optionC[i]);
							Dlist.add(optionD[i]);
							answerlist.add(answer[i]);
							questionidlist.add(questionid[i]);
							tihaslist.add(tihas[i]);
							daanhaslist.add(daanhas[i]);
							daanhasfourlist.add(daanhasfour[i]);
							questiondescribelist.add(questiondescribe[i]);
							favoridlist.add(favorid[i]);
					}
					// Always writes the first accumulated question into the unsuffixed pane. On
					// later pages `more` then makes `nextdo` advance. Example: at index 9 of 10,
					// `nextdo` fetches page 2; the handler appends 10 more (size 20) and `nextdo`
					// moves 9 to 10.
					multiplytextexam.setText("1、"+examlist.get(0));
					multiplytextA.setText(Alist.get(0));
					multiplytextB.setText(Blist.get(0));
					multiplytextC.setText(Clist.get(0));
					multiplytextD.setText(Dlist.get(0));
					multiplydaan.setText("答案："+answerlist.get(0));
					//进行展示
					xj.setText(questiondescribelist.get(index));
					if(!favoridlist.get(index).equals("0")){
						multiplycollect_2.setImageResource(R.drawable.iscollect);
					}
					if(more){
						nextdo();
					}
					dl.cancel();
					// Fetches this page's stem images off the UI thread, from its own arrays and a
					// copy of its links; updo and nextdo show them under question id plus "T".
					final String[] tihas=multiplycollect.this.tihas,questionid=multiplycollect.this.questionid;
					final Map<String,String> srcmap=new HashMap<String, String>(multiplycollect.this.srcmap);
					new Thread(new Runnable(){
						public void run() {
							// A tihas value of "1" marks a question with a stem image; others get
							// no `bitmapmap` entry.
							for(int i=0;i<questionid.length;i++){
								if(tihas[i].equals("1")){
									bitmapmap.put(questionid[i]+"T",setbm(getHttpBitmap(srcmap.get(questionid[i]+"T"))));
								}
							}
						}
					}).start();
				}else{
					dl.cancel();
					Toast.makeText(getApplicationContext(),"已加载全部收藏",Toast.LENGTH_SHORT).show();
				}
				
			}else{
				dl.cancel();
				Toast.makeText(getApplicationContext(),"网络连接失败",Toast.LENGTH_SHORT).show();
			}	
		super.handleMessage(m);	
		}

		
	};

	/**
	 * Binds every view field to the `multiplycollect` layout; the "1"-suffixed views form the
	 * second flipper pane.
	 */
	void find(){
		multiplyupexam=(ImageView)findViewById(R.id.multiplycollectupexam);
		multiplynextexam=(ImageView)findViewById(R.id.multiplycollectnextexam);
		multiplydaan=(TextView)findViewById(R.id.multiplycollectdaan);
		multiplytextexam=(TextView)findViewById(R.id.multiplycollectexam1);
		multiplytextA=(TextView)findViewById(R.id.textmultiplycollectA);
		multiplytextB=(TextView)findViewById(R.id.textmultiplycollectB);
		multiplytextC=(TextView)findViewById(R.id.textmultiplycollectC);
		multiplytextD=(TextView)findViewById(R.id.textmultiplycollectD);
		multiplycollect_2=(ImageButton)findViewById(R.id.multiplycollectcollect);
		multiplyxj=(ImageView)findViewById(R.id.multiplycollectxj);
		multiplyxj1=(ImageView)findViewById(R.id.multiplycollectxj1);
		multiplytiimage=(ImageView)findViewById(R.id.multiplycollecttiimage);
		xj=(TextView)findViewById(R.id.multiplycollectxjtext);
		xj1=(TextView)findViewById(R.id.multiplycollectxjtext1);
		multiplydaan1=(TextView)findViewById(R.id.multiplycollectdaan1);
		multiplytextexam1=(TextView)findViewById(R.id.multiplycollectexam2);
		multiplytextA1=(TextView)findViewById(R.id.textmultiplycollectA1);
		multiplytextB1=(TextView)findViewById(R.id.textmultiplycollectB1);
		multiplytextC1=(TextView)findViewById(R.id.textmultiplycollectC1);
		multiplytextD1=(TextView)findViewById(R.id.textmultiplycollectD1);
		multiplytiimage1=(ImageView)findViewById(R.id.multiplycollecttiimage1);
	}
	/**
	 * Shows the current question's description in the unsuffixed pane and sets the collect icon,
	 * resetting to not-collected first so a reused pane never keeps the previous question's state.
	 */
	void examinitialise(){
		multiplycollect_2.setImageResource(R.drawable.collect);
		xj.setText(questiondescribelist.get(index));
		if(!favoridlist.get(index).equals("0")){
			multiplycollect_2.setImageResource(R.drawable.iscollect);
		}
	}
	/**
	 * Same as `examinitialise`, but for the "1"-suffixed pane.
	 */
	void examinitialise1(){
		multiplycollect_2.setImageResource(R.drawable.collect);
		xj1.setText(questiondescribelist.get(index));
		if(!favoridlist.get(index).equals("0")){
			multiplycollect_2.setImageResource(R.drawable.iscollect);
		}
	}
	/**
	 * Compares the lift X with the touch-down X. A rightward drag (down 120, up 300) goes back; a
	 * leftward one (down 300, up 120) goes forward; equal X does nothing.
	 */
	public boolean onTouchEvent(MotionEvent event){
		switch (event.getAction()) {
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
	 * Flips forward with the `gfhf`/`gdf` animations; `updo` uses this for moving back.
	 */
	void right(){
		viewFlipper.setOutAnimation(this, R.anim.gfhf);
		viewFlipper.setInAnimation(this, R.anim.gdf);
		viewFlipper.showNext();
	}
	/**
	 * Flips backward with the `kjh`/`lkj` animations.
	 */
	void left(){
		viewFlipper.setOutAnimation(this, R.anim.kjh);
		viewFlipper.setInAnimation(this, R.anim.lkj);
		viewFlipper.showPrevious();
	}
	/**
	 * Does nothing before data arrives or at index 0. Otherwise decrements, fills the hidden pane
	 * with that question and its image (cleared first so an old bitmap never lingers), then flips.
	 */
	void updo(){
		if(isgetjson){
			if(index!=0){
				index--;
				if(!swap){
				examinitialise1();
				multiplytextexam1.setText(index+1+"、"+examlist.get(index));
				multiplytextA1.setText(Alist.get(index));
				multiplytextB1.setText(Blist.get(index));
				multiplytextC1.setText(Clist.get(index));
				multiplytextD1.setText(Dlist.get(index));
				multiplydaan1.setText("答案："+answerlist.get(index));
				multiplytiimage1.setImageBitmap(null);
				if(tihaslist.get(index).equals("1")){
					multiplytiimage1.setImageBitmap(bitmapmap.get(questionidlist.get(index)+"T"));
				}
					swap=true;
			}else{
				examinitialise();
				multiplytextexam.setText(index+1+"、"+examlist.get(index));
				multiplytextA.setText(Alist.get(index));
				multiplytextB.setText(Blist.get(index));
				multiplytextC.setText(Clist.get(index));
				multiplytextD.setText(Dlist.get(index));
				multiplydaan.setText("答案："+answerlist.get(index));
				multiplytiimage.setImageBitmap(null);
				if(tihaslist.get(index).equals("1")){
					multiplytiimage.setImageBitmap(bitmapmap.get(questionidlist.get(index)+"T"));
			}
					swap=false;
			}	
				right();
			}
		}
		}
	/**
	 * Before the last loaded question, it fills the hidden pane like `updo` and flips with the
	 * `lkj`/`kjh` animations. At the last one it shows the loading dialog and requests the next
	 * page instead.
	 */
	void nextdo(){
		if(isgetjson){

			if(index<Alist.size()-1){
				index++;
				if(!swap){
					examinitialise1();
					multiplytextexam1.setText(index+1+"、"+examlist.get(index));
					multiplytextA1.setText(Alist.get(index));
					multiplytextB1.setText(Blist.get(index));
					multiplytextC1.setText(Clist.get(index));
					multiplytextD1.setText(Dlist.get(index));
					multiplydaan1.setText("答案："+answerlist.get(index));
					multiplytiimage1.setImageBitmap(null);
					if(tihaslist.get(index).equals("1")){
						multiplytiimage1.setImageBitmap(bitmapmap.get(questionidlist.get(index)+"T"));
					}
						swap=true;
				}else{
					examinitialise();
					multiplytextexam.setText(index+1+"、"+examlist.get(index));
					multiplytextA.setText(Alist.get(index));
					multiplytextB.setText(Blist.get(index));
					multiplytextC.setText(Clist.get(index));
					multiplytextD.setText(Dlist.get(index));
					multiplydaan.setText("答案："+answerlist.get(index));
					multiplytiimage.setImageBitmap(null);
					if(tihaslist.get(index).equals("1")){
						multiplytiimage.setImageBitmap(bitmapmap.get(questionidlist.get(index)+"T"));
					}
						swap=false;
				}
				viewFlipper.setInAnimation(this, R.anim.lkj);
				viewFlipper.setOutAnimation(this, R.anim.kjh);
				viewFlipper.showPrevious();
			}else{
				page++;
				dl.show();
		    	dl.setCanceledOnTouchOutside(false);
				new Thread(new Runnable()
				{
					public void run() {
						ConnHttp getexam=new ConnHttp(urlpath+"&userid="+User.userid+
								"&page="+Integer.toString(page)+"&questid=2");
						examResponse=getexam.getexamconn();		
						// Set before the message is sent, so the handler advances once the new
						// rows are appended.
						more=true;
						Message message=examHandler.obtainMessage();
						examHandler.sendMessage(message);
					}
				}).start();
			}
		}	
	}
	/**
	 * Back finishes the activity and reports the key as not consumed; other keys go to the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			run=false;
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Writes the string's bytes in the platform default charset to an app-private file, replacing
	 * any earlier contents; failures are only printed.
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
	 * Returns null for a malformed URL. After an I/O error it returns whatever was decoded, so
	 * null if decoding never finished. A connect timeout of 0 waits indefinitely, and
	 * `decodeStream` yields null for data it cannot decode.
	 */
	public Bitmap getHttpBitmap(String url){
	URL myFileUrl =null;          
	Bitmap bitmap=null;
	try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
	try {
		HttpURLConnection conn=(HttpURLConnection)myFileUrl.openConnection();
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
	 * Downloads on a new thread and stores the result in `bm` later, not on return.
	 */
	public void getbm(final String url){
	new Thread(new Runnable(){
		public void run() {
			bm=getHttpBitmap(url);
	}
}).start();
	}
	
	//根据屏幕分辨率调整图像大小
	public Bitmap setbm(Bitmap bmp){
		DisplayMetrics dm=new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width=dm.widthPixels;
		if(bmp==null) return null;//下载失败，跳过此图
		int width1=bmp.getWidth();
		int height1=bmp.getHeight();
		Matrix matrix=new Matrix();
		float scaleWidht=(float)width/width1;
		matrix.postScale(scaleWidht,scaleWidht);
		Bitmap newbmp=Bitmap.createBitmap(bmp,0,0,width1,height1,matrix,true);
		return newbmp;
	}
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putInt("IntTest", 0);
		savedInstanceState.putString("StrTest", "savedInstanceState test");
		super.onSaveInstanceState(savedInstanceState);
	}
 
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		int IntTest = savedInstanceState.getInt("IntTest");
		String StrTest = savedInstanceState.getString("StrTest");
	}
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking; `onPause` closes what this call opens.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
