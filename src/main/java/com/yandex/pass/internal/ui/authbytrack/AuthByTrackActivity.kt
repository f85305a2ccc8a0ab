/*
 * Runs a sign-in confirmation flow for a track read from the launching intent: it shows a progress
 * screen, reports the start and opens an accept dialog whose answers arrive through
 * AccessDialogViewModel observers. AuthByTrackViewModel publishes either an account or an error
 * event to observers built around this activity. An account launches RouterActivity for result to
 * finish registration, and the returned uid becomes this activity's result. An error opens a
 * warning dialog with retry and cancel listeners. The companion accessors hand the reporter, track
 * id and view model to code holding the activity, so onCreate must assign them before any observer
 * or listener fires.
 */
package com.yandex.pass.internal.ui.authbytrack

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProviders
import com.yandex.pass.R
import com.yandex.pass.account.MasterAccount
import com.yandex.pass.account.AuthResult
import com.yandex.pass.account.FilterConfig
import com.yandex.pass.account.LoginProperties
import com.yandex.pass.account.SocialRegistrationProperties
import com.yandex.pass.account.Uid
import com.yandex.pass.account.ViewModelFactory
import com.yandex.pass.analytics.AuthByTrackReporter
import com.yandex.pass.core.di.ComponentHolder
import com.yandex.pass.auth.experiments.ExperimentFlags
import com.yandex.pass.auth.common.BaseActivity
import com.yandex.pass.auth.common.EventError
import com.yandex.pass.account.ui.WarningDialogBuilder
import com.yandex.pass.auth.common.authbytrack.AuthByTrackErrorObserver
import com.yandex.pass.auth.common.authbytrack.AuthByTrackSuccessObserver
import com.yandex.pass.auth.common.authbytrack.AuthByTrackViewModel
import com.yandex.pass.auth.common.authbytrack.AuthByTrackViewModelFactory
import com.yandex.pass.auth.common.authbytrack.CancelListener
import com.yandex.pass.auth.common.authbytrack.NegativeClickListener
import com.yandex.pass.auth.common.authbytrack.NegativeObserver
import com.yandex.pass.auth.common.authbytrack.PositiveClickListener
import com.yandex.pass.auth.common.authbytrack.PositiveObserver
import com.yandex.pass.auth.common.dialog.AcceptAuthFragmentDialog
import com.yandex.pass.auth.common.dialog.AccessDialogViewModel
import com.yandex.pass.app.util.ViewUtils2
import com.yandex.pass.auth.verification.TrackId
import com.yandex.pass.api.PassportLoginAction
import com.yandex.pass.internal.ui.router.RouterActivity
import ru.yandex.blackwolf.DiskApplication

class AuthByTrackActivity : BaseActivity() {

