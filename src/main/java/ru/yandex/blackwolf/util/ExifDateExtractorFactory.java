/*
 * Dagger factory for ExifDateExtractor. Each get() builds a new extractor and fetches Diagnostics
 * from the provider at that moment. create wraps a provider, and newInstance builds an extractor
 * directly.
 */
package ru.yandex.blackwolf.util;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ExifDateExtractorFactory implements Factory<ExifDateExtractor> {
  @Override
  public ExifDateExtractor get() {
    return newInstance(diagnostics);
  }

  private final Provider<Diagnostics> diagnostics;

  public ExifDateExtractorFactory(Provider<Diagnostics> diagnostics) {
    this.diagnostics = diagnostics;
  }

  public static ExifDateExtractor newInstance(Provider<Diagnostics> diagnostics) {
    return new ExifDateExtractor(diagnostics.get());
  }

  public static ExifDateExtractorFactory create(Provider<Diagnostics> diagnostics) {
    return new ExifDateExtractorFactory(diagnostics);
  }
}
