/*
 * Plain holder for three device description strings with no validation; the names match the JSON
 * keys sent by H5Webview.onGetDeviceInfo.
 */
package com.sylevo.sdk.webview.model;

public class DeviceInfo {
    String systemversion;
    String devicebrand;
    String model;

    public String getSystemversion() {
        return systemversion;
    }

    public void setSystemversion(String systemversion) {
        this.systemversion = systemversion;
    }

    public String getDevicebrand() {
        return devicebrand;
    }

    public void setDevicebrand(String devicebrand) {
        this.devicebrand = devicebrand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
