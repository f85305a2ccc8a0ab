/*
 * Creates an AutoLoginToast for a given root view, taking a CredentialsManager and a Credentials2
 * from providers at the moment each toast is made.
 */
package ru.yandex.blackwolf.onboarding.photounlim;

import android.view.View;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.CredentialsManager;

public final class PhotounlimOnboardingViewFactory {
    private final Provider<CredentialsManager> credentialsManagerProvider;
    private final Provider<Credentials2> autoUploadManagerProvider;

    @Inject
    public PhotounlimOnboardingViewFactory(Provider<CredentialsManager> provider, Provider<Credentials2> provider2) {
        this.credentialsManagerProvider = provider;
        this.autoUploadManagerProvider = provider2;
    }

    public AutoLoginToast createView(View rootView) {
        // Each call builds a new toast, and the providers are resolved per call rather than at
        // injection.
        return new AutoLoginToast(this.credentialsManagerProvider.get(), this.autoUploadManagerProvider.get(), rootView);
    }
}
