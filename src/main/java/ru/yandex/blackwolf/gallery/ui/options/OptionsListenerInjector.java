package ru.yandex.blackwolf.gallery.ui.options;

/**
 * Member-injection helper that hands the listener to an OpenRouterOption through its setRouter
 * method.
 */
public final class OptionsListenerInjector {

    public static void setOptionsListener(OpenRouterOption option, OptionsListener listener) {
        option.setRouter(listener);
    }
}
