package com.evmerio.lhinterface;

/**
 * 该文件是系统生成的，请不要手动修改该文件内容
 */
public final class R {
    private R() {
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_main = 2131165184;

        public static final int activity_my_application = 2131165185;
    }
}
