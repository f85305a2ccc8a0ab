/*
 * Shows the account carousel, where the user can pick a saved account, remove one, or go to the
 * login screen to add another. The account list first comes from the fragment arguments, which
 * newInstance fills. After that it comes from the view model's masterAccountsData, which is
 * observed from onStart to onStop. Each new list is written back into the arguments, sorted, and
 * given to the adapter. The adapter's two row callbacks lead either to selection or to a
 * confirmation dialog whose positive button deletes the account. Results of selection and of the
 * flow come back through one-shot observers.
 */
package com.yandex.pass.accountselector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yandex.pass.R
import com.yandex.pass.account.LoginProperties
import com.yandex.pass.account.MasterAccount
import com.yandex.pass.analytics.DomikReporter.ScreenType
import com.yandex.pass.core.di.ComponentHolder
import com.yandex.pass.di.component.Component
import com.yandex.pass.auth.common.EventError
import com.yandex.pass.auth.domik.AuthTrack
import com.yandex.pass.a.t.i.base.BaseTrackFragment
import java.util.Collections
import java.util.concurrent.Callable

class AccountSelectorFragment : BaseTrackFragment<AccountSelectorViewModel, AuthTrack>() {
    /**
     * Built once in init, so it outlives view recreation; it is attached in onViewCreated and
     * detached in onDestroyView.
     */
    private val accountsAdapter: AccountListAdapter
    /**
     * Set first in onCreateView from the arguments, then replaced by every non-null list from the
     * view model; reportResumed reads its size.
     */
    lateinit var masterAccounts: List<MasterAccount>
    lateinit var recyclerView: RecyclerView
    lateinit var buttonAddAccountMultipleMode: View
    lateinit var textMessage: View

    /**
     * Only reports and delegates; the outcome arrives through the selectedAccountEvent observer
     * registered in onStart.
     */
    private fun onAccountSelected(account: MasterAccount) {
        eventReporter.reportAccountSelected(account)
        viewModel.selectAccount(account)
    }

    private fun showToast(@StringRes res: Int) {
        Toast.makeText(context, res, Toast.LENGTH_LONG).show()
    }

    private fun showRemoveAccountDialog(selectedAccount: MasterAccount) {
        eventReporter.reportRemoveAccount()
        // A custom format string from the track's visual properties, given the display name as its
        // only argument: "Remove %s?" with display name user1 gives "Remove user1?".
        val deleteAccountMessage = currentTrack.properties.visualProperties.deleteAccountMessage

        val message: String
        if (deleteAccountMessage == null) {
            message = getString(R.string.passport_delete_account_dialog_text,
                selectedAccount.primaryDisplayName)
        } else {
            message = String.format(deleteAccountMessage, selectedAccount.primaryDisplayName)
        }

        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.passport_delete_account_dialog_title)
            .setMessage(message)
            .setPositiveButton(R.string.passport_delete_account_dialog_delete_button,
                { _, _ -> viewModel.deleteAccount(selectedAccount) })
            .setNegativeButton(R.string.passport_delete_account_dialog_cancel_button, null)
            .create()

        dialog.show()
        trackDialog(dialog)
    }

    private fun enableAddAccountButton() {
        // Opens the login screen with true, while an empty account list opens it with false.
        eventReporter.reportAddAccount()
        domikComponent.router.showLoginScreen(true)
    }

    private fun updateAddButtonState() {
        // With no accounts the adapter keeps its previous list and the login screen takes the
        // carousel's place.
        if (masterAccounts.isEmpty()) {
            domikComponent.router.showLoginScreen(false)
        } else {
            // Sorts the list in place with AccountComparator before the adapter receives it.
            Collections.sort(masterAccounts, AccountComparator())
            this.accountsAdapter.setAccounts(masterAccounts)
        }
    }

    init {
        this.accountsAdapter = AccountListAdapter(
                ComponentHolder.get().imageLoadingClient,
                { acc: MasterAccount -> onAccountSelected(acc) },
                { acc: MasterAccount -> showRemoveAccountDialog(acc) })
    }


    override fun createViewModel(component: Component): AccountSelectorViewModel {
        // Sets eventReporter as a side effect of view-model creation, so the reporter comes from
        // the same component that is passed in.
        eventReporter = component.domikReporter
        return domikComponent.accountSelectorViewModel
    }

    override fun showError(errorCode: EventError) {
        // The view model's errorMapper turns the code into a string resource shown as a long
        // toast, then the error is reported.
        showToast(viewModel.errorMapper.resolveMessage(errorCode.errorCode))
        eventReporter.reportError(errorCode)
    }

    override fun isCurrentStep(errorCode: String): Boolean {
        // Accepts every error code as belonging to this screen.
        return true
    }

    override fun getStep(): ScreenType {
        return ScreenType.CAROUSEL
    }

    override fun reportResumed() {
        // The account count is sent as text, so three accounts give "3".
        eventReporter.reportScreenOpened(ScreenType.CAROUSEL,
            Collections.singletonMap("count", masterAccounts.size.toString()))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireArguments throws if there are no arguments; the list must be in the form written
        // by listToBundle, as newInstance writes it.
        masterAccounts =
            MasterAccount.Factory.listFromBundle(requireArguments())

        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.passport_fragment_domik_selector, container, false)
        textMessage = view.findViewById(R.id.text_message)
        recyclerView = view.findViewById(R.id.recycler)
        buttonAddAccountMultipleMode = view.findViewById(R.id.button_other_account_multiple_mode)
        buttonAddAccountMultipleMode.setOnClickListener { enableAddAccountButton() }
        hideKeyboard(view)
        return view
    }

    override fun onDestroyView() {
        // Detaching the adapter recycles the rows, which cancels their avatar loads.
        recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Observers are added here and removed in onStop, so each start registers them once;
        // writing the list back into the arguments lets a recreated view start from the latest
        // list.
        viewModel.masterAccountsData.observe(this,
            Observer { acc: List<MasterAccount>? ->
                if (acc != null) {
                    val extras = arguments!!
                    extras.putAll(MasterAccount.Factory.listToBundle(acc))
                    masterAccounts = acc
                    updateAddButtonState()
                }
            })
        // Both one-shot observers receive this fragment.
        viewModel.domikResultEvent.observeOnce(this, ResultObserver(this))
        viewModel.selectedAccountEvent.observeOnce(this,
            MasterAccountObserver(this))
        // Called after the observers are attached, so the loaded list reaches the observer above.
        viewModel.loadAccounts()
    }

    override fun onStop() {
        super.onStop()
        viewModel.masterAccountsData.removeObservers(this)
        viewModel.domikResultEvent.removeObservers(this)
        viewModel.selectedAccountEvent.removeObservers(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreateView only looks up the views; the layout manager and adapter are attached here.
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = accountsAdapter
    }

    companion object {
        /**
         * Exposed to Java as a static field.
         */
        @JvmField
        val TAG: String = AccountSelectorFragment::class.java.canonicalName!!


        fun newInstance(
            loginProperties: LoginProperties,
            masterAccounts: List<MasterAccount>
        ): AccountSelectorFragment {
            // The base factory builds the fragment through the Callable with a track made from the
            // login properties; the accounts are then added to its arguments for onCreateView to
            // read back.
            val result = newInstance(
                AuthTrack.create(loginProperties),
                Callable { AccountSelectorFragment() }) as AccountSelectorFragment
            result.arguments!!.putAll(MasterAccount.Factory.listToBundle(masterAccounts))
            return result
        }
    }
}
