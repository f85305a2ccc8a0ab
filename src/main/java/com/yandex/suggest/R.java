package com.yandex.suggest;

public final class R {
    public static final class array {
        public static final int local_samples;

        static {
            local_samples = 2130903056;
        }
    }
}
