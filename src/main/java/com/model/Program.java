/*
 * Serializable record of one scanned app. It holds the icon as raw bytes, the name and process
 * name, a boxed id, status and type, the selection and ad flags, and lists of ads and requested
 * permissions. Both lists start empty, and the getters return the live lists, so addAd,
 * addPermissionl and any caller changes all act on the same objects. AdModel is also Serializable,
 * which lets the whole object be passed between screens.
 */
package com.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 程序类
 */
public class Program implements Serializable,Comparable<Program>{
	
	/** 程序类型的键名 **/
	public static final String APP_TYPE="app_type";
	/** 程序类型-全部 **/
	public static final int APP_TYPE_ALL = 0;
	/** 程序类型-用户软件 **/
	public static final int APP_TYPE_USER = 1;
	/** 程序类型-系统软件 **/
	public static final int APP_TYPE_SYSTEM=2;
	
	/** 程序类串行化的ID**/
	private static final long serialVersionUID = 1L;
	
	/** 程序id **/
	private Integer id;
	/** 程序图标 **/
	private byte[] icon;
	/** 程序名 **/
	private String name;
	/** 程序状态 **/
	private Integer status;
	/** 程序类型 **/
	private Integer appType;
	/** 程序是否已被选中 **/
	private boolean isSelected;
	/** 程序是否存在广告 **/
	private boolean haveAd;
	/** 该程序所含的广告列表 **/
	private List<AdModel> adList=new ArrayList<AdModel>();
	/** 该程序所要求的权限列表 **/
	private List<String[]> permissionlList=new ArrayList<String[]>();
	/** 该程序在手机上所占用的空间大小 **/
	private String appSize="";
	/** 该程序的用户名 **/
	private String username;
	/** 该应用程序的进程名称 **/
	private String processName;
	/** 是否更改了应用程序的广告禁止状态 **/
	private boolean changedStatus=false;
	
	/** 用于程序上栏目表示的一些属性 **/
	private String displayType="";
	
	/**
	 * Appends without checking for null or duplicates, so the same AdModel can appear twice.
	 */
	public void addAd(AdModel adModel){adList.add(adModel);}
	/**
	 * Each entry is one String array; nothing here fixes its length or content.
	 */
	public void addPermissionl(String[] pms){permissionlList.add(pms);}
	
	/**
	 * Reports every pair as equal, so a stable sort by natural order leaves a list as it was.
	 */
	@Override
	public int compareTo(Program p) {
		return 0;
	}
	
	

	/**
	 * Returns the list itself, not a copy, so edits by the caller change this Program.
	 */
	public List<AdModel> getAdList() {
		return adList;
	}
	public String getAppSize() {
		return appSize;
	}
	public Integer getAppType() {
		return appType;
	}

	public String getDisplayType() {
		return displayType;
	}
	

	/**
	 * Returns the stored array itself; it is null until setIcon is called.
	 */
	public byte[] getIcon() {
		return icon;
	}
	/**
	 * Boxed getters like this one return null until their setter runs, so unboxing them while
	 * unset throws NullPointerException.
	 */
	public Integer getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public List<String[]> getPermissionlList() {
		return permissionlList;
	}
	
	public String getProcessName() {
		return processName;
	}
	public Integer getStatus() {
		return status;
	}
	public String getUsername() {
		return username;
	}
	public boolean isChangedStatus() {
		return changedStatus;
	}
	public boolean isHaveAd() {
		return haveAd;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

	public void setAppType(Integer appType) {
		this.appType = appType;
	}

	public void setChangedStatus(boolean changedStatus) {
		this.changedStatus = changedStatus;
	}

	public void setDisplayType(String displayType) {
		this.displayType = displayType;
	}

	public void setHaveAd(boolean haveAd) {
		this.haveAd = haveAd;
	}
	public void setIcon(byte[] icon) {
		this.icon = icon;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
	
}
