/*
 * Contract for building a BaseAction from a fragment, one FileItem and a boolean argument.
 */
package ru.yandex.blackwolf.gallery.actions;

import androidx.fragment.app.Fragment;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.commonactions.BaseAction;

public interface FileItemFlagActionFactory {
    BaseAction createAction(Fragment fragment, FileItem fileItem, boolean z);
}
