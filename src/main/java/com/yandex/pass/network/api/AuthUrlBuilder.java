package com.yandex.pass.network.api;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.pass.account.ClientCredentials;
import com.yandex.pass.account.ContextUtils;
import com.yandex.pass.analytics.AnalyticsHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Helper class for building Passport urls.
 */
public class AuthUrlBuilder {

    /**
     * Maps a language code from Locale.getLanguage() to the top level domain substituted into the
     * url formats. It is public, static and mutable, so any entry put here changes every builder
     * in the process. HashMap is not synchronized, so writes after class loading are not safe
     * against concurrent lookups.
     */
    public static final Map<String, String> domainByLanguage = new HashMap<String, String>();

    /**
     * Fallback domain for every language that has no entry in domainByLanguage, for example "de"
     * or "en" both resolve to "com".
     */
    private static final String END_OF_THE_WORLD_DOMAIN = "com";

    static {
        // Several languages share one domain: "et", "hy", "ka" and "ru" all resolve to "ru". Keys
        // must be lower case language codes as Locale returns them.
        domainByLanguage.put("be", "by"); //Belorussian  -> .by
        domainByLanguage.put("tr", "com.tr"); //Turkish    -> .com.tr
        domainByLanguage.put("kk", "kz"); //Kazakh     -> .kz
        domainByLanguage.put("et", "ru"); //Estonian   -> .ru
        domainByLanguage.put("hy", "ru"); //Armenian   -> .ru
        domainByLanguage.put("ka", "ru"); //Georgian   -> .ru
        domainByLanguage.put("ru", "ru"); //Russian    -> .ru
        domainByLanguage.put("uk", "ua"); //Ukrainian  -> .ua
    }

    /**
     * Format of passport url.
     */
    @NonNull
    public final String passportUrlFormat;

    /**
     * Format of broker url.
     */
    @NonNull
    public final String brokerUrlFormat;

    /**
     * Current {@link com.yandex.pass.analytics.AnalyticsHelper}.
     */
    @NonNull
    public final AnalyticsHelper deviceIdProvider;

    /**
     * Current {@link com.yandex.pass.account.ClientCredentials}.
     */
    @NonNull
    public final ClientCredentials credentials;

    /**
     * Format of magic link url.
     */
    @NonNull
    public final String magicLinkUrlFormat;

    /**
     * Current {@link com.yandex.pass.account.ContextUtils}.
     */
    @NonNull
    public final ContextUtils environment;

    /**
     * Constructor.
     * @param passportUrlFormat - passport url format.
     * @param brokerUrlFormat - broker url format.
     * @param credentials - client credentials.
     * @param magicLinkUrlFormat - magic link url format.
     * @param environment - contextUtils.
     * @param deviceIdProvider - deviceIdProvider.
     */
    public AuthUrlBuilder(@NonNull final String passportUrlFormat,
                          @NonNull final String brokerUrlFormat,
                          @NonNull final ClientCredentials credentials,
                          @NonNull final String magicLinkUrlFormat,
                          @NonNull final ContextUtils environment,
                          @NonNull final AnalyticsHelper deviceIdProvider) {
        this.passportUrlFormat = passportUrlFormat;
        this.brokerUrlFormat = brokerUrlFormat;
        this.credentials = credentials;
        this.magicLinkUrlFormat = magicLinkUrlFormat;
        this.environment = environment;
        this.deviceIdProvider = deviceIdProvider;
    }

    /**
     * Format url for magic link.
     *
     * @param topLevelDomain - top level domain for magic link.
     * @return - formatted url.
     */
    @NonNull
    private String formatMagicLinkUrl(@NonNull final String topLevelDomain) {
        // The format is expected to contain one %s for the domain. Locale.US keeps the formatting
        // independent of the device locale.
        return String.format(Locale.US, magicLinkUrlFormat, topLevelDomain);
    }

