/*
 * Fans one Glide request listener out to a fixed list of listeners. Each callback is forwarded to
 * every listener in list order, and their returned flags are ORed together. The composite reports
 * true when at least one listener returned true, and an empty list yields false.
 */
package ru.yandex.blackwolf.asyncbitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.Collections;
import java.util.List;

public class CompositeRequestListener<R> implements RequestListener<R> {
  private final List<RequestListener<R>> listeners;

  private CompositeRequestListener(final List<RequestListener<R>> listeners) {
    // The list is wrapped read-only. The wrapper is a view, so later changes made through the
    // original list still show up here.
    this.listeners = Collections.unmodifiableList(listeners);
  }

  public static <R> CompositeRequestListener<R> of(final List<RequestListener<R>> listeners) {
    return new CompositeRequestListener<>(listeners);
  }

  @Override
  public boolean onLoadFailed(
      final GlideException exception,
      final Object model,
      final Target<R> target,
      final boolean isFirstResource) {
    boolean result = false;
    for (RequestListener<R> listener : listeners) {
      // The non-short-circuit |= keeps calling the remaining listeners after one returns true.
      // With || they would be skipped.
      result |= listener.onLoadFailed(exception, model, target, isFirstResource);
    }
    return result;
  }

  @Override
  public boolean onResourceReady(
      final R resource,
      final Object model,
      final Target<R> target,
      final DataSource dataSource,
      final boolean isFirstResource) {
    boolean result = false;
    for (RequestListener<R> listener : listeners) {
      result |=
          listener.onResourceReady(resource, model, target, dataSource, isFirstResource);
    }
    return result;
  }
}
