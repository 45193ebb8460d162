package com.nd.dianjin.other;

import java.io.Serializable;

/**
 * 积分墙中的一个应用，由列表请求的返回填充。
 */
public class AppBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String packageName;
	private String name;
	private String version;
	private String updateTime;
	private String desc;
	private String detail;
	private String downloadUrl;
	private String iconUrl;
	private int size;
	private String moneyName;
	private String moneyUnit;
	private String operate;
	private float money;
	private int grade;
	private long activationTime;
	/** 0 = 应用, 1 = 游戏 */
	private int sort;
	private int progress;
	private AppConstants.AppStatus appInstallState = AppConstants.AppStatus.APP_NOT_INSTALLED;

	public AppBean() {
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getPackageName() { return packageName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
	public void setDesc(String desc) { this.desc = desc; }
	public void setDetail(String detail) { this.detail = detail; }
	public String getDownloadUrl() { return downloadUrl; }
	public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
	public String getIconUrl() { return iconUrl; }
	public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
	public int getSize() { return size; }
	public void setSize(int size) { this.size = size; }
	public String getMoneyName() { return moneyName; }
	public void setMoneyName(String moneyName) { this.moneyName = moneyName; }
	public String getMoneyUnit() { return moneyUnit; }
	public void setMoneyUnit(String moneyUnit) { this.moneyUnit = moneyUnit; }
	public void setOperate(String operate) { this.operate = operate; }
	public float getMoney() { return money; }
	public void setMoney(float money) { this.money = money; }
	public void setGrade(int grade) { this.grade = grade; }
	public long getActivationTime() { return activationTime; }
	public void setActivationTime(long activationTime) { this.activationTime = activationTime; }
	public int getSort() { return sort; }
	public void setSort(int sort) { this.sort = sort; }
	public int getProgress() { return progress; }
	public void setProgress(int progress) { this.progress = progress; }
	public AppConstants.AppStatus getAppInstallState() { return appInstallState; }
	public void setAppInstallState(AppConstants.AppStatus appInstallState) { this.appInstallState = appInstallState; }
}
