/*
 * A one-shot global layout listener that copies the header view's content height into the list
 * through XListView.setContentHeight after layout has run.
 */
package com.nd.dianjin.other;

import android.view.ViewTreeObserver;

import com.nd.dianjin.customcontrol.XListView;

public class XListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
 final XListView listView;
	
	
 
  public XListViewLayoutListener(XListView listView){  
	  this.listView = listView;
  }
  
  public void onGlobalLayout(){
	  XListView.setContentHeight(listView, XListView.getHeaderView(listView).getContentHeight());
	 
      // Removing itself here means the height is copied only after the first layout pass, not
      // after every later one.
      listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
  }
  
  
  
}
