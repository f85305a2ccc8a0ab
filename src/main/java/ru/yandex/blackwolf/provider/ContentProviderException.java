/*
 * Checked exception whose only constructor wraps a cause throwable.
 */
package ru.yandex.blackwolf.provider;

public class ContentProviderException extends Exception {
    public ContentProviderException(Throwable throwable) {
        super(throwable);
    }
}
