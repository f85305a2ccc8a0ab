/*
 * Builds the viewer's page actions for marking offline, unmarking offline and saving, each wrapped
 * in a dialog option view carrying its menu id.
 */
package ru.yandex.blackwolf.viewer.actions;

import java.util.List;

import javax.inject.Inject;

import kotlin.collections.CollectionsKt;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.ui.MarkOfflineMenuItem;
import ru.yandex.blackwolf.ui.OptionsMenuController;
import ru.yandex.blackwolf.ui.SaveItemsAction;
import ru.yandex.blackwolf.ui.UnmarkOfflineAction;
import ru.yandex.blackwolf.viewer.ui.dialog.DialogOptionView;

public final class ViewerActions {

    @Inject
    public ViewerActions() {
    }

    /**
     * Each action gets its menu id and the default colour 0.
     */
    public final List<OptionsMenuController.PageAction<?, ?>> createActions() {
        // A new list with new action objects is built on each call, always in this order.
        return CollectionsKt.listOf(new MarkOfflineMenuItem(new DialogOptionView(R.id.disk_mark_offline, 0)), new UnmarkOfflineAction(new DialogOptionView(R.id.disk_unmark_offline, 0)), new SaveItemsAction(new DialogOptionView(R.id.download_action, 0)));
    }
}
