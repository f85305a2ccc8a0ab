/*
 * Sends the user to the overlay permission screen when the action attaches and reports the outcome
 * through BadgeChangeListener. Dependencies are injected in init. The result arrives in
 * onActivityResult, which either reports at once or starts a delayed recheck, and every reported
 * result is followed by finish. onPause cancels a pending recheck, so a pause during the 500 ms
 * delay means neither the listener nor finish is called from it.
 */
package ru.yandex.blackwolf.gallery.badge

import android.annotation.TargetApi
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.app.InjectorHolder
import ru.yandex.blackwolf.commonactions.BaseAction
import ru.yandex.blackwolf.gallery.badge.di.EnableOverlayActionInjector
import ru.yandex.blackwolf.util.DeviceUtils2
import ru.yandex.blackwolf.util.Throwables
import rx.Completable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Action which opens the system overlay permission settings for this app
 * and reports the resulting grant state to the listener.
 *
 * If the permission is not granted right after returning from the settings,
 * it is checked once more after a short delay and that result is reported.
 */
@TargetApi(23)
class EnableOverlayAction(
    private val listener: BadgeChangeListener,
    activity: FragmentActivity
) : BaseAction(activity) {

    /**
     * Holds the pending delayed recheck so onPause can cancel it.
     */
    private var subscription: Subscription? = null

    @Inject
    lateinit var overlayChecker: BadgeState

    init {
        // Safe calls mean nothing is injected when the injector or the component is missing.
        InjectorHolder.getInjector(appContext)?.getComponent(EnableOverlayActionInjector::class.java)?.inject(this)
    }

    private fun createSettingsUri(): Uri {
        val context = appContext
        // The package scheme followed by this app's package name opens the settings screen for
        // this app alone.
        return Uri.parse("package:${context.packageName}")
    }

    override fun onAttached() {
        super.onAttached()
        tryStartActivityForResult(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, createSettingsUri()), WRITE_SETTINGS_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for any other request code are left to the base class.
        if (requestCode == WRITE_SETTINGS_REQUEST_CODE) {
            val isEnabled = DeviceUtils2.canDrawOverlays(appContext)
            if (isEnabled) {
                listener.onChanged(isEnabled)
                finish()
            } else {
                if (DebugFlags.LOGGING) {
                    AppLog.verbose(TAG, "Action recheck overlay scheduled")
                }
                // The delay runs off the main thread, and observeOn brings the listener call and
                // finish back onto it; any error goes to Throwables.crash.
                subscription = Completable.complete().delay(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            val recheck = DeviceUtils2.canDrawOverlays(appContext)
                            if (DebugFlags.LOGGING) {
                                AppLog.verbose(TAG, "Action recheck overlay permission result = $recheck")
                            }
                            listener.onChanged(recheck)
                            finish()
                        }, Throwables::crash)
            }
        }
    }

    override fun onPause() {
        // Cancelling drops the recheck without calling the listener, and nulling stops a later
        // pause from cancelling it again.
        subscription?.unsubscribe()
        subscription = null
        super.onPause()
    }

    companion object {
        private const val TAG = "EnableOverlayAction"
        private const val WRITE_SETTINGS_REQUEST_CODE = 1
    }
}
