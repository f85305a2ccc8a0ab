/*
 * A Dagger factory for ExternalViewerReportStore. get(), getStore and the static provideStore all
 * end in provideStore. provideStore reads the SharedPreferences provider and wraps its value in a
 * new store on every call. create is the static way to build the factory itself.
 */
package ru.yandex.blackwolf.stats;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExternalViewerReportStoreFactory implements Factory {
  private final Provider<SharedPreferences> prefsProvider;

  public ExternalViewerReportStoreFactory(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public Object get() {
    return getStore();
  }

  public ExternalViewerReportStore getStore() {
    return provideStore(prefsProvider);
  }

  public static ExternalViewerReportStoreFactory create(Provider<SharedPreferences> prefsProvider) {
    return new ExternalViewerReportStoreFactory(prefsProvider);
  }

  public static ExternalViewerReportStore provideStore(Provider<SharedPreferences> prefsProvider) {
      return new ExternalViewerReportStore(prefsProvider.get());
  }

}
