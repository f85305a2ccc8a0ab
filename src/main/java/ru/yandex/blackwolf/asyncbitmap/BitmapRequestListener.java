package ru.yandex.blackwolf.asyncbitmap;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Reports the outcome of one Glide load of a bitmap request to the tracker; it never consumes the
 * event, so Glide still delivers it to the target.
 */
public class BitmapRequestListener implements RequestListener<Drawable> {
    private final BitmapRequestTracker tracker;
    private final BitmapRequest request;

    public BitmapRequestListener(BitmapRequestTracker tracker, BitmapRequest request) {
        this.tracker = tracker;
        this.request = request;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        tracker.onFailed(request, e);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        tracker.onDataSourceReady(request, dataSource);
        return false;
    }
}
