/*
 * Screen where the user types a login or phone number before authorization. onCreate reads the
 * start error and restore state from the arguments. onViewCreated binds views and wires listeners,
 * then either prefills the login from the track or requests a smart lock result, hiding the form
 * and scheduling IdentifierRevealRunnable for 3000 ms later. applyState cancels that runnable and
 * either authorizes at once or keeps savedState for submitLogin. handleAccount turns a track from
 * the view model into phone registration, a dialog or a not-found error. onDestroyView undoes the
 * timer, observers and listeners.
 */
package com.yandex.pass.identifier.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.yandex.pass.R;
import com.yandex.pass.account.FilterConfig;
import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.SocialConfiguration;
import com.yandex.pass.analytics.AuthMappers;
import com.yandex.pass.analytics.DomikReporter;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.account.ui.WarningDialogBuilder;
import com.yandex.pass.auth.common.EventError;
import com.yandex.pass.ui.common.TextWatcherAdapter;
import com.yandex.pass.auth.domik.AuthTrack;
import com.yandex.pass.auth.domik.RegTrack;
import com.yandex.pass.a.t.i.base.BaseTrackFragment;
import com.yandex.pass.core.ui.social.SocialAuthController;
import com.yandex.pass.app.util.AccountFactory;
import com.yandex.pass.app.util.StringUtils2;
import com.yandex.pass.app.util.ViewUtils2;
import com.yandex.pass.core.util.YandexLogoHelper;
import com.yandex.pass.internal.network.image.ImageLoadingClient;
import com.yandex.pass.internal.widget.KeyboardDetectorLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A fragment for entering an account's login.
 */
public class IdentifierFragment extends BaseTrackFragment<DomikViewModel, AuthTrack> {

    /**
     * Log tag.
     */
    public static final String TAG = "com.yandex.pass.a.t.i.j.c";
    /**
     * A intermediate message above the social auth buttons.
     */
    public View socialMessage;
    /**
     * A container for social auth buttons.
     */
    public ViewGroup socialButtons;
    /**
     * A container main elements of UI.
     */
    public View contentView;
    /**
     * A view for waiting message.
     */
    public ProgressBar progressBar2;
    /**
     * An input for account's login.
     */
    public EditText loginEdit;

    /**
     * Built in initSocialButtons and used by onSocialClicked to map a clicked button back to its
     * SocialConfiguration.
     */
    public SocialAuthController socialAuthController;

    /**
     * Smart lock data held when it arrived without auto-login. submitLogin reuses it only when the
     * typed login equals its login, and onCreate also rebuilds it from the arguments.
     */
    public RestoreState savedState;

    /**
     * Attached to loginEdit only while the text starts with "+"; see updatePhoneFormatting.
     */
    public final PhoneNumberFormattingTextWatcher phoneFormatter = new
            PhoneNumberFormattingTextWatcher();

    public YandexLogoHelper yandexLogoHelper;

    /**
     * Looked up from the activity and may be null, so every use checks it.
     */
    public KeyboardDetectorLayout keyboardDetector;

    /**
     * Taken from ComponentHolder in onCreate and used only for the social relogin report; other
     * events go through the inherited eventReporter.
     */
    public EventReporter statistics;

    /**
     * Set once prefillLogin has asked for smart lock, and saved across recreation so that a
     * recreated view does not ask again.
     */
    public boolean smartLockRequestSent = false;

    /**
     * Main-looper handler, so the delayed reveal runs on the UI thread where views may be touched.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posted by prefillLogin with a 3000 ms delay and removed by applyState and onDestroyView.
     */
    public final Runnable showLoginRunnable = new IdentifierRevealRunnable(this);

    /**
     * Passed to the keyboard detector in onViewCreated and removed from it in onDestroyView, using
     * this same instance.
     */
    public final Function1<Boolean, Unit> keyboardListener = hidden -> updateSocialVisibility(hidden);

    private Unit updateSocialVisibility(Boolean hidden) {
        // Social views show only when social auth is enabled and the listener got false. True
        // always hides them; for example, enabled=true with hidden=true gives GONE.
        boolean socialVisible = isSocialAuthEnabled() && !hidden;
        socialMessage.setVisibility(socialVisible ? View.VISIBLE : View.GONE);
        socialButtons.setVisibility(socialVisible ? View.VISIBLE : View.GONE);
        return null;
    }

