package ru.yandex.searchlib.trend;

public final class R {
    public static final class string {
        public static final int searchlib_trend_url = 2131953145;
    }
}
