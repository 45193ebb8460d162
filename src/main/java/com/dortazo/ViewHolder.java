/*
 * Holds the four child views of one list row, so recycled rows skip looking them up again.
 */
package com.dortazo;

import android.widget.ImageView;
import android.widget.TextView;

/**
 *
 * 布局缓存类
 *
 */
final class ViewHolder {
    final AppListAdapter adapter;
    public ImageView iconView;
    public TextView nameView;
    public ImageView statusView;
    public TextView typeView;

    ViewHolder(AppListAdapter adapter) {
        this.adapter = adapter;
    }
}
