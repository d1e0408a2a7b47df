/*
 * Shows a paged list of video courses, filtered by category and upload-time window, fetched with
 * HTTPNetWork.get and parsed by the inner ShiPinRequest. The catid, time and page fields hold the
 * shared filter state. Every filter change or pull-down resets page to 1 and calls initData, while
 * a pull-up increments page. The response handler clears the list only when page is 1, so later
 * pages are appended. The category tree used by the popup is filled from the first successful
 * response and reused afterwards, and VideoAdapter renders whatever the list holds.
 */
package com.example.hongxinxc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.hongxinxc.activity.WangLuoActivity;
import com.example.hongxinxc.bean.CaiJingBean;
import com.example.hongxinxc.bean.SelectPopupWindow;
import com.example.hongxinxc.bean.ShiPinMoKuai;
import com.example.hongxinxc.bean.SimpleListPopupWindow;
import com.example.hongxinxc.http.URL;
import com.example.hongxinxc.https.HTTPNetWork;
import com.example.hongxinxc.https.RequestInterface;
import com.example.hongxinxc.imageloder.ImageLoaderUtils;
import com.example.hongxinxcyhkst.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频课程：按分类和上架时间选课，下拉刷新，上拉加载下一页；点一行打开课程详情
 */
public class ShiPinFragment extends Fragment {
	private PullToRefreshListView videolist;
	private TextView rw_tv_fenlei, rw_tv_shangjin;
	/**
	 * Rows shown by the adapter. A page-1 response clears them and other pages append to them; a
	 * click reads them at position minus one.
	 */
	private List<CaiJingBean> list = new ArrayList<CaiJingBean>();
	/**
	 * Top-level categories. zilist holds each one's children at the same index, so fulist.get(i)
	 * and zilist.get(i) belong together.
	 */
	private List<ShiPinMoKuai> fulist = new ArrayList<ShiPinMoKuai>();
	private List<List<ShiPinMoKuai>> zilist = new ArrayList<List<ShiPinMoKuai>>();
	/**
	 * Entries for the time popup, built from times in onCreateView; only their titles are set.
	 */
	private List<ShiPinMoKuai> timelist = new ArrayList<ShiPinMoKuai>();
	/**
	 * times and days are parallel arrays: the popup index picks both the label and the day count,
	 * so index 2 gives "一个月内" and time 30.
	 */
	private String[] times = { "全部时间", "一周内", "一个月内", "一年内" };
	private int[] days = { 0, 7, 30, 365 };
	/**
	 * Current category id, substituted for the 87 in the base URL; the category popup changes it.
	 */
	private String catid = "87";
	private int time = 0;
	/**
	 * 1-based page number, appended to the request URL.
	 */
	private int page = 1;
	private VideoAdapter adapter = new VideoAdapter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shipin, container, false);
		videolist = (PullToRefreshListView) view.findViewById(R.id.videolist);
		rw_tv_fenlei = (TextView) view.findViewById(R.id.rw_tv_fenlei);
		rw_tv_shangjin = (TextView) view.findViewById(R.id.rw_tv_shangjin);
		final RelativeLayout rw_relative_fenlei = (RelativeLayout) view.findViewById(R.id.rw_relative_fenlei);
		final RelativeLayout rw_relative_shangjin = (RelativeLayout) view.findViewById(R.id.rw_relative_shangjin);
		for (String t : times) {
			ShiPinMoKuai shipin = new ShiPinMoKuai();
			shipin.setTitle(t);
			timelist.add(shipin);
		}
		videolist.setAdapter(adapter);
		// BOTH turns on the pull-down gesture (reload from page 1) and the pull-up gesture (next
		// page), handled by the listener below.
		videolist.setMode(PullToRefreshBase.Mode.BOTH);
		videolist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				initData();
			}
		});
		videolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				Intent intent = new Intent(getActivity(), WangLuoActivity.class);
				// position 0 是下拉刷新的头
				intent.putExtra("video", list.get(position - 1).getVideo());
				intent.putExtra("name", list.get(position - 1).getUrl());
				startActivity(intent);
			}
		});
		rw_relative_fenlei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SelectPopupWindow(fulist, zilist, getActivity(), new SelectPopupWindow.SelectCategory() {
					@Override
					public void selectCategory(int fuPosition, int ziPosition) {
						// A parent with no children is selectable by itself, so its own catid is
						// used. Otherwise ziPosition indexes that parent's child list.
						ShiPinMoKuai chosen = zilist.get(fuPosition).isEmpty() ? fulist.get(fuPosition)
								: zilist.get(fuPosition).get(ziPosition);
						catid = chosen.getClassaa();
						rw_tv_fenlei.setText(chosen.getTitle());
						// A new filter restarts from page 1, so the response replaces the list
						// instead of appending to it.
						page = 1;
						initData();
					}
				}).showAsDropDown(rw_relative_fenlei);
			}
		});
		rw_relative_shangjin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SimpleListPopupWindow(timelist, getActivity(), new SimpleListPopupWindow.SelectTime() {
					@Override
					public void selectTime(int position) {
						// Stores the day count, not the label. Choosing "一周内" (index 1) sends
						// time=7, and index 0 sends 0.
						time = days[position];
						rw_tv_shangjin.setText(times[position]);
						page = 1;
						initData();
					}
				}).showAsDropDown(rw_relative_shangjin);
			}
		});
		initData();
		return view;
	}

	private void initData() {
		// Swaps the catid=87 text in URL.WLSP for the current category, then appends the page
		// number directly and &time. With catid 90, page 2 and time 7, the URL reads
		// …catid=90…2&time=7. If the base string has no catid=87, replace leaves it unchanged.
		HTTPNetWork.get(getActivity(), URL.WLSP.replace("catid=87", "catid=" + catid) + page + "&time=" + time,
				new ShiPinRequest());
	}

	class ShiPinRequest implements RequestInterface {

		@Override
		public void requestSuccess(String json) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONArray splists = jsonObject.getJSONArray("splists");
				// Only the first page replaces earlier rows; pull-up pages are appended after
				// them.
				if (page == 1) {
					list.clear();
				}
				for (int i = 0; i < splists.length(); i++) {
					JSONObject item = splists.getJSONObject(i);
					CaiJingBean caijing = new CaiJingBean();
					caijing.setTitle(item.getString("title"));
					caijing.setUrl(item.getString("url"));
					caijing.setVideo(item.getString("video"));
					caijing.setThumb(item.getString("thumb"));
					caijing.setInputtime(item.getString("inputtime"));
					list.add(caijing);
				}
				// The category tree is parsed once, from the first response that reaches this
				// point, and kept for later popups.
				if (fulist.isEmpty()) {
					JSONArray fenlei = jsonObject.getJSONArray("fenlei");
					for (int i = 0; i < fenlei.length(); i++) {
						fulist.add(category(fenlei.getJSONObject(i)));
						List<ShiPinMoKuai> zi = new ArrayList<ShiPinMoKuai>();
						// Each parent's child array becomes a new list added to zilist at the
						// parent's index, even when that list is empty.
						JSONArray child = fenlei.getJSONObject(i).getJSONArray("child");
						for (int j = 0; j < child.length(); j++) {
							zi.add(category(child.getJSONObject(j)));
						}
						zilist.add(zi);
					}
				}
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs after both a parsed and an unparseable response, so the pull indicator always
			// stops. On a JSONException the adapter is not notified.
			videolist.onRefreshComplete();
		}

		@Override
		public void requestError(VolleyError error) {
			// A failed request only ends the refresh animation; the list and page keep their
			// values.
			videolist.onRefreshComplete();
		}
	}

	/**
	 * Maps one category object to a ShiPinMoKuai: catname to title, catid to classaa, image to
	 * thumb. A missing key throws JSONException to the caller.
	 */
	private ShiPinMoKuai category(JSONObject object) throws JSONException {
		ShiPinMoKuai shipin = new ShiPinMoKuai();
		shipin.setTitle(object.getString("catname"));
		shipin.setClassaa(object.getString("catid"));
		shipin.setThumb(object.getString("image"));
		return shipin;
	}

	class VideoAdapter extends BaseAdapter {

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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row view is reused when the list passes one back, but its child views are still
			// looked up on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.rw_infolist_item, null);
			}
			ImageView rw_iv_list_touxiang = (ImageView) convertView.findViewById(R.id.rw_iv_list_touxiang);
			TextView rw_tv_list_shsj = (TextView) convertView.findViewById(R.id.rw_tv_list_shsj);
			ImageLoader.getInstance().displayImage(list.get(position).getThumb(), rw_iv_list_touxiang,
					ImageLoaderUtils.getDefaultOptions());
			// Two-line text: the title, then the upload time.
			rw_tv_list_shsj.setText(list.get(position).getTitle() + "\n上架时间：" + list.get(position).getInputtime());
			return convertView;
		}
	}
}
