/*
 * Shows a native ad as a card. setAd binds the ad and chooses between the domain label and the
 * call-to-action button. Each layout pass recolors the card from the ad image's colors and rewires
 * the feedback touch area. The last applied colors are kept, so the views are recolored only when
 * the extracted colors change.
 */
package ru.yandex.blackwolf.ads

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.yandex.mobile.ads.nativeads.NativeAdException
import com.yandex.mobile.ads.nativeads.NativeAppInstallAd
import com.yandex.mobile.ads.nativeads.NativeContentAd
import com.yandex.mobile.ads.nativeads.NativeGenericAd
import javax.inject.Inject
import kotlin.math.max
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.ads.palette.AdColors
import ru.yandex.blackwolf.features.InAppPurchaseToggle
import ru.yandex.blackwolf.views.setVisible

class DiskAdView : LinearLayout, NativeAdView<DiskAdView> {

  constructor(context: Context, set: AttributeSet?) : super(context, set)

  /**
   * It is read in onFinishInflate right after the render call, so it must be set by then; reading
   * it earlier throws UninitializedPropertyAccessException.
   */
  @Inject lateinit var inAppPurchaseToggle: InAppPurchaseToggle

  /**
   * This is null until the first layout, so the first pass always styles the views, even with the
   * default scheme.
   */
  private var palette: AdColors? = null
  private val binder by lazy {
    // It is created on the first setAd call, with the domain view excluded for app-install ads;
    // setAd handles the domain view itself for content ads.
    LiteAccountFactory(this, appInstallResIds = LiteAccountFactory.ResIds(excludes = setOf(R.id.domain)))
  }

  /**
   * The click lambda reads this field at click time, so a listener set after inflation still takes
   * effect; null makes disable-ads clicks do nothing.
   */
  private var disableAdListener: OnClickListener? = null

  override fun getAdView() = this

  override fun onFinishInflate() {
    super.onFinishInflate()

    // clicks on the whole container act as clicks on the title
    findViewById<ConstraintLayout>(R.id.ad_container).setOnClickListener {
      // callOnClick runs whatever listener the title holds, so a tap anywhere on the card acts
      // like a tap on the title; with no listener nothing happens.
      findViewById<TextView>(R.id.title)!!.callOnClick()
    }

    DiskAdRendererKey.instance.getFromView(this).render(this)

    if (inAppPurchaseToggle.enabled) {
      findViewById<TextView>(R.id.disable_ads).visibility = VISIBLE
      findViewById<TextView>(R.id.disable_ads).setOnClickListener { disableAdListener?.onClick(it) }
    }
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)

    applyAdStyle()
    setupFeedbackTouchArea()

