package com.yandex.suggest.composite;

import com.yandex.suggest.model.Suggest;

/**
 * Сагест не может быть обработан данным источником
 */
public class IllegalSuggestException extends Exception {
    /**
     * A public mutable field that may be unset.
     */
    public Suggest Suggest;
}
