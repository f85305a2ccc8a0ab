/*
 * Builds one auth flow's object graph on top of PassComponentImpl. The constructor checks the
 * module, then initialize wires seven providers, each wrapped in DoubleCheck so that it yields a
 * single instance for the life of this subcomponent. Dependencies run module, then params and
 * options, then AuthCoordinator, then the registration and lite coordinators. The getters hand out
 * the cached coordinators and flags as they are, while view models are built anew by combining the
 * parent's providers and origin with these per-flow providers.
 */
package com.yandex.pass.di.component;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import com.yandex.pass.internal.ui.auth.AuthCoordinator;
import com.yandex.pass.internal.ui.auth.AuthFeatureFlags;
import com.yandex.pass.internal.ui.auth.AuthFeatureFlagsFactory;
import com.yandex.pass.internal.ui.auth.AuthFlowTracker;
import com.yandex.pass.internal.ui.auth.AuthFlowTrackerFactory;
import com.yandex.pass.internal.ui.auth.AuthParams;
import com.yandex.pass.internal.AuthOptions;
import com.yandex.pass.accountselector.AccountSelectorViewModel;
import com.yandex.pass.internal.ui.auth.accounts.AccountSelectorViewModelFactory;
import com.yandex.pass.a.t.i.captcha.CaptchaViewModel;
import com.yandex.pass.internal.ui.auth.choice.AuthChoiceViewModel;
import com.yandex.pass.internal.ui.auth.di.AuthComponent;
import com.yandex.pass.internal.ui.auth.di.AuthModule;
import com.yandex.pass.internal.ui.auth.di.ProvideAuthCoordinatorFactory;
import com.yandex.pass.internal.ui.auth.di.ProvideAuthOptionsFactory;
import com.yandex.pass.internal.ui.auth.di.ProvideAuthParamsFactory;
import com.yandex.pass.internal.ui.auth.di.ProvideLiteAuthCoordinatorFactory;
import com.yandex.pass.internal.ui.auth.di.ProvideRegistrationCoordinatorFactory;
import com.yandex.pass.internal.ui.auth.external.ExternalActionViewModel;
import com.yandex.pass.internal.ui.auth.identifier.IdentifierViewModel;
import com.yandex.pass.internal.ui.auth.identifier.IdentifierViewModelFactory;
import com.yandex.pass.internal.ui.auth.link.LinkAuthViewModel;
import com.yandex.pass.internal.ui.auth.lite.LiteAuthCoordinator;
import com.yandex.pass.internal.ui.auth.lite.finish.LiteFinishViewModel;
import com.yandex.pass.internal.ui.auth.lite.name.LiteNameViewModel;
import com.yandex.pass.internal.ui.auth.lite.password.LitePasswordViewModel;
import com.yandex.pass.internal.ui.auth.lite.sent.LiteSentViewModel;
import com.yandex.pass.internal.ui.auth.login.LoginViewModel;
import com.yandex.pass.internal.ui.auth.login.LoginViewModelFactory;
import com.yandex.pass.internal.ui.auth.methods.AuthMethodsViewModel;
import com.yandex.pass.internal.ui.auth.partner.PartnerAuthViewModel;
import com.yandex.pass.internal.ui.auth.password.PasswordHintViewModel;
import com.yandex.pass.internal.ui.auth.password.PasswordHintViewModelFactory;
import com.yandex.pass.internal.ui.auth.password.PasswordViewModel;
import com.yandex.pass.internal.ui.auth.phone.PhoneConfirmViewModel;
import com.yandex.pass.internal.ui.auth.phone.PhoneResendViewModel;
import com.yandex.pass.internal.ui.auth.phone.PhoneTimerViewModel;
import com.yandex.pass.internal.ui.auth.registration.RegistrationCoordinator;
import com.yandex.pass.internal.ui.auth.registration.accept.AcceptViewModel;
import com.yandex.pass.internal.ui.auth.registration.name.NameViewModel;
import com.yandex.pass.internal.ui.auth.registration.password.PasswordCreationViewModel;
import com.yandex.pass.internal.ui.auth.registration.password.PasswordCreationViewModelFactory;
import com.yandex.pass.auth.domik.litereg.phone.PhoneNumberViewModel;
import com.yandex.pass.internal.ui.auth.registration.sms.SmsViewModel;
import com.yandex.pass.internal.ui.auth.registration.username.LoginSuggestionViewModel;
import com.yandex.pass.internal.ui.auth.registration.username.LoginSuggestionViewModelFactory;
import com.yandex.pass.internal.ui.auth.relogin.ReloginViewModel;
import com.yandex.pass.internal.ui.auth.relogin.ReloginViewModelFactory;
import com.yandex.pass.internal.ui.auth.restore.AccountRestoreViewModel;
import com.yandex.pass.internal.ui.auth.social.SocialAuthViewModel;
import com.yandex.pass.internal.ui.auth.social.SocialAuthViewModelFactory;
import com.yandex.pass.internal.ui.auth.success.SuccessViewModel;
import com.yandex.pass.auth.totp.TotpViewModel;
import com.yandex.pass.auth.totp.TotpViewModelFactory;
import com.yandex.pass.internal.ui.auth.track.TrackAuthViewModel;
import com.yandex.pass.internal.ui.auth.track.TrackAuthViewModelFactory;
import com.yandex.pass.auth.domik.AuthRouter;
import com.yandex.pass.internal.ui.routing.browser.BrowserAuthViewModel;
import com.yandex.pass.internal.ui.routing.browser.BrowserAuthViewModelFactory;
import com.yandex.pass.internal.ui.routing.webview.WebAuthViewModel;
import com.yandex.pass.internal.ui.routing.webview.WebAuthViewModelFactory;

