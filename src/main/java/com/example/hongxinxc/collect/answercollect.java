/*
 * Shows a user's collected questions one at a time and lets the user remove or re-add each one on
 * the server. onCreate shows a loading dialog and fetches page 1 on a background thread, keeping
 * the raw reply in e; handler h parses it on the UI thread and appends question text, answer,
 * question id and favorid to four parallel lists that grow page by page. updo and nextdo move
 * index n through those lists, alternating between two text-view pairs in the ViewFlipper through
 * the swap flag, and nextdo past the last item requests the next page. The collect button sends an
 * add or delete request for the item at n, and the addcollect and delcollect handlers update
 * favoridlist and the User.answer count from the JSON reply.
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

/*
//分以下步骤来实现
1.获取json数据str
2.对str进行处理并保存至Map中
 */

public class answercollect extends Activity {

    Bitmap bm;
    Bitmap bm1;
    View view1;
    View view2;
    ImageView answerecollectupexam,answerecollectnextexam;
    TextView answerecollectdaan,answerecollectdaan1;
    TextView answerecollecttextexam,answerecollecttextexam1;
    ImageButton answerecollectcollect;
    TextView min,sec;
    mydialog dl;
    float startX;
    Map<Integer,String> usermap = new HashMap<>();
    /**
     * Last page number requested; nextdo increments it before each extra fetch, so the first extra
     * request asks for page 2.
     */
    int page = 1;
    /**
     * Parsed reply of the latest page, keyed by field name ("ti", "answer", "questionid",
     * "favorid", "questiondescribe"); it is replaced on each page, while the lists below keep
     * every page.
     */
    Map<String,String[]> map= new HashMap<String,String[]>();

    /**
     * Set once a page with items has been parsed; until then the collect button, the arrows and
     * swipes do nothing.
     */
    private boolean isgetjson = false;
    //用来判断ｖｉｅｗ１，２；
    boolean swap = false;
    boolean run = true;
    //存放题目，答案
    String[] exam,answer;
    //存放问题描述
    String[] questiondescribe;
    Map<String,String> srcmap = new HashMap<>();
    Map<String,Bitmap> bitmapmap = new HashMap<>();
    private int[] answerid;
    //题目存放在viewflipper上,n为每道题数组的位置，ui显示的当前题目。
    ViewFlipper viewFlipper=null;
    int n = 0;
    /**
     * Set by the page-fetch thread in nextdo so that h advances to the first item of the new page
     * after appending it; it is never reset, so every later page load also advances.
     */
    boolean more = false;
    /**
     * Raw JSON text of the last page reply, written by a worker thread and read by h; an empty
     * string is handled as a network failure.
     */
    String e = "";
    int m = 0;
    int s = 0;
    boolean iscollect = false;
    String[] httpexam = new String[10];
    int[] userselect;
    Color color = new Color();
    String[] questionid;
    //收藏后返回字符串，以及收藏id数组
    String collectre;
    String[] favorid;
    /**
     * Parallel lists indexed by n: entry i of examlist, answerlist, questionidlist and favoridlist
     * all belong to the same question, and h appends to these four together.
     */
    List<String> examlist = new ArrayList<>();
    List<String> answerlist = new ArrayList<>();
    List<String> questionidlist = new ArrayList<>();
    List<String> imagesrclist = new ArrayList<>();
    List<String> imagetisrclist = new ArrayList<>();
    List<String> tihaslist = new ArrayList<>();
    List<String> daanhaslist = new ArrayList<>();
    List<String> daanhasfourlist = new ArrayList<>();
    List<String> questiondescribelist = new ArrayList<>();
    /**
     * The string "0" means the question is not collected now; any other value is the server
     * favorite id that a delete request sends.
     */
    List<String> favoridlist = new ArrayList<>();
    String temp = "";
    private String urlpath = Urlpath.getGetcollecturlpath();

