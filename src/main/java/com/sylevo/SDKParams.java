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
}
