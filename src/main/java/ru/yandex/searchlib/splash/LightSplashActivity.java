/*
 * Splash screen showing only a preview card, with no action handlers and no settings. The static
 * start method packs the chosen components into the intent and launches a new task. In onCreate,
 * once the preview has been laid out, the part of the wallpaper behind it is cut out and set as
 * its background with rounded corners. If that cut-out fails, the error is reported and the
 * default background stays.
 */
package ru.yandex.searchlib.splash;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.searchlib.UiConfig;
import ru.yandex.searchlib.component.splash.R;
import ru.yandex.searchlib.util.RoundCornersDrawable;
import ru.yandex.searchlib.util.ViewUtils;
import ru.yandex.searchlib.util.WallpaperUtils;

public class LightSplashActivity extends CommonSplashActivity {
    /**
     * Uses the Target27 subclass when isOreoWorkaroundNeeded says so. The components are stored
     * with module name "splash_components", so the extras are "splash_components.bar" and
     * "splash_components.widget".
     */
    public static void start(final Context context, final SplashComponents components, boolean optInMode) {
        Intent intent = createIntent(context,
                isOreoWorkaroundNeeded(context) ? LightSplashActivityTarget27.class : LightSplashActivity.class,
                optInMode);
        components.saveToIntent(intent, "splash_components");
        startNewTaskActivity(context, intent);
    }

    @Override
    public void openConfig(UiConfig config) {
        // Do nothing
    }

    @Override
    final int getLayoutId() {
        return R.layout.searchlib_splashscreen_light;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate(savedInstanceState);

        final View previewContainer = ViewUtils.findViewById(this, R.id.preview_container);
        // The wallpaper fragment depends on where the preview sits and how big it is, which is
        // known only after a layout pass.
        ViewUtils.runOnGlobalLayout(previewContainer, new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                final LightSplashActivity activity = LightSplashActivity.this;
                final View container = previewContainer;

                Bitmap bitmap = null;
                try {
                    bitmap = WallpaperUtils.getWallpaperFragmentForView(container);
                } catch (WallpaperUtils.WallpaperCalcException e) {
                    activity.metricaLogger.reportError(e.getMessage(), e);
                }
                // The bitmap stays null when WallpaperCalcException is thrown; then the background
                // is left as it is.
                if (bitmap != null) {
                    final Resources resources = activity.getResources();
                    BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
                    RoundCornersDrawable roundedDrawable = new RoundCornersDrawable(drawable, 3,
                            resources.getDimensionPixelSize(R.dimen.searchlib_splashscreen_corner_radius_light));
                    ViewUtils.setViewBackground(container, roundedDrawable);
                }
            }
        });

        ViewUtils.lockPortraitOrientation(this);
    }
}
