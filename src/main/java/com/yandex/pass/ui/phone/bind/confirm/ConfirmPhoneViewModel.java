/*
 * Runs the SMS-code step of phone binding for the fragment. resendSms asks PhoneBinder for a new
 * code and posts the result to resultLiveData, which getResult exposes to the base fragment;
 * verifySms confirms the code and then opens the bind result screen through the router. Both turn
 * loading on before the task and off after it, and report any Throwable as a mapped error event.
 */
package com.yandex.pass.ui.phone.bind.confirm;

import androidx.annotation.NonNull;

import com.yandex.pass.account.Logger2;
import com.yandex.pass.auth.model.AuthResult2;
import com.yandex.pass.task.Task;
import com.yandex.pass.auth.track2.BindPhoneTrack;
import com.yandex.pass.auth.track2.PhoneBinder;
import com.yandex.pass.auth.domik.DomikRouter;
import com.yandex.pass.a.t.i.base.BaseTrackViewModel;
import com.yandex.pass.a.t.i.passwordcreation.BaseRegFragment;
import com.yandex.pass.ui.common.SingleEventLiveData;

import javax.inject.Inject;

public class ConfirmPhoneViewModel extends BaseTrackViewModel
      implements BaseRegFragment.ResultProvider {

  @NonNull
  public final PhoneBinder binder;

  @NonNull
  public final DomikRouter resendHelper;

  @NonNull
  public final SingleEventLiveData<AuthResult2> resultLiveData = new SingleEventLiveData<>();

  @Inject
  public ConfirmPhoneViewModel(
          @NonNull PhoneBinder binder,
          @NonNull DomikRouter resendHelper
  ) {
    this.binder = binder;
    this.resendHelper = resendHelper;
  }

  public void resendSms(@NonNull final BindPhoneTrack track) {
    getLoadingState().postValue(true);
    addCanceller(Task.runSync(() -> doResendSms(track)));
  }

  public void verifySms(@NonNull final BindPhoneTrack track, @NonNull final String code) {
    getLoadingState().postValue(true);
    addCanceller(Task.runSync(() -> doVerifySms(track, code)));
  }

  private void doResendSms(@NonNull BindPhoneTrack track) {
    try {
      AuthResult2.CodeSent newResult = binder.bindPhone(track);
      resultLiveData.postValue(newResult);
    } catch (Throwable error) {
      Logger2.error("Resend sms error:", error);
      getResultEvent().postValue(errors.map(error));
    }
    getLoadingState().postValue(false);
  }

  private void doVerifySms(@NonNull BindPhoneTrack track, @NonNull final String code) {
    try {
      binder.confirmBinding(track, code);
      // The result screen opens only if confirmBinding returned without throwing.
      resendHelper.showBindPhoneResult(track);
    } catch (Throwable error) {
      getResultEvent().postValue(errors.map(error));
      Logger2.error("Verify sms error:", error);
    }
    // Loading is cleared on both paths, since the catch above takes every Throwable.
    getLoadingState().postValue(false);
  }

  @Override
  @NonNull
  public SingleEventLiveData<AuthResult2> getResult() {
    return resultLiveData;
  }
}