/*
 * The auth-flow subcomponent, moved out of PassComponentImpl: its AuthComponent, AuthModule, coordinators
 * and ~40 view models are held by no source and no screen asks for them, so it stays out of the build.
 */
/**
 * Subcomponent for a single auth flow built from one AuthModule. Coordinators and flags are
 * cached per instance, and view models are created anew on every request.
 */
final class AuthComponentImpl implements AuthComponent {
    /**
     * Set once in initialize; every consumer in this subcomponent receives the same AuthParams the
     * module produced.
     */
    public Provider<AuthParams> authParamsProvider;
    /**
     * AuthOptions from the module, one instance per subcomponent; besides the AuthCoordinator
     * factory, only getSocialAuthViewModel reads it.
     */
    public Provider<AuthOptions> authOptionsProvider;
    /**
     * The flow's shared AuthCoordinator; the registration and lite coordinator factories and many
     * view model getters below take this very provider, so they all see one object.
     */
    public Provider<AuthCoordinator> authCoordinatorProvider;
    /**
     * One RegistrationCoordinator per subcomponent, handed to the login suggestion, accept, name,
     * password creation and sms view models.
     */
    public Provider<RegistrationCoordinator> registrationCoordinatorProvider;
    /**
     * Flags built from the params and the parent's push token provider; the same instance goes to
     * every view model that asks for flags.
     */
    public Provider<AuthFeatureFlags> authFeatureFlagsProvider;
    /**
     * Tracker built from the params alone, shared by the phone, password, restore, partner,
     * account selector and link screens.
     */
    public Provider<AuthFlowTracker> authFlowTrackerProvider;
    /**
     * Lite coordinator shared by the lite password, name, sent and finish view models and by the
     * phone timer.
     */
    public Provider<LiteAuthCoordinator> liteAuthCoordinatorProvider;
    /**
     * The module this flow was built with; the factories created in initialize capture it.
     */
    public final AuthModule module;
    /**
     * The parent graph; every component.*Provider and component.origin read below comes from here,
     * fetched again at each getter call.
     */
    public final PassComponentImpl component;

    public AuthComponentImpl(PassComponentImpl component, AuthModule module) {
        this.component = component;
        // A null module fails immediately with NullPointerException instead of later inside a
        // factory.
        this.module = Preconditions.checkNotNull(module);
        // Must run after module is assigned: the factories capture the field's value when created,
        // so calling initialize first would hand them null.
        initialize();
    }

