package com.yandex.pass.ui.domik.phonish;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.yandex.pass.analytics.DomikReporter;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.auth.model.AuthResult2;
import com.yandex.pass.auth.domik.RegTrack;
import com.yandex.pass.a.t.i.base.BaseTrackFragment;
import com.yandex.pass.a.t.i.passwordcreation.BaseRegFragment;

/**
 * Screen where the user enters the SMS code during phonish registration; the phone confirmation
 * result is passed in through the fragment arguments.
 */
public class PhoneConfirmationFragment extends BaseRegFragment<PhonishViewModel, RegTrack> {

  public static final String TAG = "com.yandex.pass.a.t.i.t.a";

  public static PhoneConfirmationFragment newInstance(@NonNull RegTrack track, @NonNull AuthResult2 result) {
    // The base factory builds the fragment and its arguments bundle, so the result is stored in
    // that bundle, which means it lives through fragment recreation.
    PhoneConfirmationFragment fragment = BaseTrackFragment.newInstance(track, PhoneConfirmationFragment::new);
    Bundle arguments = fragment.getArguments();
    arguments.putParcelable("phone_confirmation_result", result);
    return fragment;
  }

  @Override
  public PhonishViewModel createViewModel(Component component) {
    return getDomikComponent().getPhonishViewModel();
  }

  @Override
  public DomikReporter.ScreenType getStep() {
    return DomikReporter.ScreenType.SMS_CODE_ENTRY;
  }

  @Override
  public void reportResumed() {
    // Set before the base start so that events the base class reports already carry this flag.
    eventReporter.setFromLoginRepair(currentTrack.isPhonishAllowed());
    super.reportResumed();
  }

  @Override
  public void requestCode() {
    viewModel.sendCode(currentTrack);
  }

  @Override
  public void submitCode() {
    eventReporter.reportNextPressed();
    // Submission goes through the task controller, and its outcome reaches the view model through
    // PhonishRouteListener.
    viewModel.phonishHelper.submit(currentTrack, codeInput.getCode());
  }
}
