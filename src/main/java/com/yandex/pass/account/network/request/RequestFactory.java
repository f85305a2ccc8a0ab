/*
 * Turns each account-backend call into an OkHttp Request. Every public method starts from
 * request(path), or from request(path, masterToken) when it acts for an account, which adds the
 * OAuth header. It then adds named parameters to the builder, plus analytics maps where given, and
 * finishes with buildGet; the avatar upload alone uses buildUpload. Nothing but the final baseUrl
 * is shared between calls, since each call creates its own RequestBuilder.
 */
package com.yandex.pass.account.network.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.pass.auth.verification.PersonProfile;
import com.yandex.pass.auth.verification.VerificationMethod;
import com.yandex.pass.network.RequestBuilder;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;

/**
 * Builds the requests of one environment's account backend. Every request goes to the base url
 * this factory was made with; calls made on behalf of an account carry its master token in an
 * "Authorization: OAuth" header, and the analytics parameters go into the form body.
 */
public class RequestFactory {

    /**
     * The prefix for every path below; those paths are relative and begin with a version segment
     * such as "1/" or "2/".
     */
    @NonNull
    public final String baseUrl;

    public RequestFactory(@NonNull String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @NonNull
    private RequestBuilder request(@NonNull String path) {
        // A fresh builder for each call, so parameters from one request cannot carry over into
        // another.
        return new RequestBuilder().setBaseUrl(baseUrl).setPath(path);
    }

    @NonNull
    private RequestBuilder request(@NonNull String path, @Nullable String masterToken) {
        // A token "abc" gives the header "Authorization: OAuth abc". A null token passes a null
        // value rather than "OAuth null", and what is sent then depends on RequestBuilder.
        return request(path).addHeader("Authorization", masterToken == null ? null : "OAuth " + masterToken);
    }

    @NonNull
    private static String flag(boolean value) {
        // The backend's boolean form: true gives "1", false gives "0".
        return value ? "1" : "0";
    }

    @NonNull
    public Request createAccountRequest(String clientId, String clientSecret, Map<String, String> analyticsParams,
                                        String trackId, String login, String password, String firstName,
                                        String lastName, String phone, String language, String country,
                                        String captcha, boolean eulaAccepted, boolean unsubscribeMailing) {
        // Analytics parameters sit between client_secret and track_id. eulaAccepted true with
        // unsubscribeMailing false gives eula_accepted=1 and unsubscribe_from_maillists=0.
        return request("1/bundle/account/register/")
                .addParam("client_id", clientId)
                .addParam("client_secret", clientSecret)
                .addParams(analyticsParams)
                .addParam("track_id", trackId)
                .addParam("login", login)
                .addParam("password", password)
                .addParam("firstname", firstName)
                .addParam("lastname", lastName)
                .addParam("phone_number", phone)
                .addParam("language", language)
                .addParam("country", country)
                .addParam("captcha", captcha)
                .addParam("eula_accepted", flag(eulaAccepted))
                .addParam("unsubscribe_from_maillists", flag(unsubscribeMailing))
                .buildGet();
    }

    @NonNull
    public Request createDeviceCodeRequest(String clientId, String deviceName, boolean clientBound) {
        // No secret and no token are sent; the device is named by client_id and device_name only.
        return request("device/code/")
                .addParam("client_id", clientId)
                .addParam("device_name", deviceName)
                .addParam("client_bound", flag(clientBound))
                .buildGet();
    }

    @NonNull
    public Request createTrackRequest(String masterToken, boolean needDisplayNameVariants, boolean needSocialProfiles) {
        // Both flags go through addQueryParam rather than addParam, unlike
        // createUploadFileRequest, which uses the same path.
        return request("1/bundle/account/person/", masterToken)
                .addQueryParam("need_display_name_variants", flag(needDisplayNameVariants))
                .addQueryParam("need_social_profiles", flag(needSocialProfiles))
                .buildGet();
    }

    @NonNull
    public Request createTrackTokenRequest(String masterToken, String clientId, String clientSecret,
                                           Map<String, String> analyticsParams) {
        // The master token travels as the access_token parameter with grant_type "x-token", not in
        // the Authorization header.
        return request("1/token/")
                .addParam("grant_type", "x-token")
                .addParam("access_token", masterToken)
                .addParam("client_id", clientId)
                .addParam("client_secret", clientSecret)
                .addParams(analyticsParams)
                .buildGet();
    }

    @NonNull
    public Request createCodeCheckRequest(String clientId, String clientSecret, String sessionId,
                                          @Nullable String sslSessionId, String host) {
        // sslSessionId may be null and is passed on as is.
        return request("1/authorization_code/by_sessionid/")
                .addParam("client_id", clientId)
                .addParam("client_secret", clientSecret)
                .addParam("sessionid", sessionId)
                .addParam("sslsessionid", sslSessionId)
                .addParam("host", host)
                .buildGet();
    }

    @NonNull
    public Request createLinkedInfoRequest(String masterToken, String clientId, String clientSecret) {
        // Uses the same client pair as the session-based createCodeCheckRequest, but names the
        // account by the OAuth header instead of a session id.
        return request("1/authorization_code/by_token/", masterToken)
                .addParam("client_id", clientId)
                .addParam("client_secret", clientSecret)
                .buildGet();
    }

    @NonNull
    public Request createSharedResourceRequest(String trackId, String password, String captchaAnswer) {
        // Only track_id ties this password to an account; no token is attached.
        return request("1/bundle/auth/password/submit/")
                .addParam("track_id", trackId)
                .addParam("password", password)
                .addParam("captcha_answer", captchaAnswer)
                .buildGet();
    }

    @NonNull
    public Request createSubscriptionRequest(String clientId, String clientSecret, @Nullable String xClientId,
                                             @Nullable String xClientSecret, String identifier, boolean forceRegister,
                                             boolean allowPhonish, Map<String, String> analyticsParams,
                                             String trackId) {
        // The x_token client pair may be null; both booleans become "1" or "0" through flag.
        return request("1/bundle/auth/start/")
                .addParam("client_id", clientId)
                .addParam("client_secret", clientSecret)
                .addParam("x_token_client_id", xClientId)
                .addParam("x_token_client_secret", xClientSecret)
                .addParam("login", identifier)
                .addParam("force_register", flag(forceRegister))
                .addParam("allow_phonish", flag(allowPhonish))
                .addParams(analyticsParams)
                .addParam("track_id", trackId)
                .buildGet();
    }

    @NonNull
    public Request createItemsRequest(String masterToken, String clientId, List<String> items, String csrfToken,
                                      String responseType, Map<String, String> analyticsParams) {
        // The scope is added after the analytics parameters, and only when items is not null.
        RequestBuilder builder = request("1/bundle/oauth/authorize/submit/", masterToken)
                .addParam("client_id", clientId)
                .addParam("csrf_token", csrfToken)
                .addParam("response_type", responseType)
                .addParams(analyticsParams);
        if (items != null) {
            // Items ["login", "email"] give the scope "login email"; an empty list gives an empty
            // scope value rather than no parameter.
            builder.addParam("scope", android.text.TextUtils.join(" ", items));
        }
        return builder.buildGet();
    }

    @NonNull
    public Request createSettingsRequest(String masterToken, String requestId) {
        // Carries only request_id besides the token.
        return request("1/bundle/oauth/authorize/commit/", masterToken)
                .addParam("request_id", requestId)
                .buildGet();
    }

    @NonNull
    public Request createRecordRequest(String masterToken, String phone, String displayLanguage, String trackId,
                                       String oauthToken) {
        // The account's master token goes in the header, while a separate oauthToken is sent as a
        // parameter.
        return request("1/bundle/phone/bind/submit/", masterToken)
                .addParam("number", phone)
                .addParam("display_language", displayLanguage)
                .addParam("track_id", trackId)
                .addParam("oauth_token", oauthToken)
                .buildGet();
    }

    @NonNull
    public Request createCredentialsRequest(String trackId, String phone, String displayLanguage,
                                            @Nullable String country, String language,
                                            VerificationMethod method) {
        // A null method sends a null confirm_method instead of calling getValue.
        return request("1/bundle/phone/confirm/submit/")
                .addParam("track_id", trackId)
                .addParam("number", phone)
                .addParam("display_language", displayLanguage)
                .addParam("country", country)
                .addParam("language", language)
                .addParam("confirm_method", method == null ? null : method.getValue())
                .buildGet();
    }

    @NonNull
    public Request createCodeCheckRequest(String trackId, String code) {
        // An overload of the session-based createCodeCheckRequest; this one takes only a track id
        // and a code, and goes to a different path.
        return request("1/bundle/phone/confirm/commit/")
                .addParam("track_id", trackId)
                .addParam("code", code)
                .buildGet();
    }

    @NonNull
    public Request createExistsRequest(String trackId, String login, String masterToken) {
        // The master token comes last among the arguments but still goes into the header.
        return request("1/bundle/account/exists/", masterToken)
                .addParam("track_id", trackId)
                .addParam("login", login)
                .buildGet();
    }

    @NonNull
    public Request createUidRequest(String masterToken, Map<String, String> analyticsParams) {
        // Sends nothing besides the token except the analytics map.
        return request("1/bundle/track/init/", masterToken)
                .addParams(analyticsParams)
                .buildGet();
    }

    @NonNull
    public Request createTokenRequest(String oauthToken) {
        // Sends oauth_token to the country suggestion path, with no track id.
        return request("1/bundle/country/suggest/")
                .addParam("oauth_token", oauthToken)
                .buildGet();
    }

    @NonNull
    public Request createValueRequest(String masterToken, String returnPath, String topLevelDomain) {
        // returnPath is sent as retpath and topLevelDomain as tld.
        return request("1/bundle/auth/x_token/prepare/", masterToken)
                .addParam("retpath", returnPath)
                .addParam("tld", topLevelDomain)
                .buildGet();
    }

    @NonNull
    public Request createPreferenceRequest(String process, String scope, Map<String, String> analyticsParams) {
        // One of the calls that carries neither a token nor a track id.
        return request("1/track/")
                .addParam("process", process)
                .addParam("scope", scope)
                .addParams(analyticsParams)
                .buildGet();
    }

    @NonNull
    public Request createSignedUrlRequest(String tokenRequestBody, String scopes, String clientId, String provider,
                                          String packageName, String requestId) {
        // The first argument is sent as "code" and packageName as "application".
        return request("1/bundle/auth/external/exchange/")
                .addParam("code", tokenRequestBody)
                .addParam("scope", scopes)
                .addParam("provider_client_id", clientId)
                .addParam("provider", provider)
                .addParam("application", packageName)
                .addParam("request_id", requestId)
                .buildGet();
    }

    @NonNull
    public Request createEntriesRequest(String trackId, String firstName, String lastName) {
        // Only the names and the track id are sent.
        return request("1/bundle/account/suggest/by_names/")
                .addParam("track_id", trackId)
                .addParam("firstname", firstName)
                .addParam("lastname", lastName)
                .buildGet();
    }

    @NonNull
    public Request createNameListRequest(String trackId, String login, String firstName, @Nullable String lastName,
                                         @Nullable String language) {
        // lastName and language may be null and are passed on as is.
        return request("1/bundle/login/suggest/")
                .addParam("track_id", trackId)
                .addParam("login", login)
                .addParam("firstname", firstName)
                .addParam("lastname", lastName)
                .addParam("language", language)
                .buildGet();
    }

    @NonNull
    public Request createFieldUpdateRequest(String masterToken, String trackId, String country, String phone,
                                            Map<String, String> analyticsParams) {
        // Sends both a header token and a track id, with analytics added last.
        return request("1/bundle/phone/number/submit/", masterToken)
                .addParam("track_id", trackId)
                .addParam("country", country)
                .addParam("number", phone)
                .addParams(analyticsParams)
                .buildGet();
    }

    @NonNull
    public Request createBatchUpdateRequest(String masterToken, String field1, String value1, String field2,
                                            String value2, String currentLogin) {
        // field1 and field2 are parameter names the caller chooses, so this one method can change
        // any two fields; login is added after them.
        return request("1/bundle/account/person/update/", masterToken)
                .addParam(field1, value1)
                .addParam(field2, value2)
                .addParam("login", currentLogin)
                .buildGet();
    }

    @NonNull
    public Request createMultiUpdateRequest(String masterToken, String currentLogin, String method, String featureId,
                                            String encodedSettingsParams, String encodedSettingsAvailable,
                                            String orderValue) {
        // The settings values arrive already encoded and are added as given; no encoding happens
        // here.
        return request("1/bundle/account/settings/update/", masterToken)
                .addParam("login", currentLogin)
                .addParam("method", method)
                .addParam("feature_id", featureId)
                .addParam("settings_params", encodedSettingsParams)
                .addParam("settings_available", encodedSettingsAvailable)
                .addParam("order", orderValue)
                .buildGet();
    }

    @NonNull
    public Request createUploadBytesRequest(String masterToken, byte[] content) {
        return request("1/bundle/account/avatars/upload/", masterToken)
                .buildUpload("file", "avatar", MediaType.parse("image/*"), content);
    }

    @NonNull
    public Request createUploadFileRequest(String trackId, String masterToken, PersonProfile personProfile) {
        // Uses the same path as createTrackRequest, but sends the profile fields through addParam.
        RequestBuilder builder = request("1/bundle/account/person/", masterToken)
                .addParam("track_id", trackId)
                .addParam("display_name", personProfile.getDisplayName())
                .addParam("firstname", personProfile.getFirstName())
                .addParam("lastname", personProfile.getLastName())
                .addParam("birthday", personProfile.getBirthday());
        // With no gender, no gender parameter is added at all, while null names and a null
        // birthday are still passed to addParam.
        if (personProfile.getGender() != null) {
            builder.addParam("gender", personProfile.getGender().getCode());
        }
        return builder.buildGet();
    }

    @NonNull
    public Request createLinkCheckRequest(String masterToken, String otherMasterToken, String clientId,
                                          Map<String, String> analyticsParams) {
        // Takes the same arguments as createCompareRequest; only the path differs.
        return request("1/bundle/account/linkage/check/", masterToken)
                .addParam("other_x_token", otherMasterToken)
                .addParam("client_id", clientId)
                .addParams(analyticsParams)
                .buildGet();
    }

    @NonNull
    public Request createQueryRequest(String masterToken, String trackId) {
        // Sends only the track id besides the token.
        return request("1/bundle/auth/qr/confirm/", masterToken)
                .addParam("track_id", trackId)
                .buildGet();
    }

    @NonNull
    public Request createCommandRequest(String masterToken, String deviceCode, String clientId, String userCode) {
        // The device code, client id and user code travel as parameters, and the account is named
        // by the header.
        return request("1/bundle/device/accept/", masterToken)
                .addParam("device_code", deviceCode)
                .addParam("client_id", clientId)
                .addParam("user_code", userCode)
                .buildGet();
    }

    @NonNull
    public Request createDeviceAuthorizeSubmitRequest(String masterToken, String userCode, String language) {
        // userCode is sent as "code"; createDeviceAuthorizeCommitRequest sends the same two
        // parameters to the commit path.
        return request("1/bundle/device/authorize/submit/", masterToken)
                .addParam("code", userCode)
                .addParam("language", language)
                .buildGet();
    }

    @NonNull
    public Request createDeviceAuthorizeCommitRequest(String masterToken, String userCode, String language) {
        return request("1/bundle/device/authorize/commit/", masterToken)
                .addParam("code", userCode)
                .addParam("language", language)
                .buildGet();
    }

    @NonNull
    public Request createUpdateRequest(String masterToken, String pushToken, String clientId, String deviceId) {
        // Pairs the push token with a client id and a device id, for the account named by the
        // token.
        return request("1/bundle/push/subscribe/", masterToken)
                .addParam("push_token", pushToken)
                .addParam("client_id", clientId)
                .addParam("device_id", deviceId)
                .buildGet();
    }

    @NonNull
    public Request createSessionAccountRequest(String clientId, String clientSecret, String sessionId,
                                               @Nullable String host, Map<String, String> analyticsParams) {
        // host may be null, and no master token is attached.
        return request("1/bundle/auth/x_token/by_sessionid/")
                .addParam("client_id", clientId)
                .addParam("client_secret", clientSecret)
                .addParam("sessionid", sessionId)
                .addParam("host", host)
                .addParams(analyticsParams)
                .buildGet();
    }

    @NonNull
    public Request createLanguageRecordRequest(String trackId, String language, String sessionId) {
        // Sends a session id as a parameter, together with the track and the language.
        return request("1/bundle/auth/otp/commit/")
                .addParam("track_id", trackId)
                .addParam("language", language)
                .addParam("sessionid", sessionId)
                .buildGet();
    }

    @NonNull
    public Request createAltRecordRequest(String trackId, String previousCookie, String url, String cookieToAdd) {
        // The url is sent as retpath.
        return request("1/bundle/auth/cookie/commit/")
                .addParam("track_id", trackId)
                .addParam("previous_cookie", previousCookie)
                .addParam("retpath", url)
                .addParam("cookie", cookieToAdd)
                .buildGet();
    }

    @NonNull
    public Request createExtraRecordRequest(String trackId, String login, String password, String encryptedPassword,
                                            String encryptedLogin) {
        // Plain and encrypted login and password are all added; none is chosen or dropped here.
        return request("1/bundle/auth/password/commit/")
                .addParam("track_id", trackId)
                .addParam("login", login)
                .addParam("password", password)
                .addParam("encrypted_password", encryptedPassword)
                .addParam("encrypted_login", encryptedLogin)
                .buildGet();
    }

    @NonNull
    public Request createDetailsRequest(String trackId, String identifier, Map<String, String> analyticsParams) {
        // The identifier is sent under the name login.
        return request("1/bundle/auth/methods/")
                .addParam("track_id", trackId)
                .addParam("login", identifier)
                .addParams(analyticsParams)
                .buildGet();
    }

    @NonNull
    public Request createStatusRequest(String trackId) {
        // Takes only a track id, like createAuthContextRequest, but goes to the status path.
        return request("1/bundle/auth/magic_link/status/")
                .addParam("track_id", trackId)
                .buildGet();
    }

    @NonNull
    public Request createCompareRequest(String masterToken, String otherMasterToken, String clientId,
                                        Map<String, String> analyticsParams) {
        // Same arguments as createLinkCheckRequest; this one targets the linkage path itself.
        return request("1/bundle/account/linkage/", masterToken)
                .addParam("other_x_token", otherMasterToken)
                .addParam("client_id", clientId)
                .addParams(analyticsParams)
                .buildGet();
    }

    @NonNull
    public Request createRemoveItemRequest(String masterToken, String trackId, Map<String, String> analyticsParams) {
        // The account is named by the header token and the track by track_id.
        return request("1/bundle/account/logout/", masterToken)
                .addParam("track_id", trackId)
                .addParams(analyticsParams)
                .buildGet();
    }

    @NonNull
    public Request createRemoveEntryRequest(String masterToken, String trackId, String code) {
        // Same path family as createRecordRequest: that one sends the number, and this one sends
        // the code under the same track id.
        return request("1/bundle/phone/bind/commit/", masterToken)
                .addParam("track_id", trackId)
                .addParam("code", code)
                .buildGet();
    }

    @NonNull
    public Request createRemoveEntriesRequest(String masterToken, String trackId, String login, String type,
                                              String id, String language, String order) {
        // All six values are added under their own names, in the order given.
        return request("1/bundle/account/entries/remove/", masterToken)
                .addParam("track_id", trackId)
                .addParam("login", login)
                .addParam("type", type)
                .addParam("id", id)
                .addParam("language", language)
                .addParam("order", order)
                .buildGet();
    }

    @NonNull
    public Request createMasterTokenRequest(String clientId, String clientSecret, String code,
                                            Map<String, String> analyticsParams) {
        // The code grant: grant_type "authorization_code" with the client pair and the code.
        return request("1/token/")
                .addParam("grant_type", "authorization_code")
                .addParam("client_id", clientId)
                .addParam("client_secret", clientSecret)
                .addParam("code", code)
                .addParams(analyticsParams)
                .buildGet();
    }

    @NonNull
    public Request createMasterTokenPairRequest(String clientId, String clientSecret, String code, String codeVerifier,
                                                Map<String, String> analyticsParams) {
        // The same as createMasterTokenRequest plus code_verifier, which is added before the
        // analytics map.
        return request("1/token/")
                .addParam("grant_type", "authorization_code")
                .addParam("client_id", clientId)
                .addParam("client_secret", clientSecret)
                .addParam("code", code)
                .addParam("code_verifier", codeVerifier)
                .addParams(analyticsParams)
                .buildGet();
    }

    @NonNull
    public Request createTaskIdRequest(String clientId, String clientSecret, String taskId,
                                       Map<String, String> analyticsParams) {
        // Shares its path with createExtendedMasterTokenRequest; this one names the account by
        // task_id instead of by credentials.
        return request("2/bundle/mobile/auth/mailish/")
                .addParam("client_id", clientId)
                .addParam("client_secret", clientSecret)
                .addParam("task_id", taskId)
                .addParams(analyticsParams)
                .buildGet();
    }

    @NonNull
    public Request createExtendedMasterTokenRequest(String clientId, String clientSecret, String email,
                                                    String password, String imapLogin, String smtpLogin,
                                                    Map<String, String> analyticsParams) {
        // Takes the four values MailProperties.toCredentials carries: the address, the IMAP
        // password, the IMAP login and the SMTP login.
        return request("2/bundle/mobile/auth/mailish/")
                .addParam("client_id", clientId)
                .addParam("client_secret", clientSecret)
                .addParam("email", email)
                .addParam("password", password)
                .addParam("imap_login", imapLogin)
                .addParam("smtp_login", smtpLogin)
                .addParams(analyticsParams)
                .buildGet();
    }

    @NonNull
    public Request createDescriptorRequest(String masterToken, @Nullable String eTag) {
        // With a stored eTag the request sends If-None-Match. With null, the header value is null,
        // handled as for the Authorization header.
        return request("1/bundle/account/short_info/", masterToken)
                .addHeader("If-None-Match", eTag)
                .buildGet();
    }

    @NonNull
    public Request createTokenExchangeRequest(String clientId, String clientSecret, String socialToken,
                                              Map<String, String> analyticsParams) {
        // The social token is sent with the client pair; no master token is attached.
        return request("1/bundle/mobile/auth/social/")
                .addParam("client_id", clientId)
                .addParam("client_secret", clientSecret)
                .addParam("social_token", socialToken)
                .addParams(analyticsParams)
                .buildGet();
    }

    @NonNull
    public Request createAuthContextRequest(String trackId) {
        return request("1/bundle/auth/magic_link/commit/")
                .addParam("track_id", trackId)
                .buildGet();
    }

    @NonNull
    public Request createTrackInfoRequest(String masterToken, String trackId) {
        // The track id goes through addQueryParam, as in createTrackRequest.
        return request("1/bundle/track/info/", masterToken)
                .addQueryParam("track_id", trackId)
                .buildGet();
    }

    @NonNull
    public Request createRegistrationRequest(String clientId, String clientSecret, String trackId,
                                             Map<String, String> analyticsParams) {
        // Only the client pair, a track id and analytics are sent.
        return request("1/bundle/mobile/register/phonish/")
                .addParam("client_id", clientId)
                .addParam("client_secret", clientSecret)
                .addParam("track_id", trackId)
                .addParams(analyticsParams)
                .buildGet();
    }

    @NonNull
    public Request createXTokenRequest(String clientId, String clientSecret, String login, String password,
                                       Map<String, String> analyticsParams) {
        // Login and password go as plain parameters with the client pair, on the version 2 path.
        return request("2/bundle/mobile/auth/password/")
                .addParam("client_id", clientId)
                .addParam("client_secret", clientSecret)
                .addParam("login", login)
                .addParam("password", password)
                .addParams(analyticsParams)
                .buildGet();
    }

    @NonNull
    public Request createConfirmationRequest(String masterToken, String trackId, Map<String, String> analyticsParams) {
        // Token in the header, with the track id and analytics as parameters;
        // createStatusCheckRequest sends the same set to the status path.
        return request("1/bundle/auth/track/accept/", masterToken)
                .addParam("track_id", trackId)
                .addParams(analyticsParams)
                .buildGet();
    }

    @NonNull
    public Request createShortAuthContextRequest(String trackId) {
        // Sends only a track id, like the magic-link commit.
        return request("1/bundle/auth/sms/commit/")
                .addParam("track_id", trackId)
                .buildGet();
    }

    @NonNull
    public Request createTextValueRequest(String trackId, String country) {
        // A track id and a country, with no token.
        return request("1/bundle/language/suggest/")
                .addParam("track_id", trackId)
                .addParam("country", country)
                .buildGet();
    }

    @NonNull
    public Request createStatusCheckRequest(String masterToken, String trackId, Map<String, String> analyticsParams) {
        return request("1/bundle/auth/track/status/", masterToken)
                .addParam("track_id", trackId)
                .addParams(analyticsParams)
                .buildGet();
    }

    @NonNull
    public Request createPhoneValidationRequest(String trackId, String phone) {
        // Sent without a token; the track id is the only other value.
        return request("1/bundle/validate/phone_number/")
                .addParam("track_id", trackId)
                .addParam("phone_number", phone)
                .buildGet();
    }

    @NonNull
    public Request createStringValueRequest(String trackId, String password) {
        return request("1/bundle/validate/password/")
                .addParam("track_id", trackId)
                .addParam("password", password)
                .buildGet();
    }

    @NonNull
    public Request createAuthInfoRequest(String trackId, String identifier) {
        // The identifier goes under login, as in createDetailsRequest.
        return request("1/bundle/auth/check/")
                .addParam("track_id", trackId)
                .addParam("login", identifier)
                .buildGet();
    }

    @NonNull
    public Request createCountPairRequest(String trackId, String code) {
        // Sends a track id and a code only, without a token.
        return request("1/bundle/auth/device/commit/")
                .addParam("track_id", trackId)
                .addParam("code", code)
                .buildGet();
    }
}
