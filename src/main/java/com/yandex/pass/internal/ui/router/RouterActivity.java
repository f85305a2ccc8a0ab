/*
 * Runs an account-selection-then-login flow and hands the outcome back to whoever started this
 * activity. onCreate builds the login properties from the launching intent and asks the view model
 * to log in, showing a fading-in spinner meanwhile. When the view model publishes a selection, the
 * login screen is started for request code 1. Its reply is forwarded as is, restarts the view
 * model with a login hint when a relogin configuration comes back, or becomes an auth result with
 * account extras that also answers a pending account-authenticator response.
 */
package com.yandex.pass.internal.ui.router;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.yandex.pass.R;
import com.yandex.pass.account.AccountTypeConstants;
import com.yandex.pass.account.AuthMode;
import com.yandex.pass.account.AuthResult;
import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.PropertiesFactory;
import com.yandex.pass.account.ViewModelFactory;
import com.yandex.pass.analytics.DomikReporter;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.storage.PreferencesHelper;
import com.yandex.pass.auth.common.BaseActivity;
import com.yandex.pass.auth.domik.DomikResult;
import com.yandex.pass.auth.domik.PhoneAuthResult;
import com.yandex.pass.account.mailserver.ReloginConfiguration;
import com.yandex.pass.login.accounts.AccountsSelectionViewModel;
import com.yandex.pass.core.util.AccountNames;
import com.yandex.pass.app.util.StringUtils2;
import com.yandex.pass.app.util.ViewUtils2;
import com.yandex.pass.api.PassportAnimationTheme;
import com.yandex.pass.api.PassportSocialConfiguration;

import java.util.List;

import ru.yandex.blackwolf.DiskApplication;

public class RouterActivity extends BaseActivity {

    public AccountsSelectionViewModel viewModel;
    public DomikReporter reporter;

    /**
     * Set in onCreate and replaced by restartWithLoginHint, so later calls to launchAuthorization
     * use the most recent properties.
     */
    public LoginProperties loginProperties;
    public ProgressBar progressBar;

    public static Intent createIntent(Context context) {
        return new Intent(context, RouterActivity.class);
    }

    /**
     * The properties travel as extras, which onCreate reads back through
     * PropertiesFactory.fromIntent.
     */
    public static Intent createIntent(Context context, LoginProperties loginProperties) {
        Intent intent = createIntent(context);
        intent.putExtras(loginProperties.toBundle());
        return intent;
    }

    /**
     * The reporter is reset and refilled from the current properties before every launch, so each
     * login attempt is reported with its own flags and source.
     */
    private void launchAuthorization(MasterAccount account, List<MasterAccount> accounts) {
        reporter.reset();
        reporter.setFromAuthSdk(loginProperties.isFromAuthSdk());
        reporter.setPreferPhonishAuth(loginProperties.getVisualProperties().isPreferPhonishAuth());
        reporter.setSource(loginProperties.getSource());

        // Request code 1 is the only one onActivityResult accepts; any other code makes it throw.
        startActivityForResult(viewModel.createIntent(this, account, accounts, loginProperties), 1);
        applyOpenTransition();
    }

    private void handleResultData(AccountsSelectionViewModel.AccountSelection result) {
        // The spinner shown in onCreate is hidden once a selection arrives, before the next screen
        // opens.
        progressBar.setVisibility(View.GONE);
        launchAuthorization(result.getAccount(), result.getMasterAccounts());
    }

    private void restartWithLoginHint(String loginHint, PassportSocialConfiguration socialConfiguration) {
        loginProperties = new LoginProperties.PropertiesBuilder(loginProperties)
                .setLoginHint(loginHint)
                .setSocialConfiguration(socialConfiguration)
                .build();
        // Writing the rebuilt properties back into the launching intent keeps them in step with
        // the field, since onCreate rebuilds loginProperties from getIntent().
        getIntent().putExtras(loginProperties.toBundle());
        viewModel.login(loginProperties);
    }

