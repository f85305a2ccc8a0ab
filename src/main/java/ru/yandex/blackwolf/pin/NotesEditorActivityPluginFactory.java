/*
 * Injectable factory that builds a NotesEditorActivityPlugin for one activity and its saved state.
 */
package ru.yandex.blackwolf.pin;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.settings.SettingsManager;

public final class NotesEditorActivityPluginFactory {

  private final Provider<SettingsManager> settingsProvider;
  private final Provider<PinProtectedDelegateFactory> delegateFactoryProvider;

  @Inject
  public NotesEditorActivityPluginFactory(Provider<SettingsManager> settingsProvider,
      Provider<PinProtectedDelegateFactory> delegateFactoryProvider) {
    this.settingsProvider = settingsProvider;
    this.delegateFactoryProvider = delegateFactoryProvider;
  }

  public NotesEditorActivityPlugin create(FragmentActivity activity, Bundle savedInstanceState) {
    // The settings provider is resolved here, once per plugin, while the delegate factory provider
    // is handed over unresolved, so the plugin decides when to obtain a delegate factory.
    return new NotesEditorActivityPlugin(settingsProvider.get(), delegateFactoryProvider, activity, savedInstanceState);
  }
}
