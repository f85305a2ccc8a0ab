package ru.yandex.blackwolf.viewer.actions;

import java.util.List;

import javax.inject.Inject;

import kotlin.collections.l;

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
     * Each action gets its menu id and the same fixed arguments 0, 2 and null.
     */
    public final List<OptionsMenuController.PageAction<?, ?>> createActions() {
        return l.a(new MarkOfflineMenuItem(new DialogOptionView(R.id.disk_mark_offline, 0, 2, null)), new UnmarkOfflineAction(new DialogOptionView(R.id.disk_unmark_offline, 0, 2, null)), new SaveItemsAction(new DialogOptionView(R.id.download_action, 0, 2, null)));
    }
}
