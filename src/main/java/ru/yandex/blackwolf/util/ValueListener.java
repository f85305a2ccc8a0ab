/*
 * Callback interface that receives a string value with a Kotlin function producing a string.
 */
package ru.yandex.blackwolf.util;

public interface ValueListener {
    void requestValue(String value, kotlin.jvm.functions.Function0<String> result);
}
