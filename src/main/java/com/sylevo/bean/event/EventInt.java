/*
 * An immutable carrier of one clicked position, set once in the constructor.
 */
package com.sylevo.bean.event;

/**
 * 选择弹窗的点击位置（SelectPayRecordPop 发出，SelectPayRecordDialog 接收）
 */
public class EventInt {
    private int position;

    public EventInt(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
