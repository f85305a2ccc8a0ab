/*
 * Static setter that stores a RouterPresenter in LoginSuggestFragment's presenter field.
 */
package ru.yandex.blackwolf.ui;

public final class LoginSuggestInjector {

    public static void setPresenter(LoginSuggestFragment instance, RouterPresenter presenter) {
        instance.presenter = presenter;
    }
}
