package com.yandex.pass.a.t.i.passwordcreation;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.yandex.pass.R;
import com.yandex.pass.a.t.i.base.BaseTrackFragment;
import com.yandex.pass.a.t.i.base.BaseTrackViewModel;
import com.yandex.pass.account.sms.Collector;
import com.yandex.pass.account.sms.SmsRetrievedReceiver;
import com.yandex.pass.analytics.DomikReporter;
import com.yandex.pass.auth.domik.BaseTrack;
import com.yandex.pass.auth.model.AuthResult2;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.internal.widget.ConfirmationCodeInput;
import com.yandex.pass.ui.common.SmsResendButton;

/**
 * Base of the steps where the user enters the code sent to a phone: the code input, the resend
 * button with its countdown, and the answer of the code request kept in the arguments under
 * "phone_confirmation_result". A complete code is submitted at once. While the step is shown, the SMS
 * Retriever listens for the code's SMS, and the code read from it is entered and submitted.
 */
public abstract class BaseRegFragment<V extends BaseTrackViewModel & BaseRegFragment.ResultProvider, T extends BaseTrack>
        extends BaseTrackFragment<V, T> {

    public ConfirmationCodeInput codeInput;
    public SmsResendButton resendButton;
    public Collector smsRetriever;
    public final SmsCodeReceiver smsCodeReceiver = new SmsCodeReceiver(this);

    /** Asks for a new code for the track's phone. */
    public abstract void requestCode();

    /** Sends the code in {@link #codeInput}. */
    public abstract void submitCode();

    @Override
    public boolean isCurrentStep(String errorCode) {
        return errorCode.startsWith("confirmation_code") || "code.invalid".equals(errorCode) || "code.empty".equals(errorCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_domik_registration_sms, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        codeInput = view.findViewById(R.id.input_code);
        resendButton = new SmsResendButton(view.<Button>findViewById(R.id.button_resend_sms), () -> {
            eventReporter.reportResendSms();
            requestCode();
            return kotlin.Unit.INSTANCE;
        });
        resendButton.restoreState(savedInstanceState);
        applyResult(getArguments().getParcelable("phone_confirmation_result"));

        codeInput.addCodeListener((code, complete) -> {
            hideError();
            if (complete) {
                submitCode();
            }
        });
        nextButton.setOnClickListener(v -> submitCode());
        smsRetriever = ComponentHolder.get().getSmsRetrieverHelper();
        smsRetriever.startSmsRetriever();
        requireContext().registerReceiver(smsCodeReceiver, new IntentFilter(SmsRetrievedReceiver.ACTION_SMS_RECEIVED));
        // A new answer (after a resend) moves the countdown and the code length.
        ((LiveData<AuthResult2>) viewModel.getResult()).observe(getViewLifecycleOwner(), this::applyResult);
    }

    private void applyResult(AuthResult2 result) {
        if (result instanceof AuthResult2.CodeSent) {
            AuthResult2.CodeSent sent = (AuthResult2.CodeSent) result;
            codeInput.setCodeLength(sent.getCodeLength());
            resendButton.setTimeout(sent.getDenyResendUntil());
            ((TextView) requireView().findViewById(R.id.text_message))
                    .setText(getString(R.string.passport_sms_text, sent.getPhoneNumber()));
        } else if (result instanceof AuthResult2.ResendDelayed) {
            AuthResult2.ResendDelayed delayed = (AuthResult2.ResendDelayed) result;
            codeInput.setCodeLength(delayed.getCodeLength());
            resendButton.setTimeout(delayed.getResendDelayedUntil());
        }
    }

    @Override
    public void onLoadingChanged(boolean state) {
        super.onLoadingChanged(state);
        if (codeInput != null) {
            codeInput.setEditable(!state);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (resendButton != null) {
            resendButton.saveState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        resendButton.cancelPendingResend();
        requireContext().unregisterReceiver(smsCodeReceiver);
        super.onDestroyView();
    }

    public static DomikReporter getSmsListener(BaseRegFragment<?, ?> owner) {
        return owner.eventReporter;
    }

    public static Collector getSmsRetriever(BaseRegFragment<?, ?> owner) {
        return owner.smsRetriever;
    }

    /** The view model of a code step: the answers of its code requests. */
    public interface ResultProvider {
        LiveData<? extends AuthResult2> getResult();
    }
}
