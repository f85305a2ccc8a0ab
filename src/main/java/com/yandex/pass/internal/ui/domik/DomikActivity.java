package com.yandex.pass.internal.ui.domik;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.yandex.pass.R;
import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.SocialConfiguration;
import com.yandex.pass.api.PassportLoginAction;
import com.yandex.pass.auth.domik.AuthViewModel;
import com.yandex.pass.auth.domik.DomikResult;
import com.yandex.pass.auth.domik.HasFragmentComponent;
import com.yandex.pass.auth.ui.FragmentStackActivity;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.di.providers.DomikComponent;
import com.yandex.pass.di.providers.DomikComponentImpl;
import com.yandex.pass.login.observers.SocialLoginCallback;

import java.util.List;

import ru.yandex.blackwolf.DiskApplication;

/**
 * The sign-in screen: hosts the steps of signing in and registering. The router decides the first
 * step from the extras; each step posts the next one through the shared view model, and the final
 * result goes back to the caller.
 */
public class DomikActivity extends FragmentStackActivity implements HasFragmentComponent, SocialLoginCallback {

    private DomikComponent component;

    @NonNull
    public static Intent createIntent(@NonNull Context context, @NonNull LoginProperties loginProperties,
                                      @NonNull List<MasterAccount> masterAccounts,
                                      @Nullable MasterAccount selectedAccount, boolean isRelogin,
                                      boolean isAccountChangingAllowed) {
        Intent intent = new Intent(context, DomikActivity.class);
        intent.putExtras(loginProperties.toBundle());
        intent.putExtras(MasterAccount.Factory.listToBundle(masterAccounts));
        if (selectedAccount != null) {
            intent.putExtras(MasterAccount.Factory.toBundle(selectedAccount));
        }
        intent.putExtra("is_relogin", isRelogin);
        intent.putExtra("is_account_changing_allowed", isAccountChangingAllowed);
        return intent;
    }

    @Override
    public DomikComponent getComponent() {
        return component;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DiskApplication.tryMarkFirstComponentUse(this);
        Bundle extras = getIntent().getExtras();
        LoginProperties loginProperties = LoginProperties.fromBundle(extras);
        List<MasterAccount> masterAccounts = MasterAccount.Factory.listFromBundle(extras);
        AuthViewModel commonViewModel = ViewModelProviders.of(this).get(AuthViewModel.class);
        // Built before super.onCreate: restored fragments ask for it while they are created.
        component = new DomikComponentImpl(getApplicationContext(), ComponentHolder.get(), loginProperties, commonViewModel, masterAccounts);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_activity_domik);

        commonViewModel.showFragmentEvent.observe(this, this::pushScreen);
        commonViewModel.loginResultState.observe(this, result -> {
            setResult(RESULT_OK, new Intent().putExtras(result.toBundle()));
            finish();
        });
        if (savedInstanceState == null) {
            component.getRouter().start(extras, masterAccounts);
        }
    }

    /**
     * A social sign-in step ended: its account goes on like any other sign-in's; a failure leaves
     * the step.
     */
    @Override
    public void onLoginResult(boolean success, SocialConfiguration socialConfiguration, boolean isRelogin,
                              @Nullable MasterAccount masterAccount) {
        if (success && masterAccount != null) {
            component.getRouter().onDomikResult(DomikResult.AuthResultParser.create(masterAccount, null, PassportLoginAction.EMPTY));
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onLoginCancelled() {
        onBackPressed();
    }
}
