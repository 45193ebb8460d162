/*
 * Menu screen that routes taps on four rows and a back control to other screens. onCreate sets the
 * layout and registers this activity as the single click listener for all five views. onClick
 * picks a target by view id: the first three rows open AdHtmlActivity with an HTML file name and a
 * title as extras, the fourth opens SystemSettingActivity, and back finishes the activity.
 */
package com.cc.eyiadlanjiedashi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

public class MainGroupActivity extends Activity implements View.OnClickListener{
	

	public void onClick(View view) {
		// Stays null for back or any other id, so the check below starts nothing in those cases.
		Intent intent=null;
		switch(view.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.linearLayout_1:
			intent=new Intent();
			intent.setClass(this,AdHtmlActivity.class);
			intent.putExtra("fileName", "ad_jianjie.html");
			intent.putExtra("titleStr", "移动广告简介");
			break;
		case R.id.linearLayout_2:
			intent=new Intent();
			intent.setClass(this,AdHtmlActivity.class);
			intent.putExtra("fileName", "ad_type.html");
			intent.putExtra("titleStr", "移动广告形式");
			break;
		case R.id.linearLayout_3:
			intent=new Intent();
			intent.setClass(this,AdHtmlActivity.class);
			intent.putExtra("fileName", "ad_why.html");
			intent.putExtra("titleStr", "为什么有广告");
			break;
		case R.id.linearLayout_4:
			intent=new Intent();
			intent.setClass(this, SystemSettingActivity.class);
			break;
		}
		if(intent!=null){
			startActivity(intent);
		}
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_activity);
		findViewById(R.id.linearLayout_1).setOnClickListener(this);
		findViewById(R.id.linearLayout_2).setOnClickListener(this);
		findViewById(R.id.linearLayout_3).setOnClickListener(this);
		findViewById(R.id.linearLayout_4).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		MobclickAgent.updateOnlineConfig(this);	
	}

}
