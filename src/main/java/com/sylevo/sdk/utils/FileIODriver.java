package com.sylevo.sdk.utils;

/**
 * What FileIOUtils writes: an object and the name of the file (in the app's files directory) that
 * gets it as JSON.
 */
public class FileIODriver {
    private final Object object;
    private final String fileName;

    private FileIODriver(Builder builder) {
        this.object = builder.object;
        this.fileName = builder.fileName;
    }

    public Object getObject() {
        return object;
    }

    public String getFileName() {
        return fileName;
    }

    public static class Builder {
        private Object object;
        private String fileName;

        public Builder setObject(Object object) {
            this.object = object;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public FileIODriver build() {
            return new FileIODriver(this);
        }
    }
}
