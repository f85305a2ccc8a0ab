/*
 * Builds the sign-in flow's dependencies on top of the process-wide Component. The constructor
 * creates the routers once, and each getter makes a fresh view model or presenter wired to those
 * routers and to services read from the global component. Because the routers live as long as this
 * object, every step's view model steers the same router instances, while view models are never
 * reused. The auth client, network clients and reporters are fetched from the global component at
 * each call and are not cached here.
 */
package com.yandex.pass.di.providers;

import android.content.Context;

import com.yandex.pass.a.t.i.captcha.CaptchaViewModel;
import com.yandex.pass.a.t.i.smscode.RegistrationViewModel;
import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.accountselector.AccountSelectorViewModel;
import com.yandex.pass.analytics.SberbankReporter;
import com.yandex.pass.auth.domik.AuthRouter;
import com.yandex.pass.auth.domik.AuthViewModel;
import com.yandex.pass.auth.domik.DomikRouter;
import com.yandex.pass.auth.domik.RegRouter;
import com.yandex.pass.auth.domik.litereg.LiteRegRouter;
import com.yandex.pass.auth.domik.litereg.password.ChoosePasswordViewModel;
import com.yandex.pass.auth.domik.litereg.phone.PhoneNumberViewModel;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.auth.factories.SberbankAuthHelper;
import com.yandex.pass.auth.personalinfo.PersonalInfoViewModel;
import com.yandex.pass.auth.totp.TotpViewModel;
import com.yandex.pass.auth.track2.PhoneBinder;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.domik.social.account.SocialRegAccountViewModel;
import com.yandex.pass.domik.social.login.LoginViewModel;
import com.yandex.pass.domik.social.password.SocialViewModel;
import com.yandex.pass.domik.social.reg.SocialRegViewModel;
import com.yandex.pass.domik.suggested.SuggestedAccountViewModel;
import com.yandex.pass.identifier.ui.DomikViewModel;
import com.yandex.pass.identifier.ui.SmartLockViewModel;
import com.yandex.pass.internal.ui.domik.social.SocialRegRouter;
import com.yandex.pass.lite.reg.sms.LiteRegSmsViewModel;
import com.yandex.pass.lite.reg.username.LiteRegUsernameViewModel;
import com.yandex.pass.lite.ui.domik.LiteAuthTrackRegistrationViewModel;
import com.yandex.pass.lite.ui.domik.LiteAuthTrackViewModel;
import com.yandex.pass.lite.ui.domik.LiteRegistrationViewModel;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.ui.domik.fragment.socialregcredentials.SocialRegCredentialsViewModel;
import com.yandex.pass.ui.domik.phonish.PhonishViewModel;
import com.yandex.pass.ui.domik.sberbank.SberbankViewModel;
import com.yandex.pass.ui.login.ChooseLoginViewModel;
import com.yandex.pass.ui.password.PasswordEntryViewModel;
import com.yandex.pass.ui.phone.bind.confirm.ConfirmPhoneViewModel;
import com.yandex.pass.ui.phone.bind.first.BindPhoneViewModel;
import com.yandex.pass.ui.social.smscode.SocialRegSmsCodePresenter;

import java.util.List;

/**
 * The sign-in screen's component: one set of routers for the screen, built over the process-wide
 * component, and a new view model for each step that asks for one.
 */
public class DomikComponentImpl implements DomikComponent {

    /**
     * Used only by the Sberbank helper, the one dependency here that needs an Android context.
     */
    private final Context context;
    private final Component global;
    /**
     * After construction only the account selector view model receives these sign-in properties.
     */
    private final LoginProperties loginProperties;
    private final AuthViewModel commonViewModel;
    /**
     * Routers are created once per component and handed to many view models, so any state a router
     * keeps is shared across steps.
     */
    private final DomikRouter domikRouter;
    private final RegRouter regRouter;
    private final AuthRouter authRouter;
    private final LiteRegRouter liteRegRouter;
    private final SocialRegRouter socialRegRouter;

