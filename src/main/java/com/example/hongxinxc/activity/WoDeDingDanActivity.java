/*
 * Shows the user's orders in a pull-to-refresh list and opens an order's detail screen on tap.
 * onStart either demands a login or posts the user id through HTTPNetWork. GetAddNetWork parses
 * the JSON reply into ShiPinMoKuai rows, sets a new DingDanAdapter and closes the progress dialog.
 * The list field is shared by that callback and the item click handler.
 */
package com.example.hongxinxc.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.example.hongxinxc.GouWuChe.CartFragment;
import com.example.hongxinxc.User.User;
import com.example.hongxinxc.adapter.DingDanAdapter;
import com.example.hongxinxc.bean.ShiPinMoKuai;
import com.example.hongxinxc.https.HTTPNetWork;
import com.example.hongxinxc.https.RequestInterface;
import com.example.hongxinxc.https.RequestParams;
import com.example.hongxinxc.main;
import com.example.hongxinxc.mydialog;
import com.example.hongxinxc.utils.SharedPreferencesUtil;
import com.example.hongxinxcyhkst.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WoDeDingDanActivity extends Activity implements View.OnClickListener {
	private PullToRefreshListView dingdan;
	private List<ShiPinMoKuai> list;
	private mydialog dialog;
	private mydialog alternateDialog;
	/**
	 * Holds the "ass" extra; the value "1" makes the back key open CartFragment instead of
	 * finishing.
	 */
	String fromCart;
	int page = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dingdan);
		init();
		Intent intent = this.getIntent();
		fromCart = intent.getStringExtra("ass");
		View view = this.getLayoutInflater().inflate(R.layout.dialog2, null);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels;
		// The screen width is passed for both size arguments. The dialog shows at once and ignores
		// outside taps, so only GetAddNetWork's cancel on success, parse failure or request error
		// closes it.
		dialog = new mydialog(this, width, width, view, R.style.dialog, null);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dingdan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position counts the header row the pull-to-refresh list adds, so tapped row 1
				// reads list entry 0; trade_sn comes from getTitle and the status from getTeacher,
				// as requestSuccess stored them.
				Intent intent = new Intent(WoDeDingDanActivity.this,
						DingDanXiangQingActivity.class);
				intent.putExtra("userid", User.userid);
				intent.putExtra("trade_sn", list.get(position - 1).getTitle()
						.toString());
				intent.putExtra("yizhifu", list.get(position - 1).getTeacher()
						.toString());
				startActivity(intent);

			}
		});

		// BOTH enables pull-down and pull-up; each gesture re-sends the order request and starts
		// FinishRefresh.
		dingdan.setMode(PullToRefreshBase.Mode.BOTH);
		dingdan
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						page = 1;

						// The reply makes a new list; the old rows stay until it is in.
						getHTTP();
						// 下载下来更新

						new FinishRefresh().execute();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						page++;
						getHTTP();
						// 下载下来更新

						new FinishRefresh().execute();
					}

				});
	}

	/**
	 * Only the back key is acted on; a null fromCart would throw here. Returning false reports the
	 * key as not handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fromCart.equals("1")) {
				final Intent in = new Intent(WoDeDingDanActivity.this,
						CartFragment.class);
				startActivity(in);

			} else {
				finish();
			}
		}

		return false;

	}

	/**
	 * Runs on every start, so coming back reloads orders. An empty stored userid shows an alert
	 * that neither outside taps nor back can close; its one button opens main and finishes this
	 * screen.
	 */
	protected void onStart() {
		super.onStart();
		String userid = SharedPreferencesUtil.read(WoDeDingDanActivity.this,
				"userid");
		if (userid.equals("")) {
			Dialog ab = new AlertDialog.Builder(this).setTitle("提醒")
					.setMessage("您还没有登录！").setPositiveButton("立即登录",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									final Intent in = new Intent();
									in.setClass(WoDeDingDanActivity.this,
											main.class);

									startActivity(in);
									finish();

								}
							}).show();
			Window window = ab.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			ab.setCanceledOnTouchOutside(false); // 点击外部不可以取消
			ab.setCancelable(false); // 按后退键不可取消
		} else {
			getHTTP();
		}
	}

	/**
	 * Sends the static User.userid as the only parameter; each call gets its own GetAddNetWork
	 * callback.
	 */
	private void getHTTP() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("userid", User.userid);

		/**
		 * post请求方式
		 */
		HTTPNetWork.post(this,
				"http://www.training-site.example/index.php?m=pay&c=orderapi&a=init",
				requestParams, new GetAddNetWork());
	}

	public void init() {
		dingdan = (PullToRefreshListView) findViewById(R.id.dingdan);

	}

	class GetAddNetWork implements RequestInterface {

		@Override
		public void requestSuccess(String json) {
			list = new ArrayList<ShiPinMoKuai>();
			try {
				// Each infos element becomes one row: trade_sn as title, addtime as classaa,
				// status as teacher, with an absent key stored as an empty string. A missing infos
				// array or bad JSON throws JSONException, caught below.
				JSONObject jsonObject = new JSONObject(json);
				JSONArray infos = jsonObject.getJSONArray("infos");
				for (int i = 0; i < infos.length(); i++) {
					ShiPinMoKuai shipin = new ShiPinMoKuai();
					JSONObject order = (JSONObject) infos.get(i);
					shipin.setTitle(order.has("trade_sn") ? order
							.getString("trade_sn") : "");
					shipin.setClassaa(order
							.has("addtime") ? order.getString("addtime") : "");
					shipin.setTeacher(order.has("status") ? order.getString("status") : "");
					list.add(shipin);
				}
				DingDanAdapter adapter = new DingDanAdapter(
						WoDeDingDanActivity.this, list);
				dingdan.setAdapter(adapter);
				dialog.cancel();
			} catch (JSONException e) {
				e.printStackTrace();
				dialog.cancel();
			}
		}

		@Override
		public void requestError(VolleyError error) {
			dialog.cancel();

		}
	}

	/**
	 * doInBackground does nothing, so onPostExecute ends the refresh indicator on the UI thread
	 * right after the gesture, apart from when the HTTP reply arrives.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			dingdan.onRefreshComplete();
		}

	}

	/**
	 * Closes the screen for the view with id fanhui; other ids are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhui:
			finish();
			break;
		}

	}
}
