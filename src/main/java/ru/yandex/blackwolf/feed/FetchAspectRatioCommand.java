package ru.yandex.blackwolf.feed;

import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.core.util.Pair;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequest;
import ru.yandex.blackwolf.asyncbitmap.BitmapUtils;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.util.CursorRow;
import ru.yandex.blackwolf.util.Throwables;
import ru.yandex.util.FilePath;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Downloads block images, reads their width-to-height ratio, and stores it per remote path in one
 * transaction.
 */
public class FetchAspectRatioCommand implements Command<FetchAspectRatioCommandRequest> {

    private final Context context;
    private final FeedBlockDao feedRepository;
    private final DiskDatabase urlProvider;

    @Inject
    public FetchAspectRatioCommand(Context context,
                                   FeedBlockDao feedRepository,
                                   DiskDatabase blocksApi) {
        this.context = context;
        this.feedRepository = feedRepository;
        this.urlProvider = blocksApi;
    }

    private List<BitmapRequest> loadBlockRequests(long blockId, boolean includeCover) {
        try (CursorRow cursor = feedRepository.itemsForBlock(blockId, includeCover)) {
            // The whole cursor is read into a list before the try block closes it, so later stages
            // never touch the closed cursor.
            return Observable.a((Iterable<BlockItem>) cursor)
                    .i(BlockItem::getFileItem)
                    .i(this::toBitmapRequest)
                    .s()
                    .r()
                    .b();
        }
    }

    protected void fetchAspectRatios(long blockId, boolean includeCover) {
        // Requests are fetched in batches of 20, and each batch of path and ratio pairs is saved
        // separately.
        Observable
                .a(loadBlockRequests(blockId, includeCover))
                .d((request) -> fetchAspectRatioOrError(request))
                .a(20)
                .r()
                .a((pairs) -> saveAspectRatios(pairs), Throwables::rethrowIfFatal);
    }

    private Observable fetchAspectRatioOrError(BitmapRequest request) {
        return Observable.a(request.getRemotePath())
                .a(loadAspectRatio(request), Pair::create)
                .b(Schedulers.d())
                .j((error) -> onLoadError(request, error));

    }

    private static Observable onLoadError(BitmapRequest request, Throwable error) {
        AppLog.verbose("FetchAspectRatioCommand",
                "request for " + request + " failed: " + error.getMessage());
        return Observable.c();
    }

    private Observable<Integer> loadAspectRatio(BitmapRequest request) {
        return downloadBitmapFile(request)
                .d(FetchAspectRatioCommand::readAspectRatio);
    }

    static private Observable readAspectRatio(File file) {
        try (final FileInputStream stream = new FileInputStream(file)) {
            BitmapFactory.Options options = BitmapUtils.decodeBoundsOptions(stream);
            // The ratio is width times 100 over height, cut down to an int: 1920 by 1080 gives
            // 177. A height of 0 gives a float infinity or NaN before the cast.
            int aspectRatio = (int) (options.outWidth * 100f / options.outHeight);
            return Observable.a(Integer.valueOf(aspectRatio));
        } catch (IOException error) {
            // The I/O error is sent down the stream, where the error handler for that request
            // catches it.
            return Observable.a(error);
        }
    }

    private Observable<File> downloadBitmapFile(BitmapRequest request) {
        return Observable.a(
                Glide.with(context)
                        .load(request)
                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
        );
    }

    private void saveAspectRatios(List pairs) {
        try {
            // Every update in the batch commits together; endTransaction in finally rolls back
            // when setTransactionSuccessful was never reached.
            urlProvider.beginTransaction();

            for (Pair pair : (List<Pair>) pairs) {
                final String itemPath = (String) pair.first;
                final int aspectRatio = (Integer) pair.second;

                final FilePath remoteFilePath = FilePath.parse(itemPath);

                urlProvider.updateAspectRatio(remoteFilePath, aspectRatio);
            }

            urlProvider.setTransactionSuccessful();
        } finally {
            urlProvider.endTransaction();
        }
    }

    private BitmapRequest toBitmapRequest(DiskFileItem item) {
        return new BitmapRequest(
                BitmapRequest.Type.TILE,
                item.getPath(),
                item.getEtag(),
                item.getMediaType()
        );
    }

    @Override
    public void execute(FetchAspectRatioCommandRequest request) {
        fetchAspectRatios(
                request.getBlockId(),
                request.includeCover()
        );
    }
}
