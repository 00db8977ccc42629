/*
 * A thin wrapper over the loaded Properties that trims values and supplies defaults, so readers
 * never get null.
 */
package com.sylevo;

import java.util.Properties;

/**
 * The SDK's settings from the properties asset (sylevo_params.properties by default).
 */
public class SDKParams {
    private final Properties properties;

    public SDKParams(Properties properties) {
        this.properties = properties;
    }

    /**
     * The media value sent with every request; "" when the file has none.
     */
    public String getMedia() {
        return properties.getProperty("media", "").trim();
    }

    /**
     * The server address that every domain list starts with (DomainFactory), without a trailing
     * "/"; "" when the file has none.
     */
    public String getDomain() {
        String value = properties.getProperty("domain", "").trim();
        // "http://127.0.0.1:18090/" and "http://127.0.0.1:18090" name the same server.
        while (value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }
}
