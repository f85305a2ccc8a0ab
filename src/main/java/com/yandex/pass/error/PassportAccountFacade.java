/*
 * Exposes account, login, token and settings operations through RpcApi by handing each call to one
 * of the injected collaborators and turning their checked failures into the Passport exception
 * types the API declares. Most account-scoped calls first take a fresh AccountsSnapshot from
 * accountRepository.retrieve() and look the Uid up in it; a miss either raises
 * PassportAccountNotFoundException or makes the call a silent no-op, depending on the method. The
 * current account, per-account enabled flags and the smartlock flag live in accountStore, which
 * logoutAccount clears. autoLoginReporter records the outcome of auto-login, linking, linkage
 * checks and logout.
 */
package com.yandex.pass.error;

import android.net.Uri;
import android.os.Bundle;

import com.yandex.pass.api.UserCredentials;
import com.yandex.pass.api.exception.PassportAccountNotAuthorizedException;
import com.yandex.pass.api.exception.PassportAccountNotFoundException;
import com.yandex.pass.api.exception.PassportAuthorizationPendingException;
import com.yandex.pass.api.exception.PassportAutoLoginImpossibleException;
import com.yandex.pass.api.exception.PassportCodeInvalidException;
import com.yandex.pass.api.exception.PassportCookieInvalidException;
import com.yandex.pass.api.exception.PassportCredentialsNotFoundException;
import com.yandex.pass.api.exception.PassportFailedResponseException;
import com.yandex.pass.api.exception.PassportIOException;
import com.yandex.pass.api.exception.PassportInvalidTrackIdException;
import com.yandex.pass.api.exception.PassportInvalidUrlException;
import com.yandex.pass.api.exception.PassportRuntimeUnknownException;
import com.yandex.pass.api.exception.PassportSyncLimitExceededException;
import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.account.AccountsSnapshot;
import com.yandex.pass.account.CommandExecutor;
import com.yandex.pass.account.AuthMode;
import com.yandex.pass.account.SessionCookie;
import com.yandex.pass.account.ClientCredentials2;
import com.yandex.pass.account.Environment;
import com.yandex.pass.account.FilterConfig;
import com.yandex.pass.account.MasterAccountImpl;
import com.yandex.pass.account.LiteAccountFactory;
import com.yandex.pass.account.Logger2;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.MasterToken;
import com.yandex.pass.account.ConfirmationCode;
import com.yandex.pass.account.Uid;
import com.yandex.pass.account.UserInfo3;
import com.yandex.pass.api.PassportAccount;
import com.yandex.pass.analytics.AuthMappers;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.autologin.DeviceCache;
import com.yandex.pass.account.update.AccountException;
import com.yandex.pass.account.update.AccountUseCase;
import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.account.update.TokenProvider;
import com.yandex.pass.internal.core.linkage.HttpClient;
import com.yandex.pass.internal.core.linkage.NetworkClient;
import com.yandex.pass.internal.core.linkage.NetworkConfig;
import com.yandex.pass.internal.core.tokens.Binder2;
import com.yandex.pass.internal.core.tokens.BinderFactory;
import com.yandex.pass.app.util.DirectoryScanner;
import com.yandex.pass.auth.verification.Backend;
import com.yandex.pass.auth.verification.PersonProfile;
import com.yandex.pass.auth.verification.TrackId;
import com.yandex.pass.auth.experiments.ExperimentsOverrides;
import com.yandex.pass.auth.factories.AccountOperations;
import com.yandex.pass.auth.factories.AccountSyncController;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.auth.factories.MessageConfig;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.network.error.DefaultPassException;
import com.yandex.pass.network.error.DescribedException;
import com.yandex.pass.network.error.InvalidTokenException;
import com.yandex.pass.network.error.RequestException;
import com.yandex.pass.internal.push.GcmSubscriberScheduler;
import com.yandex.pass.account.push.PushPayload;
import com.yandex.pass.internal.push.SyncScheduler;
import com.yandex.pass.storage.PreferencesHelper;

