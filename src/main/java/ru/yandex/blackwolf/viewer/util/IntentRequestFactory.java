/*
 * Turns an incoming Intent into an IntentSource; ContentIntentRequestFactory implements it.
 */
package ru.yandex.blackwolf.viewer.util;

import android.content.Intent;

public interface IntentRequestFactory {

    IntentSource createRequest(Intent intent);
}
