/*
 * Checks two folder helpers. getESDirPackageName joins the external storage root, an optional
 * folder and the package name with single slashes and ends with a slash. getExtDir falls back to
 * the app's private "sylevo" folder when getExternalFilesDir returns null.
 */
package com.sylevo.sdk.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The folders where the SDK keeps its id files: the package's own folder, and the app's when there is no external storage. */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentUtilsTest {

    @Test
    public void foldersKeepTheirSeparatorsAndFallBackWithoutExternalStorage() {
        Application app = RuntimeEnvironment.getApplication();
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        assertEquals(root + "/sylevo/" + app.getPackageName() + "/", EnvironmentUtils.getESDirPackageName(app, "sylevo", true));
        // An empty folder name adds no segment, so there is no double slash between the root and
        // the package name.
        assertEquals(root + "/" + app.getPackageName() + "/", EnvironmentUtils.getESDirPackageName(app, "", true));

        // Only getExternalFilesDir is overridden, returning null as it does without external
        // storage; every other call goes to the app.
        Context noExternalStorage = new ContextWrapper(app) {
            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }
        };
        assertEquals(app.getDir("sylevo", Context.MODE_PRIVATE).getAbsolutePath(), EnvironmentUtils.getExtDir(noExternalStorage));
    }
}
