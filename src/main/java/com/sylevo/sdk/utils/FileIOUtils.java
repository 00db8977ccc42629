/*
 * Serializes an object supplied by a FileIODriver to JSON and writes it, UTF-8 encoded, to a file
 * that the driver names inside the app's private files directory. All callers go through one
 * lazily created shared instance.
 */
package com.sylevo.sdk.utils;

import android.content.Context;

import com.sylevo.sdk.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes objects as JSON to files in the app's files directory.
 */
public class FileIOUtils {
    private static FileIOUtils instance;

    private FileIOUtils() {
    }

    public static FileIOUtils getInstance() {
        if (instance == null) {
            instance = new FileIOUtils();
        }
        return instance;
    }

    /**
     * Replaces the driver's file with the driver's object as JSON. A failure is only logged.
     */
    public void write(Context context, FileIODriver driver) {
        File file = new File(context.getFilesDir(), driver.getFileName());
        try {
            // Opening the stream truncates an existing file, so the old content is lost even when
            // the write below fails.
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(JsonUtils.toJson(driver.getObject()).getBytes(StandardCharsets.UTF_8));
            } finally {
                // Closing in finally also runs when the write throws, and an exception from close
                // itself is caught and logged like a write failure.
                out.close();
            }
        } catch (IOException e) {
            Logger.e("FileIOUtils write " + file + ": " + e.getMessage());
        }
    }
}
