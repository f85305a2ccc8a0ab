/*
 * Drives a phone-entry screen: on the first resume it opens the SMS retriever's phone hint picker
 * under request code 100, and onActivityResult fills the phone field from the returned number.
 * Whether the picker was already opened lives in hintRequestSent and survives recreation through
 * the saved instance state, so onResume opens it only once. onViewCreated binds the views, sets up
 * legal text, phone formatting and a country-code prefix, and registers a keyboard listener that
 * swaps the logo against spacers and legal text; onDestroyView removes that listener. Subclasses
 * supply scrollToBottom, which both the next button and a returned number trigger.
 */
package com.yandex.pass.a.t.i.passwordcreation;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Space;
import android.widget.TextView;

import com.yandex.pass.R;
import com.yandex.pass.account.sms.Collector;
import com.yandex.pass.auth.domik.BaseTrack;
import com.yandex.pass.a.t.i.base.BaseTrackFragment;
import com.yandex.pass.a.t.i.base.BaseTrackViewModel;
import com.yandex.pass.account.ContextUtils;
import com.yandex.pass.account.Environment;
import com.yandex.pass.account.Logger2;
import com.yandex.pass.app.util.MccCountryCodes;
import com.yandex.pass.app.util.ViewUtils2;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.internal.ui.webview.WebViewActivity;
import com.yandex.pass.internal.widget.KeyboardDetectorLayout;
import com.yandex.pass.ui.common.TextWatcherAdapter;
import com.yandex.pass.ui.webcase.SimpleWebCase;

/**
 * Phone number registration fragment.
 */
public abstract class PhoneRegistrationFragment<V extends BaseTrackViewModel, T extends BaseTrack> extends BaseTrackFragment<V, T> {

    /**
     * Set true after the first onResume attempt even when sending the hint intent failed, and
     * restored from "hint-request-sent" in onCreateView.
     */
    public boolean hintRequestSent = false;
    public Collector smsRetriever;
    public EditText phoneEditText;
    public TextView messageText;
    public View logoImage;
    public Space topSpacer;
    public Space bottomSpacer;
    public TextView legalText;
    public KeyboardDetectorLayout keyboardDetector;
    public Button liteNextButton;
    /**
     * Theme flag read in onCreate; when true the keyboard is reopened on later resumes and after
     * the picker returns, and the logo stays hidden.
     */
    public boolean keyboardShowed;
    public boolean showUberLogo;
    public ContextUtils phoneNumberConfig;

    /**
     * Held as one instance so onDestroyView removes exactly the listener onViewCreated added; a
     * fresh method reference would be a different object and would not match.
     */
    public final kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> keyboardListener = this::onKeyboardStateChanged;

    @Override
    public boolean isCurrentStep(String s) {
        // Returns true for any step name, null included.
        return true;
    }

    public abstract void scrollToBottom();

    public boolean shouldRequestSmsHint() {
        return false;
    }

