package ru.yandex.searchlib.informers.main.homeapi;

public final class R {
    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131953387;
        public static final int searchlib_informers_url = 2131953073;
    }
}
