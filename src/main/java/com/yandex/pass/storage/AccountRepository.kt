package com.yandex.pass.storage

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.yandex.pass.account.AccountsSnapshot

/**
 * The SDK's own database: a backup of the accounts as last seen (so a later look can tell what
 * changed), the last action taken on each account and the client tokens handed out per account.
 */
class AccountRepository(context: Context) : SQLiteOpenHelper(context, "passport.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE accounts (uid TEXT PRIMARY KEY, data TEXT)")
        db.execSQL("CREATE TABLE last_actions (uid TEXT PRIMARY KEY, action TEXT, timestamp INTEGER)")
        db.execSQL("CREATE TABLE gcm_subscriptions (uid TEXT PRIMARY KEY, gcm_token_hash TEXT)")
        db.execSQL("CREATE TABLE tokens (uid TEXT, client_id TEXT, token TEXT, PRIMARY KEY (uid, client_id))")
    }

    /** The push subscriptions GcmSubscriptionStore keeps. */
    object SubscriptionsTable {
        @JvmField
        val COLUMNS = arrayOf("uid", "gcm_token_hash")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /** Serialized uid to the data stored for it at the last backup. */
    fun backedUpAccounts(): Map<String, String?> {
        val result = HashMap<String, String?>()
        readableDatabase.query("accounts", arrayOf("uid", "data"), null, null, null, null, null).use {
            while (it.moveToNext()) result[it.getString(0)] = it.getString(1)
        }
        return result
    }

    fun replaceBackup(accounts: Map<String, String?>) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            db.delete("accounts", null, null)
            for ((uid, data) in accounts) {
                db.insert("accounts", null, ContentValues().apply { put("uid", uid); put("data", data) })
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** Backs up the snapshot's accounts in place of the last backup. */
    fun updateAccounts(snapshot: AccountsSnapshot) = replaceBackup(backupOf(snapshot))

    companion object {
        /** Serialized uid to the data backed up for each account of the snapshot. */
        @JvmStatic
        fun backupOf(snapshot: AccountsSnapshot): Map<String, String?> =
            // The token itself stays out of the backup; its hash is enough to see it changed.
            snapshot.masterAccounts.associate { account ->
                val row = account.toMasterAccountData()
                account.uid.serialize() to listOf(row.name, row.masterTokenValue?.hashCode()?.toString(),
                    row.userInfoBody, row.userInfoMeta, row.stashBody, row.legacyExtraDataBody).joinToString("\n")
            }
    }

    fun saveLastAction(uid: String, action: String, timestamp: Long) {
        val values = ContentValues().apply { put("uid", uid); put("action", action); put("timestamp", timestamp) }
        writableDatabase.insertWithOnConflict("last_actions", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** Serialized uid to the last action taken on the account and when (ms). */
    fun lastActions(): Map<String, Pair<String, Long>> {
        val result = HashMap<String, Pair<String, Long>>()
        readableDatabase.query("last_actions", arrayOf("uid", "action", "timestamp"), null, null, null, null, null).use {
            while (it.moveToNext()) result[it.getString(0)] = Pair(it.getString(1), it.getLong(2))
        }
        return result
    }

    /** The client token kept for the account and client id, null when none is. */
    fun clientToken(uid: String, clientId: String): String? =
        readableDatabase.query("tokens", arrayOf("token"), "uid = ? AND client_id = ?", arrayOf(uid, clientId), null, null, null).use {
            if (it.moveToFirst()) it.getString(0) else null
        }

    fun saveClientToken(uid: String, clientId: String, token: String) {
        val values = ContentValues().apply { put("uid", uid); put("client_id", clientId); put("token", token) }
        writableDatabase.insertWithOnConflict("tokens", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun dropClientToken(token: String) {
        writableDatabase.delete("tokens", "token = ?", arrayOf(token))
    }

    fun dropClientTokens(uid: String) {
        writableDatabase.delete("tokens", "uid = ?", arrayOf(uid))
    }
}
