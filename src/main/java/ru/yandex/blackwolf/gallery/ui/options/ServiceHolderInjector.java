package ru.yandex.blackwolf.gallery.ui.options;

import ru.yandex.blackwolf.service.RequestListener;

/**
 * Member-injection helper that stores a RequestListener as the command starter of a
 * ReuploadOption.
 */
public final class ServiceHolderInjector {

    public static void setService(ReuploadOption option, RequestListener listener) {
        option.commandStarter = listener;
    }
}
