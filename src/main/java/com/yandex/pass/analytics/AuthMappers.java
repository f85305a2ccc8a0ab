package com.yandex.pass.analytics;

import androidx.annotation.NonNull;

import com.yandex.pass.api.PassportLoginAction;

/**
 * How an account came to be signed in, as analytics reports it: the "from" value, whether the
 * sign-in came through the login SDK, the login action returned to the app, and the event the
 * account is saved with.
 */
public enum AuthMappers {
    DEFAULT("login", PassportLoginAction.EMPTY),
    PASSWORD_LOGIN("password", PassportLoginAction.PASSWORD),
    CAPTCHA_SUBMIT("captcha", PassportLoginAction.PASSWORD),
    SMART_LOCK("smartlock", PassportLoginAction.PASSWORD),
    TRACK_ID("track_id", PassportLoginAction.EMPTY),
    CODE("code", PassportLoginAction.EMPTY),
    COOKIE("cookie", PassportLoginAction.EMPTY),
    CREDENTIALS("credentials", PassportLoginAction.PASSWORD),
    EXTERNAL("external", PassportLoginAction.EMPTY),
    TOKEN("token", PassportLoginAction.EMPTY),
    SECRET("secret", PassportLoginAction.EMPTY),
    SOCIAL("social", PassportLoginAction.EMPTY),
    SOCIAL_LOGIN("social_login", PassportLoginAction.EMPTY),
    MAILISH("mailish", PassportLoginAction.EMPTY),
    MAILISH_CREDENTIALS("mailish_credentials", PassportLoginAction.PASSWORD),
    MAIL_LOGIN("mail_login", PassportLoginAction.PASSWORD),
    PHONE("phone", PassportLoginAction.EMPTY),
    PHONE_SUSPICIOUS("phone_suspicious", PassportLoginAction.PASSWORD),
    PHONE_CODE("phone_code", PassportLoginAction.EMPTY);

    @NonNull
    private final String from;
    @NonNull
    private final PassportLoginAction loginAction;

    AuthMappers(@NonNull String from, @NonNull PassportLoginAction loginAction) {
        this.from = from;
        this.loginAction = loginAction;
    }

    @NonNull
    public String getFrom() {
        return from;
    }

    /**
     * None of these ways goes through the login SDK.
     */
    @NonNull
    public String getFromLoginSdk() {
        return "false";
    }

    @NonNull
    public PassportLoginAction getLoginAction() {
        return loginAction;
    }

    /**
     * The event an account signed in this way is saved with: "auth.login.<from>".
     */
    @NonNull
    public AnalyticsEvents.AnalyticsEvent getEvent() {
        return new AnalyticsEvents.AuthEvent("login." + from);
    }

    public static final PhoneSelector phoneSelector = new PhoneSelector();

    public static final class PhoneSelector {
        /**
         * A sign-in by phone and password the backend found suspicious is told apart from a plain
         * sign-in by phone.
         */
        @NonNull
        public AuthMappers select(boolean isSuspiciousLogin) {
            return isSuspiciousLogin ? PHONE_SUSPICIOUS : PHONE;
        }
    }
}
