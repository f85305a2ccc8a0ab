/*
 * Defines the analytics event names used with AnalyticsReporter. Each nested class extends the
 * abstract AnalyticsEvent, and its constructor fills the inherited name field by passing a fixed
 * prefix ending in a dot and a suffix to Helpers.concat. The static final fields of each class
 * hold ready-made instances for known suffixes. Callers hand one of these instances to
 * AnalyticsReporter, which reads only getName() and sends that string with the payload.
 * createResultMap builds the common success/error payload, and defaultEvent is the shared event
 * the reporter uses for exceptions and for duplicating payloads that carry an error key.
 */
package com.yandex.pass.analytics;

import androidx.collection.ArrayMap;
import app.logging.Helpers;

import java.util.Map;

public class AnalyticsEvents {

    /**
     * Shared event that AnalyticsReporter uses in reportException, and also as a second
     * destination whenever an outgoing payload contains an error key. Its declared type is only
     * the abstract base, so callers rely on nothing but its name.
     */
    public static final AnalyticsEvent defaultEvent = new ErrorIdentifier();

    /**
     * Builds the standard outcome payload, with success encoded as the string 1 or 0.
     * createResultMap(true, null) yields just {success=1}, while createResultMap(false, "timeout")
     * yields {success=0, error=timeout}. Because AnalyticsReporter duplicates any payload holding
     * an error key to defaultEvent, passing a non-null error triggers that second report, even
     * when isSuccessful is true.
     */
    public static Map<String, String> createResultMap(boolean isSuccessful, String error) {
        // The androidx ArrayMap suits these one- or two-entry payloads. The returned map is a new
        // mutable instance, so the caller may add more keys before reporting.
        Map<String, String> result = new ArrayMap<>();
        result.put("success", isSuccessful ? "1" : "0");
        // An empty string still counts as an error here, since only null is filtered out.
        if (error != null) {
            result.put("error", error);
        }
        return result;
    }

    /**
     * Package-private, so only code in com.yandex.pass.analytics can reference these events.
     */
    static class AuthByTrackIdEvent extends AnalyticsEvent {
        /**
         * Class initialization creates all of these instances together the first time the class is
         * used. Every reference to a constant then shares that one object for the life of the
         * process.
         */
        public static final AuthByTrackIdEvent start = new AuthByTrackIdEvent("start");
        public static final AuthByTrackIdEvent showAcceptDialog = new AuthByTrackIdEvent("show_acept_dialog");
        public static final AuthByTrackIdEvent userAccepted = new AuthByTrackIdEvent("user_accepted");
        public static final AuthByTrackIdEvent showError = new AuthByTrackIdEvent("show_error");
        public static final AuthByTrackIdEvent showFinishRegistration = new AuthByTrackIdEvent("show_finish_registration");
        public static final AuthByTrackIdEvent cancelFinishRegistration = new AuthByTrackIdEvent("cancel_finish_registration");
        public static final AuthByTrackIdEvent successFinishRegistration = new AuthByTrackIdEvent("success_finish_registration");
        public static final AuthByTrackIdEvent cancel = new AuthByTrackIdEvent("cancel");

        /**
         * Every event class in this file follows this pattern: the constructor is the only place
         * name is set, from a prefix ending in a dot plus the given suffix, both handed to
         * Helpers.concat. The constructor is public, so callers can also create one-off events
         * with any suffix under the same prefix. Such instances are separate objects even when
         * their suffix matches a constant.
         */
        public AuthByTrackIdEvent(String event) {
            name = Helpers.concat("auth_by_track_id.", event);
        }
    }

    public static class AmSystemInfoEvent extends AnalyticsEvent {
        public static final AmSystemInfoEvent amSystemInfo = new AmSystemInfoEvent("AM_System AM info");
        /**
         * Unlike the other event classes, this one adds no prefix. The argument is stored as the
         * name unchanged, so the reported name is exactly the literal passed in, spaces included.
         * Like the other public event classes, it can also be used from outside this package.
         */
        public AmSystemInfoEvent(String event) {
            name = event;
        }
    }

