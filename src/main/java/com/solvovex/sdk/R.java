package com.solvovex.sdk;

/**
 * 该文件是系统生成的，请不要手动修改该文件内容
 */
public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int mobile_bg = 2131034252;
    }

    public static final class id {
        private id() {
        }

        public static final int scrollView = 2131099915;
    }
}