    /**
     * Format url for Passport.
     *
     * @param topLevelDomain - top level domain of Passport.
     * @return - formatted url.
     */
    @NonNull
    private String formatPassportUrl(@NonNull final String topLevelDomain) {
        return String.format(Locale.US, passportUrlFormat, topLevelDomain);
    }

    /**
     * Current passport base url.
     *
     * @param locale - current locale.
     * @return - passport base url.
     */
    @NonNull
    private String passportBaseUrl(@NonNull final Locale locale) {
        // Uses the locale from environment when called, so the result follows later locale
        // changes.
        return formatPassportUrl(topLevelDomain(locale));
    }

    /**
     * Current broker base url.
     *
     * @param locale - current locale.
     * @return - broker base url.
     */
    @NonNull
    private String brokerBaseUrl(@NonNull final Locale locale) {
        // Repeats the lookup in topLevelDomain, so both must stay in step, or broker and passport
        // urls will resolve to different domains for the same locale.
        final String topLevelDomain;
        final String domain = domainByLanguage.get(locale.getLanguage());
        if (domain == null) {
            topLevelDomain = END_OF_THE_WORLD_DOMAIN;
        } else {
            topLevelDomain = domain;
        }
        // Unlike the passport urls, this fills brokerUrlFormat, so broker2 endpoints can live on a
        // different host pattern.
        return String.format(Locale.US, brokerUrlFormat, topLevelDomain);
    }

    /**
     * Account management url.
     *
     * @return - url for account management.
     */
    @NonNull
    public String profileUrl() {
        // Takes the locale and package name from environment, not from the caller. Query
        // parameters are encoded by Uri.Builder.
        return Uri.parse(passportBaseUrl(environment.getLocale())).buildUpon()
                .appendEncodedPath("profile")
                .appendQueryParameter("lite", "1")
                .appendQueryParameter("sourceapp", environment.getApplicationPackageName())
                .toString();
    }

    /**
     * Url for tv authorization.
     *
     * @param retPath  - ret path.
     * @param backPath - back path.
     * @return - url for tv auth.
     */
    @NonNull
    public String smartTvAuthUrl(@NonNull final String retPath, @NonNull final String backPath) {
        // Both paths are added as encoded query values, so callers pass them raw and must not
        // encode them first.
        return Uri.parse(passportBaseUrl(environment.getLocale())).buildUpon()
                .appendEncodedPath("auth/smarttv")
                .appendQueryParameter("retpath", retPath)
                .appendQueryParameter("backpath", backPath)
                .toString();
    }

    /**
     * Url for finishing a magic link.
     *
     * @param topLevelDomain - top level domain for request.
     * @param language       - magic link language.
     * @param magicLinkId    - id of magic link.
     * @param displayValue   - display value.
     * @return - magic link finish url.
     */
    @NonNull
    public String magicLinkFinishUrl(@NonNull final String topLevelDomain,
                                     @NonNull final String language,
                                     @NonNull final String magicLinkId,
                                     @NonNull final String displayValue) {
        // appendPath encodes each segment, so a magicLinkId containing '/' stays a single segment.
        // Here the domain comes from the caller, not from a locale.
        return Uri.parse(formatMagicLinkUrl(topLevelDomain)).buildUpon()
                .appendPath("magic-link")
                .appendPath(magicLinkId)
                .appendPath("finish")
                .appendQueryParameter("language", language)
                .appendQueryParameter("D", displayValue)
                .toString();
    }

    /**
     * Passport password url.
     *
     * @param locale - current locale.
     * @return - url for password.
     */
    @NonNull
    public String passwordUrl(@NonNull final Locale locale) {
        // The retpath is the closewebview url for the same locale, so the password page returns to
        // a url the webview can detect.
        return Uri.parse(formatPassportUrl(topLevelDomain(locale))).buildUpon()
                .appendEncodedPath("profile/password")
                .appendQueryParameter("retpath", closeWebviewUrl(locale))
                .toString();
    }