    @Override
    public boolean isRetryable() {
        return true;
    }

    /**
     * Ignores the passed component and takes the identifier view model from the Domik component.
     */
    @Override
    public DomikViewModel createViewModel(Component component) {
        return getDomikComponent().getIdentifierViewModel();
    }

    /**
     * Create and return a new IdentifierFragment instance.
     *
     * @param currentTrack Current login flow state.
     * @param error        Error to show on start, may be null.
     * @return The fragment.
     */
    public static IdentifierFragment newInstance(AuthTrack currentTrack,
                                                 EventError error) {
        // BaseTrackFragment.newInstance creates the fragment with an arguments bundle, and
        // requireNonNull guards that assumption before the error is added.
        final IdentifierFragment fragment = BaseTrackFragment.newInstance(currentTrack, IdentifierFragment::new);
        final Bundle arguments = AccountFactory.requireNonNull(fragment.getArguments());
        // Stored under "error-code", the key that onCreate reads back; a null error makes onCreate
        // skip forwarding.
        arguments.putParcelable("error-code", error);
        return fragment;
    }

    public static ProgressBar getProgressBar(IdentifierFragment fragment) {
        return fragment.progressBar2;
    }

    public static View getContentView(IdentifierFragment fragment) {
        return fragment.contentView;
    }

    public static EditText getLoginEdit(IdentifierFragment fragment) {
        return fragment.loginEdit;
    }

    public static boolean isAutoFillEnabled(IdentifierFragment fragment) {
        return fragment.isAutoFillEnabled();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statistics = ComponentHolder.get().getEventReporter();

        // An error given to newInstance is handed to the view model's result event as soon as the
        // fragment is created.
        final EventError error = getArgsBundle().getParcelable("error-code");
        if (error != null) {
            viewModel.getResultEvent().setValue(error);
        }
        setHasOptionsMenu(true);
        // Rebuilds any smart lock state that applyState earlier copied into the arguments, so that
        // it survives fragment recreation.
        savedState = RestoreState.Companion.from(getArgsBundle());
        if (savedInstanceState != null) {
            smartLockRequestSent = savedInstanceState.getBoolean("smartlock-request-sent", false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.passport_domik_identifier, menu);
        // The registration item is hidden when the filter's primary environment is a team one.
        menu.findItem(R.id.action_registration).setVisible(!currentTrack.getProperties().getFilter().getPrimaryEnvironment().isTeam());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_domik_identification, container, false);
    }

    @Override
    public void onDestroyView() {
        // Teardown order matters. The keyboard is hidden while the view still exists, and the
        // pending reveal is cancelled because its run touches this fragment's views.
        ViewUtils2.hideKeyboard(getView());
        handler.removeCallbacks(showLoginRunnable);
        // Both observers added in onViewCreated are removed here, with this fragment as owner.
        commonViewModel.restoreStateLiveData.removeObservers(this);
        yandexLogoHelper.release();
        if (keyboardDetector != null) {
            keyboardDetector.removeListener(keyboardListener);
        }
        viewModel.authTrackLiveData.removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_registration) {
            eventReporter.reportIdentifierRegistration();
            getDomikComponent().getRouter().showRegistrationStart(
                    RegTrack.Companion.from(currentTrack));
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Pairs with the read in onCreate so that prefillLogin skips the smart lock request after
        // recreation.
        outState.putBoolean("smartlock-request-sent", smartLockRequestSent);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound first because the init calls below and the keyboard listener read these
        // fields.
        loginEdit = view.findViewById(R.id.edit_login);
        socialButtons = view.findViewById(R.id.scroll_social_buttons);
        socialMessage = view.findViewById(R.id.text_social_message);
        contentView = view.findViewById(R.id.content);
        progressBar2 = view.findViewById(R.id.progress_common);

        ViewUtils2.tintProgressBar(requireContext(), progressBar2, R.color.passport_progress_bar);

        // Each edit hides the error and posts updatePhoneFormatting to the view's queue, so the
        // formatter is added or removed after this callback returns rather than during it.
        loginEdit.addTextChangedListener(new TextWatcherAdapter(s -> {
                    onLoginTextChanged(view, s);
                }
        ));

        nextButton.setOnClickListener(v -> onNextClicked(v));

        initForgotButton(view);
        // prefillLogin needs progressBar2 and contentView to be bound, and initSberbankButton
        // reads getView(), which is set by now.
        prefillLogin();
        initSocialButtons();
        initSberbankButton();
        initLoginHint(view);
        setAuthMessage(view);
        initYandexLogo(view);

        // The detector lives in the activity layout and may be missing, hence the null check.
        keyboardDetector = requireActivity().findViewById(R.id.keyboard_detector);
        if (keyboardDetector != null) {
            keyboardDetector.addListener(keyboardListener);
        }

        // applyState handles the restore state and handleAccount handles the track from the
        // identifier view model. Both are registered with observeOnce, using this fragment as
        // owner.
        commonViewModel.restoreStateLiveData.observeOnce(this, this::applyState);
        viewModel.authTrackLiveData.observeOnce(this, this::handleAccount);

        // The keyboard stays hidden when the yap feature is present or social auth is enabled.
        if (!isAutoFillEnabled()) {
            hideKeyboard(view);
        }
    }

