package com.nd.dianjin.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.nd.dianjin.other.DensityUtil;
import com.nd.dianjin.other.Logger;
import com.nd.dianjin.other.ViewPagerAdapter;

public class ViewPagerTitleIndicator extends View
{
    private String[] titles;

    private ViewPager viewPager;

    private int visibleCount = 3;

    private int leftOffset = 0;

    private int itemWidth = 0;

    private int pageWidth = 0;

    private int selectedIndex = 0;

    private Bitmap badgeBitmap;

    private int selectedColor;

    private int textColor;

    private float textSize;

    private float selectedTextSize;

    private OnItemClickListener clickListener;

    private ViewPagerAdapter adapter;

    private float downX;

    private float downY;

    private float moveCount = 0;

    private float deltaX = 0;

    private float deltaY = 0;

    private boolean showBadge;

    public ViewPagerTitleIndicator(Context context, Drawable drawable, int color)
    {
        super(context);

        badgeBitmap = ((BitmapDrawable) drawable).getBitmap();
        selectedColor = color;
        textColor = Color.parseColor("#3c404b");
        textSize = DensityUtil.dipToPx(context, 16.0F);
        selectedTextSize = DensityUtil.dipToPx(context, 16.0F);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        String[] visibleTitles = buildVisibleTitles(selectedIndex);

        if (visibleTitles == null)
        {
            return;
        }

        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);

        if (titles.length != 2)
        {
            for (int i = 0; i < visibleCount + 2; i++)
            {
                float textWidth = paint.measureText(visibleTitles[i]);
                float x = pageWidth - textWidth / 2 - leftOffset + itemWidth * i * 2;
                if (i == 2 && showBadge)
                {
                    paint.setColor(selectedColor);
                    paint.setTextSize(selectedTextSize);
                    canvas.drawBitmap(badgeBitmap, x - badgeBitmap.getWidth() - 10,
                            getHeight() / 2 - badgeBitmap.getHeight() / 2, paint);
                }
                else
                {
                    paint.setColor(textColor);
                    paint.setTextSize(textSize);
                }
                canvas.drawText(visibleTitles[i], x, textSize + (getHeight() - Math.max(selectedTextSize, textSize)) / 2,
                        paint);
            }
        }
        // 标题只有两个时，手动处理
        else
        {
            for (int i = 0; i < 2; i++)
            {
                float textWidth = paint.measureText(titles[i]);
                float x = itemWidth * (i + 1) * 2 - textWidth / 2 - leftOffset;
                if (i == selectedIndex)
                {
                    paint.setColor(selectedColor);
                    paint.setTextSize(selectedTextSize);
                    canvas.drawBitmap(badgeBitmap, x - badgeBitmap.getWidth() - 10,
                            getHeight() / 2 - badgeBitmap.getHeight() / 2, paint);
                }
                else
                {
                    paint.setColor(textColor);
                    paint.setTextSize(textSize);
                }
                canvas.drawText(titles[i], x, textSize + (getHeight() - Math.max(selectedTextSize, textSize)) / 2,
                        paint);
            }
        }
    }

    public void setViewPager(ViewPager viewPager)
    {
        this.viewPager = viewPager;

        try
        {
            adapter = (ViewPagerAdapter) viewPager.getAdapter();
        }
        catch (Exception e)
        {
            Logger.debug("ViwePagerTitleIndicator", "adapter 不合法");
            adapter = null;
        }

        if (adapter != null)
        {
            titles = adapter.getTitles();
        }
        if (titles != null && titles.length > 2)
        {
            selectedIndex = viewPager.getCurrentItem() + 2;
        }
        else
        {
            selectedIndex = 0;
        }

        invalidate();
    }

    private String[] buildVisibleTitles(int selectedIndex)
    {
        if (titles == null)
        {
            return null;
        }

        String[] result = new String[visibleCount + 2];
        int start = selectedIndex - 1;

        for (int i = 0; i < result.length; i++)
        {
            if (start + i < 0)
            {
                result[0] = titles[titles.length - 1];
            }
            else
            {
                result[i] = titles[(start + i) % titles.length];
            }
        }

        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int measureWidth = measureWidth(widthMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measureWidth, measureHeight);
    }

    private int measureWidth(int widthMeasureSpec)
    {
        int result = 0;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        if (specMode != MeasureSpec.EXACTLY)
        {
            result = getPaddingLeft() + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST)
            {
                result = Math.min(result, specSize);
            }
        }
        else
        {
            result = specSize;
        }

        itemWidth = result / (visibleCount * 2);
        leftOffset = itemWidth;

        return result;
    }

    /**
     * 更新当前选中状态
     * 
     * @param position viewpager选中的position
     * @param pageWidth 可见区域总宽度，按可见标题数均分
     */
    public void updateSelection(int position, int pageWidth)
    {
        // 当前选中的title在adapter集合中的实际位置（即selectedIndex）
        int pos = position + 2;
        // 设置每个page占的宽度
        this.pageWidth = pageWidth / visibleCount;
        if (adapter != null)
        {
            this.selectedIndex = pos % adapter.getViewCount();
        }

        invalidate();
    }

    private int measureHeight(int heightMeasureSpec)
    {
        int result = 0;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        if (specMode != MeasureSpec.EXACTLY)
        {
            result = 1 + (int)(Math.max(textSize, selectedTextSize)) + getPaddingTop() + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST)
            {
                result = Math.min(result, specSize);
            }
        }
        else
        {
            result = specSize;
        }

        return result;
    }

    public void setVisbilityTitleCount(int visibilityCount)
    {
        this.visibleCount = visibilityCount;
    }

    /**
     * 设置标题的点击监听器
     * 
     * @param clickListener
     */
    public void setOnItemClickListener(OnItemClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    public static interface OnItemClickListener
    {
        /**
         * 标题点击事件 点击回调
         * 
         * @param index 所点击的title在数组中的索引
         * @param title 所点击的title内容
         */
        public void onItemClick(int index, String title);
    }

    /**
     * 处理点击时间 判定监听点击事件 当手指move大于该误差时，不会触发点击回调
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:

                deltaX = 0;
                deltaY = 0;
                moveCount = 0;
                downX = event.getX();
                downY = event.getY();

                break;

            case MotionEvent.ACTION_MOVE:

                moveCount++;
                deltaX = Math.abs(event.getX() - downX);
                deltaY = Math.abs(event.getY() - downY);

                break;

            case MotionEvent.ACTION_UP:

                final int errorPixel = 10;
                // 判定该点击事件
                if (deltaX < errorPixel && deltaY < errorPixel && moveCount <= errorPixel)
                {
                    if (clickListener != null)
                    {
                        float pos = downX;
                        int index = (int) ((pos / itemWidth) / 2);
                        clickListener.onItemClick(index, titles[index]);
                    }
                }

                break;
            default:

                break;
        }

        return true;
    }
}
