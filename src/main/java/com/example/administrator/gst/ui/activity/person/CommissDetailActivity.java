/*
 * Shows a paged list of commission records fetched from member_log/commissionDetail, five rows per
 * page. requestHis builds the request, onProcessData routes the reply, and onGetData either
 * replaces or appends to mDatas and decides whether another page exists. Pull-down reloads page 1,
 * while pull-up fetches the next page only while mHasMoreData is set. A failure with nothing
 * loaded shows a retry panel that restarts from page 1.
 */
package com.example.administrator.gst.ui.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.CommissDetailBean;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.adapter.CommissDetailAdapter;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommissDetailActivity extends BaseActivity
		implements PageListView.PageListListener {
	/**
	 * The action code tells a first-page load from a next-page load when the reply reaches
	 * onProcessData.
	 */
	private static final int ACTION_GET_LIST = 1;

	private static final int ACTION_GET_LIST_MORE = 2;

	public static final String ACTION_FROM ="action_from";

	private PageListView mPageList;


	private CommissDetailAdapter mAdapter;

	/**
	 * Next page to request; it starts at 1 and advances only after a full page arrives.
	 */
	private int mPage = 1;

	/**
	 * A reply with exactly this many rows is taken to mean more rows may follow.
	 */
	private int mPageSize = 5;

	private List<CommissDetailBean.ResBean> mDatas = new ArrayList<>();

	private boolean mHasMoreData;

	private String mFrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tophis);
		getFrom();
		requestHis(true);
		initView();
	}



	private void getFrom() {
		mFrom = getIntent().getStringExtra(ACTION_FROM);

	}

	private void initView() {
		initTitleBar();
		mPageList = (PageListView) findViewById(R.id.coupon_list);
		mPageList.setScrollingWhileRefreshingEnabled(true);
		mPageList.setCanPull(false);
		mPageList.setMode(PullToRefreshBase.Mode.BOTH);
		mPageList.setPageListListener(this);
		ListView listView = mPageList.getRefreshableView();
		mAdapter = new CommissDetailAdapter(this);
		    listView.setAdapter(mAdapter);
	}

	private void initTitleBar() {
		setTopBarTitle("佣金明细");
		setTopBarLeftButton(R.drawable.ic_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void requestHis(boolean isRefresh) {
		Map<String, String> params = NetApi.getParams();
		params.put("login_token", PreferencesUtils.getToken(this));
		int page;
		// A refresh resets to page 1, while a load-more reuses mPage, which onGetData has already
		// advanced. Example: after two full pages of 5, mPage is 3, so the next pull-up asks for
		// page 3.
		if (isRefresh) {
			mPage = 1;
		}
		page = mPage;
		params.put("page", String.valueOf(page));
		params.put("pagesize", "" + mPageSize);
		connectionWithProgress(
				isRefresh ? ACTION_GET_LIST : ACTION_GET_LIST_MORE,
				NetApi.getPostNetTask("member_log/commissionDetail",
						params,
						CommissDetailBean.class));
	}

	@Override
	public void onProcessData(int action, Response response) {
		dismissLodingProgress();
		super.onProcessData(action, response);
		switch (action) {
			case ACTION_GET_LIST:
			case ACTION_GET_LIST_MORE:
				if (response.isSuccess()) {
					CommissDetailBean data = (CommissDetailBean) response;
					if (data != null && data.getRes() != null) {
						onGetData(data.getRes(),
								action == ACTION_GET_LIST_MORE);
					}
				} else {
					// With nothing loaded yet, a failure shows a full-screen retry; once rows
					// exist the spinner stops and a toast shows so the list stays visible.
					if (mDatas == null || mDatas.isEmpty()) {
						tryAgain(response);
					} else {
						mPageList.onRefreshComplete();
						showLongToast(response.getErrorMessage());
					}
				}
				break;

			default:
				break;
		}
	}

	private void tryAgain(final Response response) {
		int iconId;
		// A network error picks the no-wifi icon and passes true as the last argument; other
		// failures use the generic empty icon and pass false.
		if (response.isNetWorkError()) {
			iconId = R.drawable.ic_nowifi;
		} else {
			iconId = R.drawable.base_ic_empty;
		}
		showEmpty(iconId, response.getErrorMessage(), getResources()
						.getString(R.string.try_again),
				getResources().getString(R.string.try_again),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Retry always starts over from page 1, discarding any paging position.
						requestHis(true);
					}
				}, null, response.isNetWorkError());
	}

	@Override
	public void onPullDownToRefresh() {
		requestHis(true);
	}

	@Override
	public void onPullUpToRefresh() {
		if (mHasMoreData) {
			requestHis(false);
		} else {
			// Without more data the pull-up only stops the spinner and no request is sent.
			mPageList.onRefreshComplete();
		}
	}

	private void onGetData(List<CommissDetailBean.ResBean> list,
						   boolean isLoadMore) {
		if (list != null) {
			mPageList.onRefreshComplete();
			try {
				// A refresh clears old rows first, while a load-more keeps them and appends the
				// new page.
				if (!isLoadMore) {
					mDatas.clear();
				}
				if (list != null) {
					int size = list.size();
					if (size > 0) {
						mDatas.addAll(list);

						// Example with mPageSize 5: 5 rows advance mPage and keep paging on, while
						// 3 rows or 0 rows stop further pull-up loads.
						if (size == mPageSize) {
							mPage++;
							mHasMoreData = true;
						} else {
							mHasMoreData = false;
						}
					} else {
						mHasMoreData = false;
					}
				}
				// The shared mDatas list is passed to the adapter. The empty panel then appears
				// only when no rows exist at all, e.g. a refresh returning zero rows.
				mAdapter.setData(mDatas);

				if (mAdapter.getCount() > 0) {
					hideEmpty();
				} else {
					showEmpty(getResources().getString(R.string.no_data));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The from value travels under ACTION_FROM and is read back by getFrom into mFrom.
	 */
	public static void startDetailActivity(Context context,String from) {
		    Intent intent = new Intent(context, CommissDetailActivity.class);
		    intent.putExtra(ACTION_FROM,from);
			context.startActivity(intent);
	}
}
