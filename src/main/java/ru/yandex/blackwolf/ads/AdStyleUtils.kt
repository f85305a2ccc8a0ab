package ru.yandex.blackwolf.ads

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorInt
import ru.yandex.blackwolf.ads.palette.AdColors

/**
 * Набор утилит для рекламных блоков
 */
object AdStyleUtils {

    /**
     * Цветовая схема по умолчанию
     */
    @JvmField
    val defaultScheme: AdColors = AdColors.darkScheme.fromColor(0xe5e7eb)

    /**
     * Прозрачность цвета = альфа-канал
     * FF - 100% (не прозрачный)
     * 00 - 0%   (полностью прозрачный)
     *
     * @param rgb RGB (Формат: [#rrggbb])
     * @param alpha Значение альфа-канала (FF - [100%], 00 - [0%])
     * @return Цвет с примененной прозрачностью ([AARRGGBB])
     */
    @ColorInt
    @JvmStatic
    fun withAlpha(@ColorInt rgb: Int, alpha: Int): Int {
        // Keeps only the low 24 RGB bits and puts alpha in the top byte; alpha is expected in
        // 0..255. Example: 0x80 with 0xe5e7eb gives 0x80e5e7eb.
        return (alpha shl 24) or (rgb and 0x00ffffff)
    }

    /**
     * Создание вертикального градиента [GradientDrawable]
     * @param color Главный цвет
     * @param alphas Значения альфа-канала
     */
    @JvmStatic
    fun gradientFor(@ColorInt color: Int, alphas: IntArray): GradientDrawable {
        // Each entry of alphas gives one gradient stop, top to bottom; the gradient needs at least
        // two stops.
        val colors = IntArray(alphas.size)
        for (i in colors.indices) {
            colors[i] = withAlpha(color, alphas[i])
        }
        return GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
    }

    @JvmStatic
    fun setViewWidth(view: View, width: Int) {
        val params = view.layoutParams
        params.width = width

        // The params are assigned back so the view notices the change and requests a new layout.
        view.layoutParams = params
    }
}
