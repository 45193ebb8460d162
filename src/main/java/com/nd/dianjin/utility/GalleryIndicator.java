package com.nd.dianjin.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.nd.dianjin.other.DensityUtil;

/**
 * 截图下方的页码圆点
 */
public class GalleryIndicator extends View {
	private int count;
	private int selection;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int radius;
	private int spacing;

	public GalleryIndicator(Context context) {
		super(context);
		radius = DensityUtil.dipToPx(context, 3);
		spacing = DensityUtil.dipToPx(context, 8);
	}

	public void setCount(int count) {
		this.count = count;
		if (selection >= count) {
			selection = 0;
		}
		invalidate();
	}

	public void setSeletion(int selection) {
		this.selection = selection;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = radius * 2 + spacing * 2;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (count <= 0) {
			return;
		}
		int step = radius * 2 + spacing;
		int start = (getWidth() - (count * step - spacing)) / 2 + radius;
		int cy = getHeight() / 2;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == selection ? Color.DKGRAY : Color.LTGRAY);
			canvas.drawCircle(start + i * step, cy, radius, paint);
		}
	}
}