    private void applyState(RestoreState state) {
        // The result has arrived, so the timed reveal is no longer needed; this method reveals the
        // form itself below.
        handler.removeCallbacks(showLoginRunnable);
        eventReporter.reportSmartlockImportSuccess(getStep());
        // Undoes the non-focusable state that prefillLogin set while waiting.
        loginEdit.setFocusable(true);
        loginEdit.setFocusableInTouchMode(true);
        loginEdit.setEnabled(true);

        if (state.getLogin() != null) {
            loginEdit.setText(state.getLogin());
            loginEdit.setSelection(loginEdit.length());

            // Auto-login authorizes at once with the restored login and, when present, the
            // password; for example, a login and a password both set give a track carrying both.
            if (state.isAutoLogin()) {
                AuthTrack track = currentTrack.withLogin(state.getLogin());
                if (state.getPassword() != null) {
                    track = track.withPassword(state.getPassword());
                }
                viewModel.loginController.authorize(track);
            } else {
                savedState = state; // обработаем потом
                // Copying into the arguments lets onCreate rebuild savedState if the fragment is
                // recreated.
                getArgsBundle().putAll(state.toBundle());
            }
        } else if (isAutoFillEnabled()) {
            // With no login restored, the keyboard is shown only when autofill is enabled.
            showKeyboard(loginEdit);
        }

        progressBar2.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        // Restores the menu that prefillLogin turned off during the wait.
        setHasOptionsMenu(true);
    }

    private void handleAccount(AuthTrack track) {
        final FilterConfig filterConfig = track.getProperties().getFilter();
        // Three outcomes. No phone number gives the login-not-found error. A phone number with
        // phonish allowed leads to registration or a dialog. Otherwise the result is the
        // phone-not-found error.
        if (track.getPhoneNumber() == null) {
            showError(new EventError("fake.account.not_found.login"));
        } else if (filterConfig.getIncludePhonish()) {
            if (track.getProperties().getVisualProperties().isAutoStartRegistration()) {
                // Force new registration.
                viewModel.startPhoneRegistration(track,
                        track.getPhoneNumber());
            } else {
                // Ask for register.
                showPhoneUnknownDialog(track);
            }
        } else {
            showError(new EventError("fake.account.not_found.phone"));
        }
    }

    private void showPhoneUnknownDialog(AuthTrack authTrack) {
        final WarningDialogBuilder alertDialogBuilder = new WarningDialogBuilder(requireContext());
        // The dialog title is the phone number; the positive button goes to onRegisterClicked and
        // the negative one has no listener.
        alertDialogBuilder.setTitle(authTrack.getPhoneNumber());
        alertDialogBuilder.setMessage(R.string.passport_phone_unknown_text);
        alertDialogBuilder.setPositiveButton(R.string.passport_auth_reg_button,
                (dialog, which) -> onRegisterClicked(authTrack, dialog, which));
        alertDialogBuilder.setNegativeButton(R.string.passport_reg_cancel, null);
        trackDialog(alertDialogBuilder.create());
    }

