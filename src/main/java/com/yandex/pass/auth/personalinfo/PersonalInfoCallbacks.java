package com.yandex.pass.auth.personalinfo;

import com.yandex.pass.a.t.i.smscode.RegistrationViewModel;
import com.yandex.pass.auth.domik.DomikResult;
import com.yandex.pass.auth.domik.DomikRouter;
import com.yandex.pass.auth.domik.RegTrack;

/**
 * Passes registration results of {@link PersonalInfoViewModel} to the domik router.
 */
public class PersonalInfoCallbacks implements RegistrationViewModel.Callback {
  /**
   * Held but not used by this class.
   */
  @SuppressWarnings("unused")
  public final PersonalInfoViewModel owner;
  public final DomikRouter authRouter;

  public PersonalInfoCallbacks(PersonalInfoViewModel owner, DomikRouter authRouter) {
    this.owner = owner;
    this.authRouter = authRouter;
  }

  @Override
  public void onResult(RegTrack registrationTrack, DomikResult registrationResult) {
    // Every registration result, whatever its outcome, is forwarded to the router.
    authRouter.onRegistrationTrackResult(registrationTrack, registrationResult);
  }
}