    /**
     * Authorization url.
     * @param locale  - current locale.
     * @param trackId - special id for oauth session.
     * @param retPath - ret path.
     * @return - url for authorization.
     */
    @NonNull
    public String authUrl(@NonNull final Locale locale,
                          @NonNull final String trackId,
                          @NonNull final String retPath) {
        return Uri.parse(formatPassportUrl(topLevelDomain(locale))).buildUpon()
                .appendEncodedPath("auth")
                .appendQueryParameter("track_id", trackId)
                .appendQueryParameter("retpath", retPath)
                .toString();
    }

    /**
     * Social authorization url.
     *
     * @param locale    - current locale.
     * @param provider  - social provider.
     * @param consumer  - name of consumer.
     * @param startPath - retPath.
     * @return - social authorization url.
     */
    @NonNull
    public String socialStartUrl(@NonNull final Locale locale,
                                 @NonNull final String provider,
                                 @NonNull final String consumer,
                                 @NonNull final String startPath) {
        return Uri.parse(formatPassportUrl(topLevelDomain(locale))).buildUpon()
                .appendEncodedPath("auth/social/start")
                .appendQueryParameter("consumer", consumer)
                .appendQueryParameter("provider", provider)
                .appendQueryParameter("retpath", startPath)
                .appendQueryParameter("place", "query")
                .appendQueryParameter("display", "touch")
                .appendQueryParameter("passthrough_errors", "UserDeniedError")
                .toString();
    }

    /**
     * Url for authorization with x_token.
     *
     * @param locale        - current locale.
     * @param provider      - social provider.
     * @param consumer      - name of consumer.
     * @param startPath     - retPath.
     * @param xTokenForTest - x_token.
     * @return - url for authorization.
     */
    @NonNull
    public String brokerStartUrl(@NonNull final Locale locale,
                                 @NonNull final String provider,
                                 @NonNull final String consumer,
                                 @NonNull final String startPath,
                                 @Nullable final String xTokenForTest) {
        // Uri.Builder writes the string "null" for a null value, so yandex_token is added only
        // when xTokenForTest is not null.
        final Uri.Builder builder = Uri.parse(brokerBaseUrl(locale)).buildUpon()
                .appendEncodedPath("broker2/start")
                .appendQueryParameter("bind", "1");
        if (xTokenForTest != null) {
            builder.appendQueryParameter("yandex_token", xTokenForTest);
        }
        return builder
                .appendQueryParameter("consumer", consumer)
                .appendQueryParameter("provider", provider)
                .appendQueryParameter("retpath", startPath)
                .appendQueryParameter("place", "query")
                .appendQueryParameter("display", "touch")
                .appendQueryParameter("passthrough_errors", "UserDeniedError")
                .toString();
    }

    /**
     * Url for in app authorization.
     *
     * @param locale                   - current locale.
     * @param consumer                 - consumer of interaction.
     * @param returnPath               - retPath.
     * @param applicationName          - name of application.
     * @param codeChallengeXTokenForTest - special code challenge.
     * @param authCode                   - auth code.
     * @return - url for authorization.
     */
    @NonNull
    public String authzInAppStartUrl(@NonNull final Locale locale,
                                     @NonNull final String consumer,
                                     @NonNull final String returnPath,
                                     @NonNull final String applicationName,
                                     @NonNull final String codeChallengeXTokenForTest,
                                     @Nullable final String authCode) {
        // The code challenge is sent with method S256. Any change to how the challenge is derived
        // must keep it an S256 value.
        final Uri.Builder builder =
                Uri.parse(brokerBaseUrl(locale)).buildUpon()
                        .appendEncodedPath("broker2/authz_in_app/start")
                        .appendQueryParameter("application_name", applicationName)
                        .appendQueryParameter("code_challenge", codeChallengeXTokenForTest)
                        .appendQueryParameter("code_challenge_method", "S256")
                        .appendQueryParameter("consumer", consumer)
                        .appendQueryParameter("passthrough_errors", "UserDeniedError")
                        .appendQueryParameter("retpath", returnPath)
                        .appendQueryParameter("place", "query")
                        .appendQueryParameter("display", "touch");
        // Adds yandex_auth_code only when given. An empty string is still appended, since only
        // null is checked here.
        if (authCode != null) {
            builder.appendQueryParameter("yandex_auth_code", authCode);
        }
        return builder.toString();
    }