    private void onRegisterClicked(AuthTrack authTrack,
                                   DialogInterface dialog,
                                   int which) {
        // Falls back to generic registration start when the track holds no phone number.
        if (authTrack.getPhoneNumber() == null) {
            getDomikComponent().getRouter().showRegistrationStart(
                    RegTrack.Companion.from(currentTrack));
        } else {
            // Force new registration.
            viewModel.startPhoneRegistration(authTrack, authTrack.getPhoneNumber());
        }
    }

    private void onLoginTextChanged(View root, Editable s) {
        hideError();
        // postpone update
        root.post(IdentifierFragment.this::updatePhoneFormatting);
    }

    private void onNextClicked(View v) {
        submitLogin();
    }

    /**
     * The forgot-login button opens registration start with a RegTrack built from the current
     * track, the same as sign-up and the menu item.
     */
    private void onForgotClicked(View v) {
        eventReporter.reportForgotLogin();
        getDomikComponent().getRouter().showRegistrationStart(
                RegTrack.Companion.from(currentTrack));
    }

    private void onSberbankClicked(View v) {
        viewModel.onAuthorize(currentTrack);
    }

    private void onSocialClicked(View socialButton) {
        final SocialConfiguration socialConfiguration =
                socialAuthController.getSocialConfiguration(socialButton);
        statistics.reportSubtypeRelogin(socialConfiguration, false);
        eventReporter.reportSocialAuthStart(socialConfiguration);
        getDomikComponent().getRouter().showSocialAuth(
                true,
                socialConfiguration,
                true,
                null);
    }

    private boolean isSocialAuthEnabled() {
        final FilterConfig filterConfig = currentTrack.getProperties().getFilter();
        // False only when social is excluded, phonish is not included and social authorization is
        // off. For example, excludeSocial=true, includePhonish=false and
        // socialAuthorizationEnabled=false give false; setting either of the last two to true
        // gives true.
        return !filterConfig.getExcludeSocial()
                || filterConfig.getIncludePhonish()
                || currentTrack.getProperties().getVisualProperties().isSocialAuthorizationEnabled();
    }

    private void onSignUpClicked(View v) {
        getDomikComponent().getRouter().showRegistrationStart(
                RegTrack.Companion.from(currentTrack));
    }

    private boolean isAutoFillEnabled() {
        // True only when the device lacks the yap feature and social auth is disabled; it decides
        // whether the keyboard opens on its own.
        return (!ViewUtils2.hasYapFeature(requireContext())) && !isSocialAuthEnabled();
    }

    private void updatePhoneFormatting() {
        // Removing the formatter first keeps it attached at most once, since this runs after every
        // text change.
        loginEdit.removeTextChangedListener(phoneFormatter);

        // For example, "+7 999" gets the formatter, while "user" or "7999" does not.
        if (loginEdit.getText().toString().startsWith("+")) {
            loginEdit.addTextChangedListener(phoneFormatter);
        }
    }

    private void setAuthMessage(View view) {
        ViewUtils2.setTextOrHide((TextView) view.findViewById(R.id.text_message),
                currentTrack.getProperties().getVisualProperties().getAuthMessage());
    }

    private void submitLogin() {
        eventReporter.reportNextPressed();
        String username = loginEdit.getText().toString();
        // Blank input per StringUtils2.isBlank stops here with the "login.empty" error, and
        // nothing is authorized.
        if (StringUtils2.isBlank(username)) {
            showError(new EventError("login.empty"));
            return;
        }

        // Uses the saved smart lock data only when the typed text equals its login;
        // TextUtils.equals also tolerates a null saved login. For example, saved "alice" with
        // typed "alice" takes this branch, but typed "alice2" does not.
        if (savedState != null && TextUtils.equals(username, savedState.getLogin())) {
            AuthTrack track = currentTrack;
            if (savedState.getPassword() != null) {
                // A saved password also tags the track's analytics as smart lock.
                track = track.withAnalyticsFrom(AuthMappers.SMART_LOCK).withPassword(savedState.getPassword());
            }
            viewModel.loginController.authorize(track.withLogin(savedState.getLogin()));
        } else {
            // обычное применение
            LoginProperties properties = currentTrack.getProperties();
            // A fresh track from the current properties carries only the typed login, not the
            // other state of currentTrack.
            viewModel.loginController.authorize(AuthTrack.Companion.create(properties).withLogin(username));
        }
    }

