/*
 * Requests a page of the app list and turns the reply into AppBean objects kept in the shared
 * DownloadBeanRegistry lists. The caller sets list type, start and length before sending, and
 * encodeBody adds these to the encrypted device JSON. handleResponse then fills the beans and
 * places apps that are not installed before installed ones. It merges them into the registry list
 * picked by the list type, refreshes app states and posts a success message carrying the server's
 * total count.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用程序列表请求
 * 
 */
public class AppListRequest extends ServiceRequest {
	private int start;
	private int length;
	int listType;
	/**
	 * When true, the next handleResponse replaces the chosen registry list's old entries instead
	 * of appending to them; it resets to false after one use.
	 */
	private boolean refresh = false;
	/**
	 * RequestThread checks this: once it is set, a later reply for this request is closed unread
	 * and reported with arg1 300.
	 */
	private boolean loaded = false;
	public static int totalCount=0;//服务器返回的记录总数
	public static boolean isActivated(Context context, AppBean bean) {
		return bean.getActivationTime() != 0;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void markLoaded() {
		loaded = true;
	}

	public AppListRequest(Context context) {
		super(context);
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	public int getListType() {
		return listType;
	}

	public void setListType(int listType) {
		this.listType = listType;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getStart() {
		return start;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getLength() {
		return length;
	}

	@Override
	public byte[] encodeBody() throws Exception {
		return Base64Encoder
				.encode(DesEncryptor.encrypt(buildBody(buildDeviceJson())))
				.getBytes();
	}

	private byte[] buildBody(JSONObject jsonObject) {
		byte[] body = null;
		try {

			jsonObject.put("list_type", getListType());
			jsonObject.put("start", getStart());
			jsonObject.put("len", getLength());

			body = jsonObject.toString().getBytes();
		} catch (JSONException e) {
			Logger.e("getAppListRequest", e.toString());
		}
		return body;
	}

	/*
	 * 处理应用列表的响应
	 */
	@Override
	public void handleResponse(JSONObject jsonObject, Handler uiHandler) {
		List<AppBean> appListAll = new ArrayList<AppBean>();//下载列表，等待下载列表，保存要显示的列表
		List<AppBean> waitingList = new ArrayList<AppBean>();//等待下载列表
		List<AppBean> downloadedList = new ArrayList<AppBean>();//已经下载安装的列表
		// optInt gives 0 when count is missing. The field is static, so the last response handled
		// by any instance overwrites it.
		totalCount=jsonObject.optInt("count");
		int sort = jsonObject.optInt("sort");
		Logger.d("sort=", String.valueOf(sort));
		try {
			JSONArray appInfos = jsonObject.optJSONArray("list");

			// If list is missing, optJSONArray returns null and length() throws; the catch leaves
			// appListAll empty, but the registry update and success message still run.
			for (int i = 0; i < appInfos.length(); i++) {
				final AppBean bean = new AppBean();
				jsonObject = appInfos.getJSONObject(i);
				Logger.i("getAppListRequest", "appinfos=" + jsonObject);

				fillAppInfo(bean, jsonObject);

				// Only list types 1 and 2 call setSort, giving 0 and 1; type 0 leaves the sort
				// untouched.
				if (getListType() == 1) // 待下载
					bean.setSort(0);
				else if (getListType() == 2) // 已下载
					bean.setSort(1);

				if (!AppManager
						.isPackageInstalled(context, bean.getPackageName()))
					waitingList.add(bean);
				else
					downloadedList.add(bean);
			}
			// Apps not installed come first and installed ones after, keeping server order within
			// each group.
			appListAll.addAll(waitingList);
			appListAll.addAll(downloadedList);
		} catch (Exception e) {
			Logger.e("getAppListRequest", "appList JSON Parse Error");
		}
		//已经下载满足条件的AppBean放入对应等待下载列表，正在下载列表，已下载列表
		if (refresh) {
			refresh = false;
			// Refresh snapshots the old entries, appends the new ones, then removes the snapshot.
			// removeAll drops every element equal to an old entry, so a new bean that equals an
			// old one under AppBean's equals is removed as well.
			List<AppBean> temp = new ArrayList<AppBean>();//原有的列表
			if (getListType() == 1) {// 待下载
				temp.addAll(DownloadBeanRegistry.waitingBeans);//将已有的匹配条件的等待的应用集合放入temp中
				DownloadBeanRegistry.waitingBeans.addAll(appListAll);//将要更改的集合放入等待列中
				DownloadBeanRegistry.waitingBeans.removeAll(temp);//移除等待列表中的原有的集合
			} else if (getListType() == 2) {// 已下载
				temp.addAll(DownloadBeanRegistry.downloadBeans);
				DownloadBeanRegistry.downloadBeans.addAll(appListAll);
				DownloadBeanRegistry.downloadBeans.removeAll(temp);
			} else if (getListType() == 0) {// 全部
				temp.addAll(DownloadBeanRegistry.beanList);
				DownloadBeanRegistry.beanList.addAll(appListAll);
				DownloadBeanRegistry.beanList.removeAll(temp);
			}
		} else {
			if (getListType() == 1) // 待下载
				DownloadBeanRegistry.waitingBeans.addAll(appListAll);
			else if (getListType() == 2) // 已下载
				DownloadBeanRegistry.downloadBeans.addAll(appListAll);
			else if (getListType() == 0) // 全部
				DownloadBeanRegistry.beanList.addAll(appListAll);
		}
		AppManager.checkAllAppStates(context);
		Message msg = Message.obtain();
		msg.what = BusinessProcess.MSG_SUCCESS;
		// arg1 2002 matches the command value ResponseDispatcher tests, and obj carries totalCount
		// boxed as an Integer.
		msg.arg1 = 2002;
		msg.arg2 = 0;
		msg.obj = totalCount;
		BusinessProcess.sendMessage(uiHandler, msg);
	}

	/**
	 * Missing fields become optString's empty string or 0 for ints and longs; a missing app_money
	 * becomes NaN, because optDouble defaults to NaN and the float cast keeps it.
	 */
	private void fillAppInfo(AppBean bean, JSONObject jsonObject) {
		bean.setId(jsonObject.optInt("app_id"));
		bean.setPackageName(jsonObject.optString("app_key"));
		bean.setName(jsonObject.optString("app_name").trim());
		bean.setVersion(jsonObject.optString("app_version"));
		bean.setUpdateTime(jsonObject.optString("app_time"));
		bean.setDesc(jsonObject.optString("app_desc"));
		bean.setDetail(jsonObject.optString("app_detail"));
		bean.setDownloadUrl(jsonObject.optString("app_package"));
		bean.setIconUrl(jsonObject.optString("app_icon"));
		bean.setSize(jsonObject.optInt("app_size"));
		bean.setMoneyName(jsonObject.optString("dev_money_name"));

		bean.setMoneyUnit(jsonObject.optString("dev_money_unit"));

		bean.setOperate(jsonObject.optString("operate"));

		bean.setMoney((float) jsonObject.optDouble("app_money"));
		bean.setGrade(jsonObject.optInt("app_grade"));
		bean.setActivationTime(jsonObject.optLong("active_time"));
	}
}