    public DomikComponentImpl(Context context, Component global, LoginProperties loginProperties, AuthViewModel commonViewModel,
                              List<MasterAccount> masterAccounts) {
        this.context = context;
        this.global = global;
        this.loginProperties = loginProperties;
        this.commonViewModel = commonViewModel;
        // The module is a local helper that builds the domik and lite-registration routers and is
        // not kept; the master account list is not stored by this class beyond it.
        DomikComponent2 module = new DomikComponent2(loginProperties, commonViewModel, masterAccounts);
        // Created first because the lite-registration and social-registration routers below both
        // take it as an argument.
        domikRouter = module.createDomikRouter(commonViewModel, global.getExperimentFlags(), loginProperties,
                global.getDomikReporter(), global.getEventReporter());
        regRouter = new RegRouter(commonViewModel, global.getExperimentFlags());
        authRouter = new AuthRouter(commonViewModel);
        // This call returns the LiteRegRouter; it needs the domik router created above.
        liteRegRouter = module.createAuthViewModel(commonViewModel, domikRouter, global.getExperimentFlags());
        socialRegRouter = new SocialRegRouter(commonViewModel, domikRouter);
    }

    /**
     * Reads the auth client from the global component on every call rather than holding it, so
     * each view model gets what the global component returns at that moment.
     */
    private AuthClient auth() {
        return global.getAuthClient();
    }

    private EnvironmentClients clients() {
        return global.getEnvironmentClients();
    }

    /**
     * A new PhoneBinder is made on each call, so the confirm-phone and bind-phone view models
     * never share one.
     */
    private PhoneBinder phoneBinder() {
        return new PhoneBinder(clients(), global.getAccountsRetriever(), global.getAccountUseCase());
    }

    @Override public DomikRouter getRouter() { return domikRouter; }

    @Override public RegRouter getRegRouter() { return regRouter; }

    @Override public SocialRegRouter getSocialRegRouter() { return socialRegRouter; }

    /**
     * From here on, each view model getter builds a new instance per call, so a caller asking
     * twice gets two instances.
     */
    @Override public TotpViewModel getTotpViewModel() {
        return new TotpViewModel(auth(), global.getEventReporter(), global.getExperimentFlags(), domikRouter);
    }

    @Override public SberbankViewModel getSberbankViewModel() {
        // The Sberbank step reports through its own reporter, which wraps the global analytics
        // reporter, and routes through the auth router rather than the domik router.
        return new SberbankViewModel(new SberbankAuthHelper(context, clients()),
                new SberbankReporter(global.getAnalyticsReporter()), authRouter);
    }

    @Override public LiteRegSmsViewModel getLiteRegSmsViewModel() {
        return new LiteRegSmsViewModel(clients(), auth(), liteRegRouter, global.getContextUtils());
    }

    /**
     * The only view model here built with no dependencies.
     */
    @Override public SmartLockViewModel getSmartLockViewModel() { return new SmartLockViewModel(); }

    @Override public SocialRegAccountViewModel getSocialRegAccountViewModel() {
        return new SocialRegAccountViewModel(clients(), socialRegRouter);
    }

    @Override public SocialRegViewModel getSocialRegPhoneViewModel() {
        return new SocialRegViewModel(clients(), global.getEventReporter(), global.getContextUtils(), socialRegRouter, domikRouter);
    }

    @Override public LoginViewModel getSocialRegLoginViewModel() { return new LoginViewModel(auth(), clients(), domikRouter); }

    @Override public SocialViewModel getSocialRegPasswordViewModel() { return new SocialViewModel(auth(), clients(), socialRegRouter); }

    @Override public SocialRegSmsCodePresenter getSocialRegSmsCodePresenter() {
        return new SocialRegSmsCodePresenter(clients(), socialRegRouter, global.getContextUtils());
    }

    @Override public ConfirmPhoneViewModel getConfirmPhoneViewModel() { return new ConfirmPhoneViewModel(phoneBinder(), domikRouter); }

    @Override public SuggestedAccountViewModel getSuggestedAccountViewModel() { return new SuggestedAccountViewModel(domikRouter); }

    @Override public CaptchaViewModel getCaptchaViewModel() {
        return new CaptchaViewModel(auth(), global.getEventReporter(), global.getImageLoadingClient(), domikRouter, authRouter);
    }

    @Override public ChoosePasswordViewModel getLiteRegPasswordViewModel() { return new ChoosePasswordViewModel(auth(), liteRegRouter); }

