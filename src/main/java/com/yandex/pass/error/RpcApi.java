/*
 * Declares the account operations a client can call: fetching backend and profile data; logging in
 * by code, cookie, token, auth code or user credentials; reading cookies and URLs; stashing
 * values; and changing account state. Each method's throws clause lists the Passport exceptions
 * its caller must handle. Account-specific methods take a Uid, and those that look an account up
 * declare PassportAccountNotFoundException. The nested Method enum names operations as constants,
 * separate from the Java methods.
 */
package com.yandex.pass.error;

import android.net.Uri;
import android.os.Bundle;

import com.yandex.pass.account.AuthMode;
import com.yandex.pass.account.ClientCredentials2;
import com.yandex.pass.account.ConfirmationCode;
import com.yandex.pass.account.Environment;
import com.yandex.pass.account.FilterConfig;
import com.yandex.pass.account.SessionCookie;
import com.yandex.pass.account.Uid;
import com.yandex.pass.api.PassportAccount;
import com.yandex.pass.api.UserCredentials;
import com.yandex.pass.api.exception.PassportAccountNotAuthorizedException;
import com.yandex.pass.api.exception.PassportAccountNotFoundException;
import com.yandex.pass.api.exception.PassportAuthorizationPendingException;
import com.yandex.pass.api.exception.PassportCodeInvalidException;
import com.yandex.pass.api.exception.PassportCookieInvalidException;
import com.yandex.pass.api.exception.PassportCredentialsNotFoundException;
import com.yandex.pass.api.exception.PassportFailedResponseException;
import com.yandex.pass.api.exception.PassportIOException;
import com.yandex.pass.api.exception.PassportInvalidTrackIdException;
import com.yandex.pass.api.exception.PassportInvalidUrlException;
import com.yandex.pass.api.exception.PassportRuntimeUnknownException;
import com.yandex.pass.api.exception.PassportSyncLimitExceededException;
import com.yandex.pass.auth.verification.Backend;
import com.yandex.pass.auth.verification.PersonProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface RpcApi {

  /**
   * Takes an Environment and a client id instead of a Uid, and declares only I/O and
   * failed-response errors, with no account-lookup exceptions.
   */
  Backend fetchAccountData(Environment environment, String clientId, boolean draftData) throws PassportIOException, PassportFailedResponseException;

  /**
   * Targets one Uid, so it adds not-authorized and not-found to the I/O and failed-response
   * errors; updateAccountDetails declares the same four when writing a PersonProfile.
   */
  PersonProfile fetchUserProfile(Uid uid, boolean draft) throws PassportAccountNotAuthorizedException, PassportFailedResponseException, PassportAccountNotFoundException, PassportIOException;

  /**
   * The code login and the cookie login each declare their own invalid-input exception alongside
   * I/O and unknown runtime errors, so callers can tell a rejected code or cookie apart from other
   * failures.
   */
  PassportAccount loginWithCode(ConfirmationCode passportCookies) throws PassportCodeInvalidException, PassportIOException, PassportRuntimeUnknownException;

  PassportAccount loginWithCookie(SessionCookie authResult) throws PassportCookieInvalidException, PassportIOException, PassportRuntimeUnknownException;

  /**
   * This is the only login variant that declares PassportAuthorizationPendingException, so callers
   * must handle a pending state separately from a failed response.
   */
  PassportAccount loginWithToken(Environment environment, String token) throws PassportIOException, PassportRuntimeUnknownException, PassportFailedResponseException, PassportAuthorizationPendingException;

  ConfirmationCode getPassportCookies(Uid uid, ClientCredentials2 credentials) throws PassportAccountNotFoundException, PassportAccountNotAuthorizedException, PassportIOException;

  /**
   * Needs both Uids to resolve, so it declares not-found and not-authorized as well as network and
   * response failures; linkAccounts declares the same set.
   */
  String getAccountMergeUrl(Uid originalUid, Uid targetUid) throws PassportAccountNotFoundException, PassportIOException, PassportAccountNotAuthorizedException, PassportFailedResponseException;

  String buildAuthUrl(Uid uid, String url, String authLoginUrl, String languageCode) throws PassportAccountNotFoundException, PassportAccountNotAuthorizedException, PassportIOException;

  /**
   * Declares no checked exceptions, so callers can filter accounts without a try block; the result
   * is a concrete ArrayList.
   */
  ArrayList<PassportAccount> getAccountsFiltered(FilterConfig filter);

  void deleteAccount(Uid account) throws PassportRuntimeUnknownException;

  void processAuthUrl(Uid uid, Uri uri) throws PassportAccountNotAuthorizedException, PassportFailedResponseException, PassportAccountNotFoundException, PassportIOException;

  void updateAccountDetails(Uid uid, PersonProfile profile) throws PassportAccountNotAuthorizedException, PassportFailedResponseException, PassportAccountNotFoundException, PassportIOException;

  void updateCookie(Uid uid, String userCode) throws PassportIOException, PassportAccountNotFoundException, PassportAccountNotAuthorizedException, PassportFailedResponseException;

  void stashAccountValue(Uid account, String cell, String value) throws PassportAccountNotFoundException;

  /**
   * Unlike stashAccountValue, which declares PassportAccountNotFoundException for its single Uid,
   * this batch form over a List declares no checked exceptions.
   */
  void stashValue(List<Uid> accounts, String cell, String value);

  PassportAccount authorizeByUserCredentials(UserCredentials userCredentials) throws PassportRuntimeUnknownException, PassportIOException, PassportCredentialsNotFoundException;

  PassportAccount loginWithAuthCode(Environment environment, String authCode) throws PassportIOException, PassportAccountNotAuthorizedException, PassportFailedResponseException, PassportRuntimeUnknownException;

  ConfirmationCode fetchCookieAuth(SessionCookie authResult) throws PassportIOException, PassportAccountNotAuthorizedException;

  void setCurrentAccount(Uid account) throws PassportAccountNotFoundException;

  void linkAccounts(Uid original, Uid target) throws PassportAccountNotFoundException, PassportAccountNotAuthorizedException, PassportFailedResponseException, PassportIOException;

  /**
   * Declares the widest set of exceptions here, including PassportInvalidTrackIdException, which
   * no other method in this interface declares.
   */
  void bindTrackId(Uid uid, String trackId) throws PassportIOException, PassportFailedResponseException, PassportAccountNotFoundException, PassportAccountNotAuthorizedException, PassportInvalidTrackIdException, PassportRuntimeUnknownException;

  void setAccountEnabled(Uid uid, boolean enabled) throws PassportRuntimeUnknownException;

  /**
   * Adds PassportInvalidUrlException, declared by no other method here, to the usual lookup and
   * network errors.
   */
  boolean isUrlHandled(Uid uid, Uri url) throws PassportFailedResponseException, PassportIOException, PassportAccountNotFoundException, PassportAccountNotAuthorizedException, PassportInvalidUrlException;

  /**
   * Returns an AuthMode and also declares PassportCredentialsNotFoundException, as
   * getAccountCookies and authorizeByUserCredentials do.
   */
  AuthMode getTokenFor(Uid original) throws PassportAccountNotFoundException, PassportAccountNotAuthorizedException, PassportCredentialsNotFoundException, PassportIOException;

  /**
   * Like deleteAccount, dropToken, logoutAccount and the other void state changes nearby, this
   * declares only PassportRuntimeUnknownException, so that is its only checked failure type.
   */
  void invalidateAccount(Uid account) throws PassportRuntimeUnknownException;

  void dropToken(String token) throws PassportRuntimeUnknownException;

  void logoutAccount(Uid account) throws PassportRuntimeUnknownException;

  void refreshAccountState(Uid account) throws PassportRuntimeUnknownException;

  void reloadAccount(Uid account) throws PassportRuntimeUnknownException;

  /**
   * Lookups by name or by Uid declare PassportAccountNotFoundException for a missing account,
   * while getCurrentAccount declares no checked exception.
   */
  PassportAccount getAccount(String accountName) throws PassportAccountNotFoundException;

  PassportAccount getAccountByUid(Uid uid) throws PassportAccountNotFoundException;

  PassportAccount getCurrentAccount();

  String getDebugJSon() throws PassportRuntimeUnknownException;

  PassportAccount getAccountOrNull(Uid uid) throws PassportAccountNotFoundException, PassportRuntimeUnknownException;

  void revokeAccountToken(Uid account) throws PassportRuntimeUnknownException;

  /**
   * Getter that pairs with setAutoLoginFromSmartlockDisabled further down.
   */
  boolean isAutoLoginFromSmartlockDisabled();

  ConfirmationCode getAccountCookies(Uid uid) throws PassportAccountNotFoundException, PassportAccountNotAuthorizedException, PassportCredentialsNotFoundException, PassportIOException;

  /**
   * The only method declaring PassportSyncLimitExceededException, so sync callers need a separate
   * branch for it.
   */
  void syncAccount(Uid uid) throws PassportIOException, PassportFailedResponseException, PassportAccountNotFoundException, PassportSyncLimitExceededException, PassportAccountNotAuthorizedException;

  Uri getAccountUrl(Uid uid) throws PassportFailedResponseException, PassportIOException, PassportAccountNotFoundException;

  boolean isAccountLoggedIn(Uid account) throws PassportRuntimeUnknownException;

  /**
   * The callback-style methods for token refresh, push messages and experiment overrides return
   * nothing and declare no checked exceptions.
   */
  void onInstanceIdTokenRefresh();

  void onPushMessageReceived(String from, Bundle data);

  void overrideExperiments(Map<String, String> experiments);

  void setAutoLoginFromSmartlockDisabled(boolean disabled);

  /**
   * Operation names as enum constants. Ordinals follow declaration order, so inserting or
   * reordering constants changes the ordinal of every constant after that point. name() returns
   * each constant's exact spelling, such as GetDebugJSon, so renaming a constant changes that
   * string.
   */
  enum Method {
    Echo,
    GetAccountsList,
    GetAccountByUid,
    GetAccountByName,
    GetCurrentAccount,
    SetCurrentAccount,
    GetToken,
    DropAllTokensByUid,
    DropToken,
    StashValue,
    StashValueBatch,
    GetAuthorizationUrl,
    GetCodeByCookie,
    AuthorizeByCode,
    AuthorizeByCookie,
    GetCodeByUid,
    TryAutoLogin,
    Logout,
    IsAutoLoginDisabled,
    SetAutoLoginDisabled,
    GetLinkageCandidate,
    PerformLinkageForce,
    CorruptMasterToken,
    DowngradeAccount,
    RemoveLegacyExtraDataUid,
    RemoveAccount,
    OnPushMessageReceived,
    OnInstanceIdTokenRefresh,
    GetDebugJSon,
    AuthorizeByUserCredentials,
    IsAutoLoginFromSmartlockDisabled,
    SetAutoLoginFromSmartlockDisabled,
    UpdatePersonProfile,
    GetPersonProfile,
    UpdateAvatar,
    GetLinkageState,
    AddAccount,
    GetDeviceCode,
    AcceptDeviceAuthorization,
    AuthorizeByDeviceCode,
    PerformSync,
    SendAuthToTrack,
    AuthorizeByTrackId,
    GetAccountManagementUrl,
    AcceptAuthInTrack,
    OverrideExperiments
  }
}
