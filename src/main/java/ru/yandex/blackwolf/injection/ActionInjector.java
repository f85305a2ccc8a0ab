/*
 * Declares what the action component offers: four inject methods that each take an existing action
 * or UI object, and three getters for shared services. One getter is a map from Completable
 * subclasses to an ActionFactory.
 */
package ru.yandex.blackwolf.injection;

import java.util.Map;

import ru.yandex.blackwolf.commonactions.ActionFactory;
import ru.yandex.blackwolf.commonactions.Completable;
import ru.yandex.blackwolf.commonactions.media.TakeGalleryImageAction;
import ru.yandex.blackwolf.permission.PermissionsRequestAction;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.MenuOptions;
import ru.yandex.blackwolf.ui.SelectItemAction;
import ru.yandex.blackwolf.util.Diagnostics;

public interface ActionInjector {

    void injectTakeGalleryImageAction(TakeGalleryImageAction action);

    void injectPermissionsRequestAction(PermissionsRequestAction action);

    void injectUiEventListener(MenuOptions.ViewOption listener);

    void injectUiView(SelectItemAction view);

    Diagnostics getCommonUtils();

    AnalyticsAgent getStatsReporter();

    /**
     * Keys are Class objects, so a lookup needs the exact subclass; passing a superclass's Class
     * finds no entry.
     */
    Map<Class<? extends Completable>, ActionFactory> getActionHandlers();
}
