/*
 * Sets the injected CheckedDeleteActionFactory on a DeleteMenuAction by writing its
 * package-visible field directly.
 */
package ru.yandex.blackwolf.ui;

public final class DeleteMenuActionInjector {
    public static void injectActionFactory(DeleteMenuAction deleteMenuAction, CheckedDeleteActionFactory public_action_factory) {
        deleteMenuAction.actionFactory = public_action_factory;
    }
}
