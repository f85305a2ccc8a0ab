/*
 * Writes the two @State fields of a GenericFileListFragment into a Bundle and reads them back,
 * through the state library's InjectionHelper, using each field's name as its key.
 */
package ru.yandex.blackwolf.ui;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

import ru.yandex.blackwolf.DirInfo;

public class GenericFileListFragment$$StateSaver<T extends GenericFileListFragment> extends Injector.Object<T> {

  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final InjectionHelper HELPER = new InjectionHelper("ru.yandex.blackwolf.ui.GenericFileListFragment$$StateSaver", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    // Reads back under the same keys that save writes, so renaming a key in only one of the two
    // methods loses that field when the fragment is recreated.
    target.currentDirectory = (ru.yandex.blackwolf.DirInfo) HELPER.getParcelable(state, "currentDirectory");
    target.scrolledToFile = HELPER.getBoolean(state, "scrolledToFile");
  }

  @Override
  public void save(T target, Bundle state) {
    HELPER.putParcelable(state, "currentDirectory", target.currentDirectory);
    HELPER.putBoolean(state, "scrolledToFile", target.scrolledToFile);
  }
}
