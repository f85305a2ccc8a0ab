/*
 * Exposes a RichViewPresenter through the suggest listener and view-contract interfaces by
 * forwarding each call to it. applyContext finishes any active session with an empty query before
 * starting a new one, while setQuery finishes the session with the given text. Location updates go
 * through a small forwarder object that is created once in the constructor and returned by
 * getLocation.
 */
package com.yandex.suggest.richview.view;

import com.yandex.suggest.SearchContext;
import com.yandex.suggest.mvp.RichViewPresenter;
import com.yandex.suggest.view.SuggestListeners;
import com.yandex.suggest.view.SuggestViewContract;

public class SuggestViewFacade implements SuggestListeners, SuggestViewContract {

    private final RichViewPresenter presenter;
    private final LocationSource positionSink;
    private final PresenterHolder presenterHolder;

    SuggestViewFacade(final RichViewPresenter presenter) {
        this.presenter = presenter;
        this.positionSink = new PositionForwarder(presenter);
        this.presenterHolder = new PresenterHolder(presenter);
    }

    @Override
    public void clear() {
        presenter.reset();
    }

    /**
     * The order matters: an active session is closed with "" first, so startSession always begins
     * from a finished state.
     */
    public void applyContext(final SearchContext input) {
        if (presenter.isSessionActive()) {
            presenter.finishSession("");
        }
        presenter.startSession(input);
    }

    @Override
    public void setDisplay(final SuggestsDisplay usedListener) {
        presenter.setUsedListener(usedListener);
    }

    /**
     * Setting the final query ends the session instead of only updating its text; setQueryAt is
     * the call that only updates it.
     */
    @Override
    public void setQuery(final String query) {
        presenter.finishSession(query);
    }

    @Override
    public void setQueryAt(final String query, final int position) {
        presenter.setQueryText(query, position);
    }

    public boolean isActive() {
        return presenter.isSessionActive();
    }

    @Override
    public LocationSource getLocation() {
        return positionSink;
    }

    /**
     * setLocation returns this, so callers can chain further calls on the same forwarder.
     */
    private static class PositionForwarder implements LocationSource {
        private final RichViewPresenter presenter;

        PositionForwarder(final RichViewPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public LocationSource setLocation(final double latitude, final double longitude) {
            presenter.setLocation(latitude, longitude);
            return this;
        }
    }

    private static class PresenterHolder {
        private final RichViewPresenter presenter;

        PresenterHolder(final RichViewPresenter presenter) {
            this.presenter = presenter;
        }
    }
}
