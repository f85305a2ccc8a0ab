/*
 * Password step of the auth flow for an identified account. newInstance puts an error code, a
 * relogin uid and an account-change flag into the arguments; onCreate consumes them and fetches
 * the reporter, experiment flags and image loader. onViewCreated then wires the avatar, display
 * names, buttons and keyboard listener. Submitting sends the track with the typed password to the
 * view model, and forgot-password opens a web page whose session cookie comes back through
 * onActivityResult. isMagicLinkAllowed decides whether the magic-link button appears, whether
 * logos hide with the keyboard, and whether the keyboard opens on its own.
 */
package com.yandex.pass.ui.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.pass.R;
import com.yandex.pass.account.SessionCookie;
import com.yandex.pass.account.Logger2;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.Uid;
import com.yandex.pass.analytics.DomikReporter;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.auth.experiments.ExperimentFlags;
import com.yandex.pass.internal.network.image.ImageLoadingClient;
import com.yandex.pass.auth.model.AccountType;
import com.yandex.pass.task.CancellationToken;
import com.yandex.pass.auth.common.EventError;
import com.yandex.pass.ui.common.TextWatcherAdapter;
import com.yandex.pass.auth.domik.AuthTrack;
import com.yandex.pass.a.t.i.base.BaseTrackFragment;
import com.yandex.pass.ui.webcase.RestorePasswordPage;
import com.yandex.pass.app.util.AccountFactory;
import com.yandex.pass.internal.ui.webview.WebViewActivity;
import com.yandex.pass.internal.widget.KeyboardDetectorLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PasswordEntryFragment extends BaseTrackFragment<PasswordEntryViewModel, AuthTrack> {

    public static final String TAG = "com.yandex.pass.a.t.i.n.a";

    /**
     * Links the restore-password page started in openRestorePassword to its handling in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_RESTORE_PASSWORD = 102;

    public Button magicLinkButton;
    public ImageLoadingClient imageLoader;
    /**
     * Avatar load to cancel in onDestroyView; it stays null when no load was started.
     */
    public CancellationToken avatarRequest;
    public ExperimentFlags accountHelper;
    /**
     * Account being relogged into, read from the arguments in onCreate and excluded when the
     * account chooser opens.
     */
    public Uid uid;
    public DomikReporter reporter;

    public View yandexLogoView;
    public View spaceLogoView;
    public KeyboardDetectorLayout keyboardDetector;
    /**
     * Kept in a field because each method reference is a new object, and removeListener in
     * onDestroyView needs the same instance that addListener received.
     */
    public final Function1<Boolean, Unit> onKeyboardVisibilityChanged = this::setLogosVisible;

    public static PasswordEntryFragment newInstance(AuthTrack track, Uid uidForRelogin,
                                                    boolean isAccountChangingAllowed,
                                                    EventError errorCode) {
        PasswordEntryFragment fragment = BaseTrackFragment.newInstance(track, PasswordEntryFragment::new);
        Bundle arguments = AccountFactory.checkNotNull(fragment.getArguments());
        arguments.putParcelable("error_code", errorCode);
        arguments.putParcelable("uid_for_relogin", uidForRelogin);
        arguments.putBoolean("is_account_changing_allowed", isAccountChangingAllowed);
        return fragment;
    }

    /**
     * Acts only when magic link is allowed: a visible keyboard hides both logos and the magic-link
     * button, and a hidden keyboard shows them again.
     */
    private Unit setLogosVisible(Boolean isVisible) {
        if (isMagicLinkAllowed()) {
            if (isVisible) {
                spaceLogoView.setVisibility(View.GONE);
                yandexLogoView.setVisibility(View.GONE);
                magicLinkButton.setVisibility(View.GONE);
            } else {
                spaceLogoView.setVisibility(View.VISIBLE);
                yandexLogoView.setVisibility(View.VISIBLE);
                magicLinkButton.setVisibility(View.VISIBLE);
            }
        }
        return null;
    }

    @Override
    public PasswordEntryViewModel createViewModel(@NonNull Component component) {
        // accountHelper is assigned here as a side effect of view model creation.
        accountHelper = component.getExperimentFlags();
        return getDomikComponent().getPasswordViewModel();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        super.onLoadingChanged(isLoading);
        // Keeps the magic-link button unclickable for as long as the base class reports loading.
        magicLinkButton.setEnabled(!isLoading);
    }

    @Override
    public boolean isCurrentStep(@Nullable String stepCode) {
        // Claims the two password failure codes and the external-or-native action code; any other
        // code, or null, is not this step.
        return "password.not_matched".equals(stepCode)
                || "password.empty".equals(stepCode)
                || "action.required_external_or_native".equals(stepCode);
    }

    @NonNull
    @Override
    public DomikReporter.ScreenType getStep() {
        return DomikReporter.ScreenType.PASSWORD_ENTRY;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_CODE_RESTORE_PASSWORD == requestCode) {
            // Anything other than RESULT_OK with extras, including a cancel or missing data, is
            // reported as a cancel.
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                SessionCookie result = SessionCookie.FACTORY.fromIntent(data);
                // The cookie's fields are merged into the arguments before the cookie login
                // starts.
                getArgsBundle().putAll(result.toBundle());
                reporter.reportSuccessChangePassword(getStep());
                viewModel.getAuthTrackEvents().loginWithCookie(currentTrack, result);
            } else {
                reporter.reportCancelChangePassword(getStep());
            }
        }
        // Called for every request code, whether handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = AccountFactory.checkNotNull(getArguments());
        // The error is posted once and then removed from the arguments, so a recreated fragment
        // does not post it again.
        EventError errorCode = arguments.getParcelable("error_code");
        if (errorCode != null) {
            viewModel.getResultEvent().setValue(errorCode);
        }
        arguments.remove("error_code");

        uid = arguments.getParcelable("uid_for_relogin");

        Component component = ComponentHolder.get();
        reporter = component.getDomikReporter();
        accountHelper = component.getExperimentFlags();
        imageLoader = component.getImageLoadingClient();

        // Without this, onCreateOptionsMenu would not be called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        menuInflater.inflate(R.menu.passport_password, menu);
        // The choose-account item stays visible only when the visual properties allow it and the
        // arguments explicitly permit changing account; a missing flag counts as false.
        if (currentTrack.getProperties().getVisualProperties().isChoosingAnotherAccountOnReloginButtonHidden()
                || !getArguments()
                .getBoolean("is_account_changing_allowed", false)) {
            menu.findItem(R.id.action_choose_account)
                    .setVisible(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_domik_authentication_password,
                container, false);
    }

    @Override
    public void onDestroyView() {
        if (avatarRequest != null) {
            avatarRequest.cancel();
        }
        if (keyboardDetector != null) {
            keyboardDetector.removeListener(onKeyboardVisibilityChanged);
        }
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_choose_account) {
            // Shows the account list without the account being relogged into, and consumes the
            // event.
            getDomikComponent().getRouter()
                    .showAccountsExcludingUid(currentTrack, uid);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final EditText passwordInput = (EditText) view.findViewById(R.id.edit_password);
        bindDisplayName((TextView) view.findViewById(R.id.text_primary_display_name),
                (TextView) view.findViewById(R.id.text_secondary_display_name));
        ImageView avatarView = (ImageView) view.findViewById(R.id.image_avatar);
        MasterAccount masterAccount = currentTrack.getMasterAccount();
        // A load starts only for an account with an avatar URL that is not flagged empty. Both
        // branches set the placeholder, a successful load sets the bitmap, and a failure is only
        // logged.
        if (masterAccount != null && masterAccount.getAvatarUrl() != null
                && !masterAccount.isAvatarEmpty()) {
            avatarRequest = imageLoader.load(masterAccount.getAvatarUrl())
                    .toTask()
                    .subscribe(avatarView::setImageBitmap, error -> Logger2.error("Load avatar failed", error));
            avatarView.setImageResource(R.drawable.passport_next_avatar_placeholder);
        } else {
            avatarView.setImageResource(R.drawable.passport_next_avatar_placeholder);
        }

        spaceLogoView = view.findViewById(R.id.space_logo);
        yandexLogoView = view.findViewById(R.id.passport_auth_yandex_logo);

        magicLinkButton = (Button) view.findViewById(R.id.button_send_magic_link);

        // When magic link is allowed, the primary button is relabelled for password entry and the
        // magic-link button is shown.
        if (isMagicLinkAllowed()) {
            nextButton.setText(R.string.passport_enter_with_password_button);
            magicLinkButton.setVisibility(View.VISIBLE);
            magicLinkButton.setOnClickListener(this::onMagicLinkClick);
        }
        nextButton.setOnClickListener(v -> onPasswordSubmitted(passwordInput, v));
        passwordInput.addTextChangedListener(new TextWatcherAdapter(this::onPasswordTextChanged));

        Button restorePasswordView = (Button) view.findViewById(R.id.button_forgot_password);
        restorePasswordView.setOnClickListener(this::onForgotPasswordClick);
        // Team environments get no forgot-password button.
        if (currentTrack.getProperties().getFilter().getPrimaryEnvironment().isTeam()) {
            restorePasswordView.setVisibility(View.GONE);
        }
        // The keyboard opens on its own only on first creation and only without magic link,
        // because an open keyboard would hide the magic-link button through setLogosVisible.
        if (savedInstanceState == null) {
            if (!isMagicLinkAllowed()) {
                showKeyboard(passwordInput);
            }
        }
        // The detector is looked up in the activity and may be absent, so adding and removing the
        // listener are both null-guarded.
        keyboardDetector = requireActivity().findViewById(R.id.keyboard_detector);
        if (keyboardDetector != null) {
            keyboardDetector.addListener(onKeyboardVisibilityChanged);
        }
    }

    private void onPasswordTextChanged(Editable editable) {
        // Any edit clears the error shown for the previous attempt.
        hideError();
    }

    private void onPasswordSubmitted(EditText passwordInput, View view) {
        reporter.reportNextPressed();
        String password = passwordInput.getText().toString();
        // An empty field is passed on as an empty string.
        viewModel.authorize(currentTrack.withPassword(password));
    }

    /**
     * Prefers the primary display name and hides the secondary line; otherwise it shows the login
     * formatted with the UI language string, with the secondary name below it when one exists.
     */
    private void bindDisplayName(TextView primaryDisplayName, TextView secondaryDisplayName) {
        if (currentTrack.getPrimaryDisplayName() != null) {
            primaryDisplayName.setText(currentTrack.getPrimaryDisplayName());
            secondaryDisplayName.setVisibility(View.GONE);
        } else {
            primaryDisplayName.setText(currentTrack.getFormattedLogin(getString(R.string.passport_ui_language)));
            if (currentTrack.getSecondaryDisplayName() != null) {
                secondaryDisplayName.setText(currentTrack.getSecondaryDisplayName());
            } else {
                secondaryDisplayName.setVisibility(View.GONE);
            }
        }
    }

    private void openRestorePassword(AuthTrack track) {
        reporter.reportForgotPassword();
        // Holds the trimmed login, or null when the track has none, for
        // RestorePasswordPage.createArguments.
        String uid = null;
        if (track.getLogin() != null) {
            uid = track.getLogin()
                    .trim();
        }
        startActivityForResult(WebViewActivity.createIntent(track.getEnvironment(), requireContext(),
                track.getProperties()
                        .getTheme(),
                WebViewActivity.WebCaseType.WEB_RESTORE_PASSWORD, RestorePasswordPage.createArguments(uid)),
                REQUEST_CODE_RESTORE_PASSWORD);
    }

    private void onMagicLinkClick(View unused) {
        reporter.reportAuthMagicLinkPressed();
        viewModel.liteRegister(currentTrack);
    }

    private void onForgotPasswordClick(View unused) {
        openRestorePassword(currentTrack);
    }

    /**
     * All three must hold: magic link supported, the for-all flag on or a LITE account, and magic
     * link available. For example, a LITE account that is supported and available qualifies with
     * the flag off, while a non-LITE account with the flag off never does.
     */
    private boolean isMagicLinkAllowed() {
        return currentTrack.isMagicLinkSupported() && (accountHelper.isTurnMagicLinkForAll() || currentTrack
                .getAccountType() == AccountType.LITE) && currentTrack.isMagicLinkAvailable();
    }
}