    /**
     * Every lateinit field is assigned in onCreate. Reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: AuthByTrackViewModel
    lateinit var trackId: TrackId
    lateinit var loginProperties: LoginProperties
    internal lateinit var reporter: AuthByTrackReporter
    lateinit var experimentsSchema: ExperimentFlags

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, ahead of any other setup.
        DiskApplication.tryMarkFirstComponentUse(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.passport_activity_progress)
        ViewUtils2.tintProgressBar(
            this,
            findViewById<View>(R.id.progress) as ProgressBar,
            R.color.passport_progress_bar
        )

        reporter = ComponentHolder.get().authByTrackReporter
        experimentsSchema = ComponentHolder.get().experimentFlags
        // Both values come from the same extras bundle. The !! makes a launch without extras crash
        // here.
        trackId = TrackId.fromBundle(intent.extras!!)
        loginProperties = LoginProperties.fromBundle(intent.extras!!)

        viewModel = ViewModelFactory.create(
            this, AuthByTrackViewModel::class.java,
            AuthByTrackViewModelFactory
        )
        // Each observer receives this activity and reaches its state through the companion
        // accessors.
        viewModel.authResult.observe(this, AuthByTrackSuccessObserver<MasterAccount>(this))
        viewModel.resultEvent.observe(this, AuthByTrackErrorObserver<EventError?>(this))


        val accessDialog: AccessDialogViewModel =
            ViewModelProviders.of(this).get(AccessDialogViewModel::class.java)
        accessDialog.accepted.observe(this, PositiveObserver<Boolean>(this))
        accessDialog.declined.observe(this, NegativeObserver<Boolean>(this))
        // Runs only on first creation. After recreation the fragment manager restores the shown
        // dialog, so skipping this avoids a second dialog and a second start report.
        if (savedInstanceState == null) {
            reporter.onStart(trackId)
            // A null display name is passed as an empty string.
            showErrorDialog(trackId.displayName ?: "")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 1 matches REQUEST_REGISTER_ACCOUNT, the request code used in onMasterAccountReceived.
        if (requestCode == 1) {
            // On cancellation or missing data the activity finishes without calling setResult, so
            // the caller receives the default RESULT_CANCELED.
            if (resultCode != RESULT_OK || data == null) {
                reporter.onCancelFinishRegistration(trackId)
                finish()
            } else {
                reporter.onSuccessFinishRegistration(trackId)
                // The uid from the registration screen's AuthResult becomes this activity's own
                // result.
                onAccountResult(AuthResult.FACTORY.fromBundle(data.extras!!).uid)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun showErrorDialog(name: String) {
        reporter.onShowAcceptDialog(trackId)
        AcceptAuthFragmentDialog.newInstance(name)
            .show(supportFragmentManager, AcceptAuthFragmentDialog.getTag())
    }

    /**
     * Wraps the uid in an AuthResult with PassportLoginAction.EMPTY and finishes with RESULT_OK.
     */
    fun onAccountResult(uid: Uid) {
        val intent = Intent()
        intent.putExtras(AuthResult.FACTORY.from(uid, PassportLoginAction.EMPTY).toBundle())
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Copies loginProperties with two changes: the filter's primary environment is set to the
     * account uid's environment, and social registration properties carry that uid. The result
     * comes back in onActivityResult.
     */
    fun onMasterAccountReceived(masterAccount: MasterAccount) {
        reporter.onShowFinishRegistration(trackId)
        val intent = RouterActivity.createIntent(
            this,
            LoginProperties.PropertiesBuilder(loginProperties)
                .setFilter(
                    FilterConfig.Builder(loginProperties.filter)
                        .setPrimaryEnvironment(masterAccount.uid.environment)
                        .build()
                )
                .setSocialRegistrationProperties(
                    SocialRegistrationProperties.SocialRegistrationPropertiesBuilder()
                        .setUid(masterAccount.uid)
                        .build()
                )
                .build()
        )
        startActivityForResult(intent, REQUEST_REGISTER_ACCOUNT)
    }

    /**
     * The message is resolved from the error code through the view model's errorMapper. Back or
     * outside-touch cancellation goes to CancelListener rather than the negative button listener.
     */
    fun onWarningRequested(error: EventError) {
        val dialog = WarningDialogBuilder(this)
            .setMessage(viewModel.errorMapper.resolveMessage(error.errorCode))
            .setPositiveButton(R.string.passport_reg_try_again, PositiveClickListener(this))
            .setNegativeButton(R.string.passport_reg_cancel, NegativeClickListener(this))
            .create()
        dialog.setOnCancelListener(CancelListener(this))
        dialog.show()
    }

    companion object {
        private const val REQUEST_REGISTER_ACCOUNT = 1

        /**
         * JvmStatic with an explicit JvmName lets Java callers use
         * AuthByTrackActivity.getReporter(activity) directly.
         */
        @JvmStatic
        @JvmName("getReporter")
        internal fun getReporter(activity: AuthByTrackActivity) = activity.reporter

        @JvmStatic
        fun getTrackId(activity: AuthByTrackActivity) = activity.trackId

        @JvmStatic
        fun getViewModel(activity: AuthByTrackActivity) = activity.viewModel
    }
}
