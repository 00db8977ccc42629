package com.sylevo.sdk.model;

/**
 * One H5 entry of the float menu, from the login config (data.h5_config).
 */
public class SdkConfigBean {
    private String h5_name;
    private String h5_link;
    /**
     * "1" / "2": which icon the menu row shows
     */
    private String icon;
    /**
     * report code sent when the row is tapped
     */
    private String h5_action;
    /**
     * "CommonWebActivity" or "2" = in-app web page, otherwise the browser
     */
    private String h5_web_type;
    private String screen_ori_type;

    public String getH5_name() {
        return h5_name;
    }

    public String getH5_link() {
        return h5_link;
    }

    public String getIcon() {
        return icon;
    }

    public String getH5_action() {
        return h5_action;
    }

    public String getH5_web_type() {
        return h5_web_type;
    }

    public String getScreen_ori_type() {
        return screen_ori_type;
    }
}
