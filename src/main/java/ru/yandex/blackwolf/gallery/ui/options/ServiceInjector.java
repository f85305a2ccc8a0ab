package ru.yandex.blackwolf.gallery.ui.options;

import ru.yandex.blackwolf.gallery.actions.MixedActionFactory;
import ru.yandex.blackwolf.service.RequestListener;

/**
 * Member-injection helpers for DeleteOption: one stores the RequestListener as its command
 * starter, the other stores the mixed action factory as its remote-delete factory.
 */
public final class ServiceInjector {

    public static void setService(DeleteOption option, RequestListener listener) {
        option.commandStarter = listener;
    }

    public static void setDeleteActions(DeleteOption option, MixedActionFactory actions) {
        option.deleteRemoteActionFactory = actions;
    }
}
