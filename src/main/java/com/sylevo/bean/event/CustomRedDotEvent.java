/*
 * An immutable flag event: the value is fixed at construction and read through isRedDot.
 */
package com.sylevo.bean.event;

/**
 * 客服红点：true 为有新的客服消息（显示红点），false 为没有
 */
public class CustomRedDotEvent {
    private boolean isRedDot;

    public CustomRedDotEvent(boolean isRedDot) {
        this.isRedDot = isRedDot;
    }

    public boolean isRedDot() {
        return isRedDot;
    }
}
