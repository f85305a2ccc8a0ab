/*
 * Adapts BitmapRequest models to Glide input streams. Glide calls the factory's build, which fills
 * the registry provider through the app component once; each loader built then asks the registry
 * for a BitmapLoader per request and wraps it in a fetcher. The fetcher forwards loadData, cleanup
 * and cancel to that loader and passes failures to Glide's callback instead of throwing.
 */
package ru.yandex.blackwolf.asyncbitmap;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.app.InjectorHolder;

/**
 * Lets Glide load a BitmapRequest: the loader that the registry gives for the request's type
 * opens the stream.
 */
public class BitmapModelLoader implements ModelLoader<BitmapRequest, InputStream> {
    private final BitmapLoaderRegistry registry;

    BitmapModelLoader(BitmapLoaderRegistry registry) {
        this.registry = registry;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull BitmapRequest request, int width, int height, @NonNull Options options) {
        // The request itself is the source key, so Glide caches by it; width, height and options
        // are not used here.
        return new LoadData<>(request, new StreamFetcher(registry.loaderFor(request)));
    }

    @Override
    public boolean handles(@NonNull BitmapRequest request) {
        // Claims every request, so Glide never skips this loader for a BitmapRequest.
        return true;
    }

    private static class StreamFetcher implements DataFetcher<InputStream> {
        private final BitmapLoader loader;

        StreamFetcher(BitmapLoader loader) {
            this.loader = loader;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            try {
                // Any exception from the loader, checked or runtime, reaches Glide as a failed
                // load instead of propagating.
                callback.onDataReady(loader.loadData());
            } catch (Exception e) {
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            loader.cleanup();
        }

        @Override
        public void cancel() {
            loader.cancel();
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // Reported as REMOTE, which Glide's automatic disk cache strategy treats as worth
            // caching as source data.
            return DataSource.REMOTE;
        }
    }

    /**
     * Registered by DiskGlideModule; the registry is injected on the first build.
     */
    public static class StreamLoaderFactory implements ModelLoaderFactory<BitmapRequest, InputStream> {

        public interface Injector {
            void inject(StreamLoaderFactory factory);
        }

        private final Context context;
        @Inject
        Provider<BitmapLoaderRegistry> registry;

        public StreamLoaderFactory(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public ModelLoader<BitmapRequest, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // The field is filled only on the first build; later builds reuse the same provider,
            // and each build takes a registry from it.
            if (registry == null) {
                InjectorHolder.getInjector(context).getComponent(Injector.class).inject(this);
            }
            return new BitmapModelLoader(registry.get());
        }

        @Override
        public void teardown() {
        }
    }
}
