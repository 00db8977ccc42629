/*
 * A two-method listener that gets the Activity only on resume, and only the Intent on a new
 * intent.
 */
package com.sylevo;

import android.app.Activity;
import android.content.Intent;

/**
 * Hears the launcher activity's resume and new intent (TlSdk.onLauncherResume/onLauncherNewIntent).
 */
public interface LauncherActivityCallback {
    void onResume(Activity activity);

    void onNewIntent(Intent intent);
}
