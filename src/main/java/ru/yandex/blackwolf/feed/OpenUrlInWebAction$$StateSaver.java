/*
 * Saves and restores OpenUrlInWebAction's url field in a Bundle under the key url, using the state
 * library's helper. The action's url is written on save and read back on restore, so it survives
 * recreation.
 */
package ru.yandex.blackwolf.feed;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class OpenUrlInWebAction$$StateSaver<T extends OpenUrlInWebAction> extends Injector.Object<T> {

  /**
   * Left empty, because the only state field is a String that the helper handles without a custom
   * bundler.
   */
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final InjectionHelper HELPER =
      new InjectionHelper("ru.yandex.blackwolf.feed.OpenUrlInWebAction$$StateSaver", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    // Restore overwrites the url that was passed to the constructor with the saved value.
    target.url = HELPER.getString(state, "url");
  }

  @Override
  public void save(T target, Bundle state) {
    HELPER.putString(state, "url", target.url);
  }
}
