/*
 * Loads item images into views with Glide, using the application context rather than the caller's.
 * Items and placeholder icons are looked up through a ContentBlockAdapter, which setAdapter must
 * supply before any load call. The cover loads also set the holder's aspect ratio from the item.
 */
package ru.yandex.blackwolf.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.ui.BitmapRequestFactory;

public class CoverImageLoader {

    private final Context appContext;
    /**
     * Null until setAdapter is called, and every load method dereferences it.
     */
    private ContentBlockAdapter adapter;

    public CoverImageLoader(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Values above 200 give √2 (about 1.414) and values below 50 give 1/√2 (about 0.707). From 50
     * to 200 the result is value/100, so 50 gives 0.5, 150 gives 1.5 and 200 gives 2.0.
     */
    private float getScaleFactor(int width) {
        if (width > 200) {
            return (float) Math.sqrt(2);
        } else if (width < 50) {
            return 1f / (float) Math.sqrt(2);
        } else {
            return (float) width / 100;
        }
    }

    /**
     * Overload with no thumbnail request; the adapter's file icon for the position serves as
     * placeholder.
     */
    public synchronized void loadCover(
            ContentBlockAdapter.ImageViewHolder holder,
            int position,
            BitmapRequestFactory requestFactory
    ) {
        DiskFileItem item = adapter.getFeedItem(position);
        loadCover(holder, position, requestFactory, null, adapter.getFileIcon(item, position));
    }

    public synchronized void loadCover(ContentBlockAdapter.ImageViewHolder holder,
                                       int position,
                                       BitmapRequestFactory requestFactory,
                                       BitmapRequestFactory fallbackFactory,
                                       Drawable fallbackIcon) {
        DiskFileItem item = adapter.getFeedItem(position);
        holder.setCoverAspectRatio(getScaleFactor(item.getAspectRatio()));
        // DATA keeps the fetched source data in the disk cache, and SIZE_ORIGINAL stops Glide from
        // downscaling to the view size.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .placeholder(fallbackIcon);
        RequestManager requestManager = Glide.with(appContext);
        RequestBuilder<Bitmap> builder = requestManager.asBitmap()
                .load(requestFactory.getRequestFor(item))
                .apply(options);
        // The fallback request is loaded as a Glide thumbnail, shown until the main request
        // completes.
        if (fallbackFactory != null) {
            builder.thumbnail(requestManager.asBitmap()
                    .load(fallbackFactory.getRequestFor(item)));
        }
        builder.into(holder.iconView);
    }

    public void setAdapter(ContentBlockAdapter adapter) {
        this.adapter = adapter;
    }

    public void loadInto(BitmapRequestFactory fac, DiskFileItem item, ImageView view, int index) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(adapter.getFileIcon(item, index));
        Glide.with(appContext)
                .asBitmap()
                .load(fac.getRequestFor(item))
                .apply(options)
                .into(view);
    }
}
