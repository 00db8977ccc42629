/*
 * Same shape as CustomRedDotEvent but a separate type, so the two dots can be told apart by class.
 */
package com.sylevo.bean.event;

/**
 * 消息红点：true 为有未读消息（显示红点），false 为没有
 */
public class MsgRedDotEvent {
    private boolean isRedDot;

    public MsgRedDotEvent(boolean isRedDot) {
        this.isRedDot = isRedDot;
    }

    public boolean isRedDot() {
        return isRedDot;
    }
}
