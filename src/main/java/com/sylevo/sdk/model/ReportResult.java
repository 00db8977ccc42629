/*
 * success is an int, so a reply without it reads 0, the same as not stored.
 */
package com.sylevo.sdk.model;

/**
 * Answer of the role report: `info` {success: 1 when stored}.
 */
public class ReportResult extends BaseData {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private int success;

        public InfoBean() {
        }

        public int getSuccess() {
            return success;
        }
    }
}
