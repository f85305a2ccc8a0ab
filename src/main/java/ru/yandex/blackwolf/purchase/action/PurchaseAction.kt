/*
 * Runs one purchase attempt as a long-running action tied to an activity. On attach it ends at
 * once if the session is inactive, launches the store purchase straight away if billing is ready,
 * and otherwise shows a cancellable progress dialog while the session connects. The connection
 * callback either launches the purchase, deferred through runWhenStarted, or closes the dialog on
 * failure, and every path ends with finish(). Cancelling the dialog ends the session as well as
 * the action.
 */
package ru.yandex.blackwolf.purchase.action

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import javax.inject.Inject
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.commonactions.LongAction
import ru.yandex.blackwolf.purchase.di.PurchaseComponentHolder
import ru.yandex.blackwolf.purchase.R
import ru.yandex.blackwolf.purchase.platform.PurchaseSession
import ru.yandex.blackwolf.purchase.platform.StoreClient
import ru.yandex.blackwolf.util.ProgressDialogFragment

class PurchaseAction constructor(
    private val session: PurchaseSession,
    activity: FragmentActivity
) : LongAction(activity) {

    companion object {

        private const val TAG = "PurchaseAction"
    }

    @Inject lateinit var storePlatform: StoreClient

    init {
        // Injection runs during construction, so storePlatform is set before onAttached can be
        // called.
        PurchaseComponentHolder.instance.getFromAction(this).inject(this)
    }

    override fun onAttached() {
        super.onAttached()

        when {
            // Order matters: an inactive session finishes even if billing happens to be ready.
            !session.isActive -> finish()
            session.isBillingReady -> initDialogHelper()
            else -> attachInformer()
        }
    }

    private fun initDialogHelper() {
        val activity = this.requireActivity()
        session.launchPurchase(activity)
        finish()
    }

    private fun attachInformer() {
        attachFragmentMarker()
        session.startSession { connected ->
            AppLog.verbose(TAG, "Waiting for connection. Success: $connected")
            if (connected) {
                // Only the success path is deferred through runWhenStarted; a failure closes the
                // dialog at once.
                runWhenStarted { handleConnected() }
            } else {
                handleConnectionFailed()
            }
        }
    }

    private fun handleConnected() {
        AppLog.verbose(TAG, "onStoreClientConnected")
        detachInformer()
        // Checked again because the session may have ended while waiting, for example through
        // onCancel calling session.finish().
        if (session.isActive) {
            val activity = this.requireActivity()
            session.launchPurchase(activity)
        }
        finish()
    }

    private fun handleConnectionFailed() {
        detachInformer()
        finish()
    }


    private fun attachFragmentMarker() {
        ProgressDialogFragment().apply {
            setMessageId(R.string.wait_for_connection)
            // Cancelling this dialog leads to onCancel below.
            setOnCancelListener(this@PurchaseAction.cancelListener)
            registerDialog(this)
        }
    }

    override fun onCancel(dialogInterface: DialogInterface) {
        session.finish()
        finish()
    }
}
