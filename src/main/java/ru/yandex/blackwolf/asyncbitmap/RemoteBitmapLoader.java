/*
 * Finds the source stream for a bitmap request, trying cached and local sources before the
 * network. openSource first looks in Glide's disk caches for a larger variant of the same image.
 * When the request allows media-store use, it then tries the media store and a local file.
 * Finally, if disk caching is on and a remote path exists, it asks the remote repository for a
 * thumbnail; otherwise it returns null. Locally decoded bitmaps are recompressed to WebP at a
 * quality chosen per request type, and the type's preview size drives both local scaling and the
 * server request.
 */
package ru.yandex.blackwolf.asyncbitmap;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;

import dagger.Lazy;
import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteApiCompatibility;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.TechEventsAgent;
import ru.yandex.blackwolf.trash.TrashRepository;
import ru.yandex.blackwolf.util.MediaTypes;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.SizeFormatter;
import ru.yandex.blackwolf.util.UrlCoder;
import ru.yandex.util.FilePath;

public abstract class RemoteBitmapLoader extends BitmapLoader {
  private final Credentials2 mediaCache;
  protected final DeveloperSettings sizeResolver;
  private final Lazy<RemoteRepo> remoteApi;
  private final Storage storage;
  private final Map<Integer, DiskLruCacheWrapper2> diskCaches;
  private final ContentResolver contentResolver;

  public RemoteBitmapLoader(Context context, EventSink eventSink, BitmapRequestTracker requestTracker,
      Credentials2 mediaCache, DeveloperSettings sizeResolver,
      Lazy<RemoteRepo> remoteApi, Storage storage, Map<Integer, DiskLruCacheWrapper2> diskCaches,
      ContentResolver contentResolver,
      BitmapRequest request, RequestListener commandQueue, TechEventsAgent stats) {
    super(context, eventSink, requestTracker, request, commandQueue, stats);
    this.mediaCache = mediaCache;
    this.sizeResolver = sizeResolver;
    this.remoteApi = remoteApi;
    this.storage = storage;
    this.diskCaches = diskCaches;
    this.contentResolver = contentResolver;
  }

  /**
   * The quality used for WebP compression comes from developer settings, per request type.
   */
  private int resolveSize(BitmapRequest.Type type) {
    return sizeResolver.getBitmapQuality(type);
  }

  private InputStream bitmapToStream(Bitmap bitmap) {
    // A null bitmap yields a null stream, which callers treat as "not found here" and fall through
    // to the next source.
    return bitmap == null
        ? null
        : BitmapUtils.compressToWebP(bitmap, resolveSize(getRequest().getType()));
  }

  private String repeatDigits(int size) {
    // Writes the number twice with no separator, so 300 gives "300300".
    return size + "" + size;
  }

  private InputStream loadFromGlideCache(final BitmapRequest.Type type)
      throws FileNotFoundException {
    // The cache lookup uses the request carrying the larger type, not the caller's original type.
    final BitmapRequest request = getRequest().withType(type);
    // Precondition: a disk cache must be registered for every cache type reached here. A missing
    // map entry leaves diskCache null, and the next call throws NullPointerException.
    final DiskLruCacheWrapper2 diskCache = diskCaches.get(type.getCacheType());
    final File file = diskCache.get(request);
    // A cached file yields an open stream, which the caller owns and must close.
    return file == null ? null : new FileInputStream(file);
  }

  private InputStream loadLocal(BitmapRequest request) throws FileNotFoundException {
    // Попытка загрузить миниатюру фоток в камере
    if (request.getMediaStoreUri() != null) {
      final InputStream stream = loadFromMediaStore(request);
      // A null stream falls through to the local-file attempt rather than ending the lookup.
      if (stream != null) {
        return stream;
      }
    }

    // Загрузка превью из локального файла
    final File file = findLocalFile(request);
    if (file != null) {
      if (DebugFlags.logEnabled) {
        AppLog.verbose("RemoteBitmapLoader",
            "request createPreviewFromOriginal for remotePath " +
            request.getRemotePath());
      }
      // The display name goes into the mediaType parameter, which createPreviewFromFile uses only
      // in its log message.
      return createPreviewFromFile(file, request.getDisplayName());
    }
    return null;
  }

  private File findLocalFile(final BitmapRequest request) {
    File file = null;
    String path = request.getLocalPath();
    // The local path wins when its file exists. If the file is missing, file is reset and the
    // lookup moves on to the copy in the cache directory.
    if (path != null) {
      file = new File(path);
      if (file.exists()) {
        return file;
      }
      file = null;
    }
    path = request.getRemotePath();
    if (file == null && path != null) {
      // The remote path is resolved under the prepared cache directory, and it is used only if
      // that file exists.
      file = new File(storage.prepareCacheDir(), path);
      if (file.exists()) {
        return file;
      }
    }
    return null;
  }