    LinearLayout lay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the window feature can no longer be requested
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(savedInstanceState != null){
            savedInstanceState.getInt("IntTest");
            savedInstanceState.getString("StrTest");
        }
        setContentView(R.layout.answercollect);
        MyApplication.getInstance().addActivity(this);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper1);
       View view = getLayoutInflater().inflate(R.layout.dialog1, null);
        DisplayMetrics dm=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width=dm.widthPixels;
        // The loading dialog is given the screen width for both its width and height arguments.
        dl = new mydialog(this,width,width,view,R.style.dialog,null);
        dl.show();
        dl.setCanceledOnTouchOutside(false);
        // The request runs off the UI thread; it stores the reply in e and posts to h, which
        // touches the views on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The first load always asks for page 1 with questid=4; later pages are requested
                // by nextdo with the same parameters.
                ConnHttp getexam = new ConnHttp(urlpath+"&userid="+User.userid+"&page=1&questid=4");
                e = getexam.getexamconn();
                Message m = h.obtainMessage();
                h.sendMessage(m);
            }
        }).start();
        // Must run before the listeners below, since it assigns the views they are attached to.
        find();


        //返回按钮响应
        ImageButton im = (ImageButton) findViewById(R.id.answercollectback);
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                run = false;
                finish();
            }
        });
        answerecollectcollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to collect until a page of questions has arrived.
                if (!isgetjson) return;
                // The button stays unclickable until the worker thread finishes its request, so
                // repeated taps cannot send a second request for the same item.
                answerecollectcollect.setClickable(false);
                // The question tapped, kept for the request and its reply even if the user moves on.
                final int k = n;
                // Add or delete is chosen from the stored favorid, and the icon is switched at
                // once; the handler switches it back if the server reports failure.
                if (favoridlist.get(n).equals("0")) {
                    answerecollectcollect.setImageResource(R.drawable.iscollect);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            collectre = "";
                            ConnHttp sendcollect = new ConnHttp(Urlpath.getSendcollecturlpath() + "&userid=" + User.userid + "&questionid=" + questionidlist.get(k));
                            collectre = sendcollect.sendcollect("");
                            iscollect = true;
                            Message m = addcollect.obtainMessage();
                            // arg1 carries k so the handler writes the result into the tapped
                            // question's slot, even if n has changed meanwhile.
                            m.arg1 = k;
                            answerecollectcollect.setClickable(true);
                            addcollect.sendMessage(m);
                            System.out.println("+++++++++++++++++++++++++++++++++");
                        }
                    }).start();
                } else {
                    answerecollectcollect.setImageResource(R.drawable.collect);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            collectre = "";
                            // Deletion is keyed by the favorid the server returned when the item
                            // was added, not by the question id.
                            ConnHttp sendcollect = new ConnHttp(Urlpath.getDelcollecturlpath() + "&userid=" + User.userid + "&favorid=" + favoridlist.get(k));
                            collectre = sendcollect.sendcollect("");
                            Message m = delcollect.obtainMessage();
                            m.arg1 = k;
                            answerecollectcollect.setClickable(true);
                            delcollect.sendMessage(m);
                            System.out.println("++++++++------------------------++++++++++++");
                        }
                    }).start();
                }

            }
        });
        //上一题
        answerecollectupexam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                updo();
            }
        });
        //下一题
        answerecollectnextexam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
              nextdo();
            }
        });
    }
    /**
     * On info "1" the returned favorid is stored at the tapped index, so the next tap there deletes it.
     */
    Handler addcollect = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try {
                JSONObject j = new JSONObject(collectre);
                System.out.println(j.toString());
                String info = j.getString("info");
                // On info "1" the new favorid replaces "0" in the list and the count goes up; any
                // other info reverts the icon to not-collected and shows the server's tip.
                if(j.getString("info").equals("1")){
                    favoridlist.set(msg.arg1,j.getString("favorid"));
                    // User.answer holds a count as decimal text, e.g. "4" becomes "5".
                    User.answer = (Integer.parseInt(User.answer)+1)+"";
                    Toast.makeText(getApplicationContext(), j.getString("tip"), Toast.LENGTH_SHORT).show();
                }else  {
                    iscollect = false;
                    answerecollectcollect.setImageResource(R.drawable.collect);
                    Toast.makeText(getApplicationContext(), j.getString("tip"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A reply that is not valid JSON, such as an empty collectre, reverts the icon and
                // leaves favoridlist unchanged.
                answerecollectcollect.setImageResource(R.drawable.collect);
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Handles the delete reply: on success the slot goes back to "0", so the next tap adds the
     * item again, and User.answer drops by one, e.g. "5" to "4"; on failure or bad JSON the
     * collected icon is restored.
     */
    Handler delcollect = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try {
                JSONObject j = new JSONObject(collectre);
                System.out.println(j.toString());
                String info = j.getString("info");
                if(j.getString("info").equals("1")){
                    favoridlist.set(msg.arg1,"0");
                    User.answer = (Integer.parseInt(User.answer)-1)+"";
                    Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_SHORT).show();
                }else {
                    iscollect = true;
                    answerecollectcollect.setImageResource(R.drawable.iscollect);
                    Toast.makeText(getApplicationContext(), "取消收藏失败", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                answerecollectcollect.setImageResource(R.drawable.iscollect);
                e.printStackTrace();
            }

            super.handleMessage(msg);
        }
    };
    /**
     * Runs on the main thread after each page fetch. Empty e means the request failed; info "0"
     * means there are no more collected items and the lists stay as they are; any other info
     * appends the page's arrays and enables navigation. Each branch cancels the loading dialog.
     */
    Handler h = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String info = null;
            if(!e.equals("")){
                try {
                    info  = new JSONObject(e).getString("info");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    dl.cancel();
                    Toast.makeText(getApplicationContext(),"网络连接失败",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!info.equals("0")){

                    map = Json.collectjsonwd(e);
                    exam = map.get("ti");

                    favorid = map.get("favorid");
                    isgetjson = true;
                    answer = map.get("answer");
                    questionid = map.get("questionid");
                    questiondescribe = map.get("questiondescribe");
                    // The answer, questionid and favorid arrays must be at least as long as exam,
                    // since index i is read from each of them.
                    for(int i = 0;i<exam.length;i++){
                        System.out.println(exam[i]);
                        examlist.add(exam[i]);
                        answerlist.add(answer[i]);
                        questionidlist.add(questionid[i]);
                        favoridlist.add(favorid[i]);
                    }
                    // Writes item 0 into the first view pair after every page that has items; when
                    // more is set, nextdo then moves on from the old last index, e.g. with 10
                    // items on page 1, n goes from 9 to 10, the first item of page 2.
                    answerecollecttextexam.setText("1、"+examlist.get(0));
                    answerecollectdaan.setText("答案："+answerlist.get(0));
                    if(!favoridlist.get(n).equals("0")){answerecollectcollect.setImageResource(R.drawable.iscollect);}
                    //遍历所有并显示第一道题
                    if(more){nextdo();}
                    dl.cancel();
                }
                else {
                    dl.cancel();
                    Toast.makeText(getApplicationContext(),"已加载全部收藏",Toast.LENGTH_SHORT).show();
                }
            }else {
                dl.cancel();
                Toast.makeText(getApplicationContext(),"网络连接失败",Toast.LENGTH_SHORT).show();
            }

            super.handleMessage(msg);
        }
    };
    //初始化各个控件
    void find(){

        answerecollectupexam =(ImageView) findViewById(R.id.answerecollectupexam);
        answerecollectnextexam = (ImageView)findViewById(R.id.answerecollectnextexam);
        answerecollectdaan = (TextView)findViewById(R.id.answercollectdaan);
        answerecollecttextexam = (TextView) findViewById(R.id.answercollecttext);
        answerecollectcollect = (ImageButton)findViewById(R.id.answerecollectcollect);
        answerecollectdaan1 = (TextView)findViewById(R.id.answercollectdaan1);
        answerecollecttextexam1 = (TextView) findViewById(R.id.answercollecttext1);

    }

    /**
     * Resets the collect icon, then marks it collected when the favorid at n is not "0";
     * examinitialise1 does the same and is used on the other swap branch.
     */
    void examinitialise(){
            answerecollectcollect.setImageResource(R.drawable.collect);
            if (!favoridlist.get(n).equals("0")) {
                answerecollectcollect.setImageResource(R.drawable.iscollect);
            }
    }
    void examinitialise1(){

            answerecollectcollect.setImageResource(R.drawable.collect);
            if (!favoridlist.get(n).equals("0")) {
                answerecollectcollect.setImageResource(R.drawable.iscollect);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //控制viewflipper动画和题目变化
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                startX =  event.getX();
                break;
            case MotionEvent.ACTION_UP:
                if(event.getX()>startX){
                   updo();
                }else if(event.getX()<startX){
                   nextdo();
                }
        }
        return super.onTouchEvent(event);
    }

    void right(){
        // Forward-style animation with showNext; updo uses this, while nextdo sets the same
        // animations as left inline.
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
     * Steps back one item unless already at 0. The text goes into the view pair chosen by swap
     * before the flip, and swap is toggled so the next move fills the other pair.
     */
    void updo(){
        if(isgetjson){
            if(n!=0){
                n-=1;
                if(!swap){
                    examinitialise1();
                    answerecollecttextexam1.setText((n+1)+"、"+examlist.get(n));
                    answerecollectdaan1.setText("答案："+answerlist.get(n));
                    swap = true;

                }
                else {
                    examinitialise();
                    answerecollecttextexam.setText((n+1)+"、"+examlist.get(n));
                    answerecollectdaan.setText("答案："+answerlist.get(n));
                    swap = false;
                }
                right();
            }

        }
    }
    void nextdo(){
        if(isgetjson){
            // Within the loaded list it advances and flips; at the last index it requests the next
            // page instead, e.g. with 10 items n stays 9 and page goes from 1 to 2.
            if(n<examlist.size()-1){
                n+=1;
                if(!swap){
                    examinitialise1();
                    answerecollecttextexam1.setText((n+1)+"、"+examlist.get(n));
                    answerecollectdaan1.setText("答案："+answerlist.get(n));
                    swap = true;
                }
                else {
                    examinitialise();
                    answerecollecttextexam.setText((n+1)+"、"+examlist.get(n));
                    answerecollectdaan.setText("答案："+answerlist.get(n));
                    swap = false;

                }
                viewFlipper.setInAnimation(this, R.anim.lkj);
                viewFlipper.setOutAnimation(this, R.anim.kjh);
                viewFlipper.showPrevious();
            }
            else {
                // page is not rolled back when the reply is empty or fails, so a further swipe at
                // the end asks for the page after that one.
                page+=1;
                dl.show();
                dl.setCanceledOnTouchOutside(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ConnHttp getexam = new ConnHttp(urlpath+"&userid="+User.userid+"&page="+Integer.toString(page)+"&questid=4");
                        e = getexam.getexamconn();
                        // Set before posting, so h sees it when it handles this reply.
                        more = true;
                        Message m = h.obtainMessage();
                        h.sendMessage(m);

                    }
                }).start();

            }

        }

    }
    //退出方式
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        //按下的如果是BACK
        boolean ret = false;
        // BACK finishes the activity directly and returns false; all other keys go to the default
        // handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            run = false;
            finish();

        }
        else{
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    public void writeFileData(String fileName,String message){
        try{

            // MODE_PRIVATE replaces any earlier content of the file; the text is encoded with the
            // platform default charset, and errors are only printed.
            FileOutputStream fout =openFileOutput(fileName, MODE_PRIVATE);
            byte [] bytes = message.getBytes();
            fout.write(bytes);
            fout.close();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }
    //根据url连接返回bitmap对象
    public Bitmap getHttpBitmap(String url) {
        // Blocking download, so it has to run off the main thread, as getbm does; it returns null
        // when an IOException occurs or the stream cannot be decoded.
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            // A timeout of 0 disables the connect timeout, so a stalled connect waits with no
            // limit.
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
    //异步调用网络图片
    public void getbm(final String url){
        // The result lands in bm some time later, so bm cannot be read right after getbm returns.
        new Thread(new Runnable(){
            @Override
            public void run() {
                bm = getHttpBitmap(url);
            }
        }).start();

    }
    //根据屏幕宽度缩放bitmap对象
    public Bitmap setbm(Bitmap bmp){
        // 得到屏幕宽高
        DisplayMetrics dm=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width=dm.widthPixels;
        // 得到图片的宽，高
        int width1=bmp.getWidth();
        int height1 = bmp.getHeight();
        Matrix matrix = new Matrix();
        // 根据屏幕大小计算缩放比例
        float scaleWidht=(float)width/width1;
        matrix.postScale(scaleWidht, scaleWidht);
        //得到新的图片
        Bitmap newbmp=Bitmap.createBitmap(bmp, 0, 0, width1,height1, matrix, true);
        return newbmp;
    }
    //生命周期控制，数据保存
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Only fixed test values are saved; n and the loaded lists are not, so a recreated
        // activity loads again from page 1.
        savedInstanceState.putInt("IntTest", 0);
        savedInstanceState.putString("StrTest", "savedInstanceState test");
        super.onSaveInstanceState(savedInstanceState);
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        savedInstanceState.getInt("IntTest");
        savedInstanceState.getString("StrTest");
    }

    @Override
    public void onResume() {
        super.onResume();  //统计时长
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();  //统计时长
        MobclickAgent.onPause(this);
    }
}