    /**
     * authParamsProvider and authOptionsProvider come first because the coordinators, flags
     * and tracker take them. authCoordinatorProvider must precede the registration and lite
     * coordinators, which receive it as a dependency.
     */
    private void initialize() {
        // DoubleCheck makes the first get() build AuthParams and every later get() return that
        // same object; nothing is built until then.
        authParamsProvider = DoubleCheck.provider(ProvideAuthParamsFactory.create(module));
        // Same caching for AuthOptions; it must be assigned before the AuthCoordinator factory,
        // which takes this provider.
        authOptionsProvider = DoubleCheck.provider(ProvideAuthOptionsFactory.create(module));
        // These locals hold the same references as the fields, so the factory call below receives
        // exactly what the fields hold.
        AuthModule authModule = module;
        Provider<AuthParams> paramsProvider = authParamsProvider;
        // Shadows the field with the same reference, so the component.* reads that follow are
        // unchanged.
        PassComponentImpl component = this.component;
        // AuthCoordinator combines per-flow params and options with the parent's
        // ExperimentFlags, DomikReporter and EventReporter singletons.
        authCoordinatorProvider = DoubleCheck.provider(ProvideAuthCoordinatorFactory.create(authModule, paramsProvider, component.pushTokenProvider, authOptionsProvider, component.accountsStoreProvider, component.authRouterProvider));
        // RegistrationCoordinator takes the scoped AuthCoordinator provider, so within one
        // subcomponent both share the same AuthCoordinator.
        registrationCoordinatorProvider = DoubleCheck.provider(ProvideRegistrationCoordinatorFactory.create(module, authParamsProvider, component.pushTokenProvider, authCoordinatorProvider));
        // Flags need only authParamsProvider, already set, and the parent's push token provider,
        // so their place after the coordinators does not matter.
        authFeatureFlagsProvider = DoubleCheck.provider(AuthFeatureFlagsFactory.create(authParamsProvider, component.pushTokenProvider));
        // The tracker needs only authParamsProvider, which is already set at this point.
        authFlowTrackerProvider = DoubleCheck.provider(AuthFlowTrackerFactory.create(authParamsProvider));
        // LiteAuthCoordinator is created after AuthCoordinator for the same reason, so it
        // shares this subcomponent's AuthCoordinator.
        liteAuthCoordinatorProvider = DoubleCheck.provider(ProvideLiteAuthCoordinatorFactory.create(module, authParamsProvider, authCoordinatorProvider, component.pushTokenProvider));
    }

    /**
     * The view model getters below build a new object on each call. Only their arguments are
     * scoped, either to this subcomponent or to the parent graph. Callers that need to keep a
     * single instance must cache it themselves.
     */
    @Override
    public IdentifierViewModel getIdentifierViewModel() {
        // Arguments are evaluated left to right, so on the first call in a flow
        // authCoordinatorProvider.get() builds the coordinator, and with it the params and options
        // it was given, only after the two parent clients are fetched.
        return IdentifierViewModelFactory.newInstance(component.authClientProvider.get(), component.httpClientProvider.get(), authCoordinatorProvider.get());
    }

    /**
     * The only getter that reads authOptionsProvider directly, and it takes no coordinator; origin
     * is passed as a plain field, not through a provider.
     */
    @Override
    public SocialAuthViewModel getSocialAuthViewModel() {
        // This passes the parent's AccountProperties object directly along with the per-flow
        // AuthOptions.
        return SocialAuthViewModelFactory.newInstance(component.origin, authOptionsProvider.get(), component.authorizationProvider.get(), component.accountsProvider.get(),
                component.accountStoreProvider.get(), component.authRouterProvider.get());
    }

    @Override
    public AuthCoordinator getAuthCoordinator() {
        // Returns the cached instance, the same object passed to the view models and to the other
        // two coordinators' factories.
        return authCoordinatorProvider.get();
    }

    @Override
    public LoginSuggestionViewModel getLoginSuggestionViewModel() {
        // The registration coordinator here is the flow's single instance, shared with the accept,
        // name, password creation and sms screens.
        return LoginSuggestionViewModelFactory.newInstance(component.httpClientProvider.get(), registrationCoordinatorProvider.get(), component.settingsProvider.get());
    }

    @Override
    public AcceptViewModel getAcceptViewModel() {
        // Built with new rather than a factory's newInstance; either way each call gives a
        // separate view model around the shared coordinator.
        return new AcceptViewModel(component.httpClientProvider.get(), registrationCoordinatorProvider.get());
    }

    @Override
    public LitePasswordViewModel getLitePasswordViewModel() {
        // Same four arguments, in the same order, as getLiteNameViewModel.
        return new LitePasswordViewModel(component.httpClientProvider.get(), component.authClientProvider.get(), liteAuthCoordinatorProvider.get(),
                component.settingsProvider.get());
    }

    @Override
    public AuthChoiceViewModel getAuthChoiceViewModel() {
        // Takes the parent's auth client and router together with the flow's coordinator.
        return new AuthChoiceViewModel(component.authClientProvider.get(), component.authRouterProvider.get(), authCoordinatorProvider.get());
    }

    @Override
    public PasswordHintViewModel getPasswordHintViewModel() {
        // No dependencies are injected here, so every call yields an independent instance.
        return PasswordHintViewModelFactory.newInstance();
    }

    @Override
    public NameViewModel getNameViewModel() {
        // Takes both the auth and the HTTP client along with the flow's registration coordinator.
        return new NameViewModel(component.authClientProvider.get(), component.httpClientProvider.get(), registrationCoordinatorProvider.get());
    }

