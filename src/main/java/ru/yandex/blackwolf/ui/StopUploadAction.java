/*
 * Menu option that starts DeleteUploadsAction and can run only while the upload count is positive.
 * Binding the menu starts a loader, and each loaded count that differs from the last one rebuilds
 * the options menu.
 */
package ru.yandex.blackwolf.ui;

import android.os.Bundle;
import android.view.Menu;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import javax.inject.Inject;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.upload.UploadCommandSpec;

public class StopUploadAction extends MenuOptions.OptionItem implements LoaderManager.LoaderCallbacks<Integer> {

    @Inject
    AnalyticsAgent statsTracker;

    @Inject
    UploadCountLoaderFactory uploadCountLoaderFactory;

    /**
     * Starts at 0, so canRun is false until the loader delivers a positive count.
     */
    private int uploadCount;

    public StopUploadAction() {
        super(new MenuOptions.MenuItemOption(R.id.stop_upload));
    }

    /**
     * Invalidates the options menu only when the count actually changes. bindMenu re-queries
     * the loader, so an unconditional invalidate could loop.
     */
    private void updateUploadCount(int newCount) {
        if (uploadCount != newCount) {
            uploadCount = newCount;
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    private void stopUploads() {
        statsTracker.trackEvent("stop_upload");
        new DeleteUploadsAction(getActivity()).start();
    }

    private boolean hasUploads() {
        return uploadCount > 0;
    }

    @Override
    public void onInvoke() {
        stopUploads();
    }

    @Override
    protected void bindMenu(Menu menu) {
        super.bindMenu(menu);
        // initLoader reuses an existing loader with this id instead of making another, so
        // onCreateLoader runs only when none exists.
        getActivity().getSupportLoaderManager().initLoader(3, null, this);
    }

    public void onUploadCountLoaded(Loader<Integer> loader, Integer count) {
        updateUploadCount(count);
    }

    @Override
    protected boolean canRun() {
        return hasUploads();
    }

    @Override
    protected void onAttached() {
        // Fills statsTracker and uploadCountLoaderFactory; onCreateLoader dereferences the
        // factory, so it must be set before a loader is first created.
        UploadCommandSpec.INSTANCE.getFromOption(this).injectTarget(this);
    }

    @Override
    public Loader<Integer> onCreateLoader(int id, Bundle args) {
        return uploadCountLoaderFactory.create();
    }

    @Override
    public void onLoadFinished(Loader<Integer> loader, Integer count) {
        onUploadCountLoaded(loader, count);
    }

    @Override
    public void onLoaderReset(Loader<Integer> loader) {
        // A reset loader no longer has data; treating the count as 0 disables the option.
        updateUploadCount(0);
    }
}
