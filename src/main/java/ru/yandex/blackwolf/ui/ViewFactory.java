/*
 * Injectable factory returning a new GotoFileOption on each create call.
 */
package ru.yandex.blackwolf.ui;

import javax.inject.Inject;

public final class ViewFactory {

    @Inject
    public ViewFactory() {
    }

    public GotoFileOption create() {
        return new GotoFileOption();
    }
}
