/*
 * Keeps the footer state in three flags. mEnablePullLoad turns the footer on. mPullLoading blocks
 * repeat requests until stopLoadMore or noMore runs. mNoMore stops requests until
 * setPullLoadEnable or stopLoadMore clears it. The footer click and an idle scroll both reach
 * startLoadMore, the only place onLoadMore is called; onRefresh is declared in the listener but
 * never called here.
 */
package com.example.hongxinxc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hongxinxcyhkst.R;

/**
 * A list with a load-more footer: tapping the footer, or stopping a scroll at the end of the
 * list, asks the listener for the next page until noMore is called.
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {
	private IXListViewListener mListViewListener;
	private View mFooterView;
	private View mProgressBar;
	private TextView mHintView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mNoMore;
	private boolean mIsFooterReady = false;

	public MyListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// Calls super so the list listens to its own scrolling through onScrollStateChanged.
		super.setOnScrollListener(this);
		mFooterView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		mProgressBar = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterView.findViewById(R.id.xlistview_footer_content).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer starts hidden; callers enable it when there is something to page.
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，且不能被当作列表项点击
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mNoMore = false;
		mHintView.setText(R.string.xlistview_footer_hint_normal);
		// Only the footer's content is hidden, so the footer view stays in the list even when
		// paging is disabled.
		mFooterView.findViewById(R.id.xlistview_footer_content).setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mNoMore = false;
		mProgressBar.setVisibility(View.GONE);
		mHintView.setText(R.string.xlistview_footer_hint_normal);
	}

	public void noMore() {
		mPullLoading = false;
		mNoMore = true;
		mProgressBar.setVisibility(View.GONE);
		mHintView.setText(R.string.xlistview_nomore);
	}

	private void startLoadMore() {
		// Each guard drops the request: paging is disabled, a load is already running, there are
		// no more pages, or there is no listener.
		if (!mEnablePullLoad || mPullLoading || mNoMore || mListViewListener == null) {
			return;
		}
		mPullLoading = true;
		mProgressBar.setVisibility(View.VISIBLE);
		mListViewListener.onLoadMore();
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer. With 10 rows the count is 11, so loading starts when
		// position 10, the footer, is the last visible item at rest.
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
