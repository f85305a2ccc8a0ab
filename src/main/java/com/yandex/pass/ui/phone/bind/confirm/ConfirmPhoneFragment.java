/*
 * Second step of phone binding, where the SMS code is typed. Resend and submit go to
 * ConfirmPhoneViewModel with the current track, and each is first logged through the event
 * reporter taken in createViewModel, so that method must run before either of them or showError.
 * Errors saying the phone is already bound open the result screen, token or account errors go back
 * through handleBindPhoneTrack, and all others fall to the base class.
 */
package com.yandex.pass.ui.phone.bind.confirm;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.yandex.pass.analytics.DomikReporter;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.auth.model.AuthResult2;
import com.yandex.pass.auth.common.EventError;
import com.yandex.pass.auth.track2.BindPhoneTrack;
import com.yandex.pass.a.t.i.passwordcreation.BaseRegFragment;

public class ConfirmPhoneFragment
        extends BaseRegFragment<ConfirmPhoneViewModel, BindPhoneTrack> {

  public static final String TAG = "com.yandex.pass.a.t.g.b.a";

  public EventReporter smsRouter;

  @NonNull
  public static ConfirmPhoneFragment newInstance(
          @NonNull BindPhoneTrack track, @NonNull AuthResult2 result) {
    final ConfirmPhoneFragment fragment = new ConfirmPhoneFragment();
    final Bundle args = new Bundle();
    args.putAll(track.toBundle());
    // The earlier CodeSent result travels in the arguments under this key, next to the track's own
    // bundle entries.
    args.putParcelable("phone_confirmation_result", result);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  @NonNull
  public ConfirmPhoneViewModel createViewModel(Component component)
  {
    smsRouter = component.getEventReporter();
    return getDomikComponent().getConfirmPhoneViewModel();
  }

  @Override
  public void showError(@NonNull EventError error) {
    String code = error.getErrorCode();
    smsRouter.reportSmsError(code);

    if ("phone_secure.bound_and_confirmed".equals(code)
            || "phone.confirmed".equals(code)) {
      getDomikComponent().getRouter().showBindPhoneResult(currentTrack);
      eventReporter.reportError(error);
    } else if ("oauth_token.invalid".equals(code)
            || "account.not_found".equals(code)) {
      getDomikComponent().getRouter().handleBindPhoneTrack(currentTrack);
      eventReporter.reportError(error);
    } else {
      super.showError(error);
    }
  }

  @Override
  public void onLoadingChanged(boolean enabled) {
    super.onLoadingChanged(enabled);
    // The code field is locked while a request runs and unlocked when loading ends.
    codeInput.setEditable(!enabled);
  }

  @Override
  public boolean isCurrentStep(@NonNull String code) {
    // Claims code errors for this screen: a code such as confirmation_code.invalid matches by its
    // prefix, while code.invalid and code.empty must match exactly.
    return code.startsWith("confirmation_code") ||
            "code.invalid".equals(code) ||
            "code.empty".equals(code);
  }

  @NonNull
  @Override
  public DomikReporter.ScreenType getStep() {
    return DomikReporter.ScreenType.BIND_PHONE_SMS;
  }

  @Override
  public void requestCode() {
    smsRouter.reportSmsResend();
    viewModel.resendSms(currentTrack);
  }

  @Override
  public void submitCode() {
    smsRouter.reportSmsNext();
    viewModel.verifySms(currentTrack, codeInput.getCode());
  }
}
