/*
 * First step of phone binding, where the number is typed. Its next action stores the typed number
 * in the track and asks BindPhoneViewModel to send a code. Errors are logged through the event
 * reporter taken in createViewModel, then open the result screen when the phone is already bound,
 * return through handleBindPhoneTrack on token or account problems, or fall to the base class. On
 * view creation it fills in a preset number or requests a phone hint.
 */
package com.yandex.pass.ui.phone.bind.first;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.pass.analytics.DomikReporter;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.auth.common.EventError;
import com.yandex.pass.auth.track2.BindPhoneTrack;
import com.yandex.pass.a.t.i.passwordcreation.PhoneRegistrationFragment;

public class BindPhoneFragment
      extends PhoneRegistrationFragment<BindPhoneViewModel, BindPhoneTrack> {

  public static final String TAG = "com.yandex.pass.a.t.g.a.a";

  public EventReporter authRouter;

  public static BindPhoneFragment newInstance(BindPhoneTrack track) {
    BindPhoneFragment phoneFragment = new BindPhoneFragment();
    Bundle bundle = new Bundle();
    bundle.putAll(track.toBundle());
    phoneFragment.setArguments(bundle);
    return phoneFragment;
  }

  @Override
  @NonNull
  public BindPhoneViewModel createViewModel(Component component) {
    authRouter = component.getEventReporter();
    return getDomikComponent().getBindPhoneViewModel();
  }

  @Override
  public void showError(@NonNull EventError errorCode) {
    String code = errorCode.getErrorCode();
    authRouter.reportPhoneNumberError(code);
    if ("phone_secure.bound_and_confirmed".equals(code)
          || "phone.confirmed".equals(code)) {
      getDomikComponent().getRouter().showBindPhoneResult(currentTrack);
      eventReporter.reportError(errorCode);
    } else if ("oauth_token.invalid".equals(code)
          || "account.not_found".equals(code)) {
      getDomikComponent().getRouter().handleBindPhoneTrack(currentTrack);
      eventReporter.reportError(errorCode);
    } else {
      super.showError(errorCode);
    }
  }

  @Override
  public boolean isCurrentStep(String step) {
    // Every error code is treated as belonging to this screen.
    return true;
  }

  @Override
  @NonNull
  public DomikReporter.ScreenType getStep() {
    return DomikReporter.ScreenType.BIND_PHONE_NUMBER;
  }

  @Override
  public boolean isRetryable() {
    return true;
  }

  @Override
  public void scrollToBottom() {
    authRouter.reportPhoneNumberNext();
    String phone = phoneEditText.getText().toString();
    // The track is updated before the request, so it already holds the typed number when showError
    // later passes currentTrack to the router.
    currentTrack = currentTrack.withPhoneNumber(phone);
    viewModel.bind(currentTrack, phone);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Example: a preset number that is not editable is shown with the cursor at its end and the
    // field disabled, and the hint flag is set so no hint is requested later.
    if (currentTrack.getBindPhoneProperties().getPhoneNumber() != null) {
      phoneEditText.setText(currentTrack.getBindPhoneProperties().getPhoneNumber());
      phoneEditText.setSelection(phoneEditText.getText().length());
      if (!currentTrack.getBindPhoneProperties().isPhoneEditable()) {
        phoneEditText.setEnabled(false);
      }
      hintRequestSent = true;
      hideKeyboard(phoneEditText);
    } else if (!hintRequestSent) {
      requestSmsHint();
      hintRequestSent = true;
    } else {
      showKeyboard(phoneEditText);
    }
  }
}
