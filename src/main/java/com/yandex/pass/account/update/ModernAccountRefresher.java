package com.yandex.pass.account.update;

import com.yandex.pass.account.Clock;
import com.yandex.pass.account.MasterAccountImpl;
import com.yandex.pass.account.Logger2;
import com.yandex.pass.account.UserInfo2;
import com.yandex.pass.analytics.AnalyticsEvents;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.network.api.PassportApi2;
import com.yandex.pass.network.error.InvalidTokenException;
import com.yandex.pass.network.error.RequestException;

import app.logging.Helpers;

import java.io.IOException;

import org.json.JSONException;

/**
 * Refreshes a full account's cached user info when it is older than a configured window, or
 * whenever force is set. refreshIfNecessary returns null while the cache is still fresh. Otherwise
 * it requests a descriptor from the environment's API, passing the cached eTag. A non-null reply
 * replaces the user info and is saved through the account use case. A null reply keeps the old
 * body but stores a new cache key built from the current time and the old eTag.
 */
public class ModernAccountRefresher {
    public final Clock clock;
    public final AccountUseCase accountStore;
    public final EnvironmentClients tokenService;
    /**
     * Freshness window in the same units as Clock.getCurrentTime(); it is compared with now minus
     * the cached retrievalTime.
     */
    public final long refreshWindow;

    public ModernAccountRefresher(AccountUseCase accountStore, EnvironmentClients tokenService, Clock clock, long refreshWindow) {
        this.accountStore = accountStore;
        this.tokenService = tokenService;
        this.clock = clock;
        this.refreshWindow = refreshWindow;
    }

    public MasterAccountImpl refreshIfNecessary(MasterAccountImpl accountIn, boolean force, AnalyticsEvents.AnalyticsEvent event) throws InvalidTokenException, JSONException, IOException, RequestException {
        UserInfo2 cachedInfo;
        Logger2.log("refreshModernAccountIfNecessary: refreshing " + accountIn);

        cachedInfo = accountIn.getUserInfo();

        int retrievalTime = cachedInfo.retrievalTime;
        String eTag = cachedInfo.eTag;
        int now = this.clock.getCurrentTime();
        // With retrievalTime 1000, window 3600 and now 2000, the age of 1000 is under the window,
        // so null is returned. If now is below retrievalTime, for example because the clock moved
        // back, the cache is treated as stale and refetched.
        if (!force) {
            // Cached info is still within the refresh window
            if (now >= retrievalTime && now - retrievalTime < this.refreshWindow) {
                Helpers.logMessage("refreshModernAccountIfNecessary: fresh ", accountIn);
                return null;
            }
        }

        PassportApi2 api = this.tokenService.getApiClient(accountIn.getUid().getEnvironment());
        UserInfo2 info;
        try {
            info = api.fetchDescriptor(accountIn.getMasterToken(), eTag);
        } catch (InvalidTokenException e) {
            // A rejected token marks the account disabled before rethrowing, unlike the legacy
            // path, which reports it missing.
            this.accountStore.reportDisabledAccount(accountIn);
            throw e;
        }
        if (info != null) {
            MasterAccountImpl accountOut = accountIn.withUserInfo(info);
            this.accountStore.updateCredentials(accountOut, event);
            Logger2.log("refreshModernAccountIfNecessary: refreshed " + accountOut);
            return accountOut;
        }
        // When no new info comes back, the stored token is replaced with a key made from the
        // current time and the unchanged eTag. This restarts the freshness window without changing
        // the cached body.
        String newTokenString = UserInfo2.Parser2.makeCacheKey(now, eTag);
        this.accountStore.replaceToken(accountIn, newTokenString);
        Logger2.log("refreshModernAccountIfNecessary: touched " + accountIn);

        // The unchanged cached body is reparsed under the new key, so the returned account carries
        // the same key that was just stored.
        String jsonAccount = accountIn.getUserInfo().body;
        return accountIn.withUserInfo(UserInfo2.Parser2.parseWithPrefix(jsonAccount, newTokenString));
    }
}
