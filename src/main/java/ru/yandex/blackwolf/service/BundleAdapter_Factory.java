/*
 * Dagger factory for BundleAdapter, which needs no dependencies, so one shared factory instance
 * serves all callers while each get() builds a new BundleAdapter.
 */
package ru.yandex.blackwolf.service;

import dagger.internal.Factory;

public final class BundleAdapter_Factory implements Factory<BundleAdapter> {
  private static final BundleAdapter_Factory INSTANCE = new BundleAdapter_Factory();

  @Override
  public BundleAdapter get() {
    return newInstance();
  }

  public static BundleAdapter_Factory create() {
    return INSTANCE;
  }

  public static BundleAdapter newInstance() {
    return new BundleAdapter();
  }
}
