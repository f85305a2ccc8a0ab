package com.yandex.pass.auth.factories;

import com.yandex.pass.api.exception.PassportCredentialsNotFoundException;
import com.yandex.pass.account.AccountParams;
import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.SessionCookie;
import com.yandex.pass.account.ClientCredentials2;
import com.yandex.pass.account.Environment;
import com.yandex.pass.auth.ExternalAuthCredentials;
import com.yandex.pass.account.MasterAccountImpl;
import com.yandex.pass.account.MasterToken;
import com.yandex.pass.account.Stash;
import com.yandex.pass.account.UserInfo2;
import com.yandex.pass.account.update.AccountException;
import com.yandex.pass.account.update.ConfigStore;
import com.yandex.pass.analytics.AuthMappers;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.network.error.CodedException;
import com.yandex.pass.network.error.DescribedException;
import com.yandex.pass.network.error.InvalidTokenException;
import com.yandex.pass.network.error.RequestException;
import com.yandex.pass.network.error.TokenException;
import com.yandex.pass.auth.model.AuthContext;
import com.yandex.pass.auth.model.AuthMethod;
import com.yandex.pass.auth.model.AuthResult;
import com.yandex.pass.storage.AccountRepository;
import com.yandex.pass.auth.domik.DomikResult;
import com.yandex.pass.account.mailserver.LoginRequest;
import com.yandex.pass.account.mailserver.ReloginConfiguration;
import com.yandex.pass.auth.verification.TrackId;

import java.io.IOException;

import org.json.JSONException;

public class AuthClient {
    public final EnvironmentClients environmentClients;
    public final ConfigStore configStore;
    public final AccountProperties accountProperties;
    public final AccountRepository accountRepository;
    public final EventReporter eventReporter;

    public AuthClient(EnvironmentClients environmentClients, ConfigStore configStore, AccountProperties accountProperties, AccountRepository accountRepository, EventReporter eventReporter) {
        this.environmentClients = environmentClients;
        this.configStore = configStore;
        this.accountProperties = accountProperties;
        this.accountRepository = accountRepository;
        this.eventReporter = eventReporter;
    }

    /**
     * Never returns null: a missing credential becomes PassportCredentialsNotFoundException, so
     * callers use the result without checking it.
     */
    public static ClientCredentials2 findCredentials(AccountProperties accountProperties, Environment environment) throws PassportCredentialsNotFoundException {
        ClientCredentials2 credentials = accountProperties.getCredentials(environment);
        if (credentials != null) {
            return credentials;
        }
        throw new PassportCredentialsNotFoundException(environment);
    }

    public MasterAccount loginWithTrack(TrackId trackId) throws IOException, JSONException, InvalidTokenException, RequestException, AccountException {
        // The token registered for the track's value is logged in under TRACK_ID, in the track's
        // own environment.
        return loginWithMasterToken(trackId.getEnvironment(),
                environmentClients.getApiClient(
                        trackId.getEnvironment())
                        .fetchRegisteredToken(trackId.getValue()),
                AuthMappers.TRACK_ID);
    }

    public MasterAccount loginWithAuthResult(SessionCookie authResult, AuthMappers mappers) throws IOException, JSONException, InvalidTokenException, DescribedException, RequestException, AccountException {
        // The server resolves the session cookie to a master token in the cookie's environment,
        // and the caller's mappers choose the event.
        return loginWithMasterToken(authResult.getEnvironment(), environmentClients.getApiClient(authResult.getEnvironment()).fetchAccountBySession(authResult), mappers);
    }

    public MasterAccount loginWithExternalCredentials(Environment environment, ExternalAuthCredentials credentials) throws JSONException, InvalidTokenException, IOException, RequestException, AccountException {
        // Passes "other" as the social code. createAccount keeps it only when the descriptor's
        // primary alias type is 12.
        MasterAccountImpl facFactory = createFromMasterToken(environment, environmentClients.getApiClient(environment).fetchMasterTokenExtended(credentials.getEmail(), credentials.getPassword(), credentials.getImapLogin(), credentials.getSmtpLogin()), "other", AuthMappers.EXTERNAL);
        // Saves directly instead of going through loginWithMasterToken, because that path would
        // drop the social code.
        return configStore.saveAccount(facFactory, AuthMappers.EXTERNAL.getEvent());
    }

