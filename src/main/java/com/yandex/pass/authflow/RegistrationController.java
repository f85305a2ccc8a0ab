/*
 * Starts phone registration in a tracked task: it makes sure the track has an ID, obtains a person
 * label, picks and formats the verification method, and asks the server to send a code. The
 * updated track then goes to one of three listener callbacks chosen by the result type and method.
 * JSON, I/O and request failures clear loading and post an error mapped by the ErrorMapper; the
 * listener is not called for them.
 */
package com.yandex.pass.authflow;

import com.yandex.pass.account.Environment;
import com.yandex.pass.account.Logger2;
import com.yandex.pass.auth.experiments.ExperimentFlags;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.network.api.PassportApi2;
import com.yandex.pass.network.error.RequestException;
import com.yandex.pass.auth.model.AuthResult;
import com.yandex.pass.auth.model.AuthResult2;
import com.yandex.pass.task.Task;
import com.yandex.pass.auth.common.ErrorMapper;
import com.yandex.pass.auth.common.EventError;
import com.yandex.pass.auth.domik.RegTrack;
import com.yandex.pass.auth.verification.PhoneNumberValidationResult;
import com.yandex.pass.auth.verification.VerificationMethod;

import java.io.IOException;

import org.json.JSONException;

public class RegistrationController extends BaseViewModel {
    public final EnvironmentClients authClient;

    public final AuthClient registrationRepository;

    public final ErrorMapper errorMapper;

    public final RegistrationControllerListener callback;

    /**
     * Supplies the experiment switch that gates confirmation by call.
     */
    public final ExperimentFlags registrationHelper;

    public RegistrationController(
            EnvironmentClients authClient,
            AuthClient registrationRepository,
            ErrorMapper errorMapper,
            RegistrationControllerListener callback,
            ExperimentFlags registrationHelper) {
        this.authClient = authClient;
        this.registrationRepository = registrationRepository;
        this.errorMapper = errorMapper;
        this.callback = callback;
        this.registrationHelper = registrationHelper;
    }

    /**
     * The track argument is not used; only the error is logged, mapped and posted.
     */
    private void onRegistrationError(RegTrack track, Throwable error) {
        Logger2.error("processRegistrationError", error);
        loadingLiveData.postValue(false);
        errorLiveData.postValue(errorMapper.map(error));
    }

    /**
     * Call confirmation is offered only when the filter neither requires nor includes phonish
     * accounts and the experiment flag is on; for example includePhonish true gives false whatever
     * the flag says.
     */
    private boolean isFlashCallAvailable(RegTrack track) {
        return !track.getProperties().getFilter().getOnlyPhonish()
                && !track.getProperties().getFilter().getIncludePhonish()
                && registrationHelper.isRegCallConfirmOn();
    }

