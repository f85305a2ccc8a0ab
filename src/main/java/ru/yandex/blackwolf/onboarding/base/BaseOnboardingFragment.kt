/*
 * Base for onboarding screens. It inflates one of two layouts, chosen by the limited-video toggle,
 * and wires the close button, the action button and back navigation to the presenter's onHide and
 * onShow. The click handlers read presenter only when a click happens, so a subclass must assign
 * presenter before any click or back press. Each click passes through ViewClickGuard and is
 * tracked before it reaches the presenter.
 */
package ru.yandex.blackwolf.onboarding.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import javax.inject.Inject
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.analytics.ViewAnalytics
import ru.yandex.blackwolf.analytics.getAnalyticsContext
import ru.yandex.blackwolf.features.LimitedVideoToggle
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.view.ViewClickGuard
import androidx.fragment.app.Fragment

abstract class BaseOnboardingFragment<T : BaseOnboardingPresenter> : Fragment() {

    @Inject
    lateinit var analyticsAgent: AnalyticsAgent
    @Inject
    lateinit var viewAnalyticsAgent: ViewAnalytics
    @Inject
    lateinit var limitedVideoToggle: LimitedVideoToggle

    /**
     * Lateinit: reading it before a subclass assigns it throws an
     * UninitializedPropertyAccessException.
     */
    protected lateinit var presenter: T


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // Both layouts must contain the close and action ids that onViewCreated looks up; if one
        // is missing, the setOnClickListener call on it fails.
        val layout: Int
        if (limitedVideoToggle.enabled) {
            layout = R.layout.f_onboarding
        } else {
            layout = R.layout.f_onboarding_legacy
        }
        return inflater.inflate(layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The clicks below are tracked under the screen's analytics context.
        ViewAnalytics.setFragmentContext(this)
        // A click that the guard rejects is neither tracked nor passed to the presenter.
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener { v ->
            if (ViewClickGuard.isClickAllowed(v)) {
                viewAnalyticsAgent.trackClick(v)
                presenter.onHide()
            }
        }
        requireView().findViewById<Button>(R.id.action).setOnClickListener { v ->
            if (ViewClickGuard.isClickAllowed(v)) {
                viewAnalyticsAgent.trackClick(v)
                presenter.onShow()
            }
        }
    }

    /**
     * Fragment has no back-press callback, so this runs only when a caller invokes it directly.
     */
    fun onBackPressed() {
        val v = view
        // The back event is tracked only while the view exists, but onHide runs either way.
        if (null != v) {
            analyticsAgent.track(v.getAnalyticsContext() + "/click/on_back_pressed")
        }

        presenter.onHide()
    }
}
