/*
 * Runs a timed, swipeable quiz screen that downloads a batch of questions for the current user,
 * lets them type answers, reveal the reference answer and add or remove a question from their
 * favourites. Background threads do the HTTP calls and post to Handler fields, which update the
 * parallel question lists and the UI on the main thread. A two-page ViewFlipper shows questions:
 * each move saves the visible answer box, fills the hidden page with the new question and flips to
 * it. onStart must run the first fetch; until examHandler sets isgetjson, navigation and buttons
 * do nothing.
 */
package com.example.hongxinxc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.example.hongxinxc.User.User;
import com.example.hongxinxc.net.ConnHttp;
import com.example.hongxinxc.net.Urlpath;
import com.example.hongxinxcyhkst.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class examwd extends Activity {
	View view1, view2;
	ScrollView show1, show2;
	ImageButton collect, showdaan;
	EditText answertext;
	private EditText answertext1;
	EditText wdedit, wdedit1;
	TextView textA, textB, daan, daan1, textA1, textB1, textexam, textexam1,
			min, sec;
	LinearLayout lay;
	ImageView imageA, imageB, imageA1, imageB1, upexam, nextexam;
	/**
	 * Arrays of the latest batch as returned by Json.jsonwd; examHandler copies them into the
	 * lists below.
	 */
	String answer[], exam[], useranswer[], collectre, questionid[], favorid[];
	private int[] answerid;
	boolean more = false;
	/**
	 * examlist, answerlist, questionidlist, useranswerlist and favoridlist are parallel lists
	 * indexed by question position; examHandler appends to all of them together, so they stay the
	 * same length.
	 */
	List<String> examlist = new ArrayList<String>();
	List<String> answerlist = new ArrayList<String>();
	List<String> questionidlist = new ArrayList<String>();
	List<String> imagesrclist = new ArrayList<String>();
	List<String> imagetisrclist = new ArrayList<String>();
	List<String> tihaslist = new ArrayList<String>();
	List<String> daanhaslist = new ArrayList<String>();
	List<String> daanhasfourlist = new ArrayList<String>();
	List<String> questiondescribelist = new ArrayList<String>();
	List<String> useranswerlist = new ArrayList<String>();
	List<String> favoridlist = new ArrayList<String>();

	/**
	 * Parsed reply keyed by "ti", "answer", "questionid" and "favorid", or holding "error" when
	 * the batch is bad.
	 */
	Map<String, String[]> map = new HashMap<String, String[]>();
	/**
	 * Stays false until the first batch is in the lists; every click and swipe handler checks it
	 * before touching the lists.
	 */
	private boolean isgetjson = false;
	/**
	 * swap is false while the page with textexam/answertext is showing and true while the page
	 * with textexam1/answertext1 is showing; run keeps the ticker thread looping.
	 */
	boolean swap = false, run = true;
	ViewFlipper viewFlipper = null;
	/**
	 * Position of the question on screen, always within the bounds of examlist once loaded.
	 */
	int index = 0;
	/**
	 * An empty examResponse means the fetch failed; temp holds the "url" intent extra.
	 */
	String examResponse = "", temp;
	float startX;
	mydialog loadingDialog;
	int minutes = 0, seconds = 0;
	String[] httpexam = new String[10];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.examwd);
		MyApplication.getInstance().addActivity(this);
		temp = getIntent().getStringExtra("url");
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper1);
		// 自定义loadingdialog
		final View view = getLayoutInflater().inflate(R.layout.dialog1, null);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// Loading dialog is width by width in screen pixels and stays up until examHandler handles
		// the first reply.
		loadingDialog = new mydialog(this, width, width, view, R.style.dialog,
				null);
		loadingDialog.show();
		loadingDialog.setCanceledOnTouchOutside(false);
		find();
		ImageButton backButton = (ImageButton) findViewById(R.id.wdback);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clears run so the ticker thread exits on its next loop check.
				run = false;
				finish();
			}
		});

		showdaan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sets the answer on both pages, so it shows whichever page is visible.
				if (isgetjson) {
					daan.setText(answerlist.get(index));
					daan1.setText(answerlist.get(index));
				}

			}
		});
		collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Blocks repeat taps until the request thread finishes and re-enables the button.
				collect.setClickable(false);
				// Captured so the reply updates the question that was tapped, even if the user has
				// moved on by the time it arrives.
				final int tapped = index;
				if (isgetjson) {
					// A favorid of "0" means not collected; any other value is the server's
					// favourite id, needed to delete it.
					if (favoridlist.get(index).equals("0")) {
						// Icon switches before the reply; addcollect sets it back if the server
						// declines.
						collect.setImageResource(R.drawable.iscollect);
						new Thread(new Runnable() {

							@Override
							public void run() {
								collectre = "";
								ConnHttp conn = new ConnHttp(Urlpath.getSendcollecturlpath()
										+ "&userid=" + User.userid
										+ "&questionid="
										+ questionidlist.get(tapped));
								collectre = conn.sendcollect("");
								System.out.println("userid=" + User.userid
										+ "&questionid="
										+ questionidlist.get(index));
								System.out.println(collectre);
								Message handlemessage = addcollect
										.obtainMessage();
								handlemessage.arg1 = tapped;
								addcollect.sendMessage(handlemessage);
								collect.setClickable(true);
								System.out.println("+++++++++++++++++++++++++++++++++");
							}
						}).start();

					} else {
						// Same early icon switch; delcollect restores the collected icon on
						// failure.
						collect.setImageResource(R.drawable.collect);
						new Thread(new Runnable() {

							@Override
							public void run() {
								collectre = "";
								ConnHttp conn = new ConnHttp(Urlpath.getDelcollecturlpath()
										+ "&userid=" + User.userid
										+ "&favorid="
										+ favoridlist.get(tapped));
								collectre = conn.sendcollect("");
								Message handlemessage = delcollect
										.obtainMessage();
								handlemessage.arg1 = tapped;
								delcollect.sendMessage(handlemessage);
								collect.setClickable(true);
								System.out.println("++++++++------------------------++++++++++++");
							}
						}).start();
					}
				}

			}
		});
		upexam.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				updo();
			}
		});
		nextexam.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				nextdo();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// userid was copied from User.userid when the activity was built, so a login made after
		// that is not seen here.
		if (userid.equals("")) {
			Dialog dialog = new AlertDialog.Builder(this).setTitle("提醒")
					.setMessage("您还没有登录！")
					.setPositiveButton("立即登录", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Intent intent = new Intent();
							intent.setClass(examwd.this, main.class);
							startActivity(intent);
							finish();
						}
					}).show();
			android.view.WindowManager.LayoutParams params = dialog
					.getWindow().getAttributes();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			
		} else if (examlist.isEmpty()) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					System.out.println(User.userid);
					ConnHttp getexam = new ConnHttp(urlpath + "&userid="
							+ userid);
					examResponse = getexam.getexamconn();
					Message handlemessage = examHandler.obtainMessage();
					examHandler.sendMessage(handlemessage);
				}
			}).start();
		}
	}

	void find() {
		show2 = (ScrollView) findViewById(R.id.show2);
		min = (TextView) findViewById(R.id.wdmin);
		sec = (TextView) findViewById(R.id.wdsec);
		showdaan = (ImageButton) findViewById(R.id.showddaan);
		upexam = (ImageView) findViewById(R.id.wdupexam);
		nextexam = (ImageView) findViewById(R.id.wdnextexam);
		answertext = (EditText) findViewById(R.id.editTextwd);
		answertext1 = (EditText) findViewById(R.id.editTextwd1);
		daan = (TextView) findViewById(R.id.wddaan);
		textexam = (TextView) findViewById(R.id.wdtext);
		collect = (ImageButton) findViewById(R.id.wdcollect);
		wdedit = (EditText) findViewById(R.id.editTextwd);
		wdedit1 = (EditText) findViewById(R.id.editTextwd1);
		daan1 = (TextView) findViewById(R.id.wddaan1);
		textexam1 = (TextView) findViewById(R.id.wdtext1);
	}

	/**
	 * These fields are set up when the activity is constructed, on the main thread, so the
	 * Handlers post to the main looper and may touch views.
	 */
	private String urlpath = Urlpath.getExamwdurlpath();
	final String userid = User.userid;
	/**
	 * Takes the fetch result: parses it unless temp is "1", shows an error dialog for a bad batch,
	 * otherwise appends the batch and shows the current question.
	 */
	Handler examHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (!examResponse.equals("")) {
				if (!temp.equals("1")) {
					map = Json.jsonwd(examResponse);
					System.out.println(examResponse);
				}
				// Server reported a bad batch; errordialog closes the screen.
				if (map.containsKey("error")) {
					errordialog();
				} else {
					exam = map.get("ti");
					answer = map.get("answer");
					questionid = map.get("questionid");
					favorid = map.get("favorid");
					// The loop indexes answer, questionid and favorid with exam's length, so the
					// reply must give equal-length arrays.
					useranswer = new String[exam.length];
					for (int j = 0; j < exam.length; j++) {
						System.out.println(exam[j]);
						examlist.add(exam[j]);
						answerlist.add(answer[j]);
						questionidlist.add(questionid[j]);
						useranswerlist.add("");
						favoridlist.add(favorid[j]);
					}
					// On a later batch index is still the last old question, so this redraws that
					// question before nextdo moves on.
					textexam.setText((index + 1) + "、" + examlist.get(index));
					if (!favoridlist.get(index).equals("0")) {
						collect.setImageResource(R.drawable.iscollect);
					}
					isgetjson = true;
					// more is set only by the "load more" path in nextdo; advancing here lands on
					// the first question of the new batch.
					if (more) {
						nextdo();
					}
					// 关闭dialog
					loadingDialog.cancel();

					// Ticker starts only for the first batch, so loading more batches never adds a
					// second timer.
					if (!more) {
						new Thread(new Runnable() {

							@Override
							public void run() {
								// one tick per second for the elapsed-time display
								while (run) {
									Message handlemessage = hourhandle.obtainMessage();
									hourhandle.sendMessage(handlemessage);
									try {
										Thread.sleep(1000);
									} catch (InterruptedException ex) {
										return;
									}
								}
							}
						}).start();
					}
				}
			} else {
				// Empty response: hide loading and offer a retry that repeats the same fetch and
				// posts back to this handler.
				loadingDialog.cancel();
				new AlertDialog.Builder(examwd.this)
						.setTitle("提醒")
						.setMessage("网络连接失败，是否重试？")
						.setNegativeButton("否", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								finish();
							}
						})
						.setPositiveButton("重试", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								loadingDialog.show();
								loadingDialog.setCanceledOnTouchOutside(false);
								new Thread(new Runnable() {

									@Override
									public void run() {
										System.out.println(User.userid);
										ConnHttp getexam = new ConnHttp(urlpath
												+ "&userid=" + userid);
										examResponse = getexam.getexamconn();
										Message handlemessage = examHandler
												.obtainMessage();
										examHandler.sendMessage(handlemessage);
									}
								}).start();
							}
						}).show();
				Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT)
						.show();
			}
			super.handleMessage(msg);
		}
	};
	Handler hourhandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Rolls seconds into minutes, e.g. 0:59 plus one tick gives seconds 60, which resets
			// to 0 with minutes 1.
			seconds++;
			if (seconds == 60) {
				seconds = 0;
				minutes++;
			}
			min.setText(Integer.toString(minutes));
			sec.setText(Integer.toString(seconds));
			super.handleMessage(msg);
		}
	};

	/**
	 * Prepares the textexam/answertext page for index. wdedit and answertext are found from the
	 * same view id, so the clear is at once replaced by the saved answer; the collect icon is
	 * reset, then set again if the question is a favourite.
	 */
	void examinitialise() {
		daan.setText("");
		// 重置输入框内容
		wdedit.setText("");
		daan.setBackgroundResource(0);
		collect.setImageResource(R.drawable.collect);
		answertext.setText(useranswerlist.get(index));
		if (!favoridlist.get(index).equals("0")) {
			collect.setImageResource(R.drawable.iscollect);
		}
	}

	/**
	 * Mirror of examinitialise for the second page (daan1, answertext1, textexam1).
	 */
	void examinitialise1() {
		daan1.setText("");
		// 重置输入框内容
		wdedit1.setText("");
		daan1.setBackgroundResource(0);
		collect.setImageResource(R.drawable.collect);
		answertext1.setText(useranswerlist.get(index));
		if (!favoridlist.get(index).equals("0")) {
			collect.setImageResource(R.drawable.iscollect);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A swipe is judged only by X at press and release: right goes back, left goes forward,
		// and even a one-pixel difference counts.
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
	 * Shows the next page with the animations used for going back; only updo calls it.
	 */
	void right() {
		viewFlipper.setOutAnimation(this, R.anim.gfhf);
		viewFlipper.setInAnimation(this, R.anim.gdf);
		viewFlipper.showNext();
	}

	/**
	 * Shows the previous page with the same animations nextdo sets inline.
	 */
	void left() {
		viewFlipper.setOutAnimation(this, R.anim.kjh);
		viewFlipper.setInAnimation(this, R.anim.lkj);
		viewFlipper.showPrevious();
	}

	/**
	 * Goes back one question; at index 0 it does nothing.
	 */
	void updo() {
		if (isgetjson) {
			if (index != 0) {
				index--;
				// With swap false the visible box is answertext, so its text is saved to the old
				// slot (index + 1) and the other page gets the new question; e.g. from index 2 the
				// text goes to slot 2 and page two shows question 2.
				if (!swap) {
					useranswerlist.set(index + 1, answertext.getText()
							.toString());
					examinitialise1();
					textexam1
							.setText((index + 1) + "、" + examlist.get(index));
					swap = true;
				} else {
					useranswerlist.set(index + 1, answertext1.getText()
							.toString());
					examinitialise();
					textexam.setText((index + 1) + "、" + examlist.get(index));
					swap = false;
				}
				right();
			}
		}
	}

	/**
	 * Goes forward one question the same way as updo; at the last question it offers to fetch
	 * another batch.
	 */
	void nextdo() {
		if (isgetjson) {
			if (index < examlist.size() - 1) {
				index = index + 1;
				if (!swap) {
					// Saves to index - 1, the question just left; e.g. moving 0 to 1 stores the
					// box into slot 0.
					useranswerlist.set(index - 1, answertext.getText()
							.toString());
					examinitialise1();
					textexam1
							.setText((index + 1) + "、" + examlist.get(index));
					swap = true;
				} else {
					useranswerlist.set(index - 1, answertext1.getText()
							.toString());
					examinitialise();
					textexam.setText((index + 1) + "、" + examlist.get(index));
					swap = false;
				}
				// Same animations and direction as left(), so forward moves always flip backwards
				// through the two pages.
				viewFlipper.setInAnimation(this, R.anim.lkj);
				viewFlipper.setOutAnimation(this, R.anim.kjh);
				viewFlipper.showPrevious();
			} else {
				new AlertDialog.Builder(examwd.this)
						.setMessage(R.string.message)
						.setPositiveButton(R.string.dialogY, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								loadingDialog.show();
								loadingDialog.setCanceledOnTouchOutside(false);
								new Thread(new Runnable() {

									@Override
									public void run() {
										System.out.println(User.userid);
										ConnHttp getexam = new ConnHttp(urlpath
												+ "&userid=" + userid);
										examResponse = getexam.getexamconn();
										// Set before posting so examHandler appends the batch and
										// advances instead of starting a new timer.
										more = true;
										Message handlemessage = examHandler
												.obtainMessage();
										examHandler.sendMessage(handlemessage);
									}
								}).start();
							}
						}).setNegativeButton(R.string.dialogN, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops the ticker and finishes; returning false skips the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			run = false;
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}

	/**
	 * Dialog cannot be dismissed except by its button, which closes the screen.
	 */
	void errordialog() {
		AlertDialog errordialog = new AlertDialog.Builder(examwd.this)
				.setTitle("提示")
				.setMessage("抱歉，试题出现错误，请反馈给我们，谢谢！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						finish();
					}
				}).show();
		errordialog.setCanceledOnTouchOutside(false);
		errordialog.setCancelable(false);
	}

	/**
	 * Handles the add-favourite reply: on info "1" stores the new favorid for the tapped question
	 * and raises User.answer by one; otherwise restores the plain icon. The server's "tip" is
	 * shown either way.
	 */
	Handler addcollect = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(collectre);
				System.out.println(jsonObject.toString());
				jsonObject.getString("info");
				System.out.println(jsonObject.getString("info")
						+ "00000000000000000000000000000000000000000");
				if (jsonObject.getString("info").equals("1")) {
					// Stores the id so the next tap on this question sends a delete with it.
					favoridlist.set(msg.arg1, jsonObject.getString("favorid"));
					// User.answer is a decimal string counter, parsed and rewritten as a string.
					User.answer = (Integer.parseInt(User.answer) + 1) + "";
					Toast.makeText(getApplicationContext(),
							jsonObject.getString("tip"), Toast.LENGTH_SHORT)
							.show();
				} else {
					collect.setImageResource(R.drawable.collect);
					Toast.makeText(getApplicationContext(),
							jsonObject.getString("tip"), Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Handles the remove-favourite reply: on success marks the tapped question "0" again and
	 * lowers User.answer; on failure restores the collected icon.
	 */
	Handler delcollect = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(collectre);
				System.out.println(jsonObject.toString());
				jsonObject.getString("info");
				if (jsonObject.getString("info").equals("1")) {
					favoridlist.set(msg.arg1, "0");
					User.answer = (Integer.parseInt(User.answer) - 1) + "";
					Toast.makeText(getApplicationContext(), "取消收藏",
							Toast.LENGTH_SHORT).show();
				} else {
					collect.setImageResource(R.drawable.iscollect);
					Toast.makeText(getApplicationContext(), "取消收藏失败",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};
	@Override
	public void onResume() {
		super.onResume();
		// Reports session resume and pause to Umeng analytics for this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// However the screen ends, the ticker thread stops after its next tick.
		run = false;
		super.onDestroy();
	}
}
