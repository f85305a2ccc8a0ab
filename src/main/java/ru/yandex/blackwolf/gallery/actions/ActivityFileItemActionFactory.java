/*
 * Contract that builds a BaseAction for one FileItem within a FragmentActivity.
 */
package ru.yandex.blackwolf.gallery.actions;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.commonactions.BaseAction;

public interface ActivityFileItemActionFactory {
    BaseAction createAction(androidx.fragment.app.FragmentActivity fragmentActivity, FileItem fileItem);
}
