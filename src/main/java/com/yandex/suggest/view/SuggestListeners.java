/*
 * Namespace interface grouping listener types, here an event callback taking a category, an action
 * and an int value.
 */
package com.yandex.suggest.view;

public interface SuggestListeners {

    interface EventListener {

        void onEvent(String category, String action, int value);
    }
}
