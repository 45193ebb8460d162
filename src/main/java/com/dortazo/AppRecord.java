/*
 * Mutable record of one uid and the names that share it, with allowed and logged flags and a
 * cached text form.
 */
package com.dortazo;

import android.content.pm.ApplicationInfo;

/**
 * 应用程序记录（uid及名称）
 *
 */
public final class AppRecord {
    public int uid;                     //用户id
    public boolean allowed;             //是否允许
    public boolean logged;
    public String names[];
    public ApplicationInfo appInfo;     //保存的是系统的程序对象信息
    /**
     * Text is built once and reused. Later changes to uid or names do not update it.
     */
    String cachedText;
    boolean matched;

    public AppRecord() {
    }

    /**
     * @param uid  用户id
     * @param name 名字
     */
    public AppRecord(int uid, String name) {
        this.uid = uid;
        this.names = new String[1];
        names[0] = name;
        allowed = false;
        logged = false;
    }

    /**
     * 返回uid及名称列表，结果会被缓存
     *
     * @return 字段所表示的字符串（对象）
     */
    public final String toString() {
        // names must be set before the first call, because the default constructor leaves it null.
        // Example: uid 10012 with names a and b gives "10012: a, b" followed by a newline. A uid
        // of 0 or less leaves out the prefix.
        if (cachedText == null) {
            StringBuilder b = new StringBuilder();
            if (uid > 0)
                b.append(uid + ": ");
            for (int i = 0; i < names.length; i++) {
                if (i != 0) b.append(", ");
                b.append(names[i]);
            }
            b.append("\n");
            cachedText = b.toString();
        }
        return cachedText;
    }
}
