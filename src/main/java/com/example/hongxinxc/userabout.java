/*
 * Shows the signed-in user's profile screen (nickname, phone, avatar) and handles password change,
 * update check, feedback, nickname edit, avatar change and sign-out. onCreate reads the "logn",
 * "user" and "passwd" private files. When logn is "0" it parses the login JSON passed in the
 * intent; otherwise it re-logs in on a worker thread and syncHandler parses the reply on the main
 * thread. Either path fills the static User fields and starts a download whose bitmap iconHandler
 * shows and caches under Hxchace. A new avatar goes through gallery or camera, then crop, then
 * setPicToView, which saves it and uploads it as multipart.
 */
package com.example.hongxinxc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.hongxinxc.User.User;
import com.example.hongxinxc.activity.HongXinActivity;
import com.example.hongxinxc.activity.NiChengActivity;
import com.example.hongxinxc.https.HTTPNetWork;
import com.example.hongxinxc.https.RequestInterface;
import com.example.hongxinxc.net.ConnHttp;
import com.example.hongxinxc.net.Urlpath;
import com.example.hongxinxc.utils.SharedPreferencesUtil;
import com.example.hongxinxcyhkst.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class userabout extends Activity implements View.OnClickListener {

	private LinearLayout updata, feedback;
	private RelativeLayout relativeLayout2;
	private LinearLayout grzx_repassword1, grzx_cancle;
	private ImageButton back;
	private ImageView reusericon;

	private TextView username;
	private TextView phone;
	/**
	 * Raw login JSON. It comes from the intent extra "re", or is assigned by the sync worker
	 * thread just before it posts to syncHandler, which reads it.
	 */
	private String response;
	private String usernameone;
	private String userpasswordone;
	private Object logn;
	/**
	 * Progress dialog created only in onCreate's sync branch; syncHandler's cancel calls depend on
	 * that branch having run.
	 */
	private mydialog syncDialog;
	public static final String SHARED_MAIN_XML = "main.xml";
	public static final String DATA_URL = "/data/data/";
	private boolean isExit = false;

	StringBuffer uploadResponse;
	String pendingText = "";
	/**
	 * The "id" preferences file, opened by syncHandler in MODE_MULTI_PROCESS to hold id, name and
	 * dlphone from the sync reply.
	 */
	SharedPreferences sharedPreferences1;
	String id;
	String name;
	String dlphone;
	/**
	 * Text typed in reusernamedialog; it reaches the screen and User.nickname only when the server
	 * answers with info "1".
	 */
	String nickname;
	String json = "";
	/**
	 * Progress dialog for the nickname request; GuangGaoRequest cancels it when the reply arrives.
	 */
	mydialog dialog;
	Toast toast;
	AlertDialog nicknameDialog;
	private String path = Environment.getExternalStorageDirectory().getPath();

	private String fileName = "usericon.jpg";

	/**
	 * Resolves to <external storage>/Hxchace/usericon.jpg, the same file storeImageToSDCARD writes
	 * for imageName "usericon" under getSDPath()+"/Hxchace/", so uploadFile sends the image just
	 * saved.
	 */
	private String uploadFile = path + "/Hxchace/" + fileName;


	Exception lastException;
	/**
	 * Set once in onCreate from getSDPath; iconHandler uses it to decide whether the downloaded
	 * avatar is cached.
	 */
	private String sdPath;
	private TextView UserName;
	mydialog updateDialog;
	/**
	 * Runs on the main thread when the update worker posts to it, so the listener below is
	 * installed from the UI thread before results arrive.
	 */
	Handler updateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Auto popup is off so every check result reaches this listener, which picks the
			// dialog or toast to show.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus,
						UpdateResponse updateInfo) {
					// 0: update available, 1: already latest, 2: no wifi, 3: timeout
					switch (updateStatus) {
					case 0:
						updateDialog.cancel();
						// Only status 0 carries an update; the agent's own dialog is shown with
						// that response.
						UmengUpdateAgent.showUpdateDialog(userabout.this,
								updateInfo);
						break;
					case 1:
						updateDialog.cancel();
						// The OK button's empty handler is enough because an AlertDialog button
						// dismisses its dialog after the click.
						AlertDialog latestDialog = new AlertDialog.Builder(userabout.this)
								.setTitle("提示").setMessage("已经是最新版本")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
									}
								}).show();
						break;
					case 2:
						Toast.makeText(userabout.this, "没有wifi连接， 只在wifi下更新",
								Toast.LENGTH_SHORT).show();
						break;
					case 3:
						updateDialog.cancel();
						AlertDialog timeoutDialog = new AlertDialog.Builder(userabout.this)
								.setTitle("提示").setMessage("网络连接超时")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
									}
								}).show();
						break;
					}
				}
			});
			super.handleMessage(msg);
		}

	};

	/**
	 * Main-thread half of the sync path: parses response written by the worker thread in onCreate.
	 */
	private Handler syncHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				System.out.println(response);
				// An empty reply means the connection produced nothing, so the user sees the
				// sync-failed toast instead of a parse error.
				if (!response.equals("")) {
					JSONObject j = new JSONObject(response);
					// info "1" means the stored credentials were accepted; any other value leads
					// to the not-logged-in dialog below.
					if (j.getString("info").equals("1")) {
						JSONObject user = j.getJSONObject("user");
						// The user id is written twice: through SharedPreferencesUtil under
						// "userid" and, below, into the "id" preferences with name and phone.
						SharedPreferencesUtil.write(userabout.this, "userid",
								user.getString("userid"));
						User.userid = user.getString("userid");
						User.username = user.getString("username");
						User.userphone = user.getString("mobile");
						dlphone = user.getString("mobile");
						name = user.getString("username");
						id = user.getString("userid");
						sharedPreferences1 = getSharedPreferences("id",
								Context.MODE_MULTI_PROCESS);
						SharedPreferences.Editor editor1 = sharedPreferences1
								.edit();
						editor1.putString("id", id);
						editor1.putString("name", name);
						editor1.putString("dlphone", dlphone);
						// commit writes synchronously, so the values are on disk before the
						// handler continues.
						editor1.commit();
						User.nickname = user.getString("nickname");
						User.email = user.getString("email");
						// answer, judge, multiply, single and messagetotal come from the top-level
						// object, not from "user".
						User.answer = j.getString("answer");
						User.judge = j.getString("judge");
						User.multiply = j.getString("multiply");
						User.single = j.getString("single");
						User.usericonsrc = user.getString("avatar");
						User.messagetotal = j.getString("messagetotal");
						username.setText(User.nickname);
						phone.setText(User.userphone);
						// The avatar is fetched off the main thread because getHttpBitmap does
						// blocking network IO; on success iconHandler shows it.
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
						// The progress dialog closes right after the download thread starts, not
						// when the avatar arrives.
						syncDialog.cancel();
						MobclickAgent.onEvent(userabout.this, "sign");
						Toast.makeText(getApplicationContext(), "数据同步完成",
								Toast.LENGTH_SHORT).show();
					} else {
						syncDialog.cancel();
						// The dialog's only button opens main and finishes this activity.
						Dialog dialog = new AlertDialog.Builder(userabout.this)
								.setTitle("提醒").setMessage("您还没有登录！")
								.setPositiveButton("立即登录",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface arg0,
													int arg1) {
												Intent in = new Intent();
												in.setClass(userabout.this,
														main.class);
												startActivity(in);
												finish();
											}
										}).show();
						Window window = dialog.getWindow();
						window.getAttributes();
						dialog.setCanceledOnTouchOutside(false);
						// With both flags off, back and outside touches are ignored, so the button
						// is the only way out.
						dialog.setCancelable(false);
					}
				} else {
					syncDialog.cancel();
					Toast.makeText(getApplicationContext(), "数据同步失败",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				syncDialog.cancel();
				Toast.makeText(getApplicationContext(), "服务器异常，请重试！",
						Toast.LENGTH_SHORT).show();
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Posted by uploadFile once the upload reply has been read without exception; the reply's
	 * content is not checked.
	 */
	Handler avatarHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Toast.makeText(userabout.this, "头像同步成功", Toast.LENGTH_SHORT).show();
			System.out.println("dsfsdfds*****************************************");
		}

	};


	/**
	 * Same handling as GuangGaoRequest.requestSuccess, but reads the json field instead of a
	 * parameter.
	 */
	Handler nicknameHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dialog.cancel();
			if (!json.equals("")) {
				try {
					JSONObject j = new JSONObject(json);
					toast = Toast
							.makeText(userabout.this, j.getString("tip"), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 100);
					toast.show();
					if (j.getString("info").equals("1")) {
						username.setText(nickname);
						User.nickname = nickname;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					toast = Toast.makeText(userabout.this, "服务器异常！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 100);
					toast.show();
				}

			} else {
				dialog.cancel();
				toast = Toast.makeText(userabout.this, "网络连接失败！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 100);
				toast.show();
			}
		}
	};

	/**
	 * Main-thread half of an avatar download: shows User.usericon and, when storage was mounted at
	 * onCreate, re-saves it as Hxchace/usericon.jpg.
	 */
	Handler iconHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			reusericon.setImageBitmap(User.usericon);
			if (sdPath != null) {
				storeImageToSDCARD(User.usericon, "usericon", getSDPath()
						+ "/Hxchace/");
			}
		}
	};

	/**
	 * Reads a whole app-private file, sized by available(), and decodes it as UTF-8. Any
	 * exception, such as the file not existing on first run, yields "".
	 */
	public String readFileData(String fileName) {
		String res = "";
		try {
			FileInputStream fin = openFileInput(fileName);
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

	/**
	 * Order matters: init fills the views from the current User values before the stored login is
	 * read, so later updates must set the views again.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.userabout);
		MyApplication.getInstance().addActivity(userabout.this);
		init();
		// On first run none of these files exist, so logn is "" and the sync branch runs with
		// empty credentials.
		logn = readFileData("logn");
		usernameone = readFileData("user");
		User.userphone = usernameone;
		userpasswordone = readFileData("passwd");
		MyApplication.getInstance().addActivity(this);

		// The Hxchace cache directory is created only when external storage is mounted. sdPath
		// stays null otherwise, and iconHandler checks it.
		sdPath = getSDPath();
		if (sdPath != null) {
			createSDCardDir();
		}

		// "0" means the login screen just passed its response in the intent
		if (logn.equals("0"))
		{
			Intent intent = super.getIntent();
			// This branch requires the starting intent to carry extras with a "re" string.
			response = intent.getExtras().getString("re");
			try {
				MobclickAgent.onEvent(userabout.this, "sign");
				JSONObject j;
				// Reads the same keys syncHandler uses, but nothing is written to preferences
				// here.
				j = new JSONObject(response);
				JSONObject user = j.getJSONObject("user");
				User.userid = user.getString("userid");
				User.username = user.getString("username");
				User.nickname = user.getString("nickname");
				User.userphone = user.getString("mobile");
				User.email = user.getString("email");
				User.answer = j.getString("answer");
				User.judge = j.getString("judge");
				User.multiply = j.getString("multiply");
				User.usericonsrc = user.getString("avatar");
				User.single = j.getString("single");
				User.messagetotal = j.getString("messagetotal");
				System.out.println(User.userid);
				new Thread(new Runnable() {
							@Override
							public void run() {

								Bitmap bmtemp = getHttpBitmap(User.usericonsrc);
								if (bmtemp != null) {
									User.usericon = bmtemp;
									Message m = new Message();
									iconHandler.sendMessage(m);
								}
							}
						}).start();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			ConnHttp.reisconn();
		} else {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			// The dialog3 layout is shown, not dismissable by outside touches, while the worker
			// re-logs in.
			View view = getLayoutInflater().inflate(R.layout.dialog3, null);
			syncDialog = new mydialog(userabout.this, width, width, view,
					R.style.dialog, null);
			syncDialog.show();
			syncDialog.setCanceledOnTouchOutside(false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// ConnHttp.conn blocks, so it runs on this worker; the result is handed to
					// syncHandler through the response field and a message.
					ConnHttp conn = new ConnHttp(Urlpath.geturl(),
							usernameone, userpasswordone);
					System.out.println(usernameone);
					response = conn.conn();
					Message m = syncHandler.obtainMessage();
					syncHandler.sendMessage(m);
				}
			}).start();
		}
		// Runs after either branch, so a later onCreate takes the sync path while the file still
		// holds "1".
		writeFileData("logn", "1");
	}

	/**
	 * Looks up the views and registers this activity as click listener for seven of them. The
	 * avatar bitmap is drawn over a placeholder background; User.messagetotal must be non-null
	 * here.
	 */
	void init() {
		grzx_repassword1 = (LinearLayout) findViewById(R.id.grzx_repassword1);
		grzx_repassword1.setOnClickListener(this);
		updata = (LinearLayout) findViewById(R.id.updata);
		updata.setOnClickListener(this);
		feedback = (LinearLayout) findViewById(R.id.feedback);
		feedback.setOnClickListener(this);
		grzx_cancle = (LinearLayout) findViewById(R.id.grzx_cancle);
		grzx_cancle.setOnClickListener(this);
		relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
		relativeLayout2.setOnClickListener(this);
		phone = (TextView) findViewById(R.id.grzx_phone);

		username = (TextView) findViewById(R.id.grzx_username);
		back = (ImageButton) findViewById(R.id.grzx_title_back);

		reusericon = (ImageView) findViewById(R.id.grzx_photo);
		reusericon.setImageBitmap(User.usericon);
		reusericon.setBackgroundResource(R.drawable.usericontemp);

		back.setOnClickListener(this);
		reusericon.setOnClickListener(this);
		username.setText(User.nickname);
		phone.setText(User.userphone);
		if (!User.messagetotal.equals("0")) {

		}
	}

	/**
	 * Creates <external storage>/Hxchace when storage is mounted and the folder is missing.
	 */
	public void createSDCardDir() {
		String sdStatus = Environment.getExternalStorageState();
		if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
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

	/**
	 * Called only from worker threads. Returns null for an empty or malformed URL, on an
	 * IOException, or when decodeStream cannot decode the body. A connect timeout of 0 means
	 * waiting without limit.
	 */
	public Bitmap getHttpBitmap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		if (!url.equals("") && url != null) {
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
		}
		return bitmap;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent.onResume here and onPause below bracket the screen's analytics session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.grzx_repassword1:
			Intent in1 = new Intent();
			in1.setClass(this, repasswda.class);
			startActivity(in1);
			break;

		// The handler installs the result listener, then forceUpdate runs on a worker thread;
		// the listener closes updateDialog for statuses 0, 1 and 3.
		case R.id.updata:
			// The dialog4 layout is shown while the update check runs.
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			View view = getLayoutInflater().inflate(R.layout.dialog4, null);
			updateDialog = new mydialog(userabout.this, width, width, view,
					R.style.dialog, null);
			updateDialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message m = new Message();
					updateHandler.sendMessage(m);
					UmengUpdateAgent.forceUpdate(userabout.this);
				}
			}).start();
			break;
		case R.id.feedback:
			Intent feedbackIntent = new Intent(this, feedback.class);
			startActivity(feedbackIntent);

			break;
		case R.id.grzx_title_back:
			finish();

			break;
		case R.id.grzx_photo:
			showPickDialog();
			break;
		case R.id.relativeLayout2:
			Intent nicknameIntent = new Intent(this, NiChengActivity.class);
			startActivity(nicknameIntent);
			break;
		// Sign-out clears the stored user and password files, the User fields and the "userid"
		// preference; logn stays "1", so the next onCreate syncs with empty credentials.
		// HongXinActivity is started without finishing this activity.
		case R.id.grzx_cancle:
			writeFileData("user", "");
			writeFileData("passwd", "");
			User.userid = "";
			User.username = "";
			User.nickname = "";
			User.userphone = "";
			User.usericon = null;
			User.usericonsrc = "";

			SharedPreferencesUtil.write(userabout.this, "userid", "");
			Intent intent = new Intent(userabout.this, HongXinActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Input made only of spaces is rejected: "  " becomes "" after replace and shows the prompt
	 * toast. Otherwise the nickname is kept, a progress dialog opens and a GET with userid and
	 * nickname goes out; GuangGaoRequest handles the reply.
	 */
	void reusernamedialog() {
		final EditText nicknameEdit = new EditText(this);
		nicknameDialog = new AlertDialog.Builder(this).setTitle("请输入昵称!")
				.setView(nicknameEdit)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if (!nicknameEdit.getText().toString().replace(" ", "")
								.equals("")) {
							nickname = nicknameEdit.getText().toString();
							View view = getLayoutInflater().inflate(
									R.layout.dialog1, null);
							DisplayMetrics dm = new DisplayMetrics();
							getWindowManager().getDefaultDisplay().getMetrics(
									dm);
							int width = dm.widthPixels;
							dialog = new mydialog(userabout.this, width, width,
									view, R.style.dialog, "正在提交修改");
							dialog.show();
							dialog.setCanceledOnTouchOutside(false);
							HTTPNetWork
									.get(userabout.this,
											Urlpath.getSendrenickname()
													+ User.userid
													+ "&nickname="
													+ nicknameEdit.getText()
															.toString(),
											new GuangGaoRequest());
						} else {
							toast = Toast.makeText(userabout.this, "请输入昵称！", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.TOP, 0, 100);
							toast.show();
						}
					}
				}).show();
	}

	private final String IMAGE_TYPE = "image/*";
	private final int IMAGE_CODE = 0;

	/**
	 * Gallery uses request code 1; camera uses code 2 and writes the photo to superspace.jpg at
	 * the storage root.
	 */
	private void showPickDialog() {
		new AlertDialog.Builder(this)
				.setTitle("设置头像...")
				.setNegativeButton("相册",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent intent = new Intent(Intent.ACTION_PICK,
										null);
								intent.setDataAndType(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										"image/jpeg");
								startActivityForResult(intent, 1);
							}
						})
				.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						Intent intent = new Intent(
								"android.media.action.IMAGE_CAPTURE");

						// The camera is launched only when storage is mounted, because its output
						// file lives there.
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							intent.putExtra(
									MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(
											Environment
													.getExternalStorageDirectory(),
											"superspace.jpg")));
							startActivityForResult(intent, 2);
						} else {
							Toast.makeText(userabout.this, "sd卡不存在",
									Toast.LENGTH_SHORT).show();
						}
					}
				}).show();
	}

	// 1: picked from gallery, 2: taken with camera, 3: cropped result
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Any result other than canceled is passed on, and the gallery intent's data URI is
			// used as the crop source.
			if (resultCode != Activity.RESULT_CANCELED) {
				startPhotoZoom(data.getData());
			}
			break;
		case 2:
			if (resultCode != Activity.RESULT_CANCELED) {
				// The name must match the EXTRA_OUTPUT file set in showPickDialog, because the
				// camera wrote the photo there.
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/" + "superspace.jpg");
				startPhotoZoom(Uri.fromFile(temp));
			}
			break;
		case 3:
			// data is null when the cropper returned nothing, and then the avatar is left
			// unchanged.
			if (data != null) {
				setPicToView(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks the crop activity for a 1:1 crop scaled to 180x180 pixels, returned inline as the
	 * "data" extra; its result arrives with request code 3.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * The bitmap must be written to storage before uploadFile runs, because the upload reads that
	 * file back from disk.
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			User.usericon = photo;
			new BitmapDrawable(photo);
			storeImageToSDCARD(User.usericon, "usericon", getSDPath()
					+ "/Hxchace/");

			uploadFile();
			reusericon.setImageBitmap(User.usericon);
		}
	}

	/**
	 * Creates one directory level if missing and writes imageName+".jpg"; the content is
	 * PNG-encoded, where the quality 100 has no effect. Exceptions are only printed.
	 */
	public void storeImageToSDCARD(Bitmap colorImage, String imageName,
			String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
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

	// Returns null when no external storage is mounted
	public String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		}
		return sdDir == null ? null : sdDir.toString();

	}

	/**
	 * MODE_PRIVATE replaces any earlier content; the bytes use the platform default charset, UTF-8
	 * on Android, matching readFileData.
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

	// Posts the stored avatar as a multipart form field "upavatar"
	private void uploadFile() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try
				{
					String end = "\r\n";
					String twoHyphens = "--";
					String boundary = "*****";
					// The user id is appended to the base URL, so User.userid must be set before
					// this runs.
					URL url = new URL(Urlpath.getSendusername() + User.userid);
					HttpURLConnection con = (HttpURLConnection) url
							.openConnection();
					con.setDoOutput(true);
					con.setDoInput(true);
					con.setUseCaches(false);
					con.setRequestMethod("POST");
					con.setRequestProperty("Connection", "Keep-Alive");

					con.setRequestProperty("Charset", "UTF-8");
					con.setRequestProperty("Content-Type",
							"multipart/form-data;boundary=" + boundary);
					DataOutputStream ds = new DataOutputStream(
							con.getOutputStream());
					// Body layout: "--*****" CRLF, a Content-Disposition line naming usericon.jpg,
					// a blank line, the raw file bytes, CRLF, then the closing "--*****--" CRLF.
					ds.writeBytes(twoHyphens + boundary + end);
					ds.writeBytes("Content-Disposition: form-data; "
							+ "name=\"upavatar\";filename=\"" + fileName + "\""
							+ end);
					ds.writeBytes(end);
					FileInputStream fStream = new FileInputStream(uploadFile);
					System.out.println(uploadFile);
					// Copies the file in chunks of 81920 bytes.
					int bufferSize = 8192 * 10;
					byte[] buffer = new byte[bufferSize];
					int length = -1;
					while ((length = fStream.read(buffer)) != -1) {
						ds.write(buffer, 0, length);
					}

					ds.writeBytes(end);
					ds.writeBytes(twoHyphens + boundary + twoHyphens + end);

					fStream.close();
					ds.close();

					System.out
							.println("*****************************************************************************");
					// Reading the response completes the request; any exception on the way is only
					// printed, so the success toast never appears.
					InputStream is = con.getInputStream();
					int ch;
					uploadResponse = new StringBuffer();
					while ((ch = is.read()) != -1) {
						uploadResponse.append((char) ch);
					}
					Message m = new Message();
					avatarHandler.sendMessage(m);
				} catch (Exception e)

				{
					System.out.println(e);
				}
			}
		}).start();

	}

	/**
	 * Callback for the nickname GET. The server's "tip" text is always shown; the nickname is
	 * applied only for info "1", and an empty reply counts as a network failure.
	 */
	class GuangGaoRequest implements RequestInterface {

		@Override
		public void requestSuccess(String json) {
			dialog.cancel();
			if (!json.equals("")) {
				try {
					JSONObject j = new JSONObject(json);
					toast = Toast
							.makeText(userabout.this, j.getString("tip"), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 100);
					toast.show();
					if (j.getString("info").equals("1")) {
						username.setText(nickname);
						User.nickname = nickname;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					toast = Toast.makeText(userabout.this, "服务器异常！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 100);
					toast.show();
				}

			} else {
				dialog.cancel();
				toast = Toast.makeText(userabout.this, "网络连接失败！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 100);
				toast.show();
			}
		}

		@Override
		public void requestError(VolleyError e) {

		}

	}
}
