/*
 * Copies LegacyViewerActivity's showSnackbarAfterFinish flag into and out of a Bundle under the
 * key "showSnackbarAfterFinish" through the Android-State InjectionHelper. BUNDLERS holds no
 * entries, since only a plain boolean is stored.
 */
package ru.yandex.blackwolf.viewer;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class LegacyViewerActivity$$StateSaver<T extends LegacyViewerActivity> extends Injector.Object<T> {

  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final InjectionHelper HELPER = new InjectionHelper("ru.yandex.blackwolf.viewer.LegacyViewerActivity$$StateSaver", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    // Overwrites the field, so a flag set by release() survives activity recreation.
    target.showSnackbarAfterFinish = HELPER.getBoolean(state, "showSnackbarAfterFinish");
  }

  @Override
  public void save(T target, Bundle state) {
    HELPER.putBoolean(state, "showSnackbarAfterFinish", target.showSnackbarAfterFinish);
  }
}
