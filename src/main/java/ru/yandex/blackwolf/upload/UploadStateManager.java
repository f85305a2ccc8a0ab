/*
 * Fragment that keeps the upload state in sync for a presenter and a settings adapter. In onCreate
 * it injects its fields, builds the presenter with itself, and starts loader 7, whose loader comes
 * from loaderProvider. Every finished load is pushed to both presenter and adapter. getInstance
 * finds it in an activity by the tag "UploadStateManager" and fails when it is absent.
 */
package ru.yandex.blackwolf.upload;

import android.os.Bundle;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.ui.SettingsItemsAdapter;
import ru.yandex.blackwolf.ui.UploadActionPresenter;
import ru.yandex.blackwolf.ui.UploadActionPresenterFactory;
import ru.yandex.blackwolf.util.Preconditions2;

public class UploadStateManager extends androidx.fragment.app.Fragment
        implements androidx.loader.app.LoaderManager.LoaderCallbacks<UploadState>, Subscriber2 {
    @Inject
    Provider<UploadLoader> loaderProvider;
    @Inject
    UploadActionPresenterFactory presenterFactory;

    @Inject
    SettingsItemsAdapter view;

    private UploadActionPresenter presenter;

    /**
     * The fragment must already be added under this exact tag, or checkNotNull fails.
     */
    public static UploadStateManager getInstance(androidx.fragment.app.FragmentActivity activity) {
        return Preconditions2.checkNotNull(
                (UploadStateManager) activity.getSupportFragmentManager().findFragmentByTag("UploadStateManager"));
    }

    public void onLoadResult(androidx.loader.content.Loader<UploadState> loader, UploadState data) {
        deliverResult(data);
    }

    /**
     * presenter is null until onCreate, so results must not arrive earlier.
     */
    private void deliverResult(UploadState state) {
        presenter.setUpload(state);
        view.setUpload(state);
    }

    public UploadActionPresenter getPresenter() {
        return Preconditions2.checkNotNull(presenter);
    }

    public SettingsItemsAdapter getAdapter() {
        return Preconditions2.checkNotNull(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, since presenterFactory and loaderProvider are null until it
        // runs.
        UploadCommandSpec.INSTANCE.getFromFragment(this).injectStateManager(this);

        presenter = presenterFactory.createPresenter(this);

        // LoaderManager reuses an existing loader with id 7 and calls onCreateLoader only when
        // none exists.
        getLoaderManager().initLoader(7, null, this);
    }

    @Override
    public androidx.loader.content.Loader<UploadState> onCreateLoader(int id, Bundle args) {
        return loaderProvider.get();
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<UploadState> loader, UploadState data) {
        onLoadResult(loader, data);
    }

    /**
     * Nothing is cleared, so presenter and adapter keep the last delivered state.
     */
    @Override
    public void onLoaderReset(androidx.loader.content.Loader<UploadState> loader) {
    }
}
