/*
 * Throws java.lang.Error, with the message when one is given, if the checked object is null.
 */
package ru.yandex.searchlib.util;

public class Assert {

    public static void assertNotNull(String message, Object o) {
        if (o == null) {
            if (message != null) {
                throw new Error(message);
            } else {
                throw new Error();
            }
        }
    }
}
