/*
 * Derives card, text and button colors for an ad from a picture. `extract` keeps the bottom half
 * of the bitmap, scales it to 50 by 50, and reads its pixels. It then samples up to four colored
 * pixels, or any opaque pixels if too few are colored, and checks for a uniform frame. The frame's
 * color, or else the number of dark samples, decides whether the image counts as dark. A dark
 * image gets `LIGHT_SCHEME` and a light one gets `darkScheme`. Either `ColorScheme` keeps its own
 * saturation and lightness and takes only the hue from the chosen source color.
 */
package ru.yandex.blackwolf.ads.palette

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Holds four packed ARGB ints. Equality and hashing cover all four, including the two private
 * button colors, so instances built from the same scheme and hue compare equal.
 */
class AdColors(
    // Цвет подложки карточки
    @ColorInt
    val cardColor: Int,
    // Цвет текстов
    @ColorInt
    val textColor: Int,
    // Цвет кнопки
    @ColorInt
    private val buttonColor: Int,
    // Цвет текста кнопки
    @ColorInt
    private val buttonTextColor: Int
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdColors) return false

        return cardColor == other.cardColor &&
                textColor == other.textColor &&
                buttonColor == other.buttonColor &&
                buttonTextColor == other.buttonTextColor
    }

    /**
     * Standard 31-multiplier hash, where `Int` overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = cardColor
        result = 31 * result + textColor
        result = 31 * result + buttonColor
        result = 31 * result + buttonTextColor

        return result
    }

    /**
     * Prints the raw ints in decimal, so opaque white shows as -1.
     */
    override fun toString(): String {
        return "AdColors(card=$cardColor, text=$textColor, " +
                "button=$buttonColor, buttonText=$buttonTextColor)"
    }

    /**
     * A template in which only the hue is replaced per call. Card and button keep their saturation
     * and lightness, and `textColor` serves both the text and the button text.
     */
    data class ColorScheme(
        private val cardColor: HslColor,
        private val buttonColor: HslColor,
        private val textColor: Int
    ) {

        fun fromHsl(baseColor: HslColor): AdColors {
            // Copies before setting the hue, because the `hue` setter writes into the shared
            // array. Without the copy, each call would rewrite this scheme's template.
            val cardPaletteColor = HslColor(cardColor).also { color ->
                color.hue = baseColor.hue
            }
            val buttonPaletteColor = HslColor(buttonColor).also { color ->
                color.hue = baseColor.hue
            }

            return AdColors(
                cardColor = cardPaletteColor.toArgb(),
                textColor = textColor,
                buttonColor = buttonPaletteColor.toArgb(),
                buttonTextColor = textColor
            )
        }

        fun fromColor(@ColorInt baseColor: Int) = fromHsl(HslColor(baseColor))
    }

    /**
     * Wraps a float array laid out as `ColorUtils` uses it: hue 0..360, saturation 0..1, lightness
     * 0..1. The primary constructor does not copy, so instances built on one array share changes.
     */
    class HslColor(private val hsl: FloatArray) {
        companion object {
            private fun colorToHsl(@ColorInt color: Int): FloatArray {
                return FloatArray(3).also {
                    ColorUtils.colorToHSL(color, it)
                }
            }
        }

        constructor(hue: Float, saturation: Float, luminance: Float) : this(floatArrayOf(hue, saturation, luminance))

        constructor(@ColorInt color: Int) : this(colorToHsl(color))

        /**
         * Copying constructor; it is the one to use before mutating a color taken from elsewhere.
         */
        constructor(other: HslColor) : this(other.hsl.copyOf())

        var hue: Float
            get() = hsl[0]
            set(value) {
                hsl[0] = value
            }

        val lightness: Float
            get() = hsl[2]

        /**
         * Used only as a sort key. A hue in [30, 95) has its lightness scaled by 1.5, so 0.4
         * becomes 0.6 and such colors sort as lighter; the result can exceed 1.
         */
        @Suppress("MagicNumber")
        val adjustedLightness: Float
            get() = if (isHueInRange()) {
                lightness * 1.5f
            } else {
                lightness
            }

        @ColorInt
        fun toArgb(): Int {
            return ColorUtils.HSLToColor(hsl)
        }

        /**
         * Uses a lower threshold inside the hue range. Lightness 0.5 is not dark at hue 60 but is
         * dark at hue 200.
         */
        fun isDark(): Boolean {
            return when {
                isHueInRange() -> lightness < 0.4f
                else -> lightness < 0.55f
            }
        }

        @Suppress("MagicNumber")
        private fun isHueInRange(): Boolean {
            // Half-open range: hue 30 is inside, hue 95 is not.
            return hue >= 30.0f && hue < 95.0f
        }
    }

    companion object PaletteExtractor {

        /**
         * Dark card and button (lightness 0.15 and 0.25) with white text, chosen by
         * `extractPalette` when the image is dark.
         */
        private val LIGHT_SCHEME = ColorScheme(
            cardColor = HslColor(hue = 0.0f, saturation = 0.15f, luminance = 0.15f),
            buttonColor = HslColor(hue = 0.0f, saturation = 0.25f, luminance = 0.25f),
            textColor = Color.WHITE
        )

        /**
         * Near-white card (lightness 0.97) and light button with black text, chosen when the image
         * is not dark.
         */
        private val DARK_SCHEME = ColorScheme(
            cardColor = HslColor(hue = 0.0f, saturation = 1.0f, luminance = 0.97f),
            buttonColor = HslColor(hue = 0.0f, saturation = 1.0f, luminance = 0.87f),
            textColor = Color.BLACK
        )

        val darkScheme: ColorScheme
            get() = DARK_SCHEME

        fun extract(bitmap: Bitmap): AdColors {
            // Сужаем дальнейшие вычисления до 50 % высоты
            val croppedBitmap = cropBottomHalf(bitmap)

            return extractPalette(croppedBitmap)
        }

        /**
         * Определение типа пикселя
         * @param pixelColor Цвет пикселя
         * @return 0 - цветной, 1 - прозрачный, 2 - белый, 4 - чёрный
         */
        @Suppress("MagicNumber")
        private fun classifyPixel(@ColorInt pixelColor: Int): Int {
            // Returns bit codes that callers mask: `and 1 == 0` keeps every non-transparent pixel,
            // and `and 7 == 0` keeps only colored ones. Alpha is checked first, so a
            // half-transparent white pixel counts as transparent.
            return when {
                Color.alpha(pixelColor) < 128 -> {
                    1
                }
                else -> when {
                    Color.red(pixelColor) > 250 &&
                            Color.green(pixelColor) > 250 &&
                            Color.blue(pixelColor) > 250 -> {
                        2
                    }
                    Color.red(pixelColor) < 5 &&
                            Color.green(pixelColor) < 5 &&
                            Color.blue(pixelColor) < 5 -> {
                        4
                    }
                    else -> 0
                }
            }
        }

        /**
         * Returns identity when the size already matches. Otherwise each axis scales separately,
         * so aspect ratio is not kept; 200 by 100 to 50 by 50 gives scales 0.25 and 0.5.
         */
        @Suppress("MagicNumber")
        private fun scaleMatrix(bitmap: Bitmap, newWidth: Int, newHeight: Int): Matrix {
            val matrix = Matrix()

            val width = bitmap.width
            val height = bitmap.height

            if (width != newWidth || height != newHeight) {
                matrix.setScale(
                    newWidth.toFloat() / width,
                    newHeight.toFloat() / height
                )
            }

            return matrix
        }

        /**
         * Поиск однотонной рамки картинки
         * @param pixels Массив пикселей (сырые данные)
         * @param w Ширина картинки
         * @param h Высота картинки
         * @return Цвет рамки или null, если однотонной рамки нет
         */
        @Suppress("MagicNumber")
        private fun findBorderColor(
            pixels: IntArray,
            w: Int,
            h: Int
        ): HslColor? {
            // The frame is the ring one pixel inside the edge, at indices 1 and size-2, so smaller
            // images have no such ring to check.
            if (w < 4 || h < 4) {
                return null
            }

            // Pixel (1, 1) in row-major order; the outermost ring is never examined.
            val frameColor = pixels[w + 1]

            if (Color.alpha(frameColor) < 128) {
                // прозрачная рамка не учитывается
                return null
            }

            // по верхней границе
            if (!isUniformRegion(pixels, w, 1, 1, w - 2, 1, frameColor)) {
                return null
            }

            // по нижней границе
            if (!isUniformRegion(pixels, w, 1, h - 2, w - 2, 1, frameColor)) {
                return null
            }

            // по левой границе
            if (!isUniformRegion(pixels, w, 1, 1, 1, h - 2, frameColor)) {
                return null
            }

            // по правой границе
            if (!isUniformRegion(pixels, w, w - 2, 1, 1, h - 2, frameColor)) {
                return null
            }

            // Reached only after all four sides of the inner ring match the reference pixel within
            // tolerance.
            return HslColor(frameColor)
        }

        /**
         * Scans a rectangle of a row-major array whose row length is `stride`, stopping at the
         * first mismatch. Each channel, alpha included, may differ by 3: target (255,200,100,50)
         * accepts (255,203,100,50) but rejects (255,204,100,50).
         */
        private fun isUniformRegion(
                pixels: IntArray,
                stride: Int,
                x1: Int, y1: Int,
                width: Int, height: Int,
                @ColorInt defaultColor: Int
        ): Boolean {
            val targetAlpha = Color.alpha(defaultColor)
            val targetRed = Color.red(defaultColor)
            val targetGreen = Color.green(defaultColor)
            val targetBlue = Color.blue(defaultColor)

            @Suppress("MagicNumber")
            val delta: Int = 3
            for (y in y1 until y1 + height) {
                val firstIdx = y * stride + x1
                val lastIdx = firstIdx + width
                for (i in firstIdx until lastIdx) {
                    // Цвета могут немного отличаться из-за сжатия
                    val color = pixels[i]
                    val alpha = Color.alpha(color)
                    val red = Color.red(color)
                    val green = Color.green(color)
                    val blue = Color.blue(color)
                    if (abs(alpha - targetAlpha) > delta ||
                        abs(red - targetRed) > delta ||
                        abs(green - targetGreen) > delta ||
                        abs(blue - targetBlue) > delta
                    ) {
                        return false
                    }
                }
            }
            return true
        }

        private fun extractPalette(
            bitmap: Bitmap
        ): AdColors {
            // After `cropBottomHalf` this is 2500 pixels, read row by row with the bitmap width as
            // stride.
            val pixelsTmp = IntArray(bitmap.height * bitmap.width)
            bitmap.getPixels(
                pixelsTmp,
                0, bitmap.width,
                0, 0,
                bitmap.width, bitmap.height
            )
            // If fewer than 12% of all pixels are colored, sampling falls back to every opaque
            // pixel, white and black included. With 2500 pixels the cut is 300, so 250 colored
            // pixels selects opaque mode.
            @Suppress("MagicNumber")
            val opaqueScale = 0.12f

            // Непрозрачные пиксели
            val opaquePixels = pixelsTmp.count {
                (classifyPixel(it) and 1) == 0
            }
            // Непрозрачные пиксели, не белые и не чёрные
            val coloredPixels = pixelsTmp.count {
                (classifyPixel(it) and 7) == 0
            }

            val isOpaqueMain: Boolean = coloredPixels < pixelsTmp.size * opaqueScale

            val totalPixels = when {
                isOpaqueMain -> opaquePixels
                else -> coloredPixels
            }

            val colorOrigin: Array<HslColor>
            // Количество тёмных цветов среди выбранных
            var darkCount = 0

            run {
                val mask = when {
                    isOpaqueMain -> 1
                    else -> 7
                }

                val tmp: MutableList<HslColor> = mutableListOf()

                // Treats the qualifying pixels as a virtual square grid, so 2500 colored pixels
                // give width 50.
                val width: Int = sqrt(totalPixels.toDouble()).toInt()

                // A width above 1 needs at least four qualifying pixels; with fewer, `tmp` stays
                // empty.
                if (width > 1) {
                    // Порядковые номера подходящих пикселей, цвета которых берутся в выборку
                    val needSamples = IntArray(4)
                    // Targets grid rows width/10 and width/2+1, at columns width/4 and 3*width/4.
                    // For width 50 the targets are 262, 287, 1312 and 1337. For width 2 they are
                    // 0, 1, 4 and 5, and pools of only 4 or 5 pixels yield fewer than four
                    // samples.
                    needSamples[0] = (width / 10) * width + (width / 4)
                    needSamples[1] = (width / 10) * width + (width * 3 / 4)
                    needSamples[2] = (width / 2 + 1) * width + (width / 4)
                    needSamples[3] = (width / 2 + 1) * width + (width * 3 / 4)

                    var count = 0
                    var sampleIndex = 0

                    for (color in pixelsTmp) {
                        if ((classifyPixel(color) and mask) == 0) {
                            // `count` numbers only the qualifying pixels. A pixel is taken when
                            // its number reaches the next target, and each pixel is taken at most
                            // once.
                            if (count >= needSamples[sampleIndex]) {
                                val data = HslColor(color)

                                if (data.isDark()) {
                                    darkCount++
                                }

                                tmp.add(data)

                                sampleIndex++

                                if (sampleIndex >= needSamples.size) {
                                    break
                                }
                            }
                            count++
                        }
                    }

                    if (tmp.size > 1) {
                        // Ascending order, so index 0 is the darkest sample and the last index the
                        // lightest.
                        tmp.sortBy { it.adjustedLightness }
                    }
                }

                // Pads to four entries. With no samples all four are white; with two samples the
                // result is [t0, t1, t1, t1].
                colorOrigin = Array(4) {
                    when {
                        tmp.isEmpty() -> {
                            HslColor(Color.WHITE)
                        }
                        tmp.size <= it -> {
                            tmp[tmp.size - 1]
                        }
                        else -> {
                            tmp[it]
                        }
                    }
                }

            }

            val isDarken: Boolean

            // Runs on the whole pixel array, independently of which pixels were sampled.
            val borderColor = findBorderColor(
                    pixels = pixelsTmp,
                    w = bitmap.width,
                    h = bitmap.height
            )

            // A frame decides darkness by itself; otherwise at least two dark samples are needed.
            if (borderColor != null) {
                isDarken = borderColor.isDark()
            } else {
                isDarken = darkCount > 1
            }

            val colorSource: HslColor = when {
                borderColor != null -> {
                    borderColor
                }
                isDarken -> {
                    when {
                        // A darkest sample with lightness under 0.1 is passed over in favor of the
                        // next one.
                        colorOrigin[0].lightness < 0.1f -> {
                            colorOrigin[1]
                        }
                        else -> {
                            colorOrigin[0]
                        }
                    }
                }
                else -> {
                    // The lightest sample, or the last real sample repeated by the padding.
                    colorOrigin[3]
                }
            }

            val scheme: ColorScheme = when {
                isDarken -> {
                    LIGHT_SCHEME
                }
                else -> {
                    darkScheme
                }
            }

            // Only the hue of `colorSource` reaches the result.
            return scheme.fromHsl(colorSource)
        }

        /**
         * For odd heights the kept part gets the extra row: height 101 gives offset 50 and keeps
         * 51 rows.
         */
        @Suppress("MagicNumber")
        private fun cropBottomHalf(inputBitmap: Bitmap): Bitmap {
            // Сужаем дальнейшие вычисления до 50 % высоты
            val offsetPxY: Int = inputBitmap.height / 2

            val bottomHalf = Bitmap.createBitmap(
                inputBitmap,
                0,
                offsetPxY,
                inputBitmap.width,
                inputBitmap.height - offsetPxY
            )
            // Scales the kept part to 50 by 50 with filtering off, using the matrix from
            // `scaleMatrix`.
            return Bitmap.createBitmap(
                bottomHalf,
                0,
                0,
                bottomHalf.width,
                bottomHalf.height,
                scaleMatrix(bottomHalf, 50, 50),
                false
            )
        }
    }
}
