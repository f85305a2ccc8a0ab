/*
 * Loads the account list for a login request, finds which account the request points at, and
 * builds the intent for the next screen. login starts the registered AccountsLoader. The loader's
 * listener calls onAccountsLoaded, which resolves the preselected account and posts an
 * AccountSelection on result. createIntent runs separately: the caller supplies the chosen
 * account, the account list and the properties, and gets an intent for the GIMAP mail screen, the
 * account selector or the Domik flow.
 */
package com.yandex.pass.login.accounts

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.yandex.pass.account.AccountsSnapshot
import com.yandex.pass.account.LoginProperties
import com.yandex.pass.account.MasterAccount
import com.yandex.pass.account.update.AccountsRetriever
import com.yandex.pass.api.PassportSocialConfiguration
import com.yandex.pass.authflow.AccountsLoader
import com.yandex.pass.auth.ui.BaseTrackViewModel
import com.yandex.pass.internal.ui.domik.DomikActivity
import com.yandex.pass.internal.ui.domik.selector.AccountSelectorActivity
import com.yandex.pass.internal.ui.social.gimap.MailGIMAPActivity
import com.yandex.pass.ui.common.SingleEventLiveData2

class AccountsSelectionViewModel(private val accountsRetriever: AccountsRetriever) : BaseTrackViewModel() {

    /**
     * Registered as an interaction so the loader's work is tied to this view model's lifetime.
     */
    private val accountsLoader = registerInteraction(
        AccountsLoader(
            accountsRetriever,
            AccountsLoadedListener(this::onAccountsLoaded)
        )
    )

    /**
     * Set with postValue from onAccountsLoaded, so the loader callback may arrive off the main
     * thread.
     */
    val result = SingleEventLiveData2<AccountSelection>()

    fun login(loginProperties: LoginProperties) {
        accountsLoader.fetchAccountList(loginProperties)
    }

    private fun onAccountsLoaded(
        accountsSnapshot: AccountsSnapshot,
        relevantAccounts: List<MasterAccount>,
        properties: LoginProperties
    ) {
        val selectedAccount = findSelectedAccount(accountsSnapshot, properties)
        result.postValue(AccountSelection(selectedAccount, relevantAccounts))
    }

    /**
     * Checks selectedUid first, then selectedAccountName, then loginHint, and uses only the first
     * one that is non-null. A uid that matches no account therefore returns null even when a name
     * is also set. The login hint is looked up as an account name.
     */
    private fun findSelectedAccount(
        accountsSnapshot: AccountsSnapshot, properties: LoginProperties
    ): MasterAccount? {
        return when {
            properties.selectedUid != null -> {
                accountsSnapshot.findAccount(properties.selectedUid!!)
            }
            properties.selectedAccountName != null -> {
                accountsSnapshot.findAccountByName(properties.selectedAccountName!!)
            }
            properties.loginHint != null -> {
                accountsSnapshot.findAccountByName(properties.loginHint!!)
            }
            else -> {
                null
            }
        }
    }

    fun createIntent(
        context: Context,
        selectedMasterAccount: MasterAccount?,
        masterAccounts: List<MasterAccount>,
        loginProperties: LoginProperties
    ): Intent {
        val additionOnlyRequired = loginProperties.isAdditionOnlyRequired
        val registrationOnlyRequired = loginProperties.isRegistrationOnlyRequired
        // The uid counts only when an account was actually found for it. A selectedAccountName or
        // a non-empty loginHint is enough on its own, even if nothing matched. For example, a uid
        // set, a null account and no name or hint gives false.
        val isPreselectedAccountMode = (loginProperties.selectedUid != null && selectedMasterAccount != null) ||
                loginProperties.selectedAccountName != null ||
                !TextUtils.isEmpty(loginProperties.loginHint)
        // This is checked before everything else. Either the social configuration is
        // MAILISH_OTHER, or the chosen account's social provider code is "other".
        val isGimapMode = loginProperties.socialConfiguration === PassportSocialConfiguration.MAILISH_OTHER ||
                (selectedMasterAccount != null && "other" == selectedMasterAccount.getSocialProviderCode())

        val bindPhoneProperties = loginProperties.bindPhoneProperties
        // Binding counts only when bind properties exist and carry a uid.
        val isBind = bindPhoneProperties != null && bindPhoneProperties.uid != null
        val isSocialRegistration = loginProperties.socialRegistrationProperties.uid != null
        val isSocial = loginProperties.socialConfiguration != null
        val hideBackButton = loginProperties.visualProperties.isBackButtonHidden

        // The account selector is shown only when no mode forces a specific flow
        return if (isGimapMode) {
            MailGIMAPActivity.createIntent(context, loginProperties, selectedMasterAccount)
        } else if (isPreselectedAccountMode || isBind || additionOnlyRequired || registrationOnlyRequired ||
            isSocial || isSocialRegistration || hideBackButton
        ) {
            DomikActivity.createIntent(context, loginProperties, masterAccounts, selectedMasterAccount, isPreselectedAccountMode, true)
        } else {
            // With no accounts to choose from, the selector is skipped and Domik opens with
            // preselection turned off.
            if (masterAccounts.isNotEmpty()) {
                AccountSelectorActivity.createIntent(context, loginProperties, masterAccounts)
            } else {
                DomikActivity.createIntent(context, loginProperties, masterAccounts, selectedMasterAccount, false, true)
            }
        }
    }

    /**
     * The loaded outcome: the account the properties point at, or null if none, together with the
     * relevant accounts.
     */
    class AccountSelection(
        val account: MasterAccount?,
        val masterAccounts: List<MasterAccount>
    )
}
