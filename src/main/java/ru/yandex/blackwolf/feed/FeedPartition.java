/*
 * Partition screen for the feed that picks its root fragment from a feature toggle. When the
 * toggle is on, a FeedListFragment is used. When it is off, a FeedFragment is used and may be told
 * which block to open from extras in the launching intent. Dependencies are injected in onCreate,
 * and each call to syncFragmentState sends an analytics event.
 */
package ru.yandex.blackwolf.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.feed.list.FeedListFragment;
import ru.yandex.blackwolf.features.NewFeedToggle;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.Partition;
import ru.yandex.blackwolf.util.IntentUtilsKt;

public class FeedPartition extends Partition {

  @Inject NewFeedToggle featureToggles;
  @Inject AnalyticsAgent statsReporter;

  /**
   * Builds the legacy feed fragment and passes on the block to open, if one was requested.
   */
  private Fragment runDelayedShow() {
    FeedFragment feedFragment = new FeedFragment();
    Intent sourceIntent = requireActivity().getIntent();
    // An intent relaunched from the recents list would carry its old extras again, so the block is
    // not reopened in that case.
    if (sourceIntent != null && !IntentUtilsKt.launchedFromRecents(sourceIntent)) {
      // The value -1 is the default for a missing extra and means no block was requested.
      final long pushId = sourceIntent.getLongExtra("open_feed_block_popup", -1);
      if (pushId != -1) {
        feedFragment.setBlockToOpen(pushId, sourceIntent.getStringExtra("open_feed_block_popup_type"));
      }
    }
    return feedFragment;
  }

  @Override public Fragment createRootFragment() {
    // The toggle is read on every call, so the root fragment type follows its current value.
    if (featureToggles.getEnabled()) {
      return new FeedListFragment();
    } else {
      return runDelayedShow();
    }
  }

  @Override protected void syncFragmentState() {
    statsReporter.sendEvent("feed_partition_opened");
  }

  @Override public int getStatusBarColor() {
    return R.color.app_gray_background;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    // Injection comes before super.onCreate so the toggle and reporter are set before any code in
    // the base onCreate uses them.
    FeedComponentProvider.INSTANCE.getFromFragment(this).inject(this);
    super.onCreate(savedInstanceState);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = super.onCreateView(inflater, container, savedInstanceState);
    // The tag marks this partition's root view, so it can be found by the tag Feed.
    root.setTag("Feed");
    return root;
  }
}
