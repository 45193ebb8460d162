/*
 * Creates preconfigured TextViews for the offer wall through TextViewBuilder. createTextView maps
 * each TextViewType to a creation method, and those methods are also public for direct use. Sizes
 * come from dp converted to pixels, either with DensityUtil.dip2px or with
 * TypedValue.applyDimension. The title method fills the navbar image map the first time it runs.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.dianjin.DianJinPlatform;

import java.util.HashMap;

public class OfferWallTextFactory {
	public enum TextViewType{
	TITLE,OFFERWALL_ITEM_APPNAME,REMAIN_FILE_SIZE,APPSUMMARY,DETAIL_MODULE_TITLE
	}
	private HashMap<DianJinPlatform.OfferWallStyle,Integer> textColors =
			new HashMap<DianJinPlatform.OfferWallStyle,Integer>();
	private HashMap<DianJinPlatform.OfferWallStyle,String> navbarImages =
			new HashMap<DianJinPlatform.OfferWallStyle,String>();
	private Context context;
	private DianJinPlatform.OfferWallStyle style;
	public OfferWallTextFactory(Context context){
		this.context = context;
	}
	
	public OfferWallTextFactory(Context context, DianJinPlatform.OfferWallStyle style){
		this.context = context;
		this.style = style;
	}
	
	/**
	 * A null type throws NullPointerException at the switch. The default branch returns null only
	 * for a constant added without a case.
	 */
	public TextView createTextView(TextViewType textViewType){
		TextView textView = null;
		switch(textViewType){
		case TITLE : 
			textView = createTitleView();
			break;
		case OFFERWALL_ITEM_APPNAME:
			textView = createAppNameView();
			break;
		case REMAIN_FILE_SIZE:
			textView = createRemainSizeView();
			break;
		case APPSUMMARY:
			textView = createAppSummaryView();
			break;
		case DETAIL_MODULE_TITLE:
			textView = createDetailModuleTitleView();
			break;
		default:
			break;
		}
		return textView;
	}
	
	public TextView createTitleView(){
		if(navbarImages.isEmpty()){
			loadNavbarImages();
		}
		TextViewBuilder builder = new TextViewBuilder(context);
		// Converts 45 dp to pixels with the display metrics. The int cast truncates, so 45 dp at
		// density 1.5 gives 67.5, which becomes 67.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, context.getResources().getDisplayMetrics());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// 6 dp top margin. CENTER_IN_PARENT centres the title within a RelativeLayout parent.
		layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
		builder.textSize(18).textColor(Color.WHITE).gravity(Gravity.CENTER).layoutParams(layoutParams);
		return builder.getTextView();
	}
	
	public TextView createAppNameView(){
		int width = DensityUtil.dip2px(context, 167);
		int height = DensityUtil.dip2px(context,20);	
		// Fractional dp values such as 6.67 and 1.34 are converted through dip2px and can round to
		// slightly different pixel counts on each density.
		int left = DensityUtil.dip2px(context, (float)6.67);
		int top = DensityUtil.dip2px(context, 5);
		int right = DensityUtil.dip2px(context, (float)1.34);
		int bottom = DensityUtil.dip2px(context, (float)1.34);
		// Fixed 167x20 dp. With single-line mode and END ellipsizing, names longer than the width
		// end in an ellipsis.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(width,height));
		layoutParams.setMargins(left, top, right, bottom);
		TextViewBuilder builder = new TextViewBuilder(context);
		builder.singleLine().textSize(16).textColor(Color.BLACK)
		.ellipsize(TextUtils.TruncateAt.END).layoutParams(layoutParams);
		return builder.getTextView();
	}
	
	public TextView createRemainSizeView(){
		TextViewBuilder builder = new TextViewBuilder(context);
		// No layout params are set, so the parent supplies them when the view is added.
		builder.singleLine().textSize(11).textColor(Color.rgb(140, 139, 139));
		
		return builder.getTextView();
	}
	
	private void loadNavbarImages(){
		navbarImages.put(DianJinPlatform.OfferWallStyle.BLUE, "dianjin_navbar_blue.png");
		navbarImages.put(DianJinPlatform.OfferWallStyle.BROWN, "dianjin_navbar_brown.png");
		navbarImages.put(DianJinPlatform.OfferWallStyle.ORANGE, "dianjin_navbar_orange.png");
		navbarImages.put(DianJinPlatform.OfferWallStyle.PINK, "dianjin_navbar_pink.png");
	}
	
	public TextView createAppSummaryView(){	
		TextViewBuilder builder = new TextViewBuilder(context);
		builder.textSize(11).textColor(Color.rgb(140, 139, 139)).ellipsize(TextUtils.TruncateAt.END);
		return builder.getTextView();
	}
	
	private TextView createDetailModuleTitleView(){
		TextViewBuilder builder = new TextViewBuilder(context);
		
		// Wrap-content generic params, so the view sizes to its text in any parent.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		builder.textColor(Color.BLACK)
		.textSize(18)
		.layoutParams(layoutParams);
		
		return builder.getTextView();
	}
}
