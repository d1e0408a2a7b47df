/*
 * Loads one course's chapters and shows them through ShiPinAdapter. The request URL is the hosting
 * activity's "name" extra plus action=zhangjie and the saved userid. ZhangJie turns the zhangjie
 * array into Test objects: each holds its sections, and each section holds its videos. The list is
 * shared with the adapter, so parsing fills it in place and notifyDataSetChanged redraws it.
 * EventBus registration in onCreateView is paired with unregistration in onDestroyView, so
 * onEventMainThread fires only while the view exists.
 */
package com.example.hongxinxc.fragment.ShiPinXiangQing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.example.hongxinxc.adapter.ShiPinAdapter;
import com.example.hongxinxc.bean.Test;
import com.example.hongxinxc.https.HTTPNetWork;
import com.example.hongxinxc.https.RequestInterface;
import com.example.hongxinxc.utils.SharedPreferencesUtil;
import com.example.hongxinxcyhkst.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程章节：章、节、视频三级列表；打开或收起一节时 ShiPinAdapter 发出 1，这里重画列表
 */
public class Fragmentone extends Fragment {
	private ListView list_shipin;
	private List<Test> list = new ArrayList<Test>();
	private ShiPinAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_shipin, container, false);
		list_shipin = (ListView) view.findViewById(R.id.list_shipin);
		// The adapter keeps a reference to list, so the parser below must change this list rather
		// than replace it.
		adapter = new ShiPinAdapter(getActivity(), list);
		list_shipin.setAdapter(adapter);
		EventBus.getDefault().register(this);
		String name = getActivity().getIntent().getStringExtra("name");
		String userid = SharedPreferencesUtil.read(getActivity(), "userid");
		// The suffix starts with &, so the name extra must already carry a query string.
		HTTPNetWork.get(getActivity(), name + "&action=zhangjie&userid=" + userid, new ZhangJie());
		return view;
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	/**
	 * Any Integer posted on the default bus triggers a redraw; the value itself is ignored.
	 */
	public void onEventMainThread(Integer i) {
		adapter.notifyDataSetChanged();
	}

	class ZhangJie implements RequestInterface {

		@Override
		public void requestSuccess(String json) {
			try {
				JSONArray zhangjie = new JSONObject(json).getJSONArray("zhangjie");
				// The list is cleared before filling, so a repeated response replaces the chapters
				// rather than duplicating them.
				list.clear();
				for (int i = 0; i < zhangjie.length(); i++) {
					JSONObject z = zhangjie.getJSONObject(i);
					Test test = new Test();
					test.setId(z.getString("id"));
					test.setZhang(z.getString("zhang"));
					List<Test.Aaa> second = new ArrayList<Test.Aaa>();
					JSONArray jie = z.getJSONArray("jie");
					for (int j = 0; j < jie.length(); j++) {
						// Aaa and Last are inner classes of Test, so each one is created through
						// the chapter object it belongs to.
						Test.Aaa aaa = test.new Aaa();
						aaa.setTitle(jie.getJSONObject(j).getString("title"));
						List<Test.Last> listtitle = new ArrayList<Test.Last>();
						JSONArray shipin = jie.getJSONObject(j).getJSONArray("shipin");
						for (int k = 0; k < shipin.length(); k++) {
							Test.Last last = test.new Last();
							last.setName(shipin.getJSONObject(k).getString("name"));
							last.setUrl(shipin.getJSONObject(k).getString("url"));
							listtitle.add(last);
						}
						aaa.setListtitle(listtitle);
						second.add(aaa);
					}
					test.setSecond(second);
					list.add(test);
				}
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * On failure the list keeps what it held, which is empty on the first load.
		 */
		@Override
		public void requestError(VolleyError error) {

		}
	}
}