    if (DebugFlags.debugImageStats) {
      // Debug-only estimate of how much of the image is covered. A 400x200 bitmap in a 300 px wide
      // view gives scaledWidth 150; with a 120 px tall view and a 40 px gradient the log shows (40
      // + 30) * 100 / 150 = 46%.
      val image = (findViewById<ImageView>(R.id.image)!!.drawable as? BitmapDrawable)
      image?.also {
        val width = image.bitmap.width.toFloat()
        val height = image.bitmap.height.toFloat()

        val imageView = findViewById<ImageView>(R.id.image)!!
        val scaledWidth = (imageView.width / (width / height)).toInt()

        val hiddenHeight = scaledWidth - findViewById<ImageView>(R.id.image)!!.height
        val hiddenHeightWithGradient = findViewById<ImageView>(R.id.ad_message_bg)!!.height + max(
            0, hiddenHeight)

        AppLog.verbose("DiskAdView", "Hidden percentage of image = " +
            hiddenHeightWithGradient * 100 / scaledWidth + "%")
      }
    }
  }

  @Throws(NativeAdException::class)
  override fun setAd(ad: NativeGenericAd) {
    binder.bindAd(ad)

    // Content ads show the domain when it has text and otherwise fall back to a wrap-content
    // call-to-action button; app-install ads give the button width 0.
    if (ad is NativeContentAd) {

      if (findViewById<TextView>(R.id.domain)!!.text == null ||
          findViewById<TextView>(R.id.domain)!!.text.isBlank()) {
        findViewById<TextView>(R.id.domain)!!.setVisible(false)
        findViewById<Button>(R.id.call_to_action)!!.setVisible(true)

        AdStyleUtils.setViewWidth(findViewById<Button>(R.id.call_to_action)!!, ViewGroup.LayoutParams.WRAP_CONTENT)
      } else {
        findViewById<TextView>(R.id.domain)!!.setVisible(true)
        findViewById<Button>(R.id.call_to_action)!!.setVisible(false)
      }

    } else if (ad is NativeAppInstallAd) AdStyleUtils.setViewWidth(findViewById<Button>(R.id.call_to_action)!!, 0)
  }

  override fun setOnDisableAdClickListener(listener: OnClickListener?) {
    disableAdListener = listener
  }

  private fun applyAdStyle() {
    val palette = (pickPalette() ?: AdStyleUtils.defaultScheme)
    // Extraction still runs on every layout pass; only the view updates are skipped when the
    // result equals the applied palette.
    if (palette == this.palette) return // nothing to do

    val domainTransform = findViewById<TextView>(R.id.domain)!!.transformationMethod

    setTextColors(palette.textColor)
    tintDomainDrawables(palette.textColor)
    tintButtons(palette.textColor)
    setAdBackground(palette.cardColor)
    applyGradients(palette.cardColor)
    tintImage(palette.cardColor)

    this.palette = palette
  }

  private fun applyGradient(view: View, color: Int, vararg alphas: Int) {
    view.background = AdStyleUtils.gradientFor(color, alphas)
  }

  private fun pickPalette(): AdColors? {
    // Null when the image holds no bitmap drawable yet, which makes applyAdStyle fall back to the
    // default scheme.
    val image = (findViewById<ImageView>(R.id.image)!!.drawable as? BitmapDrawable) ?: return null

    val startTime = System.nanoTime()
    val colors = AdColors.extract(image.bitmap)
    val duration = (System.nanoTime() - startTime) / 1000000

    AppLog.verbose("DiskAdView", "Color picking done in ${duration}ms")

    return colors
  }

  private fun setTextColors(textColor: Int) {
    findViewById<TextView>(R.id.sponsored)!!.setTextColor(textColor)
    findViewById<TextView>(R.id.title)!!.setTextColor(textColor)
    findViewById<TextView>(R.id.body)!!.setTextColor(textColor)
    findViewById<TextView>(R.id.domain)!!.setTextColor(textColor)
    findViewById<Button>(R.id.call_to_action)!!.setTextColor(textColor)

  }

  private fun setupFeedbackTouchArea() {
    val bounds = Rect()
    // A new delegate, covering this card's hit rectangle and forwarding to the feedback button,
    // replaces the previous one on every layout pass.
    getHitRect(bounds)
    val feedback = findViewById<ListenersRemovingButton>(R.id.feedback)
    val touchDelegate = TouchDelegate(bounds, feedback)

    // the touch delegate is set on the touch area after it is posted
    val touchArea = findViewById<View>(R.id.feedback_touch_area)
    touchArea!!.post {
      touchArea.touchDelegate = touchDelegate
    }
  }

  private fun tintDomainDrawables(color: Int) {
    findViewById<TextView>(R.id.domain)!!
      .compoundDrawables
      .filterNotNull()
      .forEach { it.setColorFilter(color, PorterDuff.Mode.SRC_ATOP) }
  }

  private fun setAdBackground(color: Int) {
    findViewById<ConstraintLayout>(R.id.ad_container)!!.setBackgroundColor(color)
    findViewById<ImageView>(R.id.ad_message_bg)!!.setBackgroundColor(color)
  }

  private fun tintButtons(color: Int) {
    // MULTIPLY keeps the shading of the backgrounds while tinting them, whereas the SRC_ATOP used
    // on the domain icons replaces their color.
    findViewById<TextView>(R.id.domain)!!.background.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
    findViewById<Button>(R.id.call_to_action)!!.background.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
  }

  private fun applyGradients(aggregateColor: Int) {
    // Both gradients use 0xB7 where they meet, so the fade runs on without a step from above the
    // title to under it.
    applyGradient(findViewById(R.id.above_title_gradient), aggregateColor, 0, 0xB7)
    applyGradient(findViewById(R.id.under_title_gradient), aggregateColor, 0xB7, 0xFF)
  }

  private fun tintImage(aggregateColor: Int) {
    findViewById<ImageView>(R.id.image)!!.setColorFilter(AdStyleUtils.withAlpha(aggregateColor, 51))
  }

  companion object {

    /**
     * Inflates without a parent; the root of the layout must be a DiskAdView or the cast throws
     * ClassCastException.
     */
    fun inflate(layoutResId: Int, context: Context): DiskAdView =
      LayoutInflater.from(context).inflate(layoutResId, null) as DiskAdView
  }
}
