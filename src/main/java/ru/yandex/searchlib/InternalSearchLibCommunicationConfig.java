/*
 * Communication config used when none is supplied: it reports this instance as clidable and
 * returns a fixed clid action.
 */
package ru.yandex.searchlib;

public class InternalSearchLibCommunicationConfig implements SearchLibCommunicationConfig {
    @Override
    public boolean isClidable() {
        return true;
    }

    @Override
    public String getClidAction() {
        return "ru.yandex.searchlib.CLIDABLE";
    }
}
