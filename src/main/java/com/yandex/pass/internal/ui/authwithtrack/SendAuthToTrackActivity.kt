/*
 * Runs a sign-in that ends by sending a track id for an account. onCreate takes track_id from the
 * "uri" extra and an optional uid from the "uid" and "environment" extras. With no uid, the
 * account router opens and its result supplies one; with a uid, the view model loads that account
 * and a dialog asks the user to accept. Accepting calls loadAccountWithTrack, declining finishes
 * the screen, and a cancelled router or missing input ends it through onError.
 */
package com.yandex.pass.internal.ui.authwithtrack

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.yandex.pass.R
import com.yandex.pass.api.PassportUid
import com.yandex.pass.account.AuthResult
import com.yandex.pass.account.Environment
import com.yandex.pass.account.FilterConfig
import com.yandex.pass.account.LoginProperties
import com.yandex.pass.account.MasterAccount
import com.yandex.pass.account.Uid
import com.yandex.pass.account.ViewModelFactory
import com.yandex.pass.auth.common.BaseActivity
import com.yandex.pass.auth.common.EventError
import com.yandex.pass.auth.common.dialog.AcceptAuthFragmentDialog
import com.yandex.pass.auth.common.dialog.AccessDialogViewModel
import com.yandex.pass.auth.track.AuthResultObserver
import com.yandex.pass.auth.track.AuthTrackCompletionObserver
import com.yandex.pass.auth.track.SendAuthViewModel
import com.yandex.pass.core.di.ComponentHolder
import com.yandex.pass.app.util.ViewUtils2
import com.yandex.pass.internal.ui.router.RouterActivity
import ru.yandex.blackwolf.DiskApplication

internal class SendAuthToTrackActivity : BaseActivity() {
    private lateinit var viewModel: SendAuthViewModel

    /**
     * Set from the intent extras in onCreate or from a router result in setUid; later steps unwrap
     * it with !!, so it must be set before the dialog is accepted or a track is sent.
     */
    var passportUid: Uid? = null

    /**
     * Read from the uri on every onCreate, including after recreation; null ends the screen before
     * any observer is registered.
     */
    var trackId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        DiskApplication.tryMarkFirstComponentUse(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.passport_activity_progress)
        ViewUtils2.tintProgressBar(this, findViewById<ProgressBar>(R.id.progress), R.color.passport_progress_bar)

        viewModel = ViewModelFactory.create(this, SendAuthViewModel::class.java) {
            val component = ComponentHolder.get()
            SendAuthViewModel(component.accountOperations, component.accountsRetriever)
        }

        val uriString = intent.getStringExtra("uri")
        if (uriString == null) {
            onError(viewModel.errorMapper.map(Exception("uri null")))
            return
        }
        val uri = Uri.parse(uriString)
        trackId = uri.getQueryParameter("track_id")
        if (trackId == null) {
            onError(viewModel.errorMapper.map(Exception("track_id null")))
            return
        }

        // 0 is treated as no uid; setUid writes the uid back into these extras, so a recreated
        // activity rebuilds passportUid here without asking again.
        val encodedUid = intent.getLongExtra("uid", 0L)
        if (encodedUid != 0L) {
            val environment = Environment.from(intent.getIntExtra("environment", 0))
            passportUid = Uid.FACTORY.create(environment, encodedUid)
        }

        // Only on a fresh start; after recreation the flow is already under way, so starting the
        // router or the load again would repeat it.
        savedInstanceState ?: run {
            if (passportUid == null) {
                startAuthRouter()
            } else {
                viewModel.loadAccount(passportUid!!)
            }
        }

        // A loaded account asks the user to accept; an error either restarts the sign-in for the
        // same uid (invalid token) or ends the screen; a sent track ends it with RESULT_OK.
        viewModel.masterAccountEvent.observe(this) { masterAccount -> masterAccount?.let { onMasterAccount(it) } }
        viewModel.resultEvent.observe(this, AuthResultObserver<EventError?>(this))
        viewModel.loadingEvent.observe(this, AuthTrackCompletionObserver<Boolean>(this))

        val model = ViewModelProviders.of(this)
            .get(AccessDialogViewModel::class.java)
        // Sends the track for whatever uid is held at that moment, whether it came from the extras
        // or from a router result.
        model.accepted.observe(this) { viewModel.loadAccountWithTrack(passportUid!!, trackId!!) }
        model.declined.observe(this) { finish() }
    }

    fun onMasterAccount(masterAccount: MasterAccount) {
        AcceptAuthFragmentDialog.newInstance(masterAccount.primaryDisplayName)
            .show(supportFragmentManager, AcceptAuthFragmentDialog.getTag())
    }

    private fun startAuthRouter() {
        // Request code 1: a plain router sign-in, limited by the companion filter to the
        // production environment.
        val intent = RouterActivity.createIntent(this, filter)
        startActivityForResult(intent, 1)
    }

    /**
     * Reopens the router with this account preselected and the filter narrowed to its environment;
     * the result returns under request code 2 and is handled like code 1.
     */
    fun onUidSelected(uid: PassportUid) {
        val authIntent = RouterActivity.createIntent(
            this, RouterActivity.getPropertiesBuilder()
                .selectAccount(uid)
                .setFilter(
                    FilterConfig.Builder()
                        .setPrimaryEnvironment(uid.environment)
                        .build()
                )
                .build()
        )
        startActivityForResult(authIntent, 2)
    }


    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for any other request code are left to the base class.
        if (!(requestCode == 1 || requestCode == 2)) {
            return
        }
        if (resultCode == Activity.RESULT_OK) {
            // A successful result must carry extras holding an AuthResult; the uid is stored
            // before the track is sent so a recreation keeps it.
            val result = AuthResult.FACTORY.fromBundle(data!!.extras!!)
            setUid(result.uid)
            viewModel.loadAccountWithTrack(result.uid, trackId!!)
        } else {
            onError(viewModel.errorMapper.map(Exception("user cancelled authorization")))
        }
    }

    private fun setUid(passportUid: Uid) {
        this.passportUid = passportUid
        intent.putExtra("uid", passportUid.value)
        intent.putExtra("environment", passportUid.environment.integer)
    }

    /**
     * Every failure path ends here: the exception is reported, a long toast shows the message
     * mapped from the error code, and the screen finishes as cancelled.
     */
    fun onError(eventError: EventError) {
        eventReporter.reportErrorOnlyThrowable(eventError.exception)
        Toast.makeText(this, viewModel.errorMapper.getErrorMessage(eventError.errorCode), Toast.LENGTH_LONG).show()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    fun getViewModel() = viewModel

    companion object {
        /**
         * Built once and shared by every instance for the first router launch.
         */
        private val filter: LoginProperties = LoginProperties.PropertiesBuilder()
            .setFilter(
                FilterConfig.Builder()
                    .setPrimaryEnvironment(Environment.PRODUCTION)
                    .build()
            ).build()
    }
}
