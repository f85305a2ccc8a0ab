/*
 * Loads the master accounts in a tracked task, narrows them with the filter from the login
 * properties, and passes both the full snapshot and the filtered list to the listener. It does not
 * touch the inherited loading or error live data.
 */
package com.yandex.pass.authflow;

import com.yandex.pass.account.AccountsSnapshot;
import com.yandex.pass.account.FilterConfig;
import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.Logger2;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.task.Task;

import java.util.ArrayList;
import java.util.List;

public class AccountsLoader extends BaseViewModel {
    public final AccountsRetriever accountManager;

    public final Listener callback;

    public AccountsLoader(
            AccountsRetriever accountRetriever,
            Listener callback) {
        this.accountManager = accountRetriever;
        this.callback = callback;
    }

    /**
     * A SecurityException from the retriever is logged and replaced by an empty snapshot and an
     * empty list, so the listener is still called, with no accounts; other exceptions are not
     * caught here.
     */
    private void loadFilteredAccounts(LoginProperties loginProperties) {
        AccountsSnapshot snapshot;
        List<MasterAccount> masterAccounts;
        try {
            snapshot = accountManager.retrieve();
            masterAccounts = snapshot.getMasterAccounts();
        } catch (SecurityException e) {
            Logger2.error("SecurityException: ", e);
            masterAccounts = new ArrayList<>();
            snapshot = new AccountsSnapshot(new ArrayList<>());
        }

        FilterConfig config = loginProperties.getFilter();
        // When social authorization is enabled in the visual properties, the filter is rebuilt
        // from the existing config with social accounts included.
        if (loginProperties.getVisualProperties().isSocialAuthorizationEnabled()) {
            config = new FilterConfig
                    .Builder(config)
                    .includeSocial()
                    .build();
        }
        if (config.getExcludeLite()) {
            config =
                    new FilterConfig.Builder(config)
                            .excludeLite()
                            .build();
        }
        List<MasterAccount> filtered = config.filter(masterAccounts);
        // The listener gets the unfiltered snapshot alongside the filtered list.
        callback.onAccountsLoaded(snapshot, filtered, loginProperties);
    }

    public void fetchAccountList(LoginProperties loginProperties) {
        track(
                Task.runSync(() -> loadFilteredAccounts(loginProperties))
        );
    }

    public interface Listener {
        void onAccountsLoaded(
                AccountsSnapshot snapshot,
                List<MasterAccount> masterAccounts,
                LoginProperties loginProperties
        );
    }
}
