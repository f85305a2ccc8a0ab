package ru.yandex.blackwolf.navmenu;

import android.view.MenuItem;

import ru.yandex.blackwolf.FragmentHost;

/**
 * Fills the navigation menu and reacts to item selection and visibility changes.
 */
public interface NavMenu {

  void setNavMenuItems(FragmentHost fragmentHost);

  boolean onNavMenuItemSelected(MenuItem menuItem);

  void onNavMenuShown();

  void onNavMenuHidden();

  void onNavMenuRefresh();
}
