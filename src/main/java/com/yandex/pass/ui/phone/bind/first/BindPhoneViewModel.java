/*
 * Sends the typed number for binding: bind turns loading on, runs PhoneBinder.performBinding in a
 * task and hands the updated track and CodeSent result to the router, or posts a mapped error
 * event; loading is turned off on both paths.
 */
package com.yandex.pass.ui.phone.bind.first;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.yandex.pass.auth.model.AuthResult2;
import com.yandex.pass.task.Task;
import com.yandex.pass.auth.track2.BindPhoneTrack;
import com.yandex.pass.auth.track2.PhoneBinder;
import com.yandex.pass.auth.domik.DomikRouter;
import com.yandex.pass.a.t.i.base.BaseTrackViewModel;

import javax.inject.Inject;

public class BindPhoneViewModel extends BaseTrackViewModel {

  @NonNull
  public final PhoneBinder interactor;

  @NonNull
  public final DomikRouter router;

  @Inject
  public BindPhoneViewModel(
          @NonNull PhoneBinder interactor,
          @NonNull DomikRouter router
  ) {
    this.interactor = interactor;
    this.router = router;
  }

  public void bind(@NonNull final BindPhoneTrack track, @NonNull final String phoneNumber) {
    // setValue must run on the main thread, so bind is meant to be called from it.
    getLoadingState().setValue(true);
    addCanceller(Task.runSync(() -> doBind(track, phoneNumber)));
  }

  private void doBind(
          @NonNull BindPhoneTrack track, @NonNull String phoneNumber) {
    try {
      final Pair<BindPhoneTrack, AuthResult2.CodeSent> trackResult =
              interactor.performBinding(track, phoneNumber);
      // The track from the pair, not the one passed in, goes forward, so it carries the track id
      // and number the server returned.
      router.onBindPhoneResult(trackResult.first, trackResult.second);
    } catch (Exception exception) {
      getResultEvent().postValue(errors.map(exception));
    }

    getLoadingState().postValue(false);
  }
}
