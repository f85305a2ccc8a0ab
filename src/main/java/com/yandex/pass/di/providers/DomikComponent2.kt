/*
 * Holds the login properties, the shared auth view model and the master account list, and builds
 * routers and a registration view model from them plus caller-supplied collaborators.
 * createDomikRouter has to run first, because its DomikRouter is an argument to both the
 * lite-registration router and the registration view model.
 */
package com.yandex.pass.di.providers

import com.yandex.pass.account.LoginProperties
import com.yandex.pass.account.MasterAccount
import com.yandex.pass.analytics.DomikReporter
import com.yandex.pass.analytics.EventReporter
import com.yandex.pass.auth.experiments.ExperimentFlags
import com.yandex.pass.auth.domik.AuthViewModel
import com.yandex.pass.auth.domik.DomikRouter
import com.yandex.pass.auth.domik.litereg.LiteRegRouter
import com.yandex.pass.a.t.i.smscode.RegistrationViewModel
import com.yandex.pass.auth.domik.RegRouter
import com.yandex.pass.auth.factories.AuthClient
import com.yandex.pass.network.api.EnvironmentClients

class DomikComponent2(
    val loginProperties: LoginProperties,
    val commonViewModel: AuthViewModel,
    val masterAccounts: List<MasterAccount>,
) {

    /**
     * The caller's commonViewModel and loginProperties are used here, not the constructor fields;
     * only masterAccounts comes from the component's own state.
     */
    fun createDomikRouter(
        commonViewModel: AuthViewModel,
        experimentsSchema: ExperimentFlags,
        loginProperties: LoginProperties,
        statefulReporter: DomikReporter,
        eventReporter: EventReporter
    ): DomikRouter = DomikRouter(
        commonViewModel,
        experimentsSchema,
        loginProperties,
        statefulReporter,
        masterAccounts,
        eventReporter
    )

    /**
     * Returns a LiteRegRouter, not a view model, built around the given DomikRouter.
     */
    fun createAuthViewModel(
        commonViewModel: AuthViewModel,
        domikRouter: DomikRouter,
        experimentsSchema: ExperimentFlags
    ): LiteRegRouter = LiteRegRouter(
        commonViewModel,
        domikRouter,
        experimentsSchema
    )

    /**
     * Returns the instance given to the constructor rather than creating one.
     */
    fun provideCommonViewModel(): AuthViewModel = commonViewModel

    /**
     * Every argument comes from the caller; no component state is read here.
     */
    fun createRegistrationViewModel(
        loginHelper: AuthClient,
        clientChooser: EnvironmentClients,
        domikRouter: DomikRouter,
        regRouter: RegRouter,
        experimentsSchema: ExperimentFlags
    ): RegistrationViewModel =
        RegistrationViewModel(loginHelper, clientChooser, domikRouter, regRouter, experimentsSchema)

    fun provideLoginProperties(): LoginProperties = loginProperties
}
