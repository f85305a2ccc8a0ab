package com.yandex.pass.app.util;

import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the birthday the server sends ("yyyy-MM-dd"); an absent or unreadable one gives null.
 */
public final class AccountInfoMapper {

    private AccountInfoMapper() {
    }

    @Nullable
    public static Date map(@Nullable String birthday) {
        if (birthday == null || birthday.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday);
        } catch (ParseException e) {
            return null;
        }
    }
}
