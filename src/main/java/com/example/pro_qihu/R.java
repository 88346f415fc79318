package com.example.pro_qihu;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 2130837639;
    }

    public static final class id {
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
    }
}
