/*
 * Hosts a single feed block screen with a toolbar and a content fragment. The block attributes
 * travel in the intent, are written by createIntent and are read back before super.onCreate to
 * pick the theme. The toolbar's scroll flags can be switched at run time and are carried across
 * recreation through the saved state. Up navigation returns to the main activity when this screen
 * is the root of its task.
 */
package ru.yandex.blackwolf.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.MainActivity;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.stats.StatsFragment;
import ru.yandex.blackwolf.ui.GenericActivity;
import ru.yandex.blackwolf.ui.Selectable;
import ru.yandex.blackwolf.util.Views;

public class FeedBlockActivity extends GenericActivity implements Selectable {

  private Toolbar toolbar;

  public static Intent createIntent(Activity activity, BlockAttrs blockAttrs) {
    final Intent intent = new Intent(activity, FeedBlockActivity.class);
    // The same attributes are read back by shouldApplyFeedTheme, so both must agree on the intent
    // layout.
    blockAttrs.putInto(intent);
    return intent;
  }

  private boolean shouldApplyFeedTheme() {
    // It runs before super.onCreate, so it reads the launching intent directly.
    BlockAttrs blockAttrs = BlockAttrs.fromIntent(getIntent());
    return blockAttrs.isPhotoSelection();
  }

  @Override protected void setupContent() {
    FeedComponentProvider.INSTANCE.getFromContext(this).inject(this);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    DiskApplication.tryMarkFirstComponentUse(this);

    if (shouldApplyFeedTheme()) {
      // The theme must be set before super.onCreate so that the views created after it use the
      // feed block style.
      setTheme(R.style.FeedBlockTheme);
    }

    super.onCreate(savedInstanceState);

    // When access is denied the layout is never set, so toolbar stays null.
    if (!isAccessAllowed()) {
      return;
    }

    setContentView(R.layout.a_feed_items);
    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    StatsFragment.ensureAdded(this);

    Views.ellipsizeToolbarTitle(this);
  }

  @Override
  public boolean isSelectionActive() {
    // Selection is always reported as active on this screen.
    return true;
  }

  public void setToolbarScrollable(boolean scrollable) {
    AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
    // 29: scroll | enterAlways | enterAlwaysCollapsed | snap; 12: enterAlways | enterAlwaysCollapsed
    layoutParams.setScrollFlags(scrollable ? 29 : 12);
    toolbar.requestLayout();
  }

  @Override public void onAttachedToWindow() {
    super.onAttachedToWindow();

    // The cast assumes the fragment in R.id.fragment is a ContentBlockFragment, and its height is
    // refreshed once the window exists.
    ContentBlockFragment fragment = (ContentBlockFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
    fragment.refreshContentHeight();
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The current flags are saved so that a toggle made through setToolbarScrollable survives
    // recreation.
    outState.putInt("toolbarScrollFlags",
        ((AppBarLayout.LayoutParams) toolbar.getLayoutParams()).getScrollFlags());
  }

  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    ((AppBarLayout.LayoutParams) toolbar.getLayoutParams())
        .setScrollFlags(savedInstanceState.getInt("toolbarScrollFlags"));
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finishOrReturnToMain();
        break;
      default:
        return super.onOptionsItemSelected(item);
    }
    return true;
  }

  private void finishOrReturnToMain() {
    // As the only activity in its task, finishing alone would leave the app, so the main screen is
    // opened first.
    if (isTaskRoot()) {
      startActivity(new Intent(this, MainActivity.class));
    }
    finish();
  }
}
