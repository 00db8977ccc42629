/*
 * Carries a callback payload in two independent forms: three fixed string fields (data, type,
 * threadName) set by constructors or setters, and an open key/value map filled by put or the map
 * constructor. Nothing links the two, so readers must use whichever form the sender filled;
 * toString prints both.
 */
package com.sylevo.base.model;

import java.util.HashMap;
import java.util.Map;

public class HeartCallbackWraper {

    /**
     * Created empty for every instance, so put and get work whatever constructor ran; get returns
     * null for an absent key.
     */
    Map<String, String> maps = new HashMap<>();

    String data;
    String type;
    String threadName;

    public HeartCallbackWraper() {

    }

    public HeartCallbackWraper(String data, String type) {
        this.data = data;
        this.type = type;
    }

    public HeartCallbackWraper(String data, String type, String  threadName) {
        this.data = data;
        this.type = type;
        this.threadName = threadName;
    }

    /**
     * Copies the entries into this object's own map, so later changes to the argument don't show
     * here; the three fields stay null.
     */
    public HeartCallbackWraper(Map<String, String> map) {
        this.maps.putAll(map);
    }

    public void put(String key, String value) {
        maps.put(key, value);
    }

    public String get(String key) {
        return maps.get(key);
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThreadName() {
        return threadName;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    @Override
    public String toString() {
        return "HeartCallbackWraper{" +
                "data='" + data + '\'' +
                ", type='" + type + '\'' +
                ", threadName='" + threadName + '\'' +
                ", maps=" + maps +
                '}';
    }
}
