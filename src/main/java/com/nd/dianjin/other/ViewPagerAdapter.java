/*
 * Serves a fixed array of views as ViewPager pages, with a matching title array returned by
 * getTitles. instantiateItem adds the view for a position to the pager and returns that view as
 * the page key, so isViewFromObject is an identity check. destroyItem removes the same view. No
 * state is saved or restored.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ViewPagerAdapter
        extends PagerAdapter {

    private View[] views;
    private String[] titles;

    public ViewPagerAdapter(View[] views, String[] titles, Context context) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The page count is 0 for a null array; getViewCount gives the same value.
        return views != null ? views.length : 0;
    }

    public int getViewCount() {
        return views == null ? 0 : views.length;
    }

    @Override
    public boolean isViewFromObject(View container, Object object) {
        return container == object;
    }

    @Override
    public void finishUpdate(View container) {}

    /**
     * Inserts at child index 0 rather than appending.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager)container).addView(views[position], 0);

        return views[position];
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView(views[position]);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {}

    @Override
    public Parcelable saveState() {
        // Returning null means no page state survives recreation.
        return null;
    }

    @Override
    public void startUpdate(View container) {}

    public String[] getTitles() {
        return titles;
    }
}
