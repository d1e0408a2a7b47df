/*
 * Nickname editor. The confirm button sends the text in the EditText to the server with
 * HTTPNetWork.get and then closes this screen. GuangGaoRequest reads the JSON reply, shows its tip
 * in a toast and, when info is "1", copies the text into User.nickname.
 */
package com.example.hongxinxc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.hongxinxc.User.User;
import com.example.hongxinxc.https.HTTPNetWork;
import com.example.hongxinxc.https.RequestInterface;
import com.example.hongxinxc.net.Urlpath;
import com.example.hongxinxcyhkst.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class NiChengActivity extends Activity implements View.OnClickListener {

	private ImageView fanhui;
	private EditText nicheng;
	private Button bt_queding;
	Toast toast;
	String nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nicheng);
		init();

	}

	/**
	 * Finds the back arrow, the text field and the confirm button, and makes this activity the
	 * click listener for the two clickable views.
	 */
	public void init() {
		fanhui = (ImageView) findViewById(R.id.fanhui);
		nicheng = (EditText) findViewById(R.id.et_nicheng);
		bt_queding = (Button) findViewById(R.id.bt_queding);
		fanhui.setOnClickListener(this);
		bt_queding.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhui:
			finish();
			break;
		// The request is sent before finish(). Its reply arrives later in GuangGaoRequest, which
		// still reads the text field when it stores the new nickname.
		case R.id.bt_queding:
			getHttp();
			finish();
			break;
		default:
			break;
		}
	}
	
	public void getHttp() {
		try {
			// Appends the user id and the URL-encoded nickname to the path from Urlpath, so "a b"
			// is sent as "&nickname=a+b". UTF-8 is always supported, so the catch is not reached
			// in practice.
			HTTPNetWork.get(this, Urlpath.getSendrenickname()+User.userid+"&nickname="+URLEncoder.encode(nicheng.getText().toString(),"UTF-8"), new GuangGaoRequest());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.i("1111111111111111111111", nicheng.getText().toString());
	}

	class GuangGaoRequest implements RequestInterface {

		@Override
		public void requestSuccess(String json) {
			// An empty reply body is reported as a network failure rather than parsed.
			if (!json.equals("")) {
				try {
					JSONObject j = new JSONObject(json);
					String tip = j.getString("tip");
					// The server's tip is shown whether or not the change succeeded.
					toast = Toast.makeText(NiChengActivity.this, tip, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 100);
					toast.show();
					// Only an info value of "1" updates User.nickname, and the value stored is the
					// field's text at the moment the reply arrives.
					if (j.getString("info").equals("1")) {
						nickname = nicheng.getText().toString();
						User.nickname=nickname;
					}

				} catch (JSONException e) {
					e.printStackTrace();

					toast = Toast.makeText(NiChengActivity.this, "服务器异常！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 100);
					toast.show();
				}
			} else {
				toast = Toast.makeText(NiChengActivity.this, "网络连接失败！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 100);
				toast.show();
			}
		}

		/**
		 * Volley errors show nothing and leave User.nickname unchanged.
		 */
		@Override
		public void requestError(VolleyError error) {
		}
	}
}
