/*
 * Serializable value pairing an ad platform name with a type code (0 banner, 1 points wall, 2
 * push, 3 full screen); there are no setters, so both values stay as the constructor set them.
 */
package com.ralvoto;

import java.io.Serializable;

/**
 * 广告条目：广告平台名称及广告类型
 *
 */

public final class AdEntry implements Serializable {

    private String name; //广告或积分墙名
    private int type;  //广告类型：0广告条，1积分墙，2推送，3全屏

    public AdEntry(String name, int type) {
        this.name = name;
        this.type = type;
    }

    /**
     * 获取广告或积分墙名
     *
     * @return 广告或积分墙名
     */
    public final String getName() {
        return name;
    }

    /**
     * 获取广告类型：
     *
     * @return 0广告条，1积分墙，2推送，3全屏
     */
    public final int getType() {
        return type;
    }


}
