/*
 * Injectable factory that returns a new GotoDirectoryOption on each create call.
 */
package ru.yandex.blackwolf.ui;

import javax.inject.Inject;

public final class SearchBarFactory {

    @Inject
    public SearchBarFactory() {
    }

    public GotoDirectoryOption create() {
        return new GotoDirectoryOption();
    }
}
