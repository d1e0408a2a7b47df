/*
 * Shows the signed-in user's cart, lets a row be removed, and turns the whole cart into an order.
 * onStart reads the stored userid, then either blocks with a login prompt or fetches the cart.
 * GouWuChe rebuilds the shared list that CartAdapter draws from, and fills the total and the empty
 * hint. A row's delete button sends that row's id, and ShanChu fetches the cart again afterwards
 * so the list and total follow the server. The pay button posts the userid, and ZhiFu opens the
 * order list only when the reply carries a non-empty trade_sn.
 */
package com.example.hongxinxc.GouWuChe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.hongxinxc.activity.WoDeDingDanActivity;
import com.example.hongxinxc.bean.ShiPinMoKuai;
import com.example.hongxinxc.http.URL;
import com.example.hongxinxc.https.HTTPConstants;
import com.example.hongxinxc.https.HTTPNetWork;
import com.example.hongxinxc.https.RequestInterface;
import com.example.hongxinxc.https.RequestParams;
import com.example.hongxinxc.main;
import com.example.hongxinxc.utils.SharedPreferencesUtil;
import com.example.hongxinxcyhkst.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车（一个 Activity）：用户加入的课程和合计；删除一门课；结算生成订单并打开我的订单
 */
public class CartFragment extends Activity {
	private ListView listView_cart;
	private TextView tv_total, tv_null;
	private Button btn_pay;
	/**
	 * Rows of the last cart reply. The adapter reads this list directly, so each change here is
	 * followed by notifyDataSetChanged.
	 */
	private List<ShiPinMoKuai> list = new ArrayList<ShiPinMoKuai>();
	private CartAdapter adapter = new CartAdapter();
	/**
	 * Filled in onStart, which runs before the user can tap the pay button or any delete button.
	 */
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_cart);
		listView_cart = (ListView) findViewById(R.id.listView_cart);
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_null = (TextView) findViewById(R.id.tv_null);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		listView_cart.setAdapter(adapter);
		btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check uses the rows of the last reply, so an empty cart never reaches the
				// server.
				if (list.isEmpty()) {
					Toast.makeText(CartFragment.this, "购物车是空的", Toast.LENGTH_SHORT).show();
					return;
				}
				RequestParams requestParams = new RequestParams();
				requestParams.put("userid", userid);
				HTTPNetWork.post(CartFragment.this, HTTPConstants.WODEDINGDANAAA, requestParams, new ZhiFu());
			}
		});
	}

	/**
	 * Runs every time the screen becomes visible, so coming back from another screen fetches the
	 * cart and total again.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		userid = SharedPreferencesUtil.read(this, "userid");
		// An empty userid is taken as not logged in. The dialog cannot be dismissed by back or by
		// an outside touch, so its only way out opens main and closes this screen.
		if (userid.equals("")) {
			AlertDialog ab = new AlertDialog.Builder(this).setTitle("提醒")
					.setMessage("您还没有登录！").setPositiveButton("立即登录", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							startActivity(new Intent(CartFragment.this, main.class));
							finish();
						}
					}).show();
			ab.setCanceledOnTouchOutside(false);
			ab.setCancelable(false);
		} else {
			HTTPNetWork.get(this, URL.CKGWC + userid, new GouWuChe());
		}
	}

	class GouWuChe implements RequestInterface {

		@Override
		public void requestSuccess(String json) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONArray infos = jsonObject.getJSONArray("infos");
				// Cleared before filling, so a refetch after a delete replaces the rows rather
				// than adding to them.
				list.clear();
				for (int i = 0; i < infos.length(); i++) {
					JSONObject item = infos.getJSONObject(i);
					ShiPinMoKuai shipin = new ShiPinMoKuai();
					// ShiPinMoKuai fields are borrowed here: classaa carries the cart row id that
					// delete sends, and teacher carries the sell price shown after a ￥ sign.
					shipin.setClassaa(item.getString("id"));
					shipin.setTitle(item.getString("title"));
					shipin.setTeacher(item.getString("sell_price"));
					list.add(shipin);
				}
				adapter.notifyDataSetChanged();
				tv_total.setText("合计：￥" + jsonObject.getString("total"));
				// The empty hint shows only when the reply had no rows, for example after the last
				// course is deleted.
				tv_null.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void requestError(VolleyError error) {
			Toast.makeText(CartFragment.this, "网络连接失败！", Toast.LENGTH_SHORT).show();
		}
	}

	class ShanChu implements RequestInterface {

		@Override
		public void requestSuccess(String json) {
			try {
				Toast.makeText(CartFragment.this, new JSONObject(json).getString("tip"), Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The refetch runs even when the tip cannot be read, so the list and total are
			// reloaded after every successful delete call.
			HTTPNetWork.get(CartFragment.this, URL.CKGWC + userid, new GouWuChe());
		}

		@Override
		public void requestError(VolleyError error) {
			Toast.makeText(CartFragment.this, "网络连接失败！", Toast.LENGTH_SHORT).show();
		}
	}

	class ZhiFu implements RequestInterface {

		@Override
		public void requestSuccess(String json) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				Toast.makeText(CartFragment.this, jsonObject.getString("tip"), Toast.LENGTH_SHORT).show();
				// A non-empty trade_sn means an order was made: the order list opens with ass "1"
				// and the cart closes. Otherwise only the tip is shown and the cart stays open.
				if (!jsonObject.getString("trade_sn").equals("")) {
					Intent intent = new Intent(CartFragment.this, WoDeDingDanActivity.class);
					intent.putExtra("ass", "1");
					startActivity(intent);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void requestError(VolleyError error) {
			Toast.makeText(CartFragment.this, "网络连接失败！", Toast.LENGTH_SHORT).show();
		}
	}

	class CartAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled row keeps its old views, so the texts and the listener below are set
				// again on every bind.
				convertView = LayoutInflater.from(CartFragment.this).inflate(R.layout.item_fragment_cart_list, null);
			}
			((TextView) convertView.findViewById(R.id.tv_goods_name)).setText(list.get(position).getTitle());
			((TextView) convertView.findViewById(R.id.tv_goods_price)).setText("￥" + list.get(position).getTeacher());
			// Captured on each bind, so a recycled row's delete button sends the id of the row it
			// currently shows.
			final String id = list.get(position).getClassaa();
			convertView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The delete request is a GET with the row id and the userid in the query.
					HTTPNetWork.get(CartFragment.this, URL.SHUCHU + id + "&userid=" + userid, new ShanChu());
				}
			});
			return convertView;
		}
	}
}
