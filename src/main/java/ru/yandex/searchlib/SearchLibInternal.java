/*
 * Casts the shared implementation to SearchLibImpl to return its informers updater; any other
 * implementation type throws ClassCastException.
 */
package ru.yandex.searchlib;

import ru.yandex.searchlib.informers.InformersUpdater;

public class SearchLibInternal extends SearchLibInternalCommon {

    public static InformersUpdater getStandaloneInformersUpdater() {
        return ((SearchLibImpl) getImpl()).getInformersUpdater();
    }
}
