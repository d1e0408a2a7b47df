/*
 * Shows one order and lets an unpaid order be paid. The order number and first status come from
 * the starting intent. onCreate then posts userid and trade_sn to fetch the details, which
 * XiangQing lays out. The pay button posts the same two values to the payment endpoint, and ZhiFu
 * reloads the details afterwards so the status and the button follow the server.
 */
package com.example.hongxinxc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.hongxinxc.adapter.DingDanXiangQingAdapter;
import com.example.hongxinxc.bean.ShiPinMoKuai;
import com.example.hongxinxc.https.HTTPConstants;
import com.example.hongxinxc.https.HTTPNetWork;
import com.example.hongxinxc.https.RequestInterface;
import com.example.hongxinxc.https.RequestParams;
import com.example.hongxinxcyhkst.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情：订单号、课程、件数、合计和支付状态；未支付的订单可以去支付
 */
public class DingDanXiangQingActivity extends Activity {
	private TextView tv_dingdanhao, tv_jiage, tv_shangpinzongshu, tv_zhifu;
	private ListView lv_dingdanxiangqing;
	private Button bt_zhifu;
	private String userid, trade_sn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dingdanxiangqing);
		tv_dingdanhao = (TextView) findViewById(R.id.tv_dingdanhao);
		tv_jiage = (TextView) findViewById(R.id.tv_jiage);
		tv_shangpinzongshu = (TextView) findViewById(R.id.tv_shangpinzongshu);
		tv_zhifu = (TextView) findViewById(R.id.tv_zhifu);
		lv_dingdanxiangqing = (ListView) findViewById(R.id.lv_dingdanxiangqing);
		bt_zhifu = (Button) findViewById(R.id.bt_zhifu);
		// Both extras are sent with every request through params().
		userid = getIntent().getStringExtra("userid");
		trade_sn = getIntent().getStringExtra("trade_sn");
		tv_dingdanhao.setText("订单号：" + trade_sn);
		// The status from the intent is shown at once, then replaced when the detail reply
		// arrives.
		showStatus(getIntent().getStringExtra("yizhifu"));
		bt_zhifu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HTTPNetWork.post(DingDanXiangQingActivity.this, HTTPConstants.WODEDINGDANAAA, params(), new ZhiFu());
			}
		});
		HTTPNetWork.post(this, HTTPConstants.DINGDANXIANGQING, params(), new XiangQing());
	}

	/**
	 * Builds a new parameter set for each request from the current userid and trade_sn.
	 */
	private RequestParams params() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("userid", userid);
		requestParams.put("trade_sn", trade_sn);
		return requestParams;
	}

	private void showStatus(String status) {
		// Only the exact string "unpay" counts as unpaid. Any other value, null included, shows
		// paid and hides the pay button.
		tv_zhifu.setText("unpay".equals(status) ? "未支付" : "已支付");
		bt_zhifu.setVisibility("unpay".equals(status) ? View.VISIBLE : View.GONE);
	}

	class XiangQing implements RequestInterface {

		@Override
		public void requestSuccess(String json) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONArray infos = jsonObject.getJSONArray("infos");
				List<ShiPinMoKuai> list = new ArrayList<ShiPinMoKuai>();
				for (int i = 0; i < infos.length(); i++) {
					JSONObject item = infos.getJSONObject(i);
					ShiPinMoKuai shipin = new ShiPinMoKuai();
					shipin.setTitle(item.getString("title"));
					// For DingDanXiangQingAdapter, thumb carries the item count "num" and teacher
					// carries the price.
					shipin.setThumb(item.getString("num"));
					shipin.setTeacher(item.getString("price"));
					list.add(shipin);
				}
				// A new adapter is set for every reply, so a reload replaces the rows.
				lv_dingdanxiangqing.setAdapter(new DingDanXiangQingAdapter(DingDanXiangQingActivity.this, list));
				tv_shangpinzongshu.setText("共" + jsonObject.getString("number") + "件");
				tv_jiage.setText("合计：￥" + jsonObject.getString("money"));
				showStatus(jsonObject.getString("status"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void requestError(VolleyError error) {
			Toast.makeText(DingDanXiangQingActivity.this, "网络连接失败！", Toast.LENGTH_SHORT).show();
		}
	}

	class ZhiFu implements RequestInterface {

		@Override
		public void requestSuccess(String json) {
			try {
				Toast.makeText(DingDanXiangQingActivity.this, new JSONObject(json).getString("tip"), Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The details are reloaded even if the tip cannot be read.
			HTTPNetWork.post(DingDanXiangQingActivity.this, HTTPConstants.DINGDANXIANGQING, params(), new XiangQing());
		}

		@Override
		public void requestError(VolleyError error) {
			Toast.makeText(DingDanXiangQingActivity.this, "网络连接失败！", Toast.LENGTH_SHORT).show();
		}
	}
}
