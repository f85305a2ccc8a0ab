/*
 * Turns OkHttp responses from the account and authorization backend into model objects, or into
 * exceptions when the backend reports a failure. Methods that parse a body read it once through
 * readBody or readJson, which also close the response, then run an error check before pulling
 * fields out with the org.json getters, where a missing required key surfaces as JSONException.
 * Many checks share one pipeline: parseFirstError reduces an error array to its first code,
 * throwIfOauthInvalid and throwIfBlocked pick out special codes, and throwError turns any other
 * code into RequestException. Only instance methods use the analytics reporter or the clock.
 */
package com.yandex.pass.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.yandex.pass.account.ConfirmationCode;
import com.yandex.pass.account.Environment;
import com.yandex.pass.account.MasterToken;
import com.yandex.pass.account.AuthMode;
import com.yandex.pass.account.Clock;
import com.yandex.pass.account.ScopePermissions;
import com.yandex.pass.account.UserInfo2;
import com.yandex.pass.account.auth.AuthInfo;
import com.yandex.pass.account.mailserver.LoginRequest;
import com.yandex.pass.account.mailserver.ReloginConfiguration;
import com.yandex.pass.analytics.AnalyticsEvents;
import com.yandex.pass.analytics.AnalyticsReporter;
import com.yandex.pass.auth.model.AccountGroup;
import com.yandex.pass.auth.model.AccountType;
import com.yandex.pass.auth.model.AuthContext;
import com.yandex.pass.auth.model.AuthMethod;
import com.yandex.pass.auth.model.AuthResult;
import com.yandex.pass.auth.model.AuthResult2;
import com.yandex.pass.auth.model.CodeCheckResult;
import com.yandex.pass.auth.model.CountPair;
import com.yandex.pass.auth.model.FieldRequirement;
import com.yandex.pass.auth.model.JsonResponse;
import com.yandex.pass.auth.model.LinkStatus;
import com.yandex.pass.auth.model.LiteAuthParams;
import com.yandex.pass.auth.model.SuggestedAccount;
import com.yandex.pass.auth.model.TokenInfo;
import com.yandex.pass.auth.model.TrackInfo;
import com.yandex.pass.auth.model.LiteDataNecessity;
import com.yandex.pass.auth.verification.Backend;
import com.yandex.pass.auth.verification.PersonProfile;
import com.yandex.pass.auth.verification.PhoneNumberValidationResult;
import com.yandex.pass.network.api.TrackErrors;
import com.yandex.pass.network.error.CodedException;
import com.yandex.pass.network.error.DefaultPassException;
import com.yandex.pass.network.error.DescribedException;
import com.yandex.pass.network.error.InvalidTokenException;
import com.yandex.pass.network.error.RequestException;
import com.yandex.pass.network.error.ServerErrorException;
import com.yandex.pass.network.error.TokenException;
import com.yandex.pass.api.PassportPersonProfile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    /**
     * Receives getToken events from parseAccessToken and parseTokenOrCode, and success or failure
     * events from checkWithReport.
     */
    @NonNull
    public final AnalyticsReporter analyticsReporter;
    /**
     * Supplies the server clock offset that parseOtpAuthResult and parseUserInfo pass on to
     * UserInfo2.Parser2.
     */
    @NonNull
    public final Clock clock;

    public ResponseParser(@NonNull AnalyticsReporter analyticsReporter, @NonNull Clock clock) {
        this.analyticsReporter = analyticsReporter;
        this.clock = clock;
    }

    /**
     * The error code "action.not_required" is treated as success with nothing to wait for and
     * yields CountPair.Companion.empty(); any other first error becomes RequestException. Without
     * errors the status must be "ok", and poll_interval and expires_in are passed on as strings,
     * or null when absent.
     */
    @NonNull
    public CountPair parseActionStatus(@NonNull Response response) throws IOException, JSONException, RequestException {
        JSONObject json = ResponseParser.readJson(response);
        String errorCode = ResponseParser.parseFirstError(json, "errors");

        if (errorCode != null) {
            if ("action.not_required".equals(errorCode)) {
                return CountPair.Companion.empty();
            }
            throwError(errorCode);
        }

        String status = json.getString("status");
        if (!status.equals("ok")) {
            throw new RequestException(status);
        } else {
            String poll = json.optString("poll_interval", null);
            String expires = json.optString("expires_in", null);
            return CountPair.Companion.create(poll, expires);
        }
    }

    /**
     * Returns access_token and, whatever the outcome, reports a getToken event from the finally
     * block. The map holds success "0" plus the code when an "error" field is present, or success
     * "1" plus uid (empty string when absent) otherwise. invalid_grant becomes
     * InvalidTokenException and other codes RequestException. Because the map is filled before
     * access_token is read, a response with no error and no token reports success "1" and then
     * throws JSONException.
     */
    @NonNull
    public String parseAccessToken(@NonNull Response response) throws IOException, JSONException, InvalidTokenException, RequestException {
        JSONObject json = ResponseParser.readJson(response);
        Map<String, String> result = new ArrayMap<>();
        try {
            String errorCode = json.optString("error", null);

            if (errorCode != null) {
                result.put("success", "0");
                result.put("error", errorCode);
                if (errorCode.equals("invalid_grant")) {
                    throw new InvalidTokenException();
                } else {
                    throwError(errorCode);
                }
            } else {
                result.put("success", "1");
                result.put("uid", json.optString("uid"));
            }

            return json.getString("access_token");
        } finally {
            analyticsReporter.reportEvent(AnalyticsEvents.CoreEvent.getToken, result);
        }
    }

    /**
     * Pairs the JSON body with the HTTP Date header in whole seconds, or null when the header is
     * missing or cannot be parsed. Integer division truncates, so a header time of 1234567 ms
     * becomes "1234".
     */
    @NonNull
    public JsonResponse parseServerDateInfo(@NonNull Response response) throws IOException, JSONException {
        String serverTimeSecs;
        Date date = response.headers().getDate("Date");
        if (date == null) {
            serverTimeSecs = null;
        } else {
            serverTimeSecs = String.valueOf(date.getTime() / 1000);
        }
        JSONObject json = ResponseParser.readJson(response);

        return JsonResponse.Companion.create(json, serverTimeSecs);
    }

    /**
     * Reads client.scopes, an object whose keys become AccountEntry keys and whose values are
     * objects of entries that each carry a title. Each key yields one AccountEntry with the titles
     * of its entries, in the order the key iterators return them. Errors go through throwOnErrors,
     * so oauth_token.invalid becomes InvalidTokenException; request_id, client, scopes and every
     * title are required, while the client title and icon_url may be null.
     */
    @NonNull
    public AccountGroup parseScopes(@NonNull Response response) throws IOException, JSONException, InvalidTokenException, RequestException {
        JSONObject json = ResponseParser.readJson(response);
        throwOnErrors(json);

        String requestId = json.getString("request_id");
        JSONObject client = json.getJSONObject("client");
        String clientName = client.optString("title", null);
        String clientIcon = client.optString("icon_url", null);
        JSONObject scopes = client.getJSONObject("scopes");

        List<AccountGroup.AccountEntry> entries = new ArrayList<>(scopes.length());
        for (Iterator<String> i = scopes.keys(); i.hasNext(); ) {
            String key = i.next();
            JSONObject scopeObject = scopes.getJSONObject(key);

            Iterator<String> accountKeys = scopeObject.keys();
            List<String> titles = new ArrayList<>(scopeObject.length());
            while (accountKeys.hasNext()) {
                String accountKey = accountKeys.next();
                JSONObject accountJSONObject = scopeObject.getJSONObject(accountKey);
                titles.add(accountJSONObject.getString("title"));
            }
            entries.add(new AccountGroup.AccountEntry(key, titles));
        }

        return new AccountGroup(requestId, clientName, clientIcon, entries);
    }

    /**
     * Returns task_id only when there is no error and the status is "ok"; an error code or any
     * other status is thrown as RequestException carrying that string.
     */
    @NonNull
    public String parseTaskId(@NonNull Response response) throws IOException, JSONException, RequestException {
        JSONObject json = ResponseParser.readJson(response);
        String errorCode = ResponseParser.parseFirstError(json, "errors");
        if (errorCode != null) {
            throwError(errorCode);
        }
        String status = json.getString("status");
        if (status.equals("ok")) {
            return json.getString("task_id");
        } else {
            throw new RequestException(status);
        }
    }

    /**
     * Errors fail as usual; otherwise the track (when the backend sent one) and the status.
     */
    @NonNull
    public AuthInfo parseAuthInfo(@NonNull Response response) throws IOException, JSONException, RequestException {
        JSONObject json = ResponseParser.readJson(response);
        // checkErrorsObject runs throwIfBlocked before throwError, so an invalid track code raises
        // DefaultPassException rather than RequestException.
        ResponseParser.checkErrorsObject(json);
        return new AuthInfo(json.optString("track_id", null), json.getString("status"));
    }

    /**
     * Any first error becomes RequestException directly, without the oauth or track checks. Each
     * element of accounts needs uid, login and avatar_url; one incomplete entry throws
     * JSONException and discards the whole list. An empty accounts array gives an empty list.
     */
    @NonNull
    public List<SuggestedAccount> parseAccounts(@NonNull Response response) throws IOException, JSONException, RequestException {
        List<SuggestedAccount> accounts = new ArrayList<>();
        JSONObject json = ResponseParser.readJson(response);
        String errorCode = ResponseParser.parseFirstError(json, "errors");
        if (errorCode != null) {
            throw new RequestException(errorCode);
        }
        JSONArray array = json.getJSONArray("accounts");
        for (int i = 0; i < array.length(); i++) {
            JSONObject account = array.getJSONObject(i);
            accounts.add(new SuggestedAccount(
                    account.getString("uid"),
                    account.getString("login"),
                    account.getString("avatar_url")
            ));
        }
        return accounts;
    }

    /**
     * Never returns false: a first error or a status other than "ok" is thrown as
     * RequestException, so true only confirms success.
     */
    public boolean isStatusOkBool(@NonNull Response response) throws IOException, JSONException, InvalidTokenException, RequestException {
        JSONObject json = ResponseParser.readJson(response);

        String errorCode = ResponseParser.parseFirstError(json, "errors");
        if (errorCode != null) {
            throwError(errorCode);
        }

        String tmp = json.getString("status");
        if (TextUtils.equals(tmp, "ok")) {
            return true;
        } else {
            throw new RequestException(tmp);
        }
    }

    /**
     * Bind state has a precedence: is_account_bound true gives LINKED even when is_possible is
     * also true, otherwise is_possible gives ALLOWED, otherwise DENIED; absent flags count as
     * false. The token-invalid code tested below becomes InvalidTokenException and other codes
     * RequestException. offer_delays is optional and its elements must be integers; an absent
     * array gives an empty list.
     */
    @NonNull
    public ScopePermissions parseOfferDelays(@NonNull Response response) throws IOException, JSONException, InvalidTokenException, RequestException {
        JSONObject json = ResponseParser.readJson(response);
        String errorCode = ResponseParser.parseFirstError(json, "errors");

        if (errorCode != null) {
            if (errorCode.equals("yandex_token.invalid")) {
                throw new InvalidTokenException();
            } else {
                throwError(errorCode);
            }
        }

        final LinkStatus linkStatus;
        if (json.optBoolean("is_account_bound")) {
            linkStatus = LinkStatus.LINKED;
        } else if (json.optBoolean("is_possible")) {
            linkStatus = LinkStatus.ALLOWED;
        } else {
            linkStatus = LinkStatus.DENIED;
        }

        List<Integer> offerDelays = new ArrayList<>();
        JSONArray jsonOfferDelays = json.optJSONArray("offer_delays");
        if (jsonOfferDelays != null) {
            for (int i = 0; i < jsonOfferDelays.length(); i++) {
                offerDelays.add(jsonOfferDelays.getInt(i));
            }
        }

        return ScopePermissions.of(linkStatus, offerDelays);
    }

    /**
     * Same error handling and getToken reporting as parseAccessToken, but the result is either a
     * token or a code. A token wins when access_token and token_type are both non-empty:
     * {"access_token":"a","token_type":"bearer","code":"c"} yields the token, with expires_in
     * defaulting to 0. Otherwise a non-empty code yields a code-only TokenInfo, and with neither
     * the method throws JSONException after the map has already recorded success "1".
     */
    @NonNull
    public TokenInfo parseTokenOrCode(Response response) throws IOException, JSONException, InvalidTokenException, RequestException {
        JSONObject json = ResponseParser.readJson(response);
        Map<String, String> result = new ArrayMap<>();

        try {
            String errorCode = json.optString("error", null);
            if (errorCode != null) {
                result.put("success", "0");
                result.put("error", errorCode);
                if (errorCode.equals("invalid_grant")) {
                    throw new InvalidTokenException();
                } else {
                    throwError(errorCode);
                }
            } else {
                result.put("success", "1");
                result.put("uid", json.optString("uid"));
            }

            String accessToken = json.optString("access_token");
            String tokenType = json.optString("token_type");
            long expiresIn = json.optLong("expires_in");
            // check that access token or code exists
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(tokenType)) {
                return new TokenInfo(accessToken, tokenType, expiresIn);
            } else {
                String code = json.optString("code");
                if (!TextUtils.isEmpty(code)) {
                    return new TokenInfo(code);
                } else {
                    throw new JSONException("access_token or code should be in response");
                }
            }
        } finally {
            analyticsReporter.reportEvent(AnalyticsEvents.CoreEvent.getToken, result);
        }
    }

    /**
     * After the usual error and status checks, confirmation holds only when magic_link_confirmed
     * reads as the string "true"; optString converts a JSON boolean true to that same string, so
     * both forms count, and an absent field counts as unconfirmed. Lite data requirements are read
     * from the same object.
     */
    @NonNull
    public LiteAuthParams parseMagicLinkStatus(@NonNull Response response) throws IOException, JSONException, RequestException {
        JSONObject json = ResponseParser.readJson(response);
        String errorCode = ResponseParser.parseFirstError(json, "errors");
        if (errorCode != null) {
            throwError(errorCode);
        }

        String status = json.getString("status");
        if (!status.equals("ok")) {
            throw new RequestException(status);
        }

        boolean confirmed = "true".equals(json.optString("magic_link_confirmed"));
        return new LiteAuthParams(confirmed, parseLiteDataNecessity(json));
    }

    /**
     * Returns LiteDataNecessity.EMPTY when lite_data_necessity is absent or not an object.
     * Otherwise phone_number, name and password are each read as a string, null when missing, and
     * handed to FieldRequirement.Companion.fromValue, so a missing field's requirement is whatever
     * fromValue makes of null.
     */
    @NonNull
    private LiteDataNecessity parseLiteDataNecessity(@NonNull JSONObject json) {
        JSONObject liteDataNecessity = json.optJSONObject("lite_data_necessity");
        if (liteDataNecessity == null) {
            return LiteDataNecessity.EMPTY;
        }

        String phoneNumber = liteDataNecessity.optString("phone_number", null);
        FieldRequirement phoneNumberRequirement = FieldRequirement.Companion.fromValue(phoneNumber);
        String name = liteDataNecessity.optString("name", null);
        FieldRequirement nameRequirement = FieldRequirement.Companion.fromValue(name);
        String password = liteDataNecessity.optString("password", null);
        FieldRequirement passwordRequirement = FieldRequirement.Companion.fromValue(password);
        return new LiteDataNecessity(phoneNumberRequirement, nameRequirement, passwordRequirement);
    }

    /**
     * Reads an OAuth-style "error" string instead of an errors array. invalid_grant becomes
     * DescribedException carrying error_description, an empty string when absent; other codes
     * become RequestException. On success access_token is required and wrapped by
     * MasterToken.fromString.
     */
    @NonNull
    public MasterToken parseAccessTokenOrThrow(@NonNull Response response) throws IOException, JSONException, DescribedException, RequestException {
        JSONObject json = ResponseParser.readJson(response);
        String errorCode = json.optString("error", null);
        if (errorCode != null) {
            if (errorCode.equals("invalid_grant")) {
                throw new DescribedException(errorCode, json.optString("error_description"));
            } else {
                throwError(errorCode);
            }
        }
        String accessToken = json.getString("access_token");
        return MasterToken.fromString(accessToken);
    }

    /**
     * Throws for the first error code, testing oauth_token.invalid before the generic
     * RequestException; a response without errors passes whatever its status.
     */
    public static void checkOkAndCode(@NonNull Response response) throws IOException, JSONException, RequestException, InvalidTokenException {
        JSONObject json = ResponseParser.readJson(response);
        String errorCode = ResponseParser.parseFirstError(json, "errors");
        if (errorCode != null) {
            throwIfOauthInvalid(errorCode);
            throwError(errorCode);
        }
        checkErrorsObject(json);
    }

    /**
     * Returns true only for status "ok" after throwOnErrors; it never returns false, since every
     * other status is thrown.
     */
    public boolean isOkStatus(@NonNull Response response) throws IOException, JSONException, RequestException, InvalidTokenException {
        JSONObject json = readJson(response);
        throwOnErrors(json);
        String status = json.getString("status");
        if (TextUtils.equals(status, "ok")) {
            return true;
        } else {
            throw new RequestException(status);
        }
    }

    /**
     * Besides the errors array, inspects a top-level code string: "AuthorizationRequiredError"
     * becomes InvalidTokenException and any other non-empty code RequestException. An absent code
     * reads as the empty string and is skipped, leaving the status to decide.
     */
    public boolean isAuthorizedOk(@NonNull Response response) throws IOException, JSONException, RequestException, InvalidTokenException {
        JSONObject json = readJson(response);
        throwOnErrors(json);
        String errorCode = json.optString("code");
        if (!TextUtils.isEmpty(errorCode)) {
            if (TextUtils.equals(errorCode, "AuthorizationRequiredError")) {
                throw new InvalidTokenException();
            } else {
                throw new RequestException(errorCode);
            }
        }
        String status = json.getString("status");
        if (TextUtils.equals(status, "ok")) {
            return true;
        } else {
            throw new RequestException(status);
        }
    }

    /**
     * Looks for errors under the key "error", not "errors"; any first entry there becomes
     * RequestException. language is required.
     */
    @NonNull
    public String parseLanguage(@NonNull Response response) throws IOException, JSONException, RequestException {
        JSONObject json = readJson(response);

        String errorCode = parseFirstError(json, "error");

        if (errorCode != null) {
            throw new RequestException(errorCode);
        }

        return json.getString("language");
    }

    /**
     * deny_resend_until arrives in seconds and is converted to milliseconds, e.g. 90 becomes
     * 90000, then moved onto the device clock by serverAdjustedTime. code_length defaults to 6,
     * while track_id and number.international are required. oauth_token.invalid is tested before
     * the generic RequestException.
     */
    @NonNull
    public static AuthResult2.CodeSent parseRetryInfo(@NonNull Response response) throws IOException, JSONException, RequestException, InvalidTokenException {
        JSONObject json = readJson(response);
        String errorCode = parseFirstError(json, "errors");

        if (errorCode != null) {
            throwIfOauthInvalid(errorCode);
            throwError(errorCode);
        }

        String trackId = json.getString("track_id");
        long denyResendUntil = TimeUnit.SECONDS.toMillis(json.getInt("deny_resend_until"));
        String phoneNumber = json.getJSONObject("number").getString("international");
        int codeLength = json.optInt("code_length", 6);
        long adjustedTime = serverAdjustedTime(response, denyResendUntil);
        return new AuthResult2.CodeSent(trackId, phoneNumber, adjustedTime, codeLength);
    }

    // Shifts a time given by the server by the difference between the server and local clocks
    public static long serverAdjustedTime(@NonNull Response response, long time) {
        // Example: if the Date header is 5000 ms ahead of the device clock, offset is 5000 and a
        // server time of 100000 becomes 95000 in device time. Without a Date header the server
        // time falls back to the device clock, so the offset is about zero, though the two
        // currentTimeMillis calls can differ by a few milliseconds. Headers stay readable after
        // readJson has closed the response, which is why parseRetryInfo can call this last.
        Date serverDate = response.headers().getDate("Date");
        long serverTime = serverDate != null ? serverDate.getTime() : System.currentTimeMillis();
        long offset = serverTime - System.currentTimeMillis();
        return time - offset;
    }

    /**
     * A non-null "error" string becomes RequestException. device_code, user_code, interval and
     * expires_in are required; verification_url may be null.
     */
    @NonNull
    public static Backend parseDeviceCode(@NonNull Response response) throws IOException, JSONException, RequestException {
        JSONObject json = ResponseParser.readJson(response);

        String error = json.optString("error", null);
        if (error != null) {
            throwError(error);
        }
        return new Backend(
                json.getString("device_code"),
                json.getString("user_code"),
                json.optString("verification_url", null),
                json.getInt("interval"),
                json.getInt("expires_in")
        );
    }

    /**
     * Requires status "ok" and the account.display_name and account.person objects; name, first
     * name, last name, birthday and gender are optional and null when missing. Gender is converted
     * only when present, so an absent value stays null instead of reaching
     * PassportGender.Companion.from. display_names contributes only its keys: absent gives null,
     * present but empty gives an empty list.
     */
    @NonNull
    public static PersonProfile parseProfile(@NonNull Response response) throws IOException, JSONException, RequestException, InvalidTokenException {
        JSONObject json = ResponseParser.readJson(response);
        String errorCode = ResponseParser.parseFirstError(json, "errors");

        if (errorCode != null) {
            throwIfOauthInvalid(errorCode);
            throwError(errorCode);
        }

        String status = json.getString("status");
        if (!status.equals("ok")) {
            throw new RequestException(status);
        }

        JSONObject account = json.getJSONObject("account");

        String displayName = account.getJSONObject("display_name").optString("name", null);
        JSONObject person = account.getJSONObject("person");
        String firstName = person.optString("firstname", null);
        String lastName = person.optString("lastname", null);
        String birthDay = person.optString("birthday", null);
        String genderStr = person.optString("gender", null);
        PassportPersonProfile.PassportGender gender =
                (genderStr != null) ? PassportPersonProfile.PassportGender.Companion.from(genderStr) : null;

        List<String> displayNames = null;
        JSONObject displayNamesJson = account.optJSONObject("display_names");
        if (displayNamesJson != null) {
            Iterator<String> keys = displayNamesJson.keys();
            displayNames = new ArrayList<>();
            while (keys.hasNext()) {
                displayNames.add(keys.next());
            }
        }

        return new PersonProfile(displayName, firstName, lastName, birthDay, gender, displayNames);
    }

    /**
     * Checks errors through checkErrorsObject, then copies the logins array element by element; an
     * empty array yields an empty list. The result is unmodifiable, so callers cannot change it.
     */
    @NonNull
    public static List<String> parseLogins(@NonNull Response response) throws IOException, JSONException, RequestException {
        JSONObject json = ResponseParser.readJson(response);
        ResponseParser.checkErrorsObject(json);
        JSONArray loginsArray = json.getJSONArray("logins");
        int len = loginsArray.length();
        List<String> loginsList = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            loginsList.add(loginsArray.getString(i));
        }
        return Collections.unmodifiableList(loginsList);
    }

    /**
     * The general errors check runs first and throws on its own; only then is the first
     * validation_errors entry returned, or null when that array is absent or empty.
     */
    @Nullable
    public static String parseValidationErrors(@NonNull Response response) throws IOException, JSONException, RequestException {
        JSONObject json = ResponseParser.readJson(response);
        ResponseParser.checkErrorsObject(json);
        return ResponseParser.parseFirstError(json, "validation_errors");
    }

    /**
     * Returns the first element of the country array; an empty or absent array throws
     * JSONException.
     */
    @NonNull
    public static String parseCountry(@NonNull Response response) throws IOException, JSONException, RequestException {
        JSONObject json = ResponseParser.readJson(response);
        ResponseParser.checkErrorsObject(json);
        return json.getJSONArray("country").getString(0);
    }

    /**
     * checkWithReport sends its event before track_id is read, so a response that passes the error
     * check but lacks track_id has already been reported as a success when JSONException is
     * thrown.
     */
    @NonNull
    public String parseTrackIdWithReport(@NonNull Response response, @Nullable AnalyticsEvents.AnalyticsEvent eventToReport) throws IOException, JSONException, InvalidTokenException, RequestException {
        JSONObject json = ResponseParser.readJson(response);
        checkWithReport(json, eventToReport);
        return json.getString("track_id");
    }

    /**
     * Requires track_id and account.person; first and last names may be null, and state defaults
     * to the empty string when absent.
     */
    @NonNull
    public static TrackInfo parseTrackAndPerson(@NonNull Response response) throws IOException, JSONException, RequestException, InvalidTokenException {
        JSONObject json = ResponseParser.readJson(response);
        ResponseParser.throwOnErrors(json);

        String trackId = json.getString("track_id");
        JSONObject account = json.getJSONObject("account");
        JSONObject person = account.getJSONObject("person");
        String firstName = person.optString("firstname", null);
        String lastName = person.optString("lastname", null);
        String state = json.optString("state", "");

        return new TrackInfo(trackId, firstName, lastName, state);
    }

    /**
     * Parses the body and delegates to parseXToken, so a failed status arrives as LoginRequest
     * with any server hints attached.
     */
    @NonNull
    public static MasterToken parseXTokenFromBody(@NonNull Response response) throws JSONException, IOException, LoginRequest {
        JSONObject body = ResponseParser.readJson(response);
        return ResponseParser.parseXToken(body);
    }

    /**
     * Returns the token field wrapped by MasterToken.fromString once the first error, if any, has
     * been thrown as RequestException; status is not checked.
     */
    @NonNull
    public MasterToken parseToken(@NonNull Response response) throws IOException, JSONException, RequestException {
        JSONObject json = ResponseParser.readJson(response);
        String errorCode = ResponseParser.parseFirstError(json, "errors");

        if (errorCode != null) {
            throwError(errorCode);
        }

        String token = json.getString("token");
        return MasterToken.fromString(token);
    }

    /**
     * Tolerates the code "account.auth_passed". With status "ok" it returns at once; otherwise
     * that code is removed and the first remaining code is thrown. For example
     * ["account.auth_passed"] returns normally, while
     * ["account.auth_passed","password.not_matched"] throws "password.not_matched". List.remove
     * drops only the first occurrence, so a duplicated auth_passed code is still thrown. A non-ok
     * status with no errors array also returns normally. The removal relies on parseStringList
     * returning a modifiable list.
     */
    public void checkAuthPassed(@NonNull Response response) throws IOException, JSONException, RequestException {
        String body = readBody(response);
        JSONObject resultJson = ResponseParser.parseJson(body);
        String status = resultJson.getString("status");
        if ("ok".equals(status)) {
            return;
        }
        List<String> errors = parseStringList(resultJson, "errors");
        if (errors != null) {
            errors.remove("account.auth_passed");
            if (errors.size() > 0) throw new RequestException(errors.get(0));
        }
    }

    /**
     * Unlike checkAuthPassed, a non-ok status always throws: the first error code when the errors
     * array has entries, otherwise the status itself.
     */
    public void checkStatusList(@NonNull Response response) throws IOException, JSONException, RequestException {
        String body = readBody(response);
        JSONObject resultJson = ResponseParser.parseJson(body);
        String status = resultJson.getString("status");
        if ("ok".equals(status)) {
            return;
        }
        List<String> errors = parseStringList(resultJson, "errors");
        if (errors != null && errors.size() > 0) throw new RequestException(errors.get(0));
        throw new RequestException(status);
    }

    /**
     * On status "ok", x_token is required, access_token is read with optString and passed to
     * ClientTokenFactory with clientId, and UserInfo2 is parsed with the clock's current offset.
     * Otherwise the order of checks matters: captcha.required wins wherever it sits, so
     * ["password.not_matched","captcha.required"] gives TokenException with captcha_image_url and
     * login. Next a state of "rfc_totp" gives CodedException, then rfc_otp.invalid or otp.empty
     * give ServerErrorException, and anything else RequestException with the first code. Without
     * errors the status is thrown.
     */
    @NonNull
    public AuthContext parseOtpAuthResult(@NonNull Response response, @NonNull String login, @Nullable String clientId) throws IOException, JSONException, TokenException, RequestException, CodedException {
        // Keeps the raw text because UserInfo2.Parser2.parse takes the body string, and a response
        // body can be read only once.
        String body = readBody(response);
        JSONObject resultJson = ResponseParser.parseJson(body);

        String status = resultJson.getString("status");
        if ("ok".equals(status)) {
            MasterToken masterToken = MasterToken.fromString(resultJson.getString("x_token"));
            resultJson.remove("x_token");
            String accessTokenVal = resultJson.optString("access_token");
            AuthMode authMode = accessTokenVal != null ? AuthMode.ClientTokenFactory.create(accessTokenVal, clientId) : null;
            resultJson.remove("access_token");
            int serverClockOffset = clock.getOffset();

            final UserInfo2 userInfo2 = UserInfo2.Parser2.parse(body, serverClockOffset);

            return new AuthContext(masterToken, userInfo2, authMode);
        } else {
            List<String> errors = parseStringList(resultJson, "errors");
            String captchaToken = resultJson.optString("state", null);
            String captchaImageUrl = resultJson.optString("captcha_image_url");
            final boolean knownError = errors != null && errors.size() > 0;
            if (knownError) {
                if (errors.contains("captcha.required")) {
                    throw new TokenException("captcha.required", null, captchaImageUrl, login);
                }
                if ("rfc_totp".equals(captchaToken)) {
                    throw new CodedException(errors.get(0), null, login);
                }
                if (errors.contains("rfc_otp.invalid") || errors.contains("otp.empty")) {
                    throw new ServerErrorException(errors.get(0), null, login);
                }
                throw new RequestException(errors.get(0));
            } else {
                throw new RequestException(status);
            }
        }
    }

    /**
     * Returns the required id field after throwOnErrors; no status check is made.
     */
    @NonNull
    public static String parseId(@NonNull Response response) throws IOException, JSONException, InvalidTokenException, RequestException {
        JSONObject json = ResponseParser.readJson(response);
        ResponseParser.throwOnErrors(json);
        return json.getString("id");
    }

    /**
     * Same pattern for track_id; parseTrackIdWithReport is the variant that also reports
     * analytics.
     */
    @NonNull
    public static String parseTrackId(@NonNull Response response) throws IOException, JSONException, InvalidTokenException, RequestException {
        JSONObject json = ResponseParser.readJson(response);
        ResponseParser.throwOnErrors(json);
        return json.getString("track_id");
    }

    /**
     * Same check as isOkStatus: error codes first, then any status other than "ok" thrown as
     * RequestException.
     */
    public boolean isOkResponse(@NonNull Response response) throws IOException, JSONException, RequestException, InvalidTokenException {
        JSONObject json = ResponseParser.readJson(response);
        ResponseParser.throwOnErrors(json);
        String status = json.getString("status");
        if (TextUtils.equals(status, "ok")) {
            return true;
        }
        throw new RequestException(status);
    }

    /**
     * Void form of the status check: oauth_token.invalid becomes InvalidTokenException, and other
     * first errors and non-ok statuses become RequestException.
     */
    public static void checkStatusOkOrThrow(@NonNull Response response) throws IOException, JSONException, RequestException, InvalidTokenException {
        JSONObject json = ResponseParser.readJson(response);
        String errorCode = ResponseParser.parseFirstError(json, "errors");
        if (errorCode != null) {
            throwIfOauthInvalid(errorCode);
            throwError(errorCode);
        }
        String status = json.getString("status");
        if (!status.equals("ok")) {
            throw new RequestException(status);
        }
    }

    /**
     * Runs exactly the same steps as checkStatusOkOrThrow.
     */
    public static void checkOkStatus(@NonNull Response response) throws IOException, JSONException, RequestException, InvalidTokenException {
        JSONObject json = ResponseParser.readJson(response);
        String errorCode = ResponseParser.parseFirstError(json, "errors");
        if (errorCode != null) {
            throwIfOauthInvalid(errorCode);
            throwError(errorCode);
        }
        String status = json.getString("status");
        if (!status.equals("ok")) {
            throw new RequestException(status);
        }
    }

    /**
     * Only the errors array matters; status is not read, so a response without errors passes.
     */
    public static void checkErrors(@NonNull Response response) throws IOException, JSONException, RequestException, InvalidTokenException {
        JSONObject json = ResponseParser.readJson(response);
        String errorCode = ResponseParser.parseFirstError(json, "errors");
        if (errorCode != null) {
            throwIfOauthInvalid(errorCode);
            throwError(errorCode);
        }
    }

    /**
     * Returns null, the only Void value, on success. Checks run in order: oauth_token.invalid,
     * then invalid track codes as DefaultPassException, then any other code as RequestException,
     * then the status.
     */
    @Nullable
    public Void verifyStatus(@NonNull Response response) throws IOException, JSONException, RequestException, InvalidTokenException, DefaultPassException {
        JSONObject json = ResponseParser.readJson(response);
        String errorCode = ResponseParser.parseFirstError(json, "errors");
        if (errorCode != null) {
            throwIfOauthInvalid(errorCode);
            throwIfBlocked(errorCode);
            throwError(errorCode);
        }
        String status = json.getString("status");
        if (!status.equals("ok")) {
            throw new RequestException(status);
        }
        return null;
    }

    /**
     * Returns null for 304 before the body is touched. Otherwise reads both the raw text and the
     * JSON, since UserInfo2.Parser2.fromJsonObject receives both along with the ETag header and
     * the clock's offset. Errors go through checkWithReport with no event, so nothing is reported.
     */
    @Nullable
    public UserInfo2 parseUserInfo(@NonNull Response response) throws IOException, JSONException, InvalidTokenException, RequestException {
        // Not modified: nothing new to parse
        if (response.code() == 304) {
            return null;
        }
        String body = readBody(response);
        JSONObject json = ResponseParser.parseJson(body);
        checkWithReport(json, null);
        int serverClockOffset = clock.getOffset();
        String eTag = response.header("ETag");
        return UserInfo2.Parser2.fromJsonObject(json, body, serverClockOffset, eTag);
    }

    /**
     * Errors are looked up under "error", as in parseLanguage. phone_number.international is
     * required; both call flags default to false.
     */
    @NonNull
    public PhoneNumberValidationResult parsePhoneNumberValidation(@NonNull Response response) throws IOException, JSONException, RequestException {
        JSONObject json = ResponseParser.readJson(response);
        String errorCode = parseFirstError(json, "error");
        if (errorCode != null) {
            throw new RequestException(errorCode);
        }
        String phoneNumber = json.getJSONObject("phone_number").getString("international");
        boolean validForCall = json.optBoolean("valid_for_call", false);
        boolean validForFlashCall = json.optBoolean("valid_for_flash_call", false);
        return new PhoneNumberValidationResult(phoneNumber, validForCall, validForFlashCall);
    }

    /**
     * Stricter than parseAuthResult: access_token is read with getString, so an ok response
     * without it throws JSONException. The client token is created with login, and UserInfo2 is
     * parsed with a server offset of 0 rather than the clock's. Non-ok responses throw the first
     * error code, or the status when there are no errors.
     */
    @NonNull
    public AuthContext parseAuthResultWithToken(@NonNull Response response, @NonNull String login) throws IOException, JSONException, RequestException {
        String body = readBody(response);
        JSONObject resultJson = ResponseParser.parseJson(body);

        String status = resultJson.getString("status");
        if ("ok".equals(status)) {
            MasterToken masterToken = MasterToken.fromString(resultJson.getString("x_token"));
            resultJson.remove("x_token");
            String accessToken = resultJson.getString("access_token");
            AuthMode authMode = AuthMode.ClientTokenFactory.create(accessToken, login);
            resultJson.remove("access_token");
            final UserInfo2 userInfo2 = UserInfo2.Parser2.parse(body, 0);
            return new AuthContext(masterToken, userInfo2, authMode);
        } else {
            List<String> errors = parseStringList(resultJson, "errors");
            if (errors != null && errors.size() > 0) throw new RequestException(errors.get(0));
            throw new RequestException(status);
        }
    }

    /**
     * Performs no error checks: errors travel inside AuthResult as a list, null when absent or
     * empty, for the caller to inspect. Absent fields take defaults: track_id "", both flags
     * false, primary_alias_type -1 and masked_login null. Method strings for which
     * AuthMethod.Companion.fromValue returns null are dropped. Lite data requirements are parsed
     * only when can_register is true and left null otherwise; phone_number, when present, must
     * contain international.
     */
    @NonNull
    public AuthResult parseAuthMethods(@NonNull Response response) throws IOException, JSONException {
        JSONObject json = ResponseParser.readJson(response);

        String trackId = json.optString("track_id");
        boolean canAuthorize = json.optBoolean("can_authorize");
        boolean canRegister = json.optBoolean("can_register");
        int primaryAliasType = json.optInt("primary_alias_type", -1);
        String maskedLogin = json.optString("masked_login", null);

        JSONArray methodsJsonArray = json.optJSONArray("auth_methods");
        List<AuthMethod> methods = new ArrayList<>();
        if (methodsJsonArray != null) {
            for (int i = 0; i < methodsJsonArray.length(); i++) {
                String methodValue = methodsJsonArray.getString(i);
                AuthMethod authMethod = AuthMethod.Companion.fromValue(methodValue);
                if (authMethod != null) {
                    methods.add(authMethod);
                }
            }
        }

        List<String> errors = parseStringList(json, "errors");

        String phoneNumber = null;
        JSONObject phoneNumberJson = json.optJSONObject("phone_number");
        if (phoneNumberJson != null) {
            phoneNumber = phoneNumberJson.getString("international");
        }

        String accountTypeValue = json.optString("account_type", null);
        AccountType accountType = AccountType.Companion.fromValue(accountTypeValue);
        LiteDataNecessity liteDataNecessity = canRegister ? parseLiteDataNecessity(json) : null;

        String magicLinkEmail = json.optString("magic_link_email", null);

        return new AuthResult(
                canAuthorize, canRegister, trackId, primaryAliasType, methods,
                errors, phoneNumber, maskedLogin, accountType, liteDataNecessity, magicLinkEmail
        );
    }


    /**
     * Same as parseAuthResultWithToken except that access_token is read with optString, so its
     * absence does not throw. UserInfo2 is again parsed from the body string with an offset of 0.
     */
    @NonNull
    public AuthContext parseAuthResult(@NonNull Response response, @NonNull String login) throws IOException, JSONException, RequestException {
        String body = readBody(response);
        JSONObject resultJson = ResponseParser.parseJson(body);
        String status = resultJson.getString("status");
        if ("ok".equals(status)) {
            MasterToken masterToken = MasterToken.fromString(resultJson.getString("x_token"));
            resultJson.remove("x_token");
            String accessToken = resultJson.optString("access_token");
            AuthMode authMode = accessToken != null ? AuthMode.ClientTokenFactory.create(accessToken, login) : null;
            resultJson.remove("access_token");

            final UserInfo2 userInfo2 = UserInfo2.Parser2.parse(body, 0);

            return new AuthContext(masterToken, userInfo2, authMode);
        } else {
            List<String> errors = parseStringList(resultJson, "errors");
            if (errors != null && errors.size() > 0) throw new RequestException(errors.get(0));
            throw new RequestException(status);
        }
    }

    /**
     * Blocked-track codes are tested first and raise DefaultPassException. The code
     * "phone.confirmed" is a result, not a failure, and returns PhoneConfirmed; any other code
     * becomes RequestException. Without errors the result is ResendDelayed: deny_resend_until
     * converted from seconds to milliseconds (absent gives 0), code_length -1 when absent, and an
     * optional calling_number_template. Unlike parseRetryInfo, no server clock adjustment is
     * applied.
     */
    @NonNull
    public static AuthResult2 parsePhoneConfirmation(@NonNull Response response) throws IOException, JSONException, RequestException {
        JSONObject json = ResponseParser.readJson(response);
        String errorCode = ResponseParser.parseFirstError(json, "errors");

        if (errorCode != null) {
            throwIfBlocked(errorCode);
            switch (errorCode) {
                case "phone.confirmed":
                    return new AuthResult2.PhoneConfirmed();
                default:
                    throwError(errorCode);
            }
        }

        long resendDelayedUntil = TimeUnit.SECONDS.toMillis(json.optInt("deny_resend_until", 0));
        int codeLength = json.optInt("code_length", -1);
        String callingNumberTemplate = json.optString("calling_number_template", null);
        return new AuthResult2.ResendDelayed(resendDelayedUntil, callingNumberTemplate, codeLength);
    }

    /**
     * Reports eventToReport, when non-null, through checkWithReport, then requires code and
     * expires_in; expires_in is passed unchanged as the expiresAt argument.
     */
    @NonNull
    public ConfirmationCode parseCodeResponse(@NonNull Response response,
                                              @NonNull Environment environment,
                                              @Nullable AnalyticsEvents.AnalyticsEvent eventToReport) throws IOException, JSONException, InvalidTokenException, RequestException {
        JSONObject json = ResponseParser.readJson(response);
        checkWithReport(json, eventToReport);

        String code = json.getString("code");
        int expiresAt = json.getInt("expires_in");

        return new ConfirmationCode(environment, code, expiresAt);
    }

    /**
     * Maps the first error code to a result: none gives CORRECT, "confirmations_limit.exceeded"
     * gives CONFIRMATIONS_LIMIT_EXCEEDED and "code.invalid" gives INCORRECT. Blocked-track codes
     * raise DefaultPassException before the switch, and anything else becomes RequestException.
     */
    @NonNull
    public static CodeCheckResult parseCodeCheckResult(@NonNull Response response) throws IOException, JSONException, RequestException {
        JSONObject json = ResponseParser.readJson(response);
        String errorCode = ResponseParser.parseFirstError(json, "errors");

        if (errorCode == null) {
            ResponseParser.checkErrorsObject(json);
            return CodeCheckResult.CORRECT;
        }

        throwIfBlocked(errorCode);
        switch (errorCode) {
            case "confirmations_limit.exceeded":
                return CodeCheckResult.CONFIRMATIONS_LIMIT_EXCEEDED;
            case "code.invalid":
                return CodeCheckResult.INCORRECT;
            default:
                throwError(errorCode);
        }

        // throwError always throws, but its void signature hides that from Java, so this statement
        // gives the method a required ending and never runs.
        throw new IllegalStateException();  // unreachable
    }

    /**
     * status is an object with an integer status field; 1 is the only value accepted. Any other
     * value throws RequestException built from phrase and trace joined by a space, so "bad" and
     * "t1" give "bad t1"; both are required, so a failure missing either throws JSONException
     * instead. On success xtoken is required.
     */
    @NonNull
    public static MasterToken parseXTokenStrict(@NonNull Response response) throws IOException, JSONException, RequestException {
        JSONObject json = ResponseParser.readJson(response);
        JSONObject status = json.getJSONObject("status");
        if (status.getInt("status") != 1) {
            String phrase = status.getString("phrase");
            String trace = status.getString("trace");

            throw new RequestException(phrase + " " + trace);
        }
        return MasterToken.fromString(json.getString("xtoken"));
    }

    /**
     * Same status rule as parseXTokenStrict, but a failure throws LoginRequest carrying optional
     * hints. Server settings are attached only when hint has both imap_server and smtp_server; if
     * either is missing, neither is used. A non-empty provider yields
     * ReloginConfiguration.FACTORY.fromProvider; optString returns "" when provider is absent,
     * which skips it.
     */
    @NonNull
    public static MasterToken parseXToken(@NonNull JSONObject json) throws JSONException, LoginRequest {
        JSONObject status = json.getJSONObject("status");
        if (status.getInt("status") != 1) {
            String phrase = status.getString("phrase");
            String trace = status.getString("trace");

            JSONObject hint = json.optJSONObject("hint");
            LoginRequest.ServerPair imapSmtp = null;
            if (hint != null) {
                JSONObject rawImap = hint.optJSONObject("imap_server");
                JSONObject rawSmtp = hint.optJSONObject("smtp_server");

                if (rawImap != null && rawSmtp != null) {
                    LoginRequest.ServerConfig imap = parseServerSettings(rawImap);
                    LoginRequest.ServerConfig smtp = parseServerSettings(rawSmtp);
                    imapSmtp = new LoginRequest.ServerPair(imap, smtp);
                }
            }

            String imapProvider = json.optString("provider");
            ReloginConfiguration reloginConfiguration = null;
            if (!imapProvider.equals("")) {
                reloginConfiguration = ReloginConfiguration.FACTORY.fromProvider(imapProvider);
            }

            throw new LoginRequest(phrase + " " + trace, imapSmtp, reloginConfiguration);
        }
        return MasterToken.fromString(json.getString("xtoken"));
    }

    /**
     * Consumes the body and closes the response, so each Response can go through here only once;
     * methods needing both text and JSON call this and parseJson instead of readJson. A response
     * with no body throws IOException.
     */
    @NonNull
    public static String readBody(@NonNull Response response) throws IOException {
        ResponseBody body = response.body();
        String content = null;
        if (body != null) {
            content = body.string();
        }
        response.close();
        if (content == null) throw new IOException("empty response body");
        return content;
    }

    @NonNull
    public static JSONObject readJson(@NonNull Response response) throws IOException, JSONException {
        return parseJson(readBody(response));
    }

    /**
     * Throws JSONException when content is not a JSON object, for example a top-level array.
     */
    @NonNull
    public static JSONObject parseJson(@NonNull String content) throws IOException, JSONException {
        return new JSONObject(content);
    }

    @Nullable
    public static String parseFirstError(@NonNull JSONObject json, @NonNull String key) throws JSONException {
        // optJSONArray returns null both when the key is absent and when its value is not an
        // array, so a plain string under the key counts as no error.
        JSONArray errors = json.optJSONArray(key);
        if (errors == null || errors.length() == 0) {
            return null;
        } else {
            // Only the first entry is used. An empty array is treated like an absent key, so the
            // result is null.
            return parseErrorItem(errors, 0);
        }
    }

    /**
     * Collects every entry through parseErrorItem, so objects are flattened as in parseFirstError.
     * Returns null rather than an empty list when the key is absent, not an array, or empty;
     * otherwise the result is a new ArrayList that callers may modify, as checkAuthPassed does.
     */
    @Nullable
    public static List<String> parseStringList(@NonNull JSONObject json, @NonNull String key) throws JSONException {
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return null;
        } else {
            List<String> result = new ArrayList<>();
            for (int i = 0, length = array.length(); i < length; i++) {
                String item = parseErrorItem(array, i);
                if (item == null) return null;
                result.add(item);
            }
            if (result.size() > 0) {
                return result;
            } else {
                return null;
            }
        }
    }

    /**
     * An object entry needs both code and field; a non-empty field is prefixed, so
     * {"code":"invalid","field":"password"} gives "password.invalid", while an empty field gives
     * just "invalid". Non-object entries are converted with optString, so a plain string passes
     * through unchanged.
     */
    @Nullable
    public static String parseErrorItem(@NonNull JSONArray array, int i) throws JSONException {
        JSONObject item = array.optJSONObject(i);
        if (item != null) {
            String errorCode = item.getString("code");
            String errorField = item.getString("field");
            if (!TextUtils.isEmpty(errorField)) {
                return errorField + "." + errorCode;
            } else {
                return errorCode;
            }
        } else {
            return array.optString(i);
        }
    }

    /**
     * host, port and ssl are all required; a missing one makes parseXToken throw JSONException
     * instead of LoginRequest.
     */
    @NonNull
    public static LoginRequest.ServerConfig parseServerSettings(@NonNull JSONObject rawServer) throws JSONException {
        String host = rawServer.getString("host");
        int port = rawServer.getInt("port");
        boolean ssl = rawServer.getBoolean("ssl");

        return new LoginRequest.ServerConfig(host, port, ssl);
    }

    /**
     * Always throws RequestException carrying the key and never returns normally.
     */
    public static void throwError(String key) throws RequestException {
        throw new RequestException(key);
    }

    /**
     * The blocked-track test must run before the generic throw, otherwise invalid track codes
     * would surface as RequestException. oauth_token.invalid is not singled out here.
     */
    public static void checkErrorsObject(@NonNull JSONObject json) throws JSONException, RequestException {
        String errorCode = parseFirstError(json, "errors");
        if (errorCode != null) {
            throwIfBlocked(errorCode);
            throwError(errorCode);
        }
    }

    /**
     * Counterpart of checkErrorsObject that singles out oauth_token.invalid as
     * InvalidTokenException instead of testing track codes.
     */
    public static void throwOnErrors(@NonNull JSONObject json) throws JSONException, InvalidTokenException, RequestException {
        String errorCode = ResponseParser.parseFirstError(json, "errors");

        if (errorCode != null) {
            throwIfOauthInvalid(errorCode);
            throwError(errorCode);
        }
    }

    /**
     * An exact, case-sensitive match; the flattened entry {"field":"oauth_token","code":"invalid"}
     * also produces "oauth_token.invalid" through parseErrorItem and so matches.
     */
    public static void throwIfOauthInvalid(@NonNull String errorCode) throws InvalidTokenException {
        if (errorCode.equals("oauth_token.invalid")) {
            throw new InvalidTokenException();
        }
    }

    /**
     * Its lack of a throws clause means DefaultPassException is unchecked; it is thrown whenever
     * TrackErrors.isInvalidTrackError accepts the code, and otherwise the method returns normally.
     */
    public static void throwIfBlocked(@NonNull String errorCode) {
        if (TrackErrors.isInvalidTrackError(errorCode)) {
            throw new DefaultPassException();
        }
    }

    /**
     * Reports failure for any exception from throwOnErrors, JSONException included, then rethrows
     * the same object; Java's precise rethrow lets the catch of Throwable keep the narrower throws
     * clause. A null event skips reporting but still checks errors. Success is reported only after
     * the check passes.
     */
    private void checkWithReport(@NonNull JSONObject json, @Nullable AnalyticsEvents.AnalyticsEvent eventToReport) throws JSONException, InvalidTokenException, RequestException {
        try {
            throwOnErrors(json);
        } catch (Throwable e) {
            if (eventToReport != null) {
                Map<String, String> result = AnalyticsEvents.createResultMap(false, null);
                analyticsReporter.reportEvent(eventToReport, result);
            }
            throw e;
        }
        if (eventToReport != null) {
            Map<String, String> result = AnalyticsEvents.createResultMap(true, null);
            analyticsReporter.reportEvent(eventToReport, result);
        }
    }
}
