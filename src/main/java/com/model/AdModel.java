/*
 * Serializable holder for one ad found in an app: its name and a type code. The four AD_TYPE
 * constants, 0 to 3, are the named type values. The constructor and setters store any int without
 * checking it.
 */
package com.model;

import java.io.Serializable;

/**
 * 广告类
 */
public class AdModel implements Serializable{
	
	/** 广告类串行化的ID **/
	private static final long serialVersionUID = 1L;
	
	/** 广告类型-横幅 **/
	public static final int AD_TYPE_BANNER=0;
	/** 广告类型-推送墙 **/
	public static final int AD_TYPE_OFFERWALL=1;
	/** 广告类型-推送通知 **/
	public static final int AD_TYPE_PUSH = 2;
	/** 广告类型-全屏广告 **/
	public static final int AD_TYPE_FULLSCREEN_AD = 3;

    /** 广告名 **/
	private String ad_name;
	/** 广告类型 **/
	private int ad_type;
	
	public AdModel(String name,int type){
		ad_name=name;
		ad_type=type;
	}
	
	public String getAd_name() {
		return ad_name;
	}
	
	public int getAd_type() {
		return ad_type;
	}
	
	public void setAd_type(int ad_type) {
		this.ad_type = ad_type;
	}
	
	public void setAd_name(String ad_name) {
		this.ad_name = ad_name;
	}
}
