package com.nd.dianjin.customcontrol;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

import com.nd.dianjin.other.XListViewClickListener;
import com.nd.dianjin.other.XListViewLayoutListener;

/**
 * 带下拉刷新头和加载更多脚的ListView(一个头、一个脚)
 */
public class XListView extends ListView {

	/**
	 * 下拉刷新、加载更多的回调
	 */
	public interface XListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	// 上拉超过该距离(px)松开即加载更多
	private static final int PULL_LOAD_MORE_DELTA = 50;
	// 拖动阻尼
	private static final float OFFSET_RADIO = 1.8f;

	private XListViewListener listViewListener;
	private XListViewHeader headerView;
	private XListViewFooter footerView;
	private int headerContentHeight;

	private boolean enablePullRefresh = true;
	private boolean pullRefreshing = false;
	private boolean enablePullLoad;
	private boolean pullLoading;
	// 2: 正在加载第一页 0: 加载完成
	private int listViewIsLoading;
	private int totalItemCount;
	private int currentItemCount;

	private float lastY = -1;

	public XListView(Context context) {
		super(context);
		setFadingEdgeLength(0);
		headerView = new XListViewHeader(context);
		addHeaderView(headerView);
		footerView = new XListViewFooter(context);
		addFooterView(footerView);
		footerView.hide();
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(new XListViewLayoutListener(this));
	}

	public void setXListViewListener(XListViewListener listener) {
		listViewListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		headerView.setContentVisible(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (enable) {
			pullLoading = false;
			footerView.show();
			footerView.setState(listViewIsLoading == 2 ? XListViewFooter.STATE_LOADING
					: XListViewFooter.STATE_NORMAL);
			footerView.setOnClickListener(new XListViewClickListener(this));
		} else {
			footerView.hide();
			footerView.setOnClickListener(null);
		}
	}

	/**
	 * @param loading 2: 第一页加载中，脚显示“正在加载...”；0: 加载完成
	 */
	public void setListViewIsLoading(int loading) {
		listViewIsLoading = loading;
		if (loading == 2) {
			footerView.setState(XListViewFooter.STATE_LOADING);
		} else if (!pullLoading) {
			footerView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	public void stopRefresh() {
		if (pullRefreshing) {
			pullRefreshing = false;
			headerView.setState(XListViewHeader.STATE_NORMAL);
			headerView.setVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			footerView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		headerView.setRefreshTime(time);
	}

	public void setTotalItemCount(int count) {
		totalItemCount = count;
	}

	public void setCurrentItemCount(int count) {
		currentItemCount = count;
	}

	private void startLoadMore() {
		if (!enablePullLoad || pullLoading || listViewIsLoading == 2
				|| currentItemCount >= totalItemCount) {
			return;
		}
		pullLoading = true;
		footerView.setState(XListViewFooter.STATE_LOADING);
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	private void startRefresh() {
		pullRefreshing = true;
		headerView.setState(XListViewHeader.STATE_REFRESHING);
		headerView.setVisibleHeight(headerContentHeight);
		if (listViewListener != null) {
			listViewListener.onRefresh();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = (ev.getRawY() - lastY) / OFFSET_RADIO;
			lastY = ev.getRawY();
			if (enablePullRefresh && !pullRefreshing && getFirstVisiblePosition() == 0
					&& (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
				headerView.setVisibleHeight(headerView.getVisibleHeight() + (int) deltaY);
				headerView.setState(headerView.getVisibleHeight() > headerContentHeight
						? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
				setSelection(0);
			} else if (enablePullLoad && !pullLoading && getLastVisiblePosition() == getCount() - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				footerView.setBottomMargin(footerView.getBottomMargin() - (int) deltaY);
				footerView.setState(footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA
						? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
			}
			break;
		default:
			lastY = -1;
			if (headerView.getVisibleHeight() > 0 && !pullRefreshing) {
				if (enablePullRefresh && headerView.getVisibleHeight() > headerContentHeight) {
					startRefresh();
				} else {
					headerView.setVisibleHeight(0);
				}
			}
			if (footerView.getBottomMargin() > 0) {
				boolean ready = footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA;
				footerView.setBottomMargin(0);
				footerView.setState(XListViewFooter.STATE_NORMAL);
				if (ready) {
					startLoadMore();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 点击“查看更多”
	 */
	public static void handleClick(XListView listView) {
		listView.startLoadMore();
	}

	public static void setContentHeight(XListView listView, int height) {
		listView.headerContentHeight = height;
	}

	public static XListViewHeader getHeaderView(XListView listView) {
		return listView.headerView;
	}
}
