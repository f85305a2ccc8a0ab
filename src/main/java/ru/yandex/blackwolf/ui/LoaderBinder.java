/*
 * Bridges LoaderManager callbacks to an injected loader provider and two optional listeners.
 * onCreateLoader returns whatever the provider gives and ignores the id and arguments. Finish and
 * reset events are forwarded only to listeners that have been set. The setters return this so they
 * can be chained before the binder is handed to LoaderManager.
 */
package ru.yandex.blackwolf.ui;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import javax.inject.Provider;

public class LoaderBinder<L extends Loader<D>, D> implements LoaderManager.LoaderCallbacks<D> {

    private LoadFinishListener<L, D> finishListener;
    private LoaderResetListener<L> resetListener;

    private final Provider<L> loaderProvider;

    public LoaderBinder(Provider<L> loaderProvider) {
        this.loaderProvider = loaderProvider;
    }

    public LoaderBinder<L, D> setFinishListener(LoadFinishListener<L, D> listener) {
        this.finishListener = listener;
        return this;
    }

    public LoaderBinder<L, D> setResetListener(LoaderResetListener<L> listener) {
        this.resetListener = listener;
        return this;
    }


    @Override
    public L onCreateLoader(int i, Bundle bundle) {
        return loaderProvider.get();
    }

    @Override
    public void onLoadFinished(Loader<D> loader, D data) {
        // With no listener the result is dropped silently. The unchecked cast to L relies on the
        // loader having come from onCreateLoader.
        if (finishListener != null) {
            finishListener.onLoadFinished((L) loader, data);
        }
    }

    @Override
    public void onLoaderReset(Loader<D> loader) {
        if (resetListener != null) {
            resetListener.onLoaderReset((L) loader);
        }
    }

    public interface LoadFinishListener<L, D> {
        void onLoadFinished(L loader, D data);
    }

    public interface LoaderResetListener<L> {
        void onLoaderReset(L loader);
    }

}
