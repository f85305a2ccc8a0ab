package com.yandex.pass.internal.ui.social.gimap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.yandex.pass.R;
import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.mailserver.GimapServerFragment;
import com.yandex.pass.account.mailserver.SharedViewModel;
import com.yandex.pass.account.mailserver.SmtpSettingsFragment;
import com.yandex.pass.analytics.AuthMappers;
import com.yandex.pass.auth.domik.DomikResult;
import com.yandex.pass.auth.ui.FragmentScreen;
import com.yandex.pass.auth.ui.FragmentStackActivity;

/**
 * Sign-in with a mail account of any other provider by its servers' settings: the incoming (IMAP)
 * step first, the outgoing (SMTP) one when the backend asks for it. Ends with the account as a
 * DomikResult, or with the provider to sign in again with when the address has its own page.
 */
public class MailGIMAPActivity extends FragmentStackActivity {

    public SharedViewModel sharedViewModel;

    @NonNull
    public static Intent createIntent(@NonNull Context context, @NonNull LoginProperties loginProperties,
                                      @Nullable MasterAccount masterAccount) {
        Intent intent = new Intent(context, MailGIMAPActivity.class);
        intent.putExtras(loginProperties.toBundle());
        if (masterAccount != null) {
            intent.putExtras(MasterAccount.Factory.toBundle(masterAccount));
        }
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_activity_gimap);
        LoginProperties loginProperties = LoginProperties.fromBundle(getIntent().getExtras());
        MasterAccount masterAccount = MasterAccount.Factory.fromBundleOrNull(getIntent().getExtras());
        sharedViewModel = ViewModelProviders.of(this).get(SharedViewModel.class);
        if (savedInstanceState == null) {
            // An account that is already there is signed in again with its own address.
            sharedViewModel.init(loginProperties.getFilter().getPrimaryEnvironment(),
                    masterAccount != null ? masterAccount.getNativeDefaultEmail() : loginProperties.getLoginHint());
            eventReporter.reportReloginFlag(masterAccount != null);
            pushScreen(new FragmentScreen(GimapServerFragment::newInstance, GimapServerFragment.TAG, true));
        }
        sharedViewModel.getResultLiveData().observe(this, this::onAccount);
        sharedViewModel.getReloginLiveData().observe(this, this::onRelogin);
    }

    /**
     * The backend needs the outgoing server too.
     */
    public void showIncompleteParams() {
        pushScreen(new FragmentScreen(SmtpSettingsFragment::newInstance, SmtpSettingsFragment.TAG, true));
    }

    @Override
    public void onBackPressed() {
        if (getBackStack().entries.size() <= 1) {
            eventReporter.reportGimapCancel();
        }
        super.onBackPressed();
    }

    private void onAccount(@NonNull MasterAccount account) {
        eventReporter.reportGimapSuccess(account);
        Intent data = new Intent();
        data.putExtras(DomikResult.AuthResultParser.create(account, null, AuthMappers.MAIL_LOGIN.getLoginAction()).toBundle());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The router signs the address in again through the provider's page.
     */
    private void onRelogin(@NonNull SharedViewModel.Relogin relogin) {
        eventReporter.reportProviderCode(relogin.provider);
        Intent data = new Intent();
        data.putExtra("authAccount", relogin.email);
        data.putExtra("configuration_to_relogin_with", relogin.provider);
        setResult(RESULT_OK, data);
        finish();
    }
}
