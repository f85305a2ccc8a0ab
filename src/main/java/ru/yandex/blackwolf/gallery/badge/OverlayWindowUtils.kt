package ru.yandex.blackwolf.gallery.badge

import android.graphics.PixelFormat
import android.os.Build
import android.view.WindowManager

object OverlayWindowUtils {

    /** Params of a window drawn over other apps that takes no focus or touches outside it. */
    @JvmStatic
    fun createLayoutParams(width: Int, height: Int): WindowManager.LayoutParams {
        @Suppress("DEPRECATION")
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
        return WindowManager.LayoutParams(width, height, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT)
    }

    /**
     * Which axis a saved position mirrors on when the display turns from one rotation to another:
     * 0 vertically (a quarter turn forward, e.g. ROTATION_0 to ROTATION_90), 1 horizontally (a quarter
     * turn back), -1 for no change or a half turn.
     */
    @JvmStatic
    fun computeDirection(oldRotation: Int, newRotation: Int): Int = when ((newRotation - oldRotation + 4) % 4) {
        1 -> 0
        3 -> 1
        else -> -1
    }
}
