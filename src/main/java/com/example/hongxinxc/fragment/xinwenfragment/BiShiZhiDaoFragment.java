/*
 * Shows news items from category 35 of the server's list endpoint, five at a time, in a
 * pull-to-refresh list; tapping a row opens its url in ZhaoPinActivity. The first onStart sends
 * page 1. A pull-down sets page back to 1 and a pull-up raises it before each request.
 * GuangGaoRequest clears or appends to list_zhaopin depending on page when the reply comes in. The
 * rows, page and firstLoad are fields of the fragment and survive view recreation, while
 * lv_mianshi is looked up again in each onCreateView.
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

public class BiShiZhiDaoFragment extends Fragment {
    private PullToRefreshListView lv_mianshi;
    private List<CaiJingBean> list_zhaopin = new ArrayList<CaiJingBean>();
    /**
     * Read both when the URL is built and when a reply lands; 1 at reply time makes the reply
     * replace the rows.
     */
    int page=1;
    /**
     * Flips to false only after a reply parses, so a first load that fails is tried again on the
     * next onStart.
     */
    private boolean firstLoad=true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mianshi, container, false);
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
                // The empty background step returns at once and its onPostExecute ends the
                // indicator, independent of the reply; after a request error this is the only call
                // that ends it.
                new FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: five rows from page 1, then a pull-up requests page 2 and the reply
                // appends, giving ten; if that request fails page stays at 2, so the next pull-up
                // requests page 3.
                page++;
                initData();
                new FinishRefresh().execute();
            }
        });
        return view;
    }


    private void initData() {
        // Needs the fragment attached, since getActivity() is the context; num=5 sets how many
        // items a page holds.
        HTTPNetWork.get(getActivity(), "http://www.news-portal.example/index.php?m=content&c=yhksapi&a=xwlists&catid=35&num=5&page="+page, new GuangGaoRequest());
    }
    @Override
    public void onStart() {
        super.onStart();
        // Only the first start loads page 1; later starts keep the rows already loaded.
        if (firstLoad) {
            initData();
        }
    }

    private void initView(View view) {
        lv_mianshi=(PullToRefreshListView)view.findViewById(R.id.lv_mianshi);
    }

    private void initOnClickListener() {
        lv_mianshi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                Intent intent=new Intent(getActivity(),ZhaoPinActivity.class);
                // position 0 is the pull-to-refresh header
                intent.putExtra("url",list_zhaopin.get(position-1).getUrl());
                startActivity(intent);
            }
        });
    }

    class GuangGaoRequest implements RequestInterface {

        @Override
        public void requestSuccess(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // If news is missing or not an array, JSONException is thrown and only printed, so
                // the rows and firstLoad stay as they were.
                JSONArray news = jsonObject.getJSONArray("news");
                // A page-1 reply (first load or pull-down) replaces the rows; the old ones stay
                // on screen until it is in.
                if (page == 1) {
                    list_zhaopin.clear();
                }
                for(int i=0;i<news.length();i++){
                    JSONObject tupian = (JSONObject) news.get(i);
                    CaiJingBean caijing=new CaiJingBean();
                    // Absent fields become empty strings; a reply with an empty news array adds no
                    // rows but still rebinds the list.
                    caijing.setTitle(tupian.has("title")?tupian.getString("title"):"");
                    caijing.setUrl(tupian.has("url")?tupian.getString("url"):"");
                    caijing.setThumb(tupian.has("thumb")?tupian.getString("thumb"):"");
                    caijing.setInputtime(tupian.has("inputtime")?tupian.getString("inputtime"):"");
                    caijing.setViews(tupian.has("views")?tupian.getString("views"):"");
                    list_zhaopin.add(caijing);
                }
                ZhaoPinAdapter zhaopinadapter=new ZhaoPinAdapter(getActivity(),list_zhaopin);
                lv_mianshi.setAdapter(zhaopinadapter);
                lv_mianshi.onRefreshComplete();
                firstLoad=false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void requestError(VolleyError e) {
            // Logs only; page, rows and firstLoad are left untouched.
            Log.i("home错误", "sax,--------");
        }
    }
    /**
     * Its doInBackground does nothing, so onPostExecute calls onRefreshComplete on the main thread
     * right away.
     */
    private class FinishRefresh extends AsyncTask<Void,Void,Void> {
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
