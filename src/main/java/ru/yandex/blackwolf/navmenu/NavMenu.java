package ru.yandex.blackwolf.navmenu;

import android.view.MenuItem;

import ru.yandex.blackwolf.FragmentHost;

/**
 * The action bar home icon of an activity: attached to its fragment host, shown again on resume,
 * and the home item it handles.
 */
public interface NavMenu {

  void attach(FragmentHost fragmentHost);

  boolean onOptionsItemSelected(MenuItem menuItem);

  void onResume();

  void detach();

  void refresh();
}
