/*
 * Reports account statistics. report loads the account list asynchronously, and for each emitted
 * list reportAccounts sends an "accounts" event with the count, whether any uid is 0 and whether
 * the app has active credentials. It adds an "account_without_uid" event when those credentials
 * have no uid. A failed load becomes an empty stream, so nothing is reported in that case.
 */
package ru.yandex.blackwolf.analytics;

import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import ru.yandex.account.Account3;
import ru.yandex.account.AccountManager2;
import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.stats.TechEventsAgent;
import ru.yandex.blackwolf.util.Throwables;

public class AccountsAnalyticsSender implements AnalyticsReporter {
    private final AccountManager2 accountsRepository;
    private final CredentialsManager credentialsManager;

    @Inject
    public AccountsAnalyticsSender(AccountManager2 accountsRepository, CredentialsManager credentialsManager) {
        this.accountsRepository = accountsRepository;
        this.credentialsManager = credentialsManager;
    }

    @Override
    public void report(TechEventsAgent agent) {
        // Source errors are replaced by an empty stream, so they never reach logError; logError
        // gets only failures raised later, such as an exception thrown while reporting the list.
        this.accountsRepository.getAccounts().toObservable().onErrorResumeNext(e -> emptyOnError(e)).subscribe(list -> reportAccountsRaw(agent, list), e -> logError(e));
    }

    private final void reportAccounts(TechEventsAgent agent, List<Account3> accounts) {
        Credentials2 activeCredentials = this.credentialsManager.getActiveCredentials();
        boolean activeCredentialsNotNull = activeCredentials != null;
        // Example: three accounts, one with uid 0, plus active credentials give count "3",
        // empty_uid true and active_in_app true.
        agent.reportEvent("accounts", ImmutableMap.of("count", String.valueOf(accounts.size()), "empty_uid", Boolean.valueOf(hasEmptyUid(accounts)), "active_in_app", Boolean.valueOf(activeCredentialsNotNull)));
        if (activeCredentialsNotNull && activeCredentials.getUid() == null) {
            agent.reportEvent("account_without_uid", Collections.singletonMap("name", activeCredentials.getAccountName()));
        }
    }

    private final void reportAccountsRaw(TechEventsAgent agent, List accounts) {
        reportAccounts(agent, accounts);
    }

    /**
     * Stops at the first account whose uid is 0; an empty list gives false.
     */
    private final boolean hasEmptyUid(List<Account3> accounts) {
        for (Account3 account : accounts) {
            if (account.getUid() == 0) {
                return true;
            }
        }
        return false;
    }

    private static final void logError(Throwable e) {
        // Logs before handing the error on, so the log entry is written even if rethrowIfFatal
        // throws.
        AppLog.e("AccountsAnalyticsSender", e.getMessage(), e);
        Throwables.rethrowIfFatal(e);
    }

    private static final <T> rx.Observable<T> emptyOnError(Throwable e) {
        return rx.Observable.empty();
    }
}
