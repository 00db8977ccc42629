/*
 * An immutable string flag; compare read with "0" using equals, not ==.
 */
package com.sylevo.bean.event;

/**
 * 公告红点刷新，read 为 "0" 表示有未读
 */
public class RedPointShowEvent {
    private String read;

    public RedPointShowEvent(String read) {
        this.read = read;
    }

    public String getRead() {
        return read;
    }
}