    /**
     * Url for binding.
     *
     * @param locale        - current locale.
     * @param consumer      - consumer of interaction.
     * @param application   - current application.
     * @param startPath     - retPath.
     * @param provider      - social provider.
     * @param providerToken - special social provider token.
     * @param token         - token.
     * @return - url for binding.
     */
    @NonNull
    public String bindByTokenUrl(@NonNull final Locale locale,
                                 @NonNull final String consumer,
                                 @NonNull final String application,
                                 @NonNull final String startPath,
                                 @NonNull final String provider,
                                 @NonNull final String providerToken,
                                 @NonNull final String token) {
        return Uri.parse(brokerBaseUrl(locale)).buildUpon()
                .appendEncodedPath("broker2/bind_by_token")
                .appendQueryParameter("consumer", consumer)
                .appendQueryParameter("application", application)
                .appendQueryParameter("retpath", startPath)
                .appendQueryParameter("provider", provider)
                .appendQueryParameter("provider_token", providerToken)
                .appendQueryParameter("token", token)
                .appendQueryParameter("place", "query")
                .appendQueryParameter("display", "touch")
                .appendQueryParameter("passthrough_errors", "UserDeniedError")
                .toString();
    }

    /**
     * Url for authorization with several params.
     *
     * @param locale        - current locale.
     * @param provider      - social provider.
     * @param consumer      - consumer of interaction.
     * @param startPath     - retPath.
     * @param scopes        - current used scopes.
     * @param extraFields   - all extra fields.
     * @return - url for authorization.
     */
    @NonNull
    public String brokerStartWithParamsUrl(@NonNull final Locale locale,
                                           @NonNull final String provider,
                                           @NonNull final String consumer,
                                           @NonNull final String startPath,
                                           @NonNull final String scopes,
                                           @Nullable final Map<String, String> extraFields) {
        final Uri.Builder builder = Uri.parse(brokerBaseUrl(locale)).buildUpon()
                .appendEncodedPath("broker2/start")
                .appendQueryParameter("consumer", consumer)
                .appendQueryParameter("provider", provider)
                .appendQueryParameter("retpath", startPath)
                .appendQueryParameter("place", "query")
                .appendQueryParameter("display", "touch")
                .appendQueryParameter("scope", scopes)
                .appendQueryParameter("passthrough_errors", "UserDeniedError");
        // Extra fields come after the fixed ones and are not checked for duplicates. A key such as
        // "retpath" is added again instead of replacing the first value.
        if (extraFields != null) {
            for (final Map.Entry<String, String> field : extraFields.entrySet()) {
                builder.appendQueryParameter(field.getKey(), field.getValue());
            }
        }
        return builder.toString();
    }

    /**
     * Request body for getting an oauth token by a provider token.
     *
     * @param providerToken - provider token.
     * @return - encoded query bytes of the request body.
     */
    public byte[] tokenRequestBody(@NonNull final String providerToken) {
        // Builds an application/x-www-form-urlencoded body from the query of an empty Uri.
        // getBytes() uses the platform default charset, while the encoded query is ASCII only.
        return new Uri.Builder()
                .appendQueryParameter("provider_token", providerToken)
                .appendQueryParameter("client_id", credentials.getClientId())
                .appendQueryParameter("client_secret", credentials.getClientSecret())
                .build()
                .getEncodedQuery()
                .getBytes();
    }

