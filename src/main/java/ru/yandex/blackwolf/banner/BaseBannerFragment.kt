/*
 * Shows a promo banner from a shared layout and forwards its two buttons to a presenter. Once the
 * view exists, the fragment creates the presenter, fills title, message, logo and button text from
 * the subclass's resources, and wires the close and action buttons. Each click first passes a
 * click guard, is then tracked, and only then reaches the presenter, so presenter and bannerConfig
 * must be usable by the end of view creation.
 */
package ru.yandex.blackwolf.banner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import javax.inject.Inject

import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.ViewIds
import ru.yandex.blackwolf.analytics.ViewAnalytics
import ru.yandex.blackwolf.util.UiTools
import ru.yandex.blackwolf.view.ViewClickGuard

abstract class BaseBannerFragment<P : BannerPresenter> : Fragment() {

  /**
   * Assigned only in onViewCreated; reading it before then throws because it is lateinit.
   */
  lateinit var presenter: P

  @Inject
  lateinit var viewAnalyticsAgent: ViewAnalytics

  /**
   * Clicks refused by ViewClickGuard are neither tracked nor forwarded.
   */
  private fun onCloseClick(view: View) {
    if (ViewClickGuard.isClickAllowed(view)) {
      viewAnalyticsAgent.trackClick(view)
      presenter.onCloseClicked()
    }
  }

  private fun onActionClick(view: View) {
    if (ViewClickGuard.isClickAllowed(view)) {
      viewAnalyticsAgent.trackClick(view)
      presenter.onActionClicked()
    }
  }

  open fun onPresenterAttached(presenter: P) {}

  abstract fun createPresenter(): P

  abstract val bannerConfig: BannerViewResources

  protected val isLegacyDevice: Boolean
    get() = UiTools.isTablet(context)

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.f_promo_banner, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // the presenter is handed over before it is stored in the field
    presenter = createPresenter().also { onPresenterAttached(it) }

    // If a subclass computes bannerConfig lazily, it is first built here, after the fragment has a
    // context.
    requireView().findViewById<TextView>(ViewIds.Id.bannerTitle).setText(bannerConfig.title)
    requireView().findViewById<TextView>(ViewIds.Id.bannerMsg).setText(bannerConfig.message)
    requireView().findViewById<ImageView>(ViewIds.Id.bannerLogo)
      .setImageResource(bannerConfig.logoImage)
    requireView().findViewById<TextView>(ViewIds.Id.bannerActionButton).setText(bannerConfig.btnText)
    requireView().findViewById<ImageView>(ViewIds.Id.bannerCloseButton)
      .setOnClickListener { view: View -> onCloseClick(view) }
    requireView().findViewById<View>(ViewIds.Id.bannerActionButton)
      .setOnClickListener { view: View -> onActionClick(view) }
  }
}
