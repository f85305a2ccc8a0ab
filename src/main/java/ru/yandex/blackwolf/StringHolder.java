/*
 * Injectable ValueHolder fixed to String, adding no behaviour.
 */
package ru.yandex.blackwolf;

import javax.inject.Inject;

public class StringHolder extends ValueHolder<String> {
    @Inject
    public StringHolder() {
    }
}
