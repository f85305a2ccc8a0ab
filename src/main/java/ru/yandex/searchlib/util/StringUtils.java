/*
 * Joins the string forms of items with a separator using TextUtils.join.
 */
package ru.yandex.searchlib.util;

import android.text.TextUtils;

public class StringUtils {

    public static String join(String separator, Object... items) {
        return TextUtils.join(separator, items);
    }
}
