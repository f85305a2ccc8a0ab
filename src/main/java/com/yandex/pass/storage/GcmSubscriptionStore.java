/*
 * Stores GCM subscriptions, each a serialized Uid paired with a token hash, in the
 * gcm_subscriptions table of the database managed by AccountRepository. Each call opens the
 * database through that repository and nothing is cached, so results reflect the table at call
 * time.
 */
package com.yandex.pass.storage;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yandex.pass.account.Logger2;
import com.yandex.pass.account.Subscription;
import com.yandex.pass.account.Uid;

import java.util.ArrayList;
import java.util.List;

public class GcmSubscriptionStore {

    /**
     * Provides the open database and the subscription column list used by the query.
     */
    public final AccountRepository database;

    public GcmSubscriptionStore(AccountRepository database) {
        this.database = database;
    }

    @SuppressLint("NewApi")
    public List<Subscription> getSubscriptions() {
        List<Subscription> result = new ArrayList<Subscription>();
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "gcm_subscriptions",
                    AccountRepository.SubscriptionsTable.COLUMNS,
                    null,
                    null,
                    null,
                    null,
                    null);
            // Rows whose uid string does not parse to a Uid are skipped, so the list can be
            // shorter than the table; an empty table gives an empty list.
            while (cursor.moveToNext()) {
                String uid = cursor.getString(cursor.getColumnIndexOrThrow("uid"));
                String gcmTokenHash = cursor.getString(
                        cursor.getColumnIndexOrThrow("gcm_token_hash"));
                Uid uid1 = Uid.FACTORY.fromString(uid);
                if (uid1 != null) {
                    result.add(new Subscription(uid1, gcmTokenHash));
                }
            }
        } finally {
            // The cursor is still null if the query itself threw, hence the check before closing.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public void deleteSubscription(Uid uid) {
        // Uses the same serialize() form that insertSubscription stores, so all rows for this uid
        // are matched and deleted.
        String[] where = {uid.serialize()};
        database.getReadableDatabase().delete(
                "gcm_subscriptions",
                "uid = ?",
                where);
    }

    public void insertSubscription(Subscription subscription) {
        SQLiteDatabase db = database.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("uid", subscription.getUid().serialize());
        values.put("gcm_token_hash", subscription.getGcmTokenHash());
        // insert reports failure by returning -1 rather than throwing; either way the method
        // returns normally after logging.
        long rowId = db.insert("gcm_subscriptions", null, values);
        if (rowId == -1) {
            Logger2.error("insertSubscription: insert failed");
        } else {
            Logger2.debug("insertSubscription: done");
        }
    }
}
