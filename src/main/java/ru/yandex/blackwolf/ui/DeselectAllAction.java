/*
 * Page action bound to R.id.deselect_all that ends selection in the hosting GenericListFragment
 * and records an analytics event first.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public class DeselectAllAction extends OptionsMenuController.PageAction {

  public DeselectAllAction() {
    super(new MenuOptions.MenuItemOption(R.id.deselect_all));
  }

  /**
   * Runs only while a selection is active; getFragment must return a GenericListFragment, or the
   * cast throws.
   */
  @Override
  protected boolean canRun() {
    return ((GenericListFragment)getFragment()).isSelectionActive();
  }

  @Override
  protected boolean isAllowed() {
    // Offered only once the fragment's list has loaded.
    return ((GenericListFragment)getFragment()).isLoaded();
  }

  @Override
  public void onInvoke() {
    AnalyticsAgent.getInstance(getContext()).trackEvent("deselect_all_items");
    ((GenericListFragment)getFragment()).disableSelection();
  }
}
