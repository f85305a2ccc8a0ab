/*
 * Receives the password controller's outcomes for the captcha step and forwards them. Success goes
 * to the result handler's authorize, and a finished result goes to the router. A failure is posted
 * to the view model's result event and reported. A challenge posts a new captcha URL, which the
 * fragment's observer turns into a new image load. postValue is used, so results are handed to
 * LiveData through postValue rather than set directly.
 */
package com.yandex.pass.a.t.i.captcha;

import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.auth.common.EventError;
import com.yandex.pass.auth.domik.AuthRouter;
import com.yandex.pass.auth.domik.AuthTrack;
import com.yandex.pass.auth.domik.DomikResult;
import com.yandex.pass.auth.domik.DomikRouter;
import com.yandex.pass.authflow.PasswordAuthController;

public class CaptchaLoaderCallback implements PasswordAuthController.AuthControllerListener {

    public final CaptchaViewModel viewModel;
    public final DomikRouter router;
    public final AuthRouter resultHandler;
    public final EventReporter analyticsReporter;

    public CaptchaLoaderCallback(CaptchaViewModel viewModel, DomikRouter router, AuthRouter resultHandler, EventReporter analyticsReporter) {
        this.viewModel = viewModel;
        this.router = router;
        this.resultHandler = resultHandler;
        this.analyticsReporter = analyticsReporter;
    }

    @Override
    public void onAuthSuccess(AuthTrack result) {
        resultHandler.authorize(result);
    }

    @Override
    public void onAuthFailure(AuthTrack result, EventError event) {
        viewModel.getResultEvent().postValue(event);
        analyticsReporter.reportEmptyError(event);
    }

    @Override
    public void onAuthResult(AuthTrack result, DomikResult domikResult) {
        router.onAuthFinished(result, domikResult);
    }

    @Override
    public void onAuthChallenge(AuthTrack tryAgainTrack, String captchaUrl, boolean isNetwork) {
        // When isNetwork is false, a "captcha.required" error is posted as well, so the fragment
        // clears the answer and shows it inline; in both cases the new URL is posted.
        if (!isNetwork) {
            viewModel.getResultEvent().postValue(new EventError("captcha.required"));
        }
        viewModel.captchaUrl.postValue(captchaUrl);
    }
}
