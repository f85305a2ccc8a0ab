/*
 * Member-injection helper that writes a ListFirstActionFactory into a SaveToDeviceOption's
 * save-to-device factory field.
 */
package ru.yandex.blackwolf.gallery.ui.options;

import ru.yandex.blackwolf.gallery.actions.ListFirstActionFactory;

public final class ListenerInjector {
    public static void setListener(SaveToDeviceOption option, ListFirstActionFactory listener) {
        option.saveToDeviceActionFactory = listener;
    }
}
