/*
 * Bridges ViewPager events to the title indicator and to the pages' XListPage callbacks. Scrolling
 * moves the indicator selection to the current position. Selecting a page notifies that page only
 * when its list adapter holds exactly two items.
 */
package com.nd.dianjin.other;

import android.support.v4.view.ViewPager;

import com.nd.dianjin.utility.ViewPagerTitleIndicator;

import java.util.HashMap;

public class TitleIndicatorPageListener implements ViewPager.OnPageChangeListener {

    private HashMap<Integer, XListPage> pageCallbacks = new HashMap<>();
    private ViewPagerTitleIndicator indicator;

    public TitleIndicatorPageListener(HashMap<Integer, XListPage> pageCallbacks,
            ViewPagerTitleIndicator indicator) {
        this.pageCallbacks = pageCallbacks;
        this.indicator = indicator;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int page) {
        XListPage callback = pageCallbacks.get(page);
        int itemCount = callback
                .getListView().getAdapter().getCount();
        // With exactly two items, page 0 reports 1 and every other page reports 2.
        if (itemCount == 2) {
            callback.onSelected(page == 0 ? 1 : 2);
        }
    }

    @Override
    public void onPageScrolled(int position,
            float positionOffset,
            int positionOffsetPixels) {
        // Runs on each scroll callback, passing the whole position and ignoring the fractional
        // offset.
        indicator.updateSelection(position, indicator.getWidth());
    }
}
