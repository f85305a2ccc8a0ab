/*
 * Supplies the fixed set of page actions for the media viewer's options menu. Each call to
 * createOptions builds a fresh list of eleven option objects, each wrapping a dialog option view
 * keyed by a gallery action id. Callers can therefore modify the returned list without affecting
 * later calls. The constructor takes no arguments and the class holds no state.
 */
package ru.yandex.blackwolf.gallery.viewer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.gallery.GalleryResources.GalleryIds;
import ru.yandex.blackwolf.gallery.data.model.MediaItem;
import ru.yandex.blackwolf.gallery.ui.options.CopyItemOption;
import ru.yandex.blackwolf.gallery.ui.options.EditInAviaryOption;
import ru.yandex.blackwolf.gallery.ui.options.ExcludeFromAlbumOption;
import ru.yandex.blackwolf.gallery.ui.options.LinkSharedOption;
import ru.yandex.blackwolf.gallery.ui.options.MoveItemOption;
import ru.yandex.blackwolf.gallery.ui.options.OpenRouterOption;
import ru.yandex.blackwolf.gallery.ui.options.PlaybackOption;
import ru.yandex.blackwolf.gallery.ui.options.RenameItemOption;
import ru.yandex.blackwolf.gallery.ui.options.ReuploadOption;
import ru.yandex.blackwolf.gallery.ui.options.SaveToDeviceOption;
import ru.yandex.blackwolf.gallery.ui.options.SetAsOption;
import ru.yandex.blackwolf.ui.BaseItemList;
import ru.yandex.blackwolf.ui.OptionsMenuController;
import ru.yandex.blackwolf.viewer.ui.dialog.DialogOptionView;

public final class ViewerOptionsProvider {
    @Inject
    public ViewerOptionsProvider() {
    }

    /**
     * Returns a new mutable ArrayList each time; nothing is cached between calls.
     */
    public final List<OptionsMenuController.PageAction<MediaItem, ? extends BaseItemList<MediaItem>>> createOptions() {
        // A raw List is used so that options with differing type parameters can be added; the
        // unchecked return converts it to the declared element type.
        List ds = new ArrayList<>();
        // The order of adds sets the order of the options. Every view uses the default color 0,
        // and only this entry passes an extra true.
        ds.add(new EditInAviaryOption(new DialogOptionView(GalleryIds.action_edit, 0), true));
        ds.add(new SaveToDeviceOption(new DialogOptionView(GalleryIds.action_save_to_device, 0)));
        ds.add(new PlaybackOption(new DialogOptionView(GalleryIds.action_delete_local, 0)));
        ds.add(new ReuploadOption(new DialogOptionView(GalleryIds.action_upload, 0)));
        ds.add(new ExcludeFromAlbumOption(new DialogOptionView(GalleryIds.action_exclude_from_album, 0)));
        ds.add(new OpenRouterOption(new DialogOptionView(GalleryIds.action_open_with, 0)));
        ds.add(new SetAsOption(new DialogOptionView(GalleryIds.action_set_as, 0)));
        ds.add(new MoveItemOption(new DialogOptionView(GalleryIds.action_move, 0)));
        ds.add(new CopyItemOption(new DialogOptionView(GalleryIds.action_copy, 0)));
        ds.add(new RenameItemOption(new DialogOptionView(GalleryIds.action_rename, 0)));
        ds.add(new LinkSharedOption(new DialogOptionView(GalleryIds.action_share_link, 0)));
        return ds;
    }
}
