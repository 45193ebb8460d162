/*
 * Receives the points-balance response from the web service and reports it to a Handler as the
 * points earned since a stored baseline. The baseline is kept in default SharedPreferences under
 * exist_jifen and is set only once, from the first balance seen, with consume_all_jifen marking
 * that it has been set. Status -1 sends DIANJOY_STATUS_FAILED. Status 0 sends
 * DIANJOY_STATUS_SUCCESS with the request type in arg1 and the point count in arg2.
 */
package com.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.nd.dianjin.webservice.WebServiceListener;

public class DianJinGetMoneyUtil extends WebServiceListener<Float> {

	public static final int USER_INIT_JIFEN = 50;
	public static final int DIANJOY_TYPE_GET_TOTAL_MONEY = 0;
	public static final int DIANJOY_TYPE_SPEND_MONEY = 1;
	public static final int DIANJOY_TYPE_GET_AD_ACOUNT = 2;
	public static final int DIANJOY_TYPE_ONLINE = 3;

	public static final int DIANJOY_STATUS_SUCCESS = 1;
	public static final int DIANJOY_ONLINE_TRUE = 1;
	public static final int DIANJOY_STATUS_FAILED = 0;
	public static final int DIANJOY_ONLINE_FALSE = 0;

	private Activity context = null;
	private SharedPreferences spf;
	private Handler handler;

	public DianJinGetMoneyUtil(Activity context) {
		this.context = context;
	}
	
	/**
	 * Without a handler, as with the one-argument constructor, responses are still computed but
	 * nothing is sent.
	 */
	public DianJinGetMoneyUtil(Activity context,Handler handler){
		this.context = context;
		this.handler = handler;
	}
	
	@Override
	public void onResponse(int status, Float value) {
		try{
			if(JifenManagerDialog.isNetActive(context)){
				
				spf = PreferenceManager.getDefaultSharedPreferences(context);
				// The first response stores the current balance as a baseline; later balances are reported relative to it
				float exist_jifen = spf.getFloat("exist_jifen", 0);
				// The two values are written in separate commits. Once the flag is true, later
				// responses never move the baseline.
				if(!spf.getBoolean("consume_all_jifen", false)){
					exist_jifen = value;
					spf.edit().putFloat("exist_jifen", exist_jifen).commit();
					spf.edit().putBoolean("consume_all_jifen", true).commit();
				}
				// The result is clamped at zero and truncated by intValue below. With a baseline
				// of 50, a balance of 72.5 sends 22 and a balance of 40 sends 0.
				final Float jifen = (value-exist_jifen)<0?0:value-exist_jifen;
				switch(status){
	        		case -1:
	        			if(handler != null){
	            			Message msg = handler.obtainMessage();
	    	        		msg.what = DIANJOY_STATUS_FAILED;
	    	        		handler.sendMessage(msg);
	            		}
	        			break;
	        		 case 0:
	        			 if(handler != null){
	            			Message msg = handler.obtainMessage();
	    	        		msg.what = DIANJOY_STATUS_SUCCESS;
	    	        		msg.arg1 = DIANJOY_TYPE_GET_TOTAL_MONEY;
	    	        		msg.arg2 = jifen.intValue();
	    	        		handler.sendMessage(msg);
	            		}
	  		    		break;
        	    }
			}else{
				if(handler != null){
					Toast.makeText(context, "网络未连接，请连接网络", Toast.LENGTH_SHORT).show();
				}
			}
			
	       }catch(Exception ex){
	    	   ex.printStackTrace();
	       }
	}

}