  private InputStream loadFromMediaStore(final BitmapRequest request)
      throws FileNotFoundException {
    if (DebugFlags.logEnabled) {
      AppLog.verbose("RemoteBitmapLoader", "request preview from mediastore");
    }
    final Uri uri = Preconditions2.checkNotNull(request.getMediaStoreUri());
    final BitmapRequest.Type type = request.getType();
    final boolean isVideo = MediaTypes.isVideo(request.getDisplayName());
    // Previews of still images read the original media-store content directly. Videos and every
    // other type go through the platform thumbnail path instead.
    if (type.isPreview() && !isVideo) {
      return contentResolver.openInputStream(uri);
    }
    // camera preview has only two variants (micro, mini)
    final int androidThumbnailKind = type.equals(BitmapRequest.Type.THUMB)
        ? MediaStore.Images.Thumbnails.MICRO_KIND : MediaStore.Images.Thumbnails.MINI_KIND;
    // The id is the URI's last path segment, so a URI ending in /42 gives 42. A non-numeric
    // segment makes Long.valueOf throw NumberFormatException.
    return bitmapToStream(
        BitmapUtils.loadThumbnail(
            contentResolver,
            Long.valueOf(uri.getLastPathSegment()),
            androidThumbnailKind,
            isVideo));
  }

  private InputStream loadFromServer(final BitmapRequest request) throws RemoteExecutionException {
    String path = request.getRemotePath();
    // 0: invites, 1: trash, 2: regular disk path
    int thumbnailSource;
    // Public paths are reduced to their decoded path part. Trash paths are sent as they are, and
    // all other paths are converted to the remote API's URI form.
    if (DiskDatabase.isPublicPath(path)) {
      path = UrlCoder.decode(FilePath.fromString(path).getPath());
      thumbnailSource = 0;
    } else if (TrashRepository.isTrashPath(path)) {
      thumbnailSource = 1;
    } else {
      path = RemoteApiCompatibility.toUriString(path);
      thumbnailSource = 2;
    }
    // The size argument is the preview size written twice. The crop, oversize and auto-rotate
    // flags come from the request type and the request.
    return remoteApi.get().getThumbnail(
        thumbnailSource,
        path,
        repeatDigits(getPreviewSize()),
        needsCrop(),
        isOversized(request),
        request.isAutoRotate());
  }

  private boolean isOversized(final BitmapRequest request) {
    // Types whose max size exceeds 1280 count as oversized, so 1280 does not and 1281 does.
    return request.getType().getMaxSize() > 1280;
  }

  private InputStream loadFromLargerTypes() throws FileNotFoundException {
    // The first hit wins, in the order getLargerTypes returns, so the earliest listed cached
    // variant is reused.
    for (final BitmapRequest.Type type : getRequest().getType().getLargerTypes()) {
      InputStream stream = loadFromGlideCache(type);
      if (stream == null) {
        continue;
      }
      if (DebugFlags.logEnabled) {
        AppLog.verboseFormat("RemoteBitmapLoader",
            "loading %s from local glide cache for %s",
            type,
            getRequest().getRemotePath());
      }
      return stream;
    }
    return null;
  }

  private boolean needsCrop() {
    return getRequest().getType().isPreviewCropNeeded();
  }

  protected InputStream createPreviewFromFile(final File file, final String mediaType) {
    // Decoding runs while holding SizeFormatter.LOCK, so it never overlaps with any other code
    // synchronized on that lock.
    synchronized (SizeFormatter.LOCK) {
      if (DebugFlags.logEnabled) {
        AppLog.verbose(
            "RemoteBitmapLoader",
            "createPreviewFromOriginal: local file : " + file.getAbsolutePath()
                + "; mediaType " + mediaType);
      }

      int previewSize = getPreviewSize();
      // The file is scaled into a square of previewSize on each side, cropped when the type
      // requires it, and then recompressed as WebP.
      return bitmapToStream(BitmapUtils.loadScaledBitmap(
          file,
          previewSize,
          previewSize,
          needsCrop()));
    }
  }

  @Override
  protected InputStream openSource(final BitmapRequest request) throws Exception {
    InputStream stream;
    // Larger cached variants are checked before anything else, even before the media store.
    if ((stream = loadFromLargerTypes()) != null) {
      return stream;
    }
    if (DebugFlags.logEnabled) {
      AppLog.verbose("RemoteBitmapLoader", "loadBitmap: " + request);
    }
    // The local attempt runs only when the request has media store set. A null result falls
    // through to the server branch.
    if (request.isMediaStoreSet() && (stream = loadLocal(request)) != null) {
      return stream;
    }
    if (request.isDiskCacheEnabled() && request.getRemotePath() != null) {
      // The stats entry, when present, is marked as reported before the remote call, so it is
      // marked even if the call throws.
      BitmapRequestTracker.Stats stats = request.getStats();
      if (stats != null) {
        stats.markReported();
      }
      return loadFromServer(request);
    }
    if (DebugFlags.logEnabled) {
      AppLog.verbose("RemoteBitmapLoader", "loading from server blocked");
    }
    // Null means that no source was allowed or found.
    return null;
  }

  protected int getPreviewSize() {
    // The server and local-decoding paths both use this size, so they produce previews of the same
    // nominal size.
    return getRequest().getType().getSize(getContext());
  }
}
