/*
 * Adapter that shows a list of AppEntry objects in a ListView. Each row shows the description, a
 * system or user category label, the icon and a padlock for the processed state. Rows are inflated
 * once and then recycled, with their child views kept in a ViewHolder stored as the view's tag.
 */
package com.dortazo;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.eyiadlanjiedashi.R;
import com.ralvoto.AppEntry;

import java.util.List;

/**
 * 应用程序列表适配器
 *
 */
public final class AppListAdapter extends BaseAdapter {

    private Activity activity = null;         //操作activity
    /**
     * Reassigned on every getView call, so it only holds the holder of the most recently bound
     * row.
     */
    private ViewHolder holder = null;
    private List items = null;                //显示的项目（内容）
    private LayoutInflater inflater = null;   //layout装载管理器（对象）

    public AppListAdapter(Activity act, List items) {
        activity = act;
        this.items = items;
        inflater = LayoutInflater.from(act);
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        // The position is used as the id, so ids follow list order and are not stable across
        // changes to the list.
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows skip inflation and findViewById and reuse the holder saved in the tag.
            convertView = inflater.inflate(R.layout.oneke_scam_list_item, null);
            holder = new ViewHolder(this);
            holder.statusView = ((ImageView) convertView.findViewById(R.id.app_result_icon));
            holder.iconView = ((ImageView) convertView.findViewById(R.id.app_icon));
            holder.nameView = ((TextView) convertView.findViewById(R.id.app_name));
            holder.typeView = ((TextView) convertView.findViewById(R.id.app_type));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AppEntry appEntry = (AppEntry) items.get(position);
        holder.nameView.setText(appEntry.getDescription());
        // Category must be non-null, because intValue on null throws. Only the value 2 is labeled
        // as a system app; every other value is labeled as a user app.
        if (appEntry.getCategory().intValue() == 2) {
            holder.typeView.setText("程序类别：系统程序");
        } else {
            holder.typeView.setText("程序类别：用户程序");
        }
        // A null or zero-length icon is not decoded; the row's icon is cleared instead.
        if (appEntry.getIcon() != null && appEntry.getIcon().length > 0) {
            holder.iconView.setImageBitmap(BitmapFactory.decodeByteArray(appEntry.getIcon(), 0, appEntry.getIcon().length));
        } else {
            holder.iconView.setImageBitmap(null);
        }
        // Open padlock means markProcessed has been called; closed means not yet processed.
        if (appEntry.isProcessed()) {
            holder.statusView.setImageResource(R.drawable.have_ad);
        } else {
            holder.statusView.setImageResource(R.drawable.have_no_ad);
        }
        return convertView;
    }
}
