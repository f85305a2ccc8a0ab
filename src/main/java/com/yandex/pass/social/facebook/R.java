package com.yandex.pass.social.facebook;

public final class R {
    public static final class array {
        public static final int passport_facebook_scopes = 2130903057;
    }
}
