/*
 * Keeps the login screen background as observable state. loadBackground asks BackgroundsChooser
 * for a color and a bitmap and posts both. The matrix helpers then scale and place that bitmap for
 * a given display size. Until a bitmap has been posted they return null or 0.
 */
package com.yandex.pass.a.t.i.background

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import androidx.lifecycle.MutableLiveData
import com.yandex.pass.api.PassportTheme
import com.yandex.pass.account.VisualProperties
import com.yandex.pass.task.CancellationToken
import com.yandex.pass.task.Task
import com.yandex.pass.authflow.BaseViewModel

class BackgroundViewModel(private val backgroundsChooser: BackgroundsChooser, private val visualProperties: VisualProperties) : BaseViewModel() {
    val backgroundData: MutableLiveData<Bitmap> = MutableLiveData()
    val backgroundColor: MutableLiveData<Int> = MutableLiveData()
    val backgroundAssetPath: MutableLiveData<String> = MutableLiveData()
    val offset: MutableLiveData<Int> = MutableLiveData()

    init {
        // These are the starting values observers see before loadBackground posts anything.
        backgroundColor.setValue(-1)
        offset.setValue(0)
    }

    fun loadBackground(passportTheme: PassportTheme) {
        // The color is posted before the bitmap. postValue hands values to the main thread later,
        // so neither is readable right after this call.
        val canceller: CancellationToken = Task.runSync {
            val backgroundInfo = backgroundsChooser.createBackgroundInfo(passportTheme, visualProperties)
            backgroundColor.postValue(backgroundInfo.solidColorOrDefault)
            backgroundData.postValue(backgroundsChooser.loadBackground(backgroundInfo))
        }
        track(canceller)
    }

    fun createBackgroundMatrix(displaySize: Point): Matrix? {
        val backgroundBitmap: Bitmap = backgroundData.getValue() ?: return null
        val bitmapWidth: Int = backgroundBitmap.getWidth()
        val bitmapHeight: Int = backgroundBitmap.getHeight()
        // The display width is widened by 1.4 and the larger ratio wins, so the bitmap covers the
        // screen in both directions. Example: a 1080x1920 display and a 1000x2000 bitmap give
        // max(1.512, 0.96) = 1.512.
        val scale: Float = Math.max(displaySize.x * 1.4f / bitmapWidth, displaySize.y.toFloat() / bitmapHeight)
        val matrix: Matrix = Matrix()
        matrix.postScale(scale, scale)
        // Index 0 gives no horizontal shift here, so only vertical centering moves the bitmap.
        matrix.postTranslate(
            computeHorizontalShift(displaySize, 0),
            computeVerticalShift(displaySize)
        )
        return matrix
    }

    fun setOffset(newOffset: Int) {
        offset.postValue(newOffset)
    }

    fun computeHorizontalShift(displaySize: Point, index: Int): Float {
        // Each index moves the bitmap left by a twentieth of the widened width. For width 1080 and
        // index 2: -2 * 0.05 * 1512 = -151.2.
        return -index * 0.05f * (displaySize.x * 1.4f)
    }

    fun computeVerticalShift(displaySize: Point): Float {
        val height = displaySize.y.toFloat()
        val bitmap: Bitmap = backgroundData.getValue() ?: return 0f
        // This repeats the scale formula from createBackgroundMatrix, and the two must stay
        // identical.
        val scale: Float = Math.max(displaySize.x * 1.4f / bitmap.getWidth(), height / bitmap.getHeight())
        // This centers the vertical overflow. In the 1080x1920 example the bitmap scales to 3024
        // tall, giving -(3024 - 1920) / 2 = -552.
        return -(bitmap.getHeight() * scale - height) / 2
    }
}