    public MasterAccount loginWithMasterTokenOnly(Environment environment, MasterToken token) throws JSONException, InvalidTokenException, IOException, RequestException, AccountException {
        MasterAccountImpl facFactory = createFromMasterToken(environment, token, null, AuthMappers.MAILISH);
        // The account is accepted if the descriptor marks it as a mail account, or in TESTING
        // regardless. Otherwise the token is rejected, but the descriptor request and the success
        // report have already happened.
        if (facFactory.isMailAccount() || environment.equals(Environment.TESTING)) {
            return configStore.saveAccount(facFactory, AuthMappers.MAILISH.getEvent());
        }
        throw new InvalidTokenException("Invalid token: \"mailish\" accounts only");
    }

    public MasterAccount loginWithMasterToken(Environment environment, MasterToken token, AuthMappers mappers) throws JSONException, InvalidTokenException, IOException, RequestException, AccountException {
        // Shared token path that stores no social code. mappers both selects the success report
        // and supplies the saveAccount event, so it must not be null here, even though
        // createFromMasterToken accepts null.
        return configStore.saveAccount(createFromMasterToken(environment, token, null, mappers), mappers.getEvent());
    }

    public MasterAccount loginWithToken(Environment environment, MasterToken token, AuthMappers mappers) throws IOException, InvalidTokenException, JSONException, RequestException, AccountException {
        return loginWithMasterToken(environment, token, mappers);
    }

    public MasterAccount loginWithString(Environment environment, String string) throws JSONException, InvalidTokenException, IOException, DescribedException, RequestException, AccountException {
        // The string is exchanged for a master token and logged in under CODE.
        return loginWithMasterToken(environment, environmentClients.getApiClient(environment).fetchMasterToken(string), AuthMappers.CODE);
    }

    public MasterAccount loginWithPair(Environment environment, String stringFirst, String stringSecond) throws JSONException, InvalidTokenException, IOException, RequestException, AccountException {
        // Only stringFirst is sent to the server. stringSecond is kept as the social code for
        // createAccount.
        MasterAccountImpl facFactory = createFromMasterToken(environment, environmentClients.getApiClient(environment).exchangeForMasterToken(stringFirst), stringSecond, AuthMappers.SOCIAL);
        return configStore.saveAccount(facFactory, AuthMappers.SOCIAL.getEvent());
    }

    /**
     * The task id a mail OAuth page hands back is exchanged for a master token; the provider code
     * is kept with the account like a social code.
     */
    public MasterAccount authorizeByTaskId(Environment environment, String taskId, String socialCode) throws JSONException, InvalidTokenException, IOException, RequestException, AccountException {
        MasterAccountImpl account = createFromMasterToken(environment, environmentClients.getApiClient(environment).fetchMasterTokenByTaskId(taskId), socialCode, AuthMappers.MAILISH);
        return configStore.saveAccount(account, AuthMappers.MAILISH.getEvent());
    }

    public MasterAccount loginWithPairAndMappers(Environment environment, String stringFirst, String stringSecond, AuthMappers mappers) throws JSONException, InvalidTokenException, IOException, DescribedException, RequestException, AccountException {
        // Both strings go to the server and no social code is kept, unlike loginWithPair.
        return loginWithMasterToken(environment, environmentClients.getApiClient(environment).fetchMasterTokenForPair(stringFirst, stringSecond), mappers);
    }

    public MasterAccount loginWithTriple(Environment environment, String stringFirst, String stringSecond, String stringThird, AuthMappers mappers) throws JSONException, InvalidTokenException, IOException, RequestException, AccountException {
        // stringFirst and stringSecond get the token, and stringThird becomes the social code.
        MasterAccountImpl facFactory = createFromMasterToken(environment, environmentClients.getApiClient(environment).fetchXToken(stringFirst, stringSecond), stringThird, mappers);
        return configStore.saveAccount(facFactory, mappers.getEvent());
    }

    public MasterAccount authenticateWithStart(Environment environment, String stringFirst, String stringSecond, String stringThird, AuthMappers mappers, String nativeToken, String payloadVersion) throws JSONException, IOException, InvalidTokenException, DescribedException, RequestException, AccountException, PassportCredentialsNotFoundException {
        // The start token fetched here is sent with the subscription request. findCredentials runs
        // only while the arguments below are built, so a missing credential throws after this
        // request.
        String startToken = environmentClients.getApiClient(environment).fetchPreference("authorize", null);
        AuthResult authResult = environmentClients.getApiClient(environment)
                .fetchSubscription(stringFirst,
                        false,
                        false,
                        findCredentials(accountProperties, environment),
                        startToken,
                        nativeToken,
                        payloadVersion);

        // Password sign-in goes ahead only when the result is allowed, names a login and lists
        // PASSWORD among its methods. Otherwise the first tag becomes the error message, and
        // "start failed" is used when there are no tags.
        if (authResult.isAllowed() && authResult.getLogin() != null &&
                authResult.getItems() != null &&
                authResult.getItems().contains(AuthMethod.PASSWORD)) {
            // The server-returned login is passed as the track argument, and stringSecond and
            // stringThird become the password and the phone number.
            return authorizeByPassword(environment, authResult.getLogin(), stringSecond, stringThird, mappers).getMasterAccount();
        } else if (authResult.getTags() != null && !authResult.getTags().isEmpty()) {
            throw new RequestException(authResult.getTags().get(0));
        } else {
            throw new RequestException("start failed");
        }
    }

