/*
 * Creates ExportMultipickItemsAction objects for an activity, either empty or seeded with selected
 * file items and media items. The two createAction overrides, one for each implemented interface,
 * simply delegate to newAction and newActionWithItems, and the factory keeps no state.
 */
package ru.yandex.blackwolf.commonactions;

import java.util.List;

import javax.inject.Inject;

import androidx.fragment.app.FragmentActivity;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.gallery.actions.ActivityItemsActionFactory;
import ru.yandex.blackwolf.gallery.data.model.MediaItem;

public final class ExportMultipickItemsActionFactory implements ActionFactory, ActivityItemsActionFactory {
    @Inject
    public ExportMultipickItemsActionFactory() {
    }

    public ExportMultipickItemsAction newAction(FragmentActivity activity) {
        return new ExportMultipickItemsAction(activity);
    }

    /**
     * Passes both selection lists straight to the action without checking them for null or
     * emptiness.
     */
    public ExportMultipickItemsAction newActionWithItems(FragmentActivity activity, List<? extends FileItem> selectedItems, List<MediaItem> mediaItem) {
        return new ExportMultipickItemsAction(activity, selectedItems, mediaItem);
    }

    @Override
    public ExportMultipickItemsAction createAction(FragmentActivity activity) {
        return newAction(activity);
    }

    /**
     * Overload used by callers that already hold a selection.
     */
    @Override
    public ExportMultipickItemsAction createAction(FragmentActivity activity, List<? extends FileItem> selectedItems, List<MediaItem> mediaItem) {
        return newActionWithItems(activity, selectedItems, mediaItem);
    }
}
