package ru.yandex.blackwolf.feed;

import dagger.internal.Factory;

/**
 * Builds GridLayouts through its package-private constructor for the application component.
 */
public final class GridLayouts_Factory implements Factory<GridLayouts> {

  public GridLayouts_Factory() {
  }

  @Override
  public GridLayouts get() {
    return newInstance();
  }

  public static GridLayouts_Factory create() {
    return new GridLayouts_Factory();
  }

  public static GridLayouts newInstance() {
    return new GridLayouts();
  }
}