    public static class SberbankEvent extends AnalyticsEvent {
        public static final SberbankEvent start = new SberbankEvent("start");
        public static final SberbankEvent startError = new SberbankEvent("start_error");
        public static final SberbankEvent startSuccess = new SberbankEvent("start_success");
        public static final SberbankEvent serverSuccess = new SberbankEvent("server_success");
        public static final SberbankEvent serverError = new SberbankEvent("server_error");

        public SberbankEvent(String event) {
            name = Helpers.concat("sberbank.", event);
        }
    }

    public static class SocialApplicationBindEvent extends AnalyticsEvent {
        public static final SocialApplicationBindEvent start = new SocialApplicationBindEvent("start");
        public static final SocialApplicationBindEvent permissionDeclined = new SocialApplicationBindEvent("permission_declined");
        public static final SocialApplicationBindEvent permissionAccepted = new SocialApplicationBindEvent("permission_accepted");
        public static final SocialApplicationBindEvent accountSelected = new SocialApplicationBindEvent("account_selected");
        public static final SocialApplicationBindEvent relogined = new SocialApplicationBindEvent("relogined");
        public static final SocialApplicationBindEvent browserResult = new SocialApplicationBindEvent("browser_result");
        public static final SocialApplicationBindEvent result = new SocialApplicationBindEvent("result");
        public static final SocialApplicationBindEvent error = new SocialApplicationBindEvent("error");
        public static final SocialApplicationBindEvent cancelled = new SocialApplicationBindEvent("cancelled");

        /**
         * The prefix social_application_bind. differs from the social_binding. prefix used by
         * SocialBindingEvent. The result, error and cancelled events here are therefore reported
         * under different names from that class's success, failed and cancel events.
         */
        public SocialApplicationBindEvent(String event) {
            this.name = Helpers.concat("social_application_bind.", event);
        }
    }

    public static class DeviceAuthEvent extends AnalyticsEvent {
        public static final DeviceAuthEvent deviceCodeSuccess = new DeviceAuthEvent("device_code.success");
        public static final DeviceAuthEvent deviceCodeError = new DeviceAuthEvent("device_code.error");
        public static final DeviceAuthEvent submitSuccess = new DeviceAuthEvent("submit.success");
        public static final DeviceAuthEvent submitError = new DeviceAuthEvent("submit.error");
        public static final DeviceAuthEvent commitSuccess = new DeviceAuthEvent("commit.success");
        public static final DeviceAuthEvent commitError = new DeviceAuthEvent("commit.error");

        /**
         * The suffixes here already contain a dot. After the device_auth. prefix, each name
         * therefore carries a step segment (device_code, submit or commit) followed by a success
         * or error segment.
         */
        public DeviceAuthEvent(String event) {
            this.name = Helpers.concat("device_auth.", event);
        }
    }

    public static class ExperimentsEvent extends AnalyticsEvent {
        public static final ExperimentsEvent updateStart = new ExperimentsEvent("update_start");
        public static final ExperimentsEvent updateSuccess = new ExperimentsEvent("update_success");
        public static final ExperimentsEvent updateError = new ExperimentsEvent("update_error");
        public static final ExperimentsEvent parseError = new ExperimentsEvent("parse_error");
        public static final ExperimentsEvent enqueueUpdate = new ExperimentsEvent("enqueue_update");

        /**
         * Uses the experiments. prefix. A new outcome for this group is added as another constant
         * built through this constructor, keeping the lower snake case of its neighbours.
         */
        public ExperimentsEvent(String event) {
            this.name = Helpers.concat("experiments.", event);
        }
    }

    static class LinkageEvent extends AnalyticsEvent {
        public static final LinkageEvent checkForLinkage = new LinkageEvent("check_for_linkage");
        public static final LinkageEvent methodLink = new LinkageEvent("method_link");
        public static final LinkageEvent methodCancel = new LinkageEvent("method_cancel");

        public LinkageEvent(String entry) {
            this.name = Helpers.concat("linkage.", entry);
        }
    }

