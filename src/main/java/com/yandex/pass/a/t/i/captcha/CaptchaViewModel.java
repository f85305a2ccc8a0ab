/*
 * Holds the captcha step's state. loadCaptcha fetches a bitmap through the image client with the
 * loading state on, then publishes either the bitmap into captchaBitmap or a mapped error into the
 * result event, and turns loading off. The constructor builds the PasswordAuthController with this
 * model's errors and a CaptchaLoaderCallback pointing back at this model, and registers it.
 * captchaUrl is written by that callback and observed by the fragment.
 */
package com.yandex.pass.a.t.i.captcha;

import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.yandex.pass.account.Logger2;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.auth.domik.AuthRouter;
import com.yandex.pass.auth.domik.DomikRouter;
import com.yandex.pass.a.t.i.base.BaseTrackViewModel;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.authflow.PasswordAuthController;
import com.yandex.pass.internal.network.image.ImageLoadingClient;

import javax.inject.Inject;

public class CaptchaViewModel extends BaseTrackViewModel {

    public final ImageLoadingClient captchaApi;

    public final MutableLiveData<Bitmap> captchaBitmap = new MutableLiveData<>();

    public final MutableLiveData<String> captchaUrl = new MutableLiveData<>();

    /**
     * Controller that submits captcha answers and requests new captchas.
     */
    public final PasswordAuthController captchaLoader;

    @Inject
    public CaptchaViewModel(AuthClient webAuthClient,
                            EventReporter analyticsHelper,
                            ImageLoadingClient captchaApi,
                            DomikRouter router,
                            AuthRouter resultHandler) {
        this.captchaApi = captchaApi;
        // Passing this here is possible because the superclass field initializer has already set
        // errors before this constructor body runs.
        CaptchaLoaderCallback controllerCallback = new CaptchaLoaderCallback(this, router, resultHandler, analyticsHelper);

        captchaLoader = registerInteraction(new PasswordAuthController(
            webAuthClient,
            this.errors,
            controllerCallback
        ));
    }

    public void loadCaptcha(String url) {
        getLoadingState().postValue(true);
        // The subscription is handed to addCanceller.
        addCanceller(captchaApi.load(url).toTask().subscribe(this::onCaptchaLoaded, this::onCaptchaError));
    }

    private void onCaptchaLoaded(Bitmap captcha) {
        captchaBitmap.setValue(captcha);
        getLoadingState().postValue(false);
    }

    private void onCaptchaError(Throwable error) {
        Logger2.logError("Error download captcha", error);
        // The failure is converted by errors.map into an EventError and posted to the result
        // event, which the fragment handles.
        getResultEvent().setValue(errors.map(error));
        getLoadingState().postValue(false);
    }

    public LiveData<Bitmap> getCaptchaBitmap() {
        return captchaBitmap;
    }



}
