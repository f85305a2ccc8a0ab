package ru.yandex.blackwolf.provider;

import javax.inject.Provider;

/**
 * Sets the package-private injected fields of DiskContentProvider for the application component.
 */
public final class DiskContentProvider_MembersInjector {
  private DiskContentProvider_MembersInjector() {
  }

  public static void injectWorkerProvider(DiskContentProvider instance, Provider<DiskWorker> workerProvider) {
    instance.workerProvider = workerProvider;
  }
}
