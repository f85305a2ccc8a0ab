/*
 * Sets up the image viewer globally: installs a Glide-backed loader in BigImageViewer and makes
 * SubsamplingScaleImageView decode to ARGB_8888.
 */
package ru.yandex.blackwolf.viewer.util

import android.content.Context
import android.graphics.Bitmap
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.github.piasy.biv.BigImageViewer
import javax.inject.Inject

class ViewerInitializer @Inject constructor(private val context: Context) {

    /**
     * Guards repeat calls on this instance only; another instance would run the setup again.
     */
    private var initialized: Boolean = false

    fun initialize() {
        if (!initialized) {
            BigImageViewer.initialize(GlideImageLoader.create(context))
            SubsamplingScaleImageView
                .setPreferredBitmapConfig(Bitmap.Config.ARGB_8888)

            initialized = true
        }
    }
}
