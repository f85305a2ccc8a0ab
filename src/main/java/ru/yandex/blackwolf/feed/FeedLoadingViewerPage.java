/*
 * Viewer page that asks the enclosing content block viewer to load more items. It switches its
 * inherited animator between two children, showing child 0 while a load is requested and child 1
 * on a MetaFetchRequested event. On a fresh creation it starts one load by itself.
 */
package ru.yandex.blackwolf.feed;

import android.os.Bundle;

import butterknife.OnClick;

import com.google.common.eventbus.Subscribe;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.viewer.ContentBlockViewerFragment;
import ru.yandex.blackwolf.viewer.LegacyViewerFragment;
import ru.yandex.blackwolf.viewer.LoadingViewerPage;

public class FeedLoadingViewerPage<I extends FileItem> extends LoadingViewerPage<I> {

  private void showError(boolean show) {
    // The animator is null before the view exists, so switching is skipped then.
    if (animator == null) {
      return;
    }
    if (show) {
      animator.setDisplayedChild(0);
    } else {
      animator.setDisplayedChild(1);
    }
  }

  /**
   * Bound to clicks on the error view, and also called directly on first creation.
   */
  @OnClick(R.id.error) void loadMore() {
    if (DebugFlags.isDebuggable) {
      AppLog.verbose("FeedLoadingViewerPage", "loadMore");
    }
    showError(true);
    // Finds the enclosing viewer fragment and casts it, throwing if none is found, so this page
    // only works inside a ContentBlockViewerFragment.
    Preconditions2.checkNotNull((ContentBlockViewerFragment) LegacyViewerFragment.findViewer(this)).loadMore();
  }

  @Subscribe
  public void on(Events.MetaFetchRequested ignored) {
    if (DebugFlags.isDebuggable) {
      AppLog.verbose("FeedLoadingViewerPage", "FetchFeedBlockFailed");
    }
    showError(false);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Only a fresh page starts a load, because a restored page already has its state.
    if (savedInstanceState == null) {
      loadMore();
    }
  }
}
