/*
 * Serializable record for one scanned application: package, display description, icon bytes and
 * category, plus the ad entries found in it and a processed flag. AdEntry values are added one
 * at a time through addEntry and read back as the live list from getEntries. The processed flag
 * starts false and only markProcessed can set it, so it moves one way.
 */
package com.ralvoto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 程序条目对象
 *
 */
public final class AppEntry implements Comparable, Serializable {
    private String
            label, packageName, notes = "", footer = "", description; //description:应用程序标签名
    private byte[] icon;
    /**
     * Stays null until setCategory is called; a caller that unboxes it with intValue needs it set
     * first.
     */
    private Integer category;   //程序类型：系统程序为2，其他为用户程序
    private boolean hidden = false, processed;
    /**
     * Both lists are created empty in the constructor and never replaced, so the getters never
     * return null and callers can change the stored contents directly.
     */
    private List rows, entries;

    public AppEntry() {
        this.entries = new ArrayList();
        this.rows = new ArrayList();
    }

    /**
     * 获取每条记录
     *
     * @return 每条记录结果
     */
    public final List getRows() {
        return rows;
    }

    /**
     * 添加一条广告信息，存放到entries集合中
     *
     * @param entry 广告信息
     */
    public final void addEntry(AdEntry entry) {
        // Duplicates are kept, so adding the same platform twice lists it twice.
        this.entries.add(entry);
    }

    /**
     * 设置程序类型：系统程序为2，其他为用户程序
     *
     * @param cat 程序类型：系统程序为2，其他为用户程序
     */
    public final void setCategory(Integer cat) {
        this.category = cat;
    }

    /**
     * 设置程序名
     *
     * @param data 程序名
     */
    public final void setLabel(String data) {
        this.label = data;
    }

    /**
     * 设置图标
     *
     * @param data 图标
     */
    public final void setIcon(byte[] data) {
        this.icon = data;
    }

    /**
     * 添加一条记录
     *
     * @param data 内容
     */
    public final void addRow(String[] data) {
        // Each row is an array stored as given; rows are kept in the order they were added.
        rows.add(data);
    }

    /**
     * 获取程序内部广告以及积分墙信息
     *
     * @return 广告以及积分墙信息集合
     */
    public final List getEntries() {
        return entries;
    }

    /**
     * 设置程序描述信息
     *
     * @param data 程序描述信息
     */
    public final void setDescription(String data) {
        this.description = data;
    }

    /**
     * 获取程序类型
     *
     * @return 系统程序为2，其他为用户程序
     */
    public final Integer getCategory() {
        return category;
    }

    /**
     * 设置程序包名
     *
     * @param data 包名
     */
    public final void setPackageName(String data) {
        this.packageName = data;
    }

    /**
     * 比较两个程序（暂未实现，始终视为相等）
     *
     * @param obj 另一个程序
     * @return 0
     */
    public final int compareTo(Object obj) {
        // Every pair compares equal, so a stable sort over AppEntry values keeps their insertion
        // order.
        return 0;
    }

    /**
     * 获取程序图标
     *
     * @return 程序图标
     */
    public final byte[] getIcon() {
        return icon;
    }

    /**
     * 获取程序描述信息
     *
     * @return 程序描述信息
     */
    public final String getDescription() {
        return description;
    }

    /**
     * 获取程序包名
     *
     * @return 程序包名
     */
    public final String getPackageName() {
        return packageName;
    }

    /**
     * 标记为已扫描完毕的flag
     *
     * @return 查看此程序是否已经扫描完毕
     */
    public final boolean isProcessed() {
        return processed;
    }

    /**
     * 标记为已扫描完毕
     */
    public final void markProcessed() {
        processed = true;
    }
}
