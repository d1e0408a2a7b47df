/*
 * Runs the login screen: it reads a phone number and password, saves them to private files and
 * shared preferences, and, when the password is not empty, shows a modal dialog while a worker
 * thread posts them through ConnHttp. The thread stores the raw reply in re and then messages
 * loginHandler, which parses it on the UI thread. When info is "1", loginHandler fires a second
 * GET whose callback, GuangGaoRequestdenglu, fills the static User fields and preferences, and
 * then it opens HongXinActivity. The avatar is downloaded on another thread and handed to
 * iconHandler through User.usericon. The dialog must exist before loginHandler runs, because each
 * of its branches cancels it.
 */
package com.example.hongxinxc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.hongxinxc.User.User;
import com.example.hongxinxc.activity.HongXinActivity;
import com.example.hongxinxc.https.HTTPNetWork;
import com.example.hongxinxc.https.RequestInterface;
import com.example.hongxinxc.net.ConnHttp;
import com.example.hongxinxc.net.Urlpath;
import com.example.hongxinxc.utils.SharedPreferencesUtil;
import com.example.hongxinxcyhkst.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class main extends Activity {
	LinearLayout loginButton=null;
	LinearLayout signButton;
	private String usernameone;
	private String userpasswordone;
	private ImageView clear1;
	private Object logn;
	private static boolean threadisrun = false;
	/**
	 * Set back to false by mHandler whenever that handler receives a message.
	 */
	private boolean isExit;
	private String sdPath;
	private ImageView clear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除窗口标题
		setContentView(R.layout.main);
		MyApplication.getInstance().addActivity(this);
		AlertDialog.Builder loginDialog = new AlertDialog.Builder(this);
		phone = (EditText) findViewById(R.id.phone);
		passwdedit = (EditText) findViewById(R.id.passwd);
		loginButton = (LinearLayout) findViewById(R.id.button1);
		signButton = (LinearLayout) findViewById(R.id.sign);
		clear = (ImageView) findViewById(R.id.clear);
		clear1 = (ImageView) findViewById(R.id.clear1);
		lostpasswd = (TextView) findViewById(R.id.lostpasswd);
		clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				phone.setText("");
			}
		});
		clear1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				passwdedit.setText("");
			}
		});

		loginButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 获取对话框布局的视图
				username = phone.getText().toString();
				userpassword = passwdedit.getText().toString();
				View loginDialog = getLayoutInflater().inflate(R.layout.dialog,
						null);
				// 进行写入本地文件操作
				writeFileData("user", username);
				writeFileData("passwd", userpassword);
				SharedPreferencesUtil.write(main.this, "user", username);
				SharedPreferencesUtil.write(main.this, "passwd", userpassword);
				SharedPreferencesUtil.write(main.this, "nickname", "111111111111111111111111");
				// Only the password is checked for emptiness; an empty phone number still starts a
				// login attempt.
				if (!userpassword.equals("")) {

					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					// screenWidth:手机屏幕的宽
					int screenWidth = dm.widthPixels;
					// The screen width is passed for both size arguments, so on a 1080-pixel-wide
					// screen both values are 1080.
					dialog = new mydialog(main.this, screenWidth, screenWidth,
							loginDialog, R.style.dialog, null);
					dialog.show();
					// Back cannot dismiss the dialog, so only the cancel calls in loginHandler
					// close it.
					dialog.setCancelable(false);
					threadisrun = true;
					thread = new Thread(new Runnable() {

						@Override
						public void run() {

							// The blocking request runs off the UI thread. Its reply goes into the
							// shared field re before the message is sent, so loginHandler, created
							// on the main thread, reads it only after the request has finished.
							ConnHttp conn = new ConnHttp(Urlpath.geturl(),
									username, userpassword);
							re = conn.conn();
							Message m = loginHandler.obtainMessage();
							loginHandler.sendMessage(m);

						}
					});
					thread.start();
				} else {

					Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		signButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 注册
				Intent intent = new Intent();
				intent.setClass(main.this, signa.class);
				startActivity(intent);
			}
		});
		lostpasswd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 找回密码

				Intent intent = new Intent();
				intent.setClass(main.this, repasswda.class);
				startActivity(intent);
			}
		});
	}

	@SuppressLint({ "ShowToast", "ShowToast" })
	Handler iconHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// 把图像在手机本地存一遍
			if (sdPath != null)
			{
				// The avatar becomes usericon.jpg under the external storage root plus /Hxchace/,
				// and only when sdPath is not null.
				storeImageToSDCARD(User.usericon, "usericon", getSDPath()
						+ "/Hxchace/");
			}
		}
	};

	String re;
	AlertDialog d;
	mydialog dialog;
	Thread thread;
	Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {
			// An empty reply from ConnHttp is treated as a network failure and goes to the else
			// branch.
			if (re != "") {

				try {
					JSONObject j = new JSONObject(re);
					System.out.println(j.toString());
					// An info value of "1" means success. A reply without an info key makes
					// getString throw JSONException, which lands in the catch below.
					if (j.getString("info").equals("1")) {
						dialog.cancel();
						usernameone = readFileData("user");
						User.userphone = usernameone;
						userpasswordone = readFileData("passwd");
						// The second request URL-encodes both credentials as UTF-8; the checked
						// encoding exception is an IOException and shares the catch below.
						HTTPNetWork.get(main.this,
								"http://www.login-service.example/index.php?m=exam&c=commonapi&a=login&cellphone="
										+ URLEncoder.encode(usernameone, "UTF-8")
										+ "&userpassword=" + URLEncoder.encode(userpasswordone, "UTF-8"),
								new GuangGaoRequestdenglu());
						Intent intent = new Intent();
						intent.setClass(main.this, HongXinActivity.class);
						Bundle data = new Bundle();
						// The raw first reply is forwarded to HongXinActivity as the extra "re".
						data.putString("re", re);
						intent.putExtras(data);
						startActivity(intent);
						// Finishing removes the login screen from the back stack, so Back from
						// HongXinActivity does not return here.
						finish();
					} else {

						// On failure, a tip of "1" means a wrong password and any other tip means
						// an unknown user.
						if (j.getString("tip").equals("1")) {
							dialog.cancel();
							Toast.makeText(getApplicationContext(),
									"密码错误", Toast.LENGTH_SHORT).show();
						} else {
							dialog.cancel();
							Toast.makeText(getApplicationContext(),
									"用户不存在", Toast.LENGTH_SHORT).show();
						}
					}

				} catch (JSONException | IOException e) {
					e.printStackTrace();
					dialog.cancel();
					Toast.makeText(getApplicationContext(), "服务器异常，请重试！", Toast.LENGTH_SHORT)
							.show();
				}
			} else {

				dialog.cancel();
				Toast.makeText(getApplicationContext(), "登录失败，请检查网络连接", Toast.LENGTH_SHORT)
						.show();
			}

			super.handleMessage(msg);
		}
	};
	EditText passwdedit;
	EditText phone;
	String username;
	String userpassword;
	TextView lostpasswd;

	// 写文件
	public void writeFileData(String fileName, String message) {
		try {
			// MODE_PRIVATE without append truncates, so each call replaces the file's whole
			// content.
			FileOutputStream fout = openFileOutput(fileName,
					Context.MODE_PRIVATE);
			byte[] bytes = message.getBytes();
			fout.write(bytes);
			fout.close();
		} catch (Exception e) {
			// Errors are only printed, so a failed write leaves the previous content in place.
			e.printStackTrace();
		}
	}

	// 读文件

	public String readFileData(String fileName) {
		// Stays "" when the file is missing or the read fails, and callers get that empty string.
		String res = "";
		try {
			FileInputStream fin = openFileInput(fileName);
			// available() sizes the buffer to the whole local file, so one read fills it.
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	public Bitmap getHttpBitmap(String url)
	{
		URL myFileUrl = null;
		// 声明一个图片（位图）对象
		Bitmap bitmap = null;
		// Returns null without a network call when the URL is empty.
		if (!url.equals("") && url != null)
		{
			// 得到连接
			try
			{
				myFileUrl = new URL(url);
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
				return null;
			}
			try
			{
				System.out
						.println(url + "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
				// 强转连接
				HttpURLConnection conn = null;
				conn = (HttpURLConnection) myFileUrl.openConnection();
				// A timeout of 0 means the connect waits with no limit, so this must run off the
				// UI thread, as it does in the avatar thread below.
				conn.setConnectTimeout(0);// 链接时间
				conn.setDoInput(true);
				conn.connect();
				// 得到图片
				InputStream is = conn.getInputStream();
				// decodeStream returns null for data it cannot decode, and the method then returns
				// null.
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
				conn.disconnect();

			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		return bitmap;

	}

	public void storeImageToSDCARD(Bitmap colorImage, String imageName,
			String path)
	{
		File file = new File(path);
		if (!file.exists())
		{
			// mkdir creates only the last directory level, so the parent must already exist.
			file.mkdir();// 创建文件夹
		}
		File imagefile = new File(file, imageName + ".jpg");
		try
		{
			imagefile.createNewFile();// 创建新文件
			FileOutputStream fos = new FileOutputStream(imagefile);
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			colorImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
 public String getSDPath()
	{
		File sdDir = null;
		// The storage root is used only when the state is MEDIA_MOUNTED.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist)
		{
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}
		return sdDir.toString();
 }
public void createSDCardDir()
{
	// Creates the Hxchace folder with mkdirs, which also creates any missing parents, and reports
	// the result in the window title.
	if ("mounted".equals(Environment.getExternalStorageState()))
	{

		File sdcardDir = Environment.getExternalStorageDirectory();

		// 创建一个路径，类型为字符串
		String path = sdcardDir.getPath() + "/Hxchace";
		// 创建文件的路径

		File path1 = new File(path);

		if (!path1.exists())
		{
			// 若不存在，创建目录，可以在应用启动的时候创建
			path1.mkdirs();
			setTitle("paht ok,path:" + path);
		}

	}
	else
	{
		setTitle("false");
	}
}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Handles a login reply. When info is "1" it opens secned with the reply as "re"; otherwise it
	 * shows the wrong-password or unknown-user toast and then a second toast with the raw tip
	 * value. Every path cancels the dialog, so it must already be showing.
	 */
	class GuangGaoRequest implements RequestInterface {

		@Override
		public void requestSuccess(String json) {
			if (json != "") {

				try {
					JSONObject j = new JSONObject(json);
					System.out.println(j.toString());

					if (j.getString("info").equals("1")) {
						dialog.cancel();
						Intent intent = new Intent();
						intent.setClass(main.this, secned.class);
						Bundle data = new Bundle();
						data.putString("re", json);
						intent.putExtras(data);
						startActivity(intent);
						finish();
					} else {

						if (j.getString("tip").equals("1")) {
							dialog.cancel();
							Toast.makeText(getApplicationContext(),
									"密码错误", Toast.LENGTH_SHORT).show();
						} else {
							dialog.cancel();
							Toast.makeText(getApplicationContext(),
									"用户不存在", Toast.LENGTH_SHORT).show();
						}
						dialog.cancel();
						Toast.makeText(getApplicationContext(),
								j.getString("tip"), Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					dialog.cancel();
					Toast.makeText(getApplicationContext(), "服务器异常，请重试！", Toast.LENGTH_SHORT)
							.show();
				}
			} else {

				dialog.cancel();
				Toast.makeText(getApplicationContext(), "登录失败，请检查网络连接", Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void requestError(VolleyError e) {
			Log.i("home错误", "sax,--------");
		}

	}

	/**
	 * Runs after a successful first login. When info is "1" it copies the user fields and the
	 * answer, judge, multiply, single and messagetotal counters into the static User fields. When
	 * info is not "1", it does nothing.
	 */
	class GuangGaoRequestdenglu implements RequestInterface {

		@Override
		public void requestSuccess(String json) {

			try {
				JSONObject ob = new JSONObject(json);
				if (ob.getString("info").equals("1")) {
					// Any missing key makes getString throw, and the catch prints the error;
					// fields assigned before that point keep their new values.
					JSONObject user = ob.getJSONObject("user");

					User.userid = user.getString("userid");
					SharedPreferencesUtil.write(main.this, "userid", user.getString("userid"));
					User.username = user.getString("username");
					User.userphone = user.getString("mobile");
					String dlphone=user.getString("mobile");
					String name=user.getString("username");
					String id=user.getString("userid");
					// The id, name and phone also go into the "id" preferences file with
					// MODE_MULTI_PROCESS so other processes can read them; commit writes
					// synchronously.
					SharedPreferences sharedPreferences1 = getSharedPreferences("id",
							MODE_MULTI_PROCESS);
					SharedPreferences.Editor editor1 = sharedPreferences1
							.edit();
					editor1.putString("id", id);
					editor1.putString("name", name);
					editor1.putString("dlphone", dlphone);
					editor1.commit();
					User.nickname = user.getString("nickname");
					User.email = user.getString("email");
					User.answer = ob.getString("answer");
					User.judge = ob.getString("judge");
					User.multiply = ob.getString("multiply");
					User.single = ob.getString("single");
					User.usericonsrc = user.getString("avatar");
					User.messagetotal = ob.getString("messagetotal");
					// getHttpBitmap blocks, so the avatar is fetched on its own thread; only a
					// decoded bitmap is stored and signalled to iconHandler.
					new Thread(new Runnable()
					{

						@Override
						public void run()
						{
							System.out.println(User.usericonsrc);
							Bitmap bmtemp = getHttpBitmap(User.usericonsrc);
							if (bmtemp != null)
							{
								User.usericon = bmtemp;
								Message m = new Message();
								iconHandler.sendMessage(m);
							}
							else
							{
								System.out.println("同此昂");
							}

						}
					}).start();

					// Records the "sign" analytics event only after the user fields are filled.
					MobclickAgent.onEvent(main.this, "sign");

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void requestError(VolleyError e) {
			Log.i("home错误", "sax,--------");
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() == null) return false;
		return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				0);

	}
	
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			isExit = false;

		};
	};
	/**
	 * Pairs with onPause so the analytics agent can time each visit to this screen.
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
