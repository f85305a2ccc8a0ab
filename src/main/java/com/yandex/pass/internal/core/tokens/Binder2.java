package com.yandex.pass.internal.core.tokens;

import com.yandex.pass.account.MasterToken;
import com.yandex.pass.account.Uid;
import com.yandex.pass.storage.AccountRepository;

/**
 * Forgets client tokens: one by its value, or all those of an account.
 */
public class Binder2 {
    private final AccountRepository database;

    public Binder2(AccountRepository database) {
        this.database = database;
    }

    public void dropToken(String token) {
        database.dropClientToken(token);
    }

    public void revokeToken(MasterToken masterToken, Uid uid) {
        database.dropClientTokens(uid.serialize());
    }
}
