package com.yandex.pass.account.update;

import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.MasterAccountImpl;
import com.yandex.pass.analytics.AnalyticsEvents;
import com.yandex.pass.analytics.EventReporter;

/**
 * Saves an account that a login produced. An account with the same uid that the device already
 * holds keeps its name, so the save updates it instead of adding a second one.
 */
public class ConfigStore {
    public final AccountUseCase accountUseCase;
    public final AccountsRetriever accountsRetriever;
    public final EventReporter eventReporter;

    public ConfigStore(AccountUseCase accountUseCase, AccountsRetriever accountsRetriever, EventReporter eventReporter) {
        this.accountUseCase = accountUseCase;
        this.accountsRetriever = accountsRetriever;
        this.eventReporter = eventReporter;
    }

    public MasterAccountImpl saveAccount(MasterAccountImpl account, AnalyticsEvents.AnalyticsEvent event) throws AccountException {
        MasterAccount existing = accountsRetriever.retrieve().findAccount(account.getUid());
        MasterAccountImpl toSave = existing == null ? account : account.withNameAndStash(existing.getAccount().name, account.getStash());
        accountUseCase.authorizeOrFail(toSave, event, true);
        return toSave;
    }
}
