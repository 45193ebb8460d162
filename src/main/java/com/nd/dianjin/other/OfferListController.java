/*
 * Drives one paged tab of the offer wall by building an XListView whose OfferAppAdapter shows that
 * tab's list from DownloadBeanRegistry, then growing the visible count in pages of 10. onSelected
 * first reveals rows already in memory and calls loadPage to request more from
 * RequestAppListGateway only once they run out. Pull-to-refresh and load-more are delayed by 2000
 * ms through the handler passed in. The constructor must set context, handler, tabIndex and
 * orientation before initView, because building the adapter reads them.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.os.Handler;

import com.nd.dianjin.appdownload.DownloadReceiver;
import com.nd.dianjin.customcontrol.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 推广墙列表页面级别上的控制
 *
 *
 */
public class OfferListController extends XListPage implements
		XListView.XListViewListener {

	Context context;

	int tabIndex;

	private int orientation;

	/**
	 *
	 * @param context
	 * @param handler
	 * @param tabIndex 不同的表签，对应不同的列表
	 * @param orientation
	 */
	public OfferListController(Context context, Handler handler, int tabIndex,int orientation) {
		this.orientation=orientation;
		this.context = context;
		this.handler = handler;
		this.tabIndex = tabIndex;
		initView();
	}

	/**
	 * Rows currently exposed through adapter.setCount; it is also the offset of the next page
	 * request.
	 */
	int loadedCount = 0;

	private final int pageSize = 10;

	/**
	 * The updater.
	 */
	private Handler updateHandler;

	/**
	 * XListView设置适配器和监听器 createListView.
	 */
	private void createListView() {
		listView = new XListView(context);
		adapter = createAdapter(tabIndex);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		adapter.setExpandListener(new ItemCallback(this));
                
	}

	/**
	 * Creates the updater handler.
	 */
	private void createHandler() {
		updateHandler = new ScrollToViewHandler(this);
	}

	/**
	 * 创建BaseAdapter
	 * @param tabIndex 当前选中的哪一个标签
	 * @return
	 */
	private OfferAppAdapter createAdapter(int tabIndex) {
		// Only tabs 1 and 2 get an adapter and any other index returns null, so createListView
		// needs one of those two.
		OfferAppAdapter adapter = null;
		if (this.tabIndex == 1) {
			adapter = new OfferAppAdapter(context,
	                DownloadBeanRegistry.waitingBeans,orientation);
		} else if (this.tabIndex == 2) {
			adapter = new OfferAppAdapter(context,
	                DownloadBeanRegistry.downloadBeans,orientation);
		}
		return adapter;
	}

	/**
	 * Returns the number of apps of the given tab.
	 * @param tabIndex
	 * @return the int
	 */
	final int getTotalCount(int tabIndex) {
		int totalCount=0;
		if (tabIndex==1) {
			totalCount=DownloadBeanRegistry.waitingBeans.size();
		}else if (tabIndex==2) {
			totalCount= DownloadBeanRegistry.downloadBeans.size();
		}
		return totalCount;
	}

	@Override
	public void onSelected(int position) {

		// The position parameter is used as the tab index here.
		int totalCount = getTotalCount(position);

		// An empty list restarts paging from zero.
		if (totalCount == 0) {
			loadedCount = 0;
		}

		// Example: with 25 beans in memory and pages of 10, loadedCount goes 0, 10, 20, then 25.
		// Once it equals the tab's totalCounts entry, load-more is turned off; otherwise
		// finishLoad stops the spinners. When every in-memory bean is shown, the next call
		// requests a page instead.
		if (loadedCount < totalCount) {

			loadedCount = loadedCount + pageSize <= totalCount ? loadedCount
					+ pageSize : totalCount;
			int resultsize = DownloadBeanRegistry.totalCounts.get(position);
			if (loadedCount == resultsize) {
				listView.setPullLoadEnable(false);
			} else {
				finishLoad();
			}
			adapter.setCount(loadedCount);
			adapter.notifyDataSetChanged();
			return;
		} else {
			loadPage(position);
			return;
		}

	}

	XListView listView;

	private Handler handler = null;

	@Override
	public XListView getListView() {
		return listView;
	}



	/**
	 * 延迟两秒后刷新列表
	 */
	@Override
	public void onRefresh() {
		handler.postDelayed(new OwnerRefreshRunnable(this), 2000);
	}

	/**
	 * 延迟两秒后加载更多
	 */
	@Override
	public void onLoadMore() {
		handler.postDelayed(new LoadPageRunnable(this), 2000);
	}

	/**
	 * Load page.
	 *
	 * @param tabIndex the tab index
	 */
	void loadPage(final int tabIndex) {
		// Only the first page turns pull-refresh off and shows loading state 2; the request starts
		// at loadedCount.
		if (loadedCount == 0) {
			listView.setPullRefreshEnable(false);
			listView.setListViewIsLoading(2);
		}
		RequestAppListGateway.requestAppList(context, loadedCount,pageSize,tabIndex,
				new FirstPageLoadListener(this,tabIndex));
	}

	/**
	 * Stops refreshing and loading, and updates the refresh time.
	 */
	final void finishLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		updateRefreshTime();
		// With nothing loaded, the list returns to loading state 0.
		if (loadedCount == 0) {
			listView.setListViewIsLoading(0);
		}
	}

	/**
	 * 更新刷新时间
	 */
	private void updateRefreshTime() {
		// The Chinese prefix contains no ASCII letters, so SimpleDateFormat copies it as literal
		// text, giving for example "上次刷新：14:05:09".
		String DATE_FORMAT = "上次刷新：HH:mm:ss";
		Date now = new Date();
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
		listView.setRefreshTime(format.format(now));
	}

	/**
	 * Refresh data.
	 */
	final void refreshData() {

		// The tab's list status is reset to -1 before the first pageSize entries are refreshed.
		if (tabIndex == 1) {
			RequestAppListGateway.appListStatus = -1;
		} else if (tabIndex == 2) {
			RequestAppListGateway.gameListStatus = -1;
		}
		RequestAppListGateway.refreshAppList(context, pageSize, tabIndex,new NextPageLoadListener(this));
	}

	/**
	 * 创建XListView，注册广播接收器，创建handler
	 */
	protected void initView() {
		// createListView runs first because registerReceiver registers the list view it creates,
		// and notifyAndUpdate needs the handler that createHandler builds.
		createListView();
		registerReceiver();
		createHandler();
	}

	private String sourceTag="OfferActivity";

	public void registerReceiver() {
		// Registers the whole list view with no URL under the "OfferActivity" tag.
		DownloadReceiver.getInstance().registerView(this.listView,null,sourceTag);
	}

	public void notifyDataChanged() {
		if (adapter!=null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Redraws the list, then sends message 1 to the ScrollToViewHandler built in createHandler.
	 */
	final void notifyAndUpdate() {
		adapter.notifyDataSetChanged();
		// 给updateHandler发消息
		updateHandler.sendEmptyMessage(1);
	}

    public OfferAppAdapter adapter;

}