    /**
     * Get uri for close web view.
     *
     * @return - uri of close webview.
     */
    @NonNull
    public Uri closeWebviewUri() {
        // This uses the hard coded passport host rather than passportUrlFormat, with the domain
        // taken from environment's locale. The webview compares loaded urls against this one.
        return Uri.parse(String.format(Locale.US,
                "https://passport.yandex.%s/closewebview", topLevelDomain(environment.getLocale())));
    }

    /**
     * Get uri of session.
     *
     * @param trackId         - track id of session.
     * @param topLevelDomain - top level domain for session.
     * @return - uri.
     */
    @NonNull
    public Uri sessionUri(@NonNull final String trackId, @NonNull final String topLevelDomain) {
        // Returns a Uri rather than a String. The domain is supplied by the caller, for example
        // one taken from an earlier response.
        return Uri.parse(formatPassportUrl(topLevelDomain)).buildUpon()
                .appendEncodedPath("auth/session")
                .appendQueryParameter("track_id", trackId)
                .build();
    }

    /**
     * Close webview url.
     *
     * @param locale - current locale.
     * @return - url for close webview.
     */
    @NonNull
    public String closeWebviewUrl(@NonNull final Locale locale) {
        // Builds the same string as closeWebviewUri, but for an explicit locale. Keep the two
        // templates identical.
        return String.format(Locale.US,
                "https://passport.yandex.%s/closewebview", topLevelDomain(locale));
    }

    /**
     * Url for authorization with backpath.
     *
     * @param locale        - current locale.
     * @param returnPath    - retPath.
     * @param backpath      - backpath.
     * @return - url for authorization.
     */
    @NonNull
    public String authWithBackpathUrl(@NonNull final Locale locale,
                                      @NonNull final String returnPath,
                                      @NonNull final String backpath) {
        return Uri.parse(formatPassportUrl(topLevelDomain(locale))).buildUpon()
                .appendEncodedPath("auth")
                .appendQueryParameter("retpath", returnPath)
                .appendQueryParameter("backpath", backpath)
                .toString();
    }

    /**
     * Url for restoration.
     * @param locale  - current locale.
     * @param login     - current login, added only when not empty.
     * @param packageName        - package name passed as gps_package_name.
     * @param retPath   - path for return to Application.
     * @return - Url for restoration.
     */
    @NonNull
    public String restorationUrl(@NonNull final Locale locale,
                                 @Nullable final String login,
                                 @NonNull final String packageName,
                                 @NonNull final String retPath) {
        final Uri.Builder builder =
                Uri.parse(formatPassportUrl(topLevelDomain(locale))).buildUpon()
                        .appendEncodedPath("restoration")
                        .appendQueryParameter("gps_package_name", packageName)
                        .appendQueryParameter("retpath", retPath);
        // TextUtils.isEmpty treats both null and "" as absent, so login is never sent empty.
        if (TextUtils.isEmpty(login)) {
            return builder.toString();
        }
        return builder.appendQueryParameter("login", login).toString();
    }

    /**
     * Url for starting social authorization with device.
     *
     * @param locale        - current locale.
     * @param provider      - social provider.
     * @param consumer      - consumer.
     * @param returnPath    - retPath.
     * @param codeChallenge - special code for authorization with device.
     * @return - url for authorization.
     */
    @NonNull
    public String socialStartWithDeviceUrl(@NonNull final Locale locale,
                                           @NonNull final String provider,
                                           @NonNull final String consumer,
                                           @NonNull final String returnPath,
                                           @NonNull final String codeChallenge) {
        final Uri.Builder builder = Uri.parse(formatPassportUrl(topLevelDomain(locale))).buildUpon()
                .appendEncodedPath("auth/social/start")
                .appendQueryParameter("consumer", consumer)
                .appendQueryParameter("provider", provider)
                .appendQueryParameter("retpath", returnPath)
                .appendQueryParameter("code_challenge", codeChallenge)
                .appendQueryParameter("place", "query")
                .appendQueryParameter("display", "touch")
                .appendQueryParameter("code_challenge_method", "S256")
                .appendQueryParameter("passthrough_errors", "UserDeniedError");
        // device_id is optional and is left out when the provider returns null.
        final String deviceId = deviceIdProvider.getDeviceId();
        if (deviceId != null) {
            builder.appendQueryParameter("device_id", deviceId);
        }
        return builder.toString();
    }

