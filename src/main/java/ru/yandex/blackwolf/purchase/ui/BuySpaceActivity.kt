/*
 * Hosts the screen for buying more storage space. It injects its dependencies from the purchase
 * component, inflates a_buy_space and keeps one PurchaseFlowPresenter on a presenter fragment
 * tagged with the presenter class name. While fragments are resumed, the Cicerone navigator holder
 * points at a PurchaseRouter that draws into R.id.container; the holder is cleared on pause, so
 * navigation commands reach the screen only between those two calls. IntentFactory.createIntent
 * builds the intent that opens it.
 */
package ru.yandex.blackwolf.purchase.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import javax.inject.Inject
import javax.inject.Provider
import ru.zenvinex.Cicerone
import ru.yandex.blackwolf.DiskApplication
import ru.yandex.blackwolf.presenter.getOrAddPresenterFragment
import ru.yandex.blackwolf.purchase.R
import ru.yandex.blackwolf.purchase.di.PurchaseComponentHolder
import ru.yandex.blackwolf.purchase.ui.alerts.PurchaseMessagePresenter
import ru.yandex.blackwolf.purchase.ui.alerts.PurchaseRouter
import ru.yandex.blackwolf.ui.NavigatingActivity
import ru.yandex.blackwolf.util.Diagnostics

/**
 * Активити для того чтобы пользователь мог купить больше места
 */
class BuySpaceActivity : NavigatingActivity() {

    @Inject
    internal lateinit var presenterFactory: Provider<PurchaseFlowPresenter>
    @Inject
    lateinit var preferences: Diagnostics
    @Inject
    lateinit var cicerone: Cicerone<PurchaseMessagePresenter>
    internal lateinit var presenter: PurchaseFlowPresenter

    override fun setupContent() {
        // presenterFactory is read in onCreate, so this injection must have run before then.
        PurchaseComponentHolder.instance.getFromContext(this).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DiskApplication.tryMarkFirstComponentUse(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_buy_space)
        val presenterFragment = getOrAddPresenterFragment(
            supportFragmentManager,
            PurchaseFlowPresenter::class.java.canonicalName ?: PurchaseFlowPresenter::class.java.simpleName
        )
        // Reuses a PurchaseFlowPresenter the fragment already holds. When there is none, or the
        // held one has another type, a new one comes from the factory and is stored back on the
        // fragment.
        presenter = presenterFragment.presenter as? PurchaseFlowPresenter
            ?: presenterFactory.get().also {
                presenterFragment.presenter = it
            }
    }

    override fun onPause() {
        super.onPause()
        cicerone.navigatorHolder.clear()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        cicerone.navigatorHolder.setTarget(PurchaseRouter(this, R.id.container))
    }

    companion object IntentFactory {

        fun createIntent(context: Context) = Intent(context, BuySpaceActivity::class.java)
    }

}
