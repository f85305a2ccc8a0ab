package com.yandex.pass.ui.domik.phonish;

import androidx.annotation.NonNull;

import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.authflow.RegistrationController;
import com.yandex.pass.a.t.i.smscode.RegistrationViewModel;
import com.yandex.pass.authflow.TaskController;
import com.yandex.pass.auth.experiments.ExperimentFlags;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.auth.model.AuthResult2;
import com.yandex.pass.ui.common.SingleEventLiveData;
import com.yandex.pass.auth.domik.DomikRouter;
import com.yandex.pass.auth.domik.RegRouter;
import com.yandex.pass.auth.domik.RegTrack;
import com.yandex.pass.a.t.i.base.BaseTrackViewModel;
import com.yandex.pass.a.t.i.passwordcreation.BaseRegFragment;

import javax.inject.Inject;

/**
 * Проверка по смс.
 */

public class PhonishViewModel extends BaseTrackViewModel implements BaseRegFragment.ResultProvider {

  /**
   * These helpers are built in the constructor, and each one is handed a listener that points back
   * to this view model.
   */
  public final RegRouter router;
  @NonNull
  public final TaskController<RegTrack> phonishHelper;
  @NonNull
  public final RegistrationViewModel loginHelper;
  @NonNull
  public final SingleEventLiveData<AuthResult2> resultLiveData = new SingleEventLiveData<>();
  @NonNull
  public final RegistrationController domikRouter;

  @Inject
  public PhonishViewModel(@NonNull AuthClient authClient,
                          @NonNull EventReporter eventReporter,
                          @NonNull EnvironmentClients clientChooser,
                          @NonNull DomikRouter authRouter,
                          @NonNull RegRouter status,
                          @NonNull ExperimentFlags experimentFlags) {
    this.router = status;

    PhonishAuthListener authListener = new PhonishAuthListener(this, eventReporter, authRouter);
    // Every helper goes through register, which ties it to this view model's lifecycle and to its
    // shared errors.
    loginHelper = register(new RegistrationViewModel(authClient, errors, authListener));

    PhonishEventListener regListener = new PhonishEventListener(this, status);
    domikRouter = register(new RegistrationController(clientChooser, authClient, errors, regListener, experimentFlags));

    PhonishRouteListener listener = new PhonishRouteListener(this);
    this.phonishHelper = register(new TaskController<>(clientChooser, errors, listener));
  }

  public void sendCode(@NonNull RegTrack track) {
    // Whether a code is sent with auto login depends on the track's own flag.
    domikRouter.startRegistration(track, track.isAutoLogin());
  }

  @Override
  public SingleEventLiveData<AuthResult2> getResult() {
    return resultLiveData;
  }

  /**
   * A social flow or a filter set to phonish only always logs in directly. Otherwise, direct login
   * happens only when full registration is not suggested, phonish is included, and the track does
   * not allow phonish. In every other case the user goes to full registration.
   */
  private void route(@NonNull RegTrack track) {
    LoginProperties properties = track.getProperties();
    if (track.isSocialFlow() || properties.getFilter().getOnlyPhonish()) {
      loginHelper.load(track);
    } else if (
        !properties.getVisualProperties().isSuggestFullRegistration() &&
            properties.getFilter().getIncludePhonish() &&
            !track.isPhonishAllowed()
    ) {
      loginHelper.load(track);
    } else {
      router.showRegistration(track, true);
    }
  }

  void handleResult(@NonNull RegTrack track) {
    route(track);
  }
}
