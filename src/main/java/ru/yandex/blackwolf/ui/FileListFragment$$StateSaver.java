/*
 * Saves and restores FileListFragment's showMenu flag in a Bundle under the key "showMenu". The
 * superclass saver runs first in both directions, and both methods must use the same key.
 */
package ru.yandex.blackwolf.ui;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;

import java.util.HashMap;

public class FileListFragment$$StateSaver<T extends FileListFragment> extends GenericFileListFragment$$StateSaver<T> {
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final InjectionHelper HELPER = new InjectionHelper(FileListFragment$$StateSaver.class.getName(), BUNDLERS);

  @Override
  public void restore(T target, Bundle source) {
    super.restore(target, source);
    target.showMenu = HELPER.getBoolean(source, "showMenu");
  }

  @Override
  public void save(T target, Bundle outState) {
    super.save(target, outState);
    HELPER.putBoolean(outState, "showMenu", target.showMenu);
  }
}
