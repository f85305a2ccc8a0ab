package com.yandex.pass.account.update;

import android.accounts.Account;

import androidx.annotation.NonNull;

import com.yandex.pass.account.LiteAccountFactory;
import com.yandex.pass.account.Logger2;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.MasterAccountImpl;
import com.yandex.pass.analytics.AnalyticsEvents;
import com.yandex.pass.network.error.InvalidTokenException;
import com.yandex.pass.network.error.RequestException;

import org.json.JSONException;

import java.io.IOException;

/**
 * Brings one stored account up to date with the server: a lite account is upgraded to a full
 * one, a full account has its user info refreshed once the refresh window has passed (or always
 * when forced).
 */
public class AccountDatabase {
    private final ModernAccountRefresher refresher;
    private final LegacyAccountUpgrader upgrader;
    private final AccountsRetriever accountsRetriever;

    public AccountDatabase(ModernAccountRefresher refresher, LegacyAccountUpgrader upgrader, AccountsRetriever accountsRetriever) {
        this.refresher = refresher;
        this.upgrader = upgrader;
        this.accountsRetriever = accountsRetriever;
    }

    public void synchronizeAccount(@NonNull Account account, boolean force) throws IOException, JSONException, InvalidTokenException, RequestException {
        MasterAccount masterAccount = accountsRetriever.retrieve().findAccount(account);
        if (masterAccount instanceof LiteAccountFactory) {
            upgrader.upgrade((LiteAccountFactory) masterAccount, AnalyticsEvents.CoreEvent.synchronization);
        } else if (masterAccount instanceof MasterAccountImpl) {
            refresher.refreshIfNecessary((MasterAccountImpl) masterAccount, force, AnalyticsEvents.CoreEvent.synchronization);
        } else {
            Logger2.log("synchronizeAccount: no account " + account);
        }
    }
}
