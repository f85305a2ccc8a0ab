/*
 * Menu option bound to the new_data view of a FeedFragment. Invoking it tells the fragment to show
 * new data and sends the "feed_new_events_tapped" analytics event.
 */
package ru.yandex.blackwolf.feed;

import android.view.View;

import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.MenuOptions;

public class NewEventsAction extends MenuOptions.OptionItem {

    @Inject
    public NewEventsAction() {
        super(new NewEventsViewProvider());
    }

    /**
     * Casts the host fragment to FeedFragment, so the option only works while attached to one.
     */
    @Override
    public void onInvoke() {
        ((FeedFragment) getFragment()).onNewDataTapped();
        AnalyticsAgent.getInstance(getContext()).sendEvent("feed_new_events_tapped");
    }

    static class NewEventsViewProvider extends MenuOptions.ViewOption {

        NewEventsViewProvider() {
            super(R.id.new_data);
        }

        @Override
        protected View findView(Fragment fragment) {
            return ((FeedFragment) fragment).getNewDataView();
        }
    }
}
