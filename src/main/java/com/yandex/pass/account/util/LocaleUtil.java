package com.yandex.pass.account.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yandex.pass.R;

import java.util.Locale;

/**
 * The locale the sign-in pages are asked for: the language the sign-in screens' texts are written in.
 */
public final class LocaleUtil {

    private LocaleUtil() {
    }

    @NonNull
    public static Locale getLocale(@NonNull Context context) {
        return new Locale(context.getString(R.string.passport_ui_language));
    }
}