    /**
     * Top-level authentication events with the prefix auth. The classes nested inside are static
     * nested classes that extend AnalyticsEvent directly, not AuthEvent. Nesting only groups them,
     * and none of them inherits this prefix.
     */
    public static class AuthEvent extends AnalyticsEvent {
        public static final AuthEvent authSuccess = new AuthEvent("auth_success");
        public static final AuthEvent cancel = new AuthEvent("cancel");
        public static final AuthEvent launch = new AuthEvent("launch");
        public static final AuthEvent authFail = new AuthEvent("auth_fail");
        public static final AuthEvent authTry = new AuthEvent("auth_try");
        public static final AuthEvent saveModernAccount = new AuthEvent("save_modern_account");
        public static final AuthEvent returnAccount = new AuthEvent("return_account");

        /**
         * Renaming the auth. prefix here leaves the auth.autologin., auth.smartlock., auth.qr. and
         * auth.social. names unchanged, because each nested constructor spells out its full
         * prefix.
         */
        public AuthEvent(String event) {
            name = Helpers.concat("auth.", event);
        }

        /**
         * The only public class among those nested in AuthEvent; the smartlock, qr and social
         * groups below are package-private.
         */
        public static class AuthAutologinEvent extends AnalyticsEvent {
            public static final AuthAutologinEvent start = new AuthAutologinEvent("start");
            public static final AuthAutologinEvent finish = new AuthAutologinEvent("finish");
            public static final AuthAutologinEvent showToast = new AuthAutologinEvent("show_toast");
            public static final AuthAutologinEvent expandToast = new AuthAutologinEvent("expand_toast");
            public static final AuthAutologinEvent startWithSmartlock = new AuthAutologinEvent("start_with_smartlock");
            public static final AuthAutologinEvent failedWithSmartlock = new AuthAutologinEvent("failed_with_smartlock");
            public static final AuthAutologinEvent smartlockConnectFailed = new AuthAutologinEvent("smartlock_connect_failed");
            public static final AuthAutologinEvent retryShow = new AuthAutologinEvent("retry_show");
            public static final AuthAutologinEvent retryClick = new AuthAutologinEvent("retry_click");
            public static final AuthAutologinEvent retryError = new AuthAutologinEvent("retry_error");
            public static final AuthAutologinEvent retrySuccess = new AuthAutologinEvent("retry_success");
            public static final AuthAutologinEvent callDurationWithSmartlock = new AuthAutologinEvent("call_duration_with_smartlock");
            public static final AuthAutologinEvent cancelClick = new AuthAutologinEvent("cancel_click");
            public static final AuthAutologinEvent dialogShow = new AuthAutologinEvent("dialog_show");

            public AuthAutologinEvent(String event) {
                this.name = Helpers.concat("auth.autologin.", event);
            }
        }

        static class AuthSmartlockEvent extends AnalyticsEvent {
            public static final AuthSmartlockEvent importTry = new AuthSmartlockEvent("import_try");
            public static final AuthSmartlockEvent importError = new AuthSmartlockEvent("import_error");
            public static final AuthSmartlockEvent importSuccess = new AuthSmartlockEvent("import_success");
            public static final AuthSmartlockEvent saveSuccess = new AuthSmartlockEvent("save_success");
            public static final AuthSmartlockEvent saveFail = new AuthSmartlockEvent("save_fail");
            public static final AuthSmartlockEvent deleteSuccess = new AuthSmartlockEvent("delete_success");
            public static final AuthSmartlockEvent deleteFailed = new AuthSmartlockEvent("delete_failed");

            public AuthSmartlockEvent(String event) {
                this.name = Helpers.concat("auth.smartlock.", event);
            }
        }

        static class AuthQrEvent extends AnalyticsEvent {
            public static final AuthQrEvent gotCookie = new AuthQrEvent("got_cookie");
            public static final AuthQrEvent succeeded = new AuthQrEvent("succeeded");
            public static final AuthQrEvent errorCookie = new AuthQrEvent("error_cookie");
            public static final AuthQrEvent userCanceled = new AuthQrEvent("user_canceled");
            public static final AuthQrEvent show = new AuthQrEvent("show");

            public AuthQrEvent(String event) {
                this.name = Helpers.concat("auth.qr.", event);
            }
        }

