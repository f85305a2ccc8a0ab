/*
 * Contract for the object that serves file-list actions. It covers whether selection and the
 * floating button are available, the sorter and item filter, creating the menu options for a
 * fragment, holding directory info, and building a Completable for one item.
 */
package ru.yandex.blackwolf.ui;

import androidx.fragment.app.Fragment;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.commonactions.Completable;
import ru.yandex.blackwolf.provider.ContentRequest;

/**
 * Алгебра обработчика действий для операций над списком файлов
 */
public interface FileListActionHost extends Selectable {
    public boolean canSelect();

    public boolean canShowFab();

    public SortManager getSorter();

    public ItemFilter getFilePolicy();

    public MenuOptions createAdapter(GenericFileListFragment fragment);

    public void setDirInfo(DirInfo info);

    /**
     * Takes the item, its directory, a content request, a trash request and a result string.
     */
    public Completable createAction(Fragment fragment, FileItem item, DirInfo dirInfo,
            ContentRequest request, ContentRequest trashRequest, String result) ;
}
