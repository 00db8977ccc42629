/*
 * A lazily created singleton with two readers that never throw to their caller. A package lookup
 * error or a missing asset is logged and becomes an empty result.
 */
package com.sylevo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sylevo.sdk.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads what the package brings along: the application's manifest meta-data and the SDK's
 * settings file in the assets.
 */
public class PluginFactory {
    private static PluginFactory instance;

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * The application's meta-data; an empty bundle when there is none, so callers can read it
     * without a null check.
     */
    public Bundle getMetaData(Context context) {
        try {
            // GET_META_DATA has to be requested; without it the platform leaves metaData null.
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                return appInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package falls through to the empty bundle below.
            Logger.e("getMetaData: " + e.getMessage());
        }
        return new Bundle();
    }

    /**
     * Loads the properties asset of the given name. A missing asset gives empty params.
     */
    public SDKParams getSDKParams(Context context, String fileName) {
        Properties properties = new Properties();
        try {
            // A missing asset makes open throw an IOException, which is caught below and leaves
            // the properties empty.
            InputStream in = context.getAssets().open(fileName);
            try {
                properties.load(in);
            } finally {
                // Closed in finally, so the stream is released even when load throws.
                in.close();
            }
        } catch (IOException e) {
            Logger.e("getSDKParams: " + fileName + " " + e.getMessage());
        }
        // Always returns params. With empty properties, getMedia and getDomain fall back to their
        // defaults.
        return new SDKParams(properties);
    }
}