    private MasterAccountImpl createFromMasterToken(Environment environment, MasterToken token, String socialCode, AuthMappers mappers) throws IOException, JSONException, InvalidTokenException, RequestException {
        // requireDescriptor resolves the token to user info. If it fails, nothing is reported and
        // no account is built.
        UserInfo2 user = environmentClients.getApiClient(environment).requireDescriptor(token);
        if (mappers != null) {
            // A null mappers skips the success report. The report is sent by uid before the
            // account is saved, so it is sent even if saving fails later.
            eventReporter.reportSuccessFrom(mappers, user.uidValue);
        }
        return createAccount(environment, token, user, socialCode);
    }

    private static MasterAccountImpl createAccount(Environment environment, MasterToken token, UserInfo2 user, String socialCode) {
        // Every account starts with an empty stash.
        Stash stash = Stash.factory.createEmpty();
        // Only a primary alias type of 12 stores the social code, and the value is put as given.
        // For any other type, the socialCode argument is ignored.
        if (user.primaryAliasType == 12) {
            stash.putCell("mailish_social_code", socialCode);
        }
        return MasterAccountImpl.createForEnvironment(environment, token, user, stash, null);
    }

    public MasterAccount loginWithQuad(Environment environment, String stringFirst, String stringSecond, String stringThird, String stringFourth) throws JSONException, InvalidTokenException, IOException, RequestException, AccountException {
        // All four strings go to the server, and stringThird is also reused as the social code.
        MasterAccountImpl facFactory = createFromMasterToken(environment, environmentClients.getApiClient(environment).fetchMasterTokenExtended(stringFirst, stringSecond, stringThird, stringFourth), stringThird, AuthMappers.MAILISH_CREDENTIALS);
        return configStore.saveAccount(facFactory, AuthMappers.MAILISH_CREDENTIALS.getEvent());
    }

    public AuthResult requestAuth(Environment environment, String login, boolean facOnly, boolean uniqueAccount, String nativeToken, String random_uid, String simpleToken) throws IOException, JSONException {
        // Unlike authenticateWithStart, credentials are read without findCredentials, so a missing
        // entry is passed on as null instead of throwing.
        return environmentClients.getApiClient(environment).fetchSubscription(login, facOnly, uniqueAccount, accountProperties.getCredentials(environment), nativeToken, random_uid, simpleToken);
    }

    public DomikResult authorizeByTotp(Environment environment, String phone_number, String country_code, String ticket_id) throws IOException, JSONException, TokenException, RequestException, CodedException, PassportCredentialsNotFoundException, AccountException {
        ClientCredentials2 credentials = findCredentials(accountProperties, environment);
        // The credentials' client id goes with the phone request, and the result is mapped as
        // PHONE.
        return toDomikResult(environment, environmentClients.getApiClient(environment).fetchRecordByLanguage(phone_number, country_code, ticket_id, credentials.getClientId()), null, AuthMappers.PHONE);
    }

    public DomikResult authorizeExtended(Environment environment, String phone_number, String country_code, String uid, String password, String uid_confirmed_timestamp, boolean isSuspiciousLogin) throws IOException, JSONException, TokenException, RequestException, CodedException, PassportCredentialsNotFoundException, AccountException {
        ClientCredentials2 credentials = findCredentials(accountProperties, environment);
        // phoneSelector picks the mapper from isSuspiciousLogin, so the saved event and the login
        // action follow that flag.
        return toDomikResult(environment, environmentClients.getApiClient(environment).fetchRecordExtra(phone_number, country_code, uid, password, uid_confirmed_timestamp, credentials.getClientId()), null, AuthMappers.phoneSelector.select(isSuspiciousLogin));
    }

