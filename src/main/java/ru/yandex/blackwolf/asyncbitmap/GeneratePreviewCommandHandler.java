package ru.yandex.blackwolf.asyncbitmap;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.upload.UploadItem;

/**
 * After a file is uploaded, makes its thumb and tile from the local file and puts them in the
 * bitmap disk cache under the uploaded path and its md5 (the server's etag), so lists show them
 * without downloading. A file that is not a readable image gets none.
 */
public class GeneratePreviewCommandHandler implements Command<GeneratePreviewCommandRequest> {

    private final Context context;
    private final BitmapCache bitmapCache;

    public GeneratePreviewCommandHandler(Context context, BitmapCache bitmapCache) {
        this.context = context;
        this.bitmapCache = bitmapCache;
    }

    @Override
    public void execute(GeneratePreviewCommandRequest request) {
        final UploadItem item = request.getUploadInfo();
        final File file = new File(item.getSrcName());
        for (BitmapRequest.Type type : new BitmapRequest.Type[] {BitmapRequest.Type.THUMB, BitmapRequest.Type.TILE}) {
            final int size = type.getSize(context);
            final Bitmap bitmap = BitmapUtils.loadScaledBitmap(file, size, size, type.isPreviewCropNeeded());
            if (bitmap == null) {
                return;
            }
            bitmapCache.put(new BitmapRequest(type, request.getPath(), item.getMd5()), target -> {
                try (OutputStream out = new FileOutputStream(target)) {
                    return bitmap.compress(Bitmap.CompressFormat.JPEG, type.getJpegQuality(), out);
                } catch (IOException e) {
                    return false;
                }
            });
        }
    }
}
