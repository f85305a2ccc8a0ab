/*
 * Menu option bound to the search_in_disk item; invoking it only tells the given search listener
 * that a search has started.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.ui.search.SearchQueryListener;

public class SearchInDiskAction extends MenuOptions.OptionItem {

  private final SearchQueryListener searchPresenter;

  public SearchInDiskAction(SearchQueryListener searchPresenter) {
    super(new MenuOptions.MenuItemOption(R.id.search_in_disk));
    this.searchPresenter = searchPresenter;
  }

  @Override
  public void onInvoke() {
    searchPresenter.onSearchStarted();
  }
}
