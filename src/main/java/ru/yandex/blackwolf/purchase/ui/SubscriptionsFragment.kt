/*
 * Shows the subscription settings screen: storage quota text and a progress bar, plus feedback and
 * restore buttons. Injection in onCreate supplies a presenter factory. onViewCreated then looks up
 * a presenter kept on a child fragment under a class-name tag and creates one only if none is
 * stored. Button clicks go to the presenter, and capacityInfo is observed within the view
 * lifecycle to refresh both quota widgets.
 */
package ru.yandex.blackwolf.purchase.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import javax.inject.Inject
import javax.inject.Provider
import ru.yandex.blackwolf.presenter.getOrAddPresenterFragment
import ru.yandex.blackwolf.presenter.onViewLifecycle
import ru.yandex.blackwolf.purchase.R
import ru.yandex.blackwolf.purchase.di.PurchaseComponentHolder
import ru.yandex.blackwolf.purchase.ui.widget.QuotaStatusTextView
import ru.yandex.blackwolf.remote.CapacityInfo
import ru.yandex.blackwolf.view.QuotaProgressBar

internal class SubscriptionsFragment : Fragment() {

    /**
     * A Provider, so a presenter is built only when the child fragment holds none.
     */
    @Inject
    lateinit var presenterFactory: Provider<SubscriptionsPresenter>
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: SubscriptionsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated, which reads presenterFactory.
        PurchaseComponentHolder.instance
            .getFromFragment(this)
            .inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.f_subscriptions, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reuses the presenter kept under the class-name tag, creating it on first use
        val tag = SubscriptionsPresenter::class.java.canonicalName
            ?: SubscriptionsPresenter::class.java.simpleName
        val presenterFragment = childFragmentManager.getOrAddPresenterFragment(tag)
        // The safe cast gives null when the stored presenter is missing or of another type, and a
        // new presenter is then created and stored for later view creations.
        presenter = presenterFragment.presenter as? SubscriptionsPresenter
            ?: presenterFactory.get().also { presenterFragment.presenter = it }
        // Reapplied on every view creation, since the title belongs to the activity.
        requireActivity().setTitle(R.string.subscription_settings)

        requireView().findViewById<Button>(R.id.goFeedbackButton).setOnClickListener { presenter.openFeedback() }
        requireView().findViewById<Button>(R.id.restorePurchase).setOnClickListener { presenter.restorePurchases() }
        // Each CapacityInfo emission updates both the quota message and the progress bar.
        onViewLifecycle {
            observe(presenter.capacityInfo) { showCapacity(it) }
        }
    }

    private fun showCapacity(capacityInfo: CapacityInfo) {
        requireView().findViewById<QuotaStatusTextView>(R.id.quotaStatusMessage).setCapacityData(capacityInfo)
        // requireView throws if this runs while no view exists.
        requireView().findViewById<QuotaProgressBar>(R.id.quotaProgress).setCapacityInfo(capacityInfo)
    }
}
