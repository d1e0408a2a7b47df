/*
 * Shows an item's detail page and lets the user add that item to a cart. On start it requests the
 * details, using the "name" extra from the hosting activity's intent plus the stored user id, and
 * the ShiPin callback fills the text views and web view and keeps a_id and a_catid. The buy button
 * then calls addToCart, which either asks a logged-out user to log in or sends an add-to-cart
 * request with those ids and opens the cart screen. The ids are shared between the response and
 * the button, so a press before the response arrives puts the text null in their place.
 */
package com.example.hongxinxc.fragment.ShiPinXiangQing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.hongxinxc.GouWuChe.CartFragment;
import com.example.hongxinxc.GouWuChe.InCart;
import com.example.hongxinxc.https.HTTPNetWork;
import com.example.hongxinxc.https.RequestInterface;
import com.example.hongxinxc.main;
import com.example.hongxinxc.mydialog;
import com.example.hongxinxc.utils.SharedPreferencesUtil;
import com.example.hongxinxcyhkst.R;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragmenttwo extends Fragment {
	private TextView tv_xiangqingtitle, tv_xiangqingmoney, tv_xiangqingyuanmonet,tv_xiangqingrenshu,tv_xiangqingkeshi,tv_xiangqingqixian,tv_xiangqingtese;
	private Button bt_goumai;
	private WebView wb_xiangqing;
	
	private mydialog dialog;
	private mydialog confirmDialog;
	private InCart mInCart;
	/**
	 * Filled by ShiPin from the detail response; a_id and a_catid feed the add-to-cart URL, and
	 * name is the request passed in onStart.
	 */
	String name,sell_price,a_id,a_catid,ass;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shipinxiangqing2, container,false);
		init(view);
		bt_goumai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addToCart();
			}
		});
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart runs each time the fragment becomes visible, so the details are fetched again on
		// every return. The extra must already be a URL with a query string, since only "&userid="
		// is appended to it; a missing extra falls back to a placeholder string that is still
		// sent.
		Intent intent = getActivity().getIntent();
		String  name2 = intent.getStringExtra("name");
		name = name2==null?"没有值":name2;
		String userid = SharedPreferencesUtil.read(getActivity(), "userid");
		HTTPNetWork.get(getActivity(), name+"&userid="+userid, new ShiPin());
	}



	private void init( View view) {
		tv_xiangqingtitle = (TextView) view.findViewById(R.id.tv_xiangqingtitle);
		tv_xiangqingmoney = (TextView) view.findViewById(R.id.tv_xiangqingmoney);
		tv_xiangqingyuanmonet = (TextView) view.findViewById(R.id.tv_xiangqingyuanmonet);
		tv_xiangqingrenshu = (TextView) view.findViewById(R.id.tv_xiangqingrenshu);
		tv_xiangqingkeshi = (TextView) view.findViewById(R.id.tv_xiangqingkeshi);
		tv_xiangqingqixian = (TextView) view.findViewById(R.id.tv_xiangqingqixian);
		tv_xiangqingtese = (TextView) view.findViewById(R.id.tv_xiangqingtese);
		wb_xiangqing = (WebView) view.findViewById(R.id.wb_xiangqing);
		wb_xiangqing.setHorizontalScrollBarEnabled(false);//水平不显示
		wb_xiangqing.setVerticalScrollBarEnabled(false); //垂直不显示
		bt_goumai = (Button) view.findViewById(R.id.bt_goumai);
	}
	


	/**
	 * 加入购物车并打开购物车；未登录时提示登录
	 */
	private void addToCart() {
		String userid = SharedPreferencesUtil.read(getActivity(), "userid");
		// An empty stored user id counts as logged out.
		if(userid.equals("")){
			Dialog dialog = new AlertDialog.Builder(getActivity())
			.setTitle("提醒")
			.setMessage("您还没有登录！")
			.setPositiveButton("立即登录", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent in = new Intent();
					in.setClass(getActivity(), main.class);
					startActivity(in);
					// Finishing the current activity after starting main drops the detail page
					// from the back stack.
					getActivity().finish();
				}
			}).show();
			Window window = dialog.getWindow();
			window.getAttributes();
			// The dialog cannot be dismissed by back or an outside tap, so its only button, the
			// login action, is the single way out.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}else{
			String url = "http://www.shop.example/index.php?m=order&c=cartapi&a=add&a_id="+a_id+"&a_catid="+a_catid+"&userid="+userid;
			
			// The request is asynchronous and the cart screen opens at once without waiting for
			// its reply.
			HTTPNetWork.get(getActivity(), url, new GouWuCheaa());
			Intent intent = new Intent(getActivity(), CartFragment.class);
			startActivity(intent);
		}
		
	}
	/**
	 * mkdir creates only the last directory level. Any failure while creating or writing the file
	 * is printed and swallowed, so callers get no signal.
	 */
	public void storeImageToSDCARD(Bitmap colorImage, String imageName, String path) {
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
	
	class GouWuCheaa implements RequestInterface {

		@Override
		public void requestSuccess(String json) {
			try {
				JSONObject jo = new JSONObject(json);
				// A reply without "tip" throws JSONException, which is only logged.
				String tip = jo.getString("tip");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void requestError(VolleyError e) {
				
		}
		
	}

	
	class ShiPin implements RequestInterface {
		public void requestSuccess(String json) {

			try {
				JSONObject jsonObject = new JSONObject(json);
				// Each element of "spsq" overwrites the same views and fields, so with two
				// elements the second one's title and ids remain. An empty array leaves all of
				// them unchanged.
				JSONArray jsonArray1 = jsonObject.getJSONArray("spsq");
				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject jsonObject2 = (JSONObject) jsonArray1.get(i);
					wb_xiangqing.getSettings().setDefaultTextEncodingName("UTF-8");
					String content = jsonObject2.has("content")?jsonObject2.getString("content"):"";
					// The charset is given in the MIME type, and the null encoding means the
					// content is not base64.
					wb_xiangqing.loadData(content, "text/html; charset=UTF-8", null);
					String sell_prices = jsonObject2.has("sell_price")?jsonObject2.getString("sell_price"):"";
					tv_xiangqingmoney.setText(sell_prices);
					sell_price = jsonObject2.has("sell_price")?jsonObject2.getString("sell_price"):"";
					a_id = jsonObject2.has("a_id")?jsonObject2.getString("a_id"):"";
					a_catid = jsonObject2.has("a_catid")?jsonObject2.getString("a_catid"):"";
					String title = jsonObject2.has("title")?jsonObject2.getString("title"):"";
					tv_xiangqingtitle.setText(title);
					String price = jsonObject2.has("price")?jsonObject2.getString("price"):"";
					tv_xiangqingyuanmonet.setText(price);
					String zixunrenshu = jsonObject2.has("views")?jsonObject2.getString("views"):"";
					tv_xiangqingrenshu.setText(zixunrenshu);
					String keshi = jsonObject2.has("keshi")?jsonObject2.getString("keshi"):"";
					tv_xiangqingkeshi.setText(keshi);
					String youxiaoqi = jsonObject2.has("youxiaoqi")?jsonObject2.getString("youxiaoqi"):"";
					tv_xiangqingqixian.setText(youxiaoqi);
					String tese = jsonObject2.has("tese")?jsonObject2.getString("tese"):"";
					tv_xiangqingtese.setText("特色课程:   "+tese);
				}
				String text = jsonObject.has("info")?jsonObject.getString("info"):"";
				String tip = jsonObject.has("tip")?jsonObject.getString("tip"):"";
				// An "info" of "1" hides the buy button; INVISIBLE keeps its space in the layout,
				// and no code here shows it again.
				if(text.equals("1")){
					bt_goumai.setVisibility(View.INVISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		/**
		 * Failed requests are ignored, so the views keep whatever they showed before.
		 */
		public void requestError(VolleyError error) {

		}

	}
	
	
	
}
