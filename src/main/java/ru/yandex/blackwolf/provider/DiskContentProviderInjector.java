/*
 * Sets the DiskWorker provider on a DiskContentProvider by assigning its workerProvider field
 * directly.
 */
package ru.yandex.blackwolf.provider;

import javax.inject.Provider;

public final class DiskContentProviderInjector {
  public static void injectWorker(DiskContentProvider instance, Provider<DiskWorker> workerProvider) {
    instance.workerProvider = workerProvider;
  }
}
