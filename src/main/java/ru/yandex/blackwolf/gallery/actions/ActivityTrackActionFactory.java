/*
 * Contract for building a Completable action from an activity and an AutoUploadModeToggle value.
 */
package ru.yandex.blackwolf.gallery.actions;

import ru.yandex.blackwolf.commonactions.Completable;
import ru.yandex.blackwolf.features.AutoUploadModeToggle;

public interface ActivityTrackActionFactory {
    Completable createAction(androidx.fragment.app.FragmentActivity fragmentActivity, AutoUploadModeToggle autoUploadModeToggle);
}