    @Override
    public AuthFeatureFlags getAuthFeatureFlags() {
        // Returns the cached flags, the very instance given to the track, captcha, password, totp,
        // login and auth methods view models.
        return authFeatureFlagsProvider.get();
    }

    @Override
    public PhoneConfirmViewModel getPhoneConfirmViewModel() {
        // Takes no coordinator; its link to the flow is only the shared tracker, alongside
        // parent-level objects and origin.
        return new PhoneConfirmViewModel(component.authClientProvider.get(), component.httpClientProvider.get(), component.pushTokenProvider.get(),
                component.settingsProvider.get(), component.codeCacheProvider.get(), component.origin, authFlowTrackerProvider.get());
    }

    @Override
    public TrackAuthViewModel getTrackAuthViewModel() {
        // Takes both the coordinator and the feature flags of this flow.
        return TrackAuthViewModelFactory.newInstance(component.authClientProvider.get(), component.httpClientProvider.get(), authCoordinatorProvider.get(), authFeatureFlagsProvider.get());
    }

    @Override
    public LiteNameViewModel getLiteNameViewModel() {
        // Identical argument list to getLitePasswordViewModel, so both screens share one lite
        // coordinator and the same parent objects.
        return new LiteNameViewModel(component.httpClientProvider.get(), component.authClientProvider.get(), liteAuthCoordinatorProvider.get(),
                component.settingsProvider.get());
    }

    @Override
    public CaptchaViewModel getCaptchaViewModel() {
        // Besides both clients, the coordinator and the flags, it also takes the parent's push
        // token provider's value.
        return new CaptchaViewModel(component.authClientProvider.get(), component.httpClientProvider.get(), authCoordinatorProvider.get(), authFeatureFlagsProvider.get(),
                component.pushTokenProvider.get());
    }

    @Override
    public LiteSentViewModel getLiteSentViewModel() {
        // Needs only the auth client and the lite coordinator, the same pair as
        // getLiteFinishViewModel.
        return new LiteSentViewModel(component.authClientProvider.get(), liteAuthCoordinatorProvider.get());
    }

    @Override
    public PasswordCreationViewModel getPasswordCreationViewModel() {
        // The HTTP client comes before the auth client here, the reverse of getNameViewModel.
        return PasswordCreationViewModelFactory.newInstance(component.httpClientProvider.get(), component.authClientProvider.get(), registrationCoordinatorProvider.get());
    }

    /**
     * The only getter that reads the parent's preferencesProvider.
     */
    @Override
    public PhoneTimerViewModel getPhoneTimerViewModel() {
        // This uses both coordinators. Requesting it creates the lite coordinator for this
        // subcomponent if it does not exist yet, which in turn needs AuthCoordinator.
        return new PhoneTimerViewModel(component.authClientProvider.get(), component.httpClientProvider.get(), component.preferencesProvider.get(),
                liteAuthCoordinatorProvider.get(), authCoordinatorProvider.get());
    }

    @Override
    public PhoneResendViewModel getPhoneResendViewModel() {
        // Like getPhoneConfirmViewModel but without the auth client and push token: HTTP client,
        // settings, code cache, origin and tracker.
        return new PhoneResendViewModel(component.httpClientProvider.get(), component.settingsProvider.get(), component.codeCacheProvider.get(),
                component.origin, authFlowTrackerProvider.get());
    }

    @Override
    public SuccessViewModel getSuccessViewModel() {
        // Its one dependency is the flow's coordinator.
        return new SuccessViewModel(authCoordinatorProvider.get());
    }

    @Override
    public BrowserAuthViewModel getBrowserAuthViewModel() {
        // Takes the same two arguments as getWebAuthViewModel: the parent's experiments and this
        // flow's coordinator.
        return BrowserAuthViewModelFactory.newInstance(component.experimentsProvider.get(), authCoordinatorProvider.get());
    }

    @Override
    public PasswordViewModel getPasswordViewModel() {
        // The largest argument list here, combining parent clients, router, push token, settings,
        // code cache and origin with the flow's coordinator, flags and tracker.
        return new PasswordViewModel(component.authClientProvider.get(), component.authRouterProvider.get(), component.httpClientProvider.get(),
                component.pushTokenProvider.get(), component.settingsProvider.get(), component.codeCacheProvider.get(), component.origin, authCoordinatorProvider.get(),
                authFeatureFlagsProvider.get(), authFlowTrackerProvider.get());
    }