import app.logging.Helpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PassportAccountFacade implements RpcApi {
    /**
     * Every collaborator is injected once through the constructor and held in a public final
     * field; the facade keeps no other state of its own, so any caching or persistence happens
     * inside these objects.
     */
    public final AuthClient tokenFetcher;

    public final PreferencesHelper accountStore;

    public final AccountsRetriever accountRepository;

    public final AccountUseCase accountUpdater;

    public final EnvironmentClients clientFactory;

    public final AccountProperties credentialsStore;

    public final DeviceCache autoLoginSelector;

    public final BinderFactory userInfoStore;

    public final Binder2 masterTokenStore;

    public final HttpClient accountLinker;

    public final TokenProvider accountRemover;

    public final NetworkConfig accountMerger;

    public final EventReporter autoLoginReporter;

    public final NetworkClient accountFinder;

    public final GcmSubscriberScheduler statusReporter;

    public final SyncScheduler eventLogger;

    public final AccountOperations backendClient;

    public final AccountSyncController accountSyncer;

    public final DirectoryScanner debugInfoProvider;

    public final MessageConfig urlHandler;

    public final ExperimentsOverrides experimentOverrides;

    /**
     * The parameter order differs from the field declaration order (accountStore comes first here,
     * tokenFetcher sixth), so callers passing arguments by position must follow this list rather
     * than the field list.
     */
    public PassportAccountFacade(PreferencesHelper accountStore,
                                 AccountsRetriever accountRepository,
                                 AccountUseCase accountUpdater,
                                 EnvironmentClients clientFactory,
                                 AccountProperties credentialsStore,
                                 AuthClient tokenFetcher,
                                 DeviceCache autoLoginSelector,
                                 EventReporter autoLoginReporter,
                                 BinderFactory userInfoStore,
                                 Binder2 masterTokenStore,
                                 SyncScheduler eventLogger,
                                 GcmSubscriberScheduler statusReporter,
                                 NetworkClient accountFinder,
                                 HttpClient accountLinker,
                                 DirectoryScanner debugInfoProvider,
                                 TokenProvider accountRemover,
                                 AccountSyncController accountSyncer,
                                 NetworkConfig accountMerger,
                                 AccountOperations backendClient,
                                 MessageConfig urlHandler,
                                 ExperimentsOverrides experimentOverrides) {
        this.accountStore = accountStore;
        this.accountRepository = accountRepository;
        this.accountUpdater = accountUpdater;
        this.clientFactory = clientFactory;
        this.credentialsStore = credentialsStore;
        this.tokenFetcher = tokenFetcher;
        this.autoLoginSelector = autoLoginSelector;
        this.autoLoginReporter = autoLoginReporter;

        this.userInfoStore = userInfoStore;
        this.masterTokenStore = masterTokenStore;
        this.eventLogger = eventLogger;
        this.statusReporter = statusReporter;
        this.accountFinder = accountFinder;
        this.accountLinker = accountLinker;
        this.debugInfoProvider = debugInfoProvider;
        this.accountRemover = accountRemover;
        this.accountSyncer = accountSyncer;
        this.accountMerger = accountMerger;
        this.backendClient = backendClient;
        this.urlHandler = urlHandler;
        this.experimentOverrides = experimentOverrides;
    }

    /**
     * @param environment account environment
     * @return credential for account environment
     */
    public static ClientCredentials2 getCredentials(AccountProperties accountProperties,
                                                    Environment environment)
        throws PassportCredentialsNotFoundException {

        // A null from the store means no credentials are registered for that environment; it is
        // turned into a checked exception so callers never receive a null ClientCredentials2.
        ClientCredentials2 credentials = accountProperties.getCredentials(environment);
        if (credentials == null) {
            throw new PassportCredentialsNotFoundException(environment);
        }
        return credentials;
    }

    /**
     * Looks the Uid up in a freshly retrieved snapshot on every call, so two calls in one method
     * may see different snapshots; a missing account raises PassportAccountNotFoundException
     * carrying the Uid that was asked for.
     */
    private MasterAccount requireAccount(Uid uid)
        throws PassportAccountNotFoundException {
        final MasterAccount account = accountRepository.retrieve().findAccount(uid);
        if (account == null) {
            throw new PassportAccountNotFoundException(uid);
        }
        return account;
    }

    @Override
    public Backend fetchAccountData(Environment environment,
                                    String clientId,
                                    boolean draftData) throws PassportIOException,
                                                              PassportFailedResponseException {
        // RequestException keeps only its localized message in the API exception, while IO and
        // JSON failures are wrapped whole as the cause.
        try {
            return backendClient.getBackend(environment, clientId, draftData);
        } catch (RequestException e) {
            throw new PassportFailedResponseException(e.getLocalizedMessage());
        } catch (IOException | JSONException e) {
            throw new PassportIOException(e);
        }
    }

    @Override
    public PersonProfile fetchUserProfile(Uid uid, boolean draft)
            throws PassportAccountNotAuthorizedException,
                   PassportFailedResponseException,
                   PassportAccountNotFoundException,
                   PassportIOException {
        // The third argument is always false from this entry point. A rejected token maps to
        // not-authorized, transport or parse failures to PassportIOException, and any other
        // request failure to a failed response carrying the message.
        try {
            return accountSyncer.getPersonProfile(uid, draft, false);
        } catch (InvalidTokenException e) {
            throw new PassportAccountNotAuthorizedException();
        } catch (JSONException | IOException e) {
            throw new PassportIOException(e);
        } catch (RequestException e) {
            throw new PassportFailedResponseException(e.getMessage());
        }
    }

    public PassportAccount autoLogin(CommandExecutor announcement)
        throws PassportAutoLoginImpossibleException {

        // The mode is reported before any filtering, so every attempt is recorded even when it
        // ends in an exception.
        autoLoginReporter.reportAutoLoginMode(announcement.getMode());

        // The caller's filter runs over all master accounts of a fresh snapshot; only accounts
        // that pass are candidates for auto-login.
        final List<MasterAccount> rows = announcement.getFilter().filter(accountRepository.retrieve().getMasterAccounts());

        // Each of the three outcomes (EMPTY, SUCCESS, FAIL) is reported with the same mode just
        // before the method returns or throws, so exactly one result event follows the mode event.
        if (rows.isEmpty()) {
            autoLoginReporter.reportAutoLoginResult(announcement.getMode(), EventReporter.AutoLoginResult.EMPTY);
            throw new PassportAutoLoginImpossibleException("Accounts for auto login with provided filter not found");
        }

        // The selector may still return null for a non-empty candidate list, which is treated as a
        // failed auto-login rather than as an empty one.
        final MasterAccount accountRow = autoLoginSelector.chooseForAutoLogin(announcement.getMode(), rows);
        if (accountRow != null) {
            autoLoginReporter.reportAutoLoginResult(announcement.getMode(), EventReporter.AutoLoginResult.SUCCESS);
            return accountRow.getAccountInfo();
        } else {
            autoLoginReporter.reportAutoLoginResult(announcement.getMode(), EventReporter.AutoLoginResult.FAIL);
            throw new PassportAutoLoginImpossibleException("Failed perform autologin: autologin in founded accounts is disabled or can't get token");
        }
    }

    public PassportAccount loginByParams(TrackId trackId)
        throws PassportRuntimeUnknownException, PassportIOException, PassportFailedResponseException {

        try {
            // An InvalidTokenException is grouped here with transport and parse failures, so it
            // surfaces as PassportIOException instead of a not-authorized error; AccountException
            // becomes the unknown runtime exception.
            return tokenFetcher.loginWithTrack(trackId).getAccountInfo();
        } catch (InvalidTokenException | JSONException | IOException e) {
            throw new PassportIOException(e);
        } catch (RequestException e) {
            throw new PassportFailedResponseException(e.getMessage());
        } catch (AccountException e) {
            throw new PassportRuntimeUnknownException(e);
        }
    }

    @Override
    public PassportAccount loginWithCode(ConfirmationCode passportCookies)
            throws PassportCodeInvalidException, PassportIOException, PassportRuntimeUnknownException {
        try {
            // The confirmation code supplies both the environment and the value; the third
            // argument is null and the CODE mapper is passed through to the login call.
            return tokenFetcher.loginWithPairAndMappers(passportCookies.getEnvironment(), passportCookies.getValue(), null, AuthMappers.CODE).getAccountInfo();
        } catch (DescribedException e) {
            throw new PassportCodeInvalidException();
        } catch (JSONException | IOException | InvalidTokenException | RequestException e) {
            throw new PassportIOException(e);
        } catch (AccountException e) {
            throw new PassportRuntimeUnknownException(e);
        }
    }

    @Override
    public PassportAccount loginWithCookie(SessionCookie authResult)
            throws PassportCookieInvalidException, PassportIOException, PassportRuntimeUnknownException {
        try {
            // Same exception shape as loginWithCode, except the session cookie is passed as one
            // object and a DescribedException means the cookie is invalid.
            return tokenFetcher.loginWithAuthResult(authResult, AuthMappers.COOKIE).getAccountInfo();
        } catch (DescribedException e) {
            throw new PassportCookieInvalidException();
        } catch (JSONException | IOException | InvalidTokenException | RequestException e) {
            throw new PassportIOException(e);
        } catch (AccountException e) {
            throw new PassportRuntimeUnknownException(e);
        }
    }

    @Override
    public PassportAccount loginWithToken(Environment environment, String token)
            throws PassportIOException, PassportRuntimeUnknownException, PassportFailedResponseException,
                   PassportAuthorizationPendingException {
        try {
            return tokenFetcher.loginWithString(environment, token).getAccountInfo();
        } catch (DescribedException e) {
            throw new PassportFailedResponseException("invalid_token");
        } catch (RequestException e) {
            // The message is compared exactly, so a RequestException whose message is
            // "authorization_pending" becomes the pending exception and, for example,
            // "expired_token" becomes a failed response with that message; a null message falls
            // through to the failed-response path because equals is called on the literal.
            if ("authorization_pending".equals(e.getMessage())) {
                throw new PassportAuthorizationPendingException();
            }
            throw new PassportFailedResponseException(e.getMessage());
        } catch (JSONException | IOException | InvalidTokenException e) {
            throw new PassportIOException(e);
        } catch (AccountException e) {
            throw new PassportRuntimeUnknownException(e);
        }
    }

    @Override
    public ConfirmationCode getPassportCookies(Uid uid, ClientCredentials2 credentials)
            throws PassportAccountNotFoundException, PassportAccountNotAuthorizedException, PassportIOException {
        // The account must exist locally before any network call; its master token is what
        // authorizes the request.
        final MasterAccount masterAccount = requireAccount(uid);
        final Environment environment = uid.getEnvironment();
        try {
            // The Uid's environment chooses both the API client and the environment sent in the
            // request, so the two always match.
            return clientFactory.getApiClient(environment).fetchLinkedInfo(environment,
                                                                        masterAccount.getMasterToken(),
                                                                        credentials);
        } catch (InvalidTokenException e) {
            // The account is reported as disabled before the exception is thrown, so the local
            // account state is updated even though the caller only sees not-authorized.
            accountUpdater.reportDisabledAccount(masterAccount);
            throw new PassportAccountNotAuthorizedException();
        } catch (IOException | JSONException | RequestException e) {
            throw new PassportIOException(e);
        }
    }

    @Override
    public String getAccountMergeUrl(Uid originalUid, Uid targetUid)
            throws PassportAccountNotFoundException,
            PassportIOException, PassportAccountNotAuthorizedException, PassportFailedResponseException {

        // Both accounts are looked up in one snapshot so the pair is consistent with each other.
        final AccountsSnapshot snapshot = accountRepository.retrieve();
        final MasterAccount original = snapshot.findAccount(originalUid);
        final MasterAccount target = snapshot.findAccount(targetUid);

        // The original account is checked first, so when both Uids are missing the exception names
        // originalUid.
        if (original == null) {
            throw new PassportAccountNotFoundException(originalUid);
        }
        if (target == null) {
            throw new PassportAccountNotFoundException(targetUid);
        }

        try {
            // The merge result is serialized to a String before returning; a RequestException
            // keeps only its localized message.
            return accountMerger.merge(original, target).serialize();
        } catch (IOException | JSONException e) {
            throw new PassportIOException(e);
        } catch (InvalidTokenException e) {
            throw new PassportAccountNotAuthorizedException();
        } catch (RequestException e) {
            throw new PassportFailedResponseException(e.getLocalizedMessage());
        }
    }

    @Override
    public String buildAuthUrl(Uid uid, String url, String authLoginUrl, String languageCode)
            throws PassportAccountNotFoundException, PassportAccountNotAuthorizedException, PassportIOException {

        try {
            // The Uri built by the syncer is returned as its string form; token failures become
            // not-authorized and all other failures PassportIOException.
            return accountSyncer.getExternalAuthUri(uid, url, authLoginUrl, languageCode).toString();
        } catch (InvalidTokenException e) {
            throw new PassportAccountNotAuthorizedException();
        } catch (IOException | JSONException | RequestException e) {
            throw new PassportIOException(e);
        }
    }

    @Override
    public ArrayList<PassportAccount> getAccountsFiltered(FilterConfig filter)  {
        // Unlike autoLogin, an empty filter result is not an error here: the method returns an
        // empty list.
        final List<MasterAccount> accounts = filter.filter(accountRepository.retrieve().getMasterAccounts());
        // The list is presized to the filtered count and each account is converted to its public
        // PassportAccount form, keeping the filter's order.
        ArrayList<PassportAccount> result = new ArrayList<>(accounts.size());
        for (MasterAccount row : accounts) {
            result.add(row.getAccountInfo());
        }
        return result;
    }

    @Override
    public void deleteAccount(Uid account) throws PassportRuntimeUnknownException {
        // No local lookup happens first, so whether an unknown Uid is an error is decided by
        // accountRemover.
        accountRemover.remove(account);
    }

    @Override
    public void processAuthUrl(Uid uid, Uri uri)
            throws PassportAccountNotAuthorizedException, PassportFailedResponseException,
                   PassportAccountNotFoundException, PassportIOException {
        try {
            // The Uri is handed to the syncer's uploadAvatar call; its failures follow the same
            // three-way mapping as fetchUserProfile.
            accountSyncer.uploadAvatar(uid, uri);
        } catch (InvalidTokenException e) {
            throw new PassportAccountNotAuthorizedException();
        } catch (JSONException | IOException e) {
            throw new PassportIOException(e);
        } catch (RequestException e) {
            throw new PassportFailedResponseException(e.getMessage());
        }
    }

    @Override
    public void updateAccountDetails(Uid uid, PersonProfile profile)
            throws PassportAccountNotAuthorizedException, PassportFailedResponseException,
                   PassportAccountNotFoundException, PassportIOException {
        try {
            accountSyncer.updatePersonProfile(uid, profile);
        } catch (InvalidTokenException e) {
            throw new PassportAccountNotAuthorizedException();
        } catch (JSONException | IOException e) {
            throw new PassportIOException(e);
        } catch (RequestException e) {
            throw new PassportFailedResponseException(e.getMessage());
        }
    }

    @Override
    public void updateCookie(Uid uid, String userCode)
            throws PassportIOException, PassportAccountNotFoundException,
                   PassportAccountNotAuthorizedException, PassportFailedResponseException {
        try {
            // The user code is applied through the backend client for the given Uid; a
            // RequestException keeps only its localized message.
            backendClient.applyUserCode(uid, userCode);
        } catch (InvalidTokenException e) {
            throw new PassportAccountNotAuthorizedException();
        } catch (RequestException e) {
            throw new PassportFailedResponseException(e.getLocalizedMessage());
        } catch (IOException | JSONException e) {
            throw new PassportIOException(e);
        }
    }

    @Override
    public void stashAccountValue(Uid account, String cell, String value)
            throws PassportAccountNotFoundException {
        // The stashed value is written to the debug log in full, between quotes, along with the
        // Uid and cell name.
        Logger2.debug("stashValue: uid=" + account + " cell=" + cell + " value='" + value + "'");

        // Unlike the multi-account variant below, a missing account here is an error rather than a
        // logged skip.
        final MasterAccount row = accountRepository.retrieve().findAccount(account);
        if (row == null) {
            throw new PassportAccountNotFoundException(account);
        }

        accountUpdater.storeStashValue(row, cell, value);
    }

    @Override
    public void stashValue(List<Uid> accounts, String cell, String value) {
        List<MasterAccount> accountsRows = new ArrayList<>();
        for (Uid account : accounts) {
            // A new snapshot is retrieved for each Uid in the loop, so lookups may see accounts
            // added or removed part way through the list.
            final MasterAccount row = accountRepository.retrieve().findAccount(account);
            // Unknown Uids are logged and skipped, so the updater may receive fewer accounts than
            // were asked for, or an empty list.
            if (row == null) {
                Logger2.warn("Account with uid " + account + " not found");
                continue;
            }
            accountsRows.add(row);
        }
        accountUpdater.storeStashValues(accountsRows, cell, value);
    }

    @Override
    public PassportAccount authorizeByUserCredentials(UserCredentials userCredentials) throws PassportRuntimeUnknownException, PassportIOException, PassportCredentialsNotFoundException {
        try {
            // Login and password come from the credentials object; the three null arguments and
            // the CREDENTIALS mapper are passed as they stand.
            return tokenFetcher.authenticateWithStart(userCredentials.getEnvironment(),
                                                     userCredentials.getLogin(),
                                                     userCredentials.getPassword(),
                                                     null,
                                                     AuthMappers.CREDENTIALS,
                                                     null,
                                                     null).getAccountInfo();
        } catch (JSONException | IOException | InvalidTokenException e) {
            throw new PassportIOException(e);
        } catch (DescribedException | RequestException | AccountException e) {
            throw new PassportRuntimeUnknownException(e);
        }
    }

    @Override
    public PassportAccount loginWithAuthCode(Environment environment, String authCode) throws
            PassportIOException,
            PassportAccountNotAuthorizedException,
            PassportFailedResponseException,
            PassportRuntimeUnknownException {
        try {
            // The auth code string is parsed as a master token by MasterToken.fromString and used
            // directly for login in the given environment.
            return tokenFetcher.loginWithMasterTokenOnly(environment, MasterToken.fromString(authCode)).getAccountInfo();
        } catch (InvalidTokenException e) {
            throw new PassportAccountNotAuthorizedException();
        } catch (RequestException e) {
            throw new PassportFailedResponseException(e.getLocalizedMessage());
        } catch (AccountException e) {
            throw new PassportRuntimeUnknownException(e);
        } catch (IOException | JSONException e) {
            throw new PassportIOException(e);
        }
    }

    @Override
    public ConfirmationCode fetchCookieAuth(SessionCookie authResult)
            throws PassportIOException,
                   PassportAccountNotAuthorizedException {
        try {
            // The cookie's own environment selects the API client, so no local account lookup or
            // credentials check happens.
            return clientFactory.getApiClient(authResult.getEnvironment()).fetchCodeCheck(authResult);
        } catch (InvalidTokenException e) {
            throw new PassportAccountNotAuthorizedException();
        } catch (IOException | JSONException | RequestException e) {
            throw new PassportIOException(e);
        }
    }

    @Override
    public void setCurrentAccount(Uid account) throws PassportAccountNotFoundException {
        // Helpers.logMessage records the Uid before the lookup, so unknown Uids are logged too.
        Helpers.logMessage("setCurrentAccount: ", account);

        final MasterAccount row = accountRepository.retrieve().findAccount(account);
        if (row == null) {
            throw new PassportAccountNotFoundException(account);
        } else {
            // The current Uid is stored only after the account is confirmed to exist, and
            // reportLogout receives that account's row.
            accountStore.setCurrentUid(account);
            autoLoginReporter.reportLogout(row);
        }
    }

    @Override
    public void linkAccounts(Uid original, Uid target)
            throws PassportAccountNotFoundException, PassportAccountNotAuthorizedException,
                   PassportFailedResponseException, PassportIOException {
        try {
            // The link call runs before any reporting, so a true result is recorded only after it
            // completes without throwing.
            accountLinker.linkAccounts(original, target);
        } catch (Exception e) {
            // the failed outcome is reported before the exception is passed on
            autoLoginReporter.reportLinkageMethod(false);
            // Rethrowing the caught Exception compiles because Java's precise rethrow limits it to
            // the checked types the try block can throw, which the method declares.
            throw e;
        }
        autoLoginReporter.reportLinkageMethod(true);
    }

    @Override
    public void bindTrackId(Uid uid, String trackId)
            throws PassportIOException, PassportFailedResponseException,
                   PassportAccountNotFoundException, PassportAccountNotAuthorizedException,
                   PassportInvalidTrackIdException, PassportRuntimeUnknownException {
        try {
            // DefaultPassException is mapped to an invalid track id carrying the trackId the
            // caller sent; other request failures become a failed response with the message.
            backendClient.sendTrackId(uid, trackId);
        } catch (InvalidTokenException e) {
            throw new PassportAccountNotAuthorizedException();
        } catch (DefaultPassException e) {
            throw new PassportInvalidTrackIdException(trackId);
        } catch (RequestException e) {
            throw new PassportFailedResponseException(e.getMessage());
        } catch (IOException | JSONException e) {
            throw new PassportIOException(e);
        }
    }

    @Override
    public void setAccountEnabled(Uid uid, boolean enabled) throws PassportRuntimeUnknownException {
        // Writes only the enabled flag; no account lookup is made, so a flag can be set for a Uid
        // with no stored account.
        accountStore.setEnabled(uid, enabled);
    }

    @Override
    public boolean isUrlHandled(Uid uid, Uri url)
            throws PassportFailedResponseException, PassportIOException,
                   PassportAccountNotFoundException, PassportAccountNotAuthorizedException,
                   PassportInvalidUrlException {
        try {
            // The handler's boolean is returned as is; token failures map to not-authorized here,
            // after the IO and request clauses.
            return urlHandler.handleUrl(uid, url);
        } catch (IOException | JSONException e) {
            throw new PassportIOException(e);
        } catch (RequestException e) {
            throw new PassportFailedResponseException(e.getMessage());
        } catch (InvalidTokenException e) {
            throw new PassportAccountNotAuthorizedException();
        }
    }

    @Override
    public AuthMode getTokenFor(Uid original)
            throws PassportAccountNotFoundException, PassportAccountNotAuthorizedException,
                   PassportCredentialsNotFoundException, PassportIOException {
        Logger2.debug("getToken: uid=" + original);

        // The Uid's environment selects which client credentials are used for the token.
        final Environment environment = original.getEnvironment();
        // Credentials are resolved before the account lookup, so when both are missing the caller
        // gets PassportCredentialsNotFoundException, not account-not-found.
        final ClientCredentials2 credentials = getCredentials(credentialsStore, environment);

        final MasterAccount masterAccount = requireAccount(original);

        try {
            // The credentials store is passed along with the credentials taken from it, for
            // userInfoStore to use while producing the token.
            return userInfoStore.getToken(masterAccount, credentials, credentialsStore);
        } catch (InvalidTokenException e) {
            throw new PassportAccountNotAuthorizedException();
        } catch (IOException | JSONException | RequestException e) {
            throw new PassportIOException(e);
        }
    }

    @Override
    public void invalidateAccount(Uid account) throws PassportRuntimeUnknownException {
        // An unknown Uid is ignored silently; only a found account is passed to removeAccount.
        final MasterAccount row = accountRepository.retrieve().findAccount(account);
        if (row != null) {
            accountUpdater.removeAccount(row);
        }
    }

    @Override
    public void dropToken(String token) throws PassportRuntimeUnknownException {
        // The raw token string goes straight to the token store, with no account lookup.
        masterTokenStore.dropToken(token);
    }

    @Override
    public void logoutAccount(Uid account) throws PassportRuntimeUnknownException {
        // One snapshot serves both the token revoke and the auto-login update, so both see the
        // same account list.
        final AccountsSnapshot snapshot = accountRepository.retrieve();

        final MasterAccount row = snapshot.findAccount(account);
        // Revoking needs the stored master token, so it is skipped for an unknown Uid while the
        // store updates below still run.
        if (row != null) {
            masterTokenStore.revokeToken(row.getMasterToken(), account);
        }

        // The selector is refreshed with the list as it was in the snapshot taken before the
        // revoke.
        autoLoginSelector.update(snapshot.getMasterAccounts());
        // Clears the store after the revoke, so the current-account selection does not survive a
        // logout, and keeps the logged-out account out of auto-login.
        accountStore.clear();
        // The enabled flag is written after clear(), so it is kept even though the rest of the
        // store is wiped; isAccountLoggedIn then returns false for this Uid.
        accountStore.setEnabled(account, false);

        // The cast picks the MasterAccount overload of reportLogout so a null account can be
        // passed.
        autoLoginReporter.reportLogout((MasterAccount) null);
    }

    @Override
    public void refreshAccountState(Uid account) throws PassportRuntimeUnknownException {
        MasterAccount row = accountRepository.retrieve().findAccount(account);

        if (row != null) {
            final UserInfo3 userInfo;
            // Only MasterAccountImpl and LiteAccountFactory rows can produce user info; any other
            // MasterAccount implementation ends in IllegalStateException.
            if (row instanceof MasterAccountImpl) {
                userInfo = ((MasterAccountImpl) row).toUserSnapshot();
            } else if (row instanceof LiteAccountFactory) {
                userInfo = ((LiteAccountFactory) row).userInfo();
            } else {
                throw new IllegalStateException();
            }
            // The Uid is cleared from the user info before it is serialized and handed to
            // storeToken for this account.
            accountUpdater.storeToken(row, userInfo.withUid(null).serialize());
        }
    }

    @Override
    public void reloadAccount(Uid account) throws PassportRuntimeUnknownException {
        MasterAccount row = accountRepository.retrieve().findAccount(account);
        // For an unknown Uid nothing happens; for a known one the updater is told its master token
        // is invalid.
        if (row != null) {
            accountUpdater.onInvalidMasterToken(row);
        }
    }

    @Override
    public PassportAccount getAccount(String accountName) throws PassportAccountNotFoundException {
        Logger2.debug("getAccount: accountName=" + accountName);
        // The lookup is by account name, not Uid, and the found row is logged before the null
        // check, so a miss is logged as null.
        MasterAccount row = accountRepository.retrieve().findAccountByName(accountName);
        Helpers.logMessage("getAccount: masterAccount=", row);
        if (row == null) {
            throw new PassportAccountNotFoundException(accountName);
        }
        return row.getAccountInfo();
    }

    @Override
    public PassportAccount getAccountByUid(Uid uid) throws PassportAccountNotFoundException {
        Helpers.logMessage("getAccount: uid=", uid);
        // Delegates to requireAccount, so the not-found exception carries the Uid.
        return requireAccount(uid).getAccountInfo();
    }

    @Override
    public PassportAccount getCurrentAccount() {
        Logger2.debug("getCurrentAccount");
        PassportAccount result = null;
        MasterAccount row = null;

        // A stored Uid wins over a stored name: the name is consulted only when no Uid is stored.
        // For example, a stored Uid whose account was removed yields null even if the stored name
        // would still match.
        final Uid uid = accountStore.currentUid();
        final String name = accountStore.currentAccountName();
        if (uid != null) {
            row = accountRepository.retrieve().findAccount(uid);
        } else if (name != null) {
            row = accountRepository.retrieve().findAccountByName(name);
        }

        // Returns null when neither a Uid nor a name is stored or when the lookup misses; no
        // exception is thrown.
        if (row != null) {
            result = row.getAccountInfo();
        }

        return result;
    }

    @Override
    public String getDebugJSon() throws PassportRuntimeUnknownException {
        try {
            // A JSONException while building the debug JSON is logged with the method name and
            // rethrown wrapped as the unknown runtime exception.
            return debugInfoProvider.debugJson();
        } catch (JSONException e) {
            Logger2.error("getDebugJSon()", e);
            throw new PassportRuntimeUnknownException(e);
        }
    }

    @Override
    public PassportAccount getAccountOrNull(Uid uid) throws PassportAccountNotFoundException, PassportRuntimeUnknownException {
        PassportAccount result;
        try {
            final MasterAccountImpl fullAccount = accountFinder.findFullAccount(uid);
            // A null from the finder is not an error: the method returns null and the check is
            // reported as failed.
            result = fullAccount != null ? fullAccount.getAccountInfo() : null;
        } catch (Exception e) {
            // A thrown exception is reported as a failed check, then rethrown unchanged through
            // precise rethrow.
            autoLoginReporter.reportLinkageCheck(false);
            throw e;
        }
        // Reaching this line means the lookup did not throw; the reported result is whether a full
        // account was found.
        autoLoginReporter.reportLinkageCheck(result != null);
        return result;
    }

    @Override
    public void revokeAccountToken(Uid account) throws PassportRuntimeUnknownException {
        // Same revoke as in logoutAccount, but without touching the store, the selector or the
        // reporter; unknown Uids are ignored.
        final MasterAccount row = accountRepository.retrieve().findAccount(account);
        if (row != null) {
            masterTokenStore.revokeToken(row.getMasterToken(), account);
        }
    }

    @Override
    public boolean isAutoLoginFromSmartlockDisabled() {
        // Reads the flag written by setAutoLoginFromSmartlockDisabled from accountStore.
        return accountStore.isSmartlockDisabled();
    }

    @Override
    public ConfirmationCode getAccountCookies(Uid uid)
            throws PassportAccountNotFoundException, PassportAccountNotAuthorizedException,
                   PassportCredentialsNotFoundException, PassportIOException {

        // Resolves credentials for the Uid's own environment first, so missing credentials fail
        // before the account lookup inside getPassportCookies.
        final Environment environment = uid.getEnvironment();
        final ClientCredentials2 credentials = getCredentials(credentialsStore, environment);

        return getPassportCookies(uid, credentials);
    }

    @Override
    public void syncAccount(Uid uid) throws PassportIOException, PassportFailedResponseException,
                                              PassportAccountNotFoundException,
                                              PassportSyncLimitExceededException,
                                              PassportAccountNotAuthorizedException {
        try {
            // The Uid is passed to the not-authorized exception here, unlike the other methods
            // that throw it with no argument.
            accountSyncer.updateAccountsWithLimit(uid);
        } catch (InvalidTokenException e) {
            throw new PassportAccountNotAuthorizedException(uid);
        } catch (RequestException e) {
            throw new PassportFailedResponseException(e.getMessage());
        } catch (IOException | JSONException e) {
            throw new PassportIOException(e);
        }
    }

    @Override
    public Uri getAccountUrl(Uid uid)
        throws PassportFailedResponseException, PassportIOException,
               PassportAccountNotFoundException {
        try {
            // Here an InvalidTokenException is grouped with transport and parse failures and
            // surfaces as PassportIOException.
            return accountSyncer.getAccountManagementUri(uid);
        } catch (IOException | JSONException | InvalidTokenException e) {
            throw new PassportIOException(e);
        } catch (RequestException e) {
            throw new PassportFailedResponseException(e.getMessage());
        }
    }

    @Override
    public boolean isAccountLoggedIn(Uid account) throws PassportRuntimeUnknownException {
        // Reads the per-account enabled flag that setAccountEnabled writes and logoutAccount sets
        // to false.
        return accountStore.isEnabled(account);
    }

    @Override
    public void onInstanceIdTokenRefresh() {
        // An instance-id token refresh only schedules work with statusReporter; nothing runs
        // synchronously here.
        statusReporter.schedule();
    }

    @Override
    public void onPushMessageReceived(String from, Bundle data) {
        // The Bundle is converted into a PushPayload before it reaches the scheduler, which also
        // receives the sender string.
        final PushPayload pushPayload = PushPayload.fromBundle(data);
        eventLogger.onPush(from, pushPayload);
    }

    @Override
    public void overrideExperiments(Map<String, String> experiments) {
        // The whole map is handed to experimentOverrides in one call.
        experimentOverrides.setOverrides(experiments);
    }

    @Override
    public void setAutoLoginFromSmartlockDisabled(boolean disabled) {
        accountStore.setSmartlockDisabled(disabled);
    }

}
