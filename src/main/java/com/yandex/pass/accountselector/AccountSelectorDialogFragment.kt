/*
 * Shows a bottom sheet of saved accounts where the user can pick one, remove one or ask to add
 * another, and passes each outcome to the host activity through AccountSelectorInteraction. The
 * account list and auth track come from the fragment arguments in onCreate. They are drawn in
 * onViewCreated and redrawn whenever the view model publishes a new list after loadAccounts runs
 * in onStart. Every view-model observer is attached in onStart and removed in onStop, so the sheet
 * reacts to the view model only between those calls. The view model's loading state disables the
 * action buttons, and its errors become toasts plus reports.
 */
package com.yandex.pass.accountselector

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yandex.pass.R
import com.yandex.pass.account.LoginProperties
import com.yandex.pass.account.MasterAccount
import com.yandex.pass.account.ViewModelFactory
import com.yandex.pass.analytics.DomikReporter
import com.yandex.pass.core.di.ComponentHolder
import com.yandex.pass.auth.common.EventError
import com.yandex.pass.auth.ui.BottomSheetFragment
import com.yandex.pass.auth.domik.AuthTrack
import com.yandex.pass.auth.domik.DomikResult
import com.yandex.pass.ui.common.NonNullObserver
import com.yandex.pass.app.util.ViewUtils2
import java.util.Collections

class AccountSelectorDialogFragment : BottomSheetFragment() {
    /**
     * Holds the list currently on screen. Each list from the view model replaces it,
     * updateAccountsView sorts it in place, and the next button reads its first entry.
     */
    private lateinit var masterAccounts: List<MasterAccount>
    private lateinit var currentTrack: AuthTrack
    private lateinit var statefulReporter: DomikReporter
    private lateinit var viewModel: AccountSelectorViewModel

    private lateinit var buttonNext: Button
    private lateinit var recyclerView: RecyclerView
    private lateinit var buttonAddAccountSingleMode: Button
    private lateinit var buttonAddAccountMultipleMode: View
    private lateinit var progressBar: ProgressBar
    private lateinit var textMessage: View

    /**
     * Built when the fragment is constructed, before onCreate, so ComponentHolder must already be
     * usable at that point. Row taps go to onAccountSelected and remove actions go to
     * showRemoveAccountDialog.
     */
    private val accountAdapter = AccountListAdapter(
        ComponentHolder.get().imageLoadingClient,
        ::onAccountSelected,
        ::showRemoveAccountDialog
    )

    /**
     * Casts the host on every access, so a host activity that does not implement the interface
     * fails with ClassCastException on first use.
     */
    private val interaction: AccountSelectorInteraction
        get() = activity as AccountSelectorInteraction

    /**
     * Reports first and then delegates; the outcome comes back through the events observed in
     * onStart.
     */
    private fun onAccountSelected(masterAccount: MasterAccount) {
        statefulReporter.reportAccountSelected(masterAccount)
        viewModel.selectAccount(masterAccount)
    }

