/*
 * Copies InvitesListFragment's three @State fields into a Bundle under their field names and reads
 * them back. This lets the last accepted folder path and the ids of the shown texts survive
 * recreation of the fragment.
 */
package ru.yandex.blackwolf.sharedfoders;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class InvitesListFragment$$StateSaver<T extends InvitesListFragment> extends Injector.Object<T> {

  /**
   * No custom bundlers are registered, so the map stays empty and only the built-in string and int
   * helpers are used.
   */
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final InjectionHelper HELPER = new InjectionHelper("ru.yandex.blackwolf.sharedfoders.InvitesListFragment$$StateSaver", BUNDLERS);

  /**
   * Expects a Bundle written by save; the keys must match the ones save uses.
   */
  public void restore(T target, Bundle state) {
    target.lastAcceptedFolderPath = HELPER.getString(state, "lastAcceptedFolderPath");
    target.primaryTextResId = HELPER.getInt(state, "primaryTextResId");
    target.secondaryTextResId = HELPER.getInt(state, "secondaryTextResId");
  }

  public void save(T target, Bundle state) {
    HELPER.putString(state, "lastAcceptedFolderPath", target.lastAcceptedFolderPath);
    HELPER.putInt(state, "primaryTextResId", target.primaryTextResId);
    HELPER.putInt(state, "secondaryTextResId", target.secondaryTextResId);
  }
}
