/*
 * IMAP settings step of the mail sign-in form. It labels the settings layout for IMAP, copies the
 * entered settings into the request state and, on Next, starts the external sign-in with that
 * state. An SMTP_INCOMPLETE_PARAMS error hides the step heading and hands over to the activity.
 */
package com.yandex.pass.account.mailserver;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.yandex.pass.R;
import com.yandex.pass.account.ui.auth.mailserver.GimapServerSettings;
import com.yandex.pass.internal.ui.social.gimap.MailGIMAPActivity;

public class GimapServerFragment extends MailSettingsFragment {
    public static GimapServerFragment newInstance() {
        GimapServerFragment fragment = new GimapServerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the heading before the activity shows its incomplete-parameters screen; the cast
     * requires the host to be MailGIMAPActivity.
     */
    private void onIncompleteParams() {
        stepText.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        ((MailGIMAPActivity) requireActivity()).showIncompleteParams();
    }

    @Override
    public void onKnownError(@NonNull LoginError error) {
        if (error == LoginError.SMTP_INCOMPLETE_PARAMS) {
            onIncompleteParams();
        } else {
            super.onKnownError(error);
        }
    }

    @Override
    public MailProperties adjustRequest(MailProperties state) {
        // Returns a state carrying what collectSettings reads from the form, so user input
        // replaces the stored settings.
        return state.withSettings(collectSettings());
    }

    @Override
    public GimapServerSettings createSettings(MailProperties state) {
        return state.getSettings();
    }

    @Override
    public void initViews(View view) {
        setText(view, R.id.gimap_server_prefs_step_text, R.string.passport_gimap_server_prefs_imap_step_text);
        setText(view, R.id.gimap_server_prefs_title, R.string.passport_gimap_server_prefs_imap_title);
        setHint(view, R.id.gimap_edit_host, R.string.passport_gimap_server_prefs_imap_host_hint);
        // The port hint is a literal number turned into text rather than a string resource.
        setHint(view, R.id.gimap_input_port, String.valueOf(993));
        setHint(view, R.id.gimap_edit_login, R.string.passport_gimap_server_prefs_imap_login_hint);
        setHint(view, R.id.gimap_edit_password, R.string.passport_gimap_server_prefs_imap_pass_hint);
    }


    /**
     * getHandledState first passes the form into the shared model, and the resulting state goes to
     * the processor; the cast requires the view model to be a TokenLoginViewModel.
     */
    @Override
    public void onNextClicked(View v) {
        ((TokenLoginViewModel) viewModel).processor.startExternalAuth(getHandledState());
    }

    public static final String TAG = "q";
}
