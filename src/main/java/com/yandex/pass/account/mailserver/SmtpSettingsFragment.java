/*
 * Fills in the SMTP step of a mail-server setup form and turns it into a request. initViews labels
 * the shared form for SMTP and shows the email field. applyState copies the saved SMTP settings
 * and the email back into the form. adjustRequest writes the typed email and the collected fields
 * into MailProperties. isValid also requires a well-formed email before the next button hands the
 * handled state to external authentication.
 */
package com.yandex.pass.account.mailserver;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.yandex.pass.R;
import com.yandex.pass.account.ui.auth.mailserver.GimapServerSettings;
import com.yandex.pass.app.util.StringUtils2;

public class SmtpSettingsFragment extends MailSettingsFragment {

    public static final String TAG = "s";

    @NonNull
    public static SmtpSettingsFragment newInstance() {
        // An empty Bundle is set so the fragment always has arguments, even when there is nothing
        // to pass.
        SmtpSettingsFragment fragment = new SmtpSettingsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void initViews(@NonNull View view) {
        setText(view, R.id.gimap_server_prefs_step_text, R.string.passport_gimap_server_prefs_smtp_step_text);
        setText(view, R.id.gimap_server_prefs_title, R.string.passport_gimap_server_prefs_smtp_title);
        setHint(view, R.id.gimap_edit_host, R.string.passport_gimap_server_prefs_smtp_host_hint);
        // Prefills 465, the standard port for SMTP over implicit TLS.
        setDefaultText(view, R.id.gimap_input_port, String.valueOf(465));
        setHint(view, R.id.gimap_edit_login, R.string.passport_gimap_server_prefs_smtp_login_hint);
        setHint(view, R.id.gimap_edit_password, R.string.passport_gimap_server_prefs_smtp_pass_hint);

        view.findViewById(R.id.gimap_email_title).setVisibility(View.VISIBLE);
        // inputLayout holds the email field that getInputText reads.
        inputLayout.setVisibility(View.VISIBLE);
        nextButton.setText(R.string.passport_login);
    }

    @Override
    public void applyState(@NonNull MailProperties mailProperties) {
        fillSettings(createSettings(mailProperties));
        inputLayout.getEditText().setText(mailProperties.getEmail());
    }

    @NonNull
    @Override
    public MailProperties adjustRequest(@NonNull MailProperties properties) {
        return properties.withSmtpSettings(getInputText(), collectSettings());
    }

    @NonNull
    @Override
    public GimapServerSettings createSettings(@NonNull MailProperties properties) {
        return properties.getSmtpSettings();
    }

    @Override
    public boolean isValid() {
        // Both checks must pass, and the email is checked in the same trimmed, normalized form
        // that adjustRequest sends.
        return super.isValid() && isValidEmail(getInputText());
    }

    @Override
    public void onNextClicked(@NonNull View view) {
        ((TokenLoginViewModel) viewModel).processor.startExternalAuth(getHandledState());
    }

    @NonNull
    private String getInputText() {
        // Whitespace is trimmed before normalizing, so " user@host " and "user@host" give the same
        // value.
        return StringUtils2.normalize(inputLayout.getEditText().getText().toString().trim());
    }
}
