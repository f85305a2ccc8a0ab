/*
 * Converts an Intent into a ViewerRequest; the implementation decides how.
 */
package ru.yandex.blackwolf.viewer.util;

import android.content.Intent;

import ru.yandex.blackwolf.viewer.data.ViewerRequest;

public interface ViewerRequestParser {
    ViewerRequest parseRequest(Intent intent);
}
