package com.yandex.pass.core.util;

import android.view.View;
import android.widget.ImageView;

import com.yandex.pass.internal.network.image.ImageLoadingClient;

/**
 * Keeps the logo of a sign-in screen while the screen's view lives: attached when the view is
 * made (the logo shows), released when the view goes so the screen is not held.
 */
public class YandexLogoHelper {

    public final ImageLoadingClient imageLoader;
    private ImageView logoView;

    public YandexLogoHelper(ImageLoadingClient imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void attach(ImageView logoView) {
        this.logoView = logoView;
        if (logoView != null) {
            logoView.setVisibility(View.VISIBLE);
        }
    }

    public void release() {
        logoView = null;
    }
}
