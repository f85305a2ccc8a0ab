/*
 * Sets the given navigator into the router field of a given SetAsAction.
 */
package ru.yandex.blackwolf.viewer.external;

import ru.yandex.blackwolf.viewer.navigation.ViewerNavigator;

public final class ViewerNavigatorInjector {
    public static void injectNavigator(SetAsAction instance, ViewerNavigator navigator) {
        instance.router = navigator;
    }
}
