package com.sylevo.base.lib;

public final class R {

    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int scrollView = 0x7f06010b;
    }
}
