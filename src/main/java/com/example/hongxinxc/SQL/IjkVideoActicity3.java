/*
 * Shows the details of one video item and lets the user buy it. onCreate requests the item with
 * the "name" extra plus the user id, and ShiPin fills in the title, price, view count and HTML
 * body. It also keeps the item's id and catid in fields. Tapping the buy button shows a waiting
 * dialog, reads the saved phone and password from private files and logs in. GuangGaoRequest then
 * stores the user in User and SharedPreferences, downloads the avatar on a worker thread, posts an
 * add-to-cart request with the saved id and catid, and opens the cart. The free image plays the
 * video from the "video" extra.
 */
package com.example.hongxinxc.SQL;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.hongxinxc.GouWuChe.CartFragment;
import com.example.hongxinxc.User.User;
import com.example.hongxinxc.https.HTTPNetWork;
import com.example.hongxinxc.https.RequestInterface;
import com.example.hongxinxc.main;
import com.example.hongxinxc.mydialog;
import com.example.hongxinxcyhkst.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IjkVideoActicity3 extends FragmentActivity implements
View.OnClickListener {
	private TextView tv_xiangqingtitle, tv_xiangqingmoney, tv_xiangqingrenshu;
	private WebView wb_xiangqing;
	private ImageView iv_mianfei;
	private Button bt_goumai;
	// 提示框
	private mydialog dialog;
	private String usernameone;
	private String userpasswordone;
	/**
	 * Item id and category id from the detail response, used by the cart request after login; both
	 * stay null until ShiPin has parsed a response.
	 */
	String a_id;
	String a_catid;
	private mydialog d;
	private String vid;
	/**
	 * iconHandler saves the avatar only when this is non-null.
	 */
	private String sdPath;

	@SuppressWarnings("deprecation")
	@SuppressLint("ShowToast")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_small3);
		init();
		// The video id is read here so that the free-play listener below can use it later.
		vid = getIntent().getStringExtra("video");
		// The extra is used as the request URL itself, and "&userid=" plus the current User.userid
		// is appended, so it is expected to already carry a query string.
		String name = getIntent().getStringExtra("name");
		// 连接数据
		HTTPNetWork.get(IjkVideoActicity3.this, name + "&userid="
				+ User.userid, new ShiPin());
		bt_goumai.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				View view = getLayoutInflater().inflate(
						R.layout.dialog2, null);
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(
						dm);
				int width = dm.widthPixels;
				// The screen width in pixels is passed for both size arguments, e.g. 1080 and 1080
				// on a display 1080 pixels wide.
				dialog = new mydialog(IjkVideoActicity3.this, width, width, view,
						R.style.dialog, null);
				dialog.show();
				// The dialog stays open until GuangGaoRequest cancels it, which it does on both
				// branches of a parsed login response.
				dialog.setCanceledOnTouchOutside(false);
				// 读取存储在本地的账号密码
				usernameone = readFileData("user");
				// This is only the stored value; after a successful login it is replaced with the
				// server's "mobile" field.
				User.userphone = usernameone;
				// readFileData returns "" when a file is missing or unreadable, so the login then
				// goes out with empty fields.
				userpasswordone = readFileData("passwd");
				// 用户登陆请求
				try {
				// Both values are URL-encoded as UTF-8, so characters such as & or + in a password
				// cannot split the query.
				HTTPNetWork
						.get(IjkVideoActicity3.this,
								"http://www.learnapp.example/index.php?m=exam&c=commonapi&a=login&cellphone="
										+ URLEncoder.encode(usernameone, "UTF-8")
										+ "&userpassword="
										+ URLEncoder.encode(userpasswordone, "UTF-8"),
								new GuangGaoRequest());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
		iv_mianfei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Free playback opens the other player activity in portrait mode with the id from
				// the "video" extra.
				IjkVideoActicity.intentTo(IjkVideoActicity3.this,
						IjkVideoActicity.PlayMode.portrait, IjkVideoActicity.PlayType.vid,
						vid, false);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Parses the item detail response and fills the views created in init.
	 */
	class ShiPin implements RequestInterface {

		@Override
		public void requestSuccess(String result) {
			try {
				String money = "";
				String tip = "";
				String info = "";
				JSONObject object = new JSONObject(result);
				// If "spsq" is absent, getJSONArray throws and the catch leaves every view
				// unfilled.
				JSONArray array = object.getJSONArray("spsq");
				// Each entry overwrites the same views and a_id/a_catid, so with several entries
				// the last one wins.
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = (JSONObject) array.get(i);
					wb_xiangqing.getSettings()
							.setDefaultTextEncodingName("UTF-8");
					wb_xiangqing.loadData(
							obj.has("content") ? obj.getString("content")
									: "", "text/html; charset=UTF-8", null);
					money = obj.has("sell_price") ? obj
							.getString("sell_price") : "";
					a_id = obj.has("id") ? obj.getString("id") : "";
					a_catid = obj.has("catid") ? obj.getString("catid") : "";
					// An absent or empty sell_price marks the item as free, e.g. "" shows 免费 and
					// hides the buy button, while "9.9" is shown as is.
					if (money.equals("")) {
						tv_xiangqingmoney.setText("免费");
						bt_goumai.setVisibility(View.INVISIBLE);
					} else {
						tv_xiangqingmoney.setText(obj.has("sell_price") ? obj
								.getString("sell_price") : "");
					}
					tv_xiangqingtitle.setText(obj.has("title") ? obj
							.getString("title") : "");
					tv_xiangqingrenshu.setText(obj.has("views") ? obj
							.getString("views") : "");
				}
				info = object.has("info") ? object.getString("info") : "";
				tip = object.has("tip") ? object.getString("tip") : "";
				// An info of "1" overrides the loop's result: the buy button is hidden and the
				// price label shows the server's tip text instead.
				if (info.equals("1")) {
					bt_goumai.setVisibility(View.INVISIBLE);
					tv_xiangqingmoney.setText(tip);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void requestError(VolleyError volleyError) {

		}
	}

	/**
	 * Must run after setContentView, because findViewById looks the views up in the inflated
	 * layout.
	 */
	private void init() {
		iv_mianfei = (ImageView) findViewById(R.id.iv_mianfei);
		tv_xiangqingtitle = (TextView) findViewById(R.id.tv_xiangqingtitle);
		tv_xiangqingmoney = (TextView) findViewById(R.id.tv_xiangqingmoney);
		tv_xiangqingrenshu = (TextView) findViewById(R.id.tv_xiangqingrenshu);
		wb_xiangqing = (WebView) findViewById(R.id.wb_xiangqing);
		wb_xiangqing.setHorizontalScrollBarEnabled(false);// 取消水平进度条
		wb_xiangqing.setVerticalScrollBarEnabled(false);// 取消垂直进度条
		bt_goumai = (Button) findViewById(R.id.bt_goumai);
	}

	// 登录返回接口
	class GuangGaoRequest implements RequestInterface {

		/**
		 * Handles the login reply; an info of "1" counts as success and any other value shows the
		 * not-logged-in alert.
		 */
		@Override
		public void requestSuccess(String result) {
			JSONObject ob;
			try {
				ob = new JSONObject(result);
				if (ob.getString("info").equals("1")) {
					JSONObject user = ob.getJSONObject("user");
					User.userid = user.getString("userid");
					User.username = user.getString("username");
					User.userphone = user.getString("mobile");
					final String dlphone = user.getString("mobile");
					final String name = user.getString("username");
					final String id = user.getString("userid");
					// Id, name and phone are saved to the "id" preferences with commit, which
					// writes synchronously before the remaining fields are read.
					SharedPreferences sharedPreferences1 = getSharedPreferences(
							"id", Context.MODE_MULTI_PROCESS);
					SharedPreferences.Editor editor1 = sharedPreferences1.edit();
					editor1.putString("id", id);
					editor1.putString("name", name);
					editor1.putString("dlphone", dlphone);
					editor1.commit();
					// A missing field from here on throws JSONException after the preferences are
					// already written, so the catch shows the server-error toast.
					User.nickname = user.getString("nickname");
					User.email = user.getString("email");
					User.answer = ob.getString("answer");
					User.judge = ob.getString("judge");
					User.multiply = ob.getString("multiply");
					User.single = ob.getString("single");
					User.usericonsrc = user.getString("avatar");
					User.messagetotal = ob.getString("messagetotal");
					// 转换图片
					new Thread(new Runnable() {
						@Override
						public void run() {
							System.out.println(User.usericonsrc);
							Bitmap bmtemp = getHttpBitmap(User.usericonsrc);
							if (bmtemp != null) {
								User.usericon = bmtemp;
								Message m = new Message();
								iconHandler.sendMessage(m);
							} else {
								System.out.println("同此昂");
							}
						}

					}).start();
					dialog.cancel();
					// The cart request combines a_id and a_catid from ShiPin with the user id
					// stored just above.
					HTTPNetWork
							.get(IjkVideoActicity3.this,
									"http://www.learnapp.example/index.php?m=order&c=cartapi&a=add&a_id="
											+ a_id + "&a_catid=" + a_catid
											+ "&userid=" + User.userid,
									new GouWuChe());
					Intent intent = new Intent(IjkVideoActicity3.this,
							CartFragment.class);
					startActivity(intent);
					MobclickAgent.onEvent(IjkVideoActicity3.this, "sign");
					Toast.makeText(getApplicationContext(), "数据同步完成", Toast.LENGTH_SHORT).show();

				} else {
					dialog.cancel();
					// This local dialog hides the field of the same name; the field's waiting
					// dialog was cancelled on the line before.
					final Dialog dialog = new AlertDialog.Builder(
							IjkVideoActicity3.this).setTitle("提醒")
							.setMessage("您还没有登录！")
							.setPositiveButton("立即登录", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									Intent in = new Intent();
									in.setClass(IjkVideoActicity3.this,
											main.class);
									startActivity(in);
									finish();
								}
							}).show();
					Window window = dialog.getWindow();
					window.getAttributes();
					dialog.setCanceledOnTouchOutside(false); // 设置点击屏幕Dialog不消失
					// The back key cannot dismiss it either, so the only way out is the login
					// button, which opens main and finishes this activity.
					dialog.setCancelable(false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "服务器异常，请重试！", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void requestError(VolleyError error) {
			// A failed network call is only logged here.
			Log.i("home错误", "sax,--------");
		}
	}

	/**
	 * Handles the add-to-cart reply; the "tip" value is read but not shown, and if it is missing
	 * only a stack trace is printed.
	 */
	class GouWuChe implements RequestInterface {

		@Override
		public void requestSuccess(String result) {
			try {
				JSONObject object = new JSONObject(result);
				object.getString("tip");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void requestError(VolleyError volleyError) {

		}
	}

	// 写入文件
	public void writeFileData(String fileName, String message) {
		// MODE_PRIVATE replaces any existing contents of the file in app-private storage; errors
		// are only printed.
		try {
			FileOutputStream fout = openFileOutput(fileName,
					Context.MODE_PRIVATE);
			byte[] bytes = message.getBytes();
			fout.write(bytes);
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 读取文件
	public String readFileData(String fileName) {
		String res = "";
		try {
			FileInputStream fin = openFileInput(fileName);
			// available() is taken as the whole file size, so the file is read into one buffer
			// with a single read call.
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			// The bytes are decoded as UTF-8; on any exception the method returns the initial "".
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 中间是处理的方法加载bmp 利用java函数下载网络图片
	 * */
	public Bitmap getHttpBitmap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		// A null or empty url returns null without opening a connection.
		if (url != null && !url.equals("")) {
			try {
				myFileUrl = new URL(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return null;
			}

			try {
				System.out.println(url
						+ "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
				HttpURLConnection conn = (HttpURLConnection) myFileUrl
						.openConnection();
				// A connect timeout of 0 means the connection waits with no time limit.
				conn.setConnectTimeout(0);
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				// decodeStream returns null when the bytes are not an image, which the caller
				// checks before storing the icon.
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
	 * Created when the activity is constructed on the main thread, so handleMessage runs there.
	 */
	Handler iconHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (sdPath != null) {
				// 保存头像图片
				storeImageToSDCARD(User.usericon, "usericon", getSDPath()
						+ "/Hxchace/");
			}
		}
	};

	/**
	 * Returns the path of the external storage root when storage is mounted.
	 */
	public String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}
		return sdDir.toString();
	}

	/**
	 * Creates one directory level if it is missing, then writes the bitmap compressed as PNG at
	 * quality 100 into imageName plus ".jpg".
	 */
	public void storeImageToSDCARD(Bitmap colorImage, String imageName,
			String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir(); // mkdirs可以创建不存在的父目录
		}
		File imagefile = new File(file, imageName + ".jpg");
		try {
			imagefile.createNewFile();
			FileOutputStream fos = new FileOutputStream(imagefile);
			colorImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Creates the Hxchace folder on mounted external storage and shows the path in the title when
	 * it is newly created, or "false" when storage is not mounted.
	 */
	public void createSDCardDir() {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			String path = sdcardDir.getPath() + "/Hxchace";
			File path1 = new File(path);
			if (!path1.exists()) {

				path1.mkdirs();

				setTitle("paht ok,path:" + path);

			}
		} else {
			setTitle("false");
		}
	}
}
