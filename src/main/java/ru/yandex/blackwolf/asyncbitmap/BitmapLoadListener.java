/*
 * Glide listener that runs a no-argument callback when a resource is delivered, and leaves both
 * success and failure handling to Glide.
 */
package ru.yandex.blackwolf.asyncbitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class BitmapLoadListener implements RequestListener {

    private final LoadedCallback callback;

    public BitmapLoadListener(LoadedCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // Returning false lets Glide pass the failure to the target as usual. The callback is
        // skipped on failure.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        return notifyLoaded((Bitmap) resource, model, target, dataSource, isFirstResource);
    }

    public boolean notifyLoaded(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        // The callback runs before Glide delivers the bitmap to the target, and returning false
        // lets that delivery go ahead.
        callback.onLoaded();
        return false;
    }

    public interface LoadedCallback {
        void onLoaded();
    }

}
