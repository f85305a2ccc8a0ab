/*
 * Fills the weather part of an informer RemoteViews: temperature text, icon, and either a
 * description or the right divider. updateViews reads everything from data; when data is null the
 * temperature shows a dash and the icon falls back to invalidIconRes. setIcon picks the icon
 * source by URI: http and https images load through BlobLoader and reach the views later via
 * IconSetter, resource URIs are set by id, and anything else is decoded at once through the
 * ContentResolver and tinted. hideViews collapses the four views that updateViews shows.
 */
package ru.yandex.searchlib.informers.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import ru.yandex.searchlib.common.R;
import ru.yandex.searchlib.informers.BaseInformerViewRenderer;
import ru.yandex.searchlib.informers.InformerBitmapUtils;
import ru.yandex.searchlib.network.BlobLoader;
import ru.yandex.searchlib.network.FileCache;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.util.ResUrlHelper;
import ru.yandex.searchlib.util.Utils;

/**
 * WeatherInformer view renderer. You may use this renderer instance or extended instance.
 */
public class WeatherInformerViewRenderer extends BaseInformerViewRenderer {

    /**
     * Drawable shown when the icon is absent, cannot be decoded from a local URI, or fails to load
     * over the network.
     */
    public static final int invalidIconRes = R.drawable.searchlib_informer_weather_invalid;
    private final WeatherInformerData data;

    private final BlobLoader<FileCache> blobLoader;

    /**
     * @param data Data to use for informer view inflating. May be null, the informer
     *             will be degraded.
     */
    public WeatherInformerViewRenderer(final Context context, final WeatherInformerData data) {
        this.data = data;

        // One loader per renderer, backed by the file cache that BlobLoader.getFileCache returns
        // for the context.
        this.blobLoader = new BlobLoader.Builder<>(BlobLoader.getFileCache(context)).build();
    }

