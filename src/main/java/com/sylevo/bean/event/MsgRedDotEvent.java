package com.sylevo.bean.event;

/**
 * 消息红点：true 为有未读消息（显示红点），false 为没有
 */
public class MsgRedDotEvent {
    private boolean isReadDot;

    public MsgRedDotEvent(boolean isReadDot) {
        this.isReadDot = isReadDot;
    }

    public boolean isReadDot() {
        return isReadDot;
    }
}
