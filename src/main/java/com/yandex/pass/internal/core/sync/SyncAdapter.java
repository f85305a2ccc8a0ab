/*
 * Runs the system's sync for one account by passing it to AccountDatabase.synchronizeAccount with
 * false as the second argument. No failure escapes onPerformSync: each is logged and counted in
 * SyncResult stats so the sync framework can see how the run ended.
 */
package com.yandex.pass.internal.core.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.yandex.pass.account.Logger2;
import com.yandex.pass.account.update.AccountDatabase;
import com.yandex.pass.network.error.InvalidTokenException;

import java.io.IOException;

/**
 * The system's periodic sync of a library account: refreshes the account's data from the backend
 * (AccountDatabase decides whether it is due).
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

    private final AccountDatabase accountDatabase;

    public SyncAdapter(Context context, AccountDatabase accountDatabase) {
        // The true is autoInitialize: the base class handles initialization sync requests itself
        // by marking the account syncable, without calling onPerformSync.
        super(context, true);
        this.accountDatabase = accountDatabase;
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        try {
            accountDatabase.synchronizeAccount(account, false);
        } catch (IOException e) {
            syncResult.stats.numIoExceptions++;
            Logger2.log("onPerformSync", e);
        } catch (InvalidTokenException e) {
            syncResult.stats.numAuthExceptions++;
            Logger2.log("onPerformSync", e);
        } catch (Exception e) {
            syncResult.stats.numParseExceptions++;
            Logger2.log("onPerformSync", e);
        }
    }
}
