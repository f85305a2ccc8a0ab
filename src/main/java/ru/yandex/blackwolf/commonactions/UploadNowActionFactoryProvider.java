/*
 * Supplies a new UploadNowActionFactory on each get call, from one shared provider instance.
 */
package ru.yandex.blackwolf.commonactions;

import dagger.internal.Factory;

public final class UploadNowActionFactoryProvider implements Factory<UploadNowActionFactory> {
  /**
   * The provider holds no state, so this single instance serves every caller.
   */
  private static final UploadNowActionFactoryProvider INSTANCE = new UploadNowActionFactoryProvider();

  @Override
  public UploadNowActionFactory get() {
    return newFactory();
  }
  
  public static UploadNowActionFactory newFactory() {
    return new UploadNowActionFactory();
  }

  public static UploadNowActionFactoryProvider getInstance() {
    return INSTANCE;
  }
}
