/*
 * Builds analytics events for the sign-in screens and sends them to an AnalyticsReporter. Each
 * public report method picks a screen and an event type, and the private helpers turn them into an
 * event name of the form "domik.<screen>.<event>". The helpers also merge the caller's parameters
 * with per-session fields held on the instance: session hash, SDK origin, background, source and
 * the phonish and login-repair flags. currentScreen is updated when a screen is reported as opened
 * and is used by the methods that take no screen argument. saveState and restoreState carry this
 * session state through a Bundle so the session hash survives recreation.
 */
package com.yandex.pass.analytics;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import app.logging.Helpers;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.SocialConfiguration;
import com.yandex.pass.auth.common.EventError;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class DomikReporter {
    public AnalyticsReporter reporter;

    public String sessionHash;

    public boolean fromAuthSdk;

    public boolean fromLoginRepair;

    public String background;

    public String source;

    public boolean preferPhonishAuth;

    /**
     * Screen that argument-free methods such as reportNextPressed and reportAuthSuccess report
     * against; it changes only in reportScreenOpened, reset and restoreState, so those events go
     * to NONE until a screen is opened.
     */
    @NonNull
    public ScreenType currentScreen = ScreenType.NONE;

    /**
     * Calls reset so every new instance starts on NONE with a freshly generated random session
     * hash.
     */
    public DomikReporter(AnalyticsReporter reporter) {
        this.reporter = reporter;
        reset();
    }

    private void reportEvent(@NonNull ScreenType screenType, @NonNull EventType eventType) {
        reportEventWithParams(screenType, eventType, Collections.<String, String>emptyMap());
    }

    /**
     * The event name joins the two enum strings, so PASSWORD_ENTRY with FORGOT_PASSWORD gives
     * "domik.password.forgot_password". Because screen names may contain dots, SOCIAL_REG_USERNAME
     * with OPEN_SCREEN gives "domik.social.reg.username.open".
     */
    private void reportEventWithParams(@NonNull ScreenType screenType, @NonNull EventType eventType, @NonNull Map<String, String> params) {
        String event = String.format(Locale.US, "domik.%s.%s", screenType.getScreenName(), eventType.getEventName());
        reporter.postEvent(event, buildParams(screenType, params));
    }

    @NonNull
    private Map<String, String> buildParams(@NonNull ScreenType screenType, @NonNull Map<String, String> initialParams) {
        HashMap<String, String> result = new HashMap<>(initialParams);

        // The shared keys are put after copying, so a caller value under "session_hash", "from",
        // "background" or "source" is replaced. background and source may be null, and HashMap
        // stores null values as-is.
        result.put("session_hash", sessionHash);
        result.put("from", fromAuthSdk ? "sdk" : "app");
        result.put("background", background);

        // The key is added only when the flag is true; when it is false the key is absent rather
        // than "false".
        if (preferPhonishAuth) {
            result.put("prefer_phonish_auth", "true");
        }

        // The login repair flag is only reported for screens of the repair flow
        if (screenType == ScreenType.PHONE_ENTRY
            || screenType == ScreenType.SMS_CODE_ENTRY
            || screenType == ScreenType.SUGGEST_ACCOUNT
            || screenType == ScreenType.PERSONAL_INFO_ENTRY) {
            // Here the flag is always written as "true" or "false" for these four screens, unlike
            // prefer_phonish_auth.
            result.put("from_login_repair", String.valueOf(fromLoginRepair));
        }

        result.put("source", source);
        return result;
    }

    public void reportAddAccount() {
        reportEvent(ScreenType.CAROUSEL, EventType.ADD_ACCOUNT);
    }

    /**
     * Missing keys fall back to Bundle defaults: null for the strings and false for the booleans.
     * This overwrites the session hash from reset with the saved one, so events continue the
     * earlier session.
     */
    public void restoreState(@NonNull Bundle bundle) {
        sessionHash = bundle.getString("session_hash");

        fromAuthSdk = bundle.getBoolean("from_auth_sdk");
        fromLoginRepair = bundle.getBoolean("from_login_repair");

        // The screen is stored by ordinal, so inserting or reordering ScreenType constants changes
        // what a saved index maps to. An index past the end of values() throws
        // ArrayIndexOutOfBoundsException. When the key is absent, currentScreen keeps its present
        // value.
        if (bundle.containsKey("current_screen")) {
            currentScreen = ScreenType.values()[bundle.getInt("current_screen")];
        }
        background = bundle.getString("background");
        source = bundle.getString("source");
    }

    public void reportAccountSelected(@NonNull MasterAccount authAccount) {
        Map<String, String> params = new ArrayMap<>();
        // Sends "true" when the account's master token has a non-null value and "false" otherwise.
        params.put("hasValidToken", String.valueOf(authAccount.getMasterToken().getValue() != null));
        reportEventWithParams(ScreenType.CAROUSEL, EventType.ACCOUNT_SELECTED, params);
    }

    public void reportSocialAuthStart(@NonNull SocialConfiguration authTrack) {
        // The second argument to subtypeFor is true for any provider type other than SOCIAL.
        String subtypeFor = EventReporter.subtypeFor(authTrack.getCode(), authTrack.getType() != SocialConfiguration.ProviderType.SOCIAL);
        reportEventWithParams(ScreenType.IDENTIFIER, EventType.SOCIAL_AUTH_START, Collections.singletonMap("provider", subtypeFor));
    }

    public void reportBackPressed(@NonNull ScreenType screenType) {
        reportEvent(screenType, EventType.BACK_PRESSED);
    }

    /**
     * Records a failure as an EXTERNAL_ACTION_AUTH event with success "0", the same event type
     * that reportExternalAuthSuccess sends with success "1". The full stack trace of the throwable
     * goes into the "error" parameter.
     */
    public void reportExternalAuthError(@NonNull ScreenType screenType, Throwable throwable) {
        Map<String, String> params = new ArrayMap<>();
        params.put("error", Log.getStackTraceString(throwable));
        params.put("success", "0");

        reportEventWithParams(screenType, EventType.EXTERNAL_ACTION_AUTH, params);
    }

    /**
     * Sets currentScreen before reporting, so later argument-free events are attributed to this
     * screen. The caller's params are merged here and merged again inside reportEventWithParams;
     * the second pass sets the same shared keys to the same values.
     */
    public void reportScreenOpened(@NonNull ScreenType screenType, @NonNull Map<String, String> params) {
        currentScreen = screenType;
        reportEventWithParams(screenType, EventType.OPEN_SCREEN, buildParams(screenType, params));
    }

    /**
     * Goes straight to reporter.reportEvent under a fixed error event rather than a "domik." name.
     * It skips buildParams, so none of the session fields are attached. getMessage may return
     * null, and that null is stored as the "message" value.
     */
    public void reportError(@NonNull EventError errorCode) {
        Map<String, String> params = new ArrayMap<>();
        params.put("error_code", errorCode.getErrorCode());
        params.put("message", errorCode.getException().getMessage());

        // Network errors are reported without a stack trace
        if (!(errorCode.getException() instanceof IOException)) {
            params.put("error", Log.getStackTraceString(errorCode.getException()));
        }

        reporter.reportEvent(AnalyticsEvents.ErrorEvent.showError, params);
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Reports against currentScreen and adds "registration" as "true" or "false"; the no-argument
     * overload below sends no extra parameter.
     */
    public void reportAuthSuccess(boolean isRegister) {
        Map<String, String> params = new HashMap<>();
        params.put("registration", String.valueOf(isRegister));

        reportEventWithParams(currentScreen, EventType.AUTH_SUCCESS, params);
    }

    public void reportAuthSuccess() {
        reportEvent(currentScreen, EventType.AUTH_SUCCESS);
    }

    public void reportSocialAuthSuccess(@NonNull MasterAccount authAccount) {
        Map<String, String> params = new ArrayMap<>();

        // The "provider" key is left out entirely when the account has no social provider code.
        if (authAccount.getSocialProviderCode() != null) {
            String subtypeFor = EventReporter.subtypeFor(authAccount.getSocialProviderCode(), false);
            params.put("provider", subtypeFor);
        }

        reportEventWithParams(ScreenType.IDENTIFIER, EventType.SOCIAL_AUTH_SUCCESS, params);
    }

    public void reportCancelChangePassword(@NonNull ScreenType screenType) {
        Map<String, String> params = new ArrayMap<>();
        reportEventWithParams(screenType, EventType.CANCEL_CHANGE_PASSWORD, params);
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setFromAuthSdk(boolean fromAuthSdk) {
        this.fromAuthSdk = fromAuthSdk;
    }

    public void reportEulaClicked() {
        reportEvent(ScreenType.PHONE_ENTRY, EventType.EULA_CLICKED);
    }

    public void reportExternalAuthCancel(@NonNull ScreenType screenType) {
        reportEvent(screenType, EventType.EXTERNAL_ACTION_AUTH_CANCEL);
    }

    public void setFromLoginRepair(boolean fromLoginRepair) {
        this.fromLoginRepair = fromLoginRepair;
    }

    public void reportForgotLogin() {
        reportEvent(ScreenType.IDENTIFIER, EventType.FORGOT_LOGIN);
    }

    public void reportCloseScreen(@NonNull ScreenType screenType) {
        reportEvent(screenType, EventType.CLOSE_SCREEN);
    }

    public void setPreferPhonishAuth(boolean preferPhonishAuth) {
        this.preferPhonishAuth = preferPhonishAuth;
    }

    public void reportForgotPassword() {
        reportEvent(ScreenType.PASSWORD_ENTRY, EventType.FORGOT_PASSWORD);
    }

    /**
     * Goes through reportScreenOpened, so it also updates currentScreen.
     */
    public void reportEmptyScreenOpened(@NonNull ScreenType screenType) {
        reportScreenOpened(screenType, Collections.<String, String>emptyMap());
    }

    public void reportMoneyEulaClicked() {
        reportEvent(ScreenType.PHONE_ENTRY, EventType.MONEY_EULA_CLICKED);
    }

    public void reportSkip(@NonNull ScreenType screenType) {
        Map<String, String> params = new ArrayMap<>();
        reportEventWithParams(screenType, EventType.SKIP, params);
    }

    public void reportNextPressed() {
        Map<String, String> params = new HashMap<>();
        reportEventWithParams(currentScreen, EventType.NEXT_PRESSED, params);
    }

    public void reportSmartlockImportSuccess(@NonNull ScreenType screenType) {
        Map<String, String> params = new ArrayMap<>();
        reportEventWithParams(screenType, EventType.SMARTLOCK_IMPORT_SUCCESS, params);
    }

    public void reportSuggestAccountRegistration() {
        reportEvent(ScreenType.SUGGEST_ACCOUNT, EventType.REGISTRATION);
    }

    public void reportSuccessChangePassword(@NonNull ScreenType screenType) {
        Map<String, String> params = new ArrayMap<>();
        reportEventWithParams(screenType, EventType.SUCCESS_CHANGE_PASSWORD, params);
    }

    public void reportPortalAuthClick() {
        reportEvent(currentScreen, EventType.PORTAL_AUTH_CLICK);
    }

    public void reportExternalAuthSuccess(@NonNull ScreenType screenType) {
        // Shares the EXTERNAL_ACTION_AUTH event type with reportExternalAuthError and is told
        // apart only by the "success" value "1".
        Map<String, String> params = Helpers.newArrayMap("success", "1");
        reportEventWithParams(screenType, EventType.EXTERNAL_ACTION_AUTH, params);
    }

    public void reportConfidentialClicked() {
        reportEvent(ScreenType.PHONE_ENTRY, EventType.CONFIDENTIAL_CLICKED);
    }

    public void reportIdentifierRegistration() {
        reportEvent(ScreenType.IDENTIFIER, EventType.REGISTRATION);
    }

    public void reportRegistrationMagicLinkPressed() {
        Map<String, String> params = new HashMap<>();
        reportEventWithParams(currentScreen, EventType.REGISTRATION_MAGIC_LINK_PRESSED, params);
    }

    public void reportRemoveAccount() {
        reportEvent(ScreenType.CAROUSEL, EventType.REMOVE_ACCOUNT);
    }

    public void reportResendSms() {
        reportEvent(ScreenType.SMS_CODE_ENTRY, EventType.RESEND_SMS);
    }

    public void reportSmsRetrieverTriggered() {
        reportEvent(ScreenType.SMS_CODE_ENTRY, EventType.SMS_RETRIEVER_TRIGGERED);
    }

    public void reportSocialRegistrationSkip() {
        reportEvent(currentScreen, EventType.SOCIAL_REGISTRATION_SKIP);
    }

    public void reportExistingSuggestionSelected() {
        reportEvent(ScreenType.SUGGEST_ACCOUNT, EventType.EXISTING_SUGGESTION_SELECTED);
    }

    /**
     * The mode string is passed through unchanged as the "mode" parameter.
     */
    public void reportSuggestionsShown(@NonNull String mode) {
        reportEventWithParams(ScreenType.SUGGEST_ACCOUNT, EventType.SUGGESTIONS_SHOWN, Collections.singletonMap("mode", mode));
    }

    public void reportChangeLogin() {
        reportEvent(ScreenType.PASSWORD_CREATION, EventType.CHANGE_LOGIN);
    }

    public void reportTaxiEulaClicked() {
        reportEvent(ScreenType.PHONE_ENTRY, EventType.TAXI_EULA_CLICKED);
    }

    public void reportAuthMagicLinkPressed() {
        Map<String, String> params = new HashMap<>();
        reportEventWithParams(currentScreen, EventType.AUTH_MAGIC_LINK_PRESSED, params);
    }

    public void reportUseSmsClick() {
        reportEvent(currentScreen, EventType.USE_SMS_CLICK);
    }

    /**
     * Each call generates a new random UUID, so events after reset form a new session. source and
     * preferPhonishAuth are not touched and keep their values.
     */
    public void reset() {
        currentScreen = ScreenType.NONE;
        fromAuthSdk = false;
        fromLoginRepair = false;
        sessionHash = UUID.randomUUID().toString();
        background = null;
    }

    @NonNull
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        bundle.putInt("current_screen", currentScreen.ordinal());
        bundle.putString("session_hash", sessionHash);
        bundle.putBoolean("from_auth_sdk", fromAuthSdk);
        bundle.putBoolean("from_login_repair", fromLoginRepair);
        bundle.putString("background", background);
        bundle.putString("source", source);
        return bundle;
    }

    /**
     * Each constant's string becomes the last part of the event name built in
     * reportEventWithParams; a string with a dot, such as "social.success", adds another segment.
     */
    public enum EventType {
        OPEN_SCREEN("open"),
        CLOSE_SCREEN("close"),
        BACK_PRESSED("back"),
        NEXT_PRESSED("next"),
        REGISTRATION("create_account"),
        FORGOT_LOGIN("forgot_login"),
        CHANGE_LOGIN("change_login"),
        SOCIAL_AUTH_START("social"),
        SOCIAL_AUTH_SUCCESS("social.success"),
        ACCOUNT_SELECTED("choose_account"),
        ADD_ACCOUNT("add_account"),
        REMOVE_ACCOUNT("remove_account"),
        FORGOT_PASSWORD("forgot_password"),
        RESEND_SMS("send_again"),
        EULA_CLICKED("legal"),
        EXISTING_SUGGESTION_SELECTED("select_account"),
        SUGGESTIONS_SHOWN("suggestions_shown"),
        CONFIDENTIAL_CLICKED("confidential"),
        MONEY_EULA_CLICKED("money_legal"),
        TAXI_EULA_CLICKED("taxi_legal"),
        SMS_RETRIEVER_TRIGGERED("get_sms_from_retriever"),
        AUTH_SUCCESS("auth_success"),
        SOCIAL_REGISTRATION_SKIP("social_registration_skip"),
        EXTERNAL_ACTION_AUTH("external_action_auth"),
        EXTERNAL_ACTION_AUTH_SUCCESS("external_action_auth_success"),
        EXTERNAL_ACTION_AUTH_CANCEL("external_action_auth_cancel"),
        SUCCESS_CHANGE_PASSWORD("success_change_password"),
        CANCEL_CHANGE_PASSWORD("cancel_change_password"),
        SMARTLOCK_IMPORT_SUCCESS("smartlock_import_success"),
        AUTH_MAGIC_LINK_PRESSED("auth_magic_link_pressed"),
        REGISTRATION_MAGIC_LINK_PRESSED("registration_magic_link_pressed"),
        SKIP("skip"),
        PORTAL_AUTH_CLICK("portal_auth_click"),
        USE_SMS_CLICK("use_sms_click");

        public final String eventName;

        EventType(String eventName) {
            this.eventName = eventName;
        }

        public String getEventName() {
            return eventName;
        }
    }

    /**
     * Each constant's string becomes the middle part of the event name. The ordinal of each
     * constant is what saveState persists, so the order of the constants is part of the
     * saved-state format.
     */
    public enum ScreenType {
        NONE("none"),
        IDENTIFIER("identifier"),
        CAROUSEL("carousel"),
        PASSWORD_ENTRY("password"),
        PASSWORD_CREATION("credentials"),
        PHONE_ENTRY("phone"),
        SMS_CODE_ENTRY("smscode"),
        CALL_CONFIRM_ENTRY("call_confirm"),
        PERSONAL_INFO_ENTRY("name"),
        CAPTCHA_ENTRY("captcha"),
        SUGGEST_ACCOUNT("accountsuggest"),
        TOTP("totp"),
        RELOGIN("relogin"),
        SOCIAL_REG_USERNAME("social.reg.username"),
        SOCIAL_REG_PHONE("social.reg.phone"),
        SOCIAL_REG_SMSCODE("social.reg.smscode"),
        SOCIAL_REG_CREDENTIALS("social.reg.credentials"),
        SOCIAL_REG_CHOOSE_LOGIN("social.reg.choose_login"),
        SOCIAL_REG_CHOOSE_PASSWORD("social.reg.choose_password"),
        BIND_PHONE_NUMBER("bind_phone.number"),
        BIND_PHONE_SMS("bind_phone.sms"),
        EXTERNAL_ACTION("external_action"),
        CHOOSE_LOGIN("choose_login"),
        CHOOSE_PASSWORD("choose_password"),
        SBERBANK("sberbank"),
        LITE_ACCOUNT_INTRO("lite_account_intro"),
        LITE_ACCOUNT_REGISTRATION("lite_account_registration"),
        LITE_ACCOUNT_MESSAGE_SENT("lite_account_message_sent"),
        LITE_ACCOUNT_APPLINK_LANDING("lite_account_applink_landing"),
        LITE_REG_PHONE("lite_reg.phone"),
        LITE_REG_SMSCODE("lite_reg.smscode"),
        LITE_REG_USERNAME("lite_reg.username"),
        LITE_REG_PASSWORD("lite_reg.password");

        public final String screenName;

        ScreenType(String screenName) {
            this.screenName = screenName;
        }

        public String getScreenName() {
            return screenName;
        }
    }
}
