/*
 * An Application base class that passes its two earliest hooks to the ApiCommon singleton, each
 * after the platform's own super call.
 */
package com.sylevo;

import android.app.Application;
import android.content.Context;

import com.solvovex.sdk.ApiCommon;

/**
 * The host's Application extends this one. It hands attachBaseContext and onCreate to ApiCommon,
 * which gets the context that it needs to load the SDK's API and passes both calls on to TlSdk
 * (manifest meta-data, settings file, modules, log report).
 */
public class BaseTApp extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs before onCreate, so ApiCommon holds the base context before any activity
        // exists.
        ApiCommon.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ApiCommon.getInstance().onAppCreate(this);
    }
}
