/*
 * Turns a lite account into a full MasterAccountImpl. It fetches user info from the Passport API
 * client for the account's environment, using the account's master token, and saves the result
 * through the account use case. If the server rejects the token, the account is reported missing
 * before the exception is rethrown, so callers still see the failure.
 */
package com.yandex.pass.account.update;

import android.accounts.Account;

import com.yandex.pass.account.MasterAccountImpl;
import com.yandex.pass.account.LiteAccountFactory;
import com.yandex.pass.account.Logger2;
import com.yandex.pass.account.UserInfo2;
import com.yandex.pass.analytics.AnalyticsEvents;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.network.api.PassportApi2;
import com.yandex.pass.network.error.InvalidTokenException;
import com.yandex.pass.network.error.RequestException;

import java.io.IOException;

import org.json.JSONException;

public class LegacyAccountUpgrader {
    public final AccountUseCase accountStore;
    public final EnvironmentClients tokenService;

    public LegacyAccountUpgrader(AccountUseCase accountUseCase, EnvironmentClients environmentClients) {
        this.accountStore = accountUseCase;
        this.tokenService = environmentClients;
    }

    public MasterAccountImpl upgrade(LiteAccountFactory liteAccountFactory, AnalyticsEvents.AnalyticsEvent analyticsEvent) throws InvalidTokenException, JSONException, IOException, RequestException {
        Logger2.log("upgradeLegacyAccount: upgrading " + liteAccountFactory);
        Account account = liteAccountFactory.getAccount();
        // The client is chosen by the environment stored in the account's uid, so accounts from
        // different environments use different API clients.
        PassportApi2 apiClient = this.tokenService.getApiClient(liteAccountFactory.getUid().getEnvironment());
        UserInfo2 info;
        try {
            info = apiClient.requireDescriptor(liteAccountFactory.getMasterToken());
        } catch (InvalidTokenException e) {
            this.accountStore.reportMissingAccount(account);
            throw e;
        }
        // The credentials are written only after the full account has been built. If
        // updateCredentials throws, nothing is returned and the caller gets the exception.
        MasterAccountImpl accountFactory = liteAccountFactory.toFullAccount(info);
        this.accountStore.updateCredentials(accountFactory, analyticsEvent);
        Logger2.log("upgradeLegacyAccount: upgraded " + accountFactory);
        return accountFactory;
    }
}