    /**
     * errorMapper turns the error code into a string resource id for the toast.
     */
    private fun handleAuthResult(error: EventError) {
        showToast(viewModel.errorMapper.resolveMessage(error.errorCode))
        statefulReporter.reportError(error)
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's space, so the layout does not shift while
     * loading.
     */
    private fun setLoading(isLoading: Boolean) {
        progressBar.visibility = if (isLoading) View.VISIBLE else View.INVISIBLE
        buttonNext.isEnabled = !isLoading
    }

    private fun showToast(stringId: Int) {
        Toast.makeText(context, stringId, Toast.LENGTH_LONG).show()
    }

    /**
     * The removal is reported when the dialog opens, not on confirmation. Only the positive button
     * deletes; cancel just closes the dialog.
     */
    private fun showRemoveAccountDialog(masterAccount: MasterAccount) {
        statefulReporter.reportRemoveAccount()
        val deleteAccountMessage = currentTrack.properties.visualProperties
            .deleteAccountMessage
        // A custom message from the visual properties takes the account name as its format argument
        val deleteMessage = if (deleteAccountMessage == null) {
            getString(
                R.string.passport_delete_account_dialog_text,
                masterAccount.primaryDisplayName
            )
        } else {
            String.format(deleteAccountMessage, masterAccount.primaryDisplayName)
        }

        AlertDialog.Builder(requireContext())
            .setTitle(R.string.passport_delete_account_dialog_title)
            .setMessage(deleteMessage)
            .setPositiveButton(
                R.string.passport_delete_account_dialog_delete_button,
                DialogInterface.OnClickListener { _, _ -> viewModel.deleteAccount(masterAccount) }
            )
            .setNegativeButton(R.string.passport_delete_account_dialog_cancel_button, null)
            .create()
            .show()
    }

    /**
     * Hands the whole current list to the activity so it can go on to add another account.
     */
    private fun returnAccounts() {
        statefulReporter.reportAddAccount()
        interaction.onAccountsReturned(masterAccounts)
    }

    /**
     * Needs every view field bound, so it may run only from onViewCreated on. An empty list
     * notifies the activity and leaves the adapter as it was. With exactly 1 account, the next and
     * single-mode add buttons show and the message and multiple-mode button hide; with 0 or 2+
     * accounts it is the reverse.
     */
    private fun updateAccountsView() {
        if (masterAccounts.isEmpty()) {
            interaction.onAccountsEmpty()
        } else {
            Collections.sort(masterAccounts, AccountComparator())
            accountAdapter.setAccounts(masterAccounts)
        }
        val isOneAccountMode = masterAccounts.size == 1
        buttonNext.visibility = if (isOneAccountMode) View.VISIBLE else View.GONE
        textMessage.visibility = if (isOneAccountMode) View.GONE else View.VISIBLE
        buttonAddAccountSingleMode.visibility = if (isOneAccountMode) View.VISIBLE else View.GONE
        buttonAddAccountMultipleMode.visibility = if (isOneAccountMode) View.GONE else View.VISIBLE
    }

    /**
     * Cancelling the sheet, for example by back press or an outside tap, finishes the whole
     * activity rather than just closing the dialog.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        requireActivity().finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = ComponentHolder.get()
        statefulReporter = component.domikReporter
        val bundle = requireArguments()
        masterAccounts = MasterAccount.Factory.listFromBundle(bundle)
        // Arguments must carry an AuthTrack under "track"; checkNotNull throws
        // IllegalStateException when it is absent.
        currentTrack = checkNotNull(bundle.getParcelable("track"))
        viewModel = ViewModelFactory.create(this) {
            AccountSelectorViewModel(component.accountsRetriever, component.accountUseCase, currentTrack.properties)
        } as AccountSelectorViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.passport_bottom_dialog_account_selector, container, false)
        // Clicks on the sheet itself stay on the sheet.
        contentView.setOnClickListener { }

        // These views are bound here, while buttonNext and progressBar are bound in onViewCreated.
        textMessage = contentView.findViewById(R.id.text_message)
        recyclerView = contentView.findViewById(R.id.recycler)
        buttonAddAccountSingleMode = contentView.findViewById(R.id.button_other_account_single_mode)
        buttonAddAccountMultipleMode = contentView.findViewById(R.id.button_other_account_multiple_mode)

        buttonAddAccountSingleMode.setOnClickListener { returnAccounts() }
        buttonAddAccountMultipleMode.setOnClickListener { returnAccounts() }

        return contentView
    }

    override fun onDestroyView() {
        // Detaching the adapter recycles the rows, which cancels their avatar loads.
        recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        // The account count is sent as a string, for example "3" for three accounts.
        statefulReporter.reportScreenOpened(
            DomikReporter.ScreenType.CAROUSEL,
            Collections.singletonMap("count", masterAccounts.size.toString())
        )

        viewModel.masterAccountsData.observe(this, Observer {
            if (it != null) {
                // Writes the new list back into the arguments, so a recreated fragment starts from
                // the latest list instead of the one it was created with.
                arguments!!.putAll(MasterAccount.Factory.listToBundle(it))
                masterAccounts = it
                updateAccountsView()
            }
        })

        viewModel.domikResultEvent.observeOnce(
            this,
            NonNullObserver { domikResult: DomikResult -> interaction.onDomikResult(domikResult) })
        // A null state counts as not loading.
        viewModel.loadingState.observe(this, Observer { setLoading(it == true) })
        // The chosen account is delivered together with the full current list.
        viewModel.selectedAccountEvent.observeOnce(
            this
        ) { currentAccount: MasterAccount ->
            interaction.onAccountSelected(
                masterAccounts,
                currentAccount
            )
        }
        viewModel.resultEvent.observe(
            this
        ) { error: EventError? -> if (error != null) handleAuthResult(error) }
        // loadingState gets a second observer (the add-account buttons wait while loading); both
        // are dropped together in onStop.
        viewModel.loadingState.observe(this, Observer {
            buttonAddAccountSingleMode.isEnabled = it != true
            buttonAddAccountMultipleMode.isEnabled = it != true
        })
        // Called after all observers are attached, so the list it produces reaches the
        // masterAccountsData observer above.
        viewModel.loadAccounts()
    }

    override fun onStop() {
        super.onStop()
        viewModel.masterAccountsData.removeObservers(this)
        viewModel.domikResultEvent.removeObservers(this)
        viewModel.selectedAccountEvent.removeObservers(this)
        viewModel.resultEvent.removeObservers(this)
        viewModel.loadingState.removeObservers(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        buttonNext = view.findViewById(R.id.button_next)
        // Always picks index 0. The button is visible only in one-account mode, where that is the
        // only entry.
        buttonNext.setOnClickListener { onAccountSelected(masterAccounts[0]) }
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = accountAdapter

        progressBar = view.findViewById(R.id.progress)
        ViewUtils2.applyLegacyProgressTint(
            progressBar,
            R.color.passport_progress_bar
        )

        // The first draw uses the list from the arguments, before the reload started in onStart
        // delivers a fresh one.
        updateAccountsView()
    }

    companion object Factory {
        val CLASS_NAME = AccountSelectorDialogFragment::class.java.canonicalName!!
        /**
         * Packs the track built from the login properties and the account list into one bundle,
         * which onCreate reads back.
         */
        fun getNewInstance(
            loginProperties: LoginProperties,
            masterAccounts: List<MasterAccount>
        ): AccountSelectorDialogFragment {
            val f = AccountSelectorDialogFragment()

            val args = Bundle()
            args.putAll(AuthTrack.create(loginProperties).toBundle())
            args.putAll(MasterAccount.Factory.listToBundle(masterAccounts))
            f.arguments = args

            return f
        }
    }
}
