/*
 * Fades out the last visible line of a text view when the text does not fully fit. After the
 * normal drawing, onDraw erases a rectangle over the last few characters of that line with a
 * horizontal gradient. The shader is built once over the unit range and is stretched onto each
 * rectangle through shaderMatrix; lineRect is reused between draws.
 */
package ru.yandex.blackwolf.ads

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.max
import kotlin.math.min
import ru.yandex.blackwolf.R

/**
 * A text view that fades its last line.
 */
class FadingTextView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

  // With DST_OUT, the alpha of the paint decides how much text is erased: none at the left edge of
  // the rectangle, all of it from 99% of the width on.
  private val fadeShader = LinearGradient(0f, 0f, 1f, 0f,
      intArrayOf(Color.TRANSPARENT, Color.BLACK, Color.BLACK),
      floatArrayOf(0f, 0.99f, 1f), Shader.TileMode.CLAMP)

  private val shaderMatrix = Matrix()
  private val fadePaint = Paint().apply {
    shader = fadeShader
    xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
  }

  private val lineBounds = Rect()
  private val lineRect = RectF()

  private val fadeLength: Int
  private val touchDisabled: Boolean

  init {
    // A hardware layer gives the view its own offscreen buffer, so DST_OUT erases only this view's
    // pixels.
    setLayerType(View.LAYER_TYPE_HARDWARE, null)

    val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.FadingTextView, 0, 0)
    try {
      fadeLength = ta.getInt(0, 5)
      touchDisabled = ta.getBoolean(1, false)
    } finally {
      ta.recycle()
    }
  }

  private fun prepareShaderPaint(rect: RectF): Paint {
    shaderMatrix.reset()
    // Maps the shader's 0..1 x range onto the rectangle: with left 40 and width 60, x 0 lands at
    // 40 and x 1 at 100.
    shaderMatrix.setScale(rect.width(), 1f)
    shaderMatrix.postTranslate(rect.left, 0f)

    fadeShader.setLocalMatrix(shaderMatrix)

    return fadePaint
  }

  private fun fillLineBounds(line: Int, rect: RectF) {
    getLineBounds(line, lineBounds)
    rect.set(lineBounds)
  }

  private fun drawFadedLastLine(canvas: Canvas) {
    val staticLayout = layout
    // Picks the line under the last content pixel, capped at maxLines - 1 so that lines past the
    // limit are never chosen.
    val lastViewLine = min(staticLayout.getLineForVertical(
        scrollY + height - 1 /* inclusive bound */ - paddingBottom), maxLines - 1)

    if (isLastLineFullyVisible(lastViewLine)) return // nothing to do

    val fadedRect = computeFadedRect(lastViewLine)
    val paint = prepareShaderPaint(fadedRect)

    canvas.drawRect(fadedRect, paint)
  }

  private val contentWidth get() = width - compoundPaddingLeft - compoundPaddingRight

  // A line is fully visible only when it is the last line of the text and the text from its start
  // to the end fits the content width.
  private fun isLastLineFullyVisible(lineIndex: Int) = lineIndex == layout.lineCount - 1 &&
    measureLineWidth(lineIndex) <= contentWidth

  private fun measureLineWidth(line: Int) = paint.measureText(text, layout.getLineStart(line), text.length)

  private fun computeFadedRect(lineIndex: Int): RectF {
    fillLineBounds(lineIndex, lineRect)

    val start = layout.getLineStart(lineIndex)
    val end = layout.getLineVisibleEnd(lineIndex)

    val line = text.subSequence(start, end)
    // With the default of 5, a 20-character line fades characters 15 to 19, while a 3-character
    // line fades entirely.
    val fadeStart = max(0, line.length - fadeLength)

    val width = min(paint.measureText(line, 0, line.length), contentWidth.toFloat())
    val fadeWidth = paint.measureText(line, fadeStart, line.length)

    lineRect.right = lineRect.left + width
    lineRect.left = lineRect.right - fadeWidth

    return lineRect
  }

  override fun onDraw(canvas: Canvas) {
    // The background is drawn before onDraw, so a separate layer keeps the erase from cutting
    // through it; -1 marks that no layer was saved.
    val restoreCount = if (background != null) canvas.saveLayer(null, null) else -1
    super.onDraw(canvas)

    if (layout != null) {
      drawFadedLastLine(canvas)
    }

    if (background != null) {
      canvas.restoreToCount(restoreCount)
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(event: MotionEvent): Boolean {
    val superOnTouchEvent = super.onTouchEvent(event)

    // super still runs the normal touch handling, but returning false leaves the event unconsumed.
    return if (touchDisabled) false else superOnTouchEvent
  }
}
