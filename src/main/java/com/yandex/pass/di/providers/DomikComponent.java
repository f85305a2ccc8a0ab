package com.yandex.pass.di.providers;

import com.yandex.pass.core.ui.account.choose.ChooseAccountViewModel;
import com.yandex.pass.accountselector.AccountSelectorViewModel;
import com.yandex.pass.auth.domik.DomikRouter;
import com.yandex.pass.core.ui.domik.DomikRouterState;
import com.yandex.pass.a.t.i.captcha.CaptchaViewModel;
import com.yandex.pass.ui.login.ChooseLoginViewModel;
import com.yandex.pass.core.ui.domik.identifier.DomikViewModel;
import com.yandex.pass.identifier.ui.SmartLockViewModel;
import com.yandex.pass.core.ui.domik.lite.LiteAuthViewModel;
import com.yandex.pass.core.ui.domik.litereg.password.LiteRegPasswordViewModel;
import com.yandex.pass.core.ui.domik.litereg.phone.LiteRegPhoneViewModel;
import com.yandex.pass.lite.reg.sms.LiteRegSmsViewModel;
import com.yandex.pass.lite.reg.username.LiteRegUsernameViewModel;
import com.yandex.pass.core.ui.domik.login.LoginViewModel;
import com.yandex.pass.authflow.MagicLinkViewModel;
import com.yandex.pass.core.ui.domik.password.PasswordViewModel;
import com.yandex.pass.auth.personalinfo.PersonalInfoViewModel;
import com.yandex.pass.ui.phone.bind.first.BindPhoneViewModel;
import com.yandex.pass.ui.phone.bind.confirm.ConfirmPhoneViewModel;
import com.yandex.pass.auth.domik.litereg.phone.PhoneNumberViewModel;
import com.yandex.pass.ui.domik.phonish.PhonishViewModel;
import com.yandex.pass.core.ui.domik.relogin.ReloginViewModel;
import com.yandex.pass.core.ui.domik.restore.RestoreLoginViewModel;
import com.yandex.pass.ui.domik.sberbank.SberbankViewModel;
import com.yandex.pass.core.ui.domik.smscode.SmsCodeViewModel;
import com.yandex.pass.a.t.i.smscode.RegistrationViewModel;
import com.yandex.pass.domik.social.account.SocialRegAccountViewModel;
import com.yandex.pass.ui.domik.fragment.socialregcredentials.SocialRegCredentialsViewModel;
import com.yandex.pass.login.observers.SocialLoginViewModel;
import com.yandex.pass.core.ui.domik.social.password.SocialPasswordViewModel;
import com.yandex.pass.domik.social.reg.SocialRegViewModel;
import com.yandex.pass.core.ui.domik.social.smscode.SocialRegSmsViewModel;
import com.yandex.pass.domik.suggested.SuggestedAccountViewModel;
import com.yandex.pass.auth.totp.TotpViewModel;
import com.yandex.pass.core.ui.domik.webauth.WebAuthViewModel;

/**
 * Component that hands out the router, its state and the view models of the login and registration
 * screens. Each screen fragment fetches its own view model from here instead of constructing it.
 */
public interface DomikComponent {

    TotpViewModel getTotpViewModel();

    SberbankViewModel getSberbankViewModel();

    /**
     * The router that screens call to move between steps, such as starting registration or social
     * auth.
     */
    DomikRouter getRouter();

    SocialPasswordViewModel getSocialPasswordViewModel();

    SocialRegViewModel getSocialRegViewModel();

    LiteRegSmsViewModel getLiteRegSmsViewModel();

    LoginViewModel getLoginViewModel();

    SmartLockViewModel getSmartLockViewModel();

    SocialRegAccountViewModel getSocialRegAccountViewModel();

    /**
     * Router state kept next to the router; kept apart from any single screen.
     */
    DomikRouterState getDomikRouterState();

    ConfirmPhoneViewModel getConfirmPhoneViewModel();

    SuggestedAccountViewModel getSuggestedAccountViewModel();

    LiteRegPhoneViewModel getLiteRegPhoneViewModel();

    CaptchaViewModel getCaptchaViewModel();

    LiteRegPasswordViewModel getLiteRegPasswordViewModel();

    SocialRegCredentialsViewModel getSocialRegCredentialsViewModel();

    PhoneNumberViewModel getPhoneNumberViewModel();

    BindPhoneViewModel getBindPhoneViewModel();

    PersonalInfoViewModel getPersonalInfoViewModel();

    AccountSelectorViewModel getAccountSelectorViewModel();

    /**
     * Despite its name, this returns the identifier screen's view model;
     * IdentifierFragment.createViewModel relies on it.
     */
    DomikViewModel getAccountHelper();

    PhonishViewModel getPhonishViewModel();

    SocialLoginViewModel getSocialLoginViewModel();

    ChooseLoginViewModel getChooseLoginViewModel();

    PasswordViewModel getPasswordViewModel();

    LiteRegUsernameViewModel getLiteRegUsernameViewModel();

    RegistrationViewModel getRegistrationViewModel();

    SmsCodeViewModel getSmsCodeViewModel();

    SocialRegSmsViewModel getSocialRegSmsViewModel();

    ChooseAccountViewModel getChooseAccountViewModel();

    ReloginViewModel getReloginViewModel();

    RestoreLoginViewModel getRestoreLoginViewModel();

    MagicLinkViewModel getMagicLinkViewModel();

    LiteAuthViewModel getLiteAuthViewModel();

    WebAuthViewModel getWebAuthViewModel();
}
