/*
 * Measures the width-to-height ratio of a block's images and stores it for each remote path.
 * execute passes the block id and cover flag to fetchAspectRatios, which turns the block's items
 * into tile bitmap requests. It then fetches each image file through Glide, reads only its bounds,
 * and writes the percentages in transactions of up to 20. A request that fails is logged and
 * skipped, so it does not abort the rest of the batch.
 */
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
        // The list is fully built inside the try, so the cursor is closed only after every row has
        // been read.
        try (CursorRow cursor = feedRepository.itemsForBlock(blockId, includeCover)) {
            return Observable.from((Iterable<BlockItem>) cursor)
                    .map(BlockItem::getDiskItem)
                    .map(this::toBitmapRequest)
                    .toList()
                    .toBlocking()
                    .single();
        }
    }

    protected void fetchAspectRatios(long blockId, boolean includeCover) {
        Observable
                .from(loadBlockRequests(blockId, includeCover))
                .concatMap((request) -> fetchAspectRatioOrError(request))
                .buffer(20)
                .toBlocking()
                .subscribe((pairs) -> saveAspectRatios((List) pairs), (error) -> Throwables.rethrowIfFatal((Throwable) error));
    }

    private Observable fetchAspectRatioOrError(BitmapRequest request) {
        return Observable.just(request.getRemotePath())
                .zipWith(loadAspectRatio(request), Pair::create)
                .observeOn(Schedulers.io())
                .onErrorResumeNext((error) -> onLoadError(request, error));

    }

    private static Observable onLoadError(BitmapRequest request, Throwable error) {
        AppLog.verbose("FetchAspectRatioCommand",
                "request for " + request + " failed: " + error.getMessage());
        return Observable.empty();
    }

    private Observable<Integer> loadAspectRatio(BitmapRequest request) {
        return downloadBitmapFile(request)
                .concatMap(FetchAspectRatioCommand::readAspectRatio);
    }

    static private Observable readAspectRatio(File file) {
        try (final FileInputStream stream = new FileInputStream(file)) {
            BitmapFactory.Options options = BitmapUtils.decodeBoundsOptions(stream);
            // The ratio is the width times 100 over the height, truncated: 1920 by 1080 gives
            // 177.77, stored as 177. A zero height makes the float division infinite or NaN, which
            // the int cast turns into Integer.MAX_VALUE or 0.
            int aspectRatio = (int) (options.outWidth * 100f / options.outHeight);
            return Observable.just(Integer.valueOf(aspectRatio));
        } catch (IOException error) {
            // Returned as an Observable error so that fetchAspectRatioOrError can drop just this
            // item.
            return Observable.error(error);
        }
    }

    private Observable<File> downloadBitmapFile(BitmapRequest request) {
        // Observable.from on the returned future waits on it when subscribed.
        return Observable.from(
                Glide.with(context)
                        .downloadOnly()
                        .load(request)
                        .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
        );
    }

    private void saveAspectRatios(List pairs) {
        try {
            // Every update in the batch commits together; onEnd in finally rolls back
            // when onCommit was never reached.
            urlProvider.onBegin();

            for (Pair pair : (List<Pair>) pairs) {
                final String itemPath = (String) pair.first;
                final int aspectRatio = (Integer) pair.second;

                final FilePath remoteFilePath = FilePath.parse(itemPath);

                urlProvider.setAspectRatio(remoteFilePath, aspectRatio);
            }

            urlProvider.onCommit();
        } finally {
            urlProvider.onEnd();
        }
    }

    private BitmapRequest toBitmapRequest(DiskFileItem item) {
        return new BitmapRequest(
                BitmapRequest.Type.TILE,
                item.getPath(),
                item.getETag(),
                item.getMediaType()
        );
    }

    @Override
    public void execute(FetchAspectRatioCommandRequest request) {
        fetchAspectRatios(
                request.getItemId(),
                request.getIncludeDefaults()
        );
    }
}
