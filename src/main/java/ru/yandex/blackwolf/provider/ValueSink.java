/*
 * Callback that receives three string values in one call.
 */
package ru.yandex.blackwolf.provider;

public interface ValueSink {
    void accept(String str, String str2, String str3);
}