    /**
     * Opens the hint picker on demand with the same request code as onResume, so onActivityResult
     * handles its result; unlike onResume it leaves hintRequestSent unchanged.
     */
    public void requestSmsHint() {
        try {
            Logger2.debug("startIntentSenderForResult");
            startIntentSenderForResult(smsRetriever.getHintIntentSender(), 100, null, 0, 0, 0, null);
        } catch (IntentSender.SendIntentException e) {
            Logger2.error("Failed to send intent for SmsRetriever", e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 ties this branch to both hint requests; a null number leaves the field
        // text and scroll position as they were.
        if (requestCode == 100) {
            String phone = smsRetriever.getPhoneNumber(resultCode, data);
            if (phone != null) {
                phoneEditText.setText(phone);
                scrollToBottom();
            }
            // The keyboard is reopened for either outcome when the theme asks for it.
            if (keyboardShowed) {
                showKeyboard(phoneEditText);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Dependencies and theme flags are read before super.onCreate, so they are already set
        // when the superclass's creation logic runs.
        final Component component = ComponentHolder.get();
        smsRetriever = component.getSmsRetrieverHelper();
        phoneNumberConfig = component.getContextUtils();

        keyboardShowed = ViewUtils2.getThemeBoolean(requireActivity().getTheme(),
                R.attr.passportPhoneNumberScreenKeyboardShowed);
        showUberLogo = ViewUtils2.hasThemeResource(requireActivity().getTheme(),
                R.attr.passportUberLogo);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.passport_fragment_domik_registration_phone, container, false);
        // A null bundle marks a fresh screen, so the flag stays false and onResume opens the
        // picker.
        if (savedInstanceState != null) {
            hintRequestSent = savedInstanceState.getBoolean("hint-request-sent", false);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // The detector is looked up in the activity and may be absent, so removal is guarded just
        // like the registration.
        if (keyboardDetector != null) {
            keyboardDetector.removeListener(keyboardListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // First resume opens the picker; later resumes, including the return from the picker, only
        // reopen the keyboard when the theme asks.
        if (!hintRequestSent) {
            try {
                Logger2.debug("startIntentSenderForResult");
                startIntentSenderForResult(smsRetriever.getHintIntentSender(), 100, null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e) {
                Logger2.error("Failed to send intent for SmsRetriever", e);
            }
            // Set outside the try, so a failed send is not retried on later resumes.
            hintRequestSent = true;
        } else {
            if (keyboardShowed) {
                showKeyboard(phoneEditText);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Same key as the read in onCreateView, so the picker is not reopened after rotation or
        // process recreation.
        outState.putBoolean("hint-request-sent", hintRequestSent);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneEditText = view.findViewById(R.id.edit_phone_number);
        messageText = view.findViewById(R.id.text_message);
        logoImage = view.findViewById(R.id.image_logo);
        topSpacer = view.findViewById(R.id.spacer_1);
        bottomSpacer = view.findViewById(R.id.spacer_2);
        legalText = view.findViewById(R.id.text_legal);
        liteNextButton = view.findViewById(R.id.button_lite_next);

        // Without legal info on the track, the terms text is built and its links open through
        // openLegalPage; otherwise the legal text is hidden.
        if (currentTrack.getLegalInfo() == null) {
            ViewUtils2.setupEulaText(
                    eventReporter,
                    shouldRequestSmsHint(),
                    ComponentHolder.get().getAccountProperties(),
                    legalText,
                    nextButton.getText().toString(),
                    this::openLegalPage
            );
        } else {
            legalText.setVisibility(View.GONE);
        }

        PhoneNumberFormattingTextWatcher ptw;
        // The country-aware formatter constructor exists only from API 21; older devices fall back
        // to the no-argument one, which uses the default locale's country.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ptw = new PhoneNumberFormattingTextWatcher(phoneNumberConfig.getCountryIso());
        } else {
            ptw = new PhoneNumberFormattingTextWatcher();
        }
        // Watchers run in the order they were added, so formatting happens before the
        // error-clearing callback on each change.
        phoneEditText.addTextChangedListener(ptw);
        phoneEditText.addTextChangedListener(new TextWatcherAdapter(this::onPhoneTextChanged));
        // Set after both watchers are attached, so the prefix is formatted and any error is
        // cleared; the cursor then moves to the end so typing continues after the prefix.
        phoneEditText.setText(MccCountryCodes.getCountryCodePrefix(requireContext()));
        phoneEditText.setSelection(phoneEditText.getText().length());
        nextButton.setOnClickListener(this::onNextClick);
        keyboardDetector = requireActivity().findViewById(R.id.keyboard_detector);
        if (keyboardDetector != null) {
            keyboardDetector.addListener(keyboardListener);
        }
    }

    private void onPhoneTextChanged(Editable editable) {
        hideError();
    }

    /**
     * Reports the press, then scrolls through the subclass's scrollToBottom.
     */
    private void onNextClick(View v) {
        eventReporter.reportNextPressed();
        scrollToBottom();
    }

    private void openLegalPage(String url) {
        startActivity(WebViewActivity.createIntent(Environment.DEFAULT, requireContext(),
                currentTrack.getProperties().getTheme(), WebViewActivity.WebCaseType.VIEW_LEGAL,
                SimpleWebCase.Companion.createArguments(url)));

    }

    /**
     * Show or hide logo and legal text depending on keyboard state.
     */
    private void updateLayoutVisibility(boolean keyboardHidden) {
        // The argument is the detector's shown state: with the keyboard hidden (false), the theme
        // not forcing the keyboard and the logo attribute present, this is true, so the logo shows
        // while both spacers and the legal text go away; any other combination reverses all four.
        boolean layoutShowed = !keyboardHidden && !keyboardShowed && showUberLogo;
        logoImage.setVisibility(layoutShowed ? View.VISIBLE : View.GONE);
        topSpacer.setVisibility(layoutShowed ? View.GONE : View.VISIBLE);
        bottomSpacer.setVisibility(layoutShowed ? View.GONE : View.VISIBLE);
        legalText.setVisibility(layoutShowed ? View.GONE : View.VISIBLE);
    }

    /**
     * Adapts the detector's Kotlin callback to updateLayoutVisibility, passing the shown state
     * through unchanged and returning null in place of Unit.
     */
    private kotlin.Unit onKeyboardStateChanged(Boolean isShown) {
        updateLayoutVisibility(isShown);
        return null;
    }
}
