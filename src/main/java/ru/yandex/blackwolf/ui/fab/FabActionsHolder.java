/*
 * Holds the single FabActionsHolder, a ComponentProvider keyed by the FabActionsListener class;
 * the private constructor keeps instance the only one.
 */
package ru.yandex.blackwolf.ui.fab;

import ru.yandex.blackwolf.app.ComponentProvider;

public final class FabActionsHolder extends ComponentProvider<FabActionsListener> {

    public static final FabActionsHolder instance = new FabActionsHolder();

    private FabActionsHolder() {
        super(FabActionsListener.class);
    }
}
