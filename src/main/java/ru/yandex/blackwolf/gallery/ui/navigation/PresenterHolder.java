/*
 * Mutable slot holding one BasePhotosPartitionPresenter, shared by reference between the code that
 * sets it and the code that reads it.
 */
package ru.yandex.blackwolf.gallery.ui.navigation;

import ru.yandex.blackwolf.gallery.ui.activity.BasePhotosPartitionPresenter;

public final class PresenterHolder {

    private BasePhotosPartitionPresenter presenter;

    /**
     * Returns null until setPresenter has been called.
     */
    public final BasePhotosPartitionPresenter getPresenter() {
        return this.presenter;
    }

    public final void setPresenter(BasePhotosPartitionPresenter presenter) {
        this.presenter = presenter;
    }
}
