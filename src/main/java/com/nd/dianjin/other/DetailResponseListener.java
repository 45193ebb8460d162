package com.nd.dianjin.other;

import android.text.TextUtils;
import android.view.View;

import com.nd.dianjin.activity.DetailActivity;
import com.nd.dianjin.activity.DetailView;
import com.nd.dianjin.webservice.WebServiceListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用详情请求(2008)的回调：用返回的介绍、更新日期、图标和截图填充详情界面
 */
public class DetailResponseListener extends WebServiceListener {
	private final DetailActivity activity;

	public DetailResponseListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, Object data) {
		Logger.debug("DetailResponseListener", "code=" + code + ", data=" + data);
		if (code != 0 || data == null) {
			return;
		}
		try {
			fillDetail(new JSONObject(data.toString()));
		} catch (JSONException e) {
			Logger.e("DetailResponseListener", e.toString());
		}
	}

	private void fillDetail(JSONObject json) {
		DetailView detailView = DetailActivity.getDetailView(activity);
		String desc = json.optString("app_detail");
		if (TextUtils.isEmpty(desc)) {
			desc = json.optString("app_desc");
		}
		detailView.shortDescView.setText(desc);
		detailView.fullDescView.setText(desc);
		if (!TextUtils.isEmpty(desc)) {
			detailView.expandButton.setVisibility(View.VISIBLE);
		}
		detailView.updateDateView.setText(json.optString("app_time"));
		String iconUrl = json.optString("app_icon");
		if (!TextUtils.isEmpty(iconUrl)) {
			DetailActivity.getImageDownloader(activity).display(iconUrl, detailView.iconView);
		}
		JSONArray shots = json.optJSONArray("screenshots");
		if (shots != null && shots.length() > 0) {
			String[] urls = new String[shots.length()];
			for (int i = 0; i < urls.length; i++) {
				urls[i] = shots.optString(i);
			}
			detailView.screenshotAdapter = new ScreenshotGalleryAdapter(activity, urls);
			detailView.screenshotGallery.setAdapter(detailView.screenshotAdapter);
			detailView.galleryIndicator.setCount(urls.length);
		}
	}
}
