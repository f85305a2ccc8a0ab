/*
 * Opens the feed block screen as soon as the action attaches. When that screen returns, it
 * forwards the chosen scroll date to a NavigationActivity host, shows the rating dialog and
 * finishes. The block attributes and analytics data are @State fields, so they survive recreation,
 * and trackFinish uses them for the close event.
 */
package ru.yandex.blackwolf.commonactions;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evernote.android.state.State;

import javax.inject.Inject;

import ru.yandex.blackwolf.NavigationActivity;
import ru.yandex.blackwolf.feed.BlockAnalyticsData;
import ru.yandex.blackwolf.feed.BlockAttrs;
import ru.yandex.blackwolf.feed.FeedComponentProvider;
import ru.yandex.blackwolf.feed.FeedBlockActivity;
import ru.yandex.blackwolf.smartrate.SmartRatePresenter;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public class ExpandBlockAction extends BaseAction {

    @Inject
    AnalyticsAgent analytics;
    @Inject
    SmartRatePresenter smartRate;

    @State
    BlockAttrs blockAttrs;

    @State
    BlockAnalyticsData blockAnalyticsData;

    public ExpandBlockAction(Fragment fragment, BlockAttrs attrs, BlockAnalyticsData analyticsData) {
        super(fragment);
        blockAttrs = attrs;
        blockAnalyticsData = analyticsData;
        // Injection runs in the constructor, so analytics and smartRate are ready before
        // onAttached starts the screen.
        FeedComponentProvider.INSTANCE.getFromAction(this).inject(this);
    }

    @Override
    public void onAttached() {
        super.onAttached();
        Intent intent = FeedBlockActivity.createIntent(getActivity(), blockAttrs);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            // The date defaults to 0 when the extra is missing. Hosts that are not a
            // NavigationActivity ignore it.
            long date = data.getLongExtra("scroll_to_date", 0L);
            FragmentActivity activity = getActivity();
            if (activity instanceof NavigationActivity) {
                ((NavigationActivity) activity).onUpdateTime(date);
            }
        }
        // The rating dialog and finish run for every result, including cancellation and other
        // request codes.
        smartRate.showRatingDialog();
        finish();
    }

    @Override
    protected void trackFinish() {
        super.trackFinish();
        // %s formats blockAnalyticsData through its toString. The block attrs are merged with the
        // analytics attrs as event parameters.
        String eventName = String.format("feed_%s_closed", blockAnalyticsData);
        analytics.track(eventName, blockAttrs.withExtra(blockAnalyticsData.getAttrs()));
    }

}
