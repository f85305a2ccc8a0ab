/*
 * Wraps a remote account service as blocking calls: each public method asks requestFactory for an
 * OkHttp Request, sends it through the private execute helper, and hands the Response to a
 * ResponseParser method that turns it into a model object or throws. The app's client id and
 * secret come from sessionHolder unless the caller passes its own ClientCredentials2, analytics
 * parameters come from clientInfo, and language or country come from config.
 * fetchSessionWithRetry, performInBackground, performCommand and performUpdate do not send
 * directly; they wrap a private sender in a lambda and pass it to the CallTracker executor. The
 * class keeps no mutable state of its own, and the scheduleEntry then saveEntry pair is the one
 * call sequence its comments state.
 */
package com.yandex.pass.network.api;

import com.yandex.pass.account.AccountParams;
import com.yandex.pass.account.ClientCredentials;
import com.yandex.pass.account.ClientCredentials2;
import com.yandex.pass.auth.model.CodeCheckResult;
import com.yandex.pass.account.AuthMode;
import com.yandex.pass.account.ConfirmationCode;
import com.yandex.pass.account.ContextUtils;
import com.yandex.pass.account.Environment;
import com.yandex.pass.account.MasterToken;
import com.yandex.pass.account.ScopePermissions;
import com.yandex.pass.account.SessionCookie;
import com.yandex.pass.account.Uid;
import com.yandex.pass.account.UserInfo2;
import com.yandex.pass.analytics.AnalyticsHelper;
import com.yandex.pass.analytics.CallTracker;
import com.yandex.pass.analytics.AnalyticsEvents.CoreEvent;
import com.yandex.pass.account.auth.AuthInfo;
import com.yandex.pass.auth.verification.Backend;
import com.yandex.pass.auth.verification.PersonProfile;
import com.yandex.pass.auth.verification.VerificationMethod;
import com.yandex.pass.network.ResponseParser;
import com.yandex.pass.network.error.CodedException;
import com.yandex.pass.network.error.DefaultPassException;
import com.yandex.pass.network.error.DescribedException;
import com.yandex.pass.network.error.InvalidTokenException;
import com.yandex.pass.network.error.RequestException;
import com.yandex.pass.network.error.TokenException;
import com.yandex.pass.auth.model.AccountGroup;
import com.yandex.pass.auth.model.AuthContext;
import com.yandex.pass.auth.model.AuthResult;
import com.yandex.pass.auth.model.AuthResult2;
import com.yandex.pass.auth.model.CountPair;
import com.yandex.pass.auth.model.JsonResponse;
import com.yandex.pass.auth.model.LiteAuthParams;
import com.yandex.pass.auth.verification.PhoneNumberValidationResult;
import com.yandex.pass.auth.model.SuggestedAccount;
import com.yandex.pass.auth.model.TokenInfo;
import com.yandex.pass.auth.model.TrackInfo;
import com.yandex.pass.account.network.request.RequestFactory;
import com.yandex.pass.account.mailserver.LoginRequest;
import com.yandex.pass.app.util.AccountFactory;
import com.yandex.pass.app.util.StringUtils2;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public class PassportApi2 {
    /**
     * Used only by execute, so every request of this class goes through this one client and its
     * configuration applies to all of them.
     */
    public final OkHttpClient httpClient;
    public final RequestFactory requestFactory;
    /**
     * Supplies the app's own client id and, for most token-issuing calls, the client secret;
     * methods that take a ClientCredentials2 send that id and secret in their place.
     */
    public final ClientCredentials sessionHolder;
    /**
     * Instance parser; many methods call static ResponseParser methods instead, so not every parse
     * goes through this object.
     */
    public final ResponseParser parser;
    /**
     * Runs the lambdas built in fetchSessionWithRetry, performInBackground, performCommand and
     * performUpdate; those senders run only when this tracker invokes them.
     */
    public final CallTracker executor;
    /**
     * Source of the analytics parameters attached to many requests, either the default set or one
     * built from a type and value pair.
     */
    public final AnalyticsHelper clientInfo;
    /**
     * Provides the language sent by fetchCredentials and the country sent by updateField and
     * fetchTextValue.
     */
    public final ContextUtils config;

    /**
     * Stores the collaborators as given, with no null checks, so a null argument only fails on the
     * first call that uses it.
     */
    public PassportApi2(OkHttpClient httpClient, RequestFactory requestFactory,
                        ClientCredentials sessionHolder, ResponseParser parser,
                        CallTracker executor, AnalyticsHelper clientInfo,
                        ContextUtils config) {
        this.httpClient = httpClient;
        this.requestFactory = requestFactory;
        this.sessionHolder = sessionHolder;
        this.parser = parser;
        this.executor = executor;
        this.clientInfo = clientInfo;
        this.config = config;
    }

    /**
     * Call.execute blocks the calling thread until the response arrives and throws IOException
     * only for transport failures; an HTTP error status still returns a Response, so status and
     * error handling is left to whichever parser the caller picks. Every public method therefore
     * blocks and must run on a thread that is allowed to wait.
     */
    private Response execute(Request request) throws IOException {
        Call call = httpClient.newCall(request);
        return call.execute();
    }

    /**
     * Every field of params is passed positionally, together with the app's id, secret and default
     * analytics; this method shares parseXTokenFromBody and its LoginRequest throws clause with
     * fetchXToken.
     */
    public MasterToken fetchAccount(AccountParams params) throws IOException, JSONException, LoginRequest {
        Request t = requestFactory.createAccountRequest(sessionHolder.getClientId(), sessionHolder.getClientSecret(), clientInfo.getAnalyticsParams(), params.trackId, params.login, params.password, params.firstName, params.lastName, params.phone, params.language, params.country, params.captcha, params.eulaAccepted, params.unsubscribeMailing);
        Response response = execute(t);
        return ResponseParser.parseXTokenFromBody(response);
    }

    /**
     * Declared to throw Exception so it can be the lambda body in fetchSessionWithRetry; only the
     * client id, not the secret, is sent with str and flag.
     */
    private Backend fetchSession(String str, boolean flag) throws Exception {
        Request t = requestFactory.createDeviceCodeRequest(sessionHolder.getClientId(), str, flag);
        Response response = execute(t);
        return ResponseParser.parseDeviceCode(response);
    }

    /**
     * fetchSession is deferred into a lambda that executor.trackCall runs; although fetchSession
     * may throw any Exception, this method's throws clause lets only IOException, JSONException,
     * RequestException or unchecked exceptions reach its caller.
     */
    public Backend fetchSessionWithRetry(String str, final boolean flag) throws IOException, JSONException, RequestException {
        return executor.trackCall(() -> PassportApi2.this.fetchSession(str, flag));
    }

    public PersonProfile fetchTrack(MasterToken token, boolean flag1, boolean flag2) throws InvalidTokenException, IOException, JSONException, RequestException {
        // The token value alone authorises this request; no client credentials or analytics are
        // added, and flag1 and flag2 are forwarded unchanged.
        Request t = requestFactory.createTrackRequest(token.getValue(), flag1, flag2);
        Response response = execute(t);
        return ResponseParser.parseProfile(response);
    }

    public AuthMode fetchTrackToken(MasterToken token, ClientCredentials2 credentials, String type, String value) throws IOException, JSONException, InvalidTokenException, RequestException {
        // Authorises with the caller-supplied credentials rather than sessionHolder. The token is
        // bound to that client id, which is why the same id is passed to ClientTokenFactory.create below.
        Request t = requestFactory.createTrackTokenRequest(token.getValue(), credentials.getClientId(), credentials.getClientSecret(), clientInfo.getAnalyticsParamsFor(type, value));
        Response response = execute(t);
        String accessToken = parser.parseAccessToken(response);
        String clientId = credentials.getClientId();
        return AuthMode.ClientTokenFactory.create(accessToken, clientId);
    }

    public ConfirmationCode fetchCodeCheck(SessionCookie cookie) throws IOException, JSONException, InvalidTokenException, RequestException {
        // Session id and host go through AccountFactory.checkNotNull before the request is built,
        // so a null in either fails here; the secure session id is passed as it is, null included.
        Request t = requestFactory.createCodeCheckRequest(sessionHolder.getClientId(), sessionHolder.getClientSecret(), AccountFactory.checkNotNull(cookie.getSessionId()), cookie.getSslSessionId(), AccountFactory.checkNotNull(cookie.getHost()));
        Response response = execute(t);
        // The environment is taken from the cookie, and null is passed where fetchLinkedInfo
        // passes CoreEvent.getCodeByToken.
        return parser.parseCodeResponse(response, cookie.getEnvironment(), null);
    }

    public ConfirmationCode fetchLinkedInfo(Environment environment, MasterToken token, ClientCredentials2 credentials) throws IOException, JSONException, InvalidTokenException, RequestException {
        // Uses the caller's credentials rather than sessionHolder, and the environment comes from
        // the argument instead of a cookie.
        Request t = requestFactory.createLinkedInfoRequest(token.getValue(), credentials.getClientId(), credentials.getClientSecret());
        Response response = execute(t);
        CoreEvent event = CoreEvent.getCodeByToken;
        return parser.parseCodeResponse(response, environment, event);
    }

    public AuthContext fetchSharedResource(String str1, String str2, String str3, String str4) throws IOException, JSONException, TokenException, RequestException, CodedException {
        // str4 is never sent; only parseOtpAuthResult receives it, along with str1, which is both
        // sent and parsed.
        Request t = requestFactory.createSharedResourceRequest(str1, str2, str3);
        Response response = execute(t);
        return parser.parseOtpAuthResult(response, str1, str4);
    }

    public AuthResult fetchSubscription(String str1, boolean flag1, boolean flag2, ClientCredentials2 credentials, String str2, String type, String value) throws IOException, JSONException {
        // credentials is optional: when it is null both its id and secret are sent as null, while
        // the app's own id and secret from sessionHolder are always included.
        Request t = requestFactory.createSubscriptionRequest(sessionHolder.getClientId(), sessionHolder.getClientSecret(), credentials == null ? null : credentials.getClientId(), credentials == null ? null : credentials.getClientSecret(), str1, flag1, flag2, clientInfo.getAnalyticsParamsFor(type, value), str2);
        Response response = execute(t);
        return parser.parseAuthMethods(response);
    }

    public AccountGroup fetchItems(MasterToken token, String sessionValue, List<String> items, String csrfToken, String orderValue) throws IOException, JSONException, InvalidTokenException, RequestException {
        // The token, session value, item list, CSRF token and order value are forwarded with the
        // default analytics; parseScopes builds the AccountGroup from the reply.
        Request t = requestFactory.createItemsRequest(token.getValue(), sessionValue, items, csrfToken, orderValue, clientInfo.getAnalyticsParams());
        Response response = execute(t);
        return parser.parseScopes(response);
    }

    public TokenInfo fetchSettings(MasterToken token, String value) throws IOException, JSONException, InvalidTokenException, RequestException {
        // Only the token value and value are sent, with no client credentials or analytics.
        Request t = requestFactory.createSettingsRequest(token.getValue(), value);
        Response response = execute(t);
        return parser.parseTokenOrCode(response);
    }

    public AuthResult2.CodeSent fetchRecord(MasterToken token, String str1, String str2, String str3, String str4) throws InvalidTokenException, IOException, JSONException, RequestException {
        Request t = requestFactory.createRecordRequest(token.getValue(), str1, str2, str3, str4);
        Response response = execute(t);
        return ResponseParser.parseRetryInfo(response);
    }

    public AuthResult2 fetchCredentials(
            String str1,
            String str2,
            String str3,
            String str4,
            VerificationMethod method) throws IOException, JSONException, RequestException {
        // The four strings and method are forwarded in order, with config's current language
        // inserted before method.
        Request t = requestFactory.createCredentialsRequest(str1, str2, str3, str4, config.getLanguage(), method);
        Response response = execute(t);
        return ResponseParser.parsePhoneConfirmation(response);
    }

    public CodeCheckResult checkCode(String trackId, String code) throws IOException, JSONException, RequestException {
        // Neither a token nor client credentials are sent, only the track id and the code.
        Request t = requestFactory.createCodeCheckRequest(trackId, code);
        Response response = execute(t);
        return ResponseParser.parseCodeCheckResult(response);
    }

    /**
     * Returns a boxed Boolean from isStatusOkBool, unlike checkLinked and checkStatus, which
     * return primitive boolean.
     */
    public Boolean checkExists(String str1, String str2, MasterToken token) throws IOException, JSONException, InvalidTokenException, RequestException {
        Request t = requestFactory.createExistsRequest(str1, str2, token.getValue());
        Response response = execute(t);
        return parser.isStatusOkBool(response);
    }

    public String fetchUid(MasterToken token) throws InvalidTokenException, IOException, JSONException, RequestException {
        // The returned string is whatever parseTrackId extracts from the reply; nothing is derived
        // here.
        Request t = requestFactory.createUidRequest(token.getValue(), clientInfo.getAnalyticsParams());
        Response response = execute(t);
        return ResponseParser.parseTrackId(response);
    }

    public String fetchToken(String str1) throws IOException, JSONException, RequestException {
        // Sends str1 alone; the result is the string parseCountry reads from the reply.
        Request t = requestFactory.createTokenRequest(str1);
        Response response = execute(t);
        return ResponseParser.parseCountry(response);
    }

    public String fetchValue(String str1, MasterToken token, String str2) throws IOException, JSONException, InvalidTokenException, RequestException {
        Request t = requestFactory.createValueRequest(token.getValue(), str1, str2);
        Response response = execute(t);
        // CoreEvent.getAuthUrl goes to the parser with the response, the same pattern
        // fetchLinkedInfo follows with its own event.
        return parser.parseTrackIdWithReport(response, CoreEvent.getAuthUrl);
    }

    public String fetchPreference(String str1, String str2) throws IOException, JSONException, InvalidTokenException, RequestException {
        Request t = requestFactory.createPreferenceRequest(str1, str2, clientInfo.getAnalyticsParams());
        Response response = execute(t);
        return ResponseParser.parseId(response);
    }

    public String fetchSignedUrl(
            String str1,
            String str2,
            String str3,
            String str4,
            String str5,
            String str6) throws IOException, JSONException, RequestException, DefaultPassException {
        // The six strings reach the factory unchanged and in order; this method and
        // performInBackground are the two that declare DefaultPassException.
        Request t = requestFactory.createSignedUrlRequest(str1, str2, str3, str4, str5, str6);
        Response response = execute(t);
        return parser.parseTaskId(response);
    }

    public List<SuggestedAccount> fetchAllEntries(String str1, String str2, String str3) throws IOException, JSONException, RequestException {
        // The factory receives str1, str3, str2, so its last two arguments are in the reverse
        // order of this method's parameters; keep that in mind when changing either signature.
        Request t = requestFactory.createEntriesRequest(str1, str3, str2);
        Response response = execute(t);
        return parser.parseAccounts(response);
    }

    public List<String> fetchNameList(String domainStr, String value, String avatarSize, String loginAutocompleteStr, String maxSuggestionsCountStr) throws IOException, JSONException, RequestException {
        // loginAutocompleteStr and maxSuggestionsCountStr pass through StringUtils2.normalize
        // before sending; the other three arguments go unchanged.
        Request t = requestFactory.createNameListRequest(domainStr, value, avatarSize, StringUtils2.normalize(loginAutocompleteStr), StringUtils2.normalize(maxSuggestionsCountStr));
        Response response = execute(t);
        return ResponseParser.parseLogins(response);
    }

    public void updateField(MasterToken token, String str1, String str2) throws IOException, JSONException, RequestException, InvalidTokenException {
        // config.getCountry() is inserted between str1 and str2; checkStatusList only validates,
        // so success is simply returning without an exception.
        Request t = requestFactory.createFieldUpdateRequest(token.getValue(), str1, config.getCountry(), str2, clientInfo.getAnalyticsParams());
        Response response = execute(t);
        parser.checkStatusList(response);
    }

    public void updateBatch(MasterToken masterToken, String field1, String value1, String field2, String value2, String currentLogin) throws InvalidTokenException, IOException, JSONException, RequestException {
        // Success means checkOkStatus returned without throwing; any failure surfaces as an
        // exception rather than a return value.
        Request t = requestFactory.createBatchUpdateRequest(masterToken.getValue(), field1, value1, field2, value2, currentLogin);
        Response response = execute(t);
        ResponseParser.checkOkStatus(response);
    }

    public void updateMany(MasterToken masterToken, String currentLoginStr, String method, String featureId, String encodedSettingsParamsStr, String encodedSettingsAvailableStr, String orderValue) throws InvalidTokenException, IOException, JSONException, RequestException {
        Request t = requestFactory.createMultiUpdateRequest(masterToken.getValue(), currentLoginStr, method, featureId, encodedSettingsParamsStr, encodedSettingsAvailableStr, orderValue);
        Response response = execute(t);
        ResponseParser.checkOkStatus(response);
    }

    public void uploadBytes(MasterToken masterToken, byte[] content) throws InvalidTokenException, IOException, JSONException, RequestException {
        // The byte array goes to the factory with the token; checkStatusOkOrThrow, shared with
        // uploadFile, reports failure only by throwing.
        Request t = requestFactory.createUploadBytesRequest(masterToken.getValue(), content);
        Response response = execute(t);
        ResponseParser.checkStatusOkOrThrow(response);
    }

    public void performInBackground(final Uid uid, final MasterToken token, final String value) throws InvalidTokenException, IOException, JSONException, RequestException, DefaultPassException {
        // token is captured only by the lambda, while uid and value are also handed to
        // trackCallWithIds directly; sendQuery runs only when the tracker invokes the lambda.
        executor.trackCallWithIds(() -> PassportApi2.this.sendQuery(token, value), uid, value);
    }

    public void uploadFile(String str1, MasterToken masterToken, PersonProfile personProfile) throws InvalidTokenException, IOException, JSONException, RequestException {
        Request t = requestFactory.createUploadFileRequest(str1, masterToken.getValue(), personProfile);
        Response response = execute(t);
        ResponseParser.checkStatusOkOrThrow(response);
    }

    public boolean checkLinked(MasterToken masterToken1, MasterToken masterToken2) throws IOException, JSONException, InvalidTokenException, RequestException {
        // The two tokens are sent in this order with the app client id and analytics; fetchCompare
        // builds its request from the same four inputs but parses a ScopePermissions instead of a
        // status.
        Request t = requestFactory.createLinkCheckRequest(masterToken1.getValue(), masterToken2.getValue(), sessionHolder.getClientId(), clientInfo.getAnalyticsParams());
        Response response = execute(t);
        return parser.isOkStatus(response);
    }

    /**
     * Returns Void, whose only possible value is null, so it can serve as the value-returning
     * lambda body that trackCallWithIds receives; the value comes from verifyStatus.
     */
    private Void sendQuery(MasterToken token, String str) throws Exception {
        Request t = requestFactory.createQueryRequest(token.getValue(), str);
        Response response = execute(t);
        return parser.verifyStatus(response);
    }

    /**
     * Private. It is reached only through performCommand, which runs it under
     * executor.trackInvoke.
     */
    private void sendCommand(MasterToken token, String str1, String str2) throws Exception {
        // Built from the same four inputs, in the same order, as sendUpdate's request; only the
        // factory method differs.
        Request t = requestFactory.createCommandRequest(token.getValue(), str1, sessionHolder.getClientId(), str2);
        Response response = execute(t);
        ResponseParser.checkErrors(response);
    }

    /**
     * Private. It is reached only through performUpdate, which runs it under
     * trackInvokeSafe rather than trackInvoke.
     */
    private void sendUpdate(MasterToken token, String str1, String str2) throws Exception {
        Request t = requestFactory.createUpdateRequest(token.getValue(), str1, sessionHolder.getClientId(), str2);
        Response response = execute(t);
        ResponseParser.checkErrors(response);
    }

    public MasterToken fetchAccountBySession(SessionCookie cookie) throws IOException, JSONException, DescribedException, RequestException {
        // Only the session id goes through checkNotNull here; the host is passed as given, and the
        // reply is parsed by parseAccessTokenOrThrow.
        Request t = requestFactory.createSessionAccountRequest(sessionHolder.getClientId(), sessionHolder.getClientSecret(), AccountFactory.checkNotNull(cookie.getSessionId()), cookie.getHost(), clientInfo.getAnalyticsParams());
        Response response = execute(t);
        return parser.parseAccessTokenOrThrow(response);
    }

    public UserInfo2 requireDescriptor(MasterToken masterToken) throws IOException, JSONException, InvalidTokenException, RequestException {
        // Passes null as the second argument and turns a null result into a RuntimeException with
        // no message, so callers get either a descriptor or an unchecked exception, never null.
        UserInfo2 descriptor = fetchDescriptor(masterToken, null);
        if (descriptor == null) {
            throw new RuntimeException();
        }
        return descriptor;
    }

    public AuthContext fetchRecordByLanguage(String str1, String lang, String sid, String host) throws IOException, JSONException, TokenException, RequestException, CodedException {
        // sid is sent, host reaches only the parser, and str1 is used for both.
        Request t = requestFactory.createLanguageRecordRequest(str1, lang, sid);
        Response response = execute(t);
        return parser.parseOtpAuthResult(response, str1, host);
    }

    public AuthContext fetchRecordAlt(String str1, String str2, String url, String cookieToAdd, String previousCookie) throws IOException, JSONException, RequestException {
        // previousCookie is sent second, before url and cookieToAdd, which does not follow this
        // method's parameter order; str2 is used only by parseAuthResult.
        Request t = requestFactory.createAltRecordRequest(str1, previousCookie, url, cookieToAdd);
        Response response = execute(t);
        return parser.parseAuthResult(response, str2);
    }

    public AuthContext fetchRecordExtra(String str1, String login3, String password3, String encryptedPassword3, String encryptedLogin, String url) throws IOException, JSONException, RequestException, TokenException, CodedException {
        // url is not sent; it reaches only parseOtpAuthResult, as host does in
        // fetchRecordByLanguage.
        Request t = requestFactory.createExtraRecordRequest(str1, login3, password3, encryptedPassword3, encryptedLogin);
        Response response = execute(t);
        return parser.parseOtpAuthResult(response, str1, url);
    }

    public JsonResponse fetchDetails(String str1, String str2) throws IOException, JSONException {
        // The throws clause lists only IOException and JSONException, so no other checked
        // exception from parseServerDateInfo can reach callers.
        Request t = requestFactory.createDetailsRequest(str1, str2, clientInfo.getAnalyticsParams());
        Response response = execute(t);
        return parser.parseServerDateInfo(response);
    }

    public LiteAuthParams fetchStatus(String str1) throws IOException, JSONException, RequestException {
        // Sends str1 alone and reads the reply with parseMagicLinkStatus.
        Request t = requestFactory.createStatusRequest(str1);
        Response response = execute(t);
        return parser.parseMagicLinkStatus(response);
    }

    public ScopePermissions fetchCompare(MasterToken masterToken1, MasterToken masterToken2) throws IOException, JSONException, InvalidTokenException, RequestException {
        Request t = requestFactory.createCompareRequest(masterToken1.getValue(), masterToken2.getValue(), sessionHolder.getClientId(), clientInfo.getAnalyticsParams());
        Response response = execute(t);
        return parser.parseOfferDelays(response);
    }

    public void removeItem(MasterToken token, String str1) throws IOException, JSONException, RequestException, InvalidTokenException {
        // checkAuthPassed validates the reply; nothing is returned on success.
        Request t = requestFactory.createRemoveItemRequest(token.getValue(), str1, clientInfo.getAnalyticsParams());
        Response response = execute(t);
        parser.checkAuthPassed(response);
    }

    public void removeEntry(MasterToken masterToken, String str1, String str2) throws IOException, JSONException, RequestException, InvalidTokenException {
        // Validated by checkOkAndCode, whereas removeEntries uses checkOkStatus.
        Request t = requestFactory.createRemoveEntryRequest(masterToken.getValue(), str1, str2);
        Response response = execute(t);
        ResponseParser.checkOkAndCode(response);
    }

    public void removeEntries(MasterToken masterToken, String str1, String str2, String str3, String str4, String str5, String str6) throws InvalidTokenException, IOException, JSONException, RequestException {
        Request t = requestFactory.createRemoveEntriesRequest(masterToken.getValue(), str1, str2, str3, str4, str5, str6);
        Response response = execute(t);
        ResponseParser.checkOkStatus(response);
    }

    public MasterToken fetchMasterToken(String str1) throws IOException, JSONException, DescribedException, RequestException {
        // Shares parseAccessTokenOrThrow with fetchMasterTokenForPair and fetchAccountBySession;
        // all three declare DescribedException.
        Request t = requestFactory.createMasterTokenRequest(sessionHolder.getClientId(), sessionHolder.getClientSecret(), str1, clientInfo.getAnalyticsParams());
        Response response = execute(t);
        return parser.parseAccessTokenOrThrow(response);
    }

    public MasterToken fetchMasterTokenForPair(String str1, String str2) throws IOException, JSONException, DescribedException, RequestException {
        // Same as fetchMasterToken but with two inputs, str1 then str2, sent alongside the app's
        // id, secret and analytics.
        Request t = requestFactory.createMasterTokenPairRequest(sessionHolder.getClientId(), sessionHolder.getClientSecret(), str1, str2, clientInfo.getAnalyticsParams());
        Response response = execute(t);
        return parser.parseAccessTokenOrThrow(response);
    }

    public MasterToken fetchMasterTokenExtended(String str1, String str2, String str3, String str4) throws IOException, JSONException, RequestException {
        Request t = requestFactory.createExtendedMasterTokenRequest(sessionHolder.getClientId(), sessionHolder.getClientSecret(), str1, str2, str3, str4, clientInfo.getAnalyticsParams());
        Response response = execute(t);
        // The registration, login and exchange calls each use their own parser (parseXTokenStrict,
        // parseAccessTokenOrThrow, parseToken, parseXTokenFromBody), so the thrown exception
        // types differ between them.
        return ResponseParser.parseXTokenStrict(response);
    }

    public UserInfo2 fetchDescriptor(MasterToken token, String str1) throws IOException, JSONException, InvalidTokenException, RequestException {
        // requireDescriptor passes null for str1 and treats a null result from parseUserInfo as
        // failure.
        Request t = requestFactory.createDescriptorRequest(token.getValue(), str1);
        Response response = execute(t);
        return parser.parseUserInfo(response);
    }

    public void performCommand(final MasterToken token, final String str1, final String str2) throws InvalidTokenException, IOException, JSONException, RequestException {
        // Nothing is sent until trackInvoke runs the lambda, so the tracker decides when
        // sendCommand executes.
        executor.trackInvoke(() -> {
            PassportApi2.this.sendCommand(token, str1, str2);
        });
    }

    /** Sends the code that another device shows, for the account of the token (the first of two steps). */
    public void scheduleEntry(MasterToken token, String userCode, String language) throws IOException, JSONException, RequestException, InvalidTokenException {
        Request t = requestFactory.createDeviceAuthorizeSubmitRequest(token.getValue(), userCode, language);
        ResponseParser.checkErrors(execute(t));
    }

    /** Confirms the code sent by {@link #scheduleEntry}: the other device is signed in. */
    public void saveEntry(MasterToken token, String userCode, String language) throws IOException, JSONException, RequestException, InvalidTokenException {
        Request t = requestFactory.createDeviceAuthorizeCommitRequest(token.getValue(), userCode, language);
        ResponseParser.checkErrors(execute(t));
    }

    public MasterToken fetchMasterTokenByTaskId(String taskId) throws IOException, JSONException, RequestException {
        // taskId is the only variable input beside the app's id, secret and analytics; the reply
        // is parsed by parseXTokenStrict, as in exchangeForMasterToken and
        // fetchMasterTokenExtended.
        Request t = requestFactory.createTaskIdRequest(sessionHolder.getClientId(), sessionHolder.getClientSecret(), taskId, clientInfo.getAnalyticsParams());
        Response response = execute(t);
        return ResponseParser.parseXTokenStrict(response);
    }

    public MasterToken exchangeForMasterToken(String str1) throws IOException, JSONException, RequestException {
        Request t = requestFactory.createTokenExchangeRequest(sessionHolder.getClientId(), sessionHolder.getClientSecret(), str1, clientInfo.getAnalyticsParams());
        Response response = execute(t);
        return ResponseParser.parseXTokenStrict(response);
    }

    public AuthContext fetchAuthContext(String str1, String str2) throws IOException, JSONException, RequestException, DescribedException {
        // str1 is both sent and given to the parser, str2 only to the parser.
        Request t = requestFactory.createAuthContextRequest(str1);
        Response response = execute(t);
        return parser.parseOtpAuthResult(response, str1, str2);
    }

    public TrackInfo fetchTrackInfo(MasterToken token, String str1) throws InvalidTokenException, IOException, JSONException, RequestException {
        // parseTrackAndPerson builds the TrackInfo from the reply to the token and str1.
        Request t = requestFactory.createTrackInfoRequest(token.getValue(), str1);
        Response response = execute(t);
        return ResponseParser.parseTrackAndPerson(response);
    }

    public void performUpdate(final MasterToken token, final String str1, final String str2) throws InvalidTokenException, IOException, JSONException, RequestException {
        // Mirrors performCommand but calls trackInvokeSafe instead of trackInvoke and sends
        // through sendUpdate instead of sendCommand.
        executor.trackInvokeSafe(() -> PassportApi2.this.sendUpdate(token, str1, str2));
    }

    public MasterToken fetchRegisteredToken(String str1) throws IOException, JSONException, RequestException {
        // Parsed by the instance method parseToken, unlike the static parseXTokenStrict used by
        // the other exchange calls.
        Request t = requestFactory.createRegistrationRequest(sessionHolder.getClientId(), sessionHolder.getClientSecret(), str1, clientInfo.getAnalyticsParams());
        Response response = execute(t);
        return parser.parseToken(response);
    }

    public MasterToken fetchXToken(String str1, String str2) throws IOException, JSONException, LoginRequest {
        // str1 and str2 are sent with the app's id, secret and analytics.
        Request t = requestFactory.createXTokenRequest(sessionHolder.getClientId(), sessionHolder.getClientSecret(), str1, str2, clientInfo.getAnalyticsParams());
        Response response = execute(t);
        return ResponseParser.parseXTokenFromBody(response);
    }

    public boolean confirm(MasterToken token, String str1) throws IOException, JSONException, RequestException, InvalidTokenException {
        // isOkResponse turns the reply into the boolean; checkStatus sends a request of the same
        // shape but parses it with isAuthorizedOk.
        Request t = requestFactory.createConfirmationRequest(token.getValue(), str1, clientInfo.getAnalyticsParams());
        Response response = execute(t);
        return parser.isOkResponse(response);
    }

    public AuthContext fetchShortAuthContext(String str1, String str2) throws IOException, JSONException, RequestException {
        Request t = requestFactory.createShortAuthContextRequest(str1);
        Response response = execute(t);
        return parser.parseAuthResultWithToken(response, str2);
    }

    public String fetchTextValue(String str1) throws IOException, JSONException, RequestException {
        // config.getCountry() is sent with str1, and parseLanguage extracts the returned string.
        Request t = requestFactory.createTextValueRequest(str1, config.getCountry());
        Response response = execute(t);
        return parser.parseLanguage(response);
    }

    public boolean checkStatus(MasterToken token, String str1) throws IOException, JSONException, InvalidTokenException, RequestException {
        // The token, str1 and default analytics are sent; isAuthorizedOk produces the boolean.
        Request t = requestFactory.createStatusCheckRequest(token.getValue(), str1, clientInfo.getAnalyticsParams());
        Response response = execute(t);
        return parser.isAuthorizedOk(response);
    }

    public PhoneNumberValidationResult validatePhoneNumber(String str1, String str2) throws IOException, JSONException, RequestException {
        // Both strings are forwarded unchanged; parsePhoneNumberValidation builds the result.
        Request t = requestFactory.createPhoneValidationRequest(str1, str2);
        Response response = execute(t);
        return parser.parsePhoneNumberValidation(response);
    }

    public String fetchStringValue(String str1, String str2) throws IOException, JSONException, RequestException {
        // The returned string comes from parseValidationErrors.
        Request t = requestFactory.createStringValueRequest(str1, str2);
        Response response = execute(t);
        return ResponseParser.parseValidationErrors(response);
    }

    public AuthInfo fetchAuthInfo(String str1, String str2) throws IOException, JSONException, RequestException {
        // Neither a token nor client credentials are sent, only the two strings.
        Request t = requestFactory.createAuthInfoRequest(str1, str2);
        Response response = execute(t);
        return parser.parseAuthInfo(response);
    }

    public CountPair fetchCountPair(String str1, String str2) throws IOException, JSONException, RequestException {
        // parseActionStatus builds the CountPair from the reply.
        Request t = requestFactory.createCountPairRequest(str1, str2);
        Response response = execute(t);
        return parser.parseActionStatus(response);
    }
}