    /**
     * Url for authorization with challenge.
     *
     * @param locale        - current locale.
     * @param provider      - social provider
     * @param consumer      - consumer of interaction.
     * @param startPath     - retPath.
     * @param xToken        - x_token.
     * @param codeChallenge - special code for authorization.
     * @return - url for authorization.
     */
    @NonNull
    public String brokerStartWithChallengeUrl(@NonNull final Locale locale,
                                              @NonNull final String provider,
                                              @NonNull final String consumer,
                                              @NonNull final String startPath,
                                              @NonNull final String xToken,
                                              @NonNull final String codeChallenge) {
        // Unlike brokerStartUrl, the token is required here, and the PKCE pair code_challenge and
        // S256 is always sent.
        return Uri.parse(brokerBaseUrl(locale)).buildUpon()
                .appendEncodedPath("broker2/start")
                .appendQueryParameter("bind", "1")
                .appendQueryParameter("yandex_token", xToken)
                .appendQueryParameter("consumer", consumer)
                .appendQueryParameter("provider", provider)
                .appendQueryParameter("retpath", startPath)
                .appendQueryParameter("place", "query")
                .appendQueryParameter("display", "touch")
                .appendQueryParameter("code_challenge", codeChallenge)
                .appendQueryParameter("code_challenge_method", "S256")
                .appendQueryParameter("passthrough_errors", "UserDeniedError")
                .toString();
    }

    /**
     * Profile url for current locale.
     *
     * @param locale - current locale.
     * @return - profile url.
     */
    @NonNull
    public String profileUrlForLocale(@NonNull final Locale locale) {
        return Uri.parse(formatPassportUrl(topLevelDomain(locale))).buildUpon()
                .appendEncodedPath("profile")
                .toString();
    }

    /**
     * Get top level domain by locale.
     *
     * @param locale - current locale.
     * @return - top level domain for locale.
     */
    @NonNull
    public String topLevelDomain(@NonNull final Locale locale) {
        final String topLevelDomain;
        // Unknown, empty or uncommon language codes all fall back to END_OF_THE_WORLD_DOMAIN, so
        // the result is never null.
        final String domain = domainByLanguage.get(locale.getLanguage());
        if (domain == null) {
            topLevelDomain = END_OF_THE_WORLD_DOMAIN;
        } else {
            topLevelDomain = domain;
        }
        return topLevelDomain;
    }

    /**
     * Url for native social authorization.
     *
     * @param locale             - current locale.
     * @param provider           - social provider.
     * @param consumer           - consumer.
     * @param startPath          - retPath.
     * @param applicationPackage - our application name.
     * @return - url for native social authorization.
     */
    @NonNull
    public String nativeSocialStartUrl(@NonNull final Locale locale,
                                       @NonNull final String provider,
                                       @NonNull final String consumer,
                                       @NonNull final String startPath,
                                       @NonNull final String applicationPackage) {
        // There is no passthrough_errors here, unlike the other social start urls.
        return Uri.parse(formatPassportUrl(topLevelDomain(locale))).buildUpon()
                .appendEncodedPath("auth/social/native_start")
                .appendQueryParameter("consumer", consumer)
                .appendQueryParameter("provider", provider)
                .appendQueryParameter("application", applicationPackage)
                .appendQueryParameter("retpath", startPath)
                .appendQueryParameter("place", "query")
                .appendQueryParameter("display", "touch")
                .toString();
    }
}
