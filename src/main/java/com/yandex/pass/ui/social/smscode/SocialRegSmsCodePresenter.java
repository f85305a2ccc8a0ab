/*
 * Drives the SMS step of social registration with two registered tasks. registerTask requests an
 * SMS for the track's phone number. If that result already reports the phone as confirmed, the
 * router proceeds at once; otherwise the result is posted for the fragment. confirmTask checks the
 * entered code and, on success, also makes the router proceed through SocialRegSuccessCallback.
 * Errors from the SMS request are mapped and posted to the result event.
 */
package com.yandex.pass.ui.social.smscode;

import com.yandex.pass.account.ContextUtils;
import com.yandex.pass.authflow.SendSmsViewModel;
import com.yandex.pass.authflow.TaskController;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.auth.model.AuthResult2;
import com.yandex.pass.a.t.i.base.BaseTrackViewModel;
import com.yandex.pass.a.t.i.passwordcreation.BaseRegFragment;
import com.yandex.pass.ui.domik.fragment.AccountRequest;
import com.yandex.pass.internal.ui.domik.social.SocialRegRouter;
import com.yandex.pass.ui.common.SingleEventLiveData2;

import javax.inject.Inject;

import kotlin.Unit;

public class SocialRegSmsCodePresenter extends BaseTrackViewModel implements BaseRegFragment.ResultProvider {

    public final SocialRegRouter interactor;
    public final TaskController<AccountRequest> confirmTask;
    /**
     * Carries SMS request results other than an immediate phone confirmation; getResult exposes
     * it.
     */
    public final SingleEventLiveData2<AuthResult2> resultLiveData = new SingleEventLiveData2<>();
    public final SendSmsViewModel<AccountRequest> registerTask;

    @Inject
    public SocialRegSmsCodePresenter(
            EnvironmentClients environmentClients,
            SocialRegRouter interactor,
            ContextUtils contextUtils) {
        this.interactor = interactor;

        final SocialRegSuccessCallback successCallback = new SocialRegSuccessCallback(this);
        // The confirmation task reports success to the callback, which routes back into
        // handleSuccess.
        confirmTask = registerInteraction(new TaskController<>(environmentClients, errors, successCallback));
        registerTask = registerInteraction(new SendSmsViewModel<>(
                environmentClients,
                contextUtils,
                this::onPhoneConfirmed,
                this::onRegisterError
        ));
    }

    private Unit onPhoneConfirmed(AccountRequest accountRequest, AuthResult2 result) {
        handlePhoneResult(accountRequest, result);
        // Returning null satisfies the Kotlin Unit return type from Java; the value carries
        // nothing.
        return null;
    }

    private Unit onRegisterError(AccountRequest accountRequest, Exception ex) {
        // Request errors are mapped and posted to getResultEvent, not to resultLiveData.
        getResultEvent().postValue(errors.map(ex));
        return null;
    }

    /**
     * SocialRegSuccessCallback calls this static entry, passing the same true flag that
     * handlePhoneResult uses for an immediate confirmation.
     */
    public static void handleSuccess(SocialRegSmsCodePresenter fragment, AccountRequest authTrack) {
        fragment.interactor.proceedAfterConfirmation(authTrack, true);
    }

    private void handlePhoneResult(AccountRequest accountRequest, AuthResult2 authResult) {
        // A PhoneConfirmed result skips code entry; any other result type goes to the fragment
        // through resultLiveData.
        if (authResult instanceof AuthResult2.PhoneConfirmed) {
            interactor.proceedAfterConfirmation(accountRequest, true);
        } else {
            resultLiveData.postValue(authResult);
        }
    }

    public void register(AccountRequest accountRequest) {
        // The phone number is taken from the track itself.
        registerTask.requestSms(accountRequest, accountRequest.getPhoneNumber());
    }

    @Override
    public SingleEventLiveData2<AuthResult2> getResult() {
        return resultLiveData;
    }
}
