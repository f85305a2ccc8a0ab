/*
 * Picks its source by thread. Off the main thread it calls backgroundSupplier and caches the
 * result. On the main thread it returns that cached value once one exists, and otherwise calls
 * mainThreadSupplier without caching.
 */
package ru.yandex.blackwolf.util;

import android.os.Looper;

import com.google.common.base.Supplier;

public class MainThreadSupplier<T> implements Supplier<T> {

  private final Supplier<T> mainThreadSupplier;
  private final Supplier<T> backgroundSupplier;
  private volatile T value;
  /**
   * Written after value, so a main-thread reader that sees true also sees the stored value.
   */
  private volatile boolean loaded;

  public MainThreadSupplier(
      Supplier<T> mainThreadSupplier, Supplier<T> backgroundSupplier) {
    this.mainThreadSupplier = mainThreadSupplier;
    this.backgroundSupplier = backgroundSupplier;
  }

  @Override
  public T get() {
    if (Looper.getMainLooper() == Looper.myLooper()) {
      if (loaded) {
        return value;
      }
      return mainThreadSupplier.get();
    }
    value = backgroundSupplier.get();
    loaded = true;
    return value;
  }
}
