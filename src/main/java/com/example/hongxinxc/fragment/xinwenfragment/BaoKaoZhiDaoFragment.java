/*
 * Shows a paged news list that reloads page 1 on pull-down and appends the next page on pull-up.
 * The page field is shared: the pull handlers set it before calling initData, and the reply
 * handler reads it to decide whether to clear or append to list_zhaopin. The reply handler then
 * rebuilds the adapter over the whole list. firstLoad turns false only after a reply parses, which
 * stops later starts from reloading and lets a recreated view reuse the loaded rows.
 */
package com.example.hongxinxc.fragment.xinwenfragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.example.hongxinxc.activity.ZhaoPinActivity;
import com.example.hongxinxc.adapter.ZhaoPinAdapter;
import com.example.hongxinxc.bean.CaiJingBean;
import com.example.hongxinxc.https.HTTPNetWork;
import com.example.hongxinxc.https.RequestInterface;
import com.example.hongxinxcyhkst.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *新闻列表，支持下拉刷新和上拉加载下一页
 */
public class BaoKaoZhiDaoFragment extends Fragment{
	private List<CaiJingBean> list_zhaopin = new ArrayList<CaiJingBean>();
	private PullToRefreshListView lv_mianshi;
	/**
	 * Page number put into the request URL; 1 means replace the rows, and a higher value means
	 * append.
	 */
	int page = 1;
	private boolean firstLoad = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mianshi,container,false);
		initView(view);
		// A view made again (the tab comes back) shows the rows already loaded.
		if (!firstLoad) {
			lv_mianshi.setAdapter(new ZhaoPinAdapter(getActivity(), list_zhaopin));
		}
		initOnClickListener();
		lv_mianshi.setMode(PullToRefreshBase.Mode.BOTH);
		lv_mianshi.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page=1;
				initData();
				// FinishRefresh does nothing in the background and then ends the refresh
				// indicator, so the indicator closes soon after the pull rather than when the
				// reply arrives; the reply handler ends it again.
				new FinishRefresh().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Each pull-up asks for the next page, e.g. 1 becomes 2, then 2 becomes 3.
				page++;
				initData();
				new FinishRefresh().execute();
			}
		});
		return view;
	}
	private void initData() {
		HTTPNetWork.get(getActivity(),"http://www.news-portal.example/index.php?m=content&c=yhksapi&a=xwlists&catid=818&num=5&page="+page, new GuangGaoRequest());
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		// Only the first start loads page 1; later starts keep the rows already loaded.
		if (firstLoad) {
			initData();
		}
	}
	
	
	
	private void initView(View v) {
			lv_mianshi = (PullToRefreshListView) v.findViewById(R.id.lv_mianshi);
	}
	
	private void initOnClickListener() {
		lv_mianshi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ZhaoPinActivity.class);
				// position - 1 skips the header row that the pull-to-refresh list places before
				// the data, so position 1 is list_zhaopin item 0.
				intent.putExtra("url", list_zhaopin.get(position-1).getUrl());
				startActivity(intent);
			}
			
		});
		
	}
	
	class GuangGaoRequest implements RequestInterface {
		@Override
		public void requestSuccess(String json) {
			try {
				JSONObject ob = new JSONObject(json);
				JSONArray news = ob.getJSONArray("news");
				// A page-1 reply (first load or pull-down) replaces the rows; the old ones stay
				// on screen until it is in.
				if(page==1){
					list_zhaopin.clear();
				}
				for(int i=0;i<news.length();i++){
					JSONObject tupian = (JSONObject) news.get(i);
					CaiJingBean caijing = new CaiJingBean();
					caijing.setTitle(tupian.has("title")?tupian.getString("title"):"");
					caijing.setUrl(tupian.has("url")?tupian.getString("url"):"");
					caijing.setThumb(tupian.has("thumb")?tupian.getString("thumb"):"");
					caijing.setInputtime(tupian.has("inputtime")?tupian.getString("inputtime"):"");
					caijing.setViews(tupian.has("views")?tupian.getString("views"):"");
					list_zhaopin.add(caijing);
				}
				ZhaoPinAdapter zhaopinadapter = new ZhaoPinAdapter(getActivity(), list_zhaopin);
				lv_mianshi.setAdapter(zhaopinadapter);
				lv_mianshi.onRefreshComplete();
				firstLoad =false;
			} catch (JSONException e) {
				// A reply that fails to parse keeps the old rows and leaves firstLoad true, so the
				// next start asks again.
				e.printStackTrace();
			}
		}

		@Override
		public void requestError(VolleyError e) {
			Log.i("home错误", "sax,--------");
		}
	}
	
	
	
	
	
	
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
		
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			lv_mianshi.onRefreshComplete();
		}

	}
}
