package ru.yandex.blackwolf.provider;

import javax.inject.Provider;

import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.autoupload.AutoUploadManager2;

public final class AutouploadSettingListenerFactory implements dagger.internal.Factory {
  private final Provider<AutoUploadManager2> autoUploaderProvider;
  private final Provider<CredentialsManager> credentialsProvider;

  public AutouploadSettingListenerFactory(Provider<AutoUploadManager2> provider, Provider<CredentialsManager> provider2) {
    autoUploaderProvider = provider;
    credentialsProvider = provider2;
  }

  public static AutouploadSettingListener newInstance(Provider<AutoUploadManager2> provider, Provider<CredentialsManager> provider2) {
    return new AutouploadSettingListener(provider.get(), provider2.get());
  }

  public static AutouploadSettingListenerFactory create(Provider<AutoUploadManager2> provider, Provider<CredentialsManager> provider2) {
    return new AutouploadSettingListenerFactory(provider, provider2);
  }

  public AutouploadSettingListener provide() {
    return newInstance(autoUploaderProvider, credentialsProvider);
  }

  @Override
  public Object get() {
    return provide();
  }
}
