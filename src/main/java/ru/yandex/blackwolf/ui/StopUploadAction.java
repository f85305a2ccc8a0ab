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

    private int uploadCount;

    public StopUploadAction() {
        super(new MenuOptions.MenuItemOption(R.id.stop_upload));
    }

    /**
     * Invalidates the options menu only when the count actually changes. onPrepareMenu re-queries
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
    public void invokeIfReady() {
        stopUploads();
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        super.onPrepareMenu(menu);
        // Loader id 3 is tied to this action. Its results arrive in onLoadFinished and then set
        // the item's visibility.
        getActivity().getSupportLoaderManager().a(3, null, this);
    }

    public void onUploadCountLoaded(Loader<Integer> loader, Integer count) {
        updateUploadCount(count);
    }

    @Override
    protected boolean isVisible() {
        return hasUploads();
    }

    @Override
    protected void injectDependencies() {
        UploadCommandSpec.INSTANCE.builder(this).inject(this);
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
        updateUploadCount(0);
    }
}
