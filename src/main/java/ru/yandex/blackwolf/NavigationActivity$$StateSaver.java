/*
 * Copies five of NavigationActivity's fields to and from a Bundle by string key, after the
 * FileTreeActivity saver has handled the inherited fields. Save and restore must use matching keys
 * for values to round-trip.
 */
package ru.yandex.blackwolf;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;

import java.util.HashMap;

public class NavigationActivity$$StateSaver<T extends NavigationActivity> extends FileTreeActivity$$StateSaver<T> {
  // Normal Bundlers
  private static final HashMap<String,Bundler<?>> BUNDLERS
      = new HashMap<String, Bundler<?>>();

  // Helper
  private static final InjectionHelper HELPER = new InjectionHelper("ru.yandex.blackwolf.NavigationActivity$$StateSaver", BUNDLERS);

  @Override
  public void restore(T war, Bundle bundle) {
    // Parent fields are restored before this class's own, in the same order that save uses.
    super.restore(war, bundle);
    war.defaultPartitionOpened = HELPER.getBoolean(bundle,"defaultPartitionOpened");
    war.hasBanner = HELPER.getBoolean(bundle,"hasBanner");
    war.isBannerMuted = HELPER.getBoolean(bundle,"isBannerMuted");
    war.isNavigationAllowed = HELPER.getBoolean(bundle,"isNavigationAllowed");
    war.partitionsSnapshot = HELPER.getIntegerArrayList(bundle,"partitionsSnapshot");
  }

  @Override
  public void save(T war, Bundle bundle) {
    super.save(war, bundle);
    HELPER.putBoolean(bundle,"defaultPartitionOpened",war.defaultPartitionOpened);
    HELPER.putBoolean(bundle,"hasBanner",war.hasBanner);
    HELPER.putBoolean(bundle,"isBannerMuted",war.isBannerMuted);
    HELPER.putBoolean(bundle,"isNavigationAllowed",war.isNavigationAllowed);
    HELPER.putIntegerArrayList(bundle,"partitionsSnapshot",war.partitionsSnapshot);
  }

}
