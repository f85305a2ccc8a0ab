/*
 * Member-injection helpers for SetAsOption: the viewer navigator becomes its router and an
 * EntryActionFactory fills its set-as action factory field.
 */
package ru.yandex.blackwolf.gallery.ui.options;

import ru.yandex.blackwolf.gallery.actions.EntryActionFactory;
import ru.yandex.blackwolf.viewer.navigation.ViewerNavigator;

public final class ViewerInjector {

    public static void setViewer(SetAsOption option, ViewerNavigator viewerNavigator) {
        option.router = viewerNavigator;
    }

    public static void setSecondaryActions(SetAsOption option, EntryActionFactory actionFactory) {
        option.setAsActionFactory = actionFactory;
    }
}
