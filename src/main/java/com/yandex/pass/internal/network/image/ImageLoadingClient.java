package com.yandex.pass.internal.network.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.pass.task.ExecutableTask;
import com.yandex.pass.task.Task;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads the pictures sign-in screens show (avatars, captchas, maps) over the library's HTTP
 * client and decodes them.
 */
public class ImageLoadingClient {

    @NonNull
    private final OkHttpClient okHttpClient;

    /** The last pictures loaded, by url, so a list row shows a known avatar without a request. */
    private final LruCache<String, Bitmap> cache = new LruCache<>(20);

    public ImageLoadingClient(@NonNull OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    @Nullable
    public Bitmap getCachedBitmap(@NonNull String url) {
        return cache.get(url);
    }

    @NonNull
    public ImageRequest load(@NonNull String url) {
        return new ImageRequest(url);
    }

    /**
     * Fetches and decodes on the calling thread; a failed request or an undecodable body throws.
     */
    @NonNull
    private Bitmap download(@NonNull String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("Image request failed: " + response.code() + " " + url);
            }
            Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
            if (bitmap == null) {
                throw new IOException("Image can not be decoded: " + url);
            }
            cache.put(url, bitmap);
            return bitmap;
        }
    }

    public final class ImageRequest {
        @NonNull
        private final String url;

        ImageRequest(@NonNull String url) {
            this.url = url;
        }

        /**
         * Nothing is fetched until the task is subscribed.
         */
        @NonNull
        public ExecutableTask<Bitmap> toTask() {
            return Task.of(() -> download(url)).execute();
        }
    }
}
