/*
 * Handles the result of a points spend. On success it sets every given preference key to true in
 * default SharedPreferences. On success or failure it shows a toast, unless the first key is the
 * consume_all_jifen key, which keeps that spend silent.
 */
package com.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.nd.dianjin.webservice.WebServiceListener;

public class DianJinSpendMoneyUtil extends WebServiceListener<Integer> {
	
	private Activity activity = null;
	
	private String[] xmlNodeArray;
	
	public DianJinSpendMoneyUtil(){
		
	}
	
	public DianJinSpendMoneyUtil(Activity activity,String[] xmlNodeArray){
		this.activity = activity;
		this.xmlNodeArray = xmlNodeArray;
	}

	@Override
	public void onResponse(int status, Integer spentAmount) {
		// Any status other than -1 and 0 is ignored.
		switch(status){
			case -1:
				if(xmlNodeArray.length>0 && !xmlNodeArray[0].equals(ConstantUtil.XML_NODE_CONSUME_ALL_JIFEN)){
					activity.runOnUiThread(new Runnable(){
			    		@Override
			    		public void run() {
			    			Toast.makeText(activity, "对不起，操作失败，请重试！", Toast.LENGTH_SHORT).show();
			    		}
		        });	
				}
    			break;
    		 case 0:
    			 SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(activity);
    			 for(String node : xmlNodeArray){
    				 // Each key is committed in its own edit, so a failure partway through leaves
    				 // the earlier keys set. An empty array writes nothing and shows no toast.
    				 spf.edit().putBoolean(node, true).commit();
    			}
    			 if(xmlNodeArray.length>0 && !xmlNodeArray[0].equals(ConstantUtil.XML_NODE_CONSUME_ALL_JIFEN)){
    				 activity.runOnUiThread(new Runnable(){
				    	@Override
				    	public void run() {
				    		Toast.makeText(activity, "恭喜，操作成功！", Toast.LENGTH_SHORT).show();	
				    	}
			        });	 
    			 }
	  		    		break;
	    }
	}

}
