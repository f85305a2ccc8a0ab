/*
 * A Dagger factory that builds SocialRegSmsCodePresenter. get reads each of the three provider
 * fields and builds a new presenter on every call, so the fields must be set before get is used.
 * create takes the dependencies directly and bypasses the providers.
 */
package com.yandex.pass.ui.social.smscode;

import com.yandex.pass.account.ContextUtils;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.internal.ui.domik.social.SocialRegRouter;
import javax.inject.Provider;

import dagger.internal.Factory;

public final class SocialRegSmsCodePresenterFactory implements Factory<SocialRegSmsCodePresenter> {

    public Provider<EnvironmentClients> environmentProvider;

    public Provider<SocialRegRouter> interactorProvider;

    public Provider<ContextUtils> notifierProvider;

    public static SocialRegSmsCodePresenter create(EnvironmentClients env, SocialRegRouter interactor, ContextUtils notifier){
        return new SocialRegSmsCodePresenter(env, interactor, notifier);
    }

    @Override
    public SocialRegSmsCodePresenter get(){
        // The arguments are passed in constructor order: environment, router, context utils.
        return new SocialRegSmsCodePresenter(environmentProvider.get(), interactorProvider.get(), notifierProvider.get());
    }

}
