/*
 * Saves and restores the registrationId of a SubscribeToRemoteUpdatesCommandRequest in a Bundle
 * under the key "registrationId", using the Android-State library's InjectionHelper. restore
 * overwrites the field with the value read from the bundle, and save writes the current field
 * value.
 */
package ru.yandex.blackwolf.notifications;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class SubscribeToRemoteUpdatesCommandRequest$$StateSaver<T extends SubscribeToRemoteUpdatesCommandRequest> extends Injector.Object<T> {

  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final InjectionHelper HELPER = new InjectionHelper("ru.yandex.blackwolf.notifications.SubscribeToRemoteUpdatesCommandRequest$$StateSaver", BUNDLERS);

  @Override
  public void restore(T target, Bundle source) {
    target.registrationId = HELPER.getString(source, "registrationId");
  }

  @Override
  public void save(T source, Bundle target) {
    HELPER.putString(target, "registrationId", source.registrationId);
  }
}
