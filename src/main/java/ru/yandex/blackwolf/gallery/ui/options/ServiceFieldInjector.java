package ru.yandex.blackwolf.gallery.ui.options;

import ru.yandex.blackwolf.service.RequestListener;

/**
 * Member-injection helper that stores a RequestListener as the command starter of a
 * DeleteOptionBase.
 */
public final class ServiceFieldInjector {

    public static void setService(DeleteOptionBase option, RequestListener listener) {
        option.commandStarter = listener;
    }
}
