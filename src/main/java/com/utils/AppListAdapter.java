package com.utils;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.eyiadlanjiedashi.R;
import com.model.Program;

import java.util.List;

public class AppListAdapter extends BaseAdapter {

	private List<Program> propgramList;
	private Activity context = null;
	private AppItemHolder holder = null;
	private LayoutInflater inflater = null;

	public AppListAdapter(Activity context, List<Program> propgramList) {
		super();
		this.context = context;
		this.propgramList = propgramList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return propgramList.size();
	}

	@Override
	public Object getItem(int position) {
		return propgramList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.oneke_scam_list_item, null);
			holder = new AppItemHolder();
			holder.appRsIcon = (ImageView) convertView
					.findViewById(R.id.app_result_icon);
			holder.appIcon = (ImageView) convertView
					.findViewById(R.id.app_icon);
			holder.appName = (TextView) convertView.findViewById(R.id.app_name);
			holder.appType = (TextView) convertView.findViewById(R.id.app_type);
			convertView.setTag(holder);
		} else {
			holder = (AppItemHolder) convertView.getTag();
		}

		Program p = propgramList.get(position);
		holder.appName.setText(p.getName());
		if (p.getAppType() == Program.APP_TYPE_SYSTEM) {
			holder.appType.setText("程序类别：系统程序");
		} else {
			holder.appType.setText("程序类别：用户程序");
		}
		if (p.getIcon() != null && p.getIcon().length > 0) {
			holder.appIcon.setImageBitmap(BitmapFactory.decodeByteArray(p.getIcon(), 0, p.getIcon().length));
		} else {
			holder.appIcon.setImageBitmap(null);
		}
		if (p.isHaveAd()) {
			holder.appRsIcon.setImageResource(R.drawable.have_ad);
		} else {
			holder.appRsIcon.setImageResource(R.drawable.have_no_ad);
		}
		return convertView;
	}

	class AppItemHolder {
		public ImageView appRsIcon = null;
		public ImageView appIcon = null;
		public TextView appName = null;
		public TextView appType = null;
		public CheckBox appCheckbox = null;
	}

}
