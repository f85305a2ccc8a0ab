/*
 * Hosts a login step whose view model createViewModel builds from the arguments that newInstance
 * packs: login properties, the social configuration, the native-auth flag and an optional account.
 * Activity results go to that view model, and four of its streams drive the fragment back through
 * observers that hold it. Loading state maps to one progress dialog kept in progressDialog. That
 * dialog is created on the first show and reused until the view is destroyed, and both an error
 * and the view's teardown dismiss it. Cancelling either dialog acts as a back press.
 */
package com.yandex.pass.login.observers

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.yandex.pass.account.LoginProperties
import com.yandex.pass.account.MasterAccount
import com.yandex.pass.account.SocialConfiguration
import com.yandex.pass.account.login.BaseLoginViewModel
import com.yandex.pass.auth.common.ErrorMapper
import com.yandex.pass.auth.common.EventError
import com.yandex.pass.auth.ui.BaseAuthFragment
import com.yandex.pass.core.ui.ProgressDialogFactory
import com.yandex.pass.di.component.Component

/**
 * Runs one social login step, chosen by SocialBindingDefault from the configuration's type, and
 * hands its outcome to the host activity, which implements SocialLoginCallback.
 */
class SocialBindingFragment : BaseAuthFragment<BaseLoginViewModel>() {
    private lateinit var configuration: SocialConfiguration
    private var savedState: Bundle? = null
    private var progressDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both fields are filled before super.onCreate because createViewModel reads them; the !!
        // throws when the arguments carry no configuration, which newInstance always puts.
        configuration = requireArguments().getParcelable(KEY_CONFIGURATION)!!
        savedState = savedInstanceState
        super.onCreate(savedInstanceState)
        viewModel.getResult().observeOnce(this, AccountChangeObserver<MasterAccount>(this))
        viewModel.getShowActivityInfo().observeOnce(this, StartActivityObserver<Any>(this))
        viewModel.getProgress().observeOnce(this, ProgressObserver<Boolean>(this))
        viewModel.getFinish().observeOnce(this, ResultObserver<Boolean>(this))
    }

    override fun createViewModel(component: Component): BaseLoginViewModel {
        val args = argsBundle
        return SocialBindingDefault(
            LoginProperties.fromBundle(args), configuration, component.environmentClients,
            component.eventReporter, requireContext(), component.authClient,
            args.getBoolean(KEY_NATIVE_AUTH), MasterAccount.Factory.fromBundleOrNull(args), savedState
        ).createStep()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The step's view model gets every result whatever the request code, so any filtering by
        // code is up to it.
        viewModel.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun onAccountChanged(masterAccount: MasterAccount) {
        callbacks.onLoginResult(true, configuration, argsBundle.containsKey("master-account"), masterAccount)
    }

    /** The step failed: the message is shown and any button or a cancel backs out of the screen. */
    override fun showError(e: EventError) {
        // Dismissed first so the progress dialog does not stay over the error message.
        progressDialog?.dismiss()
        val activity = requireActivity()
        trackDialog(
            AlertDialog.Builder(activity)
                .setMessage(ErrorMapper().getErrorMessage(e.errorCode))
                .setPositiveButton(android.R.string.ok, BackPressOnClickListener(activity))
                .setOnCancelListener(BackPressOnCancelListener(activity))
                .show()
        )
    }

    override fun onLoadingChanged(successful: Boolean) {
        // The flag shows the progress dialog when true and hides it when false.
        updateProgress(this, successful)
    }

    override fun onDestroyView() {
        progressDialog?.dismiss()
        // Cleared so that the next updateProgress call builds a fresh dialog instead of reusing
        // this dismissed one.
        progressDialog = null
        super.onDestroyView()
    }

    /**
     * Throws ClassCastException when the host activity does not implement SocialLoginCallback, and
     * IllegalStateException when the fragment is not attached.
     */
    private val callbacks: SocialLoginCallback
        get() = requireActivity() as SocialLoginCallback

    companion object {
        @JvmField
        val TAG: String = SocialBindingFragment::class.java.canonicalName!!
        private const val KEY_CONFIGURATION = "social-type"
        private const val KEY_NATIVE_AUTH = "use-native"

        fun newInstance(
            loginProperties: LoginProperties,
            configuration: SocialConfiguration,
            useNative: Boolean,
            masterAccount: MasterAccount?
        ): SocialBindingFragment {
            val args = loginProperties.toBundle()
            args.putParcelable(KEY_CONFIGURATION, configuration)
            args.putBoolean(KEY_NATIVE_AUTH, useNative)
            // Without an account no account entries are added, and createViewModel reads the
            // account back with fromBundleOrNull.
            if (masterAccount != null) {
                args.putAll(MasterAccount.Factory.toBundle(masterAccount))
            }
            return SocialBindingFragment().apply { arguments = args }
        }

        /** A cancelled progress dialog backs out of the screen, as a back press would. */
        @JvmStatic
        fun updateProgress(fragment: SocialBindingFragment, visible: Boolean) {
            if (visible) {
                // One dialog per fragment: it is created and given its cancel listener only on the
                // first show, then kept in progressDialog and shown again on later calls.
                val dialog = fragment.progressDialog
                    ?: ProgressDialogFactory.create(fragment.requireContext()).also {
                        it.setOnCancelListener(BackPressOnCancelListener(fragment.requireActivity()))
                        fragment.progressDialog = it
                    }
                dialog.show()
            } else {
                // Hiding only dismisses, so the dialog stays for reuse; hiding before any show
                // does nothing.
                fragment.progressDialog?.dismiss()
            }
        }

        /**
         * These static accessors let code outside the class reach the private callbacks and
         * configuration.
         */
        @JvmStatic
        fun getCallbacks(fragment: SocialBindingFragment): SocialLoginCallback = fragment.callbacks

        @JvmStatic
        fun getConfiguration(fragment: SocialBindingFragment): SocialConfiguration = fragment.configuration
    }
}
