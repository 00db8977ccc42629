/*
 * Removes a locally stored id file from the SDK's outside-package directory, and logs only when an
 * existing file cannot be deleted.
 */
package com.sylevo.sdk.utils;

import android.content.Context;

import com.sylevo.sdk.log.Logger;

import java.io.File;

/**
 * The channel (agent) and ad-position (site) id files that CommonUtils keeps outside the package.
 */
public class FileManagerUtils {

    /**
     * Deletes the named id file, at the path that CommonUtils.getOutId builds for it
     * (EnvironmentUtils.getOutDir(context, "sylevo", true) + fileName).
     */
    public static void delLocalGameId(Context context, String fileName) {
        File file = new File(EnvironmentUtils.getOutDir(context, "sylevo", true) + fileName);
        // A file that does not exist is no error and is not logged.
        if (file.exists() && !file.delete()) {
            Logger.e("delLocalGameId: cannot delete " + file);
        }
    }
}
