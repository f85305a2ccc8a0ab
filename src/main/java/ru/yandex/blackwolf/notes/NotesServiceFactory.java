/*
 * Factory that produces a new NotesShortcut for each request from a context provider. get,
 * createService and the static newInstance all reach the same constructor, and create only wraps
 * the provider.
 */
package ru.yandex.blackwolf.notes;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotesServiceFactory implements Factory<NotesShortcut> {

  private final Provider<Context> context;

  public NotesServiceFactory(Provider<Context> context) {
    this.context = context;
  }

  /**
   * The context is fetched from the provider on every call, not cached.
   */
  public static NotesShortcut newInstance(Provider<Context> context) {
    return new NotesShortcut(context.get());
  }

  public static NotesServiceFactory create(Provider<Context> context) {
    return new NotesServiceFactory(context);
  }

  public NotesShortcut createService() {
    return newInstance(context);
  }

  @Override
  public NotesShortcut get() {
    return newInstance(context);
  }
}