        static class AuthSocialEvent extends AnalyticsEvent {
            public static final AuthSocialEvent cancel = new AuthSocialEvent("cancel");
            public static final AuthSocialEvent success = new AuthSocialEvent("success");
            public static final AuthSocialEvent failed = new AuthSocialEvent("failed");
            public static final AuthSocialEvent showActivity = new AuthSocialEvent("show_activity");
            public static final AuthSocialEvent activityResult = new AuthSocialEvent("activity_result");
            public static final AuthSocialEvent nativeFailure = new AuthSocialEvent("native_failure");
            public static final AuthSocialEvent nativeCancel = new AuthSocialEvent("native_cancel");
            public static final AuthSocialEvent nativeNotSupported = new AuthSocialEvent("native_not_supported");
            public static final AuthSocialEvent registrationSuccess = new AuthSocialEvent("registration_success");

            public AuthSocialEvent(String event) {
                this.name = Helpers.concat("auth.social.", event);
            }

            /**
             * Nested inside AuthSocialEvent, but it extends AnalyticsEvent directly and writes its
             * whole prefix in the constructor. Its cancel, success and failed constants differ
             * from AuthSocialEvent's same-named ones only through the longer auth.social.gimap.
             * prefix.
             */
            static class AuthSocialGimapEvent extends AnalyticsEvent {
                public static final AuthSocialGimapEvent show = new AuthSocialGimapEvent("show");
                public static final AuthSocialGimapEvent cancel = new AuthSocialGimapEvent("cancel");
                public static final AuthSocialGimapEvent success = new AuthSocialGimapEvent("success");
                public static final AuthSocialGimapEvent failed = new AuthSocialGimapEvent("failed");
                public static final AuthSocialGimapEvent gimapError = new AuthSocialGimapEvent("gimap_error");
                public static final AuthSocialGimapEvent restoreFromTrackError = new AuthSocialGimapEvent("restore_from_track_error");
                public static final AuthSocialGimapEvent cancelToAnotherProvider = new AuthSocialGimapEvent("cancel_to_another_provider");

                public AuthSocialGimapEvent(String event) {
                    this.name = Helpers.concat("auth.social.gimap.", event);
                }
            }
        }
    }

    static class LoginSdkEvent extends AnalyticsEvent {
        public static final LoginSdkEvent accept = new LoginSdkEvent("accept");
        public static final LoginSdkEvent decline = new LoginSdkEvent("decline");
        public static final LoginSdkEvent showScopes = new LoginSdkEvent("show_scopes");
        public static final LoginSdkEvent error = new LoginSdkEvent("error");

        public LoginSdkEvent(String event) {
            this.name = Helpers.concat("loginsdk.", event);
        }
    }

    static class CarouselEvent extends AnalyticsEvent {
        public static final CarouselEvent deleteAccount = new CarouselEvent("delete_account");

        public CarouselEvent(String event) {
            this.name = Helpers.concat("carousel.", event);
        }
    }

    public static class SsoEvent extends AnalyticsEvent {
        public static final SsoEvent contentProviderClientError = new SsoEvent("content_provider_client_error");
        public static final SsoEvent isTrustedError = new SsoEvent("is_trusted_error");
        public static final SsoEvent sendBroadcastInBootstrap = new SsoEvent("send_broadcast_in_bootstrap");
        public static final SsoEvent sendBroadcastInBackup = new SsoEvent("send_broadcast_in_backup");
        public static final SsoEvent insertAccountsInBootstrap = new SsoEvent("insert_accounts_in_bootstrap");
        public static final SsoEvent insertAccountsInBackup = new SsoEvent("insert_accounts_in_backup");
        public static final SsoEvent syncAccounts = new SsoEvent("sync_accounts");
        public static final SsoEvent giveAccounts = new SsoEvent("give_accounts");
        public static final SsoEvent fetchAccounts = new SsoEvent("fetch_accounts");
        public static final SsoEvent receiveAccounts = new SsoEvent("receive_accounts");
        public static final SsoEvent insertAccountsFailed = new SsoEvent("insert_accounts_failed");
        public static final SsoEvent insertAccountsStart = new SsoEvent("insert_accounts_start");
        public static final SsoEvent insertAccountsFinish = new SsoEvent("insert_accounts_finish");
        public static final SsoEvent createLastActionAdd = new SsoEvent("create_last_action_add");
        public static final SsoEvent startBootstrap = new SsoEvent("start_bootstrap");

        public SsoEvent(String event) {
            this.name = Helpers.concat("sso.", event);
        }
    }

