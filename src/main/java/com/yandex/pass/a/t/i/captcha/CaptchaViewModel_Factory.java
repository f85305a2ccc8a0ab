/*
 * Builds CaptchaViewModel instances: get() takes one value from each of the five providers and
 * passes them to the constructor, and the static newInstance does the same with plain arguments.
 * The provider fields are public and must be assigned before get() is called.
 */
package com.yandex.pass.a.t.i.captcha;

import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.auth.domik.AuthRouter;
import com.yandex.pass.auth.domik.DomikRouter;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.internal.network.image.ImageLoadingClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CaptchaViewModel_Factory implements Factory<CaptchaViewModel> {
    public Provider<AuthClient> environmentProvider;

    public Provider<EventReporter> analyticsProvider;

    public Provider<ImageLoadingClient> captchaApiProvider;

    public Provider<DomikRouter> trackerProvider;

    public Provider<AuthRouter> routerProvider;

    @Override
    public CaptchaViewModel get() {
        // Argument order matters: trackerProvider supplies the DomikRouter and routerProvider
        // supplies the AuthRouter.
        return newInstance(
            environmentProvider.get(),
            analyticsProvider.get(),
            captchaApiProvider.get(),
            trackerProvider.get(),
            routerProvider.get());
    }

    public static CaptchaViewModel newInstance(
        AuthClient environment,
        EventReporter analyticsHelper,
        ImageLoadingClient captchaApi,
        DomikRouter tracker,
        AuthRouter router) {
        return new CaptchaViewModel(
            environment,
            analyticsHelper,
            captchaApi,
            tracker,
            router);
    }
}
