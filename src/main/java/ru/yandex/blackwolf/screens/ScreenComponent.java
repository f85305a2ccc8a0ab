/*
 * Component interface with one getter returning a LoginSuggestNavigator factory.
 */
package ru.yandex.blackwolf.screens;

import ru.yandex.blackwolf.ui.LoginSuggestNavigator;

public interface ScreenComponent {

    LoginSuggestNavigator.LoginSuggestNavigatorFactory getViewModel();
}