    static class SocialBindingEvent extends AnalyticsEvent {
        /**
         * The field is called attempt while its suffix is try, because try is a reserved word in
         * Java and cannot name a field. Anything matching on the reported name must use the
         * suffix, not the field name.
         */
        public static final SocialBindingEvent attempt = new SocialBindingEvent("try");
        public static final SocialBindingEvent cancel = new SocialBindingEvent("cancel");
        public static final SocialBindingEvent success = new SocialBindingEvent("success");
        public static final SocialBindingEvent failed = new SocialBindingEvent("failed");
        public static final SocialBindingEvent showActivity = new SocialBindingEvent("show_activity");
        public static final SocialBindingEvent activityResult = new SocialBindingEvent("activity_result");

        public SocialBindingEvent(String event) {
            this.name = Helpers.concat("social_binding.", event);
        }
    }

    public static class LocalEvent extends AnalyticsEvent {
        public static final LocalEvent requestClientToken = new LocalEvent("request_client_token");
        public static final LocalEvent masterTokenCorrupting = new LocalEvent("master_token_corrupting");
        public static final LocalEvent syncedBySso = new LocalEvent("synced_by_sso");
        public static final LocalEvent providerCallPassportProcess = new LocalEvent("provider_call_passport_process");
        public static final LocalEvent bundleIsNullInCallProviderClient = new LocalEvent("bundle_is_null_in_call_provider_client");
        public static final LocalEvent applicationRemoveAccount = new LocalEvent("application_remove_account");

        /**
         * The parameter is called name and shadows the inherited field, so the explicit this. is
         * what makes the assignment reach the field. Written without it, the line would reassign
         * the parameter and leave the field null. The same shadowing applies to every later event
         * class in this file, since all their constructor parameters are called name.
         */
        public LocalEvent(String name) {
            this.name = Helpers.concat("local.", name);
        }
    }

    /**
     * Names start with error., which is unrelated to the error payload key. Reporting one of these
     * events does not by itself cause AnalyticsReporter's duplicate report to defaultEvent; only
     * an error entry in the data map does that.
     */
    public static class ErrorEvent extends AnalyticsEvent {
        public static final ErrorEvent releaseApplicationWithDebugLibrary = new ErrorEvent("release_application_with_debug_library");
        public static final ErrorEvent applicationSignatureMismatch = new ErrorEvent("application_signature_mismatch");
        public static final ErrorEvent applicationSignatureCheckingError = new ErrorEvent("application_signature_checking_error");
        public static final ErrorEvent selfApplicationTrustedLoadApplicationInfoError = new ErrorEvent("self_application_trusted_load_application_info_error");
        public static final ErrorEvent googleApiClientConnection = new ErrorEvent("google_api_client_connection");
        public static final ErrorEvent daggerInit = new ErrorEvent("dagger_init");
        public static final ErrorEvent runtimeConfigurationValidatorWarning = new ErrorEvent("runtime_configuration_validator_warning");
        public static final ErrorEvent socialAuth = new ErrorEvent("social_auth");
        public static final ErrorEvent reloginLegacyAccount = new ErrorEvent("relogin_legacy_account");
        public static final ErrorEvent wrongDataInPassportApi = new ErrorEvent("wrong_data_in_passport_api");
        public static final ErrorEvent passportJobIntentServiceDequeueWorkError = new ErrorEvent("passport_job_intent_service_dequeue_work_error");
        public static final ErrorEvent passportGenericWorkItemCompleteError = new ErrorEvent("passport_generic_work_item_complete_error");
        public static final ErrorEvent showUnknownError = new ErrorEvent("show_unknown_error");
        /**
         * Shares the suffix show_error with AuthByTrackIdEvent.showError. The two are told apart
         * only by their error. and auth_by_track_id. prefixes.
         */
        public static final ErrorEvent showError = new ErrorEvent("show_error");

        public ErrorEvent(String name) {
            this.name = Helpers.concat("error.", name);
        }
    }

