package com.nd.dianjin.customcontrol;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.dianjin.other.DensityUtil;

/**
 * XListView 的下拉刷新头：内容区高度由可见高度控制
 */
public class XListViewHeader extends LinearLayout {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;

	private LinearLayout container;
	private LinearLayout content;
	private TextView hintView;
	private TextView timeView;
	private int state = STATE_NORMAL;

	public XListViewHeader(Context context) {
		super(context);
		container = new LinearLayout(context);
		container.setGravity(Gravity.BOTTOM);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		int padding = DensityUtil.dipToPx(context, 8);
		content.setPadding(0, padding, 0, padding);
		hintView = new TextView(context);
		hintView.setTextColor(Color.DKGRAY);
		hintView.setText("下拉刷新");
		timeView = new TextView(context);
		timeView.setTextColor(Color.GRAY);
		timeView.setTextSize(12);
		content.addView(hintView);
		content.addView(timeView);
		container.addView(content, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		addView(container, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0));
	}

	public void setState(int state) {
		if (state == this.state) {
			return;
		}
		if (state == STATE_READY) {
			hintView.setText("松开刷新数据");
		} else if (state == STATE_REFRESHING) {
			hintView.setText("正在加载...");
		} else {
			hintView.setText("下拉刷新");
		}
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public void setRefreshTime(String time) {
		timeView.setText(time);
	}

	public void setVisibleHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	public int getVisibleHeight() {
		return container.getLayoutParams().height;
	}

	/**
	 * 下拉内容区的实际高度
	 */
	public int getContentHeight() {
		content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return content.getMeasuredHeight();
	}

	public void setContentVisible(boolean visible) {
		content.setVisibility(visible ? VISIBLE : INVISIBLE);
	}
}
