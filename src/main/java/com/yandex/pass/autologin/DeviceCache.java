package com.yandex.pass.autologin;

import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.account.ClientCredentials2;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.Uid;
import com.yandex.pass.api.PassportAutoLoginMode;
import com.yandex.pass.internal.core.tokens.BinderFactory;
import com.yandex.pass.storage.PreferencesHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Chooses the account to sign in with automatically: one enabled for it whose client token can be
 * had. Accounts whose token could not be had are remembered and skipped until update() is told
 * about them again.
 */
public class DeviceCache {
    private final BinderFactory binderFactory;
    private final PreferencesHelper preferencesHelper;
    private final AccountProperties accountProperties;
    private final Set<Uid> failed = new HashSet<>();

    public DeviceCache(BinderFactory binderFactory, PreferencesHelper preferencesHelper, AccountProperties accountProperties) {
        this.binderFactory = binderFactory;
        this.preferencesHelper = preferencesHelper;
        this.accountProperties = accountProperties;
    }

    public synchronized MasterAccount chooseForAutoLogin(PassportAutoLoginMode mode, List<MasterAccount> accounts) {
        List<MasterAccount> candidates = new ArrayList<>();
        for (MasterAccount account : accounts) {
            if (preferencesHelper.isEnabled(account.getUid()) && !failed.contains(account.getUid())) {
                candidates.add(account);
            }
        }
        if (mode == PassportAutoLoginMode.EXACTLY_ONE_ACCOUNT && candidates.size() != 1) {
            return null;
        }
        for (MasterAccount account : candidates) {
            ClientCredentials2 credentials = accountProperties.getCredentials(account.getUid().getEnvironment());
            try {
                if (credentials != null) {
                    binderFactory.getToken(account, credentials, accountProperties);
                    return account;
                }
            } catch (Exception e) {
                // no token for this one: try the next
            }
            failed.add(account.getUid());
        }
        return null;
    }

    public synchronized void update(List<MasterAccount> accounts) {
        for (MasterAccount account : accounts) {
            failed.remove(account.getUid());
        }
    }
}
