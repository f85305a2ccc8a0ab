/*
 * Interface listing accessors for the routers and screen view models of the Domik login and
 * registration flow, each returning one concrete type. IdentifierFragment reaches it through
 * getDomikComponent(): it takes its view model from getIdentifierViewModel and sends every
 * navigation through getRouter. Several getter names differ from the simple name of the type they
 * return. Two pairs of getters return different classes that share a simple name, so callers
 * should choose a getter by its return type.
 */
package com.yandex.pass.di.providers;

import com.yandex.pass.accountselector.AccountSelectorViewModel;
import com.yandex.pass.auth.domik.DomikRouter;
import com.yandex.pass.auth.domik.RegRouter;
import com.yandex.pass.a.t.i.captcha.CaptchaViewModel;
import com.yandex.pass.ui.login.ChooseLoginViewModel;
import com.yandex.pass.identifier.ui.DomikViewModel;
import com.yandex.pass.identifier.ui.SmartLockViewModel;
import com.yandex.pass.auth.domik.litereg.password.ChoosePasswordViewModel;
import com.yandex.pass.lite.reg.sms.LiteRegSmsViewModel;
import com.yandex.pass.lite.reg.username.LiteRegUsernameViewModel;
import com.yandex.pass.lite.ui.domik.LiteAuthTrackRegistrationViewModel;
import com.yandex.pass.lite.ui.domik.LiteAuthTrackViewModel;
import com.yandex.pass.lite.ui.domik.LiteRegistrationViewModel;
import com.yandex.pass.ui.password.PasswordEntryViewModel;
import com.yandex.pass.auth.personalinfo.PersonalInfoViewModel;
import com.yandex.pass.ui.phone.bind.first.BindPhoneViewModel;
import com.yandex.pass.ui.phone.bind.confirm.ConfirmPhoneViewModel;
import com.yandex.pass.auth.domik.litereg.phone.PhoneNumberViewModel;
import com.yandex.pass.ui.domik.phonish.PhonishViewModel;
import com.yandex.pass.ui.domik.sberbank.SberbankViewModel;
import com.yandex.pass.a.t.i.smscode.RegistrationViewModel;
import com.yandex.pass.domik.social.account.SocialRegAccountViewModel;
import com.yandex.pass.domik.social.login.LoginViewModel;
import com.yandex.pass.domik.social.password.SocialViewModel;
import com.yandex.pass.domik.social.reg.SocialRegViewModel;
import com.yandex.pass.internal.ui.domik.social.SocialRegRouter;
import com.yandex.pass.ui.domik.fragment.socialregcredentials.SocialRegCredentialsViewModel;
import com.yandex.pass.ui.social.smscode.SocialRegSmsCodePresenter;
import com.yandex.pass.domik.suggested.SuggestedAccountViewModel;
import com.yandex.pass.auth.totp.TotpViewModel;

public interface DomikComponent {

    /**
     * IdentifierFragment uses this router to open registration start from the menu, the forgot and
     * sign-up buttons and the register dialog, and to open social auth.
     */
    DomikRouter getRouter();

    RegRouter getRegRouter();

    SocialRegRouter getSocialRegRouter();

    TotpViewModel getTotpViewModel();

    SberbankViewModel getSberbankViewModel();

    LiteRegSmsViewModel getLiteRegSmsViewModel();

    SmartLockViewModel getSmartLockViewModel();

    SocialRegAccountViewModel getSocialRegAccountViewModel();

    /**
     * Returns SocialRegViewModel from the social reg package, despite the phone wording in the
     * getter's name.
     */
    SocialRegViewModel getSocialRegPhoneViewModel();

    /**
     * Returns the LoginViewModel type of the domik.social.login package.
     */
    LoginViewModel getSocialRegLoginViewModel();

    SocialViewModel getSocialRegPasswordViewModel();

    SocialRegSmsCodePresenter getSocialRegSmsCodePresenter();

    ConfirmPhoneViewModel getConfirmPhoneViewModel();

    SuggestedAccountViewModel getSuggestedAccountViewModel();

    CaptchaViewModel getCaptchaViewModel();

    /**
     * Returns the ChoosePasswordViewModel of the litereg.password package;
     * getChoosePasswordViewModel returns a different class with the same simple name.
     */
    ChoosePasswordViewModel getLiteRegPasswordViewModel();

    SocialRegCredentialsViewModel getSocialRegCredentialsViewModel();

    PhoneNumberViewModel getPhoneNumberViewModel();

    BindPhoneViewModel getBindPhoneViewModel();

    PersonalInfoViewModel getPersonalInfoViewModel();

    AccountSelectorViewModel getAccountSelectorViewModel();

    /**
     * The identifier screen's view model; IdentifierFragment.createViewModel relies on it.
     */
    DomikViewModel getIdentifierViewModel();

    PhonishViewModel getPhonishViewModel();

    ChooseLoginViewModel getChooseLoginViewModel();

    PasswordEntryViewModel getPasswordViewModel();

    com.yandex.pass.a.t.i.password.ChoosePasswordViewModel getChoosePasswordViewModel();

    /** The lite account's magic link screens. */
    LiteRegistrationViewModel getMagicLinkViewModel();

    /** The known account's login screen. */
    com.yandex.pass.ui.domik.magiclink.DomikViewModel getLoginViewModel();

    LiteRegUsernameViewModel getLiteRegUsernameViewModel();

    /** The SMS code step of registration. */
    RegistrationViewModel getRegistrationViewModel();

    /**
     * Returns LiteAuthTrackRegistrationViewModel, while getLiteAccountViewModel below returns
     * LiteAuthTrackViewModel.
     */
    LiteAuthTrackRegistrationViewModel getLiteAuthTrackViewModel();

    LiteAuthTrackViewModel getLiteAccountViewModel();
}