    /**
     * Unlike groups such as DeviceAuthEvent, these names carry no success or error suffix. An
     * outcome can therefore only travel in the data map, for example one built by createResultMap.
     */
    public static class CoreEvent extends AnalyticsEvent {
        public static final CoreEvent invalidate = new CoreEvent("invalidate");
        public static final CoreEvent getToken = new CoreEvent("get_token");
        public static final CoreEvent getXToken = new CoreEvent("get_xtoken");
        public static final CoreEvent pinCreate = new CoreEvent("pin_create");
        public static final CoreEvent pinReset = new CoreEvent("pin_reset");
        public static final CoreEvent activation = new CoreEvent("activation");
        public static final CoreEvent getAuthUrl = new CoreEvent("get_auth_url");
        public static final CoreEvent getCodeByToken = new CoreEvent("get_code_by_token");
        public static final CoreEvent announcementSent = new CoreEvent("announcement_sent");
        public static final CoreEvent announcementReceived = new CoreEvent("announcement_received");
        public static final CoreEvent synchronization = new CoreEvent("synchronization");
        public static final CoreEvent stashUpdating = new CoreEvent("stash_updating");
        public static final CoreEvent masterTokenRevoking = new CoreEvent("master_token_revoking");
        public static final CoreEvent masterTokenRemoving = new CoreEvent("master_token_removing");
        public static final CoreEvent accountDowngrading = new CoreEvent("account_downgrading");
        public static final CoreEvent legacyExtraDataUidRemoving = new CoreEvent("legacy_extra_data_uid_removing");
        public static final CoreEvent accountRemoving = new CoreEvent("account_removing");
        public static final CoreEvent accountsRestoration = new CoreEvent("accounts_restoration");
        public static final CoreEvent invalidAuthenticator = new CoreEvent("invalid_authenticator");
        public static final CoreEvent accountCorrupted = new CoreEvent("account_corrupted");
        public static final CoreEvent accountsRetrieval = new CoreEvent("accounts_retrieval");
        public static final CoreEvent accountsRestorationResult = new CoreEvent("accounts_restoration_result");
        public static final CoreEvent accountsCountMismatchAfterRestoration = new CoreEvent("accounts_count_mismatch_after_restoration");
        public static final CoreEvent accountsCountMismatchInRetrieve = new CoreEvent("accounts_count_mismatch_in_retrieve");

        public CoreEvent(String name) {
            this.name = Helpers.concat("core.", name);
        }
    }

    public static class DiagnosticEvent extends AnalyticsEvent {
        public static final DiagnosticEvent smsScreenClose = new DiagnosticEvent("sms_screen_close");
        public static final DiagnosticEvent smartlockResultNull = new DiagnosticEvent("smartlock_result_null");
        public static final DiagnosticEvent socialRegPortalAccount = new DiagnosticEvent("social_reg_portal_account");
        public static final DiagnosticEvent showFragmentNpe = new DiagnosticEvent("show_fragment_npe");
        public static final DiagnosticEvent authenticatorNull = new DiagnosticEvent("authenticator_null");
        public static final DiagnosticEvent authenticatorFixed = new DiagnosticEvent("authenticator_fixed");
        public static final DiagnosticEvent authenticatorNotFixed = new DiagnosticEvent("authenticator_not_fixed");
        public static final DiagnosticEvent accountUpdatedInsteadOfAdd = new DiagnosticEvent("account_updated_instead_of_add");
        public static final DiagnosticEvent accountFailedToAdd = new DiagnosticEvent("account_failed_to_add");
        public static final DiagnosticEvent applicationSignatureCheckFixApplied = new DiagnosticEvent("application_signature_check_fix_applied");

        public DiagnosticEvent(String name) {
            this.name = Helpers.concat("diagnostic.", name);
        }
    }

    /**
     * Nothing here links request to a later success or error. Pairing them, and reporting them in
     * that order, is left entirely to callers.
     */
    public static class SendAuthToTrackEvent extends AnalyticsEvent {
        public static final SendAuthToTrackEvent error = new SendAuthToTrackEvent("error");
        public static final SendAuthToTrackEvent success = new SendAuthToTrackEvent("success");
        public static final SendAuthToTrackEvent request = new SendAuthToTrackEvent("request");

        public SendAuthToTrackEvent(String name) {
            this.name = Helpers.concat("send_auth_to_track.", name);
        }
    }

