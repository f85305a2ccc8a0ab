/*
 * Builds a SocialLoginViewModel from the primary environment in the login properties and the
 * shared component's auth client and event reporter, then wires the form to it. The next button
 * clears the error and sends the login and password. Three LiveData streams drive the screen back:
 * loading toggles the progress and the button, error events show a mapped message, and a result
 * account finishes the activity.
 */
package com.yandex.pass.internal.ui.social;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yandex.pass.R;
import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.ViewModelFactory;
import com.yandex.pass.auth.common.BaseActivity;
import com.yandex.pass.auth.common.EventError;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.login.observers.SocialLoginViewModel;

/**
 * Login and password sign-in for a mail provider that has no OAuth (MAIL_PASSWORD); on success the
 * new account's uid goes back to the caller as the result.
 */
public class MailPasswordLoginActivity extends BaseActivity {

    /**
     * Extra holding the login to prefill. It may be null, and then the field starts empty.
     */
    public static final String KEY_DISPLAY_NAME = "display-name";

    public SocialLoginViewModel viewModel;
    public EditText editLogin;
    public EditText editPassword;
    public TextView errorText;
    public ProgressBar progress;
    public Button nextButton;

    public static Intent createIntent(Context context, LoginProperties loginProperties, @Nullable String displayName) {
        Intent intent = new Intent(context, MailPasswordLoginActivity.class);
        intent.putExtras(loginProperties.toBundle());
        intent.putExtra(KEY_DISPLAY_NAME, displayName);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginProperties loginProperties = LoginProperties.fromBundle(getIntent().getExtras());
        Component component = ComponentHolder.get();
        // The lambda captures loginProperties and component, so the factory can build the model
        // when it needs one.
        viewModel = ViewModelFactory.create(this, SocialLoginViewModel.class, () -> new SocialLoginViewModel(
                loginProperties.getFilter().getPrimaryEnvironment(), component.getAuthClient(), component.getEventReporter()));

        setContentView(R.layout.passport_activity_mail_password_login);
        editLogin = findViewById(R.id.edit_login);
        editPassword = findViewById(R.id.edit_password);
        errorText = findViewById(R.id.text_error);
        progress = findViewById(R.id.progress);
        nextButton = findViewById(R.id.button_next);
        // Prefilled only on a fresh start; after recreation the field keeps whatever the user
        // typed.
        if (savedInstanceState == null) {
            editLogin.setText(getIntent().getStringExtra(KEY_DISPLAY_NAME));
        }
        nextButton.setOnClickListener(v -> {
            errorText.setVisibility(View.GONE);
            // Only the login is trimmed. The password goes as typed, so leading or trailing spaces
            // in it are kept.
            viewModel.login(editLogin.getText().toString().trim(), editPassword.getText().toString());
        });

        viewModel.getLoadingState().observe(this, loading -> {
            progress.setVisibility(loading ? View.VISIBLE : View.GONE);
            // The button stays disabled while a request runs, so repeated taps cannot send a
            // second login at the same time.
            nextButton.setEnabled(!loading);
        });
        viewModel.getResultEvent().observe(this, this::showError);
        viewModel.getResult().observe(this, this::finishWithAccount);
    }

    private void showError(@Nullable EventError error) {
        // A null event is ignored and leaves the current error text as it is.
        if (error == null) {
            return;
        }
        // The backend error code is turned into readable text by the view model's error mapper.
        errorText.setText(viewModel.errorMapper.getErrorMessage(error.getErrorCode()));
        errorText.setVisibility(View.VISIBLE);
    }

    private void finishWithAccount(MasterAccount account) {
        Intent data = new Intent();
        // Only the uid goes back, packed as its own bundle, under RESULT_OK.
        data.putExtras(account.getUid().toBundle());
        setResult(RESULT_OK, data);
        finish();
    }
}