    public DomikResult authorizeSimple(Environment environment, String country_code, String uid, String phone_code, String client_token, boolean is_international_number) throws IOException, JSONException, RequestException, PassportCredentialsNotFoundException, AccountException, TokenException, CodedException {
        ClientCredentials2 credentials = findCredentials(accountProperties, environment);
        // Sends the country code, client id, phone code, client token and uid, mapped as
        // PHONE_CODE.
        return toDomikResult(environment, environmentClients.getApiClient(environment).fetchRecordAlt(country_code, credentials.getClientId(), phone_code, client_token, uid), null, AuthMappers.PHONE_CODE);
    }

    private DomikResult toDomikResult(Environment environment, AuthContext authContext, String socialCode, AuthMappers mappers) throws AccountException {
        // The same socialCode is handed to createAccount. Only loginWithStringCredentials passes
        // a non-null value.
        MasterAccountImpl accountFactory = createAccount(environment, authContext.getAccount(), authContext.getFlags(), socialCode);
        // Saved before the success report, so the reported uid is the one the store returns.
        MasterAccountImpl account = configStore.saveAccount(accountFactory, mappers.getEvent());
        eventReporter.reportSuccessFrom(mappers, account.getUid().getValue());
        // The client token is saved under the serialized uid only when the context has an auth
        // mode. The same mode, possibly null, goes into the DomikResult.
        if (authContext.getAuthMode() != null) {
            accountRepository.saveClientToken(account.getUid().serialize(), authContext.getAuthMode().getClientId(), authContext.getAuthMode().getValue());
        }
        return DomikResult.AuthResultParser.create(account, authContext.getAuthMode(), mappers.getLoginAction());
    }

    public DomikResult authorizeByMagicLink(Environment environment, String secret) throws JSONException, InvalidTokenException, IOException, DescribedException, RequestException, PassportCredentialsNotFoundException, AccountException {
        ClientCredentials2 credentials = findCredentials(accountProperties, environment);
        // The secret and client id are exchanged for a full auth context, mapped as SECRET.
        return toDomikResult(environment, environmentClients.getApiClient(environment).fetchAuthContext(secret, credentials.getClientId()), null, AuthMappers.SECRET);
    }

    public DomikResult loginWithStringCredentials(Environment environment, String string, String socialCode) throws IOException, JSONException, RequestException, PassportCredentialsNotFoundException, AccountException {
        ClientCredentials2 credentials = findCredentials(accountProperties, environment);
        return toDomikResult(environment, environmentClients.getApiClient(environment).fetchShortAuthContext(string, credentials.getClientId()), socialCode, AuthMappers.TOKEN);
    }

    public DomikResult authorizeByPassword(Environment environment, String trackId, String password, String phoneNumber, AuthMappers mappers) throws IOException, JSONException, TokenException, RequestException, CodedException, PassportCredentialsNotFoundException, AccountException {
        ClientCredentials2 credentials = findCredentials(accountProperties, environment);
        // The track id, password and phone number go to the server together with the client id.
        return toDomikResult(environment, environmentClients.getApiClient(environment).fetchSharedResource(trackId, password, phoneNumber, credentials.getClientId()), null, mappers);
    }

    /**
     * Registers a new account on the track (account/register) and signs it in with the master
     * token the backend hands back.
     */
    public DomikResult register(Environment environment, AccountParams params, AuthMappers mappers) throws IOException, JSONException, LoginRequest, InvalidTokenException, RequestException, AccountException {
        // Account creation returns the master token directly. The token goes through
        // loginWithMasterToken, and the result is wrapped with no auth mode.
        MasterToken token = environmentClients.getApiClient(environment).fetchAccount(params);
        return DomikResult.AuthResultParser.create(loginWithMasterToken(environment, token, mappers), null, mappers.getLoginAction());
    }

    /**
     * Returns the relogin configuration for the given login, taken from the failure
     * of a login attempt with a stub password.
     */
    @Deprecated
    public ReloginConfiguration reloginConfigurationFor(Environment environment, String maybeEmailLogin) throws IOException, JSONException {
        try {
            // The stub password attempt is expected to fail with LoginRequest. If it succeeds,
            // IllegalStateException is thrown, which the catch below does not handle.
            environmentClients.getApiClient(environment).fetchXToken(maybeEmailLogin, "stub");
            throw new IllegalStateException("shouldn't pass auth with stub password");
        } catch (LoginRequest e) {
            // A LoginRequest without a provider maps to OTHER. Other exceptions propagate.
            if (e.provider != null) {
                return e.provider;
            }
            return ReloginConfiguration.OTHER;
        }
    }
}