    /**
     * Decodes the file behind a local URI into a bitmap tinted with the bar text color. It returns
     * null when the descriptor cannot be opened, the data is not an image, or reading fails or
     * runs out of memory.
     */
    private static Bitmap loadBitmap(final Context context, final Uri uri) {
        Bitmap bitmap = null;
        FileInputStream stream = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor =
                    context.getContentResolver().openFileDescriptor(uri, "r");
            if (parcelFileDescriptor != null) {
                final FileDescriptor desc = parcelFileDescriptor.getFileDescriptor();
                stream = new FileInputStream(desc);
                bitmap = BitmapFactory.decodeStream(stream);
                if (bitmap != null) {
                    // Tinting gives the icon the same color as the temperature and description
                    // text.
                    bitmap = InformerBitmapUtils.tintBitmap(bitmap,
                            ContextCompat.getColor(context, R.color.searchlib_bar_text));
                }
            } else {
                Log.d("[SL:WeatherInformerViewRenderer]",
                        " Could not open file descriptor for URI: " + uri.toString());
            }
        } catch (IOException | OutOfMemoryError e) {
            // Failures are logged and swallowed, so the caller sees only a null bitmap and uses
            // the fallback.
            Log.suppressLogging("[SL:WeatherInformerViewRenderer]",
                    "", e);
        } finally {
            // Both the stream and the descriptor are closed on every path, and a failure while
            // closing is ignored.
            Utils.closeQuietly(stream);
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException ignored) {
                }
            }
        }
        return bitmap;
    }

    /**
     * Hides the weather informer views from the informer layout.
     *
     * @param remoteViews RemoteViews to hide weather informer views in.
     */
    public static void hideViews(final RemoteViews remoteViews) {
        // The views stay in the layout as GONE, so a later updateViews call can make them visible
        // again.
        remoteViews.setViewVisibility(R.id.yandex_bar_weather_temperature, View.GONE);
        remoteViews.setViewVisibility(R.id.yandex_bar_weather_icon, View.GONE);
        remoteViews.setViewVisibility(R.id.yandex_bar_weather_description, View.GONE);
        remoteViews.setViewVisibility(R.id.yandex_bar_weather_right_divider, View.GONE);
    }

    /**
     * Makes the icon visible before setting the drawable, since hideViews may have set it GONE.
     */
    static void setIconResource(final RemoteViews rv, final int iconId, final int resId) {
        rv.setViewVisibility(iconId, View.VISIBLE);
        rv.setImageViewResource(iconId, resId);
    }

    /**
     * Shows the bitmap, or the fallback drawable when the bitmap is null.
     */
    static void setIconBitmap(final RemoteViews rv, final int iconId, final Bitmap bitmap, final int fallbackResId) {
        rv.setViewVisibility(iconId, View.VISIBLE);
        if (bitmap != null) {
            rv.setImageViewBitmap(iconId, bitmap);
        } else {
            setIconResource(rv, iconId, fallbackResId);
        }
    }

    /**
     * @param value Temperature value.
     * @return String to use for the informer view representing the temperature.
     */
    protected String formatTemperature(final Context context, final Integer value) {
        // No data or no temperature shows an em dash.
        if (value == null) {
            return "\u2014";
        }

        // Zero has its own string resource; other values, such as -5 or 12, are formatted with the
        // mask string.
        if (value == 0) {
            return context.getString(R.string.searchlib_weather_temperature_zero);
        }
        return context.getString(R.string.searchlib_weather_temperature_mask, value);
    }

    protected void setIcon(final Context context, final RemoteViews rv,
                           final String icon, final int iconId, final int invalidIconRes) {
        // Icons that MainInformers.isPresent rejects get the invalid drawable straight away.
        if (!MainInformers.isPresent(icon)) {
            setIconResource(rv, iconId, invalidIconRes);
            return;
        }

        final Uri iconUri = Uri.parse(icon);
        final String scheme = iconUri.getScheme();
        // Network icons load through blobLoader; IconSetter writes the bitmap or the fallback into
        // rv when loading finishes, which may be after updateViews returns.
        if ("http".equals(scheme) || "https".equals(scheme)) {
            blobLoader.load(icon, BlobLoader.Transformer.BITMAP, new IconSetter(rv, iconId, invalidIconRes));
        } else if (ResUrlHelper.isResourceUri(iconUri)) {
            final int resId = ResUrlHelper.getResourceId(iconUri);
            setIconResource(rv, iconId, resId);
        } else {
            // Any other URI, such as a content or file URI, is read synchronously on the calling
            // thread.
            final Bitmap bitmap = loadBitmap(context, iconUri);
            setIconBitmap(rv, iconId, bitmap, invalidIconRes);
        }
    }

    @Override
    public void updateViews(final Context context, final RemoteViews rv, final boolean displayDescription) {
        final Integer temperature = data != null
                ? data.getTemperature()
                : null;
        rv.setViewVisibility(R.id.yandex_bar_weather_temperature, View.VISIBLE);
        rv.setTextViewText(R.id.yandex_bar_weather_temperature, formatTemperature(context, temperature));
        rv.setTextColor(R.id.yandex_bar_weather_temperature,
                ContextCompat.getColor(context, R.color.searchlib_bar_text));

        final String imageUrl = data != null
                ? data.getImageUrl()
                : null;

        setIcon(context, rv, imageUrl, R.id.yandex_bar_weather_icon, invalidIconRes);

        final String description = data != null
                ? data.getDescription()
                : null;
        // The description and the right divider are alternatives: a shown description hides the
        // divider, and without a description the divider is shown.
        if (displayDescription && !TextUtils.isEmpty(description)) {
            rv.setViewVisibility(R.id.yandex_bar_weather_description, View.VISIBLE);
            rv.setTextViewText(R.id.yandex_bar_weather_description, description);
            rv.setTextColor(R.id.yandex_bar_weather_description,
                    ContextCompat.getColor(context, R.color.searchlib_bar_text));
            rv.setViewVisibility(R.id.yandex_bar_weather_right_divider, View.GONE);
        } else {
            // The description view's visibility is not changed here, so it keeps whatever state it
            // already had.
            rv.setViewVisibility(R.id.yandex_bar_weather_right_divider, View.VISIBLE);
        }
    }

    protected WeatherInformerData getData() {
        return data;
    }

    /**
     * Consumer handed to blobLoader for one icon; it holds the target views and ids so the result
     * can be applied after an asynchronous load.
     */
    static final class IconSetter implements BlobLoader.Consumer {
        private final RemoteViews views;

        final int iconId;

        final int fallbackRes;

        IconSetter(RemoteViews views, int iconId, int fallbackRes) {
            this.views = views;
            this.iconId = iconId;
            this.fallbackRes = fallbackRes;
        }

        @Override
        public final void onLoaded(Object result) {
            // A null result also falls back, through setIconBitmap.
            final Bitmap bitmap = (Bitmap) result;
            WeatherInformerViewRenderer.setIconBitmap(views, iconId, bitmap, fallbackRes);
        }

        @Override
        public final void onError(Throwable throwable) {
            // Any load error shows the fallback drawable.
            WeatherInformerViewRenderer.setIconResource(views, iconId, fallbackRes);
        }
    }

}