    private void doRegister(RegTrack track, String phoneNumber) {
        Environment innerEnv = track.getEnvironment();
        PassportApi2 accountsBackend = authClient.getApiClient(innerEnv);

        try {
            String trackId = track.getTrackId();
            // Without a track ID, an auth request is made first with the entered phone number; an
            // unlinked result ends the registration here.
            if (trackId == null) {
                AuthResult authResult = registrationRepository.requestAuth(
                        innerEnv,
                        phoneNumber,
                        true,
                        true,
                        trackId,
                        null,
                        null
                );
                if (!authResult.isLinked()) {
                    // The first tag, if any, becomes the error code; otherwise the generic
                    // "unknown error" is posted.
                    if (authResult.getTags() != null && !authResult.getTags().isEmpty()) {
                        errorLiveData.postValue(
                                new EventError(authResult.getTags().get(0))
                        );
                    } else {
                        errorLiveData.postValue(
                                new EventError("unknown error")
                        );
                    }
                    loadingLiveData.postValue(false);
                    return;
                }
                // The track ID used from here on is taken from the result's login field; a null
                // value ends the flow with "unknown error".
                trackId = authResult.getLogin();
                if (!authResult.isLinked()) {
                    Logger2.logException(new RuntimeException("Can't register"));
                    errorLiveData.postValue(new EventError("unknown error"));
                    loadingLiveData.postValue(false);
                    return;
                }
                if (trackId == null) {
                    Logger2.logException(new RuntimeException("track_id null"));
                    errorLiveData.postValue(new EventError("unknown error"));
                    loadingLiveData.postValue(false);
                    return;
                }
            }

            String personLabel;
            // A label already on the track is reused; otherwise it is fetched from the server for
            // the track ID.
            if (track.getPersonLabel() != null) {
                personLabel = track.getPersonLabel();
            } else {
                personLabel = accountsBackend.fetchTextValue(trackId);
            }

            PhoneNumberValidationResult phoneNumberValidationResult;
            VerificationMethod verificationMethod = track.getVerificationMethod();
            String number;
            // A null method means the phone has not been checked yet: the server validates and
            // formats it, and the method becomes BY_FLASH_CALL only if isFlashCallAvailable is
            // true and the number is valid for a flash call, otherwise BY_SMS. With a method
            // already set, the track's stored number is reused and the phoneNumber argument is not
            // used for the request.
            if (verificationMethod == null) {
                phoneNumberValidationResult = accountsBackend.validatePhoneNumber(trackId, phoneNumber);
                if (isFlashCallAvailable(track)
                        && phoneNumberValidationResult.getValidForFlashCall()) {
                    verificationMethod = VerificationMethod.BY_FLASH_CALL;
                } else {
                    verificationMethod = VerificationMethod.BY_SMS;
                }
                number = phoneNumberValidationResult.getFormattedPhoneNumber();
            } else {
                number = track.getPhoneNumber();
            }

            AuthResult2 authResult2;
            try {
                authResult2 = accountsBackend.fetchCredentials(
                        trackId,
                        number,
                        personLabel,
                        null,
                        verificationMethod
                );
            } catch (RequestException e) {
                //Если не получилось совершить отправку флешколла, то автоматически переотправим смс
                if (verificationMethod == VerificationMethod.BY_FLASH_CALL) {
                    // Only one retry is made: if the SMS request also throws, that
                    // RequestException reaches the outer catch. A failure that already used BY_SMS
                    // is rethrown unchanged.
                    verificationMethod = VerificationMethod.BY_SMS;
                    authResult2 = accountsBackend.fetchCredentials(
                            trackId,
                            number,
                            personLabel,
                            null,
                            verificationMethod
                    );
                } else {
                    throw e;
                }
            }

            loadingLiveData.postValue(false);
            // The returned track records the final track ID, formatted number, label and the
            // method actually used, so after a fallback it carries BY_SMS.
            RegTrack regTrack =
                    track.withTrackId(trackId)
                            .withPhoneNumber(number)
                            .withPersonLabel(personLabel)
                            .withVerificationMethod(verificationMethod);
            // A PhoneConfirmed result goes to onSmsSent whatever the method; otherwise a flash
            // call goes to onFlashCallSent and SMS to onCodeSentFallback, both with the raw
            // result.
            if (authResult2 instanceof AuthResult2.PhoneConfirmed)
                callback.onSmsSent(regTrack);
            else {
                if (verificationMethod == VerificationMethod.BY_FLASH_CALL) {
                    callback.onFlashCallSent(regTrack, authResult2);
                } else {
                    callback.onCodeSentFallback(regTrack, authResult2);
                }
            }
            loadingLiveData.postValue(false);

        } catch (JSONException | IOException | RequestException error) {
            // The error track keeps the phone number as entered, not the formatted one; exception
            // types other than these three are not caught here.
            RegTrack regTrack = track.withPhoneNumber(phoneNumber);
            onRegistrationError(regTrack, error);
        }
    }

    /**
     * Loading is posted before the task is queued, so observers see it first.
     */
    public void register(RegTrack regTrack, String phoneNumber) {
        loadingLiveData.postValue(true);

        track(
                Task.runSync(() -> doRegister(regTrack, phoneNumber))
        );
    }

    public interface RegistrationControllerListener {
        void onSmsSent(RegTrack track);

        void onFlashCallSent(RegTrack track, AuthResult2 authResult2);

        void onCodeSentFallback(RegTrack track, AuthResult2 authResult2);
    }
}
