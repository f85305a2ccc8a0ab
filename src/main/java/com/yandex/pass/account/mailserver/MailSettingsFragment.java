/*
 * One mail server's settings form, used by steps that each supply createSettings, initViews and
 * onNextClicked. onViewCreated binds the views, lets the step set its texts, then attaches one
 * watcher that re-runs isValid on every edit to enable or disable "next". applyState fills the
 * form from the part of MailProperties the step picks, and collectSettings reads it back, turning
 * blank fields into null.
 */
package com.yandex.pass.account.mailserver;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.google.android.material.textfield.TextInputLayout;
import com.yandex.pass.R;
import com.yandex.pass.account.ui.auth.mailserver.GimapServerSettings;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.ui.common.TextWatcherAdapter;

/**
 * One mail server's settings step (host, port, SSL, login, password): the form is filled from the
 * shared state, its values go back into it, and "next" is enabled only while the form is valid.
 * The email field is hidden unless a step shows it.
 */
public abstract class MailSettingsFragment extends BaseLoginFragment<BaseAuthViewModel> {
    /**
     * All of these are bound in onViewCreated and are null before it runs, so applyState and
     * restoreState depend on the view having been created.
     */
    public TextView stepText;
    public TextView title;
    public EditText host;
    public EditText port;
    public CheckBox ssl;
    public EditText login;
    public EditText password;
    public TextInputLayout inputLayout;
    public Button nextButton;

    /**
     * This step's settings within the state.
     */
    public abstract GimapServerSettings createSettings(@NonNull MailProperties state);

    public abstract void initViews(@NonNull View view);

    public abstract void onNextClicked(@NonNull View view);

    @Override
    public BaseAuthViewModel createViewModel(Component component) {
        return new TokenLoginViewModel(getViewModel(), component.getEventReporter(), component.getAuthClient());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The super call runs only for its side effects; its returned view is dropped, and the
        // inflated layout is returned instead.
        return inflater.inflate(R.layout.passport_fragment_gimap_server_prefs, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stepText = view.findViewById(R.id.gimap_server_prefs_step_text);
        title = view.findViewById(R.id.gimap_server_prefs_title);
        host = view.findViewById(R.id.gimap_edit_host);
        port = view.findViewById(R.id.gimap_input_port);
        ssl = view.findViewById(R.id.gimap_check_ssl);
        login = view.findViewById(R.id.gimap_edit_login);
        password = view.findViewById(R.id.gimap_edit_password);
        inputLayout = view.findViewById(R.id.gimap_input_email);
        nextButton = view.findViewById(R.id.button_next);
        // Runs before the watcher is attached, so texts a step sets here do not trigger
        // validation; the setEnabled call at the end covers them.
        initViews(view);
        // One watcher serves every field, and any text change re-checks all four required fields.
        TextWatcher watcher = new TextWatcherAdapter(s -> nextButton.setEnabled(isValid()));
        // The email field is watched too, though isValid ignores it.
        for (EditText edit : new EditText[]{host, port, login, password, inputLayout.getEditText()}) {
            edit.addTextChangedListener(watcher);
        }
        nextButton.setOnClickListener(this::onNextClicked);
        // Sets the starting state, since no text change has fired yet.
        nextButton.setEnabled(isValid());
    }

    @Override
    public void applyState(@NonNull MailProperties properties) {
        // Overwrites every field, password included; a setting that is null sets null text, which
        // TextView shows as empty.
        fillSettings(createSettings(properties));
    }

    /**
     * Restored fields decide "next" again.
     */
    @Override
    public void restoreState(@Nullable Bundle savedInstanceState) {
        // Uses only the fields' current text; the bundle itself is not read.
        nextButton.setEnabled(isValid());
    }

    @Override
    public void onKnownError(@NonNull LoginError error) {
        // Every known error passed here is shown as its message in a snackbar.
        showSnackbar(getString(error.messageRes));
    }

    public boolean isValid() {
        // SSL and the email field do not count. Whitespace-only text counts as filled here, even
        // though collectSettings turns it into null.
        return !TextUtils.isEmpty(host.getText()) && !TextUtils.isEmpty(port.getText())
                && !TextUtils.isEmpty(login.getText()) && !TextUtils.isEmpty(password.getText());
    }

    @NonNull
    public GimapServerSettings collectSettings() {
        // For example, host "  imap.example.com " with an empty login gives host
        // "imap.example.com" and login null.
        return new GimapServerSettings(textOf(host), textOf(port), ssl.isChecked(), textOf(login), textOf(password));
    }

    public void fillSettings(@NonNull GimapServerSettings settings) {
        host.setText(settings.getHost());
        port.setText(settings.getPort());
        // A null SSL setting checks the box; only an explicit false leaves it unchecked.
        ssl.setChecked(settings.getSsl() == null || settings.getSsl());
        login.setText(settings.getLogin());
        password.setText(settings.getPassword());
    }

    public void setText(@NonNull View view, int id, @StringRes int text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    public void setHint(@NonNull View view, int id, @StringRes int hint) {
        ((TextView) view.findViewById(id)).setHint(hint);
    }

    public void setHint(@NonNull View view, int id, @NonNull String hint) {
        ((TextView) view.findViewById(id)).setHint(hint);
    }

    /**
     * Only an empty field takes the text.
     */
    public void setDefaultText(@NonNull View view, int id, @NonNull String text) {
        TextView field = view.findViewById(id);
        // Keeps any text the user or a restored state has already put in.
        if (TextUtils.isEmpty(field.getText())) {
            field.setText(text);
        }
    }

    @Nullable
    private static String textOf(@NonNull EditText edit) {
        // Trimmed first, so "   " becomes null.
        String text = edit.getText().toString().trim();
        return text.isEmpty() ? null : text;
    }
}
