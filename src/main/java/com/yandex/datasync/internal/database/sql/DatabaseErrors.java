/*
 * Names three record write error kinds: already exists, not exists, set-to-update.
 */
package com.yandex.datasync.internal.database.sql;

public enum DatabaseErrors {
    RECORD_ALREADY_EXISTS,
    RECORD_NOT_EXISTS,
    SET_TO_UPDATE
}
