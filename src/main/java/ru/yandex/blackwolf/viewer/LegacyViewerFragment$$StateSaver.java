/*
 * Copies the six @State fields of a LegacyViewerFragment into a Bundle and back, one key per
 * field, each key the same as the field name. save writes them and restore reads them, both
 * through one InjectionHelper that is keyed by this class's name. Its bundler map is never filled
 * here, since every field is a String, boolean or int.
 */
package ru.yandex.blackwolf.viewer;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class LegacyViewerFragment$$StateSaver<T extends LegacyViewerFragment> extends Injector.Object<T> {
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final InjectionHelper HELPER = new InjectionHelper("ru.yandex.blackwolf.viewer.LegacyViewerFragment$$StateSaver", BUNDLERS);
  
  @Override
  public void restore(T fragment, Bundle bundle) {
    // Restoring overwrites the field initializers, such as firstDataLoading = true and
    // lastPosition = -1, with what the bundle holds, so each key here must match the one written
    // in save.
    fragment.currentItemName = HELPER.getString(bundle, "currentItemName");
    fragment.deleteSnackbarShown = HELPER.getBoolean(bundle, "deleteSnackbarShown");
    fragment.dropCacheActionStarted = HELPER.getBoolean(bundle, "dropCacheActionStarted");
    fragment.firstDataLoading = HELPER.getBoolean(bundle, "firstDataLoading");
    fragment.fullScreenModeActivated = HELPER.getBoolean(bundle, "fullScreenModeActivated");
    fragment.lastPosition = HELPER.getInt(bundle, "lastPosition");
  }
  
  @Override
  public void save(T fragment, Bundle bundle) {
    HELPER.putString(bundle, "currentItemName", fragment.currentItemName);
    HELPER.putBoolean(bundle, "deleteSnackbarShown", fragment.deleteSnackbarShown);
    HELPER.putBoolean(bundle, "dropCacheActionStarted", fragment.dropCacheActionStarted);
    HELPER.putBoolean(bundle, "firstDataLoading", fragment.firstDataLoading);
    HELPER.putBoolean(bundle, "fullScreenModeActivated", fragment.fullScreenModeActivated);
    HELPER.putInt(bundle, "lastPosition", fragment.lastPosition);
  }
}
