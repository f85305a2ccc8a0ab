package ru.yandex.blackwolf.gallery.ui.options;

/**
 * Sets the options listener on an OpenRouterOption.
 */
public final class ListenerInjector2 {

    public static void setOptionsListener(OpenRouterOption option, OptionsListener listener) {
        option.setRouter(listener);
    }
}