    public static class SocialBrowserEvent extends AnalyticsEvent {
        public static final SocialBrowserEvent dataNull = new SocialBrowserEvent("data_null");
        public static final SocialBrowserEvent recreate = new SocialBrowserEvent("recreate");
        public static final SocialBrowserEvent browserNotFound = new SocialBrowserEvent("browser_not_found");
        public static final SocialBrowserEvent browserOpened = new SocialBrowserEvent("browser_opened");
        public static final SocialBrowserEvent openFromBrowser = new SocialBrowserEvent("open_from_browser");
        public static final SocialBrowserEvent newIntentEmptyUrl = new SocialBrowserEvent("new_intent_empty_url");
        public static final SocialBrowserEvent newIntentSuccess = new SocialBrowserEvent("new_intent_success");
        public static final SocialBrowserEvent canceled = new SocialBrowserEvent("canceled");

        public SocialBrowserEvent(String name) {
            this.name = Helpers.concat("social_browser.", name);
        }
    }

    static class AccountNotAuthorizedEvent extends AnalyticsEvent {
        public static final AccountNotAuthorizedEvent show = new AccountNotAuthorizedEvent("show");
        public static final AccountNotAuthorizedEvent dismiss = new AccountNotAuthorizedEvent("dismiss");
        public static final AccountNotAuthorizedEvent openRelogin = new AccountNotAuthorizedEvent("open_relogin");

        public AccountNotAuthorizedEvent(String name) {
            this.name = Helpers.concat("account_not_authorized.", name);
        }
    }

    public static class AppLinkActivityEvent extends AnalyticsEvent {
        public static final AppLinkActivityEvent start = new AppLinkActivityEvent("start");
        public static final AppLinkActivityEvent finish = new AppLinkActivityEvent("finish");
        public static final AppLinkActivityEvent error = new AppLinkActivityEvent("error");

        public AppLinkActivityEvent(String name) {
            this.name = Helpers.concat("applink_activity.", name);
        }
    }

    static class BindPhoneEvent extends AnalyticsEvent {
        public static final BindPhoneEvent numberStart = new BindPhoneEvent("number_start");
        public static final BindPhoneEvent numberNext = new BindPhoneEvent("number_next");
        public static final BindPhoneEvent numberError = new BindPhoneEvent("number_error");
        public static final BindPhoneEvent smsStart = new BindPhoneEvent("sms_start");
        public static final BindPhoneEvent smsNext = new BindPhoneEvent("sms_next");
        public static final BindPhoneEvent smsError = new BindPhoneEvent("sms_error");
        public static final BindPhoneEvent smsResend = new BindPhoneEvent("sms_resend");
        public static final BindPhoneEvent success = new BindPhoneEvent("success");

        public BindPhoneEvent(String name) {
            this.name = Helpers.concat("bind_phone.", name);
        }
    }

    /**
     * Package-private like BindPhoneEvent and AccountNotAuthorizedEvent, so only classes in this
     * package can report these events.
     */
    static class SecurePushEvent extends AnalyticsEvent {
        public static final SecurePushEvent getPush = new SecurePushEvent("get_push");
        public static final SecurePushEvent showDialog = new SecurePushEvent("show_dialog");
        public static final SecurePushEvent okButton = new SecurePushEvent("ok_button");
        public static final SecurePushEvent changePassButton = new SecurePushEvent("change_pass_button");
        public static final SecurePushEvent changePassError = new SecurePushEvent("change_pass_error");
        public static final SecurePushEvent closeDialog = new SecurePushEvent("close_dialog");

        public SecurePushEvent(String name) {
            this.name = Helpers.concat("secure_push.", name);
        }
    }

    /**
     * Base of every event class in this file. It declares no constructor, so the implicit one
     * leaves name null until a subclass constructor assigns it. Equality is by identity, since
     * equals is not overridden.
     */
    public abstract static class AnalyticsEvent {
        /**
         * Public and non-final, so any code can reassign it. Because the constants are shared
         * instances, writing to a constant's name changes what every later report of that constant
         * sends.
         */
        public String name;

        /**
         * AnalyticsReporter reads an event only through this getter, so the returned string is
         * exactly the event id passed on to the reporter.
         */
        public String getName() {
            return name;
        }

        /**
         * Returns the same value as getName, so an event placed in a log message prints its name.
         */
        @Override
        public String toString() {
            return this.name;
        }
    }

}
