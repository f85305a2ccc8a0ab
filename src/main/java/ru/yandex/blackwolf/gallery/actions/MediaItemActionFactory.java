/*
 * Contract for building a BaseAction from an activity, one MediaItem and a boolean argument.
 */
package ru.yandex.blackwolf.gallery.actions;

import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.gallery.data.model.MediaItem;

public interface MediaItemActionFactory {
    BaseAction create(androidx.fragment.app.FragmentActivity fragmentActivity, MediaItem mediaItem, boolean z);
}
