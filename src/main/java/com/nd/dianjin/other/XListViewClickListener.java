/*
 * A click listener that passes every click on any view to XListView.handleClick for the list given
 * at construction.
 */
package com.nd.dianjin.other;

import android.view.View;

import com.nd.dianjin.customcontrol.XListView;

public class XListViewClickListener implements View.OnClickListener {
	final XListView listView;
	public XListViewClickListener (XListView listView){
		this.listView = listView;
	}
	public void onClick(View v){
		 XListView.handleClick(listView);
	}
}
