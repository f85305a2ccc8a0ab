/*
 * Builds a BackgroundInfo from the visual properties and theme, then decodes the asset it names
 * into a bitmap. A missing asset path and a failed read both return null instead of throwing.
 */
package com.yandex.pass.a.t.i.background

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.yandex.pass.R
import com.yandex.pass.api.PassportTheme
import com.yandex.pass.account.Logger2
import com.yandex.pass.account.VisualProperties
import java.io.IOException

class BackgroundsChooser(private val context: Context) {
    fun loadBackground(backgroundInfo: BackgroundInfo): Bitmap? {
        if (backgroundInfo.assetPath == null) {
            return null
        }
        try {
            // use closes the asset stream whether decoding returns or throws. decodeStream itself
            // returns null for data it cannot decode.
            context.getAssets().open(backgroundInfo.assetPath).use { inputStream ->
                return BitmapFactory.decodeStream(inputStream)
            }
        } catch (e: IOException) {
            Logger2.log("Error loading background " + backgroundInfo.assetPath, e)
            return null
        }
    }

    /**
     * [VisualProperties.backgroundSolidColor], when set, takes precedence over the theme's default color.
     */
    fun createBackgroundInfo(
        passportTheme: PassportTheme,
        visualProperties: VisualProperties
    ): BackgroundInfo {
        val backgroundSolidColor: Int? = visualProperties.backgroundSolidColor
        return BackgroundInfo(
            visualProperties.backgroundAssetPath,
            backgroundSolidColor ?: if (passportTheme == PassportTheme.DARK) {
                context.getResources().getColor(R.color.passport_default_dark_theme_bg)
            } else {
                null
            }
        )
    }

    class BackgroundInfo(val assetPath: String?, private val solidColor: Int?) {
        val solidColorOrDefault: Int
            get() = solidColor ?: Color.WHITE
    }
}
