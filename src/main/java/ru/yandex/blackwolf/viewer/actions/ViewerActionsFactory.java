/*
 * Dagger factory for ViewerActions that keeps one shared factory instance, though get and create
 * build a new ViewerActions on every call.
 */
package ru.yandex.blackwolf.viewer.actions;

public final class ViewerActionsFactory implements dagger.internal.Factory {
    private static final ViewerActionsFactory instance = new ViewerActionsFactory();

    @Override
    public ViewerActions get() {
        return create();
    }

    public static ViewerActions create() {
        return new ViewerActions();
    }

    public static ViewerActionsFactory getInstance() {
        return instance;
    }
}
