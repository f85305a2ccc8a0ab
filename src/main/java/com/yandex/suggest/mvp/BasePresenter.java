/*
 * Keeps the presenter's current view, which each attachView call replaces, while the
 * onViewAttached hook runs once per presenter, so one-time setup goes there.
 */
package com.yandex.suggest.mvp;

public abstract class BasePresenter<View extends MvpView> {
    private boolean firstAttach = true;
    private View view;

    protected final View getView() {
        return view;
    }

    /**
     * Calls {@link #onViewAttached()} only on the first attach.
     */
    public final void attachView(final View view) {
        this.view = view;
        if (firstAttach) {
            firstAttach = false;
            onViewAttached();
        }
    }

    protected void onViewAttached() {
    }
}
