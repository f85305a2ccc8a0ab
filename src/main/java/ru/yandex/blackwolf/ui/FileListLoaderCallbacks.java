/*
 * Connects DirectoriesLoader to a GenericFileListFragment. The loader is created with the
 * fragment's activity and the default directory filter, and each state it delivers goes to the
 * fragment's setFilter.
 */
package ru.yandex.blackwolf.ui;

import android.os.Bundle;

import androidx.loader.content.Loader;

class FileListLoaderCallbacks extends LoaderResultCollector.LoaderCallbacks<DownloadItemState> {

    private final GenericFileListFragment fragment;

    public FileListLoaderCallbacks(LoaderResultCollector collector, GenericFileListFragment fragment) {
        super(collector);
        this.fragment = fragment;
    }

    @Override
    public void deliverResult(Loader<DownloadItemState> loader, DownloadItemState data) {
        fragment.setFilter(data);
    }

    @Override
    public Loader<DownloadItemState> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored; the one-argument constructor selects the "ALL_DIRECTORIES"
        // filter.
        return new DirectoriesLoader(fragment.getActivity());
    }
}
