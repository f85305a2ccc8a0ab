/*
 * Applies a new bitmap cache size. If the size equals the stored one, nothing happens. Otherwise
 * it sets the cache limit, persists the size and posts a Deleted event. It then queues preview
 * loading when the cache grew, or marks previews as not loaded when it shrank.
 */
package ru.yandex.blackwolf.asyncbitmap;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.photoslice.StartLoadPreviewsCommandRequest;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;

public class SetBitmapCacheSizeCommand
    implements Command<SetBitmapCacheSizeCommandRequest> {

  private final BitmapCache bitmapCache;
  private final UserSettings settings;
  private final EventSink eventBus;
  private final RequestListener commandBus;
  private final PreviewCacheStore previewLoader;

  @Inject
  public SetBitmapCacheSizeCommand(
      final BitmapCache bitmapCache,
      final UserSettings settings,
      final EventSink eventBus,
      final RequestListener commandBus,
      final PreviewCacheStore previewLoader) {
    this.bitmapCache = bitmapCache;
    this.settings = settings;
    this.eventBus = eventBus;
    this.commandBus = commandBus;
    this.previewLoader = previewLoader;
  }

  @Override
  public void execute(final SetBitmapCacheSizeCommandRequest request) {
    final int newSize = request.getSize();
    final int oldSize = settings.getBitmapCacheSize();

    if (DebugFlags.logEnabled) {
      AppLog.verbose("SetBitmapCacheSizeCmd", "execute: " + oldSize + " -> " + newSize);
    }

    // Equal sizes return before any side effect, so repeating the same request posts no event.
    if (newSize == oldSize) {
      return;
    }

    // The in-memory limit is applied before the new size is persisted.
    bitmapCache.setLimit(newSize);
    settings.setBitmapCacheSize(newSize);

    // This event is posted for both growth and shrinkage.
    eventBus.post(new Events.Deleted());

    // For example, going from 500 to 1000 queues a StartLoadPreviewsCommandRequest, while going
    // from 1000 to 500 marks the cached previews as not loaded.
    if (newSize > oldSize) {
      commandBus.onRequest(new StartLoadPreviewsCommandRequest());
    } else {
      previewLoader.markNotLoaded();
    }
  }
}
