package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.service.RequestListener;

public final class OperationsActionInjector<T> {

    /**
     * Sets the operationService field directly, bypassing any setter.
     */
    public static <T> void injectService(BaseOperationsAction<T> target, RequestListener service) {
        target.operationService = service;
    }
}
