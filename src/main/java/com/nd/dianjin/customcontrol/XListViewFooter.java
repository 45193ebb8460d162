package com.nd.dianjin.customcontrol;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.dianjin.other.DensityUtil;

/**
 * XListView 的加载更多脚
 */
public class XListViewFooter extends LinearLayout {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_LOADING = 2;

	private TextView hintView;

	public XListViewFooter(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		hintView = new TextView(context);
		hintView.setTextColor(Color.DKGRAY);
		hintView.setGravity(Gravity.CENTER);
		int padding = DensityUtil.dipToPx(context, 12);
		hintView.setPadding(0, padding, 0, padding);
		hintView.setText("查看更多");
		addView(hintView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	public void setState(int state) {
		if (state == STATE_READY) {
			hintView.setText("松开载入更多");
		} else if (state == STATE_LOADING) {
			hintView.setText("正在加载...");
		} else {
			hintView.setText("查看更多");
		}
	}

	public void setBottomMargin(int margin) {
		if (margin < 0) {
			margin = 0;
		}
		hintView.setPadding(0, hintView.getPaddingTop(), 0, hintView.getPaddingTop() + margin);
	}

	public int getBottomMargin() {
		return hintView.getPaddingBottom() - hintView.getPaddingTop();
	}

	public void show() {
		hintView.setVisibility(VISIBLE);
	}

	public void hide() {
		hintView.setVisibility(GONE);
	}
}
