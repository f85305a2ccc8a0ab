/*
 * Stateless Dagger-style factory shared through one static instance; every get() returns a new
 * DiskViewerRequestExtractor.
 */
package ru.yandex.blackwolf.viewer;

import dagger.internal.Factory;

public final class ViewerPageProvider implements Factory {
  private static final ViewerPageProvider instance = new ViewerPageProvider();

  public DiskViewerRequestExtractor newPage() {
    return createPage();
  }

  @Override
  public Object get() {
    return newPage();
  }

  public static DiskViewerRequestExtractor createPage() {
    return new DiskViewerRequestExtractor();
  }

  public static ViewerPageProvider getInstance() {
    return instance;
  }
}