    private void returnAuthResult(DomikResult domikResult) {
        MasterAccount masterAccount = domikResult.getMasterAccount();
        AuthMode authMode = domikResult.getAuthMode();
        AuthResult authResult = AuthResult.FACTORY.from(masterAccount.getUid(), domikResult.getLoginAction());
        PreferencesHelper preferencesHelper = ComponentHolder.get().getPreferencesHelper();
        // The account that signed in counts as enabled again before the result is handed back.
        preferencesHelper.setEnabled(masterAccount.getUid(), true);

        Intent intent = new Intent();
        intent.putExtras(authResult.toBundle());
        Bundle data = new Bundle();
        data.putString(AccountManager.KEY_ACCOUNT_TYPE, AccountTypeConstants.AccountTypeValues.accountType);
        data.putString(AccountManager.KEY_ACCOUNT_NAME, masterAccount.getAccount().name);
        // The system's add-account (AuthBundles.systemAddAccountBundle) is answered with the account added, not
        // the app's token.
        AccountAuthenticatorResponse response = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        // new Bundle(data) copies the bundle at this point, so the authenticator response gets
        // only the account type and name; the token and phone number added below reach only the
        // activity result.
        if (response != null) {
            response.onResult(new Bundle(data));
        }
        if (authMode != null) {
            data.putString(AccountManager.KEY_AUTHTOKEN, authMode.getValue());
        }
        if (domikResult instanceof PhoneAuthResult) {
            data.putString("phone-number", ((PhoneAuthResult) domikResult).getPhoneNumber());
        }
        intent.putExtras(data);
        // True only when there is an auth mode and StringUtils2.parse returns non-null for its
        // value; a null auth mode gives false without parsing.
        boolean hasAuthToken = authMode != null && StringUtils2.parse(authMode.getValue()) != null;

        eventReporter.reportClientTokenState(masterAccount.getUid().getValue(), hasAuthToken);

        setResult(RESULT_OK, intent);
        close();
    }

    /**
     * Starts from the factory's default builder, so callers can adjust defaults before passing
     * properties to createIntent.
     */
    public static LoginProperties.PropertiesBuilder getPropertiesBuilder() {
        return PropertiesFactory.defaultBuilder();
    }

    @Override
    public PassportAnimationTheme getAnimationTheme() {
        // The login properties carry no animation theme, so the screens open and close plainly.
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 != requestCode) {
            throw new IllegalStateException("Unknown requestCode");
        }
        // Read before the null check on data, so a missing intent simply counts as not skipped.
        boolean isSkippedAuth = data != null && data.getBooleanExtra("com.yandex.pass.AUTH_SKIPPED", false);
        // A cancel, a failure or a reply without extras is passed straight back to the caller with
        // the same code and intent; a skipped login ends through close(), every other such case
        // through finish().
        if (resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            setResult(resultCode, data);
            if (isSkippedAuth) {
                close();
            } else {
                finish();
            }
        } else {
            Bundle bundle = data.getExtras();
            if (bundle.containsKey("configuration_to_relogin_with")) {
                // The account has to be logged in again with another configuration
                String masterAccount = bundle.getString("authAccount");
                // The cast assumes the serializable under this key is a ReloginConfiguration; the
                // account name beside it becomes the login hint for the new attempt.
                ReloginConfiguration reloginConfiguration = (ReloginConfiguration) bundle.getSerializable("configuration_to_relogin_with");
                restartWithLoginHint(AccountNames.toLoginHint(masterAccount), reloginConfiguration.getSocialConfiguration());
            } else {
                DomikResult domikResult = DomikResult.AuthResultParser.fromBundle(data.getExtras());
                returnAuthResult(domikResult);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // First use is marked before super.onCreate, as in the library's other entry points.
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate(savedInstanceState);
        Component component = ComponentHolder.get();

        // Restrictions are applied after the intent is read, so they act on the caller's
        // properties rather than on the defaults alone.
        loginProperties = PropertiesFactory.applyRestrictions(this, PropertiesFactory.fromIntent(getIntent(), component.getAccountProperties()));
        reporter = component.getDomikReporter();

        viewModel = ViewModelFactory.create(this, AccountsSelectionViewModel.class, () -> new AccountsSelectionViewModel(component.getAccountsRetriever()));

        setContentView(R.layout.passport_activity_router);
        progressBar = findViewById(android.R.id.progress);
        ViewUtils2.tintProgressBar(this, progressBar, R.color.passport_progress_bar);


        // Login is started only on first creation; after recreation the observer registered below
        // is what receives the selection.
        if (savedInstanceState == null) {
            viewModel.login(loginProperties);
            showProgressAnimated();
        }

        // The observer is tied to this activity's lifecycle, so results arriving while it is
        // stopped or destroyed do not reach handleResultData.
        viewModel.getResult().observe(this, this::handleResultData);
    }

    /**
     * The spinner starts visible but transparent and fades in 100 ms after the call, reaching full
     * opacity at 400 ms, so a selection that arrives quickly hides it before it is ever clearly
     * seen.
     */
    private void showProgressAnimated() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setAlpha(0f);
        progressBar.animate()
                .alpha(1f)
                .setDuration(300)
                .setStartDelay(100)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }
}