    private void initYandexLogo(View root) {
        final ImageView logoView = (ImageView) root.findViewById(R.id.passport_auth_yandex_logo);
        ImageLoadingClient imageLoader = ComponentHolder.get().getImageLoadingClient();
        yandexLogoHelper = new YandexLogoHelper(imageLoader);
        yandexLogoHelper.attach(logoView);
    }

    private void prefillLogin() {
        // After recreation with a request already sent, the login is neither prefilled nor
        // requested again.
        if (smartLockRequestSent) {
            return;
        }
        if (currentTrack.getLogin() != null) {
            loginEdit.setText(currentTrack.getLogin());
            loginEdit.setSelection(loginEdit.length());
        } else {
            // Wait for the smart lock result; the form is revealed anyway after the delay.
            loginEdit.setFocusable(false);
            // Asks the common view model to start smart lock through launchSmartLockLiveData.
            commonViewModel.launchSmartLockLiveData.postValue(true);
            progressBar2.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the form's layout space while the progress bar shows.
            contentView.setVisibility(View.INVISIBLE);
            setHasOptionsMenu(false);
            smartLockRequestSent = true;
            // IdentifierRevealRunnable reveals the form after 3000 ms unless applyState or
            // onDestroyView removes it first.
            handler.postDelayed(showLoginRunnable, 3000L);
        }
    }

    private void initForgotButton(View view) {
        final Button forgot = view.findViewById(R.id.button_forgot_login);
        forgot.setOnClickListener(v -> onForgotClicked(v));

        if (currentTrack.getProperties().getFilter().getPrimaryEnvironment().isTeam()) {
            forgot.setVisibility(View.GONE);
        }
    }

    private void initSberbankButton() {
        // The sberbank button is shown and wired only when the filter includes it; otherwise its
        // layout visibility is left as is.
        if (currentTrack.getProperties().getFilter().getIncludeSberbank()) {
            final View sberbank =
                    AccountFactory.requireNonNull(getView()).findViewById(R.id.button_sberbank);
            sberbank.setVisibility(View.VISIBLE);
            sberbank.setOnClickListener(v -> onSberbankClicked(v));
        }
    }

    private void initLoginHint(View root) {
        final TextInputLayout loginLayout = (TextInputLayout) root.findViewById(R.id.layout_login);
        int hint;
        // Maps by enum ordinal, so reordering the hint variant enum changes the hint. Ordinal 1
        // gives the login placeholder, 2 gives the phone number prompt, and any other value gives
        // the login-or-phone one.
        switch (currentTrack.getProperties().getVisualProperties().getIdentifierHintVariant().ordinal()) {
            case 1:
                hint = R.string.passport_credentials_login_placeholder;
                break;
            case 2:
                hint = R.string.passport_reg_account_enter_phone_number;
                break;
            default:
                hint = R.string.passport_credentials_login_or_phone_placeholder;
                break;
        }

        loginLayout.setHint(getString(hint));
    }

    private void initSocialButtons() {
        socialAuthController = new SocialAuthController(
                socialButtons,
                currentTrack.getProperties().getFilter(),
                currentTrack.getProperties().getVisualProperties().isSocialAuthorizationEnabled());
        socialAuthController.setOnSocialClickListener(this::onSocialClicked);
        socialAuthController.setOnRegistrationClickListener(this::onSignUpClicked);

        // Initial hide when social auth is disabled; the keyboard listener applies the same rule
        // later.
        if (!isSocialAuthEnabled()) {
            socialMessage.setVisibility(View.GONE);
            socialButtons.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isCurrentStep(String currentStep) {
        return true;
    }

    @Override
    public DomikReporter.ScreenType getStep() {
        // Screen type sent with the smart lock success report in applyState.
        return DomikReporter.ScreenType.IDENTIFIER;
    }
}
