/*
 * Dagger factory that builds a BrowserAuthorizer from three providers. Each creation resolves
 * every provider once, so every get returns a new instance.
 */
package ru.yandex.blackwolf.feed;

import android.content.pm.PackageManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.account.AccountManager2;
import ru.yandex.blackwolf.CredentialsManager;

public final class BrowserAuthorizerFactory implements Factory {
  private final Provider<PackageManager> packageManagerProvider;

  private final Provider<AccountManager2> feedRepositoryProvider;

  private final Provider<CredentialsManager> credentialsProvider;

  public BrowserAuthorizerFactory(
      Provider<PackageManager> packageManagerProvider,
      Provider<AccountManager2> feedRepositoryProvider,
      Provider<CredentialsManager> credentialsProvider) {
    this.packageManagerProvider = packageManagerProvider;
    this.feedRepositoryProvider = feedRepositoryProvider;
    this.credentialsProvider = credentialsProvider;
  }

  /**
   * Delegates to newInstance, which calls get on each provider in order: package manager, account
   * manager, credentials.
   */
  public BrowserAuthorizer createInstance() {
    return newInstance(
        packageManagerProvider,
        feedRepositoryProvider,
        credentialsProvider);
  }

  @Override
  public Object get() {
    return createInstance();
  }

  public static BrowserAuthorizer newInstance(
      Provider<PackageManager> packageManagerProvider,
      Provider<AccountManager2> feedRepositoryProvider,
      Provider<CredentialsManager> credentialsProvider) {
    return new BrowserAuthorizer(
        packageManagerProvider.get(),
        feedRepositoryProvider.get(),
        credentialsProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public static BrowserAuthorizerFactory create(
      Provider<PackageManager> packageManagerProvider,
      Provider<AccountManager2> feedRepositoryProvider,
      Provider<CredentialsManager> credentialsProvider) {
    return new BrowserAuthorizerFactory(
        packageManagerProvider,
        feedRepositoryProvider,
        credentialsProvider);
  }
}
