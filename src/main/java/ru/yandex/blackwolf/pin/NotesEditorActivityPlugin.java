package ru.yandex.blackwolf.pin;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.yandex.notes.library.BundleReceiver;

import javax.inject.Provider;

import ru.yandex.blackwolf.settings.SettingsManager;

/**
 * PIN lock of the notes editor: the notes library hands each editor activity to this receiver,
 * which puts a pin delegate on it; the delegate's state goes out through {@link #consume}.
 */
public class NotesEditorActivityPlugin implements BundleReceiver {

  private final SettingsManager settingsManager;
  private final PinProtectedDelegate delegate;

  public NotesEditorActivityPlugin(SettingsManager settingsManager,
      Provider<PinProtectedDelegateFactory> delegateFactoryProvider, FragmentActivity activity,
      Bundle savedInstanceState) {
    this.settingsManager = settingsManager;
    this.delegate = delegateFactoryProvider.get().create(activity, savedInstanceState);
    delegate.setPinEnabled(true);
  }

  @Override
  public void consume(Bundle outState) {
    delegate.onCreate(outState);
  }

  /** The notes library's receiver factory, built on the app component's plugin factory. */
  public static class PluginFactory implements BundleReceiver.ReceiverFactory {

    private final Provider<NotesEditorActivityPluginFactory> factoryProvider;

    public PluginFactory(Provider<NotesEditorActivityPluginFactory> factoryProvider) {
      this.factoryProvider = factoryProvider;
    }

    @Override
    public BundleReceiver create(FragmentActivity activity, Bundle data) {
      return factoryProvider.get().create(activity, data);
    }
  }
}
