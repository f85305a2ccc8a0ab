/*
 * Turns app-level occurrences (sign-in steps, social and mail binding, account exchange with other
 * packages, push dialogs, smartlock, diagnostics) into named analytics events with
 * string-to-string parameter maps, and hands each one to the single AnalyticsReporter held in
 * sink. Most public methods build a fresh map, fill it with values rendered as text (uids, counts,
 * booleans, stack traces from Log.getStackTraceString) and make one sink call. Most of these use
 * reportEvent; two use reportStatboxEvent, one uses reportError, and reportLogout changes user
 * info instead of sending an event. Provider codes become subtype labels through two static lookup
 * tables filled once at class load, with subtypeFor choosing the table. The only state is sink
 * plus those shared tables, and no method relies on another having been called first.
 */
package com.yandex.pass.analytics;

import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import app.logging.Helpers;
import com.yandex.pass.account.AuthMode;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.SocialConfiguration;
import com.yandex.pass.account.Uid;
import com.yandex.pass.analytics.AnalyticsEvents.AccountNotAuthorizedEvent;
import com.yandex.pass.analytics.AnalyticsEvents.AmSystemInfoEvent;
import com.yandex.pass.analytics.AnalyticsEvents.AnalyticsEvent;
import com.yandex.pass.analytics.AnalyticsEvents.AuthEvent;
import com.yandex.pass.analytics.AnalyticsEvents.AuthEvent.AuthAutologinEvent;
import com.yandex.pass.analytics.AnalyticsEvents.AuthEvent.AuthQrEvent;
import com.yandex.pass.analytics.AnalyticsEvents.AuthEvent.AuthSocialEvent;
import com.yandex.pass.analytics.AnalyticsEvents.AuthEvent.AuthSocialEvent.AuthSocialGimapEvent;
import com.yandex.pass.analytics.AnalyticsEvents.BindPhoneEvent;
import com.yandex.pass.analytics.AnalyticsEvents.CarouselEvent;
import com.yandex.pass.analytics.AnalyticsEvents.CoreEvent;
import com.yandex.pass.analytics.AnalyticsEvents.DiagnosticEvent;
import com.yandex.pass.analytics.AnalyticsEvents.ErrorEvent;
import com.yandex.pass.analytics.AnalyticsEvents.LinkageEvent;
import com.yandex.pass.analytics.AnalyticsEvents.LocalEvent;
import com.yandex.pass.analytics.AnalyticsEvents.LoginSdkEvent;
import com.yandex.pass.analytics.AnalyticsEvents.SecurePushEvent;
import com.yandex.pass.analytics.AnalyticsEvents.SendAuthToTrackEvent;
import com.yandex.pass.analytics.AnalyticsEvents.SocialBindingEvent;
import com.yandex.pass.analytics.AnalyticsEvents.SsoEvent;
import com.yandex.pass.announcing.Announcement;
import com.yandex.pass.account.push.PushPayload;
import com.yandex.pass.auth.common.EventError;
import com.yandex.pass.account.mailserver.ReloginConfiguration;
import com.yandex.pass.account.mailserver.LoginError;
import com.yandex.pass.api.PassportAutoLoginMode;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EventReporter {
  /**
   * Maps social provider codes to the subtype label for social sign-ins and bindings. subtypeFor
   * reads it when the mail flag is false, and reportLoginFromSdk reads it directly for type 6
   * accounts. Being static, one table is shared by every EventReporter.
   */
  public static final ArrayMap<String, String> socialProviderSubtypes = new ArrayMap<>();
  /**
   * Counterpart table for mail-type providers, read when the mail flag is true and for type 12
   * accounts. A code can map differently here: "gg" gives "gmail" in this table but "g" in the
   * social one.
   */
  public static final ArrayMap<String, String> mailProviderSubtypes = new ArrayMap<>();
  /**
   * Labels sent as the "autologinMode" value at autologin start and finish. A mode with no entry
   * here yields a null value, because get returns null for a missing key.
   */
  public static final Map<PassportAutoLoginMode, String> autoLoginModeNames = new ArrayMap<>();
  /**
   * The only per-instance state: every reporting method passes its event and parameters to this
   * reporter, so delivery is handled there.
   */
  public final AnalyticsReporter sink;

  static {
    // Runs once when the class is loaded, so all three tables are filled before any static or
    // instance method can read them.
    autoLoginModeNames.put(PassportAutoLoginMode.EXACTLY_ONE_ACCOUNT, "OneAccount");
    autoLoginModeNames.put(PassportAutoLoginMode.ONE_OR_MORE_ACCOUNT, "OneOrMoreAccounts");

    socialProviderSubtypes.put("fb", "fb");
    socialProviderSubtypes.put("gg", "g");
    socialProviderSubtypes.put("vk", "vk");
    socialProviderSubtypes.put("ok", "ok");
    socialProviderSubtypes.put("tw", "tw");
    socialProviderSubtypes.put("mr", "mr");

    mailProviderSubtypes.put("ms", "ms");
    mailProviderSubtypes.put("gg", "gmail");
    mailProviderSubtypes.put("mr", "mail");
    mailProviderSubtypes.put("yh", "yahoo");
    mailProviderSubtypes.put("ra", "rambler");
    mailProviderSubtypes.put("other", "other");
  }

  /**
   * Every event built by this instance goes to the reporter passed here.
   */
  public EventReporter(AnalyticsReporter reporter) {
    sink = reporter;
  }

  /**
   * Picks the mail table when mail is true and the social table otherwise, then looks the code up;
   * a code absent from the chosen table falls back to "other". Example: ("gg", true) gives
   * "gmail", ("gg", false) gives "g", ("xx", false) gives "other". The mail table maps "other" to
   * itself, so that code returns "other" either way.
   */
  public static String subtypeFor(String code, boolean mail) {
    String computedSubtype;
    ArrayMap<String, String> map;
    if (mail) {
      map = mailProviderSubtypes;
    } else {
      map = socialProviderSubtypes;
    }

    // Checking containsKey before get keeps an unknown code from producing null; the default
    // applies only when the key is absent.
    if (map.containsKey(code)) {
      computedSubtype = map.get(code);
    } else {
      computedSubtype = "other";
    }

    return computedSubtype;
  }

  /**
   * Shared body for the account-exchange methods that carry only the remote package name; the
   * caller chooses which SsoEvent is sent.
   */
  private void reportRemotePackage(String remotePackageName,
                                   AnalyticsEvents.SsoEvent event) {
    Map<String, String> bundle = Helpers.newArrayMap("remote_package_name", remotePackageName);
    sink.reportEvent(event, bundle);
  }

  /**
   * Like reportRemotePackage, but also adds the full stack trace under "error".
   * Log.getStackTraceString returns an empty string for a null throwable.
   */
  private void reportRemoteError(Throwable th,
                                 String remotePackageName,
                                 AnalyticsEvents.SsoEvent event) {
    Map<String, String> data = Helpers.newArrayMap("remote_package_name", remotePackageName);
    data.put("error", Log.getStackTraceString(th));
    sink.reportEvent(event, data);
  }

  /**
   * Starts the parameter map for the social-binding methods with just the subtype. Any provider
   * type other than SOCIAL counts as mail, so the mail table is used. Callers then add their own
   * keys to the returned map, so it has to be a mutable map.
   */
  private Map<String, String> subtypeParams(SocialConfiguration configuration) {
    return Helpers.newArrayMap("subtype", subtypeFor(configuration.getCode(), configuration.getType() != SocialConfiguration.ProviderType.SOCIAL));
  }

  /**
   * Sends the smartlock save-success event with an empty map; the other parameterless methods in
   * this class follow the same shape, each with its own event.
   */
  public void reportEmptyInitial() {
    sink.reportEvent(AuthEvent.AuthSmartlockEvent.saveSuccess, new ArrayMap<>());
  }

  public void reportSocialFlowStarted() {
    sink.reportEvent(AuthEvent.AuthSocialEvent.nativeCancel, new ArrayMap<>());
  }

  public void reportSocialFlowFinished() {
    sink.reportEvent(AuthEvent.AuthSocialEvent.nativeNotSupported, new ArrayMap<>());
  }

  public void reportEmptyAction() {
    sink.reportEvent(AccountNotAuthorizedEvent.dismiss, new ArrayMap<>());
  }

  /**
   * The two counts go out as decimal text under "accounts_num" and "system_accounts_num" for the
   * mismatch-after-restoration event.
   */
  public void reportAccountsCount(int marusyaVersion, int xTokenVersion) {
    Map<String, String> params = new ArrayMap<>();
    params.put("accounts_num", String.valueOf(marusyaVersion));
    params.put("system_accounts_num", String.valueOf(xTokenVersion));
    sink.reportEvent(CoreEvent.accountsCountMismatchAfterRestoration, params);
  }

  /**
   * Sends the same two counts as reportAccountsCount, plus timeoutMaybe as decimal text under
   * "timeout", but under the mismatch-in-retrieve event.
   */
  public void reportAccountsCountWithTimeout(int marusyaVerison, int xTokenVersion, long timeoutMaybe) {
    Map<String, String> params = new ArrayMap<>();
    params.put("accounts_num", String.valueOf(marusyaVerison));
    params.put("system_accounts_num", String.valueOf(xTokenVersion));
    params.put("timeout", String.valueOf(timeoutMaybe));
    sink.reportEvent(CoreEvent.accountsCountMismatchInRetrieve, params);
  }

  /**
   * The long version is reported only as a comparison: 0 or a negative value gives
   * "hasCurrentAccount" = "false", and 5 gives "true". reason is copied unchanged to
   * "hasMasterToken", and debugBuild goes to "isForeground". Unlike most methods here, this one
   * goes through reportStatboxEvent.
   */
  public void reportCurrentAccountState(int zTokenVersion, long version, String reason, boolean clientAndMasterTokenAction, boolean debugBuild) {
    Map<String, String> params = new ArrayMap<>();
    params.put("accounts_num", String.valueOf(zTokenVersion));
    params.put("hasCurrentAccount", Boolean.toString(version > 0));
    params.put("hasMasterToken", reason);
    params.put("hasClientAndMasterToken", Boolean.toString(clientAndMasterTokenAction));
    params.put("isForeground", Boolean.toString(debugBuild));
    sink.reportStatboxEvent(CoreEvent.activation, params);
  }

  /**
   * The uid is sent as decimal text for the account-failed-to-add diagnostic.
   */
  public void reportUid(long mREntry) {
    Map<String, String> params = new ArrayMap<>();
    params.put("uid", Long.toString(mREntry));
    sink.reportEvent(DiagnosticEvent.accountFailedToAdd, params);
  }

  /**
   * newVersion is sent as decimal text under "duration", together with the session hash, for the
   * insert-accounts finish event.
   */
  public void reportSessionDuration(long newVersion, String sessionHashMaybe) {
    Map<String, String> params = new ArrayMap<>();
    params.put("duration", Long.toString(newVersion));
    params.put("session_hash", sessionHashMaybe);
    sink.reportEvent(SsoEvent.insertAccountsFinish, params);
  }

  /**
   * aBoolean is a long and is sent as the "uid" text; clientTokenParams becomes "true" or "false".
   */
  public void reportClientTokenState(long aBoolean, boolean clientTokenParams) {
    Map<String, String> clientTokenState = new ArrayMap<>();
    clientTokenState.put("uid", Long.toString(aBoolean));
    clientTokenState.put("clientTokenIsNotNullNorEmpty", Boolean.toString(clientTokenParams));
    sink.reportEvent(AuthEvent.returnAccount, clientTokenState);
  }

  /**
   * Needs a non-null account whose uid is set; only the uid's numeric value is sent, as text.
   */
  public void reportUidOnly(MasterAccount masterAccount) {
    Map<String, String> params = new HashMap<>();
    params.put("uid", String.valueOf(masterAccount.getUid().getValue()));
    sink.reportEvent(CarouselEvent.deleteAccount, params);
  }

  /**
   * Derives "subtype" from the account type. Type 6 looks the provider code up in the social
   * table, type 12 in the mail table, and any other type gives "login". There is no "other"
   * fallback as in subtypeFor, so an unmapped code leaves the subtype value null. Example: type 12
   * with code "yh" gives "yahoo"; type 3 gives "login" whatever its code.
   */
  public void reportLoginFromSdk(MasterAccount mAccountEntry, boolean fromLoginSdk) {
    Map<String, String> bodyValues = new ArrayMap<>();
    String subtype;
    // type 6 accounts come from social providers, type 12 from mail providers
    if (mAccountEntry.getAccountType() == 6) {
      subtype = socialProviderSubtypes.get(mAccountEntry.getSocialProviderCode());
    } else if (mAccountEntry.getAccountType() == 12) {
      subtype = mailProviderSubtypes.get(mAccountEntry.getSocialProviderCode());
    } else {
      subtype = "login";
    }
    bodyValues.put("fromLoginSDK", String.valueOf(fromLoginSdk));
    bodyValues.put("subtype", subtype);
    bodyValues.put("uid", String.valueOf(mAccountEntry.getUid().getValue()));
    sink.reportEvent(AuthEvent.authSuccess, bodyValues);
  }

  /**
   * Computes the subtype the same way subtypeParams does, but builds its own map; the event sent
   * is the social-auth cancel.
   */
  public void reportSubtype(SocialConfiguration configuration) {
    Map<String, String> bodyValues = new ArrayMap<>();
    String subtype = subtypeFor(configuration.getCode(), configuration.getType() != SocialConfiguration.ProviderType.SOCIAL);
    bodyValues.put("subtype", subtype);
    sink.reportEvent(AuthSocialEvent.cancel, bodyValues);
  }

  /**
   * Sends the request code as decimal text next to the subtype. reportRequestResult sends the same
   * two keys plus "result_code" for the matching activity result.
   */
  public void reportRequestCode(SocialConfiguration configuration, int requestCode) {
    Map<String, String> bodyValues = new ArrayMap<>();
    String subtype = subtypeFor(configuration.getCode(), configuration.getType() != SocialConfiguration.ProviderType.SOCIAL);
    bodyValues.put("subtype", subtype);
    bodyValues.put("request_code", Integer.toString(requestCode));
    sink.reportEvent(AuthSocialEvent.showActivity, bodyValues);
  }

  public void reportRequestResult(SocialConfiguration configuration, int requestCode, int result) {
    Map<String, String> bodyValues = new ArrayMap<>();
    String subtype = subtypeFor(configuration.getCode(), configuration.getType() != SocialConfiguration.ProviderType.SOCIAL);
    bodyValues.put("subtype", subtype);
    bodyValues.put("request_code", Integer.toString(requestCode));
    bodyValues.put("result_code", Integer.toString(result));
    sink.reportEvent(AuthSocialEvent.activityResult, bodyValues);
  }

  /**
   * Builds on subtypeParams and adds the account's uid before sending the social-binding success
   * event.
   */
  public void reportUidSubtype(SocialConfiguration configuration, MasterAccount mAccountEntry) {
    Map<String, String> bodyValues = subtypeParams(configuration);
    bodyValues.put("uid", String.valueOf(mAccountEntry.getUid().getValue()));
    sink.reportEvent(SocialBindingEvent.success, bodyValues);
  }

  /**
   * The "relogin" key is added only when reloginRequired is true; false leaves the key out rather
   * than sending "false". reportReloginFlag, by contrast, always sends the flag.
   */
  public void reportUidRelogin(SocialConfiguration configuration, MasterAccount mAccountEntry, boolean reloginRequired) {
    Map<String, String> bodyValues = new ArrayMap<>();
    String subtype = subtypeFor(configuration.getCode(), configuration.getType() != SocialConfiguration.ProviderType.SOCIAL);
    bodyValues.put("subtype", subtype);
    bodyValues.put("uid", String.valueOf(mAccountEntry.getUid().getValue()));
    if (reloginRequired) bodyValues.put("relogin", "true");
    sink.reportEvent(AuthSocialEvent.success, bodyValues);
  }

  /**
   * Sends the subtype and the full stack trace of th as the social-auth failure.
   */
  public void reportSubtypeError(SocialConfiguration configuration, Throwable th) {
    Map<String, String> bodyValues = new ArrayMap<>();
    String subtype = subtypeFor(configuration.getCode(), configuration.getType() != SocialConfiguration.ProviderType.SOCIAL);
    bodyValues.put("subtype", subtype);
    bodyValues.put("error", Log.getStackTraceString(th));
    sink.reportEvent(AuthSocialEvent.failed, bodyValues);
  }

  /**
   * Shares the authTry event with reportLoginSdkSubtype. Here the subtype comes from the
   * configuration, and "relogin" appears only when reloginRequired is true.
   */
  public void reportSubtypeRelogin(SocialConfiguration configuration, boolean reloginRequired) {
    Map<String, String> bodyValues = new ArrayMap<>();
    String subtype = subtypeFor(configuration.getCode(), configuration.getType() != SocialConfiguration.ProviderType.SOCIAL);
    bodyValues.put("subtype", subtype);
    if (reloginRequired) bodyValues.put("relogin", "true");
    sink.reportEvent(AuthEvent.authTry, bodyValues);
  }

  /**
   * "from" and "fromLoginSDK" come straight from the authMappers getters. "success" is always "1",
   * and the version argument is sent as "uid".
   */
  public void reportSuccessFrom(AuthMappers authMappers, long version) {
    Map<String, String> bodyValues = new ArrayMap<>();
    bodyValues.put("from", authMappers.getFrom());
    bodyValues.put("fromLoginSDK", authMappers.getFromLoginSdk());
    bodyValues.put("success", "1");
    bodyValues.put("uid", String.valueOf(version));
    sink.reportEvent(CoreEvent.getXToken, bodyValues);
  }

  public void reportQrSucceeded(Uid uid) {
    sink.reportEvent(AuthQrEvent.succeeded, new ArrayMap<>());
  }

  /**
   * Optional fields are left out rather than sent empty. A null sender or reason omits that key,
   * and speed is included only when it is positive, so a speed of 0 or -1 sends no "speed" key.
   * "action" is always put.
   */
  public void reportActionDetails(Announcement announcement) {
    Map<String, String> bodyParams = new ArrayMap<>();
    bodyParams.put("action", announcement.action);
    String sender = announcement.sender;
    if (sender != null) {
      bodyParams.put("sender", sender);
    }
    String reason = announcement.reason;
    if (reason != null) {
      bodyParams.put("reason", reason);
    }
    long speed = announcement.speed;
    if (speed > 0) {
      bodyParams.put("speed", String.valueOf(speed));
    }
    sink.reportEvent(CoreEvent.announcementReceived, bodyParams);
  }

  /**
   * Sends the payload's push id and uid; getUid goes through String.valueOf, so whatever it
   * returns is rendered as text. The change-password, close-dialog, received and show-dialog
   * methods send the same two keys under their own SecurePushEvent.
   */
  public void reportPushOkButton(PushPayload unlinkPayload) {
    Map<String, String> bodyParams = new ArrayMap<>();
    bodyParams.put("push_id", unlinkPayload.getPushId());
    bodyParams.put("uid", String.valueOf(unlinkPayload.getUid()));
    sink.reportEvent(SecurePushEvent.okButton, bodyParams);
  }

  public void reportPushChangePassButton(PushPayload unlinkPayload) {
    Map<String, String> bodyParams = new ArrayMap<>();
    bodyParams.put("push_id", unlinkPayload.getPushId());
    bodyParams.put("uid", String.valueOf(unlinkPayload.getUid()));
    sink.reportEvent(SecurePushEvent.changePassButton, bodyParams);
  }

  /**
   * Same two push keys as the other push methods, plus the full stack trace of th.
   */
  public void reportPushIdError(PushPayload unlinkPayload, Throwable th) {
    Map<String, String> bodyParams = new ArrayMap<>();
    bodyParams.put("push_id", unlinkPayload.getPushId());
    bodyParams.put("uid", String.valueOf(unlinkPayload.getUid()));
    bodyParams.put("error", Log.getStackTraceString(th));
    sink.reportEvent(SecurePushEvent.changePassError, bodyParams);
  }

  /**
   * "uitype" is fixed at "empty". The error code and the stack trace of the exception held by
   * eventError complete the auth-failure event.
   */
  public void reportEmptyError(EventError eventError) {
    Map<String, String> bodyValues = Helpers.newArrayMap("uitype", "empty");
    bodyValues.put("error_code", eventError.getErrorCode());
    bodyValues.put("error", Log.getStackTraceString(eventError.getException()));
    sink.reportEvent(AuthEvent.authFail, bodyValues);
  }

  /**
   * Only the code field of the login error is sent, under the key "error".
   */
  public void reportErrorOnly(LoginError serverError) {
    Map<String, String> bodyValue = new ArrayMap<>();
    bodyValue.put("error", serverError.code);
    sink.reportEvent(AuthSocialEvent.AuthSocialGimapEvent.gimapError, bodyValue);
  }

  /**
   * Only the provider code from the relogin configuration is sent.
   */
  public void reportProviderCode(ReloginConfiguration reloginConfiguration) {
    Map<String, String> bodyValue = Helpers
        .newArrayMap("provider_code", reloginConfiguration.getProviderCode());
    sink.reportEvent(AuthSocialEvent.AuthSocialGimapEvent.cancelToAnotherProvider, bodyValue);
  }

  /**
   * Sent at autologin start; reportAutoLoginResult sends the same mode key at finish, together
   * with the result label.
   */
  public void reportAutoLoginMode(PassportAutoLoginMode mode) {
    Map<String, String> bodyValues = new ArrayMap<>();
    bodyValues.put("autologinMode", autoLoginModeNames.get(mode));
    sink.reportEvent(AuthAutologinEvent.start, bodyValues);
  }

  /**
   * The result is turned into its label through valueFor, so FAIL becomes "fail"; a null result
   * fails inside valueFor.
   */
  public void reportAutoLoginResult(PassportAutoLoginMode mode, AutoLoginResult result) {
    Map<String, String> bodyValues = new ArrayMap<>();
    bodyValues.put("autologinMode", autoLoginModeNames.get(mode));
    bodyValues.put("result", AutoLoginResult.valueFor(result));
    sink.reportEvent(AuthAutologinEvent.finish, bodyValues);
  }

  /**
   * Passes the exception itself to reportError, instead of a stack-trace string in a parameter map
   * as the other error reports here do.
   */
  public void reportException(Exception e) {
    sink.reportError(LoginSdkEvent.error, e);
  }

  public void reportMessage(String message) {
    Map<String, String> values = Helpers.newArrayMap("a", message);
    sink.reportEvent(AmSystemInfoEvent.amSystemInfo, values);
  }

  /**
   * accountName is an int and goes out as decimal text under "accounts_num", next to the session
   * hash.
   */
  public void reportSessionAccounts(String sessionHash, int accountName) {
    Map<String, String> params = Helpers.newArrayMap("session_hash", sessionHash);
    params.put("accounts_num", Integer.toString(accountName));
    sink.reportEvent(SsoEvent.fetchAccounts, params);
  }

  /**
   * Folds id and message into one string: id 7 with message "timeout" gives "Error code = 7; error
   * message = timeout". A null message appears as the text "null" through string concatenation.
   */
  public void reportErrorCode(String domain, int id, String message) {
    Map<String, String> params = Helpers.newArrayMap("from", domain);
    String error = "Error code = " + id + "; error message = " + message;
    params.put("error", error);
    sink.reportEvent(ErrorEvent.showError, params);
  }

  /**
   * An empty set is sent as "none", so the key always has a value. Otherwise the uids are joined
   * with ", ", e.g. {"11", "42"} gives "11, 42" in the set's iteration order.
   */
  public void reportRestorationFailed(String from, int accountsCount, Set<String> restorationFailedUids) {
    Map<String, String> params = Helpers.newArrayMap("from", from);
    params.put("accounts_num", String.valueOf(accountsCount));
    params.put("restoration_failed_uids", restorationFailedUids.isEmpty() ? "none" : TextUtils.join(", ", restorationFailedUids));
    sink.reportEvent(CoreEvent.accountsRestorationResult, params);
  }

  /**
   * Sends the source, the uid as decimal text and the action label for the save-modern-account
   * event.
   */
  public void reportAccountAction(String from, long uid, String accountAction) {
    Map<String, String> params = Helpers.newArrayMap("from", from);
    params.put("uid", Long.toString(uid));
    params.put("account_action", accountAction);
    sink.reportEvent(AuthEvent.saveModernAccount, params);
  }

  /**
   * error is optional: a null one leaves out the "error" key, which is how reportSmartlockSaveFail
   * reports a failure that carries only a message.
   */
  public void reportMessageError(String message, Exception error) {
    Map<String, String> params = Helpers.newArrayMap("message", message);
    if (error != null) {
      params.put("error", Log.getStackTraceString(error));
    }
    sink.reportEvent(AuthEvent.AuthSmartlockEvent.saveFail, params);
  }

  public void reportPackageFingerprint(String packageMaybe, String sig) {
    Map<String, String> params = new ArrayMap<>();
    params.put("package", packageMaybe);
    params.put("fingerprint", sig);
    sink.reportEvent(CoreEvent.invalidAuthenticator, params);
  }


  /**
   * The reason event is only used for its name.
   */
  public void reportAccountStatus(String accountName, String status,
                                  AnalyticsEvent reason, String masterToken,
                                  AuthMode authMode, long maxTimestamp, String displayName) {
    Map<String, String> bodyParams = new ArrayMap<>();
    bodyParams.put("account_name", accountName);
    bodyParams.put("status", status);
    // reason must be non-null, because getName is called on it without a check.
    bodyParams.put("reason", reason.getName());
    // TextUtils.isEmpty treats null and "" alike, so the display name is sent only when it has
    // characters.
    if (!TextUtils.isEmpty(displayName)) {
      bodyParams.put("display_name", displayName);
    }
    // only the first half of each token is reported
    if (!TextUtils.isEmpty(masterToken)) {
      // Integer division rounds down: a 9-character token sends its first 4 characters, and a
      // 1-character token sends an empty string.
      bodyParams.put("master_token", masterToken.substring(0, masterToken.length() / 2));
    }
    // The client token from authMode's value is cut in the same way; the client id is sent whole.
    if (authMode != null) {
      bodyParams.put("client_id", authMode.getClientId());
      bodyParams.put("client_token", authMode.getValue().substring(0, authMode.getValue().length() / 2));
    }
    // Timestamps of zero or less are treated as absent and not sent.
    if (maxTimestamp > 0) {
      bodyParams.put("max_timestamp", String.valueOf(maxTimestamp));
    }
    sink.reportEvent(CoreEvent.accountCorrupted, bodyParams);
  }

  /**
   * putAll runs after the fixed keys, so an entry in params named "remote_package_name" or
   * "source" replaces the value set here.
   */
  public void reportRemoteSource(String remotePackageName, String source,
                                 Map<String, String> params) {
    Map<String, String> bodyParams = new ArrayMap<>();
    bodyParams.put("remote_package_name", remotePackageName);
    bodyParams.put("source", source);
    bodyParams.putAll(params);
    sink.reportEvent(SsoEvent.sendBroadcastInBackup, bodyParams);
  }

  public void reportErrorOnlyThrowable(Throwable t) {
    Map<String, String> bodyValues = new ArrayMap<>();
    bodyValues.put("error", Log.getStackTraceString(t));
    sink.reportEvent(AuthSocialEvent.AuthSocialGimapEvent.failed, bodyValues);
  }

  /**
   * Routes through reportRemoteError with the content-provider client error event;
   * reportRemoteTrustedError does the same with the isTrusted error event.
   */
  public void reportRemoteErrorFrom(Throwable errorMaybe, String nameMaybe) {
    reportRemoteError(errorMaybe, nameMaybe, SsoEvent.contentProviderClientError);
  }

  /**
   * The flag is sent as "true" or "false" for the local remove-account event.
   */
  public void reportAllowed(boolean allowed) {
    Map<String, String> bodyParams = new ArrayMap<>();
    bodyParams.put("allowed", Boolean.toString(allowed));
    sink.reportEvent(LocalEvent.applicationRemoveAccount, bodyParams);
  }

  public void reportMessageSuccess(boolean success, String message) {
    Map<String, String> data = Helpers.newArrayMap("message", message);
    data.put("success", Boolean.toString(success));
    sink.reportEvent(DiagnosticEvent.smartlockResultNull, data);
  }

  public void reportAccountNotAuthorizedShow() {
    Map<String, String> params = new ArrayMap<>();
    sink.reportEvent(AccountNotAuthorizedEvent.show, params);
  }

  /**
   * Sends the uid as decimal text when an existing account was updated instead of added.
   */
  public void reportAccountUpdatedInsteadOfAdd(long uid) {
    Map<String, String> params = new ArrayMap<>();
    params.put("uid", Long.toString(uid));
    sink.reportEvent(DiagnosticEvent.accountUpdatedInsteadOfAdd, params);
  }

  /**
   * Same as reportLoginFromSdk, with "fromLoginSDK" sent as "false".
   */
  public void reportLoginDefault(MasterAccount mAccountEntry) {
    reportLoginFromSdk(mAccountEntry, false);
  }

  public void reportSocialBindingCancel(SocialConfiguration configuration) {
    Map<String, String> data = subtypeParams(configuration);
    sink.reportEvent(SocialBindingEvent.cancel, data);
  }

  public void reportSocialBindingShowActivity(SocialConfiguration configuration, int requestCode) {
    Map<String, String> data = subtypeParams(configuration);
    data.put("request_code", Integer.toString(requestCode));
    sink.reportEvent(SocialBindingEvent.showActivity, data);
  }

  public void reportRequestCodeResult(SocialConfiguration configuration, int requestCode, int resultCode) {
    Map<String, String> data = subtypeParams(configuration);
    data.put("request_code", Integer.toString(requestCode));
    data.put("result_code", Integer.toString(resultCode));
    sink.reportEvent(SocialBindingEvent.activityResult, data);
  }

  public void reportSocialBindingFailed(SocialConfiguration configuration, Throwable errorMaybe) {
    Map<String, String> data = subtypeParams(configuration);
    data.put("error", Log.getStackTraceString(errorMaybe));
    sink.reportEvent(SocialBindingEvent.failed, data);
  }

  /**
   * A null uid still sends the invalidate event, just with an empty map.
   */
  public void reportUidValue(Uid uidMaybe) {
    Map<String, String> params = new ArrayMap<>();
    if (uidMaybe != null) {
      params.put("uid", String.valueOf(uidMaybe.getValue()));
    }
    sink.reportEvent(CoreEvent.invalidate, params);
  }

  /**
   * Follows the same optional-key rules as reportActionDetails, but without speed, and is sent
   * through reportStatboxEvent.
   */
  public void reportActionBroadcast(Announcement announcement) {
    Map<String, String> bodyParams = new ArrayMap<>();
    bodyParams.put("action", announcement.action);
    String sender = announcement.sender;
    if (sender != null) {
      bodyParams.put("sender", sender);
    }
    String reason = announcement.reason;
    if (reason != null) {
      bodyParams.put("reason", reason);
    }
    sink.reportStatboxEvent(CoreEvent.announcementSent, bodyParams);
  }

  public void reportPushCloseDialog(PushPayload unlinkPayload) {
    Map<String, String> bodyParams = new ArrayMap<>();
    bodyParams.put("push_id", unlinkPayload.getPushId());
    bodyParams.put("uid", String.valueOf(unlinkPayload.getUid()));
    sink.reportEvent(SecurePushEvent.closeDialog, bodyParams);
  }

  /**
   * Sends the full trace of the exception for the native social failure event.
   */
  public void reportNativeFailure(Exception exception) {
    Map<String, String> params = new ArrayMap<>();
    params.put("error", Log.getStackTraceString(exception));
    sink.reportEvent(AuthSocialEvent.nativeFailure, params);
  }

  public void reportAutologinSmartlockFailed(String name) {
    Map<String, String> params = Helpers.newArrayMap("error", name);
    sink.reportEvent(AuthAutologinEvent.failedWithSmartlock, params);
  }

  /**
   * Sends the remote package plus the full trace as the insert-accounts failure. It has the same
   * shape as reportRemoteError, but takes an Exception and has its event fixed.
   */
  public void reportRemotePackageError(String remotePackageName, Exception exception) {
    Map<String, String> params = Helpers.newArrayMap("remote_package_name", remotePackageName);
    params.put("error", Log.getStackTraceString(exception));
    sink.reportEvent(SsoEvent.insertAccountsFailed, params);
  }

  /**
   * Sends both the localized message and the full trace; a throwable without a message puts null
   * under "message".
   */
  public void reportMessageThrowable(Throwable e) {
    Map<String, String> params = new ArrayMap<>();
    params.put("message", e.getLocalizedMessage());
    params.put("error", Log.getStackTraceString(e));
    sink.reportEvent(SendAuthToTrackEvent.error, params);
  }

  public void reportRemoteTrustedError(Throwable th, String string) {
    reportRemoteError(th, string, SsoEvent.isTrustedError);
  }

  /**
   * Always sends "relogin" as "true" or "false", unlike the methods that add the key only when it
   * is set.
   */
  public void reportReloginFlag(boolean reloginRequired) {
    Map<String, String> data = new ArrayMap<>();
    data.put("relogin", String.valueOf(reloginRequired));
    sink.reportEvent(AuthSocialGimapEvent.show, data);
  }

  public void reportAccountNotAuthorizedConfirm() {
    Map<String, String> params = new ArrayMap<>();
    sink.reportEvent(AccountNotAuthorizedEvent.openRelogin, params);
  }

  /**
   * Sends the uid as decimal text when an add is recorded as the last action.
   */
  public void reportCreateLastActionAdd(long uid) {
    Map<String, String> params = new ArrayMap<>();
    params.put("uid", Long.toString(uid));
    sink.reportEvent(SsoEvent.createLastActionAdd, params);
  }

  /**
   * Sends no event; it updates the user identity the sink attaches. A selected account sets its
   * uid value and native default email, and null clears it.
   */
  public void reportLogout(MasterAccount selectedMaybe) {
    if (null != selectedMaybe) {
      sink.setUserInfo(selectedMaybe.getUid().getValue(), selectedMaybe.getNativeDefaultEmail());
    } else {
      sink.clearUserInfo();
    }
  }

  public void reportSocialBindingAttempt(SocialConfiguration configuration) {
    Map<String, String> data = subtypeParams(configuration);
    sink.reportEvent(SocialBindingEvent.attempt, data);
  }

  public void reportPushReceived(PushPayload unlinkPayload) {
    Map<String, String> data = new ArrayMap<>();
    data.put("push_id", unlinkPayload.getPushId());
    data.put("uid", String.valueOf(unlinkPayload.getUid()));
    sink.reportEvent(SecurePushEvent.getPush, data);
  }

  /**
   * The phone-number error and SMS error methods send the given text unchanged under "error", with
   * no stack trace.
   */
  public void reportPhoneNumberError(String errorMaybe) {
    Map<String, String> data = Helpers.newArrayMap("error", errorMaybe);
    sink.reportEvent(BindPhoneEvent.numberError, data);
  }

  public void reportSmsError(String errorMaybe) {
    Map<String, String> data = Helpers.newArrayMap("error", errorMaybe);
    sink.reportEvent(BindPhoneEvent.smsError, data);
  }

  /**
   * For an IOException only the message is sent, without its stack trace; any other throwable
   * sends both. th must be non-null, because getMessage is called on it.
   */
  public void reportIoMessage(Throwable th) {
    Map<String, String> data = new ArrayMap<>();
    if (!(th instanceof IOException)) {
      data.put("error", Log.getStackTraceString(th));
    }
    data.put("message", th.getMessage());
    sink.reportEvent(ErrorEvent.showUnknownError, data);
  }

  public void reportLinkageCheck(boolean sinkSuccessMaybe) {
    Map<String, String> data = new ArrayMap<>();
    data.put("success", Boolean.toString(sinkSuccessMaybe));
    sink.reportEvent(LinkageEvent.checkForLinkage, data);
  }

  public void reportQrGotCookie() {
    sink.reportEvent(AuthQrEvent.gotCookie, new ArrayMap<>());
  }

  /**
   * Sends the uid of the account added through the mail-server flow.
   */
  public void reportGimapSuccess(MasterAccount version) {
    Map<String, String> data = new ArrayMap<>();
    data.put("uid", String.valueOf(version.getUid().getValue()));
    sink.reportEvent(AuthSocialGimapEvent.success, data);
  }

  public void reportLinkageMethod(boolean sinkSuccessNMaybe) {
    Map<String, String> data = new ArrayMap<>();
    data.put("success", Boolean.toString(sinkSuccessNMaybe));
    sink.reportEvent(LinkageEvent.methodLink, data);
  }

  public void reportPushShowDialog(PushPayload unlinkPayload) {
    Map<String, String> data = new ArrayMap<>();
    data.put("push_id", unlinkPayload.getPushId());
    data.put("uid", String.valueOf(unlinkPayload.getUid()));
    sink.reportEvent(SecurePushEvent.showDialog, data);
  }

  public void reportQrErrorCookie() {
    sink.reportEvent(AuthQrEvent.errorCookie, new ArrayMap<>());
  }

  @Deprecated
  public void reportSmsScreenClose(String errorMessageMaybe) {
    Map<String, String> params = Helpers.newArrayMap("message", errorMessageMaybe);
    sink.reportEvent(DiagnosticEvent.smsScreenClose, params);
  }

  public void reportQrShow() {
    sink.reportEvent(AuthQrEvent.show, new ArrayMap<>());
  }

  /**
   * The configuration string is sent as the error text itself.
   */
  public void reportRestoreFromTrackError(String configuration) {
    Map<String, String> data = Helpers.newArrayMap("error", configuration);
    sink.reportEvent(AuthSocialGimapEvent.restoreFromTrackError, data);
  }

  /**
   * "step" is fixed at "1" for the launch event.
   */
  public void reportStepOne() {
    Map<String, String> values = Helpers.newArrayMap("step", "1");
    sink.reportEvent(AuthEvent.launch, values);
  }

  /**
   * The LoginSdk accept, decline, failed and show-scopes methods each send only the reporter
   * string, under different events.
   */
  public void reportLoginSdkAccept(String reporter) {
    Map<String, String> values = Helpers.newArrayMap("reporter", reporter);
    sink.reportEvent(AnalyticsEvents.LoginSdkEvent.accept, values);
  }

  public void reportAutologinRetryClick() {
    Map<String, String> values = new ArrayMap<>();
    sink.reportEvent(AuthAutologinEvent.retryClick, values);
  }

  public void reportLoginSdkDecline(String reporter) {
    Map<String, String> values = Helpers.newArrayMap("reporter", reporter);
    sink.reportEvent(AnalyticsEvents.LoginSdkEvent.decline, values);
  }

  public void reportLoginSdkFailed(String reporter) {
    Map<String, String> values = Helpers.newArrayMap("reporter", reporter);
    sink.reportEvent(AnalyticsEvents.LoginSdkEvent.error, values);
  }

  public void reportSocialRegistrationSuccess() {
    sink.reportEvent(AuthSocialEvent.registrationSuccess, new ArrayMap<>());
  }

  public void reportAutologinCancelClick() {
    Map<String, String> values = new ArrayMap<>();
    sink.reportEvent(AuthAutologinEvent.cancelClick, values);
  }

  public void reportLoginSdkShowScopes(String reporter) {
    Map<String, String> values = Helpers.newArrayMap("reporter", reporter);
    sink.reportEvent(AnalyticsEvents.LoginSdkEvent.showScopes, values);
  }

  public void reportAutologinRetryShow() {
    Map<String, String> values = new ArrayMap<>();
    sink.reportEvent(AuthEvent.AuthAutologinEvent.retryShow, values);
  }

  public void reportAutologinRetryError(String message) {
    sink.reportEvent(AuthEvent.AuthAutologinEvent.retryError, Helpers.newArrayMap("error", message));
  }

  public void reportSmartlockDeleteFailed(String message) {
    Map<String, String> values = Helpers.newArrayMap("message", message);
    sink.reportEvent(AuthEvent.AuthSmartlockEvent.deleteFailed, values);
  }

  public void reportAutologinDialogShow() {
    sink.reportEvent(AuthAutologinEvent.dialogShow, new ArrayMap<>());
  }

  public void reportSmartlockImportError(String message) {
    Map<String, String> values = Helpers.newArrayMap("message", message);
    sink.reportEvent(AuthEvent.AuthSmartlockEvent.importError, values);
  }

  public void reportPhoneNumberNext() {
    sink.reportEvent(BindPhoneEvent.numberNext, new ArrayMap<>());
  }

  /**
   * Delegates with no exception, so only the "message" key is sent under the smartlock save-fail
   * event.
   */
  public void reportSmartlockSaveFail(String message) {
    reportMessageError(message, (Exception) null);
  }

  public void reportSmsNext() {
    sink.reportEvent(BindPhoneEvent.smsNext, new ArrayMap<>());
  }

  /**
   * One of several wrappers, along with the sync, insert, receive, give and start-bootstrap
   * methods, that send only the remote package name under their own SsoEvent.
   */
  public void reportSendBroadcastInBootstrap(String remotePackageName) {
    reportRemotePackage(remotePackageName, SsoEvent.sendBroadcastInBootstrap);
  }

  public void reportSmsResend() {
    sink.reportEvent(BindPhoneEvent.smsResend, new ArrayMap<>());
  }

  public void reportSyncAccounts(String remotePackageName) {
    reportRemotePackage(remotePackageName, SsoEvent.syncAccounts);
  }

  public void reportAuthenticatorFixed() {
    sink.reportEvent(DiagnosticEvent.authenticatorFixed, new ArrayMap<>());
  }

  public void reportInsertAccountsInBackup(String remotePackageName) {
    reportRemotePackage(remotePackageName, SsoEvent.insertAccountsInBackup);
  }

  public void reportAuthenticatorNotFixed() {
    sink.reportEvent(DiagnosticEvent.authenticatorNotFixed, new ArrayMap<>());
  }

  public void reportInsertAccountsInBootstrap(String remotePackageName) {
    reportRemotePackage(remotePackageName, SsoEvent.insertAccountsInBootstrap);
  }

  public void reportAuthenticatorNull() {
    sink.reportEvent(DiagnosticEvent.authenticatorNull, new ArrayMap<>());
  }

  public void reportReceiveAccounts(String remotePackageName) {
    reportRemotePackage(remotePackageName, SsoEvent.receiveAccounts);
  }

  public void reportStackTrace() {
    Map<String, String> bodyValues = new ArrayMap<>();
    // The exception is created but never thrown, only to capture the current call stack, so the
    // reported trace shows the path that led into this method.
    Exception tr = new Exception();
    bodyValues.put("error", Log.getStackTraceString(tr));
    sink.reportEvent(DiagnosticEvent.showFragmentNpe, bodyValues);
  }

  public void reportGiveAccounts(String remotePackageName) {
    reportRemotePackage(remotePackageName, SsoEvent.giveAccounts);
  }

  public void reportSocialRegPortalAccount() {
    sink.reportEvent(DiagnosticEvent.socialRegPortalAccount, new ArrayMap<>());
  }

  public void reportStartBootstrap(String remotePackageName) {
    reportRemotePackage(remotePackageName, SsoEvent.startBootstrap);
  }

  public void reportGimapCancel() {
    sink.reportEvent(AuthSocialGimapEvent.cancel, new ArrayMap<>());
  }

  /**
   * Sends a fixed "login" subtype with "fromLoginSDK" = "true" under authTry, the same event that
   * reportSubtypeRelogin uses.
   */
  public void reportLoginSdkSubtype() {
    Map<String, String> bodyValues = Helpers.newArrayMap("subtype", "login");
    bodyValues.put("fromLoginSDK", String.valueOf(true));
    sink.reportEvent(AuthEvent.authTry, bodyValues);
  }

  public void reportSocialAuthError() {
    sink.reportEvent(ErrorEvent.socialAuth, new ArrayMap<>());
  }

  public void reportSendAuthToTrackSuccess() {
    Map<String, String> bodyValues = new ArrayMap<>();
    sink.reportEvent(SendAuthToTrackEvent.success, bodyValues);
  }

  public void reportSmartlockDeleteSuccess() {
    sink.reportEvent(AuthEvent.AuthSmartlockEvent.deleteSuccess, new ArrayMap<>());
  }

  public void reportSmartlockImportTry() {
    sink.reportEvent(AuthEvent.AuthSmartlockEvent.importTry, new ArrayMap<>());
  }

  public void reportSmartlockImportSuccess() {
    sink.reportEvent(AuthEvent.AuthSmartlockEvent.importSuccess, new ArrayMap<>());
  }

  /**
   * Labels sent as the "result" parameter of the autologin finish event.
   */
  public enum AutoLoginResult {
    SUCCESS("success"),
    FAIL("fail"),
    EMPTY("empty");

    public final String value;

    AutoLoginResult(String value) {
      this.value = value;
    }

    /**
     * Static accessor over value; a null result throws NullPointerException.
     */
    public static String valueFor(AutoLoginResult result) {
      return result.value;
    }
  }
}