    @Override
    public TotpViewModel getTotpViewModel() {
        // Takes the coordinator and flags of this flow along with the parent's clients, router and
        // push token.
        return TotpViewModelFactory.newInstance(component.authClientProvider.get(), component.authRouterProvider.get(), component.httpClientProvider.get(),
                authCoordinatorProvider.get(), authFeatureFlagsProvider.get(), component.pushTokenProvider.get());
    }

    @Override
    public PhoneNumberViewModel getPhoneNumberViewModel() {
        // Takes the two parent clients and the flow's coordinator.
        return new PhoneNumberViewModel(component.authClientProvider.get(), component.httpClientProvider.get(), authCoordinatorProvider.get());
    }

    @Override
    public ExternalActionViewModel getExternalActionViewModel() {
        // Takes only the auth client and the flow's coordinator.
        return new ExternalActionViewModel(component.authClientProvider.get(), authCoordinatorProvider.get());
    }

    /**
     * The only getter that reads the parent's syncProvider and socialProvider.
     */
    @Override
    public PartnerAuthViewModel getPartnerAuthViewModel() {
        // This is the only auth view model built from PartnerAuthHelper and
        // PartnerAuthReporter. It does not touch AuthClient or the coordinators.
        return new PartnerAuthViewModel(component.syncProvider.get(), component.socialProvider.get(), authFlowTrackerProvider.get());
    }

    @Override
    public LiteFinishViewModel getLiteFinishViewModel() {
        // Same pair of arguments as getLiteSentViewModel.
        return new LiteFinishViewModel(component.authClientProvider.get(), liteAuthCoordinatorProvider.get());
    }

    @Override
    public RegistrationCoordinator getRegistrationCoordinator() {
        // Returns the cached instance, the one the registration screens received.
        return registrationCoordinatorProvider.get();
    }

    @Override
    public AccountRestoreViewModel getAccountRestoreViewModel() {
        // Like getPasswordViewModel without the feature flags, and with the HTTP client placed
        // first.
        return new AccountRestoreViewModel(component.httpClientProvider.get(), component.authClientProvider.get(), component.authRouterProvider.get(),
                component.pushTokenProvider.get(), component.settingsProvider.get(), component.codeCacheProvider.get(), component.origin, authCoordinatorProvider.get(),
                authFlowTrackerProvider.get());
    }

    @Override
    public SmsViewModel getSmsViewModel() {
        // The AuthCoordinator passed here is the same cached object the RegistrationCoordinator
        // factory was given, since both go through authCoordinatorProvider.
        return new SmsViewModel(component.httpClientProvider.get(), component.authRouterProvider.get(), component.settingsProvider.get(),
                registrationCoordinatorProvider.get(), authCoordinatorProvider.get());
    }

    @Override
    public WebAuthViewModel getWebAuthViewModel() {
        // Same arguments as getBrowserAuthViewModel.
        return WebAuthViewModelFactory.newInstance(component.experimentsProvider.get(), authCoordinatorProvider.get());
    }

    @Override
    public ReloginViewModel getReloginViewModel() {
        // Takes the parent's auth client, router and push token with the flow's coordinator.
        return ReloginViewModelFactory.newInstance(component.authClientProvider.get(), component.authRouterProvider.get(), component.pushTokenProvider.get(),
                authCoordinatorProvider.get());
    }

    @Override
    public AccountSelectorViewModel getAccountSelectorViewModel() {
        // The only getter that reads the parent's accountCacheProvider.
        return AccountSelectorViewModelFactory.newInstance(component.authClientProvider.get(), component.authRouterProvider.get(), component.accountCacheProvider.get(),
                authCoordinatorProvider.get(), authFlowTrackerProvider.get());
    }

    @Override
    public LoginViewModel getLoginViewModel() {
        // Takes no coordinator: the parent's clients and push token plus the flow's feature flags.
        return LoginViewModelFactory.newInstance(component.authClientProvider.get(), component.httpClientProvider.get(), authFeatureFlagsProvider.get(),
                component.pushTokenProvider.get());
    }

    @Override
    public AuthMethodsViewModel getAuthMethodsViewModel() {
        // Needs only the HTTP client and the flow's feature flags.
        return new AuthMethodsViewModel(component.httpClientProvider.get(), authFeatureFlagsProvider.get());
    }

    @Override
    public LinkAuthViewModel getLinkAuthViewModel() {
        // Takes the coordinator and tracker of this flow along with the parent's clients, push
        // token, settings, code cache and origin.
        return new LinkAuthViewModel(component.httpClientProvider.get(), component.authClientProvider.get(), component.pushTokenProvider.get(),
                authCoordinatorProvider.get(), component.settingsProvider.get(), component.codeCacheProvider.get(), component.origin, authFlowTrackerProvider.get());
    }
}
