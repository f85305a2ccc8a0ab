package com.yandex.suggest;

/**
 * What the reason a suggest session ended with ("send type") means for the kept query state:
 * a submitted query ("keyboard", "button_by_mouse", "click_by_mouse") is kept, any other end
 * (closing, a new context) drops it.
 */
public final class SuggestActions {

    private SuggestActions() {
    }

    private static boolean isSubmit(final String sendType) {
        return "keyboard".equals(sendType) || "button_by_mouse".equals(sendType)
                || "click_by_mouse".equals(sendType);
    }

    public static boolean mustClearStorage(final String sendType) {
        return !isSubmit(sendType);
    }

    public static boolean keepsQueryHistory(final String sendType) {
        return isSubmit(sendType);
    }
}
