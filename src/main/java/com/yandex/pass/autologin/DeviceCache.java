package com.yandex.pass.autologin;

import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.account.ClientCredentials2;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.MasterToken;
import com.yandex.pass.account.Uid;
import com.yandex.pass.api.PassportAutoLoginMode;
import com.yandex.pass.internal.core.tokens.BinderFactory;
import com.yandex.pass.network.error.InvalidTokenException;
import com.yandex.pass.storage.PreferencesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Chooses the account to sign in with automatically: one enabled for it whose client token can be
 * had. A master token the backend rejected is remembered, and its account skipped until it signs in
 * again; update() forgets those of accounts no longer on the device.
 */
public class DeviceCache {
    private final BinderFactory binderFactory;
    private final PreferencesHelper preferencesHelper;
    private final AccountProperties accountProperties;
    private final Map<Uid, MasterToken> rejected = new HashMap<>();

    public DeviceCache(BinderFactory binderFactory, PreferencesHelper preferencesHelper, AccountProperties accountProperties) {
        this.binderFactory = binderFactory;
        this.preferencesHelper = preferencesHelper;
        this.accountProperties = accountProperties;
    }

    public synchronized MasterAccount chooseForAutoLogin(PassportAutoLoginMode mode, List<MasterAccount> accounts) {
        List<MasterAccount> candidates = new ArrayList<>();
        for (MasterAccount account : accounts) {
            if (preferencesHelper.isEnabled(account.getUid()) && !account.getMasterToken().equals(rejected.get(account.getUid()))) {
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
            } catch (InvalidTokenException e) {
                rejected.put(account.getUid(), account.getMasterToken());
            } catch (Exception e) {
                // no token for this one now: try the next
            }
        }
        return null;
    }

    public synchronized void update(List<MasterAccount> accounts) {
        Set<Uid> present = new HashSet<>();
        for (MasterAccount account : accounts) {
            present.add(account.getUid());
        }
        rejected.keySet().retainAll(present);
    }
}