    @Override public SocialRegCredentialsViewModel getSocialRegCredentialsViewModel() {
        return new SocialRegCredentialsViewModel(clients(), auth(), socialRegRouter);
    }

    @Override public PhoneNumberViewModel getPhoneNumberViewModel() {
        return new PhoneNumberViewModel(clients(), auth(), liteRegRouter, global.getContextUtils());
    }

    @Override public BindPhoneViewModel getBindPhoneViewModel() { return new BindPhoneViewModel(phoneBinder(), domikRouter); }

    @Override public PersonalInfoViewModel getPersonalInfoViewModel() {
        return new PersonalInfoViewModel(auth(), clients(), domikRouter, regRouter);
    }

    @Override public AccountSelectorViewModel getAccountSelectorViewModel() {
        // Reads accounts through the global retriever and use case, and is the one getter given
        // the sign-in properties.
        return new AccountSelectorViewModel(global.getAccountsRetriever(), global.getAccountUseCase(), loginProperties);
    }

    /**
     * The identifier step is wired to all three of the domik, registration and auth routers, and
     * also receives the account properties.
     */
    @Override public DomikViewModel getIdentifierViewModel() {
        return new DomikViewModel(auth(), global.getEventReporter(), clients(), global.getExperimentFlags(),
                global.getContextUtils(), global.getAnalyticsHelper(), global.getAccountProperties(), domikRouter, regRouter, authRouter);
    }

    @Override public PhonishViewModel getPhonishViewModel() {
        return new PhonishViewModel(auth(), global.getEventReporter(), clients(), domikRouter, regRouter, global.getExperimentFlags());
    }

    @Override public ChooseLoginViewModel getChooseLoginViewModel() { return new ChooseLoginViewModel(clients(), regRouter); }

    @Override public PasswordEntryViewModel getPasswordViewModel() {
        return new PasswordEntryViewModel(clients(), auth(), global.getEventReporter(), global.getExperimentFlags(),
                global.getContextUtils(), global.getAnalyticsHelper(), global.getAccountProperties(), domikRouter, authRouter);
    }

    /**
     * A different ChoosePasswordViewModel class from the lite-registration one above; the full
     * name picks the one that routes through the domik router.
     */
    @Override public com.yandex.pass.a.t.i.password.ChoosePasswordViewModel getChoosePasswordViewModel() {
        return new com.yandex.pass.a.t.i.password.ChoosePasswordViewModel(auth(), domikRouter);
    }

    /**
     * The only view model given the global clock, along with both the lite-registration and domik
     * routers.
     */
    @Override public LiteRegistrationViewModel getMagicLinkViewModel() {
        return new LiteRegistrationViewModel(auth(), clients(), global.getClock(), liteRegRouter, domikRouter);
    }

    /**
     * A DomikViewModel from the magic-link package, distinct from the identifier step's; it routes
     * through the auth router as well as the domik router.
     */
    @Override public com.yandex.pass.ui.domik.magiclink.DomikViewModel getLoginViewModel() {
        return new com.yandex.pass.ui.domik.magiclink.DomikViewModel(clients(), auth(), global.getExperimentFlags(), domikRouter,
                global.getContextUtils(), global.getAnalyticsHelper(), global.getAccountProperties(), authRouter);
    }

    @Override public LiteRegUsernameViewModel getLiteRegUsernameViewModel() { return new LiteRegUsernameViewModel(auth(), liteRegRouter); }

    @Override public RegistrationViewModel getRegistrationViewModel() {
        return new RegistrationViewModel(auth(), clients(), domikRouter, regRouter, global.getExperimentFlags());
    }

    /**
     * Routes only through the auth router and, unlike the view model below, takes no auth client.
     */
    @Override public LiteAuthTrackRegistrationViewModel getLiteAuthTrackViewModel() {
        return new LiteAuthTrackRegistrationViewModel(clients(), global.getContextUtils(), global.getAnalyticsHelper(),
                global.getAccountProperties(), authRouter);
    }

    @Override public LiteAuthTrackViewModel getLiteAccountViewModel() {
        return new LiteAuthTrackViewModel(auth(), clients(), global.getExperimentFlags(), global.getContextUtils(),
                global.getAnalyticsHelper(), global.getAccountProperties(), authRouter);
    }
}
