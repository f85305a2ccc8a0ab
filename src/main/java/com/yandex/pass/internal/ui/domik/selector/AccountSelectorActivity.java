/*
 * The activity relays between its caller and the sign-in screen. onCreate reads the login
 * properties into a field and, on a fresh start, shows the account sheet built from the extras'
 * account list. Each sheet callback that needs a sign-in goes through startDomik, which launches
 * DomikActivity for a result. onActivityResult then copies whatever comes back onto this activity
 * and closes it. A result handed straight from the sheet is set as RESULT_OK without opening the
 * sign-in screen.
 */
package com.yandex.pass.internal.ui.domik.selector;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.accountselector.AccountSelectorDialogFragment;
import com.yandex.pass.accountselector.AccountSelectorInteraction;
import com.yandex.pass.auth.common.BaseActivity;
import com.yandex.pass.auth.domik.DomikResult;
import com.yandex.pass.internal.ui.domik.DomikActivity;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.DiskApplication;

/**
 * Shows the saved accounts as a bottom sheet over the caller. A pick that signs in at once ends
 * here with its result; adding another account or signing a picked one in again goes on to the
 * sign-in screen, whose result is handed back as it comes.
 */
public class AccountSelectorActivity extends BaseActivity implements AccountSelectorInteraction {

    /**
     * This is the only request code used, but onActivityResult does not check it, so any result
     * delivered here is forwarded to the caller.
     */
    private static final int REQUEST_DOMIK = 1;

    /**
     * Set on every onCreate, including after recreation, because startDomik passes it on to the
     * sign-in screen.
     */
    private LoginProperties loginProperties;

    @NonNull
    public static Intent createIntent(@NonNull Context context, @NonNull LoginProperties loginProperties,
                                      @NonNull List<MasterAccount> masterAccounts) {
        Intent intent = new Intent(context, AccountSelectorActivity.class);
        intent.putExtras(loginProperties.toBundle());
        intent.putExtras(MasterAccount.Factory.listToBundle(masterAccounts));
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        loginProperties = LoginProperties.fromBundle(extras);
        // After recreation the fragment manager restores the sheet by itself, so showing it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            AccountSelectorDialogFragment.Factory
                    .getNewInstance(loginProperties, MasterAccount.Factory.listFromBundle(extras))
                    .show(getSupportFragmentManager(), AccountSelectorDialogFragment.Factory.getCLASS_NAME());
        }
    }

    @Override
    public void onAccountsReturned(@NonNull List<? extends MasterAccount> masterAccounts) {
        // No account is picked here, so the sign-in screen opens as a plain sign-in, not a
        // relogin.
        startDomik(masterAccounts, null);
    }

    @Override
    public void onAccountsEmpty() {
        // With nothing returned by the sheet, the accounts originally passed in the extras go on
        // to the sign-in screen.
        startDomik(MasterAccount.Factory.listFromBundle(getIntent().getExtras()), null);
    }

    @Override
    public void onDomikResult(@NonNull DomikResult domikResult) {
        setResult(RESULT_OK, new Intent().putExtras(domikResult.toBundle()));
        close();
    }

    @Override
    public void onAccountSelected(@NonNull List<? extends MasterAccount> masterAccounts, @NonNull MasterAccount masterAccount) {
        startDomik(masterAccounts, masterAccount);
    }

    private void startDomik(List<? extends MasterAccount> masterAccounts, MasterAccount selectedAccount) {
        // The wildcard list is copied into an ArrayList to fit createIntent's List<MasterAccount>.
        // isRelogin is true exactly when an account was picked, and account changing is always
        // passed as false.
        startActivityForResult(DomikActivity.createIntent(this, loginProperties, new ArrayList<>(masterAccounts), selectedAccount,
                selectedAccount != null, false), REQUEST_DOMIK);
        applyOpenTransition();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sign-in screen's answer, success or not, is the caller's answer.
        setResult(resultCode, data);
        close();
    }
}
